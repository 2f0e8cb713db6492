/*
 * Unsigned number field that, after the base correction, clears both unsignedFloatField20 and
 * floatField20 on the panel whenever its own text ends up empty.
 */
package gts.common.catalog2;

import gts.client.swing.gfield.GNumberUnsignedField;

class ResetNumberFieldC extends GNumberUnsignedField {
   ResetNumberFieldC(DeviceSettingsPanel3 panel, boolean empty) {
      this.panel = panel;
      super(empty);
   }

   @Override
   protected void correct() {
      super.correct();

      if (getText().isEmpty()) {
         panel.unsignedFloatField20.setText("");
         panel.floatField20.setText("");
      }
   }

   final DeviceSettingsPanel3 panel;
}
