package gts.useraccess;

import gts.broker.BMessage;
import gts.broker.reports.BReportConnectUser;
import gts.broker.users.BManager;
import gts.client.swing.GComponent;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Закладки выбранного в дереве администратора или управляющего.
 * ROOT node: its rights, its managers, the connections of its accounts.
 * MANAGER node: its permissions, its users' access to BX controllers, the connections of its
 * accounts. Subclasses supply the server calls and the user lookup.
 */
public abstract class UserTabbedPanel extends GComponent implements ChangeListener {

	/**
	 * Static, so every instance reopens on the tab last chosen.
	 */
	private static int lastTabIndex = 0;

	final AdminPanel adminPanel;
	final UserNode account;
	/** Accounts offered by the connections report: a blank "all" entry, the node, its accounts */
	final List accounts;
	/** The manager's users; null for a root node */
	final List users;

	private final GTabbedPane tabs = new GTabbedPane();

	public UserTabbedPanel(AdminPanel adminPanel, UserNode account, List accounts, List users) {
		this.adminPanel = adminPanel;
		this.account = account;
		this.accounts = accounts;
		this.users = users;
		// Fields are assigned before the super call, so overrides run during construction see
		// them.
		super(new GridBagLayout());

		// Tabs are added before the listener, so selection changes made while adding don't
		// overwrite lastTabIndex.
		addTabs();
		tabs.addChangeListener(this);
		if (tabs.getTabCount() > 0) {
			// The index is clamped because root and manager nodes have different tab counts. With
			// 3 tabs, a saved index of 3 opens tab 2.
			tabs.setSelectedIndex(Math.min(lastTabIndex, tabs.getTabCount() - 1));
			// Selecting the index already selected fires no event, so the first tab is loaded here.
			stateChanged(new ChangeEvent(tabs));
		}

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.fill = GridBagConstraints.BOTH;
		add(tabs, gbc);
	}

	private void addTabs() {
		if (account.getInfo().getType() == RoleType.ROOT) {
			// Root tabs are rights, managers and connections. Manager tabs are permissions, work
			// groups and connections. The connections tab is always last.
			tabs.add(UIManager.getStrings().get(1715), new AdminRightsPanel(adminPanel, this, account));
			tabs.add(UIManager.getStrings().get(1783), new RootManagersPanel(adminPanel, account) {
				// These anonymous subclasses route the tabs' hooks to this panel's abstract
				// methods.
				protected UserNode findItem(int id) {
					return getUserById(id);
				}
			});
		} else {
			tabs.add(UIManager.getStrings().get(1728), new ManagerEditPanel(this, account) {
				protected RoleSnapshot getCurrentUser() {
					return getCurrentManager();
				}

				protected BMessage submit(BManager manager) {
					return buildMessage(manager);
				}
			});
			tabs.add(UIManager.getStrings().get(1788), new WorkGroupsPanel(adminPanel, account));
		}
		tabs.add(UIManager.getStrings().get(1730), new ConnectionsReportPanel(account, accounts) {
			protected BReportConnectUser[] fetchConnections(Object request) {
				return getConnectReports(request);
			}

			protected UserNode findUser(int userId) {
				return getUserById(userId);
			}
		});
	}

	/**
	 * Reloads the edit tabs from the account after a save.
	 */
	public void updateTabs() {
		// Only the two edit tabs reload; the other tabs keep their data.
		for (int i = 0; i < tabs.getTabCount(); i++) {
			Component tab = tabs.getComponentAt(i);
			if (tab instanceof AdminRightsPanel) {
				((AdminRightsPanel) tab).initialize();
			} else if (tab instanceof ManagerEditPanel) {
				((ManagerEditPanel) tab).initialize();
			}
		}
	}

	/**
	 * The tab shown when the component is a tabbed panel, else the component: the admin panel's
	 * export takes the connections report where it stands.
	 */
	static Component shownTab(Component component) {
		return component instanceof UserTabbedPanel ? ((UserTabbedPanel) component).tabs.getSelectedComponent() : component;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		if (!event.getSource().equals(tabs)) {
			return;
		}
		// Saved on every change, so the next panel opens on this tab.
		lastTabIndex = tabs.getSelectedIndex();
		Component tab = tabs.getSelectedComponent();
		// Tabs load on every selection, not just the first; the connections tab is not reloaded
		// here.
		if (tab instanceof AdminRightsPanel) {
			((AdminRightsPanel) tab).initialize();
		} else if (tab instanceof ManagerEditPanel) {
			((ManagerEditPanel) tab).initialize();
		} else if (tab instanceof RootManagersPanel) {
			((RootManagersPanel) tab).onShow();
		} else if (tab instanceof WorkGroupsPanel) {
			((WorkGroupsPanel) tab).reload();
		}
	}

	protected abstract BReportConnectUser[] getConnectReports(Object request);

	protected abstract UserNode getUserById(int id);

	protected abstract RoleSnapshot getCurrentManager();

	protected abstract BMessage buildMessage(BManager manager);
}
