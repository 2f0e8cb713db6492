/*
 * Unsigned number field that, after the base correction, empties the panel's entryField23 whenever
 * its own text is non-empty; it does nothing while entryField23 is null.
 */
package gts.common.catalog2;

import gts.client.swing.gfield.GNumberUnsignedField;

class ResetNumberFieldI extends GNumberUnsignedField {
   ResetNumberFieldI(DeviceSettingsPanel3 panel, boolean empty) {
      this.panel = panel;
      super(empty);
   }

   @Override
   protected void correct() {
      super.correct();

      if ((panel.entryField23 != null) && !getText().isEmpty()) {
         panel.entryField23.setText("");
      }
   }

   final DeviceSettingsPanel3 panel;
}
