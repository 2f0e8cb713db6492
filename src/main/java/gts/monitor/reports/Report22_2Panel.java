/*
 * Builds the second report tab in the same way as the first panel. It reads localized header
 * names, sets per-column alignments, creates a popup menu, and joins a config, a table model and a
 * grouped table into a scrollable view. This layout has 17 columns, one more than the first
 * report, and it uses a model that can look up route schedules. createComponents must run before
 * layoutComponents, because layout adds the table built there.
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

public class Report22_2Panel extends ReportBase implements ChangeListener {

    private String[] headerNames;
    private int[] columnAlignments;
    private GTable table;
    JPopupMenu popupMenu;

    public Report22_2Panel(MainMonitorPanel owner, ReportTabbedPanel2 reportTabbedPanel) {
        super(owner, new BorderLayout(), reportTabbedPanel);
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        // The "::"-separated localized string is split into one header label per column and then
        // normalized.
        headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(1757).split("::"));
        // There are 17 entries. Their count must match the table, which groups columns up to index
        // 16.
        columnAlignments = new int[]{4, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0};

        // The menu must exist before createMenusItems adds entries to it.
        popupMenu = new GPopupMenu();

        GTableConfig reportTableConfig22_2 = new ReportTableConfig22_2(this);
        reportTableConfig22_2.setHeaderColumnsNames(headerNames);
        reportTableConfig22_2.setColumnsAlignment(columnAlignments);
        reportTableConfig22_2.createMenusItems(popupMenu);

        // The model's adapter goes back through this panel to reach the routes manager.
        Report22_2TableModel report22_2TableModel = new Report22_2TableModel(this);

        table = new Report22_2Table(this, "Report_22_2_ReportTable", reportTableConfig22_2, report22_2TableModel);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        add(new GScrollPane(table), BorderLayout.CENTER);
    }

    @Override
    public int getId() {
        return 57;
    }

    @Override
    public boolean isReady() {
        // It always returns false.
        return false;
    }

    @Override
    public GTableModel getTableModel() {
        return table.getModel();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // isLoaded() is called on every change event, and its return value is not used.
        isLoaded();
    }

    public void setLoading(boolean loading) {
        // Writes the loading flag inherited from ReportBase.
        this.loading = loading;
    }
}
