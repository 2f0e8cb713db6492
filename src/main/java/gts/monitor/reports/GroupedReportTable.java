/*
 * Builds the header of a report table whose columns are bunched under four labelled spans, and
 * opens the owning Report07_02Panel's popup menu when the table recognises a popup gesture. The
 * groups are added only after the superclass has created the columns. The column model must then
 * hold at least 32 columns (indexes 0 to 31). Columns 7 and 8 sit outside every group.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.common.catalog2.DefaultTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

/**
 * 07_02 grouped report table
 * 
 * <p>
 * 
 */
class GroupedReportTable extends DefaultTable {

    final Report07_02Panel owner;

    GroupedReportTable(final Report07_02Panel owner, final String name,
	    final GTableConfig tableConfig, final GTableModel tableModel) {
	// Assigned ahead of super(...) so that owner is already set if the superclass constructor
	// calls an overridden method of this class.
	this.owner = owner;
	super(name, tableConfig, tableModel);
    }

    @Override
    protected void initializeColumns() {
	// Must run first: it fills columnModel, which every getColumn call below reads.
	super.initializeColumns();

	// Each group is built from a number and the columns added to it. An index past the model's
	// column count makes getColumn fail.
	GTableColumnGroup g = new GTableColumnGroup(187);
	g.add(columnModel.getColumn(0));
	g.add(columnModel.getColumn(1));
	g.add(columnModel.getColumn(2));
	tableHeaderGroupable.addGroup(g);

	g = new GTableColumnGroup(186);
	g.add(columnModel.getColumn(3));
	g.add(columnModel.getColumn(4));
	g.add(columnModel.getColumn(5));
	g.add(columnModel.getColumn(6));
	tableHeaderGroupable.addGroup(g);

	// The widest span covers the 21 columns from 9 through 29.
	g = new GTableColumnGroup(285);
	g.add(columnModel.getColumn(9));
	g.add(columnModel.getColumn(10));
	g.add(columnModel.getColumn(11));
	g.add(columnModel.getColumn(12));
	g.add(columnModel.getColumn(13));
	g.add(columnModel.getColumn(14));
	g.add(columnModel.getColumn(15));
	g.add(columnModel.getColumn(16));
	g.add(columnModel.getColumn(17));
	g.add(columnModel.getColumn(18));
	g.add(columnModel.getColumn(19));
	g.add(columnModel.getColumn(20));
	g.add(columnModel.getColumn(21));
	g.add(columnModel.getColumn(22));
	g.add(columnModel.getColumn(23));
	g.add(columnModel.getColumn(24));
	g.add(columnModel.getColumn(25));
	g.add(columnModel.getColumn(26));
	g.add(columnModel.getColumn(27));
	g.add(columnModel.getColumn(28));
	g.add(columnModel.getColumn(29));
	tableHeaderGroupable.addGroup(g);

	g = new GTableColumnGroup(286);
	g.add(columnModel.getColumn(30));
	g.add(columnModel.getColumn(31));
	tableHeaderGroupable.addGroup(g);
    }

    @Override
    public boolean popupTrigger(final MouseEvent e) {
	if (super.popupTrigger(e)) {
	    // The menu opens 2 pixels right of and below the click, in this table's coordinates;
	    // returning true tells the caller the gesture was handled.
	    owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
	    return true;
	} else {
	    return false;
	}
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
	super.mouseClicked(e);
    }
}
