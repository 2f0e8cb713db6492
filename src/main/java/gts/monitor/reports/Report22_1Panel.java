/*
 * Builds the first report tab. It reads localized header names, sets per-column alignments,
 * creates a popup menu, and joins a config, a table model and a grouped table into one scrollable
 * view. createComponents must finish before layoutComponents, because layout wraps the table built
 * there. The popupMenu field is package-visible so the table can show it on right-click.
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

public class Report22_1Panel extends ReportBase implements ChangeListener {

    private String[] headerNames;
    private int[] columnAlignments;
    private GTable table;
    /**
     * The table reads this field directly when it shows the context menu.
     */
    JPopupMenu popupMenu;

    public Report22_1Panel(MainMonitorPanel owner, ReportTabbedPanel2 reportTabbedPanel) {
        super(owner, new BorderLayout(), reportTabbedPanel);
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        // Header labels come from one localized string whose parts are separated by "::", then
        // pass through normalizeStrings.
        headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(1756).split("::"));
        // There are 16 entries, one per column. Their count must match the 16 columns the table
        // groups in initializeColumns.
        columnAlignments = new int[]{4, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        // The menu is created before the config so that createMenusItems has a target to fill.
        popupMenu = new GPopupMenu();

        GTableConfig reportTableConfig22_1 = new ReportTableConfig22_1(this);
        reportTableConfig22_1.setHeaderColumnsNames(headerNames);
        reportTableConfig22_1.setColumnsAlignment(columnAlignments);
        reportTableConfig22_1.createMenusItems(popupMenu);

        // The model keeps a reference to this panel, and its adapter follows it to reach the
        // monitor's routes manager.
        Report22_1TableModel report22_1TableModel = new Report22_1TableModel(this);

        table = new Report22_1Table(this, "Report_22_1_ReportTable", reportTableConfig22_1, report22_1TableModel);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        add(new GScrollPane(table), BorderLayout.CENTER);
    }

    @Override
    public int getId() {
        // A fixed id for this report tab; the other two panels use 57 and 58.
        return 56;
    }

    @Override
    public boolean isReady() {
        // It always reports false, whatever the load state.
        return false;
    }

    @Override
    public GTableModel getTableModel() {
        return table.getModel();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // A change event only triggers isLoaded(), and its result is not used.
        isLoaded();
    }

    public void setLoading(boolean loading) {
        // Sets the loading flag inherited from ReportBase.
        this.loading = loading;
    }
}
