/*
 * Unsigned number field that, after the base correction, empties the panel's entryField25 whenever
 * its own text is non-empty; it does nothing while entryField25 is null.
 */
package gts.common.catalog2;

import gts.client.swing.gfield.GNumberUnsignedField;

class ResetNumberFieldE extends GNumberUnsignedField {
   ResetNumberFieldE(DeviceSettingsPanel3 panel, boolean empty) {
      this.panel = panel;
      super(empty);
   }

   @Override
   protected void correct() {
      super.correct();

      if ((panel.entryField25 != null) && !getText().isEmpty()) {
         panel.entryField25.setText("");
      }
   }

   final DeviceSettingsPanel3 panel;
}
