/*
 * Unsigned number field that, after the base correction, empties the panel's entryField21 whenever
 * its own text is non-empty; it does nothing while entryField21 is null.
 */
package gts.common.catalog2;

import gts.client.swing.gfield.GNumberUnsignedField;

class ResetNumberFieldG extends GNumberUnsignedField {
   ResetNumberFieldG(DeviceSettingsPanel3 panel, boolean empty) {
      this.panel = panel;
      super(empty);
   }

   @Override
   protected void correct() {
      super.correct();

      if ((panel.entryField21 != null) && !getText().isEmpty()) {
         panel.entryField21.setText("");
      }
   }

   final DeviceSettingsPanel3 panel;
}
