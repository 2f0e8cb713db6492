/*
 * Header time renderer for report 31. After the default components are built, it hides the sign
 * selector and the day and hour fields, matching Report31TimeEditor.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableHeaderCellTimeRenderer;

/**
 * Класс предназначен для отрисовки времени.
 */
class Report31TimeRenderer extends GTableHeaderCellTimeRenderer {
	
	protected void createComponents() {
		super.createComponents();
		signCBox.setVisible( false);
		
		dayC.setVisible( false);
		hourC.setVisible( false);
	}


	Report31TimeRenderer(
			Report31Table2 outerTable) {
		this.outerTable = outerTable;
		super();
	}

	final Report31Table2 outerTable;
}
