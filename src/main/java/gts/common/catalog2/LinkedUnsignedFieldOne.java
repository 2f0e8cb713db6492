/*
 * An unsigned number field tied to a DeviceSettingsPanel3: when its text is empty after the base
 * correction, it also clears that panel's unsignedFloatField1 and floatField1.
 */
package gts.common.catalog2;

import gts.client.swing.gfield.GNumberUnsignedField;

@SuppressWarnings("serial")
class LinkedUnsignedFieldOne extends GNumberUnsignedField {
	
	final DeviceSettingsPanel3 dsp;
	
	LinkedUnsignedFieldOne(DeviceSettingsPanel3 dsp, boolean empty) {
		
		
		this.dsp = dsp;
		super(empty);
	}
	
	@Override
	protected void correct() {
		
		super.correct();
		
		if (getText().isEmpty()) {
			dsp.unsignedFloatField1.setText("");
			dsp.floatField1.setText("");
		}
	}
}
