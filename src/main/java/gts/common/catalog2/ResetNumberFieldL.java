/*
 * Unsigned number field that, after the base correction, clears both unsignedFloatField5 and
 * floatField5 on the panel whenever its own text ends up empty.
 */
package gts.common.catalog2;

import gts.client.swing.gfield.GNumberUnsignedField;

class ResetNumberFieldL extends GNumberUnsignedField {
   ResetNumberFieldL(DeviceSettingsPanel3 panel, boolean empty) {
      this.panel = panel;
      super(empty);
   }

   @Override
   protected void correct() {
      super.correct();

      if (getText().isEmpty()) {
         panel.unsignedFloatField5.setText("");
         panel.floatField5.setText("");
      }
   }

   final DeviceSettingsPanel3 panel;
}
