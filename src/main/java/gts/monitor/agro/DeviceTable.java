/*
 * Configures the device table of AgroWorksPanel: header groups over columns 18 to 24, a
 * fixed-width checkbox column 0 and a narrow column 1, combo-box header renderers and editors on
 * columns 2 to 14, and hiding of columns 4 to 9 when no widths are stored. Cells are drawn by
 * DeviceCellRenderer. A header click on column 0 creates a ToggleSelectionThread that flips the
 * selection of every filtered row. Popup triggers open the panel's popup menu.
 */
package gts.monitor.agro;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

/**
 * The Class DeviceTable.
 */
class DeviceTable extends DefaultTable {

    /**
     * Owning panel; it supplies the popup menu used here and the agro data and count label used by
     * ToggleSelectionThread.
     */
    final AgroWorksPanel panel;

    /**
     * Instantiates a new device table.
     *
     * @param name             the name
     * @param tablePreferences the table preferences
     * @param tableModel       the table model
     */
    DeviceTable(AgroWorksPanel panel, String name, GTableConfig tablePreferences, GTableModel tableModel) {
        // Assigned before the superclass constructor so overridden methods reached during
        // construction already see the panel.
        this.panel = panel;
        super(name, tablePreferences, tableModel);
    }

    /**
     * Factory hook that swaps the default renderer for DeviceCellRenderer, passing this table and
     * the column list it receives.
     */
    protected TableCellRenderer instanceTableCellRenderer(int[] availableColumns) {
        return new DeviceCellRenderer(this, availableColumns);
    }

    @Override
    protected void initializeColumns() {
        // Columns must exist before the steps below, which look them up by index in the column
        // model and so need at least 25 columns.
        super.initializeColumns();

        // Columns 18 and 19 share one grouped header; the next two groups cover columns 20 to 21
        // and 22 to 24.
        GTableColumnGroup group = new GTableColumnGroup(149);
        group.add(this.columnModel.getColumn(18));
        group.add(this.columnModel.getColumn(19));
        this.tableHeaderGroupable.addGroup(group);

        group = new GTableColumnGroup(1332);
        group.add(this.columnModel.getColumn(20));
        group.add(this.columnModel.getColumn(21));
        this.tableHeaderGroupable.addGroup(group);

        group = new GTableColumnGroup(1333);
        group.add(this.columnModel.getColumn(22));
        group.add(this.columnModel.getColumn(23));
        group.add(this.columnModel.getColumn(24));
        this.tableHeaderGroupable.addGroup(group);

        // The checkbox editor copies the table's font and colours. Equal min and max widths pin
        // column 0 at 20 pixels.
        GCheckBox viewCheckBox = new GCheckBox();
        viewCheckBox.setFont(getFont());
        viewCheckBox.setForeground(getForeground());
        viewCheckBox.setBackground(getBackground());

        this.columnModel.getColumn(0).setMinWidth(20);
        this.columnModel.getColumn(0).setMaxWidth(20);
        this.columnModel.getColumn(0).setCellEditor(new GTableCellEditorDefault(viewCheckBox));

        // Equal min and max widths fix column 1 at 40 pixels.
        this.columnModel.getColumn(1).setMinWidth(40);
        this.columnModel.getColumn(1).setMaxWidth(40);

        // All header columns from 2 to 14 share this one renderer instance, while each column gets
        // a new editor instance.
        GTableHeaderCellComboBoxRenderer hbr = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(hbr, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);

        setHeaderCellRenderer(hbr, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);

        setHeaderCellRenderer(hbr, 4);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);

        setHeaderCellRenderer(hbr, 5);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);

        setHeaderCellRenderer(hbr, 6);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);

        setHeaderCellRenderer(hbr, 7);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);

        setHeaderCellRenderer(hbr, 8);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);

        setHeaderCellRenderer(hbr, 9);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 9);

        setHeaderCellRenderer(hbr, 10);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 10);

        setHeaderCellRenderer(hbr, 11);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 11);

        setHeaderCellRenderer(hbr, 12);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 12);

        setHeaderCellRenderer(hbr, 13);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 13);

        setHeaderCellRenderer(hbr, 14);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 14);

    }

    @Override
    protected void initializeWidthColumns() {
        // Saved widths are read under the key made from the table name plus "_WidthCols" (a table
        // named X reads "X_WidthCols"), before the superclass applies its widths; a null result is
        // treated as no saved layout.
        int[] widthArray = CommonUtils.parseIntArray(UIManager.settings.getString(this.getName() + "_WidthCols"), ",");
        super.initializeWidthColumns();
        // No stored column widths: hide the optional columns by default
        if (widthArray == null) {
            // Columns 4 to 9 are hidden only on this default path; a stored width list leaves
            // visibility to the superclass.
            setVisibleColumn(false, 4);
            setVisibleColumn(false, 5);
            setVisibleColumn(false, 6);
            setVisibleColumn(false, 7);
            setVisibleColumn(false, 8);
            setVisibleColumn(false, 9);
        }
    }

    @Override
    public void mouseClickedHeader(MouseEvent e) {
        super.mouseClickedHeader(e);
        // getColumnIndexAtX returns -1 outside every column, so only a click whose x falls inside
        // column 0 creates the toggle thread.
        if (this.columnModel.getColumnIndexAtX(e.getPoint().x) == 0) {
            new ToggleSelectionThread(this);
        }
    }

    @Override
    public boolean popupTrigger(MouseEvent mouseEvent) {
        // When the base class reports a popup trigger, the panel's shared popup menu opens 2
        // pixels right of and below the pointer, and true marks the event as handled.
        if (super.popupTrigger(mouseEvent)) {
            panel.popupMenu.show(this, mouseEvent.getX() + 2, mouseEvent.getY() + 2);
            return true;
        }
        return false;
    }

}
