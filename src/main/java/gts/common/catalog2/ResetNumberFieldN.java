/*
 * Unsigned number field that, after the base correction, clears both unsignedFloatField7 and
 * floatField7 on the panel whenever its own text ends up empty.
 */
package gts.common.catalog2;

import gts.client.swing.gfield.GNumberUnsignedField;

class ResetNumberFieldN extends GNumberUnsignedField {
   ResetNumberFieldN(DeviceSettingsPanel3 panel, boolean empty) {
      this.panel = panel;
      super(empty);
   }

   @Override
   protected void correct() {
      super.correct();

      if (getText().isEmpty()) {
         panel.unsignedFloatField7.setText("");
         panel.floatField7.setText("");
      }
   }

   final DeviceSettingsPanel3 panel;
}
