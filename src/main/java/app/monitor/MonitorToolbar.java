/*
 * Strip of five icon buttons that open, restore or close the main panel's tracker, zone, route,
 * agro and catalog frames. Each button is a subclass that calls updateVisibility after its own
 * visibility changes. The toolbar therefore hides itself when every button is hidden and reappears
 * when one is shown. The toolbar is its own ActionListener and tells the buttons apart by
 * comparing the event source with its fields.
 */
package app.monitor;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GGroupBorder;
import gts.common.UIManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MonitorToolbar extends GComponent implements ActionListener
{
	private GButton trackerButton;
	private GButton routeButton;
	private GButton zoneButton;
	private GButton agroButton;
	private GButton catalogButton;
	private GGroupBorder buttonGroup;
	
	private MainMonitorPanel window;
	
	public MonitorToolbar(MainMonitorPanel mainPanel)
	{
		super(new GridBagLayout());
		
		window = mainPanel;
		
		// This component is passed both as the owning toolbar and as the click listener; the same
		// image serves for the up and down states.
		trackerButton = new TrackerButton(this, this, UIManager.getImages().get("images/tracker.png"), UIManager.getImages()
				.get("images/tracker.png"), true);
		
		trackerButton.setStateChangeable(false);
		trackerButton.setPaintBorderForText(false);
		trackerButton.setToolTipText(UIManager.getStrings().get(186));
		
		routeButton = new RouteButton(this, this, UIManager.getImages().get("images/route.png"), UIManager.getImages()
				.get("images/route.png"), true);
		
		routeButton.setStateChangeable(false);
		routeButton.setPaintBorderForText(false);
		routeButton.setToolTipText(UIManager.getStrings().get(187));
		
		zoneButton = new ZoneButton(this, this, UIManager.getImages().get("images/zone.png"), UIManager.getImages()
				.get("images/zone.png"), true);
		
		zoneButton.setStateChangeable(false);
		zoneButton.setPaintBorderForText(false);
		zoneButton.setToolTipText(UIManager.getStrings().get(294));
		
		agroButton = new AgroButton(this, this, UIManager.getImages().get("images/agro_24x24.png"), UIManager.getImages()
				.get("images/agro_24x24.png"), true);
		
		agroButton.setStateChangeable(false);
		agroButton.setPaintBorderForText(false);
		agroButton.setToolTipText(UIManager.getStrings().get(1334));
		
		catalogButton = new CatalogButton(this, this, UIManager.getImages().get("images/144.png"), UIManager.getImages().get("images/144.png"), true);
		
		catalogButton.setStateChangeable(false);
		catalogButton.setPaintBorderForText(false);
		catalogButton.setToolTipText(UIManager.getStrings().get(1661));
		
		buttonGroup = new GGroupBorder();
		buttonGroup.add(trackerButton);
		buttonGroup.add(zoneButton);
		buttonGroup.add(routeButton);
		buttonGroup.add(agroButton);
		buttonGroup.add(catalogButton);
		
		// The group occupies a single grid cell stretched both ways, and weighty 1 gives it the
		// spare vertical space.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weighty = 1;
		gc.insets = new Insets(0, 0, 0, 0);
		gc.fill = GridBagConstraints.BOTH;
		add(buttonGroup, gc);
	}
	
	final void updateVisibility()
	{
		// The null checks let this run while the constructor has assigned only some of the
		// buttons, since each button's setVisible calls back here.
		if (trackerButton != null && trackerButton.isVisible() || zoneButton != null && zoneButton.isVisible() || routeButton != null
				&& routeButton.isVisible() || agroButton != null && agroButton.isVisible() || catalogButton != null && catalogButton.isVisible()) {
			// The toolbar is visible when one or more buttons are visible, and hidden only when
			// all five are hidden or unassigned.
			setVisible(true);
		} else setVisible(false);
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Each button cycles its frame: a hidden frame is opened, a visible but minimized frame is
		// maximized, and a visible, unminimized frame is closed.
		if (e.getSource().equals(trackerButton)) {
			if (!window.getTrackerFrame().isVisible())
				window.getTrackerFrame().open();
			else {
				if (window.getTrackerFrame().isMinimized())
					window.getTrackerFrame().maximize();
				else
					window.getTrackerFrame().close();
			}
		} else if (e.getSource().equals(zoneButton)) {
			if (!window.getZonesFrame().isVisible())
				window.getZonesFrame().open();
			else {
				if (window.getZonesFrame().isMinimized())
					window.getZonesFrame().maximize();
				else
					window.getZonesFrame().close();
			}
		} else if (e.getSource().equals(routeButton)) {
			if (!window.getRouteFrame().isVisible())
				window.getRouteFrame().open();
			else {
				if (window.getRouteFrame().isMinimized())
					window.getRouteFrame().maximize();
				else
					window.getRouteFrame().close();
			}
		} else if (e.getSource().equals(agroButton)) {
			if (!window.getAgroFrame().isVisible())
				window.getAgroFrame().open();
			else {
				if (window.getAgroFrame().isMinimized())
					window.getAgroFrame().maximize();
				else
					window.getAgroFrame().close();
			}
		} else if (e.getSource().equals(catalogButton)) {
			if (!window.getCatalogFrame().isVisible())
				window.getCatalogFrame().open();
			else {
				if (window.getCatalogFrame().isMinimized())
					window.getCatalogFrame().maximize();
				else
					window.getCatalogFrame().close();
			}
		}
	}
	
	/**
	 * Hiding a button obtained here also re-evaluates the toolbar's visibility, since each button
	 * is a subclass that overrides setVisible.
	 */
	public GButton getTrackerButton()
	{
		return trackerButton;
	}
	
	public GButton getRouteButton()
	{
		return routeButton;
	}
	
	public GButton getZoneButton()
	{
		return zoneButton;
	}
	
	public GButton getAgroButton()
	{
		return agroButton;
	}
	
	public GButton getCatalogButton()
	{
		return catalogButton;
	}
}
