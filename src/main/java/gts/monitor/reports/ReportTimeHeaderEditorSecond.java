package gts.monitor.reports;

import gts.client.swing.gtable.GTableHeaderCellTimeEditor;

/**
 * Time editor for column 7 of the report 04_3 table, with signCBox hidden.
 */
class ReportTimeHeaderEditorSecond extends GTableHeaderCellTimeEditor {
	final CounterHeaderReportTable owner;

	ReportTimeHeaderEditorSecond(final CounterHeaderReportTable owner) {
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
