/*
 * Scroll pane around the tooltip's detail label whose preferred size follows the label. Up to five
 * lines it matches the label; beyond that the height is capped at five line heights and the width
 * grows by the vertical scrollbar.
 */
package gts.common.map;

import gts.client.swing.GScrollPane;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ScrollPaneConstants;

class TooltipScrollPane extends GScrollPane
{
    final MapMarkerTooltip owner;
    TooltipScrollPane( MapMarkerTooltip owner, Component component, int verticalPolicy, int horizontalPolicy )
    {
        this.owner = owner;
        super( component, verticalPolicy, horizontalPolicy );
    }

    /**
     * An explicitly set preferred size is returned unchanged. Lines are counted by splitting on
     * <br>, so a<br>b<br>c counts 3. Example: 8 lines at a 15-pixel line height give 75 pixels. A
     * horizontal scrollbar's height plus 2 is added unless its policy is
     * HORIZONTAL_SCROLLBAR_NEVER.
     */
    @Override
    public Dimension getPreferredSize()
    {
        boolean isSet = isPreferredSizeSet();
        Dimension preferred = super.getPreferredSize();
        if( !isSet )
        {
            // Get Preferred size of the detailLabel
            Dimension d = owner.detailLabel.getPreferredSize();
            // Get count linebreaks in the detailLabel
            int count = owner.detailLabel.getText() != null
                ? owner.detailLabel.getText().split( "<br>" ).length
                : 0;
            // Line height of the detailLabel font
            int height = getFontMetrics( owner.detailLabel.getFont() ).getHeight();
            if( count > 5 )
            {
                // Limit the height to five lines and add room for the vertical
                // scrollbar next to the detailLabel
                preferred.width = getVerticalScrollBar().getPreferredSize().width + d.width;
                preferred.height
                    = 5 * height + (getHorizontalScrollBarPolicy() != ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
                    ? getHorizontalScrollBar().getPreferredSize().height + 2 : 0);
            } else
            {
                preferred.width = d.width;
                preferred.height = d.height
                    + (getHorizontalScrollBarPolicy() != ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
                    ? getHorizontalScrollBar().getPreferredSize().height + 2 : 0);
            }
        }
        return preferred;
    }
}
