/*
 * Unsigned number field that, after the base correction, clears both unsignedFloatField8 and
 * floatField8 on the panel whenever its own text ends up empty.
 */
package gts.common.catalog2;

import gts.client.swing.gfield.GNumberUnsignedField;

class ResetNumberFieldO extends GNumberUnsignedField {
   ResetNumberFieldO(DeviceSettingsPanel3 panel, boolean empty) {
      this.panel = panel;
      super(empty);
   }

   @Override
   protected void correct() {
      super.correct();

      if (getText().isEmpty()) {
         panel.unsignedFloatField8.setText("");
         panel.floatField8.setText("");
      }
   }

   final DeviceSettingsPanel3 panel;
}
