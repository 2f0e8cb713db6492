/*
 * Configures the works table's columns and popup. When the columns are initialised, columns 7 to
 * 10 are grouped under a header labelled by string 1879. Columns 1 to 6 and 8 get combo-box header
 * cells, with one renderer shared and a new editor for each column. A popup trigger shows the
 * panel's popup menu near the pointer.
 */
package gts.monitor.agro;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

class AgroOrderWorksTable extends DefaultTable {

    final AgroOrderWorksPanel panel;

    AgroOrderWorksTable(AgroOrderWorksPanel panel, String name, GTableConfig mtc, GTableModel model) {
        // panel is set before super, so overridden methods that read it during superclass
        // construction already see it.
        this.panel = panel;
        super(name, mtc, model);
    }

    @Override
    protected void initializeColumns () {
        super.initializeColumns();

        GTableColumnGroup columnGroup;

        columnGroup = new GTableColumnGroup(1879);
        columnGroup.add(columnModel.getColumn(7));
        columnGroup.add(columnModel.getColumn(8));
        columnGroup.add(columnModel.getColumn(9));
        columnGroup.add(columnModel.getColumn(10));
        tableHeaderGroupable.addGroup(columnGroup);

        GTableHeaderCellComboBoxRenderer h = new GTableHeaderCellComboBoxRenderer();
        this.setHeaderCellRenderer(h,1);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),1);

        this.setHeaderCellRenderer(h,2);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),2);

        this.setHeaderCellRenderer(h,3);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),3);

        this.setHeaderCellRenderer(h,4);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),4);

        this.setHeaderCellRenderer(h,5);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),5);

        this.setHeaderCellRenderer(h,6);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),6);

        // Column 8 is the only grouped column that gets a combo-box header.
        this.setHeaderCellRenderer(h,8);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),8);

    }

    @Override
    public boolean popupTrigger(MouseEvent event) {
        if (super.popupTrigger(event)) {
            // Shown 2 pixels right of and below the pointer. Returning true reports that the
            // trigger was handled.
            panel.popupMenu.show(this, event.getX() + 2, event.getY() + 2);
            return true;
        }
        return false;
    }


}
