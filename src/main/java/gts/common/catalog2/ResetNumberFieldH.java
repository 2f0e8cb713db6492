/*
 * Unsigned number field that, after the base correction, empties the panel's entryField22 whenever
 * its own text is non-empty; it does nothing while entryField22 is null.
 */
package gts.common.catalog2;

import gts.client.swing.gfield.GNumberUnsignedField;

class ResetNumberFieldH extends GNumberUnsignedField {
   ResetNumberFieldH(DeviceSettingsPanel3 panel, boolean empty) {
      this.panel = panel;
      super(empty);
   }

   @Override
   protected void correct() {
      super.correct();

      if ((panel.entryField22 != null) && !getText().isEmpty()) {
         panel.entryField22.setText("");
      }
   }

   final DeviceSettingsPanel3 panel;
}
