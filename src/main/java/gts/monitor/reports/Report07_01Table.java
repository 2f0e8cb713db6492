package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

/**
 * Table for report 07_01 with grouped column headers.
 */
class Report07_01Table extends ReportTable4{
	final Report07_01Panel owner;
	
	Report07_01Table(Report07_01Panel parentComponent, String name, GTableConfig tableConfig, GTableModel model){
		super(name, tableConfig, model);
		owner=parentComponent;
	}
	
	@Override
	protected void initializeColumns(){
		// The base columns must exist first, since the groups below look them up by index.
		super.initializeColumns();

		GTableColumnGroup column = new GTableColumnGroup(187);

		column.add(columnModel.getColumn(0));
		column.add(columnModel.getColumn(1));
		column.add(columnModel.getColumn(2));

		tableHeaderGroupable.addGroup(column);

		// Group 3–6 has four columns; columns 7 and 8 stay outside every group.
		GTableColumnGroup column1 = new GTableColumnGroup(186);

		column1.add(columnModel.getColumn(3));
		column1.add(columnModel.getColumn(4));
		column1.add(columnModel.getColumn(5));
		column1.add(columnModel.getColumn(6));

		tableHeaderGroupable.addGroup(column1);

		// Columns 9–29 go under one caption; changing the model's column count means moving these
		// indexes.
		GTableColumnGroup column3 = new GTableColumnGroup(285);

		column3.add(columnModel.getColumn(9));
		column3.add(columnModel.getColumn(10));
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

		tableHeaderGroupable.addGroup(column3);

		// The last two columns, 30 and 31, form their own group.
		GTableColumnGroup column4 = new GTableColumnGroup(286);

		column4.add(columnModel.getColumn(30));
		column4.add(columnModel.getColumn(31));

		tableHeaderGroupable.addGroup(column4);
	}
	
	@Override
	public boolean popupTrigger(MouseEvent e) {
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
