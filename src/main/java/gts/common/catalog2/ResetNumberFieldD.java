/*
 * Unsigned number field that, after the base correction, empties the panel's entryField24 whenever
 * its own text is non-empty; it does nothing while entryField24 is null.
 */
package gts.common.catalog2;

import gts.client.swing.gfield.GNumberUnsignedField;

class ResetNumberFieldD extends GNumberUnsignedField {
   ResetNumberFieldD(DeviceSettingsPanel3 panel, boolean empty) {
      this.panel = panel;
      super(empty);
   }

   @Override
   protected void correct() {
      super.correct();

      if ((panel.entryField24 != null) && !getText().isEmpty()) {
         panel.entryField24.setText("");
      }
   }

   final DeviceSettingsPanel3 panel;
}
