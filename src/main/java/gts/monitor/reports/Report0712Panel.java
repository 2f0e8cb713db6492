/*
 * Shows the 07-12 report as a scrollable table. createComponents loads header names and tooltips
 * from UI strings 807 and 808, fixes column alignments, fills the popup menu from a
 * Report0712TableConfig and builds the table on a Report0712TableModel. layoutComponents wraps the
 * table in a scroll pane at the centre. The table exists only after createComponents, so
 * layoutComponents and getTableModel depend on that call coming first. Config, model and table
 * keep this panel as owner.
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

/**
 * Report_07_12 panel
 * 
 * <p>
 * 
 */
public class Report0712Panel extends ReportBase implements ChangeListener {

    private String[] headerNames;
    private String[] headerTooltips;
    private int[] columnAlignments;

    private GTable table;
    JPopupMenu popupMenu;

    /**
     * Create {@link ReportBase}
     * 
     * @param mainPnl
     *            main window
     * @param tabbedPane
     *            tab panel for update notifications
     */
    public Report0712Panel(final MainMonitorPanel mainPnl,
            final ReportTabbedPanel2 tabbedPane) {
        super(mainPnl, new BorderLayout(), tabbedPane);
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // Each UI string is split on "::" into an array, which normalizeStrings prepares for the
        // config.
        String[] s = UIManager.getStrings().get(807).split("::");
        headerNames = CommonUtils.normalizeStrings(s);
        s = UIManager.getStrings().get(808).split("::");
        headerTooltips = CommonUtils.normalizeStrings(s);
        // Twenty-three alignment entries, one per column index 0 to 22.
        columnAlignments = new int[] { 4,
                2, 2,
                0, 4,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                4, 4,
                0, 0 };
        // Built before the config so createMenusItems can add to it, and before the table, which
        // shows it on a popup gesture.
        popupMenu = new GPopupMenu();
        final GTableConfig tableConfig = new Report0712TableConfig(this);
        tableConfig.setHeaderColumnsNames(headerNames);
        tableConfig.setHeaderColumnsTooltips(headerTooltips);
        tableConfig.setColumnsAlignment(columnAlignments);
        // Names, tooltips and alignments are already on the config when the menu items are created
        // and the table is built.
        tableConfig.createMenusItems(popupMenu);
        final GTableModel tableModel = new Report0712TableModel(this);
        // Report0712Table takes this panel as owner, so it can reach popupMenu.
        table = new Report0712Table(this, "Report_07_12_ReportTable",tableConfig, tableModel);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        add(new GScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * @return 07_12 report identification number
     */
    @Override
    public int getId() {
	// Report identifier 77, distinct from the 07-10 (30) and 07-11 (31) panels.
	return 77;
    }

    @Override
    public boolean isReady() {
	return false;
    }

    @Override
    public GTableModel getTableModel() {
	return table.getModel();
    }

    public void setLoading(boolean loading) {
	this.loading = loading;
    }

    public boolean acceptsRow(Object value, int rowType) {
	return false;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
	// A state change only reruns the inherited isLoaded check.
	isLoaded();
    }
}
