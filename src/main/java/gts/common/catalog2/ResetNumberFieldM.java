/*
 * Unsigned number field that, after the base correction, clears both unsignedFloatField6 and
 * floatField6 on the panel whenever its own text ends up empty.
 */
package gts.common.catalog2;

import gts.client.swing.gfield.GNumberUnsignedField;

class ResetNumberFieldM extends GNumberUnsignedField {
   ResetNumberFieldM(DeviceSettingsPanel3 panel, boolean empty) {
      this.panel = panel;
      super(empty);
   }

   @Override
   protected void correct() {
      super.correct();

      if (getText().isEmpty()) {
         panel.unsignedFloatField6.setText("");
         panel.floatField6.setText("");
      }
   }

   final DeviceSettingsPanel3 panel;
}
