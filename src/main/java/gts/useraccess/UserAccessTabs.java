/*
 * Hosts the six user access panels in a single tabbed pane that fills the component. addTabs
 * builds the panels once and gives each one this object, the session and the selected user; each
 * panel resolves users through the abstract getUserAt. Panels load lazily: stateChanged runs a
 * panel's own load or refresh method when its tab is selected. The selected index is kept in a
 * static field, so a new instance reopens the same tab. The constructor only lays out the empty
 * pane, and callers must call addTabs to fill it.
 */
package gts.useraccess;

import gts.client.swing.GComponent;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.catalog2.UserNode;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class UserAccessTabs extends GComponent implements ChangeListener {
	// Shared by all instances so the last selected tab is restored next time
	private static int selectedTabIndex;
	
	/**
	 * Guards addTabs so a repeated call adds no second set of tabs and no second listener.
	 */
	private boolean tabsAdded;

	private AppBrokerConnection session;
	private UserNode selectedUser;
	private GTabbedPane tabbedPane;
	private GTabbedPaneTab tab;

	public UserAccessTabs(AppBrokerConnection session, UserNode selectedUser) {

		// Stored for addTabs, which hands both values to every tab panel.
		this.session = session;
		this.selectedUser = selectedUser;
		super(new GridBagLayout(), false);

		// Creation comes before layout because layoutComponents adds the tabbedPane built in
		// createComponents.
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

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 1;
		c.insets = new Insets(5, 5, 5, 5);
		c.fill = GridBagConstraints.BOTH;

		add(tabbedPane, c);
	}

	public GTabbedPaneTab getTab() {
		return tab;
	}

	public void setTabTabbedPane(GTabbedPaneTab tab) {
		this.tab = tab;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		// Events from any other source are ignored.
		if (event.getSource().equals(tabbedPane)) {
			// Recorded before the null check, so the static index follows every selection change.
			selectedTabIndex = tabbedPane.getSelectedIndex();

			Component panel = tabbedPane.getSelectedComponent();
			if (panel == null) {
				return;
			}

			// Each panel type gets its own load or refresh call; VehicleGroupsPanel.loadData has
			// its own loaded guard and so fetches data only on its first selection.
			if (panel instanceof UserAccessCatalogCompaniesPanel) {
				((UserAccessCatalogCompaniesPanel) panel).refreshEditors();
			}
			else if (panel instanceof UserAccessCatalogDriversPanel) {
				((UserAccessCatalogDriversPanel) panel).initializeEditors();
			}
			else if (panel instanceof VehicleGroupsPanel) {
				((VehicleGroupsPanel) panel).loadData();
			}
			else if (panel instanceof UserAccessCatalogFuelStationsPanel) {
				((UserAccessCatalogFuelStationsPanel) panel).loadData();
			}
			else if (panel instanceof UserCatalogPanel) {
				((UserCatalogPanel) panel).refreshHeaderEditors();
			}
			else if (panel instanceof UserCatalogObjectsPanel) {
				((UserCatalogObjectsPanel) panel).loadHeaders();
			}
		}
	}

	public void addTabs() {
		if (tabsAdded) return;
		else tabsAdded = true;

		// Tab order fixes what the stored index means: 0 is UsersTab, 2 is the vehicle-group tab
		// and 5 is OthersTab.
		tabbedPane.add(UIManager.getStrings().get(Integer.valueOf(1483)), new UsersTab(this, session, selectedUser));
		tabbedPane.add(UIManager.getStrings().get(Integer.valueOf(1326)), new RolesTab(this, session, selectedUser));
		tabbedPane.add(UIManager.getStrings().get(Integer.valueOf(1459)), new CatalogVehiclesGroupsTab(this, session, selectedUser));
		tabbedPane.add(UIManager.getStrings().get(Integer.valueOf(1632)), new FunctionsTab(this, session, selectedUser));
		tabbedPane.add(UIManager.getStrings().get(Integer.valueOf(1625)), new GroupsTab(this, session, selectedUser));
		tabbedPane.add(UIManager.getStrings().get(Integer.valueOf(1857)), new OthersTab(this, session, selectedUser));

		// Registered after all tabs are added, so stateChanged sees none of the selection changes
		// the adds may cause.
		tabbedPane.addChangeListener(this);

		// With a stored index of 0, the first tab's panel is loaded by calling stateChanged
		// directly; any other index is selected, and the listener then loads that panel.
		if (selectedTabIndex == 0) {
			stateChanged(new ChangeEvent(tabbedPane));
		}
		else {
			tabbedPane.setSelectedIndex(selectedTabIndex);
		}
	}

	/**
	 * Looks up a user node by id. Every tab forwards its own user lookup here, and
	 * VehicleGroupsPanel treats a null result as no such user.
	 */
	protected abstract UserNode getUserAt(int userId);
}
