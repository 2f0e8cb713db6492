/*
 * Unsigned number field that runs the base correction first. If its own text is then empty, it
 * also clears the panel's unsignedFloatField13 and floatField13, so all three stay blank together.
 */
package gts.common.catalog2;

import gts.client.swing.gfield.GNumberUnsignedField;

class EmptyResetFieldA
extends GNumberUnsignedField {
    
    /**
     * Ссылка на внешний класс
     */
    final DeviceSettingsPanel3 panel;
    
    
    EmptyResetFieldA(DeviceSettingsPanel3 _panel, boolean empty) {
        this.panel = _panel;
        super(empty);
    }

    @Override
    protected void correct() {
        super.correct();
        if (getText().isEmpty()) {
            panel.unsignedFloatField13.setText("");
            panel.floatField13.setText("");
        }
    }
}
