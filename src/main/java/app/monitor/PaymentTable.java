/*
 * Extends the catalog table with grouped headers and combo-box editors for the payment dialog.
 * After the base columns are built, columns 4 to 6 go under one header group and columns 7 to 10
 * under a second. Columns 7 and 8 get editors built from the owning panel's method and type items.
 * This depends on the owner's item and alignment fields being ready before initializeColumns runs,
 * and on the model having at least eleven columns.
 */
package app.monitor;

import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GComboBoxListCellRenderer;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

class PaymentTable extends DefaultTable{
final FuelMonitorPanel owner;
  PaymentTable(FuelMonitorPanel owner, String name, GTableConfig config, GTableModel model){
  this.owner = owner;
  super(name, config, model);
  }
  @Override
  protected void initializeColumns(){
  super.initializeColumns();
  // Group captions are given as resource string ids.
  GTableColumnGroup columnGroup = new GTableColumnGroup(855);
  columnGroup.add(super.columnModel.getColumn(4));
  columnGroup.add(super.columnModel.getColumn(5));
  columnGroup.add(super.columnModel.getColumn(6));
  super.tableHeaderGroupable.addGroup(columnGroup);
  columnGroup = new GTableColumnGroup(870);
  columnGroup.add(super.columnModel.getColumn(7));
  columnGroup.add(super.columnModel.getColumn(8));
  columnGroup.add(super.columnModel.getColumn(9));
  columnGroup.add(super.columnModel.getColumn(10));
  super.tableHeaderGroupable.addGroup(columnGroup);
	// Column 7 edits with the method items. Its dropdown renderer takes columnAlignments[7], so
	// the editor matches the column's alignment; column 8 below does the same with the type items
	// and entry 8.
	GComboBox comboBox = new GComboBox(owner.methodItems);
	comboBox.setFont(getFont());
	((GComboBoxListCellRenderer)(comboBox.getRenderer())).setHorizontalAlignment(owner.columnAlignments[7]);
	((GComboBoxListCellRenderer)(comboBox.getRenderer())).setHorizontalTextPosition(owner.columnAlignments[7]);
	super.columnModel.getColumn(7).setCellEditor(new GTableCellEditorDefault(comboBox));
	comboBox = new GComboBox(owner.typeItems);
	comboBox.setFont(getFont());
	((GComboBoxListCellRenderer)(comboBox.getRenderer())).setHorizontalAlignment(owner.columnAlignments[8]);
	((GComboBoxListCellRenderer)(comboBox.getRenderer())).setHorizontalTextPosition(owner.columnAlignments[8]);
	super.columnModel.getColumn(8).setCellEditor(new GTableCellEditorDefault(comboBox));
  }
}
