/*
 * Unsigned number field that, after the base correction, clears both unsignedFloatField19 and
 * floatField19 on the panel whenever its own text ends up empty.
 */
package gts.common.catalog2;

import gts.client.swing.gfield.GNumberUnsignedField;

class ResetNumberFieldA extends GNumberUnsignedField {
   ResetNumberFieldA(DeviceSettingsPanel3 panel, boolean empty) {
      this.panel = panel;
      super(empty);
   }

   @Override
   protected void correct() {
      super.correct();

      if (getText().isEmpty()) {
         panel.unsignedFloatField19.setText("");
         panel.floatField19.setText("");
      }
   }

   final DeviceSettingsPanel3 panel;
}
