/*
 * Builds the 07_31 report tab. createComponents reads header names and tooltips from string
 * entries 288 and 289, split on "::", fills a GTableConfig and the popup menu, then creates the
 * model and a Report07_31Table. layoutComponents wraps that table in a scroll pane at the centre,
 * so it needs createComponents to have run first. The config, model and table all hold this panel
 * and read its popupMenu and monitor from it. Each change event is answered with a call to
 * isLoaded.
 */
package gts.monitor.reports;

import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;

import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Report07_31Panel extends gts.monitor.reports.ReportBase implements ChangeListener{

    private String[] columnNames;
    private String[] columnTooltips;
    private int[] columnAlignments;

    private GTable table;

    /**
     * The table shows this menu on a popup trigger. It is created before the table is built.
     */
    JPopupMenu popupMenu;

    /**
     * The context argument goes to the base class with the monitor and a BorderLayout.
     */
    public Report07_31Panel(MainMonitorPanel monitor, Report07_31Context panel) {
        super(monitor, new BorderLayout(), panel);
    }

    @Override
    protected void createComponents() {
        super.createComponents();


        this.columnNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(288).split("::"));
        this.columnTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(289).split("::"));
        // Holds one alignment per column, 26 in all, matching columns 0 to 25 that the table
        // groups in its header.
        this.columnAlignments = new int[] {
            4, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 4, 0, 0
        };



        this.popupMenu = new GPopupMenu();


        // The config is built before the model and table, so its menu items are already in
        // popupMenu when the table can show it.
        GTableConfig tableConfig = new Report07_31TableConfig(this);
        tableConfig.setHeaderColumnsNames(columnNames);
        tableConfig.setHeaderColumnsTooltips(columnTooltips);
        tableConfig.setColumnsAlignment(columnAlignments);
        tableConfig.createMenusItems(popupMenu);


        Report07_31Model tableModel = new Report07_31Model(this);


        this.table = new Report07_31Table(this, "Report_07_31_ReportTable", tableConfig, tableModel);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();

        add(new GScrollPane(this.table), BorderLayout.CENTER);
    }

    @Override
    public int getId() {
        return 11;
    }

    @Override
    public GTableModel getTableModel() {
        return this.table.getModel();
    }

    public boolean isRowVisible(Object report, int selectedIndex) {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        isLoaded();
    }
}
