package gts.monitor.reports;

import gts.client.swing.gtable.GTableHeaderCellTimeEditor;

/**
 * Time editor for column 3 of the report 04_3 table, with signCBox hidden.
 */
class ReportTimeHeaderEditor extends GTableHeaderCellTimeEditor {
	final CounterHeaderReportTable owner;

	ReportTimeHeaderEditor(final CounterHeaderReportTable owner) {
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
