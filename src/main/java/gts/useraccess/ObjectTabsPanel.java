/*
 * Panel with one tabbed pane whose three tabs come from WorkGroupTreeBuilder, EquipmentGroupsTab
 * and AgroCropsDialog, all built over the same node list. The constructor creates and lays out the
 * pane, but the tabs are added only when addTabs is called. After that, stateChanged runs each
 * tab's first-load call on its first selection and records it in tabLoaded. The last selected
 * index is static, so a newly opened panel restores the tab chosen last in any panel. stateChanged
 * relies on addTabs having run first, because tabLoaded is created there.
 */
package gts.useraccess;

import gts.client.swing.GComponent;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.UIManager;
import gts.common.catalog2.AgroCropsDialog;
import gts.common.catalog2.AgroEquipmentPanel;
import gts.common.catalog2.AgroWorkGroupsTypesPanel;
import gts.common.catalog2.UserNode;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ObjectTabsPanel extends GComponent implements ChangeListener {

    /**
     * Shared by every instance and kept between panels; starts at 0.
     */
    private static int selectedTabIndex = 0;
    /**
     * Guards addTabs, so the tabs are added at most once per panel.
     */
    private boolean tabsAdded = false;
    /**
     * One flag per tab, indexed like the tabbed pane; null until addTabs runs.
     */
    private boolean[] tabLoaded;
    private UserNode managerNode;
    private List nodes;
    private GTabbedPane tabbedPane;
    /**
     * Tab of an enclosing tabbed pane; this class only stores and returns it.
     */
    private GTabbedPaneTab tabTabbedPane;

    private AdminPanel objectManager;

    public ObjectTabsPanel(AdminPanel objectManager, UserNode managerNode, List nodes) {
        this.objectManager = objectManager;
        this.managerNode = managerNode;
        this.nodes = nodes;
        // The fields are set before super, so createComponents, layoutComponents and
        // initializeComponents, which run next in that order, already see them.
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
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // The tabbed pane fills the whole panel with a 5-pixel margin on every side.
        add(tabbedPane, gridBagConstraints);
    }

    public GTabbedPaneTab getTabTabbedPane() {
        return this.tabTabbedPane;
    }

    public void setTabTabbedPane(GTabbedPaneTab tabTabbedPane) {
        this.tabTabbedPane = tabTabbedPane;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        if (event.getSource().equals(tabbedPane)) {
            // The index is saved before the null check, so when no tab is selected the saved value
            // is -1 and the method returns.
            selectedTabIndex = tabbedPane.getSelectedIndex();
            Component selectedComponent = tabbedPane.getSelectedComponent();
            if (selectedComponent == null) {
                return;
            }
            // Each tab loads its content only the first time it is shown
            if (!tabLoaded[selectedTabIndex]) {
                // Each of the three checked component types has its own first-load call. A
                // component of another type is only marked as loaded.
                if (selectedComponent instanceof AgroWorkGroupsTypesPanel) {
                    ((AgroWorkGroupsTypesPanel) selectedComponent).reload(true);
                } else if (selectedComponent instanceof AgroEquipmentPanel) {
                    ((AgroEquipmentPanel) selectedComponent).openPanel();
                } else if (selectedComponent instanceof AgroCropsDialog) {
                    ((AgroCropsDialog) selectedComponent).refreshAsync();
                }
                // Once set, selecting this tab again triggers no further load.
                tabLoaded[selectedTabIndex] = true;
            }
        }
    }

    public void addTabs() {
        if (tabsAdded) {
            return;
        }
        tabsAdded = true;
        WorkGroupTreeBuilder workGroupsTab = new WorkGroupTreeBuilder(this, objectManager.getBroker(), objectManager.getCache(), nodes);
        // Tab titles come from UIManager's string table, looked up by number.
        this.tabbedPane.add(UIManager.getStrings().get(Integer.valueOf(1385)), workGroupsTab);
        EquipmentGroupsTab groupsTab = new EquipmentGroupsTab(this, objectManager.getBroker(), objectManager.getCache(), nodes);
        this.tabbedPane.add(UIManager.getStrings().get(Integer.valueOf(1327)), groupsTab);
        this.tabbedPane.add(UIManager.getStrings().get(Integer.valueOf(1823)), new AgroCropsDialog(objectManager.getBroker(), objectManager.getCache(), nodes));
        // Sized to the three tabs just added, so index i matches tab i.
        tabLoaded = new boolean[3];
        // The listener is registered after the tabs are added, so selection changes made while
        // adding them start no load.
        tabbedPane.addChangeListener(this);
        // With a saved index of 0, the first tab is already selected after adding, so stateChanged
        // is called directly to load it. For another saved index, such as 2, setSelectedIndex lets
        // the listener load that tab.
        if (selectedTabIndex == 0) {
            stateChanged(new ChangeEvent(tabbedPane));
        } else {
            tabbedPane.setSelectedIndex(selectedTabIndex);
        }
    }
}
