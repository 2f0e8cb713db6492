/*
 * Table for the fourth report view. It groups two columns under one header, puts combo box editors
 * on header columns 1 to 5, shows the panel's popup menu, and turns a double click on a row into a
 * drill-down. On that double click it resolves the row's zones profile, counter and device ids
 * through the monitor. It then hands them, with the panel's date range, to the parent's extra
 * panel and switches the parent to its second tab.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport15_3;
import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.device.Device;
import gts.common.zones.AlarmRule;
import gts.common.zones.ZonesProfile;

import java.awt.event.MouseEvent;

class ReportTable2 extends ReportTable4 {
    final ReportTablePanel reportPanel;
    
    ReportTable2(ReportTablePanel reportPanel, String name, GTableConfig config, GTableModel dtm) {
        this.reportPanel = reportPanel;
        super(name, config, dtm);
    }
    
    @Override
    protected void initializeColumns() {
        super.initializeColumns();
        
        // Creamos los nuevos grupos
        GTableColumnGroup tcg  = new GTableColumnGroup(756);
        // Columns 7 and 8 share one grouped header; the indices follow the nine-column layout set
        // up in ReportTablePanel.
        tcg.add(columnModel.getColumn(7));
        tcg.add(columnModel.getColumn(8));
        tableHeaderGroupable.addGroup(tcg);
        
        // Ok create the editors for the header
        GTableHeaderCellComboBoxRenderer headerCellRenderer = new GTableHeaderCellComboBoxRenderer();
        // Columns 1 to 5 share one renderer instance, but each column gets its own editor object,
        // so a value set on one column's editor stays in that editor.
        setHeaderCellRenderer(headerCellRenderer, 1);
        setHeaderCellEditor((new GTableHeaderCellComboBoxEditor()),     1);
        setHeaderCellRenderer(headerCellRenderer, 2);
        setHeaderCellEditor((new GTableHeaderCellComboBoxEditor()),     2);
        setHeaderCellRenderer(headerCellRenderer, 3);
        setHeaderCellEditor((new GTableHeaderCellComboBoxEditor()),     3);
        setHeaderCellRenderer(headerCellRenderer, 4);
        setHeaderCellEditor((new GTableHeaderCellComboBoxEditor()),     4);
        setHeaderCellRenderer(headerCellRenderer, 5);
        setHeaderCellEditor((new GTableHeaderCellComboBoxEditor()),     5);
    }
    
    @Override
    public boolean popupTrigger(MouseEvent e) {
        if (super.popupTrigger(e)) {
            // The menu opens 2 pixels right of and below the pointer. The result is true only when
            // the base class recognises the event as a popup trigger.
            reportPanel.popupMenu.show(this, e.getX()+2, e.getY()+2);
            return true;
        }
        
        return false;
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        
        // Es doble click??
        Object object = ((Report_15_3_TM)getModel()).getDataSelectedRow();
        // The selected row is read on every click. The drill-down runs only on a second click on a
        // row whose data is a BReport15_3, and only when the panel sits inside a ReportTabsPanel2.
        if (e.getClickCount()==2 && object!=null && object instanceof BReport15_3) {
            if (reportPanel.getParentReport()!=null &&
                reportPanel.getParentReport() instanceof ReportTabsPanel2) {
                
                BReport15_3 b = (BReport15_3)object;
                // The three resolved objects are passed to the extra panel in the order zones
                // profile, counter, device, together with the panel's current dateFrom and dateTo.
                ZonesProfile zonesProfileSelected = reportPanel.getMonitor().getZonesManager().getProfile(
                        b.zonesProfileId);
                AlarmRule counterSelected   = reportPanel.getMonitor().getZonesManager().getCounter(
                        b.counterId);
                Device deviceSelected    = reportPanel.getMonitor().getDevices().getDevice(
                        b.deviceId);

                ((ReportTabsPanel2)reportPanel.getParentReport()).getExtraPanel().load(
                        reportPanel.dateFrom, 
                        reportPanel.dateTo,
                        new Object[]{
                            zonesProfileSelected,
                            counterSelected,
                            deviceSelected});
                ((ReportTabsPanel2)reportPanel.getParentReport()).getTabbedPane().setSelectedIndex(1);
            }
        }
    }
}
