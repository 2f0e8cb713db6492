/*
 * Table bound to a UserDevicesPanelBase, whose rows may be Device2 objects; it sets up per-column
 * editors, role-based column visibility, tooltips and header clicks. Columns 8 to 13, 15 and 16
 * are 20-pixel check-box columns. Columns 14 and 18 to 20 edit with date-time combos, and column
 * 17 with an unsigned float field. Cells are drawn by LinkCellRenderer2. The tooltip methods share
 * cellRow and cellColumn: getToolTipText records the cell it answered for, and getToolTipLocation
 * places the tip inside that cell, so they rely on running in that order for one mouse position.
 */
package gts.useraccess;

import gts.client.swing.GCheckBox;
import gts.client.swing.gfield.GNumberFloatUnsignedField;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableHeaderCellTextFieldEditor;
import gts.client.swing.gtable.GTableHeaderCellTextFieldRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.DateTimeCombo;
import gts.common.catalog2.DefaultTable;
import gts.common.device.Device2;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

class ObjectLinksTable extends DefaultTable {
    /**
     * Cell whose tooltip was last returned. -1 in both fields means no tooltip, and
     * getToolTipLocation then returns null, leaving Swing to choose the position.
     */
    private int cellRow = 0;
    private int cellColumn = 0;
    final UserDevicesPanelBase owner;

