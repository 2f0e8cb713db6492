/*
 * Builds the third report tab. It uses the same header string and 17-entry alignment array as the
 * second panel, and its own config, model and table classes. A scrollable table with a popup menu
 * is created in createComponents and added to the centre in layoutComponents, so creation has to
 * come first.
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

public class Report22_3Panel extends ReportBase implements ChangeListener {

    private String[] headerNames;
    private int[] columnAlignments;
    private GTable table;
    JPopupMenu popupMenu;

    public Report22_3Panel(MainMonitorPanel owner, ReportTabbedPanel2 reportTabbedPanel) {
        super(owner, new BorderLayout(), reportTabbedPanel);
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        // Header labels come from the same localized string as the 22_2 panel, split on "::" and
        // normalized.
        headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(1757).split("::"));
        // 17 alignments, one per column, in the same layout as the second report.
        columnAlignments = new int[]{4, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0};

        // The menu has to exist before the config fills it through createMenusItems.
        popupMenu = new GPopupMenu();

        GTableConfig reportTableConfig22_3 = new ReportTableConfig22_3(this);
        reportTableConfig22_3.setHeaderColumnsNames(headerNames);
        reportTableConfig22_3.setColumnsAlignment(columnAlignments);
        reportTableConfig22_3.createMenusItems(popupMenu);

        ReportTableModel22 report22_3TableModel = new ReportTableModel22(this);

        table = new Report2203Table(this, "Report_22_3_ReportTable", reportTableConfig22_3, report22_3TableModel);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        add(new GScrollPane(table), BorderLayout.CENTER);
    }

    @Override
    public int getId() {
        // A fixed id for this tab, following 56 and 57 for the other two panels.
        return 58;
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
        // A change event only calls isLoaded(), and its result is not used.
        isLoaded();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
