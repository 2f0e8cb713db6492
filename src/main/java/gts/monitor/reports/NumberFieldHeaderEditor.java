/*
 * Header cell editor for a Report30Table column that puts a GNumberField in as its text field,
 * then adds the clear button.
 */
package gts.monitor.reports;

import gts.client.swing.gfield.GNumberField;
import gts.client.swing.gtable.GTableHeaderCellTextFieldEditor;

class NumberFieldHeaderEditor extends GTableHeaderCellTextFieldEditor {

	final Report30Table owner;

	NumberFieldHeaderEditor(Report30Table owner) {
		this.owner = owner;
		super();
	}

	protected void createComponents() {
		textField = new GNumberField(null, true, -1, Integer.valueOf(1000000));
		createClearBtn();
	}
}
