/*
 * Unsigned number field that runs its normal correction and then, if its text ends up empty, also
 * clears the owner panel's unsignedFloatField9 and floatField9.
 */
package gts.common.catalog2;

import gts.client.swing.gfield.GNumberUnsignedField;

class ResettingUnsignedField extends GNumberUnsignedField {
	final DeviceSettingsPanel3 owner;
	
	ResettingUnsignedField (DeviceSettingsPanel3 owner, boolean empty) {
		this.owner = owner;
		super(empty);
	}
	
	@Override
	protected void correct() {
		super.correct();
		if (getText().isEmpty ()) {
			owner.unsignedFloatField9.setText ("");
			owner.floatField9.setText ("");
		}
	}
}
