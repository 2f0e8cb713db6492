/*
 * Unsigned number field that, after the base correction, clears both unsignedFloatField3 and
 * floatField3 on the panel whenever its own text ends up empty.
 */
package gts.common.catalog2;

import gts.client.swing.gfield.GNumberUnsignedField;

class ResetNumberFieldJ extends GNumberUnsignedField {
   ResetNumberFieldJ(DeviceSettingsPanel3 panel, boolean empty) {
      this.panel = panel;
      super(empty);
   }

   @Override
   protected void correct() {
      super.correct();

      if (getText().isEmpty()) {
         panel.unsignedFloatField3.setText("");
         panel.floatField3.setText("");
      }
   }

   final DeviceSettingsPanel3 panel;
}