    ObjectLinksTable(UserDevicesPanelBase owner, String tableName, GTableConfig gtableConfig, GTableModel gmodel) {
        // Assigned first: the super constructor sets up the column widths, which read the owner.
        this.owner = owner;
        super(tableName, gtableConfig, gmodel);
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();
        // Equal minimum and maximum widths fix column 0 at exactly 40 pixels.
        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);
        // One text-field renderer and one combo renderer are shared across the header columns,
        // while each column gets its own editor instance. Column 4 filters by typed text; columns
        // 1 to 3, 5 and 6 filter by combo box.
        GTableHeaderCellTextFieldRenderer h = new GTableHeaderCellTextFieldRenderer();
        GTableHeaderCellComboBoxRenderer hc = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(hc, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(hc, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
        setHeaderCellRenderer(hc, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
        setHeaderCellRenderer(h, 4);
        setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(), 4);
        setHeaderCellRenderer(hc, 5);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
        setHeaderCellRenderer(hc, 6);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
        // Each check-box column gets a new GCheckBox styled like the table and fixed at 20 pixels,
        // so no two column editors share one component.
        GCheckBox check = new GCheckBox();
        check.setFont(getFont());
        check.setForeground(getForeground());
        check.setBackground(getBackground());
        columnModel.getColumn(8).setMinWidth(20);
        columnModel.getColumn(8).setMaxWidth(20);
        columnModel.getColumn(8).setCellEditor(new GTableCellEditorDefault(check));
        check = new GCheckBox();
        check.setFont(getFont());
        check.setForeground(getForeground());
        check.setBackground(getBackground());
        columnModel.getColumn(9).setMinWidth(20);
        columnModel.getColumn(9).setMaxWidth(20);
        columnModel.getColumn(9).setCellEditor(new GTableCellEditorDefault(check));
        check = new GCheckBox();
        check.setFont(getFont());
        check.setForeground(getForeground());
        check.setBackground(getBackground());
        columnModel.getColumn(10).setMinWidth(20);
        columnModel.getColumn(10).setMaxWidth(20);
        columnModel.getColumn(10).setCellEditor(new GTableCellEditorDefault(check));
        check = new GCheckBox();
        check.setFont(getFont());
        check.setForeground(getForeground());
        check.setBackground(getBackground());
        columnModel.getColumn(11).setMinWidth(20);
        columnModel.getColumn(11).setMaxWidth(20);
        columnModel.getColumn(11).setCellEditor(new GTableCellEditorDefault(check));
        check = new GCheckBox();
        check.setFont(getFont());
        check.setForeground(getForeground());
        check.setBackground(getBackground());
        columnModel.getColumn(12).setMinWidth(20);
        columnModel.getColumn(12).setMaxWidth(20);
        columnModel.getColumn(12).setCellEditor(new GTableCellEditorDefault(check));
        check = new GCheckBox();
        check.setFont(getFont());
        check.setForeground(getForeground());
        check.setBackground(getBackground());
        columnModel.getColumn(13).setMinWidth(20);
        columnModel.getColumn(13).setMaxWidth(20);
        columnModel.getColumn(13).setCellEditor(new GTableCellEditorDefault(check));
        // Column 14 uses the no-argument DateTimeCombo, while columns 18 to 20 each get their own
        // DateTimeCombo(false, true).
        DateTimeCombo dateTimeCombo = new DateTimeCombo();
        columnModel.getColumn(14).setCellEditor(new GTableCellEditorDefault(dateTimeCombo));
        check = new GCheckBox();
        check.setFont(getFont());
        check.setForeground(getForeground());
        check.setBackground(getBackground());
        columnModel.getColumn(15).setMinWidth(20);
        columnModel.getColumn(15).setMaxWidth(20);
        columnModel.getColumn(15).setCellEditor(new GTableCellEditorDefault(check));
        check = new GCheckBox();
        check.setFont(getFont());
        check.setForeground(getForeground());
        check.setBackground(getBackground());
        columnModel.getColumn(16).setMinWidth(20);
        columnModel.getColumn(16).setMaxWidth(20);
        columnModel.getColumn(16).setCellEditor(new GTableCellEditorDefault(check));
        GNumberFloatUnsignedField numberField = new GNumberFloatUnsignedField();
        numberField.setFont(getFont());
        columnModel.getColumn(17).setCellEditor(new GTableCellEditorDefault(numberField));
        dateTimeCombo = new DateTimeCombo(false, true);
        columnModel.getColumn(18).setCellEditor(new GTableCellEditorDefault(dateTimeCombo));
        dateTimeCombo = new DateTimeCombo(false, true);
        columnModel.getColumn(19).setCellEditor(new GTableCellEditorDefault(dateTimeCombo));
        dateTimeCombo = new DateTimeCombo(false, true);
        columnModel.getColumn(20).setCellEditor(new GTableCellEditorDefault(dateTimeCombo));
    }

    @Override
    protected void initializeWidthColumns() {
        super.initializeWidthColumns();
        // A null session hides both columns 1 and 2. Column 1 shows only for the ROOT with id 1,
        // and column 2 for any ROOT. Columns 15 to 20 are then forced visible, whatever
        // super.initializeWidthColumns set.
        RoleSnapshot role = owner.session.getSession();
        setVisibleColumn((role != null && role.getType() == RoleType.ROOT && role.getId() == 1), 1);
        setVisibleColumn((role != null && role.getType() == RoleType.ROOT), 2);
        setVisibleColumn(true, 15);
        setVisibleColumn(true, 16);
        setVisibleColumn(true, 17);
        setVisibleColumn(true, 18);
        setVisibleColumn(true, 19);
        setVisibleColumn(true, 20);
    }

    protected TableCellRenderer instanceTableCellRenderer(int aligns[]) {
        return new LinkCellRenderer2(owner, aligns);
    }

    @Override
    public Point getToolTipLocation(MouseEvent e) {
        // Puts the tip at three quarters of the cell's width and height. For example, a cell at
        // x=100, y=40 that is 80 wide and 20 high gives (100+40+20, 40+10+5) = (160, 55).
        if (cellRow != -1 && cellColumn != -1) {
            Rectangle rect = getCellRect(cellRow, cellColumn, false);
            return new Point(rect.x + rect.width / 2 + rect.width / 4, rect.y + rect.height / 2 + rect.height / 4);
        }
        return null;
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        String tip = null;
        Point p = e.getPoint();
        int rowIndex = rowAtPoint(p);
        // The column is converted to model order, so the column checks below survive columns being
        // reordered; rowIndex stays a view index into the filtered list.
        int colIndex = convertColumnIndexToModel(columnAtPoint(p));
        // Only the check-box columns 8 to 13, 15 and 16 get a tooltip, read from the table
        // configuration by model column.
        tip = (colIndex >= 8 && colIndex <= 13) || (colIndex == 15) || (colIndex == 16) ?
                tableConfig.getCellTooltip(colIndex) : null;
        // column 13 only has a tooltip for devices of type 20
        if (colIndex == 13 && rowIndex >= 0) {
            // rowAtPoint gives -1 below the last row, which the guard above skips. A row that is
            // not a Device2 keeps the configured tip.
            Object obj = getModel().getFilteredDataList().get(rowIndex);
            if (obj != null && obj instanceof Device2 ) {
                if (((Device2)obj).getProtocolId() != 20) {
                    tip = null;
                }
            }
        }
        // Recording the cell, or resetting both fields to -1, tells getToolTipLocation whether to
        // place this tip or fall back to the default position.
        if (tip == null) {
            cellRow = -1;
            cellColumn = -1;
        } else {
            cellRow = rowIndex;
            cellColumn = colIndex;
        }
        return tip;
    }

    @Override
    public void mouseClickedHeader(MouseEvent e) {
        super.mouseClickedHeader(e);
        // Header clicks start SetAllEditAction for column 15 or ClearAllEditAction for column 16,
        // and are ignored while the owner's add-group button is disabled.
        if (!owner.addGroupButton.isEnabled())return;
        // getColumnIndexAtX returns a view position, so these checks follow the column's place on
        // screen, not its model index.
        if (columnModel.getColumnIndexAtX(e.getPoint().x) == 15) {
            new SetAllEditAction(this);
        } else
        if (columnModel.getColumnIndexAtX(e.getPoint().x) == 16) {
            new ClearAllEditAction(this);
        }
    }
}
