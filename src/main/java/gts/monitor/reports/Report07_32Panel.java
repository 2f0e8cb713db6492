/*
 * Builds the 07_32 report tab. createComponents fills a Report0732TableConfig and the popup menu,
 * then creates a Report0732TableModel and a GroupedReportTable2 from this panel. It uses the same
 * string entries 288 and 289 and the same 26 alignments as the 07_31 panel, so both tables start
 * with the same headers. layoutComponents wraps the table in a scroll pane at the centre, so it
 * needs createComponents to have run first. Each change event is answered with a call to isLoaded.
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

public class Report07_32Panel extends gts.monitor.reports.ReportBase implements ChangeListener{

    private String[] columnNames;
    private String[] columnTooltips;
    private int[] columnAlignments;

    private GTable table;

    /**
     * Created before the config, model and table, each of which is passed this panel.
     */
    JPopupMenu popupMenu;

    /**
     * The context argument goes to the base class with the monitor and a BorderLayout.
     */
    public Report07_32Panel(MainMonitorPanel monitor, Report07_31Context panel) {
        super(monitor, new BorderLayout(), panel);
    }

    @Override
    protected void createComponents() {
        super.createComponents();


        this.columnNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(288).split("::"));
        this.columnTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(289).split("::"));
        // Holds one alignment per column, 26 entries, the same list as the 07_31 panel.
        this.columnAlignments = new int[] {
            4, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 4, 0, 0
        };



        this.popupMenu = new GPopupMenu();


        // The config fills popupMenu here, before the model and table exist, so the menu is
        // complete once the table is built.
        GTableConfig tableConfig = new Report0732TableConfig(this);
        tableConfig.setHeaderColumnsNames(columnNames);
        tableConfig.setHeaderColumnsTooltips(columnTooltips);
        tableConfig.setColumnsAlignment(columnAlignments);
        tableConfig.createMenusItems(popupMenu);


        Report0732TableModel tableModel = new Report0732TableModel(this);


        // The table gets this panel, its name, the filled config and the new model, in that order.
        this.table = new GroupedReportTable2(this, "Report_07_32_ReportTable", tableConfig, tableModel);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();

        add(new GScrollPane(this.table), BorderLayout.CENTER);
    }

    @Override
    public int getId() {
        return 79;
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
