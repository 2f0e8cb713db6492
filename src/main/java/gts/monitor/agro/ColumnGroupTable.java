/*
 * Extends the shared catalog table for the order edit dialog by grouping header columns and
 * installing cell editors. After the base class builds its columns, initializeColumns wraps them
 * into four header groups (column 0, columns 1–2, column 3, columns 4–7). It then gives columns 3
 * to 7 their own editors, the last one a combo box fed from the dialog's control items.
 */
package gts.monitor.agro;

import gts.client.swing.GCheckBox;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gfield.GNumberFloatUnsignedField;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

class ColumnGroupTable extends DefaultTable {
	
	final AgroOrderEditPanel dialog;
	
	/**
	 * The dialog is stored before the superclass constructor runs, so it is already set if that
	 * constructor calls the overridden initializeColumns, which reads dialog.controlItems.
	 */
	ColumnGroupTable(final AgroOrderEditPanel dialog, final String locname, final GTableConfig config, final GTableModel tableModel) {
		this.dialog = dialog;
		super(locname, config, tableModel);
	}

	/**
	 * Assumes the column model has at least eight columns, since indices 0 through 7 are fetched
	 * directly by position.
	 */
	protected void initializeColumns() {
		// The base call must come first so the column model is populated before any column is
		// fetched by index here.
		super.initializeColumns();
		final GTableColumnGroup column0Group = new GTableColumnGroup(710);
		column0Group.add(columnModel.getColumn(0));
		tableHeaderGroupable.addGroup(column0Group);
		final GTableColumnGroup column1Group = new GTableColumnGroup(215);
		column1Group.add(columnModel.getColumn(1));
		column1Group.add(columnModel.getColumn(2));
		tableHeaderGroupable.addGroup(column1Group);
		final GTableColumnGroup column2Group = new GTableColumnGroup(768);
		column2Group.add(columnModel.getColumn(3));
		tableHeaderGroupable.addGroup(column2Group);
		final GTableColumnGroup column3Group = new GTableColumnGroup(722);
		column3Group.add(columnModel.getColumn(4));
		column3Group.add(columnModel.getColumn(5));
		column3Group.add(columnModel.getColumn(6));
		column3Group.add(columnModel.getColumn(7));
		tableHeaderGroupable.addGroup(column3Group);
		
		// Column 3 takes unsigned decimal input through a number field wrapped in the default cell
		// editor.
		final GNumberFloatUnsignedField priceEditor = new GNumberFloatUnsignedField();
		priceEditor.setFont(getFont());
		columnModel.getColumn(3).setCellEditor(new GTableCellEditorDefault(priceEditor));

		// Each checkbox editor for columns 4 to 6 copies the table's font and colors so the editor
		// matches the table's own appearance.
		final GCheckBox isCompleteEditor = new GCheckBox();
		isCompleteEditor.setFont(getFont());
		isCompleteEditor.setForeground(getForeground());
		isCompleteEditor.setBackground(getBackground());
		columnModel.getColumn(4).setCellEditor(new GTableCellEditorDefault(isCompleteEditor));

		final GCheckBox isCompleteDateEditor = new GCheckBox();
		isCompleteDateEditor.setFont(getFont());
		isCompleteDateEditor.setForeground(getForeground());
		isCompleteDateEditor.setBackground(getBackground());
		columnModel.getColumn(5).setCellEditor(new GTableCellEditorDefault(isCompleteDateEditor));

		final GCheckBox isComplexEditor = new GCheckBox();
		isComplexEditor.setFont(getFont());
		isComplexEditor.setForeground(getForeground());
		isComplexEditor.setBackground(getBackground());
		columnModel.getColumn(6).setCellEditor(new GTableCellEditorDefault(isComplexEditor));

		// Column 7 edits through a combo box listing the dialog's controlItems.
		final GComboBox quantityControlEditor = new GComboBox(dialog.controlItems);
		quantityControlEditor.setFont(getFont());
		columnModel.getColumn(7).setCellEditor(new GTableCellEditorDefault(quantityControlEditor));
	}
}
