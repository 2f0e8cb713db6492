/*
 * Holds a tabbed pane whose three route-access tabs are created once, in buildTabs, and whose user
 * lookups all go through the subclass's getUser. On each selection change the panel stores the
 * index in a static field and calls the refresh hook that matches the selected tab's type.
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

public abstract class RouteTabsPanel extends GComponent implements ChangeListener {
    /**
     * Static, so the last tab chosen in any RouteTabsPanel is reselected when another panel builds
     * its tabs.
     */
    private static int selectedTabIndex = 0;

    /**
     * Guards buildTabs so the tabs are added and the listener registered only once per panel.
     */
    private boolean initialized;

    private AppBrokerConnection routeService;
    private UserNode user;
    private GTabbedPane tabbedPane;
    private GTabbedPaneTab tab;

    /**
     * Creates an instance of <code>RouteTabsPanel</code>.
     * 
     * @param routeService
     *            an app server connection.     
     * @param user
     *            the instance of selected user.
     */
    public RouteTabsPanel(AppBrokerConnection routeService, UserNode user) {
        this.routeService = routeService;
        this.user = user;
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
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0d;
        gbc.weighty = 1.0d;
        // The tabbed pane fills the single grid cell in both directions, with a 5-pixel margin.
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.fill = GridBagConstraints.BOTH;
        add(tabbedPane, gbc);
    }

    /**
     * Gets the instance of user with specified identifier.
     * 
     * @param id the identifier of user.
     * @return the instance of user if it is found; <code>null</code> otherwise.
     */
    protected abstract UserNode getUser(int id);
    
    public GTabbedPaneTab getTab() {
        return tab;
    }

    public void setTabTabbedPane(GTabbedPaneTab tab) {
        this.tab = tab;
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        // Only events from this panel's own tabbed pane are handled; the index is saved even when
        // the selected component is null.
        if (ce.getSource().equals(tabbedPane)) {
            RouteTabsPanel.selectedTabIndex = this.tabbedPane.getSelectedIndex();
            Component comp = this.tabbedPane.getSelectedComponent();
            if (comp == null) {
                return;
            }

            // Each tab type gets its own refresh hook, and a component of any other type is left
            // alone.
            if (comp instanceof UserAccessRoutesPanel) {
                ((UserAccessRoutesPanel) comp).updateHeaderEditors();
            } else if (comp instanceof UserAccessPanel2) {
                ((UserAccessPanel2) comp).populateEditors();
            } else if (comp instanceof UserObjectsAccessPanel) {
                ((UserObjectsAccessPanel) comp).activate();
            }
        }
    }

    public void buildTabs() {
        if (initialized) {
            return;
        }
        initialized = true;
        // Tab titles come from the UIManager string table; each tab gets this panel so that its
        // lookups reach getUser.
        tabbedPane.add(UIManager.getStrings().get(Integer.valueOf(187)), new RoutesByUserTab(this, routeService, user));
        tabbedPane.add(UIManager.getStrings().get(Integer.valueOf(916)), new RoutesByGroupTab(this, routeService, user));
        tabbedPane.add(UIManager.getStrings().get(Integer.valueOf(939)), new RoutesByRoleTab(this, routeService, user));
        tabbedPane.addChangeListener(this);
        // For a saved index of 0, stateChanged is called directly to prepare the first tab. Any
        // other index is selected on the pane, which this panel now listens to.
        if (selectedTabIndex == 0) {
            stateChanged(new ChangeEvent(tabbedPane));
        } else {
            tabbedPane.setSelectedIndex(selectedTabIndex);
        }
    }
}
