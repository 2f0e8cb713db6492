/*
 * Route report table that groups its 34 columns under shared header captions and opens the panel's
 * popup menu on a popup trigger. Columns 9 and 10 are left outside every group.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class Report07_00Table extends ReportTable4{
	final Report07_00Panel owner;
	
	Report07_00Table(Report07_00Panel parentComponent, String name, GTableConfig tableConfig, GTableModel model){
		super(name, tableConfig, model);
		owner=parentComponent;
	}
	
	@Override
	protected void initializeColumns(){
		super.initializeColumns();

		// Groups 0–2 under caption 187; the numbers passed to GTableColumnGroup are used as given.
		GTableColumnGroup routeColumns = new GTableColumnGroup(187);

		routeColumns.add(columnModel.getColumn(0));
		routeColumns.add(columnModel.getColumn(1));
		routeColumns.add(columnModel.getColumn(2));

		tableHeaderGroupable.addGroup(routeColumns);

		// Columns 3–5 and 6–8 form two separate groups that share caption 186.
		GTableColumnGroup deviceColumns = new GTableColumnGroup(186);

		deviceColumns.add(columnModel.getColumn(3));
		deviceColumns.add(columnModel.getColumn(4));
		deviceColumns.add(columnModel.getColumn(5));

		tableHeaderGroupable.addGroup(deviceColumns);

		GTableColumnGroup deviceDayColumns = new GTableColumnGroup(186);

		deviceDayColumns.add(columnModel.getColumn(6));
		deviceDayColumns.add(columnModel.getColumn(7));
		deviceDayColumns.add(columnModel.getColumn(8));

		tableHeaderGroupable.addGroup(deviceDayColumns);

		// Columns 11–31 go under one caption; changing the model's routeColumns count means moving these
		// indexes.
		GTableColumnGroup tripColumns = new GTableColumnGroup(285);

		tripColumns.add(columnModel.getColumn(11));
		tripColumns.add(columnModel.getColumn(12));
		tripColumns.add(columnModel.getColumn(13));
		tripColumns.add(columnModel.getColumn(14));
		tripColumns.add(columnModel.getColumn(15));
		tripColumns.add(columnModel.getColumn(16));
		tripColumns.add(columnModel.getColumn(17));
		tripColumns.add(columnModel.getColumn(18));
		tripColumns.add(columnModel.getColumn(19));
		tripColumns.add(columnModel.getColumn(20));
		tripColumns.add(columnModel.getColumn(21));
		tripColumns.add(columnModel.getColumn(22));
		tripColumns.add(columnModel.getColumn(23));
		tripColumns.add(columnModel.getColumn(24));
		tripColumns.add(columnModel.getColumn(25));
		tripColumns.add(columnModel.getColumn(26));
		tripColumns.add(columnModel.getColumn(27));
		tripColumns.add(columnModel.getColumn(28));
		tripColumns.add(columnModel.getColumn(29));
		tripColumns.add(columnModel.getColumn(30));
		tripColumns.add(columnModel.getColumn(31));

		tableHeaderGroupable.addGroup(tripColumns);

		// The last two columns, 32 and 33, form the final group; a model with fewer columns would
		// make these lookups fail.
		GTableColumnGroup passengerColumns = new GTableColumnGroup(286);

		passengerColumns.add(columnModel.getColumn(32));
		passengerColumns.add(columnModel.getColumn(33));

		tableHeaderGroupable.addGroup(passengerColumns);
	}
	
	@Override
	public boolean popupTrigger(MouseEvent e) {
		if (super.popupTrigger(e)) {
			// The popup opens 2 pixels from the click point.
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
