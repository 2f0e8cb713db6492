/*
 * Configures the table of users linked to a device. It sets per-column header editors, checkbox,
 * date and number cell editors, the columns visible for the current session role, the cell
 * renderer and positioned tooltips. Column indexes here match UserLinkTableModel's value columns,
 * so moving a column means changing both classes. getToolTipText records the hovered cell, and
 * getToolTipLocation places the tip from that record.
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

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.table.TableCellRenderer;

class UserLinkTable extends DefaultTable {
    final DeviceAccessUsersPanel owner;
    /**
     * The cell that getToolTipText last gave a tooltip, or -1 when it returned none;
     * getToolTipLocation reads both fields.
     */
    private int toolTipRow = 0;
    private int toolTipColumn = 0;

    UserLinkTable(DeviceAccessUsersPanel parent, String uuid, GTableConfig config, GTableModel model) {
        // owner is assigned before the super call, so it is already set if the DefaultTable
        // constructor calls overridden methods such as initializeWidthColumns, which reads
        // owner.client.
        this.owner = parent;
        super(uuid, config, model);
    }

    protected void initializeColumns() {
        super.initializeColumns();

        // One header renderer of each kind is shared by several columns, while every column gets
        // its own header editor instance.
        GTableHeaderCellTextFieldRenderer hRendererTF = new GTableHeaderCellTextFieldRenderer();
        GTableHeaderCellComboBoxRenderer hRendererCB = new GTableHeaderCellComboBoxRenderer();

        // Columns 1 and 2 get combo-box headers and column 3 a text-field header; in the model
        // these are the organization, group and user name columns.
        setHeaderCellRenderer(hRendererCB, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);

        setHeaderCellRenderer(hRendererCB, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);

        setHeaderCellRenderer(hRendererTF, 3);
        setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(), 3);

//Активно
        GCheckBox chActive = new GCheckBox();
        // Each checkbox editor copies the table's font and colours, so the editor uses the same
        // look as the table.
        chActive.setFont(getFont());
        chActive.setForeground(getForeground());
        chActive.setBackground(getBackground());
        // Flag columns are pinned to 20 pixels by setting equal minimum and maximum widths.
        columnModel.getColumn(4).setMinWidth(20);
        columnModel.getColumn(4).setMaxWidth(20);
        columnModel.getColumn(4).setCellEditor(new GTableCellEditorDefault(chActive));
//Информация
        GCheckBox chInfo = new GCheckBox();
        chInfo.setFont(getFont());
        chInfo.setForeground(getForeground());
        chInfo.setBackground(getBackground());
        columnModel.getColumn(5).setMinWidth(20);
        columnModel.getColumn(5).setMaxWidth(20);
        columnModel.getColumn(5).setCellEditor(new GTableCellEditorDefault(chInfo));
//Управление
        GCheckBox chControl = new GCheckBox();
        chControl.setFont(getFont());
        chControl.setForeground(getForeground());
        chControl.setBackground(getBackground());
        columnModel.getColumn(6).setMinWidth(20);
        columnModel.getColumn(6).setMaxWidth(20);

        columnModel.getColumn(6).setCellEditor(new GTableCellEditorDefault(chControl));

//Сообщение
        GCheckBox chMessage = new GCheckBox();
        chMessage.setFont(getFont());
        chMessage.setForeground(getForeground());
        chMessage.setBackground(getBackground());
        columnModel.getColumn(7).setMinWidth(20);
        columnModel.getColumn(7).setMaxWidth(20);
        columnModel.getColumn(7).setCellEditor(new GTableCellEditorDefault(chMessage));
//Кардинал
        GCheckBox chTeam = new GCheckBox();
        chTeam.setFont(getFont());
        chTeam.setForeground(getForeground());
        chTeam.setBackground(getBackground());
        columnModel.getColumn(8).setMinWidth(20);
        columnModel.getColumn(8).setMaxWidth(20);
        columnModel.getColumn(8).setCellEditor(new GTableCellEditorDefault(chTeam));
//Видеоблок
        GCheckBox chVideoblock = new GCheckBox();
        chVideoblock.setFont(getFont());
        chVideoblock.setForeground(getForeground());
        chVideoblock.setBackground(getBackground());
        columnModel.getColumn(9).setMinWidth(20);
        columnModel.getColumn(9).setMaxWidth(20);
        columnModel.getColumn(9).setCellEditor(new GTableCellEditorDefault(chVideoblock));
