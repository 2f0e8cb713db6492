/*
 * Builds a form for one route-schedule link. The schedule, device and catalog objects are filled
 * from getSource(), but the period always comes from the edited record. toRecord() turns the
 * controls back into a RouteRecord, and each catalog combo carries a blank placeholder, so an
 * unknown or missing object id reads back as 0. On OK the record goes to the broker from a GThread
 * while the controls are disabled, and only a reply of type 1 closes the dialog and refreshes the
 * panel's selected device links.
 */
package gts.monitor.routes;

import gts.broker.BMessage;
import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GThread;
import gts.client.swing.gcombo.GComboBox;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.catalog.ComboItem;
import gts.common.device.Device;
import gts.common.routes.RouteEventType;
import gts.common.routes.RouteRecord;
import app.monitor.DeviceSelector;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Edits a link of a device to a route schedule: schedule, device, monitored object, executors and
 * the period. A new link (id 0) takes its values from the previous link when one is given, else
 * starts on the selected date. OK sends the link and reloads the links of the open tabs.
 */
class RouteEditDialog extends GDialogPanel implements ActionListener {

   final String title;
   final List schedules;
   final RouteRecord record;
   final RouteRecord prevRecord;
   final Date selectedDate;
   final RouteListPanel context;
   Device selectedDevice;
   private GComboBox scheduleCombo;
   private JLabel deviceLabel;
   private GButton selectDeviceButton;
   private GComboBox monitorCombo;
   private GComboBox executor0Combo;
   private GComboBox executor1Combo;
   private JSpinner addTimeSpinner;
   private JSpinner removeTimeSpinner;
   private GCheckBox noRemoveTimeCheck;
   private GButton okButton;
   private GButton cancelButton;

   RouteEditDialog(String title, List schedules, RouteRecord record, RouteRecord prevRecord, Date selectedDate, RouteListPanel context) {
      this.title = title;
      // A null schedule list becomes an empty one, so the combo and the selection loop need no
      // null checks; toRecord then returns null and OK does nothing.
      this.schedules = schedules != null ? schedules : new ArrayList();
      this.record = record;
      this.prevRecord = prevRecord;
      this.selectedDate = selectedDate;
      this.context = context;
      super(new GridBagLayout(), false);
      createComponents();
      layoutComponents();
   }

   /** The frame the dialog opens over. */
   protected JFrame getOwnerFrame() {
      return UIManager.mainFrame;
   }

   /** The values the dialog starts from: the edited link, or for a new one the previous link. */
   private RouteRecord getSource() {
      // Example: record.id 0 with a prevRecord fills the form with the previous link's schedule,
      // device and objects, while record.id 12 ignores prevRecord.
      return this.record.id == 0 && this.prevRecord != null ? this.prevRecord : this.record;
   }

   private static GComboBox objectCombo(List objects, int selectedId) {
      List items = new ArrayList();
      // The blank first item stands for "none" (id 0).
      items.add(new ComboItem());
      if (objects != null) {
         items.addAll(objects);
      }
      GComboBox combo = new GComboBox(items);
      combo.setSelectedIndex(0);
      // The loop starts at 1 to skip the placeholder and does not stop at a match, so the last
      // item with selectedId wins; index 0 stays selected when nothing matches, e.g. for
      // selectedId 0 or an object no longer in the list.
      for (int i = 1; i < items.size(); i++) {
         if (items.get(i) instanceof ComboItem && ((ComboItem)items.get(i)).id == selectedId) {
            combo.setSelectedIndex(i);
         }
      }
      return combo;
   }

