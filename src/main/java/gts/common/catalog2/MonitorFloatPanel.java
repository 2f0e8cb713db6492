/*
 * A GFloatPanel whose constructors forward their arguments to the matching superclass
 * constructors. It takes its window bounds from UIManager and overrides repaintBuffer so that
 * buffer repaints do nothing.
 */
package gts.common.catalog2;

import gts.client.swing.GFloatPanel;
import gts.common.UIManager;

import java.awt.Image;
import java.awt.Rectangle;

@SuppressWarnings("all")
public class MonitorFloatPanel extends GFloatPanel {
	public MonitorFloatPanel(String title) {
		super(title);
	}
	public MonitorFloatPanel(String title, boolean resizable,
		boolean closable, boolean addToDesktop)
	{
		super(title, resizable, closable, addToDesktop);
	}
	public MonitorFloatPanel(String title, String layout,
		boolean resizable, boolean closable, boolean addToDesktop)
	{
		super(title, layout, resizable, closable, addToDesktop);
	}
	public MonitorFloatPanel(String title, Image iconImage, String layout,
		boolean resizable, boolean closable, boolean addToDesktop)
	{
		super(title, iconImage, layout, resizable, closable, addToDesktop);
	}
	/**
	 * Every instance reports the same bounds, taken from UIManager rather than from this panel.
	 */
	protected Rectangle getWindowBounds() {
		return UIManager.getWindowBounds();
	}
	/**
	 * The empty body means a repaintBuffer call on this panel has no effect.
	 */
	@Override
	public void repaintBuffer() {
	}
}
