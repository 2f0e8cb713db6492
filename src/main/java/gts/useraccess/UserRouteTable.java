package gts.useraccess;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

/**
 * Таблица назначенных пользователю маршрутов с флагами доступа в колонках 6 - 13.
 */
class UserRouteTable extends DefaultTable {
    /** Владелец таблицы */
    final UserAccessRoutesPanel panel;

    UserRouteTable(UserAccessRoutesPanel panel, String id, GTableConfig config, GTableModel model) {
        // panel is assigned before the super call, so overrides run from the superclass
        // constructor, such as initializeWidthColumns, can read panel.session.
        this.panel = panel;
        super(id, config, model);
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();
        // Equal min and max widths fix column 0 at 40 pixels.
        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);

        GTableHeaderCellComboBoxRenderer renderer = new GTableHeaderCellComboBoxRenderer();
        // Columns 1 to 3 get combo box header filters, each with its own editor.
        for (int column = 1; column <= 3; column++) {
            setHeaderCellRenderer(renderer, column);
            setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), column);
        }
        // Flag columns are edited with check boxes styled like the table cells.
        for (int column = 6; column < getColumnCount(); column++) {
            GCheckBox checkBox = new GCheckBox();
            checkBox.setFont(getFont());
            checkBox.setForeground(getForeground());
            checkBox.setBackground(getBackground());
            columnModel.getColumn(column).setCellEditor(new GTableCellEditorDefault(checkBox));
        }
    }

    @Override
    protected void initializeWidthColumns() {
        super.initializeWidthColumns();
        RoleSnapshot session = panel.session.getSession();
        // Column 1 shows only for root id 1; column 2 shows for any root.
        setVisibleColumn(session != null && session.getType() == RoleType.ROOT && session.getId() == 1, 1);
        setVisibleColumn(session != null && session.getType() == RoleType.ROOT, 2);
    }

    @Override
    public void mouseClickedHeader(MouseEvent event) {
        // The default header handling runs first, even when the table is read-only.
        super.mouseClickedHeader(event);
        // A disabled add button means the panel is read-only.
        if (!panel.addRouteButton.isEnabled()) {
            return;
        }
        // A click on a flag header toggles that flag in the selected (or all) links; column 8,
        // the schedule link itself, is set row by row only.
        int column = columnModel.getColumnIndexAtX(event.getPoint().x);
        if (column >= 6 && column != 8) {
            panel.applyRouteLinkChange(column);
        }
    }
}
