/*
 * Turns BReport15_3 records into table cells. Each record ties a device and its group to a zones
 * profile, zone and counter, with a count and durations. getValue resolves the display names
 * through the report adapter, keeping the last device and device group in fields so repeated reads
 * of one row reuse them. getValueAt fetches the record from the filtered list, passes it through
 * getValue and formats by column, with column 0 turned into a 1-based row number.
 */
package gts.monitor.reports;

import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport15_3;
import gts.broker.zones.BCounter;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;

public class Report_15_3_TM extends ReportTM {
  /**
   * Last device resolved, kept while successive calls carry the same deviceId; it stays null, and
   * so is fetched again, when the lookup fails.
   */
  private BDevice device;
  /**
   * Last device group resolved, reused on the same terms as device.
   */
  private BDeviceGroup deviceGroup;

  public Report_15_3_TM() {
    super(UIManager.getStrings().get(761).split("::"));
  }

  @Override
  public Object getValue(Object object, int columnIndex) {
    if (object == null) {
      return null;
    }

    if (object instanceof SummaryRow) {
      return object;
    }

    Object value = null;
    if (object instanceof gts.broker.reports.BReport15_3) {
      BReport15_3 elem = (BReport15_3) object;

      // A new lookup happens only when the cache is empty or the row names a different device, so
      // reading all nine columns of one row costs one device lookup.
      if (device == null || device.id != elem.deviceId) {
        device = getReportAdapter() != null ?
            getReportAdapter().getDeviceById(elem.deviceId) : null;
      }
      if (deviceGroup == null || deviceGroup.id != elem.deviceGroupId) {
        deviceGroup = getReportAdapter() != null ?
            getReportAdapter().getDeviceGroupById(elem.deviceGroupId) : null;
      }
      // Profile, zone and counter are not cached and are fetched again on every call.
      BZonesProfile zonesProfile = getReportAdapter() != null ?
          getReportAdapter().getZonesProfileById(elem.zonesProfileId) : null;
      BZone zone = getReportAdapter() != null ?
          getReportAdapter().getZoneById(elem.zoneId) : null;
      BCounter counter = getReportAdapter() != null ?
          getReportAdapter().getCounterById(elem.counterId) : null;

      switch (columnIndex) {
        case 0: {
          // Non-null placeholder; getValueAt puts the 1-based row number here.
          value = 0;
          break;
        }
        case 1:
          value = device != null ? device.name : "";
          break;
        case 2:
          value = deviceGroup != null ? deviceGroup.name : "";
          break;
        case 3:
          value = zonesProfile != null ? zonesProfile.name : "";
          break;
        case 4:
          value = zone != null ? zone.name : "";
          break;
        case 5:
          value = counter != null ? counter.name : "";
          break;
        case 6:
          value = elem.count;
          break;
        case 7:
          value = elem.duration;
          break;
        case 8:
          value = elem.durationAvg;
          break;
      }
    }

    return value;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object value = null;

    try {
      // An index outside the filtered list is swallowed, giving an empty cell.
      value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
    } catch (IndexOutOfBoundsException e) {
    }

    if (value == null || value instanceof SummaryRow) {
      return value != null ? value : "";
    } else {
      switch (columnIndex) {
        case 0: {
          value = rowIndex + 1;
          break;
        }
        case 6:
          // Only the count is hidden at zero; the name columns pass through unchanged.
          value = (Integer) value > 0 ? (Integer) value : "";
          break;
        case 7:
        case 8:
          // Total and average durations use the configured report time format.
          value =
              CommonUtils.formatDuration((Integer) value, UIManager
                  .getReportFormatTime());
          break;
      }

      return value != null ? value : "";
    }
  }
}
