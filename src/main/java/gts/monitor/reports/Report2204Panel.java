/*
 * Report panel with id 59. It builds a GTable with header names from the UI string with key 1758
 * split on "::", per-column alignments, a Report2204TableConfig and a Report2204TableModel, then
 * places the table in a centred scroll pane. createComponents has to run before layoutComponents,
 * which adds the table it created.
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

public class Report2204Panel extends ReportBase
    implements ChangeListener
{

    private String headerNames[];
    private int columnAlignments[];
    private GTable table;
    JPopupMenu popupMenu;


    public Report2204Panel(MainMonitorPanel monitor, ReportTabbedPanel2 parent)
    {
        super(monitor, new BorderLayout(), parent);
    }

    @Override
    protected void createComponents()
    {
        super.createComponents();
        headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(Integer.valueOf(1758)).split("::"));
        // Eighteen entries, one for each of columns 0 to 17 that Report2204Table groups; only the
        // first four carry non-zero codes.
        columnAlignments = (new int[] {
            4, 2, 2, 2, 0, 0, 0, 0, 0, 0, 
            0, 0, 0, 0, 0, 0, 0, 0
        });
        popupMenu = new GPopupMenu();
        GTableConfig config = new Report2204TableConfig(this);
        config.setHeaderColumnsNames(headerNames);
        config.setColumnsAlignment(columnAlignments);
        // The menu is filled before the table is built, so it is populated by the time
        // Report2204Table shows it.
        config.createMenusItems(popupMenu);
        Report2204TableModel model = new Report2204TableModel(this);
        table = new Report2204Table(this, "Report_22_4_ReportTable", config, model);
    }

    @Override
    protected void layoutComponents()
    {
        super.layoutComponents();
        add(new GScrollPane(table), "Center");
    }

    @Override
    public int getId()
    {
        return 59;
    }

    @Override
    public boolean isReady()
    {
        return false;
    }

    @Override
    public GTableModel getTableModel()
    {
        return table.getModel();
    }

    @Override
    public void stateChanged(ChangeEvent e)
    {
        // Any change event only calls isLoaded(), and its result is discarded.
        isLoaded();
    }

    public void setLoading(boolean flag)
    {
        loading = flag;
    }

}
