/*
 * Customizes the report-02 summary table for the reports panel. At setup it puts combo-box header
 * editors on columns 1–8 and groups columns 22 and 23 under one header. When no saved width layout
 * exists, several columns start hidden, and the session role can further hide the
 * company/department and vehicle-info columns and remove them from the column menus. A right-click
 * shows the panel's shared context menu, and a double-click opens trip, stop and parking reports
 * for the clicked device.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.device.Device;

import java.awt.event.MouseEvent;

class ReportTable extends ReportTable4 {

    /**
     * This field is package-visible to the panel's other classes and is used for the monitor, the
     * session, the tabs and the detail panels.
     */
    final ReportsPanel ownerPanel;

    //------------------------------------------------------------------------------------------------
    ReportTable(ReportsPanel ownerPanel, String id, GTableConfig config, GTableModel model) {
        // The field is assigned before super(...), so it is already set while the superclass
        // constructor runs.
        this.ownerPanel = ownerPanel;
        super(id, config, model);
    }

    //------------------------------------------------------------------------------------------------
    @Override
    protected void initializeColumns() {
        super.initializeColumns();

        // One renderer instance is shared by all eight header cells, but each column gets its own
        // editor instance.
        GTableHeaderCellComboBoxRenderer hrc = new GTableHeaderCellComboBoxRenderer();

        // make combobox editor
        setHeaderCellRenderer(hrc, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(hrc, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
        setHeaderCellRenderer(hrc, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
        setHeaderCellRenderer(hrc, 4);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
        setHeaderCellRenderer(hrc, 5);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
        setHeaderCellRenderer(hrc, 6);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
        setHeaderCellRenderer(hrc, 7);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
        setHeaderCellRenderer(hrc, 8);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);

        // group the two last columns under one header
        GTableColumnGroup ocg = new GTableColumnGroup(1325);
        // Columns 22 and 23 are the last two of the 24 columns the panel configures. Both go into
        // one group that is registered with the groupable header.
        ocg.add(columnModel.getColumn(22));
        ocg.add(columnModel.getColumn(23));

        tableHeaderGroupable.addGroup(ocg);
    }

    //------------------------------------------------------------------------------------------------
    @Override
    protected void initializeWidthColumns() {
        // Get custom report width cols restored from user settings
        int[] widthCols = CommonUtils.parseIntArray(UIManager.settings.getString(getName() + "_WidthCols"), ",");

        // The saved widths are read before the base initialization, and the null check below uses
        // that earlier result.
        super.initializeWidthColumns();

        // Default hiding applies only when no stored width list parses for getName()+"_WidthCols".
        // A layout the user already saved keeps its own visibility.
        if (widthCols == null) {
            // hide some columns in custom default table configuration
            setVisibleColumn(false, 3);
            setVisibleColumn(false, 4);
            setVisibleColumn(false, 5);
            setVisibleColumn(false, 6);
            setVisibleColumn(false, 7);
            setVisibleColumn(false, 8);
            setVisibleColumn(false, 22);
            setVisibleColumn(false, 23);
        }

        // get account settings and hide unused columns
        RoleSnapshot role = ownerPanel.monitor.getBroker().getSession();

        // With no session, no role-based hiding happens. A flag that is missing defaults to true,
        // which keeps the columns available.
        if (role != null) {
            // check a flag to show a company/department col values
            if (!role.getFlag("mon_device_info_plus_company", true)) {
                // hide cols
                tableConfig.getColumnsInMenu()[3] = false;
                // Each column is cleared in both the menu array and its copy, so it cannot be
                // turned back on from the column menu.
                tableConfig.getColumnsInMenu()[4] = false;
                tableConfig.getColumnsInMenuCopy()[3] = false;
                tableConfig.getColumnsInMenuCopy()[4] = false;
                // make invisible right now
                setVisibleColumn(false, 3);
                setVisibleColumn(false, 4);
                // This persists the forced-hidden state at once, so the next width restore starts
                // from it.
                writePropertiesWidthColumns();
            }

            // check a flag to show a auto info cols
            if (!role.getFlag("mon_device_info_plus_auto", true)) {
                // hide cols
                tableConfig.getColumnsInMenu()[5] = false;
                tableConfig.getColumnsInMenu()[6] = false;
                tableConfig.getColumnsInMenu()[7] = false;
                tableConfig.getColumnsInMenu()[8] = false;
                tableConfig.getColumnsInMenuCopy()[5] = false;
                tableConfig.getColumnsInMenuCopy()[6] = false;
                tableConfig.getColumnsInMenuCopy()[7] = false;
                tableConfig.getColumnsInMenuCopy()[8] = false;
                // make invisible right now
                setVisibleColumn(false, 5);
                setVisibleColumn(false, 6);
                setVisibleColumn(false, 7);
                setVisibleColumn(false, 8);
                // This persists the hidden vehicle-info columns in the same way as the company
                // columns above.
                writePropertiesWidthColumns();
            }
        }
    }

    //------------------------------------------------------------------------------------------------

    @Override
    public boolean popupTrigger(MouseEvent e) {
        if (super.popupTrigger(e)) {
            // The menu opens 2 pixels right of and below the click point.
            ownerPanel.contextMenu.show(this, e.getX() + 2, e.getY() + 2);
            return true;
        }
        return false;
    }

    //------------------------------------------------------------------------------------------------
    @Override
    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        // Only double-clicks act. A missing row, or a row that is not an Object[], does nothing.
        if (e.getClickCount() == 2) {
            Object row = getModel().getDataSelectedRow();

            if (row != null && row instanceof Object[]) {
                // The first cell of a row holds the device id as an Integer.
                Device d = ownerPanel.getMonitor().getDevices().getDevice((Integer) ((Object[]) row)[0]);

                // activate the second tab
                ownerPanel.tabs.setSelectedIndex(1);

                // The same device and the panel's date range go to all three detail panels, while
                // only the trip tab is brought to the front.
                ownerPanel.tripPanel.addReportTab(ownerPanel.dateFrom, ownerPanel.dateTo, d);
                ownerPanel.stopPanel.addDeviceReport(ownerPanel.dateFrom, ownerPanel.dateTo, d);
                ownerPanel.parkingPanel.addDeviceReport(ownerPanel.dateFrom, ownerPanel.dateTo, d);

                // This selects the last tab in the trip panel. For example, with 3 tabs it selects
                // index 2, the tab just added for this device.
                ownerPanel.tripPanel.getTabbedPane().setSelectedIndex(ownerPanel.tripPanel.getTabbedPane().getTabCount() - 1);
            }
        }
    }
}
