/*
 * Header time renderer for Report_22Panel tables that calls the base createComponents first, so
 * that dayC exists, and then hides that day control.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableHeaderCellTimeRenderer;

class TimeHeaderRenderer2 extends GTableHeaderCellTimeRenderer {

	final Report_22Panel owner;

	public TimeHeaderRenderer2(Report_22Panel owner) {
		this.owner = owner;
		super();
	}

	public TimeHeaderRenderer2(Report_22Panel owner, int[] columnIndexes) {
		super(columnIndexes);
		this.owner = owner;
	}

	@Override
	protected void createComponents() {
		super.createComponents();

		this.dayC.setVisible(false);
	}
}
