/*
 * Unsigned number field that runs the base correction first. If its own text is then empty, it
 * also clears the panel's unsignedFloatField16 and floatField16, so all three stay blank together.
 */
package gts.common.catalog2;

import gts.client.swing.gfield.GNumberUnsignedField;

@SuppressWarnings("serial")
class EmptyResetFieldD
extends GNumberUnsignedField {
    
    /**
     * Ссылка на внешний класс
     */
    final DeviceSettingsPanel3 panel;
    
    
    EmptyResetFieldD(DeviceSettingsPanel3 _panel, boolean empty) {
        this.panel = _panel;
        super(empty);
    }

    @Override
    protected void correct() {
        super.correct();
        if (getText().isEmpty()) {
            panel.unsignedFloatField16.setText("");
            panel.floatField16.setText("");
        }
    }
}
