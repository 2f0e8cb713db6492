/*
 * Builds a form that links a route item to one device or to one device group. It fills the form
 * from the item's deviceId, deviceGroupId and autoSchedules. The user can pick a device through
 * the monitor's device selector or clear it. Choosing a device disables the group combo and
 * clearing it enables the combo again, so the group is editable only while no device is chosen. OK
 * hands the whole dialog, whose fields are package-visible, to SaveRouteThread4, and Cancel closes
 * it.
 */
package gts.monitor.routes;

import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.gcombo.GComboBox;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.routes.RouteItem;
import app.monitor.DeviceSelector;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

/**
 * Edits a link of a device, or of a device group when no device is chosen, to a route. OK saves
 * it through SaveRouteThread4.
 */
class RouteDeviceLinkDialog extends GDialogPanel implements ActionListener {

   final String title;
   final RouteItem routeInfo;
   final RouteListPanel context;
   Device selectedDevice;
   GComboBox deviceCombo;
   GCheckBox autoSchedulesCheck;
   private JLabel deviceLabel;
   private GButton selectDeviceButton;
   private GButton clearDeviceButton;
   private GButton okButton;
   private GButton cancelButton;

   RouteDeviceLinkDialog(final String title, final RouteItem routeInfo, final RouteListPanel context) {
      this.title = title;
      this.routeInfo = routeInfo;
      this.context = context;
      // A deviceId of 0 or below means no device is linked, so selectedDevice stays null and the
      // group combo starts enabled; it must be set before createComponents, which reads it for the
      // label and the combo state.
      this.selectedDevice = routeInfo.deviceId > 0 ? context.getMonitor().getDevices().getDevice(routeInfo.deviceId) : null;
      super(new GridBagLayout(), false);
      createComponents();
      layoutComponents();
   }

   @Override
   protected void createComponents() {
      super.createComponents();
      this.deviceLabel = GLabel.newInstance(this.selectedDevice != null ? this.selectedDevice.getName() : "");
      this.selectDeviceButton = GButton.newInstance("...", UIManager.getStrings().get(1704), this, null, false);
      this.clearDeviceButton = GButton.newInstance("X", null, this, null, false);
      // The first item, a group with id 0, stands for "no group".
      List groups = new ArrayList();
      groups.add(new DeviceGroup());
      groups.addAll(this.context.getMonitor().getDevices().getGroupList());
      this.deviceCombo = new GComboBox(groups);
      // Index 0 is the default, so a deviceGroupId matching no group shows the placeholder; the
      // loop does not stop at a match, so with duplicate ids the last one wins. Example:
      // deviceGroupId 7 with groups [placeholder, id 3, id 7] selects index 2.
      this.deviceCombo.setSelectedIndex(0);
      for (int i = 0; i < groups.size(); i++) {
         if (((DeviceGroup)groups.get(i)).getId() == this.routeInfo.deviceGroupId) {
            this.deviceCombo.setSelectedIndex(i);
         }
      }
      this.deviceCombo.setEnabled(this.selectedDevice == null);
      this.autoSchedulesCheck = new GCheckBox(UIManager.getStrings().get(1706), this.routeInfo.autoSchedules);
      this.okButton = GButton.newInstanceOK(this);
      this.cancelButton = GButton.newInstanceCancel(this);
   }

   @Override
   protected void layoutComponents() {
      super.layoutComponents();
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.insets = new Insets(5, 5, 0, 5);
      c.anchor = GridBagConstraints.LINE_START;
      this.add(GLabel.newInstance(UIManager.getStrings().get(1704)), c);
      c.gridx++;
      c.weightx = 1.0D;
      c.fill = GridBagConstraints.HORIZONTAL;
      this.add(this.deviceLabel, c);
      c.gridx++;
      c.weightx = 0.0D;
      c.fill = GridBagConstraints.NONE;
      this.add(this.selectDeviceButton, c);
      c.gridx++;
      this.add(this.clearDeviceButton, c);
      c.gridx = 0;
      c.gridy++;
      this.add(GLabel.newInstance(UIManager.getStrings().get(1705)), c);
      c.gridx++;
      c.gridwidth = 3;
      c.fill = GridBagConstraints.HORIZONTAL;
      this.add(this.deviceCombo, c);
      c.gridx = 0;
      c.gridy++;
      c.gridwidth = 4;
      this.add(this.autoSchedulesCheck, c);
      c.gridy++;
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.LINE_END;
      // OK and Cancel share one cell anchored at its end; the OK button's right inset of 15 plus
      // Cancel's width places it just left of Cancel. Example: Cancel 80 px wide gives OK an inset
      // of 95, so Cancel covers 5 to 85 px from the edge with a 10 px gap before OK.
      c.insets = new Insets(10, 5, 10, 15 + this.cancelButton.getPreferredSize().width);
      this.add(this.okButton, c);
      c.insets = new Insets(10, 5, 10, 5);
      this.add(this.cancelButton, c);
   }

   public String showRouteDialog() {
      return super.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/route_.png"), this.title);
   }

   private void setDevice(Device device) {
      this.selectedDevice = device;
      this.deviceLabel.setText(device != null ? device.getName() : "");
      // A link names either a device or a group.
      this.deviceCombo.setEnabled(device == null);
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if (e.getSource().equals(this.okButton)) {
         // The dialog is neither checked nor closed here; the thread receives the dialog itself.
         new SaveRouteThread4(this);
      } else if (e.getSource().equals(this.cancelButton)) {
         hideDialog("ACTION_CANCEL");
      } else if (e.getSource().equals(this.clearDeviceButton)) {
         setDevice(null);
      } else if (e.getSource().equals(this.selectDeviceButton)) {
         DeviceSelector selector = this.context.getMonitor().getTrackerControl();
         if (selector != null) {
            // The current device, if any, is preselected, and only an "ACTION_OK" result from the
            // selector changes the link.
            selector.selectIdsInMode(this.selectedDevice != null ? new int[]{this.selectedDevice.getId()} : null, -1);
            String action = selector.showInMode(0);
            if (action != null && action.equals("ACTION_OK")) {
               List devices = selector.getSelection(-1);
               // Only the last selected device is kept, e.g. the third of three; an empty
               // selection clears the device through setDevice, which re-enables the group combo.
               setDevice(!devices.isEmpty() ? (Device)devices.get(devices.size() - 1) : null);
            }
         }
      }
   }
}
