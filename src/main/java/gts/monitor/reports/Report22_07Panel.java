/*
 * Report panel with id 62 that shows report 22_07 rows in a 19-column table inside a scroll pane,
 * with one popup menu for the table. createComponents builds the headers, alignments, popup menu
 * and config, then builds a Report22_07Table backed by a Report22_07Model. layoutComponents places
 * that table in the centre, so createComponents must have run first or a null table would be
 * wrapped.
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
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Report22_07Panel
extends ReportBase
implements ChangeListener
{
    private String[] columnHeaders;
    private int[] columnAlignments;
    private GTable reportTable;
    JPopupMenu popupMenu;
    
    public Report22_07Panel(MainMonitorPanel monitor, ReportTabbedPanel2 parentTabbedPane)
    {
        super(monitor, new BorderLayout(), parentTabbedPane);
    }
    
    @Override
    protected void createComponents()
    {
        super.createComponents();
        
        // The headers come from one UI string, split on "::" and then normalized.
        columnHeaders = CommonUtils.normalizeStrings(UIManager.getStrings().get(1759).split("::"));
        // There is one alignment per column, 19 entries in all: right for column 0, left for
        // columns 1 to 4 and centred for columns 5 to 18.
        columnAlignments = new int[] {SwingConstants.RIGHT, 
            SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, 
            SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, 
            SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, 
            SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, 
            SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, 
            SwingConstants.CENTER, SwingConstants.CENTER};
        
        // The menu is created before the config and the table, because createMenusItems fills it
        // and the table's popupTrigger shows it.
        popupMenu = new GPopupMenu();

        GTableConfig tableConfig = new Report22_07TableConfig(this);
        tableConfig.setHeaderColumnsNames(columnHeaders);
        tableConfig.setColumnsAlignment(columnAlignments);
        tableConfig.createMenusItems(popupMenu);
        Report22_07Model reportModel = new Report22_07Model(this);
        reportTable = new Report22_07Table(this, "Report_22_7_ReportTable", tableConfig, reportModel);
    }
    
    @Override
    protected void layoutComponents()
    {
        super.layoutComponents();
        
        add(new GScrollPane(reportTable), BorderLayout.CENTER);
    }

    @Override
    public int getId()
    {
        return 62;
    }

    @Override
    public GTableModel getTableModel()
    {
        return reportTable.getModel();
    }

    @Override
    public void stateChanged(ChangeEvent e)
    {
        // Each change event only calls isLoaded(), and its result is ignored.
        isLoaded();
    }

    public void setLoading(boolean loading)
    {
        // Writes the inherited loading field directly.
        this.loading = loading;
    }

    public boolean isDeviceDropable()
    {
        return false;
    }

}
