/*
 * Sensor table of the edit dialog: it arranges the 20 columns under nested header groups, gives
 * each editable column its own editor, pins the widths of the narrow columns and hands a renderer
 * tied to the dialog. Its field dialog gives access to localeChoices and selectItems, which the
 * combo editors draw on.
 */
package gts.common.catalog2;

import gts.client.swing.GCheckBox;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gfield.GNumberFloatField;
import gts.client.swing.gfield.GTextField;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;

import java.awt.Component;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

class SensorTable extends DefaultTable {
	final DeviceSensorsEditDialogPanel dialog;

	SensorTable(DeviceSensorsEditDialogPanel dlg, String name, GTableConfig tableConfig, GTableModel model) {
		// Set before the super constructor, which may already build the columns.
		dialog = dlg;

		super(name, tableConfig, model);
	}

    /**
     * The renderer receives the dialog, so cell rendering can read the dialog's state.
     */
    protected TableCellRenderer instanceTableCellRenderer(int[] config) {
        return new SensorCellRenderer(dialog, config);
    }

	@Override
	protected void initializeColumns() {
		super.initializeColumns();

		// Header layout: 0–2, 3–5 and 6 form simple groups; 7–8, a nested group 9–11 and 12 form
		// one group; 13 stands alone; 14–15, a nested group 16–18 and 19 form the last. Both
		// nested groups use the same header argument.
		GTableColumnGroup gcolgroup = new GTableColumnGroup(710);
		gcolgroup.add(columnModel.getColumn(0));
		gcolgroup.add(columnModel.getColumn(1));
		gcolgroup.add(columnModel.getColumn(2));
		tableHeaderGroupable.addGroup(gcolgroup);

		GTableColumnGroup gcolgroup2 = new GTableColumnGroup(215);
		gcolgroup2.add(columnModel.getColumn(3));
		gcolgroup2.add(columnModel.getColumn(4));
		gcolgroup2.add(columnModel.getColumn(5));
		tableHeaderGroupable.addGroup(gcolgroup2);
		
		GTableColumnGroup gcolgroup3 = new GTableColumnGroup(767);
		gcolgroup3.add(columnModel.getColumn(6));
		tableHeaderGroupable.addGroup(gcolgroup3);
		
		GTableColumnGroup gcolgroup4 = new GTableColumnGroup(721);
		gcolgroup4.add(columnModel.getColumn(7));
		gcolgroup4.add(columnModel.getColumn(8));
		GTableColumnGroup gcolgroup5 = new GTableColumnGroup(549);
		gcolgroup5.add(columnModel.getColumn(9));
		gcolgroup5.add(columnModel.getColumn(10));
		gcolgroup5.add(columnModel.getColumn(11));
		gcolgroup4.add(gcolgroup5);
		gcolgroup4.add(columnModel.getColumn(12));
		tableHeaderGroupable.addGroup(gcolgroup4);
		
		GTableColumnGroup gcolgroup6 = new GTableColumnGroup(768);
		gcolgroup6.add(columnModel.getColumn(13));
		tableHeaderGroupable.addGroup(gcolgroup6);
		
		GTableColumnGroup gcolgroup7 = new GTableColumnGroup(722);
		gcolgroup7.add(columnModel.getColumn(14));
		gcolgroup7.add(columnModel.getColumn(15));
		GTableColumnGroup gcolgroup8 = new GTableColumnGroup(549);
		gcolgroup8.add(columnModel.getColumn(16));
		gcolgroup8.add(columnModel.getColumn(17));
		gcolgroup8.add(columnModel.getColumn(18));
		gcolgroup7.add(gcolgroup8);
		gcolgroup7.add(columnModel.getColumn(19));
		tableHeaderGroupable.addGroup(gcolgroup7);
		
		// columns editors
		
		GComboBox fuelComboBox = new SensorFuelComboBox(this);
		// The column 2 editor is editable so free text can be typed; a document listener on its
		// text field is attached through PopupHideListener.
		fuelComboBox.putClientProperty("GComboBox.isCanceledDependencyPopupWidth", Boolean.TRUE);
		fuelComboBox.setFocusable(true);
		fuelComboBox.setEditable(true);
		fuelComboBox.setFont(getFont());
		((GTextField)fuelComboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener(new PopupHideListener(this, fuelComboBox));
		// The cast expects the combo's editor component to be a GTextField; any other editor would
		// throw ClassCastException here.
		columnModel.getColumn(2).setCellEditor(new GTableCellEditorDefault(fuelComboBox));
		
		GNumberFloatField corrCol = new GNumberFloatField();
		corrCol.setFont(getFont());
		// Columns 3 and 4 take float numbers, each through its own field instance.
		columnModel.getColumn(3).setCellEditor(new GTableCellEditorDefault(corrCol));
		
		GNumberFloatField devCol = new GNumberFloatField();
		devCol.setFont(getFont());
		columnModel.getColumn(4).setCellEditor(new GTableCellEditorDefault(devCol));
		
		GTextField grCol = new GTextField();
		grCol.setFont(getFont());
		columnModel.getColumn(6).setCellEditor(new GTableCellEditorDefault(grCol));
		
		GCheckBox dMobileCol = new GCheckBox();
		dMobileCol.setFont(getFont());
		dMobileCol.setForeground(getForeground());
		dMobileCol.setBackground(getBackground());
		// Each check box column gets its own editor instance, with font and colors copied from the
		// table so editing cells look like the rendered ones.
		columnModel.getColumn(7).setCellEditor(new GTableCellEditorDefault(dMobileCol));
		
		GCheckBox pushCol = new GCheckBox();
		pushCol.setFont(getFont());
		pushCol.setForeground(getForeground());
		pushCol.setBackground(getBackground());
		columnModel.getColumn(8).setCellEditor(new GTableCellEditorDefault(pushCol));
		
		GCheckBox fuelUTo0Col = new GCheckBox();
		fuelUTo0Col.setFont(getFont());
		fuelUTo0Col.setForeground(getForeground());
		fuelUTo0Col.setBackground(getBackground());
		columnModel.getColumn(9).setCellEditor(new GTableCellEditorDefault(fuelUTo0Col));
		
		GCheckBox fuelPlusCol = new GCheckBox();
		fuelPlusCol.setFont(getFont());
		fuelPlusCol.setForeground(getForeground());
		fuelPlusCol.setBackground(getBackground());
		columnModel.getColumn(10).setCellEditor(new GTableCellEditorDefault(fuelPlusCol));
		
		GCheckBox fuelMinusCol = new GCheckBox();
		fuelMinusCol.setFont(getFont());
		fuelMinusCol.setForeground(getForeground());
		fuelMinusCol.setBackground(getBackground());
		columnModel.getColumn(11).setCellEditor(new GTableCellEditorDefault(fuelMinusCol));

		GComboBox eintervall = new GComboBox(this.dialog.selectItems);
		eintervall.setFont(getFont());
		// Columns 12 and 19 build separate combo boxes from the same dialog.selectItems array.
		columnModel.getColumn(12).setCellEditor(new GTableCellEditorDefault(eintervall));
		
		GTextField colorCol = new GTextField();
		colorCol.setFont(getFont());
		columnModel.getColumn(13).setCellEditor(new GTableCellEditorDefault(colorCol));
		
		GCheckBox hlCol = new GCheckBox();
		hlCol.setFont(getFont());
		hlCol.setForeground(getForeground());
		hlCol.setBackground(getBackground());
		columnModel.getColumn(14).setCellEditor(new GTableCellEditorDefault(hlCol));
		
		GCheckBox disCol = new GCheckBox();
		disCol.setFont(getFont());
		disCol.setForeground(getForeground());
		disCol.setBackground(getBackground());
		columnModel.getColumn(15).setCellEditor(new GTableCellEditorDefault(disCol));
		
		GCheckBox emailCol = new GCheckBox();
		emailCol.setFont(getFont());
		emailCol.setForeground(getForeground());
		emailCol.setBackground(getBackground());
		columnModel.getColumn(16).setCellEditor(new GTableCellEditorDefault(emailCol));
		
		GCheckBox smsCol = new GCheckBox();
		smsCol.setFont(getFont());
		smsCol.setForeground(getForeground());
		smsCol.setBackground(getBackground());
		columnModel.getColumn(17).setCellEditor(new GTableCellEditorDefault(smsCol));
		
		GCheckBox pushEventCol = new GCheckBox();
		pushEventCol.setFont(getFont());
		pushEventCol.setForeground(getForeground());
		pushEventCol.setBackground(getBackground());
		columnModel.getColumn(18).setCellEditor(new GTableCellEditorDefault(pushEventCol));
	
		GComboBox cluster = new GComboBox(dialog.selectItems);
		cluster.setFont(getFont());
		columnModel.getColumn(19).setCellEditor(new GTableCellEditorDefault(cluster));
		
	}

	@Override
	protected void initializeWidthColumns() {
		super.initializeWidthColumns();
		// Setting min and max width to the same value fixes a column's width; columns 5, 7 to 11
		// and 14 to 18 are fixed this way.
		columnModel.getColumn(5).setMinWidth(60);
		columnModel.getColumn(5).setMaxWidth(60);

		columnModel.getColumn(7).setMinWidth(70);
		columnModel.getColumn(7).setMaxWidth(70);
		columnModel.getColumn(8).setMinWidth(70);
		columnModel.getColumn(8).setMaxWidth(70);
		columnModel.getColumn(9).setMinWidth(60);
		columnModel.getColumn(9).setMaxWidth(60);
		columnModel.getColumn(10).setMinWidth(50);
		columnModel.getColumn(10).setMaxWidth(50);
		columnModel.getColumn(11).setMinWidth(50);
		columnModel.getColumn(11).setMaxWidth(50);

		
		columnModel.getColumn(14).setMinWidth(70);
		columnModel.getColumn(14).setMaxWidth(70);
		columnModel.getColumn(15).setMinWidth(70);
		columnModel.getColumn(15).setMaxWidth(70);
		columnModel.getColumn(16).setMinWidth(60);
		columnModel.getColumn(16).setMaxWidth(60);
		columnModel.getColumn(17).setMinWidth(50);
		columnModel.getColumn(17).setMaxWidth(50);
		columnModel.getColumn(18).setMinWidth(50);
		columnModel.getColumn(18).setMaxWidth(50);

		// Columns 9 and 14 are set visible explicitly after the widths are applied.
		setVisibleColumn(true, 9);
		setVisibleColumn(true, 14);
		
	}

	@Override
	public Component prepareEditor(TableCellEditor editor, int row, int column) {
		if (editor instanceof GTableCellEditorDefault && ((GTableCellEditorDefault)editor).getComponent() instanceof GComboBox) {
			// Only the column 2 combo is refilled, from dialog.localeChoices, each time editing
			// starts, so it shows the list from the latest loadSensors; other combo editors keep
			// their fixed items.
			if (column == 2) {
				((GComboBox)((GTableCellEditorDefault)editor).getComponent()).setObjects(dialog.localeChoices);
			}
		}
		return super.prepareEditor(editor, row, column);
	}

}
