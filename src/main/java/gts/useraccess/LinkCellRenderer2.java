/*
 * Cell renderer for the device link table that blanks column 13 for links whose device has a
 * protocol id other than 20. This matches the rule under which UserDeviceLinkTableModel leaves
 * that column uneditable. Every other cell goes to the default rendering with its real value, and
 * so does column 13 for protocol 20 or for a device not found.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.device.Device2;
import gts.common.account.DeviceLinkSnapshot;

import java.awt.Component;

import javax.swing.JTable;

public class LinkCellRenderer2
    extends GTableCellRendererDefault {

  /**
   * Supplies devicesById, used to find each row's device.
   */
  final UserDevicesPanelBase panel;

  public LinkCellRenderer2(final UserDevicesPanelBase panel, final int[] toCenter) {
    this.panel = panel;
    super(toCenter);
  }

  public LinkCellRenderer2(final UserDevicesPanelBase panel) {
    super();
    this.panel = panel;
  }

  @Override
  public Component getTableCellRendererComponent(final JTable table, final Object value,
                                                 final boolean isSelected, final boolean hasFocus,
                                                 final int rowIndex, final int columnIndex) {
    Component c = null;
    switch (columnIndex) {
      case 13: {
        final Object rowObject = ((GTableModel)table.getModel()).getFilteredDataList().get(rowIndex);
        if (rowObject != null && rowObject instanceof DeviceLinkSnapshot) {
          final Device2 device = ((Device2)panel.devicesById.get(((DeviceLinkSnapshot)
              rowObject).getDeviceId()));
          if (device != null && device.getProtocolId() != 20) {
            // Renders with a null value through the superclass overload that takes an extra true
            // argument, so the stored setting is not shown.
            c = super.getTableCellRendererComponent(table, null, isSelected, hasFocus,
                                                    rowIndex, columnIndex, true);
          }
        }
      }
    }
    // c is still null for any column but 13 and for rows that fail the checks above.
    if (c == null) {
      c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex,
                                              columnIndex);
    }
    return c;
  }
}
