/*
 * Lays out the 07-10 report header in grouped spans, turns the headers of columns 1 and 2 into
 * combo boxes, and opens the owning panel's popup menu on a popup gesture. Grouping runs after
 * super.initializeColumns has filled the column model, which must then hold at least 23 columns.
 * Columns 0 to 2 stay outside every group.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.common.catalog2.DefaultTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

/**
 * 07_10 report table
 * 
 * <p>
 * 
 */
class Report0710Table extends DefaultTable {

    final Report0710Panel owner;

    Report0710Table(final Report0710Panel owner, final String name,
	    final GTableConfig tableConfig, final GTableModel tableModel) {
	// Set before super(...) so owner is available if the superclass constructor calls back into
	// this class.
	this.owner = owner;
	super(name, tableConfig, tableModel);
    }

    @Override
    protected void initializeColumns() {
	super.initializeColumns();

	// Group 284 spans columns 3 and 4, group 285 spans 5 through 20, and group 286 spans 21 and
	// 22.
	GTableColumnGroup g = new GTableColumnGroup(284);
	g.add(columnModel.getColumn(3));
	g.add(columnModel.getColumn(4));
	tableHeaderGroupable.addGroup(g);

	g = new GTableColumnGroup(285);
	g.add(columnModel.getColumn(5));
	g.add(columnModel.getColumn(6));
	g.add(columnModel.getColumn(7));
	g.add(columnModel.getColumn(8));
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
	tableHeaderGroupable.addGroup(g);

	g = new GTableColumnGroup(286);
	g.add(columnModel.getColumn(21));
	g.add(columnModel.getColumn(22));
	tableHeaderGroupable.addGroup(g);

	// A single renderer instance draws both combo-box headers, while each of the two columns gets
	// its own editor instance.
	GTableHeaderCellComboBoxRenderer r = new GTableHeaderCellComboBoxRenderer();
	setHeaderCellRenderer(r, 1);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
	setHeaderCellRenderer(r, 2);
	setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
    }

    @Override
    public boolean popupTrigger(final MouseEvent e) {
	if (super.popupTrigger(e)) {
	    // The 2-pixel offset places the menu just right of and below the click; true marks the
	    // gesture as handled.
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
