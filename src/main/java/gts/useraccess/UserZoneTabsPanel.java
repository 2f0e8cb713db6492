package gts.useraccess;

import gts.client.swing.GComponent;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.UIManager;
import gts.common.catalog.CatalogRefresher;
import gts.common.catalog2.CatalogSensorGroupsPanel;
import gts.common.catalog2.CatalogSensorsPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The client application panel user zone tabs
 * 
 * 
 */

public class UserZoneTabsPanel extends GComponent implements ChangeListener {
	/**
	 * Static, so the last chosen tab is remembered across all instances of this panel.
	 */
	private static int selectedTabIndex;

	private boolean tabsAdded;
	/**
	 * The list of boolean types of the objects each of which will be true if
	 * tab panel by the index of the list is loaded from server and false
	 * otherwise
	 */
	private boolean[] tabLoaded;
	private GTabbedPane tabbedPane;
	private GTabbedPaneTab tabbedPaneTab;
	private AdminPanel owner;
	private CatalogRefresher context;

	/**
	 * Constructs the UserZoneTabsPanel object.
	 * 
	 * @param owner
	 *            the panel providing the broker connection
	 * @param context
	 *            the catalog refresher passed to the tab panels
	 */

	public UserZoneTabsPanel(AdminPanel owner, CatalogRefresher context) {

		this.owner = owner;
		this.context = context;
		super(new GridBagLayout(), false);

		createComponents();
		layoutComponents();
		initializeComponents();
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		tabbedPane = new GTabbedPane();
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		add(tabbedPane, gridBagConstraints);
	}

	/**
	 * Gets the tab which is the host of this Tab Panels if such exists.
	 * 
	 * @return a GTabbedPaneTab object which is the host of this object or null
	 *         if such does not exist.
	 */
	public GTabbedPaneTab getTabTabbedPane() {
		return tabbedPaneTab;
	}

	/**
	 * Sets the tab which is the host of this Tab Panels.
	 * 
	 * @param tabbedPaneTab
	 *            a GTabbedPaneTab object which is the host of this object.
	 */

	public void setTabTabbedPane(GTabbedPaneTab tabbedPaneTab) {
		this.tabbedPaneTab = tabbedPaneTab;
	}

	// Implementation of ChangeListener interface

	@Override
	public void stateChanged(ChangeEvent event) {
		// Only the tabbed pane's own events count.
		if (event.getSource().equals(tabbedPane)) {
			selectedTabIndex = tabbedPane.getSelectedIndex();
			Component component = tabbedPane.getSelectedComponent();
			if (component == null) {
				return;
			}
			// Each tab is refreshed asynchronously only on its first selection; tabLoaded marks it
			// done.
			if (!tabLoaded[selectedTabIndex]) {
				if (component instanceof CatalogSensorGroupsPanel) {
					CatalogSensorGroupsPanel panel = (CatalogSensorGroupsPanel) component;
					// ZoneTabPanel is a CatalogSensorGroupsPanel, so this also refreshes the
					// sensors tab it holds.
					panel.refreshAsync();
				} else if (component instanceof CatalogSensorsPanel) {
					CatalogSensorsPanel panel = (CatalogSensorsPanel) component;
					panel.refreshAsync();
				}
				tabLoaded[selectedTabIndex] = true;
			}
		}
	}

	/**
	 * Adds the two tabs once; repeated calls do nothing.
	 */
	public void addTabs() {
		if (tabsAdded) {
			return;
		}
		tabsAdded = true;

		CatalogSensorsPanel p2 = new CatalogSensorsPanel(owner.getBroker(), context);
		// The zone tab gets the sensors panel so refreshing it also refreshes the second tab.
		ZoneTabPanel p1 = new ZoneTabPanel(this, owner.getBroker(), context, p2);

		tabbedPane.add(UIManager.getStrings().get(Integer.valueOf(1127)), p1);
		tabbedPane.add(UIManager.getStrings().get(Integer.valueOf(403)), p2);

		// Two entries, one per tab added above; it must exist before the listener can fire.
		tabLoaded = new boolean[2];

		tabbedPane.addChangeListener(this);
		// Selecting index 0 again fires no change event, so the first tab is loaded by calling the
		// handler directly.
		if (selectedTabIndex == 0) {
			stateChanged(new ChangeEvent(tabbedPane));
		} else {
			tabbedPane.setSelectedIndex(selectedTabIndex);
		}

	}

}
