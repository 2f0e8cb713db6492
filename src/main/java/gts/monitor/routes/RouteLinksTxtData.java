package gts.monitor.routes;

import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.device.DeviceList;
import gts.common.routes.RouteItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The device links of all routes as rows for the text export: No., link id, route id, device
 * group, device, IMEI, plate number, serial number, automatic schedules, device id and group id.
 * Columns without data give an empty cell.
 */
class RouteLinksTxtData extends AbstractTableModel {

   private static final int COLUMN_COUNT = 12;

   final DeviceList devices;
   final List<RouteItem> items;

   RouteLinksTxtData(final DeviceList devices, final List<RouteItem> items) {
      this.devices = devices;
      // The list is copied, so later changes to the caller's list do not change this model's rows
      // or row count.
      this.items = new ArrayList<RouteItem>(items);
   }

   @Override
   public int getRowCount() {
      return this.items.size();
   }

   @Override
   public int getColumnCount() {
      return COLUMN_COUNT;
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex) {
      RouteItem item = this.items.get(rowIndex);
      // A device is looked up only when a device list exists and the link's device id is positive.
      // Otherwise every device column of the row is empty.
      Device device = this.devices != null && item.deviceId > 0 ? this.devices.getDevice(item.deviceId) : null;
      Object value = null;
      switch (columnIndex) {
      case 0:
         // Numbering starts at 1, so row index 0 shows as 1.
         value = rowIndex + 1;
         break;
      case 1:
         value = item.id;
         break;
      case 2:
         value = item.routeId;
         break;
      case 3:
         // The device's group, or the linked group when the link names no device.
         DeviceGroup group = device != null ? device.getGroup() : (this.devices != null && item.deviceGroupId > 0 ? this.devices.getGroup(item.deviceGroupId) : null);
         value = group != null ? group.getName() : null;
         break;
      case 4:
         value = device != null ? device.getName() : null;
         break;
      case 5:
         value = device != null ? device.getImei() : null;
         break;
      case 6:
         if (device != null && device.getRecord().isAuto() && device.getRecord().getAutoInfo() != null) {
            value = device.getRecord().getAutoInfo().autoGovNumber;
         }
         break;
      case 7:
         if (device != null && device.getRecord().isAuto() && device.getRecord().getAutoInfo() != null) {
            value = device.getRecord().getAutoInfo().autoSerialNumber;
         }
         break;
      case 8:
         // Links with automatic schedules show string 32. All others get an empty cell.
         value = item.autoSchedules ? UIManager.getStrings().get(32) : null;
         break;
      case 9:
         value = item.deviceId;
         break;
      case 10:
         value = item.deviceGroupId;
         break;
      default:
         break;
      }
      // Any column without a case, and any null value, becomes an empty string, so the export
      // never receives null.
      return value != null ? value : "";
   }
}
