/*
 * Time header editor for column 11 of Report04_2Table; it hides the sign combo box after the base
 * class builds its components.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableHeaderCellTimeEditor;

class Report04_2TimeHeaderEditorFirst extends GTableHeaderCellTimeEditor {
	final Report04_2Table owner;

	Report04_2TimeHeaderEditorFirst(final Report04_2Table owner) {
		this.owner = owner;
		super();
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		signCBox.setVisible(false);
	}

}