   @Override
   protected void createComponents() {
      super.createComponents();
      RouteRecord source = getSource();
      this.scheduleCombo = new GComboBox(this.schedules);
      for (Object schedule : this.schedules) {
         // Every schedule must be a RouteEventType or this cast throws; the last schedule whose id
         // equals source.routeScheduleId is selected, otherwise the combo keeps the selection it
         // had when built.
         if (((RouteEventType)schedule).id == source.routeScheduleId) {
            this.scheduleCombo.setSelectedItem(schedule);
         }
      }
      this.selectedDevice = source.deviceId > 0 ? this.context.getMonitor().getDevices().getDevice(source.deviceId) : null;
      this.deviceLabel = GLabel.newInstance(this.selectedDevice != null ? this.selectedDevice.getName() : "");
      this.selectDeviceButton = GButton.newInstance("...", UIManager.getStrings().get(1704), this, null, false);
      this.monitorCombo = objectCombo(this.context.getMonitor().getCatalogData().getPrimaryObjectList(), source.monitorObjectId);
      this.executor0Combo = objectCombo(this.context.getMonitor().getCatalogData().getSecondaryObjectList(), source.executorObjectId0);
      this.executor1Combo = objectCombo(this.context.getMonitor().getCatalogData().getSecondaryObjectList(), source.executorObjectId1);
      Date start;
      // An existing link, or a new one that already carries an addTime, starts from that time;
      // only a new link with addTime 0 falls through to the start of the day.
      if (this.record.id > 0 || this.record.addTime > 0) {
         start = CommonUtils.decodeDate(this.record.addTime);
      } else {
         // A new link starts at the beginning of the selected day (today without one).
         Calendar c = Calendar.getInstance();
         c.setTime(this.selectedDate != null ? this.selectedDate : new Date());
         c.set(Calendar.HOUR_OF_DAY, 0);
         c.set(Calendar.MINUTE, 0);
         c.set(Calendar.SECOND, 0);
         c.set(Calendar.MILLISECOND, 0);
         start = c.getTime();
      }
      this.addTimeSpinner = new JSpinner(new SpinnerDateModel(start, null, null, Calendar.MINUTE));
      this.addTimeSpinner.setEditor(new JSpinner.DateEditor(this.addTimeSpinner, "dd.MM.yyyy HH:mm"));
      // With no stored end the spinner starts at the start time and is disabled while the box
      // below is checked, so a removeTime of 0 reads back unchanged unless the user unchecks the
      // box.
      this.removeTimeSpinner = new JSpinner(new SpinnerDateModel(this.record.removeTime > 0 ? CommonUtils.decodeDate(this.record.removeTime) : start, null, null, Calendar.MINUTE));
      this.removeTimeSpinner.setEditor(new JSpinner.DateEditor(this.removeTimeSpinner, "dd.MM.yyyy HH:mm"));
      this.noRemoveTimeCheck = new GCheckBox(UIManager.getStrings().get(2159), this.record.removeTime == 0);
      // Registering the box routes its clicks to actionPerformed, which enables the spinner only
      // while the box is unchecked.
      this.noRemoveTimeCheck.addActionListener(this);
      this.removeTimeSpinner.setEnabled(this.record.removeTime != 0);
      this.okButton = GButton.newInstanceOK(this);
      this.cancelButton = GButton.newInstanceCancel(this);
   }

   @Override
   protected void layoutComponents() {
      super.layoutComponents();
      GridBagConstraints c = new GridBagConstraints();
      c.gridy = 0;
      c.insets = new Insets(5, 5, 0, 5);
      c.anchor = GridBagConstraints.LINE_START;
      // Each addRow call fills one grid row and advances gridy, so rows appear in call order and
      // the buttons land on the row after the remove time.
      addRow(c, 2153, this.scheduleCombo, null);
      addRow(c, 1704, this.deviceLabel, this.selectDeviceButton);
      addRow(c, 2154, this.monitorCombo, null);
      addRow(c, 2155, this.executor0Combo, null);
      addRow(c, 2156, this.executor1Combo, null);
      addRow(c, 2157, this.addTimeSpinner, null);
      addRow(c, 2158, this.removeTimeSpinner, this.noRemoveTimeCheck);
      c.gridx = 0;
      c.gridwidth = 3;
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.LINE_END;
      // As in the link dialog, OK is pushed left of Cancel by Cancel's width plus 10 px; gridwidth
      // 3 spans the caption, control and extra columns.
      c.insets = new Insets(10, 5, 10, 15 + this.cancelButton.getPreferredSize().width);
      this.add(this.okButton, c);
      c.insets = new Insets(10, 5, 10, 5);
      this.add(this.cancelButton, c);
   }

