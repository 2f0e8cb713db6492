/*
 * Hosts the per-user access tabs in a tabbed pane and sets up each tab lazily when it is selected.
 * The constructor only builds and places the empty tab pane. loadTabs adds the three tabs, passing
 * this panel as the source for findUserById, and registers stateChanged. The selected tab index is
 * kept in a static field, so it carries across every instance of this panel.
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

public abstract class AbstractUserAccessPanel extends GComponent implements ChangeListener {

	/**
	 * Shared by all instances, so a panel built later reopens on the tab last chosen in any of
	 * them.
	 */
	private static int selectedTabIndex = 0;

	private boolean built;
	private AppBrokerConnection session;
	private UserNode selectedUser;

	private GTabbedPane tabbedPane;
	private GTabbedPaneTab tab;

	public AbstractUserAccessPanel(AppBrokerConnection session, UserNode selectedUser) {

		this.session = session;
		this.selectedUser = selectedUser;
		super(new GridBagLayout(), false);

		createComponents();
		layoutComponents();
		initializeComponents();
	}

	protected void createComponents() {
		super.createComponents();

		tabbedPane = new GTabbedPane();
	}

	protected void layoutComponents() {
		super.layoutComponents();

		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0f;
		gridBagConstraints.weighty = 1.0f;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints.fill = GridBagConstraints.BOTH;

		add(tabbedPane, gridBagConstraints);
	}

	public GTabbedPaneTab getTab() {
		return tab;
	}

	public void setTabTabbedPane(GTabbedPaneTab tab) {
		this.tab = tab;
	}

	public void stateChanged(ChangeEvent e) {
		if (e.getSource().equals(tabbedPane)) {
			// Stored first, before the component check.
			selectedTabIndex = tabbedPane.getSelectedIndex();

			Component cmp = tabbedPane.getSelectedComponent();
			if (cmp == null) {
				return;
			}
			// Each of the three tabs matches one branch, because WorkGroupsAccessPanel,
			// LinksAccessPanel and UsersAccessPanel extend the three tested types in turn.
			if (cmp instanceof AbstractAgroWorkGroupsPanel) {
				AbstractAgroWorkGroupsPanel tab = (AbstractAgroWorkGroupsPanel) cmp;
				tab.initEditors();
			} else if (cmp instanceof UserAgroEquipmentGroupsPanel) {
				UserAgroEquipmentGroupsPanel tab = (UserAgroEquipmentGroupsPanel) cmp;
				tab.loadOnce();
			} else if (cmp instanceof UserAccessAgroCropsPanel) {
				UserAccessAgroCropsPanel tab = (UserAccessAgroCropsPanel) cmp;
				tab.refreshHeaderEditors();
			}
		}
	}

	/**
	 * Builds the tabs once; later calls do nothing.
	 */
	public void loadTabs() {
		if (!built) {
			built = true;
			tabbedPane.add(UIManager.getStrings().get(Integer.valueOf(1419)), new WorkGroupsAccessPanel(this, session, this, selectedUser));
			tabbedPane.add(UIManager.getStrings().get(Integer.valueOf(1420)), new LinksAccessPanel(this, session, this, selectedUser));
			tabbedPane.add(UIManager.getStrings().get(Integer.valueOf(1823)), new UsersAccessPanel(this, session, this, selectedUser));
			// The listener is added only after all tabs exist, so the adds themselves trigger no
			// tab setup.
			tabbedPane.addChangeListener(this);

			// Selecting index 0 again would report no change, so the handler is invoked directly
			// to set up the first tab; any other index is selected here and the listener does the
			// setup.
			if (selectedTabIndex == 0) {
				stateChanged(new ChangeEvent(tabbedPane));
			} else {
				tabbedPane.setSelectedIndex(selectedTabIndex);
			}
		}
	}

	/**
	 * Resolves user ids for the tabs, which forward their own lookups here.
	 */
	protected abstract UserNode findUserById(int id);
}
