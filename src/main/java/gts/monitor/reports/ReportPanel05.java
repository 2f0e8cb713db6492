/*
 * Shows one device's report as a table inside a report tab and links row selection to the
 * monitor's map. createComponents builds the header names, alignments, popup menu, config and
 * model before the table; layoutComponents puts the table in a scroll pane; initializeComponents
 * then registers the panel as the table's selection listener. load starts a LoaderReport_05 for
 * the device and date range. onValueAdded updates the tab title and refreshes the monitor's data,
 * and onValueRemoved puts the loader's data list into the table model.
 */
package gts.monitor.reports;

import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.event.EventTrackPoint;
import gts.common.report.LoaderReport_05;

import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ReportPanel05 extends ReportBase implements ListSelectionListener
{
    /**
     * Used by onValueAdded, load and fillExtraReplacements without a null check, so it must be set
     * before any of them runs.
     */
    private Device device;
    private String[] headerNames;
    private int[] columnAlignments;
    private GTable reportTable;
    JPopupMenu popupMenu;
    
    public ReportPanel05(
        MainMonitorPanel monitor,
        ReportTabbedPanel2 tab,
        Device device)
    {
        super(monitor, new BorderLayout(), tab, device);
    }
    
    @Override
    protected void initExtra(Object extra)
    {
        // Anything that is not a Device, including null, leaves the current device as it is.
        if ((extra != null) &&
            (extra instanceof Device))
        {
            device = (Device) extra;
        }
    }
    
    @Override
    protected void createComponents()
    {
        super.createComponents();
        
        // Header text comes from one localized string split on "::"; the same names are used again
        // as column tooltips.
        headerNames =
            CommonUtils.normalizeStrings(UIManager.getStrings().get(253).split("::"));
        
        // Twenty alignment codes, applied to the columns by position.
        columnAlignments =
            new int[] {4, 0, 0, 2, 2, 2, 2, 2, 2, 2, 0, 2, 0, 0, 0, 2, 2, 2, 2, 2};
        
        popupMenu =
            new GPopupMenu();
        
        // The config gets names, tooltips and alignments before createMenusItems fills the popup
        // and before the table is built from it.
        GTableConfig tableConfig =
            new ReportTableConfig05(this);
        
        tableConfig.setHeaderColumnsNames(headerNames);
        tableConfig.setHeaderColumnsTooltips(headerNames);
        tableConfig.setColumnsAlignment(columnAlignments);
        
        tableConfig.createMenusItems(popupMenu);
        
        ReportTableModel05 tableModel =
            new ReportTableModel05(this);
        
        reportTable =
            new Report05_0Table(this,
                                "Report_05_0_ReportTable",
                                tableConfig,
                                tableModel);
    }
    
    @Override
    protected void layoutComponents()
    {
        super.layoutComponents();
        
        add(new GScrollPane(reportTable), BorderLayout.CENTER);
    }
    
    @Override
    protected void initializeComponents()
    {
        super.initializeComponents();
        
        // Needs reportTable, so this must run after createComponents.
        reportTable.getSelectionModel().addListSelectionListener(this);
    }
    
    public Device getDevice()
    {
        return
            device;
    }
    
    @Override
    public int getId()
    {
        return 6;
    }
    
    @Override
    public GTableModel getTableModel()
    {
        return reportTable.getModel();
    }
    
    @Override
    public void onValueAdded(Object value)
    {
        super.onValueAdded(value);
        
        // Only a LoaderReport_05 with a tab to update changes the title. The device name is
        // HTML-escaped so it cannot break the markup, and the date range follows it in normal
        // weight.
        if ((tab != null) &&
            (value != null) &&
            (value instanceof LoaderReport_05))
        {
            tab.setTitle(
                String.format(
                    "<html><nobr>%s</nobr></html>",
                    CommonUtils.escapeHtml(device.getName()) +
                        "<font style=\"font-weight: normal;\"> (" + UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom, dateTo, " - ") + ")</font>"));
            
            ((ReportTM) reportTable.getModel()).fireTableDataChangedLoading();
            ((ReportFormPanel) parentReport).resetSelection();
        }
        
        // These four refreshes run for every added value, whatever its type.
        monitor.getCatalogData().refreshAll();
        monitor.getZonesManager().refreshAll();
        monitor.getRoutesManager().refresh();
        monitor.getAgroData().refreshAll();
    }
    
    @Override
    public void onValueRemoved(Object value)
    {
        try
        {
            if ((value != null) &&
                (value instanceof LoaderReport_05))
            {
                // Replaces the table data with the loader's list; column widths are refitted only
                // when the ReportTablesResetWidths setting is on.
                reportTable.getModel().fireTableDataChanged(
                    ((LoaderReport_05) value).getDataList());
                
                if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
                {
                    reportTable.autoWidthsColumns();
                }
            }
        }
        
        finally
        {
            // In finally, so the base class handling runs even if updating the table throws.
            super.onValueRemoved(value);
        }
    }
    
    @Override
    public void load(Date dateFrom,
                     Date dateTo,
                     Object filters)
    {
        // A load request made while one is running is dropped, not queued.
        if (loading)
        {
            return;
        }
        
        super.load(dateFrom, dateTo, filters);
        
        // The filter array is the device id followed by the caller's filters, which are used only
        // when they are an Object[]; the loader is given this panel wrapped in a
        // DelegatingListener.
        new LoaderReport_05(
            monitor.getBroker(),
            dateFrom, dateTo,
            CommonUtils.unionArrays(
                new Object[][]
                    {
                        new Object[] {device.getId()},
                        ((filters != null) && (filters instanceof Object[])) ? ((Object[]) filters) : (null)
                    }),
            new DelegatingListener(this));
    }
    
    public void valueChanged(ListSelectionEvent event)
    {
        // Intermediate events are skipped while the selection is still being dragged.
        if (event.getValueIsAdjusting())
        {
            return;
        }
        
        if (event.getSource().equals(reportTable.getSelectionModel()))
        {
            // An empty selection resets the parent form's selection and stops here; when the
            // parent is not a ReportFormPanel, control goes on to the row lookup.
            if ((reportTable.getSelectedRow() == -1) &&
                (parentReport != null) &&
                (parentReport instanceof ReportFormPanel))
            {
                ((ReportFormPanel) parentReport).resetSelection();
                return;
            }
            
            Object selectedObject =
                reportTable.getModel().getDataSelectedRow();
            
            // Only a track point with both a time and an event becomes the monitor's selection;
            // one missing either clears it. The map is recentred on the monitor's first selected
            // track point only while the history map is visible.
            if ((selectedObject != null) &&
                (selectedObject instanceof EventTrackPoint))
            {
                EventTrackPoint selectedTrackPoint =
                    (EventTrackPoint) selectedObject;
                
                if ((selectedTrackPoint.getDateTimeTrack() != null) &&
                    (selectedTrackPoint.getEvent() != null))
                {
                    monitor.setSelectedTrackPoint(selectedTrackPoint);
                    
                    if (monitor.getHistoryMap().isVisible())
                    {
                        monitor.centerMap(monitor.getFirstSelectedTrackPoint().
                            getCoord());
                        
                        monitor.updateMapViewport();
                    }
                }
                else
                {
                    monitor.setSelectedTrackPoint(null);
                }
            }
            else
            {
                // Rows that do not hold an EventTrackPoint are deselected instead of staying
                // selected.
                reportTable.clearSelection();
            }
        }
    }
    
    @Override
    protected void fillExtraReplacements()
    {
        super.fillExtraReplacements();
        
        // Device placeholders are added after the base ones filled by super.
        fillDeviceReplacements(device);
    }
}
