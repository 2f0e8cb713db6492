/*
 * Header time editor for Report_22Panel tables that hides the base editor's day control once
 * createComponents has built it.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableHeaderCellTimeEditor;

class TimeHeaderEditor2 extends GTableHeaderCellTimeEditor {

	final Report_22Panel owner;

	public TimeHeaderEditor2(Report_22Panel owner) {
		this.owner = owner;
		super();
	}

	public TimeHeaderEditor2(Report_22Panel owner, int[] columnIndexes) {
		super(columnIndexes);
		this.owner = owner;
	}

	@Override
	protected void createComponents() {
		super.createComponents();

		this.dayC.setVisible(false);
	}
}
