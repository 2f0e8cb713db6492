/*
 * Header time editor for report 31. After the default components are built, it hides the sign
 * selector and the day and hour fields, leaving the remaining time fields.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableHeaderCellTimeEditor;

/**
 * Класс предназначен для редактирования времени.
 */
class Report31TimeEditor extends GTableHeaderCellTimeEditor {
	
	protected void createComponents() {
		super.createComponents();
		
		signCBox.setVisible( false);
		dayC.setVisible( false);	
		hourC.setVisible( false);
		
	}
	

	Report31TimeEditor(
			Report31Table2 outerTable) {
		this.outerTable = outerTable;
		super();
	}

	final Report31Table2 outerTable;
}
