package gts.monitor.reports;

import gts.client.swing.gtable.GTableHeaderCellTimeRenderer;

/**
 * Time header renderer of columns 3 and 7 of the report 04_3 table, with signCBox hidden.
 */
class ReportTimeHeaderRenderer extends GTableHeaderCellTimeRenderer {
	final CounterHeaderReportTable owner;

	ReportTimeHeaderRenderer(final CounterHeaderReportTable owner) {
		// Assigned before super() so owner is already set if the superclass constructor calls
		// createComponents.
		this.owner = owner;
		super();
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		// Must run after super.createComponents, which sets up signCBox.
		signCBox.setVisible(false);
	}
}
