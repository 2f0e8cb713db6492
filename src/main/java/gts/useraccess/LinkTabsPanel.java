/*
 * Tabbed panel that shows, for one selected user, six catalog panels built on a shared
 * UserCatalogLinks and the user's link list. Tabs are created once by loadTabs. stateChanged then
 * loads each tab's content the first time that tab is selected, tracked per index in tabVisited.
 * The last selected index is kept in a static field, so a new panel reopens on the tab chosen in
 * any earlier one.
 */
package gts.useraccess;

import gts.client.swing.GComponent;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.UIManager;
import gts.common.catalog2.CatalogCausesEventsPanel;
import gts.common.catalog2.CatalogCompaniesPanel;
import gts.common.catalog2.CatalogDriversPanel;
import gts.common.catalog2.CatalogObjectsClientsPanel;
import gts.common.catalog2.CatalogVehiclesPanel;
import gts.common.catalog2.DeviceTabsPanel;
import gts.common.catalog2.UserNode;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LinkTabsPanel extends GComponent implements ChangeListener {
	
	/**
	 * Static, so it is shared by all instances; it starts at 0.
	 */
	private static int selectedTabIndex;
	/**
	 * Guards loadTabs so the tabs are added only once.
	 */
	private boolean loaded;
	/**
	 * One flag per tab. It is null until loadTabs runs, so stateChanged relies on loadTabs
	 * creating it before the listener is added.
	 */
	private boolean[] tabVisited;
	UserNode selectedUser;
	private List links;
	private GTabbedPane tabbedPane;
	private GTabbedPaneTab tabTabbedPane;
	
	AdminPanel host;
	
	public LinkTabsPanel(AdminPanel host, UserNode selectedUser,
		List links) {
		this.host = host;
		this.selectedUser = selectedUser;
		this.links = links;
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
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(5, 5, 5, 5);
		c.fill = GridBagConstraints.BOTH;
		add(tabbedPane, c);
	}

	public GTabbedPaneTab getTabTabbedPane() {
		return tabTabbedPane;
	}

	public void setTabTabbedPane(GTabbedPaneTab tabTabbedPane) {
		this.tabTabbedPane = tabTabbedPane;
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
		// Only events from this panel's own tabbed pane are handled. A null selected component
		// ends the handler before any flag is read.
		if (e.getSource().equals(tabbedPane)) {
			selectedTabIndex = tabbedPane.getSelectedIndex();
			Component c = tabbedPane.getSelectedComponent();
			if (c == null)
				return;
			
			// load each tab's content only the first time it is shown
			if (!tabVisited[selectedTabIndex]) {
				if (c instanceof CatalogCausesEventsPanel) {
					((CatalogCausesEventsPanel)c).reloadAsync();
				} else if (c instanceof CatalogCompaniesPanel) {
					((CatalogCompaniesPanel)c).reload(true);
				} else if (c instanceof CatalogDriversPanel) {
					((CatalogDriversPanel)c).refresh();
				} else if (c instanceof CatalogVehiclesPanel) {
					((CatalogVehiclesPanel)c).openNewDialog();
				} else if (c instanceof DeviceTabsPanel) {
					((DeviceTabsPanel)c).getRecordPanel().reload();
					((DeviceTabsPanel)c).getDetailPanel().reloadAsync();
				} else if (c instanceof CatalogObjectsClientsPanel) {
					((CatalogObjectsClientsPanel)c).reloadAsync();
				}
				tabVisited[selectedTabIndex] = true;
			}
		}
	}
	
	/**
	 * A second call returns at once. Tab titles come from UIManager's string table by numeric key.
	 */
	public void loadTabs() {
		if (loaded)
			return;
		
		loaded = true;
		
		UserCatalogLinks userCatalogLinks = new UserCatalogLinks(this, host.getBroker());
		tabbedPane.add((String)UIManager.getStrings().get(Integer.valueOf(959)),
				new CatalogCausesEventsPanel(host.getBroker(), userCatalogLinks, selectedUser));
		tabbedPane.add((String)UIManager.getStrings().get(Integer.valueOf(1483)),
				new CatalogCompaniesPanel(host.getBroker(), userCatalogLinks, links));
		tabbedPane.add((String)UIManager.getStrings().get(Integer.valueOf(1326)),
				new CatalogDriversPanel(host.getBroker(), userCatalogLinks, links));
		UserCatalogTree userCatalogTree = new UserCatalogTree(this, host.getBroker(), userCatalogLinks, links);
		tabbedPane.add((String)UIManager.getStrings().get(Integer.valueOf(1459)),
				userCatalogTree);
		DeviceTreeModel deviceTreeModel = new DeviceTreeModel(this, host.getBroker(), userCatalogLinks, links);
		tabbedPane.add((String)UIManager.getStrings().get(Integer.valueOf(89)),
				deviceTreeModel);
		tabbedPane.add((String)UIManager.getStrings().get(Integer.valueOf(1857)),
				new CatalogObjectsClientsPanel(host.getBroker(), userCatalogLinks, links));
		
		// Six entries, one for each tab added above. Adding a tab needs this size raised.
		tabVisited = new boolean[6];
		// The listener is added only after all tabs exist, so adding them triggers no loads.
		tabbedPane.addChangeListener(this);
		// For a remembered index of 0, stateChanged is called directly, because selecting the
		// already selected tab may fire no change event. For any other index, setSelectedIndex
		// fires it.
		if (selectedTabIndex == 0)
			stateChanged(new ChangeEvent(tabbedPane));
		else
			tabbedPane.setSelectedIndex(selectedTabIndex);
	}
}
