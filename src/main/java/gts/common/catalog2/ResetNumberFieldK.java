/*
 * Unsigned number field that, after the base correction, clears both unsignedFloatField4 and
 * floatField4 on the panel whenever its own text ends up empty.
 */
package gts.common.catalog2;

import gts.client.swing.gfield.GNumberUnsignedField;

class ResetNumberFieldK extends GNumberUnsignedField {
   ResetNumberFieldK(DeviceSettingsPanel3 panel, boolean empty) {
      this.panel = panel;
      super(empty);
   }

   @Override
   protected void correct() {
      super.correct();

      if (getText().isEmpty()) {
         panel.unsignedFloatField4.setText("");
         panel.floatField4.setText("");
      }
   }

   final DeviceSettingsPanel3 panel;
}
