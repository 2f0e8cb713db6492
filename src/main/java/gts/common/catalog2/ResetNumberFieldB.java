/*
 * Unsigned number field that, after the base correction, clears both unsignedFloatField2 and
 * floatField2 on the panel whenever its own text ends up empty.
 */
package gts.common.catalog2;

import gts.client.swing.gfield.GNumberUnsignedField;

class ResetNumberFieldB extends GNumberUnsignedField {
   ResetNumberFieldB(DeviceSettingsPanel3 panel, boolean empty) {
      this.panel = panel;
      super(empty);
   }

   @Override
   protected void correct() {
      super.correct();

      if (getText().isEmpty()) {
         panel.unsignedFloatField2.setText("");
         panel.floatField2.setText("");
      }
   }

   final DeviceSettingsPanel3 panel;
}
