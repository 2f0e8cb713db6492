/*
 * Time header renderer shared by columns 11 and 15 of Report04_2Table; it hides the sign combo box
 * once the base components exist.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableHeaderCellTimeRenderer;

class Report04_2TimeHeaderRenderer extends GTableHeaderCellTimeRenderer {
	final Report04_2Table owner;

	Report04_2TimeHeaderRenderer(final Report04_2Table owner) {
		this.owner = owner;
		super();
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		signCBox.setVisible(false);
	}
}
