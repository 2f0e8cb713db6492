/*
 * Table for the available groups that fixes the first two columns at 40 pixels and puts a
 * text-field renderer and editor in the header of column 2.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellTextFieldEditor;
import gts.client.swing.gtable.GTableHeaderCellTextFieldRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

class AvailableGroupsTable extends DefaultTable
{
    final   WorkGroupsPanel panel;
    AvailableGroupsTable(final  WorkGroupsPanel panel, final  String id, final  GTableConfig config, final  GTableModel model)
    {

        this.panel  =  panel;
        super(id,config,model);
    }
    @Override
    protected  void  initializeColumns()
    {
        // Run the base setup first so the column model holds the columns before their widths and
        // header cells are changed.
        super.initializeColumns();

        this.columnModel.getColumn(0).setMinWidth(40);
        this.columnModel.getColumn(0).setMaxWidth(40);

        this.columnModel.getColumn(1).setMinWidth(40);
        this.columnModel.getColumn(1).setMaxWidth(40);

        this.setHeaderCellRenderer(new GTableHeaderCellTextFieldRenderer(),2);
        this.setHeaderCellEditor  (new GTableHeaderCellTextFieldEditor  (),2);
    }
}
