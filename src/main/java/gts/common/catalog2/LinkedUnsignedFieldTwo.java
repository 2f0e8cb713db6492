/*
 * An unsigned number field tied to a DeviceSettingsPanel3: when its text is empty after the base
 * correction, it also clears that panel's unsignedFloatField10 and floatField10.
 */
package gts.common.catalog2;

import gts.client.swing.gfield.GNumberUnsignedField;

@SuppressWarnings("serial")
class LinkedUnsignedFieldTwo extends GNumberUnsignedField {
	
	final DeviceSettingsPanel3 dsp;
	
	LinkedUnsignedFieldTwo(DeviceSettingsPanel3 dsp, boolean empty) {
		
		
		this.dsp = dsp;
		super(empty);
	}
	
	@Override
	protected void correct() {
		
		super.correct();
		
		if (getText().isEmpty()) {
			dsp.unsignedFloatField10.setText("");
			dsp.floatField10.setText("");
		}
	}
}
