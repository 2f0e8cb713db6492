/*
 * Table of Report06Panel's first tab. Columns 1 to 8 get combo-box header filters, and columns 19
 * and 20 are grouped under one header. The session's role flags decide which device-info columns
 * can be shown. A double click on a row switches to the detail tab and fills it from the panel's
 * per-device caches.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceFuelSetting;
import gts.broker.reports.BReport02;
import gts.broker.reports.BReport06;
import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;

import java.awt.event.MouseEvent;

class Report06Table extends ReportTable4 {
    final Report06Panel panel;

    Report06Table(Report06Panel panel, String name, GTableConfig config, GTableModel model) {
        this.panel = panel;
        super(name, config, model);
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();
        // One renderer is shared by columns 1 to 8, but each column gets its own editor.
        GTableHeaderCellComboBoxRenderer renderer = new GTableHeaderCellComboBoxRenderer();
        this.setHeaderCellRenderer(renderer, 1);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        this.setHeaderCellRenderer(renderer, 2);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
        this.setHeaderCellRenderer(renderer, 3);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
        this.setHeaderCellRenderer(renderer, 4);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
        this.setHeaderCellRenderer(renderer, 5);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
        this.setHeaderCellRenderer(renderer, 6);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
        this.setHeaderCellRenderer(renderer, 7);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
        this.setHeaderCellRenderer(renderer, 8);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);
        // Columns 19 and 20 share one group header built from the number 1325.
        GTableColumnGroup group = new GTableColumnGroup(1325);
        group.add(this.columnModel.getColumn(19));
        group.add(this.columnModel.getColumn(20));
        this.tableHeaderGroupable.addGroup(group);
    }

    @Override
    protected void initializeWidthColumns() {
        // The saved widths are read before super.initializeWidthColumns, so a null result means no
        // widths were stored for this table name.
        int[] savedWidths = CommonUtils.parseIntArray(UIManager.settings.getString(this.getName() + "_WidthCols"), ",");
        super.initializeWidthColumns();
        // When no widths are stored, columns 3 to 8 start hidden. After widths have been saved,
        // their stored visibility applies.
        if(savedWidths == null) {
            this.setVisibleColumn(false, 3);
            this.setVisibleColumn(false, 4);
            this.setVisibleColumn(false, 5);
            this.setVisibleColumn(false, 6);
            this.setVisibleColumn(false, 7);
            this.setVisibleColumn(false, 8);
        }

        RoleSnapshot session = this.panel.monitor.getBroker().getSession();
        if(session != null) {
            // The flags default to true. When the company flag is off, columns 3 and 4 are removed
            // from both menus and hidden, and this happens even if saved widths would show them.
            // The new layout is then written back.
            if(!session.getFlag("mon_device_info_plus_company", true)) {
                this.tableConfig.getColumnsInMenu()[3] = false;
                this.tableConfig.getColumnsInMenu()[4] = false;
                this.tableConfig.getColumnsInMenuCopy()[3] = false;
                this.tableConfig.getColumnsInMenuCopy()[4] = false;
                this.setVisibleColumn(false, 3);
                this.setVisibleColumn(false, 4);
                this.writePropertiesWidthColumns();
            }

            // In the same way, when the auto flag is off, columns 5 to 8 are removed from both
            // menus, hidden and saved.
            if(!session.getFlag("mon_device_info_plus_auto", true)) {
                this.tableConfig.getColumnsInMenu()[5] = false;
                this.tableConfig.getColumnsInMenu()[6] = false;
                this.tableConfig.getColumnsInMenu()[7] = false;
                this.tableConfig.getColumnsInMenu()[8] = false;
                this.tableConfig.getColumnsInMenuCopy()[5] = false;
                this.tableConfig.getColumnsInMenuCopy()[6] = false;
                this.tableConfig.getColumnsInMenuCopy()[7] = false;
                this.tableConfig.getColumnsInMenuCopy()[8] = false;
                this.setVisibleColumn(false, 5);
                this.setVisibleColumn(false, 6);
                this.setVisibleColumn(false, 7);
                this.setVisibleColumn(false, 8);
                this.writePropertiesWidthColumns();
            }
        }

    }

    @Override
    public boolean popupTrigger(MouseEvent event) {
        if(super.popupTrigger(event)) {
            // The panel's shared popup menu is placed 2 pixels right of and below the pointer.
            this.panel.popupMenu.show(this, event.getX() + 2, event.getY() + 2);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        super.mouseClicked(event);
        // a double click opens the selected device's data in the second tab
        if(event.getClickCount() == 2) {
            Object selectedRow = this.getModel().getDataSelectedRow();
            // The row must be a non-empty Object[] whose first element is the Integer device id.
            // Any other row is ignored.
            if(selectedRow != null && selectedRow instanceof Object[] && ((Object[])selectedRow).length > 0 && ((Object[])selectedRow)[0] instanceof Integer) {
                // The detail tab is selected before the cache check. A device with incomplete
                // cached data therefore switches tabs without loading anything.
                this.panel.tabs.setSelectedIndex(1);
                int deviceId = ((Integer)((Object[])selectedRow)[0]).intValue();
                BReport06[] reports06 = (BReport06[])this.panel.report06ByDevice.get(Integer.valueOf(deviceId));
                BDeviceFuelSetting fuelSetting = (BDeviceFuelSetting)this.panel.fuelSettingByDevice.get(Integer.valueOf(deviceId));
                BReport02[] reports02 = (BReport02[])this.panel.report02ByDevice.get(Integer.valueOf(deviceId));
                // All three cache entries must be non-null. The detail panel then receives them as
                // {deviceId, reports06, fuelSetting, reports02} in place of a selection list.
                if(reports06 != null && fuelSetting != null && reports02 != null) {
                    this.panel.detailPanel.load(this.panel.dateFrom, this.panel.dateTo, new Object[]{Integer.valueOf(deviceId), reports06, fuelSetting, reports02});
                    this.panel.isLoaded();
                }
            }
        }

    }
}
