/*
 * Runnable, posted by setTexts, that puts the title (held in text) into the title label and its
 * hover text, puts the short text (held in detailText) into the text label, and refits the
 * tooltip.
 */
package gts.common.map;

class SetTextTask implements Runnable
{
    final String text;
    final String detailText;
    final MapMarkerTooltip owner;

    SetTextTask( MapMarkerTooltip owner, final String text, final String detailText )
    {
        this.owner = owner;
        this.text = text;
        this.detailText = detailText;
    }

    @Override
    public void run()
    {
        this.owner.titleLabel.setText( this.text );
        this.owner.titleLabel.setToolTipText( this.owner.titleLabel.getText() );
        this.owner.textLabel.setText( this.detailText );
        this.owner.fitToPreferredSize();
    }
}
