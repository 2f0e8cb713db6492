package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

/**
 * Table for report 07_00 with grouped column headers.
 */
class Report07_00Table extends ReportTable4{
	final Report07_00Panel owner;
	
	Report07_00Table(Report07_00Panel parentComponent, String name, GTableConfig tableConfig, GTableModel model){
		super(name, tableConfig, model);
		owner=parentComponent;
	}
	
	@Override
	protected void initializeColumns(){
		// The base columns must exist first, since the groups below look them up by index.
		super.initializeColumns();

		// Columns 0–2 form the first group; columns 9 and 10 stay outside every group.
		GTableColumnGroup column = new GTableColumnGroup(187);

		column.add(columnModel.getColumn(0));
		column.add(columnModel.getColumn(1));
		column.add(columnModel.getColumn(2));

		tableHeaderGroupable.addGroup(column);

		// Two neighbouring groups, 3–5 and 6–8, share the same caption.
		GTableColumnGroup column1 = new GTableColumnGroup(186);

		column1.add(columnModel.getColumn(3));
		column1.add(columnModel.getColumn(4));
		column1.add(columnModel.getColumn(5));

		tableHeaderGroupable.addGroup(column1);

		GTableColumnGroup column2 = new GTableColumnGroup(186);

		column2.add(columnModel.getColumn(6));
		column2.add(columnModel.getColumn(7));
		column2.add(columnModel.getColumn(8));

		tableHeaderGroupable.addGroup(column2);

		// Columns 11–31 go under one caption; changing the model's column count means moving these
		// indexes.
		GTableColumnGroup column3 = new GTableColumnGroup(285);

		column3.add(columnModel.getColumn(11));
		column3.add(columnModel.getColumn(12));
		column3.add(columnModel.getColumn(13));
		column3.add(columnModel.getColumn(14));
		column3.add(columnModel.getColumn(15));
		column3.add(columnModel.getColumn(16));
		column3.add(columnModel.getColumn(17));
		column3.add(columnModel.getColumn(18));
		column3.add(columnModel.getColumn(19));
		column3.add(columnModel.getColumn(20));
		column3.add(columnModel.getColumn(21));
		column3.add(columnModel.getColumn(22));
		column3.add(columnModel.getColumn(23));
		column3.add(columnModel.getColumn(24));
		column3.add(columnModel.getColumn(25));
		column3.add(columnModel.getColumn(26));
		column3.add(columnModel.getColumn(27));
		column3.add(columnModel.getColumn(28));
		column3.add(columnModel.getColumn(29));
		column3.add(columnModel.getColumn(30));
		column3.add(columnModel.getColumn(31));

		tableHeaderGroupable.addGroup(column3);

		// The last two columns, 32 and 33, form their own group.
		GTableColumnGroup column4 = new GTableColumnGroup(286);

		column4.add(columnModel.getColumn(32));
		column4.add(columnModel.getColumn(33));

		tableHeaderGroupable.addGroup(column4);
	}
	
	@Override
	public boolean popupTrigger(MouseEvent e) {
		// The menu opens 2 px off the cursor, and only when the base class reports a popup
		// trigger.
		if (super.popupTrigger(e)) {
			owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
			return true;
		}

		return false;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
	}
}
