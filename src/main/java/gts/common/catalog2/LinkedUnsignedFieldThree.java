/*
 * An unsigned number field tied to a DeviceSettingsPanel3: when its text is empty after the base
 * correction, it also clears that panel's unsignedFloatField11 and floatField11.
 */
package gts.common.catalog2;

import gts.client.swing.gfield.GNumberUnsignedField;

@SuppressWarnings("serial")
class LinkedUnsignedFieldThree extends GNumberUnsignedField {
	
	final DeviceSettingsPanel3 dsp;
	
	LinkedUnsignedFieldThree(DeviceSettingsPanel3 dsp, boolean empty) {
		
		
		this.dsp = dsp;
		super(empty);
	}
	
	@Override
	protected void correct() {
		
		super.correct();
		
		if (getText().isEmpty()) {
			dsp.unsignedFloatField11.setText("");
			dsp.floatField11.setText("");
		}
	}
}