//Доступ до
        columnModel.getColumn(10).setCellEditor(new GTableCellEditorDefault(new DateTimeCombo()));
//Автоматический пролог
        GCheckBox chPrologAuto = new GCheckBox();
        chPrologAuto.setFont(getFont());
        chPrologAuto.setForeground(getForeground());
        chPrologAuto.setBackground(getBackground());
        columnModel.getColumn(11).setMinWidth(20);
        columnModel.getColumn(11).setMaxWidth(20);
        columnModel.getColumn(11).setCellEditor(new GTableCellEditorDefault(chPrologAuto));
//Оплата cи0 поддержка
        GCheckBox chPaymentSIMSupport = new GCheckBox();
        chPaymentSIMSupport.setFont(getFont());
        chPaymentSIMSupport.setForeground(getForeground());
        chPaymentSIMSupport.setBackground(getBackground());
        columnModel.getColumn(12).setMinWidth(20);
        columnModel.getColumn(12).setMaxWidth(20);
        columnModel.getColumn(12).setCellEditor(new GTableCellEditorDefault(chPaymentSIMSupport));
//Цена оплаты
        GNumberFloatUnsignedField editor = new GNumberFloatUnsignedField();
        editor.setFont(getFont());
        columnModel.getColumn(13).setCellEditor(new GTableCellEditorDefault(editor));
//Оплата с
        columnModel.getColumn(14).setCellEditor(new GTableCellEditorDefault(new DateTimeCombo(false, true)));
    }

    protected void initializeWidthColumns() {
        super.initializeWidthColumns();

        // Column 1 is shown only for a ROOT session whose id is 1, and column 2 for any ROOT
        // session; with no session both stay hidden. Columns 11 to 16 are always made visible.
        RoleSnapshot acc = owner.client.getSession();
        setVisibleColumn(acc != null && acc.getType() == RoleType.ROOT && acc.getId() == 1, 1);
        setVisibleColumn(acc != null && acc.getType() == RoleType.ROOT, 2);
        setVisibleColumn(true, 11);
        setVisibleColumn(true, 12);
        setVisibleColumn(true, 13);
        setVisibleColumn(true, 14);
        setVisibleColumn(true, 15);
        setVisibleColumn(true, 16);
    }

    protected TableCellRenderer instanceTableCellRenderer(int[] columns) {
        // The column array is passed to LinkCellRenderer as its alignments argument, so every
        // renderer made here also applies the column 9 protocol check.
        return new LinkCellRenderer(owner, columns);
    }

    public Point getToolTipLocation(MouseEvent event) {
        // getToolTipText stores -1 when it has no text; returning null then leaves placement to
        // Swing's default.
        if (toolTipRow == -1 || toolTipColumn == -1) {
            return null;
        }
        Rectangle cellRect = getCellRect(toolTipRow, toolTipColumn, false);
        // The tip lands three quarters across and down the cell, using integer division: a cell at
        // x 100 with width 40 gives 100 + 20 + 10 = 130.
        return new Point(cellRect.x + cellRect.width / 2 + cellRect.width / 4, cellRect.y + cellRect.height / 2 + cellRect.height / 4);
    }

    public String getToolTipText(MouseEvent event) {
        String text = null;
        int[] delote_id = {19, 44};
        Point p = event.getPoint();
        int row = rowAtPoint(p);
        // The hovered column is converted to a model index, so the checks below use the model's
        // numbering even if columns are moved or hidden; rowAtPoint gives -1 below the last row.
        int colume = convertColumnIndexToModel(columnAtPoint(p));

        // Columns 4 to 10, 12 and 13 take their tooltip from tableConfig; column 11 and all others
        // get none.
        if ((colume >= 4 && colume <= 10) || colume == 12 || colume == 13) {
            text = tableConfig.getCellTooltip(colume);
        }
        // column 9 has a tooltip only for device types 19 and 44
        if (colume == 9 && Arrays.binarySearch(delote_id, owner.device.getDevice().getProtocolId()) < 0)
            text = null;
        // getToolTipLocation depends on this cell being recorded, so the record must stay in this
        // method.
        if (text == null) {
            toolTipRow = -1;
            toolTipColumn = -1;
        } else {
            toolTipRow = row;
            toolTipColumn = colume;
        }
        return text;
    }

}
