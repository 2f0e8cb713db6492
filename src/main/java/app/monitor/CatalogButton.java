/*
 * Toolbar button whose setVisible calls make its MonitorToolbar recompute whether to show itself.
 */
package app.monitor;

import gts.client.swing.GButton;

import java.awt.Image;
import java.awt.event.ActionListener;

class CatalogButton extends GButton
{
	final MonitorToolbar toolbar;
	
	CatalogButton(MonitorToolbar toolbar, ActionListener listener, Image imageUp, Image imageDown, boolean useTransparency)
	{
		this.toolbar = toolbar;
		super(listener, imageUp, imageDown, useTransparency);
	}
	
	@Override
	public void setVisible(boolean visibility)
	{
		super.setVisible(visibility);
		// Runs after super so the toolbar reads this button's new visibility.
		toolbar.updateVisibility();
	}
}
