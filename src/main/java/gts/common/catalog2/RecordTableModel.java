package gts.common.catalog2;

import gts.client.swing.gtable.GTableModel;
import gts.common.catalog.CatalogSensorGroup;

import java.util.ArrayList;

/**
 * Модель таблицы групп датчиков
 *
 */
@SuppressWarnings("serial")
class RecordTableModel extends GTableModel {
    final CatalogSensorGroupsPanel panel;

    public RecordTableModel(CatalogSensorGroupsPanel panel, String[] columnNames) {
        this.panel = panel;
        super(columnNames, new ArrayList());
    }

    /**
     * Функция, возвращающая значение ячейки таблицы по данным в массиве, указанным в record и номером столбца column
     */
    @Override
    public Object getValue(Object record, int column) {
        if (record == null) return null;
        Object result = null; //результирующий объект - значение ячейки таблицы

        CatalogSensorGroup cg = null;
        if (record instanceof CatalogSensorGroup) cg = (CatalogSensorGroup) record;

        // Rows of any other type yield null, which getValueAt shows as an empty cell.
        if (cg != null)
            switch (column) {
                case 0:
                    // Column 0 returns the object itself so getValueAt can tell a real row from a
                    // missing one before swapping in the row number.
                    result = cg; //просто передаём объект дальше
                    break;
                case 1:
                    result = cg.name;
                    break;

            }

        return result;
    }

    /**
     * Определяет значение ячейки таблицы по номеру строки и столбца
     */
    @Override
    public Object getValueAt(int row, int column) {
        Object result = null;
        // A row index past the filtered list gives an empty cell instead of an exception.
        try {
            Object record = getFilteredDataList().get(row);
            result = getValue(record, column);
        } catch (IndexOutOfBoundsException e) {
            //строка отсутствует
        }

        //в первом столбце выводим номер строки
        if (result != null && column == 0) {
            // Rows are numbered from 1, so row 0 shows 1.
            result = row + 1;
        }

        return result != null ? result : "";
    }

}
