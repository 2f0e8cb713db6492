/*
 * Provides the routes table of UserAccessRoutesPanel. Column 0 is fixed at 40 pixels, columns 1 to
 * 3 get combo-box header editors that share one renderer, and columns 1 and 2 are shown or hidden
 * according to the current session's role, which the table reaches through its owning panel.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.DefaultTable;

/**
 * Таблица отображаемых маршрутов назначенных пользователю.
 *
 */

class UserRoutesTable2
    extends DefaultTable
{
    /** Владелец таблицы */
    final UserAccessRoutesPanel panel;

    /**
     * Создать экземпляр класса.
     * @param container Панель-владелец таблицы.
     * @param id Идентификатор таблицы.
     * @param columnModel Конфигурация таблицы.
     * @param dataModel Модель отображаемых данных таблицы.
     */

    UserRoutesTable2(
            UserAccessRoutesPanel container,
            String id,
            GTableConfig columnModel,
            GTableModel dataModel
    )
    {
        // panel is assigned before the superclass constructor runs, because initializeWidthColumns
        // reads panel.session.
        this.panel = container;
        super(
                id,
                columnModel,
                dataModel
        );
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();
        // Equal minimum and maximum widths fix column 0 at 40 pixels.
        columnModel.getColumn(
                0
        ).setMinWidth(
                40
        );
        columnModel.getColumn(
                0
        ).setMaxWidth(
                40
        );

        // Задаем редактор и рендерер для шапки

        GTableHeaderCellComboBoxRenderer renderer = new GTableHeaderCellComboBoxRenderer();
        // One renderer instance draws all three header cells, but each column gets its own editor
        // so each keeps its own value; updateHeaderEditors writes to the editors of columns 1 and
        // 2.
        setHeaderCellRenderer(
                renderer,
                1
        );
        GTableHeaderCellComboBoxEditor editor1 = new GTableHeaderCellComboBoxEditor();
        setHeaderCellEditor(
                editor1,
                1
        );
        setHeaderCellRenderer(
                renderer,
                2
        );
        GTableHeaderCellComboBoxEditor editor2 = new GTableHeaderCellComboBoxEditor();
        setHeaderCellEditor(
                editor2,
                2
        );
        setHeaderCellRenderer(
                renderer,
                3
        );
        GTableHeaderCellComboBoxEditor editor3 = new GTableHeaderCellComboBoxEditor();
        setHeaderCellEditor(
                editor3,
                3
        );
    }

    @Override
    protected void initializeWidthColumns() {
        super.initializeWidthColumns();

        // Скрываем колонки, недоступные без прав root

        RoleSnapshot session = panel.session.getSession();
        // Column 1 is shown only for the root session with id 1 and column 2 for any root session;
        // with no session, both stay hidden.
        setVisibleColumn(
                session != null && session.getType() == RoleType.ROOT && session.getId() == 1,
                1
        );
        setVisibleColumn(
                session != null && session.getType() == RoleType.ROOT,
                2
        );
    }
}
