/*
 * Report table for the 26_4 tab that gives columns 1 to 8 combo box headers, restores saved column
 * widths and hides columns either by default or by the session's role flags. Columns 3 to 8 start
 * hidden when no widths are saved, and role flags can also take columns 3-4 or 5-8 out of both
 * column menus and save that state. The owning panel supplies the popup menu and, through its
 * monitor, the session.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;

import java.awt.event.MouseEvent;

class Report26_4Table
    extends ReportTable4 {

    final Report26_4Panel panel;

    /**
     * Класс, представляющий таблицу.
     * Расширяет инструментарий класса GTable.
     */
    Report26_4Table(final Report26_4Panel panel,
                    final String name, final GTableConfig tableConfig,
                    final GTableModel tableModel) {
        // The panel is assigned before super(...), so it is already set if the superclass
        // constructor calls an override such as initializeWidthColumns, which reads panel.monitor.
        this.panel = panel;
        super(name, tableConfig, tableModel);
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();

        // One renderer instance is shared by all eight header columns, while each column gets its
        // own editor.
        GTableHeaderCellComboBoxRenderer columnCombRenderer = new GTableHeaderCellComboBoxRenderer();

        setHeaderCellRenderer(columnCombRenderer,1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),1);

        setHeaderCellRenderer(columnCombRenderer,2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),2);

        setHeaderCellRenderer(columnCombRenderer,3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),3);

        setHeaderCellRenderer(columnCombRenderer,4);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),4);

        setHeaderCellRenderer(columnCombRenderer,5);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),5);

        setHeaderCellRenderer(columnCombRenderer,6);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),6);

        setHeaderCellRenderer(columnCombRenderer,7);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),7);

        setHeaderCellRenderer(columnCombRenderer,8);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),8);
    }

    /**
     * Инициализация параметров отображения колонок таблицы.
     */
    @Override
    protected void initializeWidthColumns() {

        // Saved widths are read before super.initializeWidthColumns runs, so cols reflects the
        // settings as they stood on entry; when it is null, columns 3 to 8 are hidden as the
        // default.
        int[] cols = CommonUtils.parseIntArray(UIManager.settings.getString(getName()+"_WidthCols"), ",");

        super.initializeWidthColumns();

        // Если ширины колонок не сохранены в настройках, скрываем колонки по умолчанию
        if (cols==null) {
            setVisibleColumn(false, 3);
            setVisibleColumn(false, 4);
            setVisibleColumn(false, 5);
            setVisibleColumn(false, 6);
            setVisibleColumn(false, 7);
            setVisibleColumn(false, 8);
        }

        // Without a session no role-based hiding happens; getFlag is given true as its default, so
        // an absent flag leaves the columns available.
        RoleSnapshot roleSnapshot = panel.monitor.getBroker().getSession();
        if (roleSnapshot != null) {
            // Данные об устройстве: Организация/Подразделение
            if (!roleSnapshot.getFlag("mon_device_info_plus_company", true)) {
                // Columns 3 and 4 are taken out of the column menu and the copy menu, then hidden,
                // and the widths are written so the hidden state is saved.
                tableConfig.getColumnsInMenu()[3] = false;
                tableConfig.getColumnsInMenu()[4] = false;
                tableConfig.getColumnsInMenuCopy()[3] = false;
                tableConfig.getColumnsInMenuCopy()[4] = false;
                setVisibleColumn(false, 3);
                setVisibleColumn(false, 4);
                writePropertiesWidthColumns();
            }
            // Данные об устройстве: Автомобиль
            if (!roleSnapshot.getFlag("mon_device_info_plus_auto", true)) {
                // Same treatment for columns 5 to 8 when the second flag is off; both blocks can
                // run in one call, each writing the widths.
                tableConfig.getColumnsInMenu()[5] = false;
                tableConfig.getColumnsInMenu()[6] = false;
                tableConfig.getColumnsInMenu()[7] = false;
                tableConfig.getColumnsInMenu()[8] = false;
                tableConfig.getColumnsInMenuCopy()[5] = false;
                tableConfig.getColumnsInMenuCopy()[6] = false;
                tableConfig.getColumnsInMenuCopy()[7] = false;
                tableConfig.getColumnsInMenuCopy()[8] = false;
                setVisibleColumn(false, 5);
                setVisibleColumn(false, 6);
                setVisibleColumn(false, 7);
                setVisibleColumn(false, 8);
                writePropertiesWidthColumns();
            }
        }
    }

    @Override
    public boolean popupTrigger(final MouseEvent e) {

        // The menu opens 2 pixels right of and below the cursor; returning true reports the event
        // as handled.
        if (super.popupTrigger(e)) {
            //show local menu
            panel.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
            return true;
        }
        return false;
    }
}
