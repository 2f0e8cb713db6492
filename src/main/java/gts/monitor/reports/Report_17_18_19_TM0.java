/*
 * Turns BReport17 sensor records into table cells. getValue resolves the record's device sensor
 * through the report adapter, keeping the last one in a field. From it, getValue derives the
 * sensor group and sensor names, the interval bounds, the min, average and max values, the on and
 * off labels, and the on and off times. getValueAt fetches the record from the filtered list,
 * passes it through getValue and formats numbers and durations. Cells that come back null,
 * including the numeric ones of boolean sensors, show as empty strings.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogSensorGroupLocale;
import gts.broker.catalogs.BCatalogSensorLocale;
import gts.broker.devices.BDeviceSensor;
import gts.broker.reports.BReport17;
import gts.common.CommonUtils;
import gts.common.UIManager;

public class Report_17_18_19_TM0 extends ReportTM {
  /**
   * Last sensor resolved; reused while successive calls carry the same deviceSensorId, so reading
   * every column of one row needs a single lookup.
   */
  private BDeviceSensor deviceSensor;

  public Report_17_18_19_TM0() {
    // Column titles come from localized string 770, split on "::".
    super(UIManager.getStrings().get(770).split("::"));
  }

  @Override
  public Object getValue(Object object, int columnIndex) {
    // Anything other than a BReport17, summary rows included, yields null and so an empty cell.
    if (object == null || !(object instanceof BReport17)) {
      return null;
    }

    Object ret = null;

    BReport17 elem = (BReport17)object;

    switch (columnIndex) {
      case 0: {
        // The sensor is fetched again only when the cache is empty or the row names a different
        // sensor id.
        if (deviceSensor == null || deviceSensor.id != elem.deviceSensorId) {
          deviceSensor = getReportAdapter().getDeviceSensorById(elem.deviceSensorId);
        }
        // The group name takes three lookups: the sensor, then the catalog sensor locale keyed by
        // its internalName, then the group locale keyed by catalogSensorGroupId. A miss at any
        // step gives null.
        BCatalogSensorLocale catalogSensorLocale = deviceSensor != null ?
            getReportAdapter().getCatalogSensorLocaleById(deviceSensor.internalName) : null;
        BCatalogSensorGroupLocale catalogSensorGroupLocale = catalogSensorLocale != null ?
            getReportAdapter().getCatalogSensorGroupLocaleById(catalogSensorLocale.
            catalogSensorGroupId) : null;
        ret = catalogSensorGroupLocale != null ? catalogSensorGroupLocale.name : null;
        break;
      }

      case 1: {
        if (deviceSensor == null || deviceSensor.id != elem.deviceSensorId) {
          deviceSensor = getReportAdapter().getDeviceSensorById(elem.deviceSensorId);
        }

        ret = deviceSensor != null ?  deviceSensor.name  : null;
        break;
      }

      case 2: {
        if (deviceSensor == null || deviceSensor.id != elem.deviceSensorId) {
          deviceSensor = getReportAdapter().getDeviceSensorById(elem.deviceSensorId);
        }

        // Interval bounds apply only to non-boolean sensors; for a boolean sensor this is null and
        // the cell is blank.
        ret = deviceSensor != null && !deviceSensor.isBool ? Double.valueOf(deviceSensor.
            intervalLow) : null;
        break;
      }

      case 3: {
        if (deviceSensor == null || deviceSensor.id != elem.deviceSensorId) {
          deviceSensor = getReportAdapter().getDeviceSensorById(elem.deviceSensorId);
        }

        ret = deviceSensor != null && !deviceSensor.isBool ? Double.valueOf(deviceSensor.
            intervalHigh) : null;
        break;
      }

      case 4: {
        if (deviceSensor == null || deviceSensor.id != elem.deviceSensorId) {
          deviceSensor = getReportAdapter().getDeviceSensorById(elem.deviceSensorId);
        }

        // Measured minimum, average and maximum follow the same rule: boxed as Double for numeric
        // sensors and null for boolean ones.
        ret = deviceSensor != null && !deviceSensor.isBool ? Double.valueOf(elem.valueMin) : null;
        break;
      }

      case 5: {
        if (deviceSensor == null || deviceSensor.id != elem.deviceSensorId) {
          deviceSensor = getReportAdapter().getDeviceSensorById(elem.deviceSensorId);
        }

        ret = deviceSensor != null && !deviceSensor.isBool ? Double.valueOf(elem.valueAvg) : null;
        break;
      }

      case 6: {
        if (deviceSensor == null || deviceSensor.id != elem.deviceSensorId) {
          deviceSensor = getReportAdapter().getDeviceSensorById(elem.deviceSensorId);
        }

        ret = deviceSensor != null && !deviceSensor.isBool ? Double.valueOf(elem.valueMax) : null;
        break;
      }

      case 7: {
        if (deviceSensor == null || deviceSensor.id != elem.deviceSensorId) {
          deviceSensor = getReportAdapter().getDeviceSensorById(elem.deviceSensorId);
        }

        // Label for the on state; the matching time is in column 8.
        ret = deviceSensor != null ?  deviceSensor.nameOn  : null;
        break;
      }

      case 8: {
        // The on-time needs no sensor lookup; getValueAt later prints it as a duration.
        ret = elem.timeOn;
        break;
      }

      case 9: {
        if (deviceSensor == null || deviceSensor.id != elem.deviceSensorId) {
          deviceSensor = getReportAdapter().getDeviceSensorById(elem.deviceSensorId);
        }

        ret = deviceSensor != null ?  deviceSensor.nameOff  : null;
        break;
      }

      case 10: {
        ret = elem.timeOff;
        break;
      }
    }

    return ret;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object value = null;

    try {
      value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
    } catch (IndexOutOfBoundsException e) {
    }

    // Only non-null values are formatted; the name and label columns pass through as they are.
    if (value != null) {
      switch (columnIndex) {
        case 2:
        case 3: {
          // Interval bounds always use two decimals.
          value = UIManager.twoDecimalFormat.format((Double)value);
          break;
        }
        case 4:
        case 5:
        case 6: {
          // Measured values use the number of decimals set by the report 17 accuracy property,
          // which selects an entry of decimalFormats by index.
          value = UIManager.decimalFormats[UIManager.
              getPropReport17AccuracyNumber()]
              .format((Double)value);
          break;
        }
        case 8:
        case 10: {
          // The on and off times are shown in the configured report time format.
          value = CommonUtils.formatDuration((Integer)value, UIManager.
              getReportFormatTime());
          break;
        }
      }
    }

    // Unknown rows, non-report objects and values left null for boolean sensors all end up as "".
    return value != null ? value : "";
  }
}
