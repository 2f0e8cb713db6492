/*
 * Title label for MapMarkerTooltip that clears its area with the transparent color before normal
 * label painting and caps its preferred width.
 */
package gts.common.map;

import gts.client.swing.GComponent;
import gts.common.UIManager;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

class TooltipLabel extends JLabel
{
    final MapMarkerTooltip owner;
    TooltipLabel( MapMarkerTooltip owner, String string )
    {
        this.owner = owner;
        super( string );
    }

    @Override
    public void paint( Graphics g )
    {
        Graphics2D g2d = (Graphics2D)g;
        g2d.setColor( GComponent.COLOR_TRANSPARENT );
        // Clear background with transparency
        g2d.fillRect( 0, 0, getWidth(), getHeight() );
        // Paint all label components
        super.paint( g );
    }

    /**
     * Caps the width at 20 percent of the main frame width, truncated; a 1366-pixel frame gives
     * 273. The height is left as computed.
     */
    @Override
    public Dimension getPreferredSize()
    {
        Dimension preferred = super.getPreferredSize();
        if( preferred.width > (int)(UIManager.getWidthMainFrame() * 0.2) )
            preferred.width = (int)(UIManager.getWidthMainFrame() * 0.2);
        return preferred;
    }
}
