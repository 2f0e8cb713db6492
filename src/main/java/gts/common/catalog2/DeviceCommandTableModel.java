/*
 * Table model that turns each BDeviceCommandTask row into four display columns. Column 0 is the
 * command name, looked up through the panel's controller, and column 1 is an enabled or disabled
 * string. Column 2 is the decoded and formatted start time. Column 3 is the task type name plus,
 * for types 2 and 3, the chosen options decoded from the task's setting strings. getValueAt reads
 * rows from the filtered data list and shows every null result as an empty string.
 */
package gts.common.catalog2;

import gts.broker.devices.BDeviceCommandTask;
import gts.client.swing.gcombo.GCheckComboBoxItem;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.Command;

class DeviceCommandTableModel extends GTableModel {
   final DeviceCommandTasksPanel panel;

   public DeviceCommandTableModel(DeviceCommandTasksPanel panel, String[] columns) {
      this.panel = panel;
      super(columns);
   }

   @Override
   public Object getValue(Object model, int column) {
      Object res = null;

      // The instanceof test is already false for null, so null rows and rows of any other class
      // both give null, which getValueAt shows as "".
      if ((model == null) || !(model instanceof BDeviceCommandTask)) {
         return res;
      }

      BDeviceCommandTask t = (BDeviceCommandTask) model;
      Command c;

      switch (column) {
      case 0:
         // The cell stays null when the controller knows no command with this id.
         c = panel.controller.getCommand(t.deviceCommandId);

         if (c != null) {
            res = c.getName();
         }

         break;

      case 1:
         // Picks string 32 when the task's enable flag is set and string 33 otherwise.
         res = t.enable ? UIManager.getStrings().get(32) : UIManager.getStrings()
            .get(33);

         break;

      case 2:
         res = CommonUtils.formatDate(CommonUtils.decodeDate(t.startTime));

         break;

      case 3:

         StringBuilder sb = new StringBuilder();
         // t.type is used directly as an index into taskTypeItems, so it must lie within that
         // array.
         sb.append(panel.taskTypeItems[t.type].getValue());

         int[] idxs;

         switch (t.type) {
         case 2:

            if ((t.setting != null) && (t.setting.length >= 1)) {
               // Setting 0 holds '!'-separated integer indexes after any double quotes are
               // stripped; e.g. "\"1!3\"" becomes {1, 3}, which the check-combo item names from
               // type2Names/type2Values and which is appended in parentheses; any part that is not
               // an integer throws NumberFormatException.
               String[] ss = t.setting[0].replaceAll("\"", "").split("!");
               idxs = new int[ss.length];

               for (int i = 0; i < idxs.length; i++) {
                  idxs[i] = Integer.parseInt(ss[i]);
               }

               GCheckComboBoxItem cbi = new GCheckComboBoxItem(idxs);
               cbi.setNameItems(panel.type2Names, panel.type2Values);
               sb.append(" ").append("(").append(cbi.toString()).append(")");
            }

            break;

         case 3:

            if (t.setting != null) {
               // Type 3 may carry two setting strings; each is decoded only when present and
               // non-blank, and each adds its own parenthesized group, so a type 3 task can show
               // zero, one or two groups.
               if ((t.setting.length >= 1) &&
                  t.setting[0] != null && !t.setting[0].trim().isEmpty()
                   ) {
                  String[] ss = t.setting[0].replaceAll("\"", "").split("!");
                  idxs = new int[ss.length];

                  for (int i = 0; i < idxs.length; i++) {
                     idxs[i] = Integer.parseInt(ss[i]);
                  }

                  GCheckComboBoxItem cbi = new GCheckComboBoxItem(idxs);
                  cbi.setNameItems(panel.type3Names, panel.type3Values);
                  sb.append(" ").append("(").append(cbi.toString()).append(")");
               }

               if ((t.setting.length >= 2) &&
                  t.setting[1] != null && !t.setting[1].trim().isEmpty()
                   ) {
                  String[] ss = t.setting[1].replaceAll("\"", "").split("!");
                  idxs = new int[ss.length];

                  for (int i = 0; i < idxs.length; i++) {
                     idxs[i] = Integer.parseInt(ss[i]);
                  }

                  GCheckComboBoxItem cbi = new GCheckComboBoxItem(idxs);
                  // The second group is named from the static type3ExtraNames list, with no value
                  // list.
                  cbi.setNameItems(DeviceCommandTasksPanel.type3ExtraNames, null);
                  sb.append(" ").append("(").append(cbi.toString()).append(")");
               }
            }

            break;
         }

         res = sb.toString();

         break;
      }

      return res;
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex) {
      Object model = null;

      try {
         // A row index past the end of the filtered list is caught here and shown as an empty
         // cell.
         model = getValue(getFilteredDataList().get(rowIndex), columnIndex);
      } catch (IndexOutOfBoundsException exc) {
      }

      return (model != null) ? model : "";
   }
}
