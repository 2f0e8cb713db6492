/*
 * Hosts the 22_09 report as one scrollable table filling the center of a border layout.
 * createComponents loads the column titles and alignments into a table config, lets the config
 * fill the popup menu, then builds the model and the table, which shows that same menu on a popup
 * trigger. layoutComponents wraps the table built there, so it depends on createComponents having
 * run first.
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

public class Report22_09Panel extends ReportBase implements ChangeListener {
    private String[] headerNames;
    private int[] columnAlignments;
    private GTable table;
    JPopupMenu popupMenu;

    public Report22_09Panel(MainMonitorPanel monitor, ReportTabbedPanel2 reportPanel) {
        super(monitor, new BorderLayout(), reportPanel);
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // Titles come from the same UI string as the 22_08 report, id 1760, split on "::" into one
        // entry per column.
        this.headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(Integer.valueOf(1760)).split("::"));
        // Seventeen alignments, one per column; the table groups columns by index up to 16, and
        // only the first three entries are non-zero.
        this.columnAlignments = new int[]{4, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        this.popupMenu = new GPopupMenu();
        GTableConfig tc = new Report22_09TableConfig(this);
        tc.setHeaderColumnsNames(this.headerNames);
        tc.setColumnsAlignment(this.columnAlignments);
        // The menu items are created here, so the menu is complete before the table that shows it
        // exists.
        tc.createMenusItems(this.popupMenu);
        GTableModel tm = new Report22_09TableModel(this);
        this.table = new Report22_09Table(this, "Report_22_9_ReportTable", tc, tm);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        this.add(new GScrollPane(this.table), "Center");
    }

    @Override
    public int getId() {
        return 64;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public GTableModel getTableModel() {
        return this.table.getModel();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The boolean returned by isLoaded is discarded; the call is made only for its effect when
        // a change event arrives.
        this.isLoaded();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
