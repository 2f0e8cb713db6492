/*
 * Hosts two tabs over the same session and refresher: a DeviceListPanel for records and a
 * FuelTypeCatalogPanel for details, with an optional combo box built from items above them. The
 * constructor runs create, layout and initialize in that order, so layout relies on the components
 * already existing. Every action from the combo refreshes both tab panels. Device lookups made by
 * the record panel are routed back to this class's findDevice methods.
 */
package gts.common.catalog2;

import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.catalog.CatalogRefresher;
import gts.common.device.Device2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

public class DeviceTabsPanel extends GComponent implements ActionListener {

    private AppBrokerConnection session;
    private CatalogRefresher source;
    /**
     * Entries for the selector; with null or an empty list no selector is created and the tabs
     * take the top row.
     */
    private List items;
    private GComboBox selector;
    private GTabbedPane tabs;
    private CatalogPanel recordPanel;
    private FuelTypeCatalogPanel detailPanel;
    private GTabbedPaneTab tab;

    public DeviceTabsPanel(
            AppBrokerConnection session,
            CatalogRefresher source, List items) {
        this.session = session;
        this.source = source;
        this.items = items;
        super(new GridBagLayout(), false);

        createComponents();
        layoutComponents();
        initializeComponents();
    }//DeviceTabsPanel

    @Override
    protected void createComponents() {
        super.createComponents();

        if (items != null && !items.isEmpty()) {
            selector = new GComboBox(items);
            selector.addActionListener(this);
        }

        tabs = new GTabbedPane();
        // This panel is passed both as outer, which answers findDevice, and as owner.
        recordPanel = new DeviceListPanel(this, session, source, this);
        detailPanel = new FuelTypeCatalogPanel(session, source, this);
        tabs.add(UIManager.getStrings().get(1632), recordPanel);
        tabs.add(UIManager.getStrings().get(1625), detailPanel);
    }//createComponents

    @Override
    protected void layoutComponents() {
        super.layoutComponents();

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;


        if (selector != null) {
            constraints.insets = new Insets(5, 0, 5, 5);
            constraints.anchor = GridBagConstraints.LINE_END;
            add(selector, constraints);

            // Label and combo share one cell, both anchored to the line end. The label's right
            // inset is the combo's 5 plus its preferred width plus 2, so the label ends 2 pixels
            // left of the combo; a 150-pixel combo gives an inset of 157.
            constraints.insets = new Insets(5, 5, 5, constraints.insets.right
                    + selector.getPreferredSize().width
                    + 2);
            add(GLabel.newInstance(
                    UIManager.getStrings().get(80)
                    + ":"), constraints);
            // The tabs move down to row 1 only when the selector row exists; otherwise they start
            // at row 0.
            constraints.gridy++;
        }

        // Full weights and BOTH fill let the tabbed pane take all extra space.
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets(5, 5, 5, 5);
        constraints.fill = GridBagConstraints.BOTH;
        add(tabs, constraints);
    }//layoutComponents

    public GTabbedPane getTabs() {
        return tabs;
    }//getTabs

    public GTabbedPaneTab getTab() {
        return tab;
    }//getTab

    public GComboBox getSelector() {
        return selector;
    }//getSelector

    public void setTabTabbedPane(GTabbedPaneTab tab) {
        this.tab = tab;
    }//setTabTabbedPane

    /**
     * Both lookups return null here, and DeviceListPanel forwards its lookups to them, so they
     * yield no device unless a subclass overrides them.
     */
    public Device2 findDevice(int id) {
        return null;
    }

    public Device2 findDevice(Device2 device) {
        return null;
    }

    public CatalogPanel getRecordPanel() {
        return recordPanel;
    }

    public FuelTypeCatalogPanel getDetailPanel() {
        return detailPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // Only events from the selector are handled; each one refreshes both tab panels.
        if (e.getSource().equals(selector)) {
            recordPanel.refreshTable();
            detailPanel.refreshTable();
        }
    }//actionPerformed
};
