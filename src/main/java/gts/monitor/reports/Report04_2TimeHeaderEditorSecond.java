/*
 * Time header editor for column 15 of Report04_2Table; it hides the sign combo box once the base
 * class has built its components.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableHeaderCellTimeEditor;

class Report04_2TimeHeaderEditorSecond extends GTableHeaderCellTimeEditor {
	final Report04_2Table owner;

	Report04_2TimeHeaderEditorSecond(final Report04_2Table owner) {
		this.owner = owner;
		super();
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		signCBox.setVisible(false);
	}

}
