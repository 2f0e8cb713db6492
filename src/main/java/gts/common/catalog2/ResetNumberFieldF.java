/*
 * Unsigned number field that, after the base correction, empties the panel's entryField26 whenever
 * its own text is non-empty; it does nothing while entryField26 is null.
 */
package gts.common.catalog2;

import gts.client.swing.gfield.GNumberUnsignedField;

class ResetNumberFieldF extends GNumberUnsignedField {
   ResetNumberFieldF(DeviceSettingsPanel3 panel, boolean empty) {
      this.panel = panel;
      super(empty);
   }

   @Override
   protected void correct() {
      super.correct();

      if ((panel.entryField26 != null) && !getText().isEmpty()) {
         panel.entryField26.setText("");
      }
   }

   final DeviceSettingsPanel3 panel;
}
