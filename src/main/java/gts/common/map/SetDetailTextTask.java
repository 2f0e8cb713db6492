/*
 * Runnable, posted by setDetailText, that sets the detail label's text on the event thread and
 * refits the tooltip.
 */
package gts.common.map;

class SetDetailTextTask implements Runnable
{
    final String text;
    final MapMarkerTooltip owner;

    SetDetailTextTask( MapMarkerTooltip owner, final String text )
    {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run()
    {
        this.owner.detailLabel.setText( this.text );
        this.owner.fitToPreferredSize();
    }
}
