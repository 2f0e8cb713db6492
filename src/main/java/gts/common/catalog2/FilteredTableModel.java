/*
 * Table model for the crop catalog, whose rows can be CatalogRecord entries or BUserAgroCropLink
 * links. When the owner's user combo holds a UserNode with a non-zero id, filter builds that
 * user's records plus the user's links from cropStore before the base filtering runs. Otherwise
 * the given list passes through unchanged. getValue resolves a link to its crop, so both kinds of
 * row fill the same columns.
 */
package gts.common.catalog2;

import gts.broker.users.BUserAgroCropLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.agrocache.CatalogRecord;

import java.util.ArrayList;
import java.util.List;

 /**
  * Модель данных табличного представления
  */
class FilteredTableModel
extends GTableModel {
    
    /**
     * Ссылка на внешний класс
     */
    final AgroCropsDialog owner;
    
    
    /**
     * Конструктор 
     * 
     * @param _owner Ссылка на внешний класс
     * @param columnNames Массив наименований столбцов
     * @param dataList Список данных табличной модели
     */
    public FilteredTableModel(AgroCropsDialog _owner, String[] columnNames, List dataList) {
        this.owner = _owner;
        super(columnNames, dataList);
    }

    @Override
    public List filter(List dataList) {
        Object userSelectedItem = owner.userComboBox != null ? owner.userComboBox.getSelectedItem() : null;
        boolean filtered = userSelectedItem != null
                && userSelectedItem instanceof UserNode
                && ((UserNode) userSelectedItem).getId() != 0;
        if (filtered) {
            //Записи выбранного пользователя и его связи с записями справочника
            List filteredDataList = new ArrayList();
            // Scans the full table data list, not the dataList argument, and keeps records whose
            // userId equals the selected id; for example, id 7 keeps only records with userId 7.
            for (Object obj : this.getTableDataList()) {
                if (obj != null && obj instanceof CatalogRecord && ((CatalogRecord) obj).userId == ((UserNode) userSelectedItem).getId()) {
                    filteredDataList.add(obj);
                }
            }
            // The links come from cropStore.getCropLinks(), looked up by user id; a missing or
            // empty entry adds no link rows.
            List links = (List) owner.cropStore.getCropLinks().get(((UserNode) userSelectedItem).getId());
            if (links != null && !links.isEmpty()) {
                filteredDataList.addAll(links);
            }
            return super.filter(filteredDataList);
        }
        return super.filter(dataList);
    }

    /**
     * Переопределённый метод, так как строка может соответствовать
     * записи CatalogRecord или связи BUserAgroCropLink
     */
    @Override
    public Object getValue(Object item, int columnIndex) {
        Object value = null;
        if (item != null) {
            CatalogRecord record = null;
            if (item instanceof CatalogRecord) {
                record = (CatalogRecord) item;
            } else if (item instanceof BUserAgroCropLink) {
                // A link row shows the crop found by its agroCropId; if the store returns null,
                // every column of that row stays empty.
                record = owner.cropStore.getCrop(((BUserAgroCropLink) item).agroCropId);
            }
            if (record != null) {
                // Column 0 is the check mark, column 1 is the record itself (getValueAt replaces
                // it with a row number), and column 2 is the name; any other column gives null.
                switch (columnIndex) {
                    case 0:
                        value = record.isSelected();
                        break;
                    case 1:
                        value = record;
                        break;
                    case 2:
                        value = record.name;
                        break;
                }
            }
        }
        return value;
    }
    
    /**
     * Переопределённый метод
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;
        try {
            value = this.getValue(getFilteredDataList().get(rowIndex), columnIndex);
        } catch (IndexOutOfBoundsException ex) {
            ;
        }
        if (value != null) {
            switch (columnIndex) {
                // Column 1 shows the row's position, not a field of the record: index 0 shows 1
                // and index 4 shows 5.
                case 1:
                    //Номер строки вычисляется на основе её индекса
                    value = rowIndex + 1;
                    break;
            }
        }
        return value == null ? "" : value;
    }
    
    /**
     * Переопределённый метод
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex == 0;
    }
    
    /**
     * Переопределённый метод: изменяет отметку выбранной записи
     */
    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // The new value goes to getDataSelectedRow(), not to the row at rowIndex. Only a
        // CatalogRecord is changed, so checking a link row has no effect.
        Object row = getDataSelectedRow();
        if (value != null && row != null && row instanceof CatalogRecord) {
            if (columnIndex == 0 && value instanceof Boolean) {
                ((CatalogRecord) row).setSelected((Boolean) value);
                owner.updateCountLabel();
            }
        }
    }

    /**
     * Переопределённый метод
     *
     * @return Тип фона ячейки
     */
    @Override
    public int getCellBackgroundType(int rowIndex, int columnIndex) {
        Object item = null;
        try {
            item = getFilteredDataList().get(rowIndex);
        } catch (IndexOutOfBoundsException ex) {
            ;
        }
        if (item != null) {
            if (item instanceof BUserAgroCropLink) {
                // Link rows get background type 5 when their edit flag is set and 6 otherwise;
                // every other row uses the base type.
                return ((BUserAgroCropLink) item).edit ? 5 : 6;
            }
        }
        return super.getCellBackgroundType(rowIndex, columnIndex);
    }
}