   /**
    * Resets gridx, weight and fill on every call, so settings from the previous row cannot leak;
    * only the control column takes spare width (weightx 1), and an extra such as the device button
    * or the no-end box goes in the third column.
    */
   private void addRow(GridBagConstraints c, int captionId, java.awt.Component control, java.awt.Component extra) {
      c.gridx = 0;
      c.weightx = 0.0D;
      c.fill = GridBagConstraints.NONE;
      this.add(GLabel.newInstance(UIManager.getStrings().get(captionId)), c);
      c.gridx++;
      c.weightx = 1.0D;
      c.fill = GridBagConstraints.HORIZONTAL;
      this.add(control, c);
      if (extra != null) {
         c.gridx++;
         c.weightx = 0.0D;
         c.fill = GridBagConstraints.NONE;
         this.add(extra, c);
      }
      c.gridy++;
   }

   public String showDialog() {
      return super.showDialog(getOwnerFrame(), UIManager.getImages().get("images/route_.png"), this.title);
   }

   private static int selectedId(GComboBox combo) {
      // A null selection or a non-ComboItem item gives 0, the same id the blank placeholder
      // carries.
      return combo.getSelectedItem() instanceof ComboItem ? ((ComboItem)combo.getSelectedItem()).id : 0;
   }

   /**
    * The link as the controls describe it, or null when no schedule is chosen.
    */
   RouteRecord toRecord() {
      if (!(this.scheduleCombo.getSelectedItem() instanceof RouteEventType)) {
         return null;
      }
      // Fields the form does not show, such as id, keep what record.copy() gives them, so an
      // existing link is sent with its own id.
      RouteRecord result = this.record.copy();
      result.routeScheduleId = ((RouteEventType)this.scheduleCombo.getSelectedItem()).id;
      result.deviceId = this.selectedDevice != null ? this.selectedDevice.getId() : 0;
      result.monitorObjectId = selectedId(this.monitorCombo);
      result.executorObjectId0 = selectedId(this.executor0Combo);
      result.executorObjectId1 = selectedId(this.executor1Combo);
      result.addTime = CommonUtils.encodeDate((Date)this.addTimeSpinner.getValue());
      // A checked box stores 0, the no-end value, whatever the disabled spinner still shows.
      result.removeTime = this.noRemoveTimeCheck.isSelected() ? 0 : CommonUtils.encodeDate((Date)this.removeTimeSpinner.getValue());
      return result;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if (e.getSource().equals(this.okButton)) {
         final RouteRecord link = toRecord();
         if (link == null) {
            // With no schedule chosen the click is ignored and the dialog stays open.
            return;
         }
         new GThread() {
            @Override
            public void beforeRun() {
               super.beforeRun();
               // Controls stay disabled while the request is out, which keeps a second OK from
               // sending the link twice.
               disableControls();
            }

            @Override
            public void run() {
               super.run();
               BMessage response = context.getMonitor().getBroker().send(link.toRequest());
               // Only a reply of type 1 closes the dialog; otherwise it stays open to retry.
               if (response != null && response.type == 1) {
                  hideDialog("ACTION_OK");
                  // The dialog is hidden before the links are reloaded, so the reload runs on this
                  // worker thread after the close.
                  context.refreshSelectedDeviceLinks(false);
               }
            }

            @Override
            public void afterRun() {
               super.afterRun();
               enableControls();
            }
         };
      } else if (e.getSource().equals(this.cancelButton)) {
         hideDialog("ACTION_CANCEL");
      } else if (e.getSource().equals(this.noRemoveTimeCheck)) {
         this.removeTimeSpinner.setEnabled(!this.noRemoveTimeCheck.isSelected());
      } else if (e.getSource().equals(this.selectDeviceButton)) {
         DeviceSelector selector = this.context.getMonitor().getTrackerControl();
         if (selector != null) {
            selector.selectIdsInMode(this.selectedDevice != null ? new int[]{this.selectedDevice.getId()} : null, -1);
            String action = selector.showInMode(0);
            if (action != null && action.equals("ACTION_OK")) {
               List devices = selector.getSelection(-1);
               // Unlike the device link dialog, picking a device here changes no other control;
               // the last of several selected devices is kept and an empty selection clears the
               // device.
               this.selectedDevice = !devices.isEmpty() ? (Device)devices.get(devices.size() - 1) : null;
               this.deviceLabel.setText(this.selectedDevice != null ? this.selectedDevice.getName() : "");
            }
         }
      }
   }
}
