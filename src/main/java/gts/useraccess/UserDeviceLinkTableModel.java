/*
 * Table model for the selected user's device links, where each row is a DeviceLinkSnapshot.
 * Columns show the linked device's owners, identity and type, the link's setting flags and its
 * payment fields. Device data is looked up per row in the panel's devicesById and user tree. Edits
 * are not applied here: setValueAt starts one background task per column, and that task sends the
 * change through the panel's session and reloads the tables. Whether a cell can be edited depends
 * on the panel's add group button, the device protocol and the link's payment flags.
 */
package gts.useraccess;

import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.device.Device2;
import gts.common.device.DeviceGroup;
import gts.common.catalog2.UserNode;
import gts.common.account.DeviceLinkSnapshot;

class UserDeviceLinkTableModel
    extends GTableModel {

  /**
   * Owning panel: it supplies devicesById, the user and device lookups, and the add group button
   * that gates editing.
   */
  final UserDevicesPanelBase panel;

  public UserDeviceLinkTableModel(final UserDevicesPanelBase panel, final String[] columnNames) {
    this.panel = panel;
    super(columnNames);
  }

  @Override
  public Object getValue(final Object rowObject, final int columnIndex) {
    Object value = null;
    if (rowObject != null && rowObject instanceof DeviceLinkSnapshot) {
      final DeviceLinkSnapshot link = (DeviceLinkSnapshot)rowObject;
      // device is null when the link's device id is not in devicesById; columns 2 to 7 then show
      // an empty string.
      final Device2 device = (Device2)panel.devicesById.get(link.getDeviceId());
      switch (columnIndex) {
        case 1: {
          // Column 1 walks two levels up the user tree, from the device's manager to that
          // manager's parent, and shows the parent's name.
          UserNode value_ = panel.findUser(device.getManagerId());
          value_ = ((value_ != null) ? panel.findUser(value_.getInfo().getParentId()) : null);
          value = (((value_ != null) ? value_.getName() : ""));
          break;
        }
        case 2: {
          UserNode value_ = ((device != null) ? panel.findUser(device.getManagerId()) : null);
          value = (((value_ != null) ? value_.getName() : ""));
          break;
        }
        case 3: {
          // Looks up the device's own id through findDevice and shows the resulting DeviceGroup's
          // name.
          DeviceGroup value_ = ((device != null) ? panel.findDevice(device.getId()) : null);
          value = (((value_ != null) ? value_.getName() : ""));
          break;
        }
        case 4: {
          value = (((device != null) ? device.getName() : ""));
          break;
        }
        case 5: {
          value = (((device != null) ? device.getImei() : ""));
          break;
        }
        case 6: {
          value = (((device != null) ? device.getProtocolName() : ""));
          break;
        }
        case 7: {
          // Builds the text from UI string 32 plus string 37, 38 or 39 for regional types 1 to 3.
          // Any other regional type keeps only string 32, and non-regional devices show an empty
          // string.
          String type = "";
          if (device != null && device.isRegional()) {
            type += UIManager.getStrings().get(Integer.valueOf(32));
            switch (device.getRegionalType()) {
              case 1:
                type += UIManager.getStrings().get(Integer.valueOf(37));
                break;
              case 2:
                type += UIManager.getStrings().get(Integer.valueOf(38));
                break;
              case 3:
                type += UIManager.getStrings().get(Integer.valueOf(39));
                break;
            }
          }
          value = ((device != null && device.isRegional()) ? type : "");
          break;
        }
        // Columns 8 to 12 show settings 2, 0, 1, 3 and 4 with a default of true; column 13 shows
        // setting 5 with a default of false.
        case 8: {
          value = Boolean.valueOf(link.getSetting(2, true));
          break;
        }
        case 9: {
          value = Boolean.valueOf(link.getSetting(0, true));
          break;
        }
        case 10: {
          value = Boolean.valueOf(link.getSetting(1, true));
          break;
        }
        case 11: {
          value = Boolean.valueOf(link.getSetting(3, true));
          break;
        }
        case 12: {
          value = Boolean.valueOf(link.getSetting(4, true));
          break;
        }
        case 13: {
          value = Boolean.valueOf(link.getSetting(5, false));
          break;
        }
        // Column 14 uses the date-time format, while payment dates in columns 18 to 20 use the
        // date format. A missing date gives null, which getValueAt turns into an empty string.
        case 14: {
          value = (((link.getAccessTo() != null) ? new GDateTimeComboBoxItem(link.getAccessTo(),
              UIManager.dateTimeFormat) : null));
          break;
        }
        case 15: {
          value = Boolean.valueOf(link.isPayment());
          break;
        }
        case 16: {
          value = Boolean.valueOf(link.isPaymentSIMSupport());
          break;
        }
        case 17: {
          // A price of zero or below shows as blank; for example, 0.0 gives null and then an empty
          // string.
          value = (link.getPaymentPrice() > 0.0D ? Double.valueOf(link.getPaymentPrice()) : null);
          break;
        }
        case 18: {
          value = ((link.getPaymentFrom() != null) ? new GDateTimeComboBoxItem(link.getPaymentFrom(),
              UIManager.dateFormat) : null);
          break;
        }
        case 19: {
          value = ((link.getPaymentTo() != null) ? new GDateTimeComboBoxItem(link.getPaymentTo(),
              UIManager.dateFormat) : null);
          break;
        }
        case 20: {
          value = (((link.getPaymentSIMSupportTo() != null) ?
                    new GDateTimeComboBoxItem(link.getPaymentSIMSupportTo(), UIManager.dateFormat) :
                    null));
          break;
        }
      }
    }
    return value;
  }

  @Override
  public Object getValueAt(final int rowIndex, final int columnIndex) {
    Object value = null;
    // A row index past the filtered list leaves value null instead of throwing.
    try {
      value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
    }
    catch (final IndexOutOfBoundsException ex) {
    }
    switch (columnIndex) {
      case 0: {
        // Column 0 is always the 1-based row number, even when the row's data could not be read;
        // for example, row 0 shows "1".
        value = String.valueOf(rowIndex + 1);
        break;
      }
    }
    // Null becomes an empty string, so the table never receives null from this model.
    return ((value != null) ? value : "");
  }

  @Override
  public boolean isCellEditable(final int rowIndex, final int columnIndex) {
    // While the panel's add group button is disabled, no cell is editable.
    if (!panel.addGroupButton.isEnabled()) {
      return false;
    }
    Device2 device = null;
    DeviceLinkSnapshot link = null;
    try {
      final Object rowObj = getFilteredDataList().get(rowIndex);
      if (rowObj instanceof DeviceLinkSnapshot) {
        link = (DeviceLinkSnapshot)rowObj;
        device = (Device2)panel.devicesById.get(link.getDeviceId());
      }
    }
    catch (final IndexOutOfBoundsException ex) {
    }
    // Columns 8 to 15 are editable, except that 13 needs a device with protocol id 20. Columns 16
    // to 19 need the link's payment flag, and column 20 needs both payment and payment SIM
    // support. Example: column 17 on a link with payment off returns false.
    return ((columnIndex >= 8 && columnIndex <= 15) &&
            (columnIndex != 13 || (device != null && device.getProtocolId() == 20))) ||
                   ((columnIndex >= 16 && columnIndex <= 19) && link != null && link.isPayment()) ||
                   (columnIndex == 20 && link != null && link.isPayment() && link.isPaymentSIMSupport());
  }

  @Override
  public void setValueAt(final Object value, final int rowIndex, final int columnIndex) {
    DeviceLinkSnapshot link = null;
    try {
      link = (DeviceLinkSnapshot)getFilteredDataList().get(rowIndex);
    }
    catch (final IndexOutOfBoundsException ex) {
    }
    // A row past the filtered list leaves link null, and the edit is dropped.
    if (link == null) {
      return;
    }
    final DeviceLinkSnapshot _link = link;
    // Each column maps to one task that updates the link and reloads in the background; columns 8,
    // 9 and 10 go to the tasks for settings 2, 0 and 1, matching getValue. The task is only
    // constructed here and not kept.
    switch (columnIndex) {
      case 8: {
        new ToggleFlag2Task(this, _link, value);
        break;
      }
      case 9: {
        new ToggleFlag0Task(this, _link, value);
        break;
      }
      case 10: {
        new ToggleFlag1Task(this, _link, value);
        break;
      }
      case 11: {
        new ToggleFlag3Task(this, _link, value);
        break;
      }
      case 12: {
        new ToggleFlag4Task(this, _link, value);
        break;
      }
      case 13: {
        new ToggleFlag5Task(this, _link, value);
        break;
      }
      case 14: {
        new DateChangeTask(this, value, _link);
        break;
      }
      case 15: {
        new SetPaymentTask(this, _link, value);
        break;
      }
      case 16: {
        new SetAvFlagTask(this, _link, value);
        break;
      }
      // The raw cell value is passed on: SetPaymentPriceTask parses it, and the date tasks for
      // columns 18 to 20 convert it and skip unchanged dates.
      case 17: {
        new SetPaymentPriceTask(this, _link, value);
        break;
      }
      case 18: {
        new SetPaymentFromTask(this, value, _link);
        break;
      }
      case 19: {
        new SetPaymentToTask(this, value, _link);
        break;
      }
      case 20: {
        new SetPaymentSIMSupportToTask(this, value, _link);
        break;
      }
    }
  }

  @Override
  public int getCellBackgroundType(final int rowIndex, final int columnIndex) {
    // Payment columns 16 to 20 that cannot be edited get type 2, for example column 18 on a link
    // without payment. Other cells from column 15 on get 0, and columns below 15 use the
    // superclass type.
    if ((columnIndex >= 16 && columnIndex <= 20) && !isCellEditable(rowIndex, columnIndex)) {
      return 2;
    }
    else if (columnIndex >= 15) {
      return 0;
    }
    return super.getCellBackgroundType(rowIndex, columnIndex);
  }
}
