/*
 * Time header editor for Report31Table that hides the sign, day and hour controls after the parent
 * has built them.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableHeaderCellTimeEditor;

class TimeHeaderEditor extends GTableHeaderCellTimeEditor {

	final Report31Table owner;

	TimeHeaderEditor(Report31Table owner) {
		this.owner = owner;
		super();
	}

	@Override
	protected void createComponents() {
		// The parent must build the controls first, or signCBox, dayC and hourC would not exist
		// yet.
		super.createComponents();
		signCBox.setVisible(false);
		dayC.setVisible(false);
		hourC.setVisible(false);
	}

}
