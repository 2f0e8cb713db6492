/*
 * Header cell renderer for a Report30Table column that puts a GNumberField in as its text field,
 * then adds the clear button.
 */
package gts.monitor.reports;

import gts.client.swing.gfield.GNumberField;
import gts.client.swing.gtable.GTableHeaderCellTextFieldRenderer;

class NumberFieldHeaderRenderer extends GTableHeaderCellTextFieldRenderer {

	final Report30Table owner;

	NumberFieldHeaderRenderer(Report30Table owner) {
		this.owner = owner;
		super();
	}

	protected void createComponents() {
		textField = new GNumberField((String) null, true, -1, Integer.valueOf(1000000));
		createClearBtn();
	}
}
