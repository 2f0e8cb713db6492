/*
 * Keeps a full row list and a derived filtered-and-sorted list, and serves the derived list to the
 * table, so row counts, cell values and selected-row lookups all refer to it. Subclasses supply
 * getValue, which reads one column value from a row object. Each data change runs
 * fireTableDataChangedSuper: it filters the full list, sorts the result, rebuilds the cell span
 * attribute and notifies listeners, with before and after hooks on the attached GTable. Filter
 * values, sort column and column positions come through an adapter that by default reads the
 * attached table and its header editors. Filtering therefore has no effect until setTable attaches
 * a table, and the header combo-box editors are refilled with the distinct values of the surviving
 * rows.
 */
package gts.client.swing.gtable;

import gts.client.swing.GComponent;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;

public abstract class GTableModel extends AbstractTableModel {   
    /**
     * Labels for the two special filter choices; filter() recognises them only by comparing a
     * filter value's hash code with the hashes below.
     */
    protected static String StrEmpty = GComponent.GetResourceString("Empty");
    protected static String StrNotEmpty = GComponent.GetResourceString("NotEmpty");
    protected static int HashForEmpty = StrEmpty.hashCode();
    protected static int HashForNotEmpty = StrNotEmpty.hashCode();
    /**
     * getColumnCount and getColumnName read this array directly, so it must be non-null before the
     * model is queried.
     */
    private String[] columnNames;
    private GTableModelAdapterInterface tableModelAdapter;
    private GTable table = null;
    private List tableDataList = new ArrayList();
    /**
     * Rows as displayed; row indexes coming from the table refer to this list, not to
     * tableDataList.
     */
    private List filteredDataList = new ArrayList();
    private GTableCellSpanAttributeInterface tableCellSpanAttribute; 
    /**
     * True only while fireTableDataChangedSuper runs, letting callers tell a model rebuild apart
     * from other changes.
     */
    private transient boolean dataChanging = false;
    
    public GTableModel(List<String> columnNamesList) {
        this(columnNamesList, null);
    }    

    public GTableModel(List<String> columnNamesList, List tableDataList) {
        super();
        if (columnNamesList != null) {
            columnNames = new String[columnNamesList.size()];
            for (int i = 0; i < columnNames.length; i++) {
                columnNames[i] = columnNamesList.get(i);
            }
        }
        // A supplied list serves as both full and displayed list, unfiltered and unsorted, until
        // the first data change.
        if (tableDataList != null) {
            this.tableDataList = tableDataList;
            filteredDataList = tableDataList;
        }
        // initialize calls the overridable instanceTableModelAdapter and
        // instanceTableCellSpanAttribute, so subclass overrides run before the subclass's own
        // fields are assigned.
        initialize();
    }
    
    public GTableModel(String[] columnNames) {
        this(columnNames, null);
    }    

    public GTableModel(String[] columnNames, List tableDataList) {
        super();
        // The array is kept as given, not copied.
        this.columnNames = columnNames;
        if (tableDataList != null) {
            this.tableDataList = tableDataList;
            filteredDataList = tableDataList;
        }
        initialize();
    }

    private void initialize() { 
        tableModelAdapter = instanceTableModelAdapter();
        initializeTableCellSpanAttribute();
    }
    
    public List getTableDataList() {
        return tableDataList;
    }
    
    public List getFilteredDataList() {
        return filteredDataList;
    }
    
    public final GTable getTable() {
        return table;
    }
    
    /**
     * Each method reads the table field at call time, so it follows later setTable calls; with no
     * table attached every method returns null or 0.
     */
    public GTableModelAdapterInterface instanceTableModelAdapter() {
        return new GTableModelAdapter() {

            @Override
            public int[] getPositionColumns() {
                return table != null ? table.getPositionColumns() : null;
            }

            @Override
            public int[] getGroupsColumns() {
                return table != null ? table.getGroupsColumns() : null;
            }
            
            @Override
            public int[] getGroupsColumnsNamesStringIds() {
                return table != null ? table.getGroupsColumnsNamesStringIds() : null;
            }

            @Override
            public String[] getGroupsColumnsNames() {
                return table != null ? table.getGroupsColumnsNames() : null;
            }

            @Override
            public int[] getAlignmentColumns() {
                return table != null ? table.getAlignmentColumns() : null;
            }

            @Override
            public int getAlignmentColumnDefault() {
                return table != null ? table.getTableConfig().getColumnAlignmentDefault() : 0;
            }

            @Override
            public int[] getWidthColumns() {
                return table != null ? table.getWidthColumns() : null;
            }

            @Override
            public int getSortColumn() {
                return table != null ? table.getSortColumn() : 0;
            }

            // One entry per header column: the editor value, or null for hidden columns and
            // columns without an editor. With three columns and only the second editor holding
            // "x", the result is [null, "x", null]. A list of all nulls returns null so that
            // filter() skips value filtering.
            @Override
            public List instanceFilterValuesList() {
                if (table == null) {
                    return null;
                }
                boolean toFilter = false;
                ArrayList filterValuesList = new ArrayList();
                GTableHeaderGroupable tableHeader = (GTableHeaderGroupable) table.getTableHeader();
                for (int i = 0; i < tableHeader.getColumnModel().getColumnCount(); i++) {
                    GTableHeaderCellEditor headerCellEditor = null;
                    if (table.isVisibleColumn(i)) {
                        headerCellEditor = tableHeader.getCellEditor(i);
                    }
                    Object filterValue = headerCellEditor != null ? headerCellEditor.getEditorValue() : null;
                    filterValuesList.add(filterValue);
                    if (!toFilter && filterValue != null) {
                        toFilter = true;
                    }
                }
                return toFilter ? filterValuesList : null;
            }

            @Override
            public List<Integer> getColumnsIndexesFiltersList() {
                return table == null ? null : ((GTableHeaderGroupable) table.getTableHeader()).getColumnsIndexesFiltersList();
            }
        };
    }

    public GTableModelAdapterInterface getTableModelAdapter() {
        return tableModelAdapter;
    }

    public void setTableModelAdapter(GTableModelAdapterInterface tableModelAdapter) {
        this.tableModelAdapter = tableModelAdapter;
    }
    
    public List order(List dataList) {
        return order(dataList, getTableModelAdapter() != null ? getTableModelAdapter().getSortColumn() : 0);
    }
    
    /**
     * Sorts in place under the list's monitor and returns the same object. When no filter applies,
     * filter() returns tableDataList itself, so the full list also ends up sorted.
     */
    protected List order(List dataList, int sortColumn) {
        if (dataList != null) {
            synchronized (dataList) {
                Collections.sort(dataList, instanceTableComparator(sortColumn));
            }
        }
        return dataList;
    }
    
    protected Comparator instanceTableComparator(int sortColumn) {
        return new GTableComparator(this, sortColumn);
    }
    
    /**
     * With no active filter values the list is returned unchanged, but each visible combo-box
     * header editor is still refilled with its column's distinct values, looked up by model index.
     */
    protected List filter(List dataList) {
        List filterValuesList = getTableModelAdapter() != null ? getTableModelAdapter().instanceFilterValuesList() : null;
        if (filterValuesList != null) {
            return filter(filterValuesList, dataList);
        }
        if (table == null) {
            return dataList;
        }
        GTableHeaderGroupable tableHeader = (GTableHeaderGroupable) table.getTableHeader();
        for (int i = 0; i < tableHeader.getColumnModel().getColumnCount(); i++) {
            if (table.isVisibleColumn(i)) {
                GTableHeaderCellEditor headerCellEditor = tableHeader.getCellEditor(i);
                if (headerCellEditor != null && headerCellEditor instanceof GTableHeaderCellComboBoxEditor) {
                    List<String> valuesList = initializeFilterValues(tableHeader.getColumnModel().getColumn(i).getModelIndex(), dataList);
                    ((GTableHeaderCellComboBoxEditor) headerCellEditor).setObjectsToComboBox(valuesList.toArray());            
                }  
            }
        }
        return dataList;
    }
    
    /**
     * Filters are applied one column at a time, in the order given by
     * getColumnsIndexesFiltersList, each pass keeping only the rows that survive. A row is dropped
     * only when filter() returns 0.
     */
    private List filter(List filterValuesList, List dataList) {
        List bufferDataList = dataList;
        GTableHeaderGroupable tableHeader = table != null ? (GTableHeaderGroupable) table.getTableHeader() : null;
        List<Integer> columnsIndexesList = getTableModelAdapter() != null ? getTableModelAdapter().getColumnsIndexesFiltersList() : null;
        if (filterValuesList != null && !filterValuesList.isEmpty() && columnsIndexesList != null && !columnsIndexesList.isEmpty()) {
            for (Integer column : columnsIndexesList) {
                List _bufferDataList = new ArrayList(bufferDataList);
                bufferDataList = new ArrayList();
                for (Object object : _bufferDataList) {
                    // filterValuesList holds one entry per header column, so a column index
                    // selects its filter value directly.
                    if (filter(filterValuesList.get(column), object, column) != 0) {
                        bufferDataList.add(object);
                    }
                }            
                if (tableHeader == null) {
                    continue;
                }
                GTableHeaderCellEditor headerCellEditor = tableHeader.getCellEditor(column);
                if (headerCellEditor != null && headerCellEditor instanceof GTableHeaderCellComboBoxEditor) {
                    // The combo for a filtered column is refilled from the rows that passed the
                    // earlier filters but before its own filter ran. For example, with filters on
                    // columns 0 then 2, column 2 lists the values of rows passing column 0,
                    // including values its own filter removed.
                    List<String> valuesList = initializeFilterValues(tableHeader.getColumnModel().getColumn(column).getModelIndex(), _bufferDataList);
                    ((GTableHeaderCellComboBoxEditor) headerCellEditor).setObjectsToComboBox(valuesList.toArray());            
                } 
            }
        }
        if (tableHeader != null) {
            for (int i = 0; i < tableHeader.getColumnModel().getColumnCount(); i++) {
                GTableHeaderCellEditor headerCellEditor = tableHeader.getCellEditor(i);
                // Columns that are not filtered get their choices from the final surviving rows.
                if (headerCellEditor != null && headerCellEditor instanceof GTableHeaderCellComboBoxEditor && (columnsIndexesList == null || columnsIndexesList.indexOf(i) == -1)) {
                    List<String> valuesList = initializeFilterValues(tableHeader.getColumnModel().getColumn(i).getModelIndex(), bufferDataList);
                    ((GTableHeaderCellComboBoxEditor) headerCellEditor).setObjectsToComboBox(valuesList.toArray());            
                }
            }
        }
        return bufferDataList;
    }                                                                   
    
    protected int filter(Object filterValue, Object object, int columnIndex) {
        // The view column is mapped to a model column through the position array before the value
        // is read.
        return filter(filterValue, getValue(object, convertColumIndexToModelIndex(columnIndex)));
    }
    
    /**
     * Returns -1 when no filter is set, 1 on a match and 0 on a miss. The Empty and NotEmpty
     * checks come before the null-data check so that those two choices can match blank values.
     */
    protected int filter(Object filterValue, Object dataValue) {
        if (filterValue == null || filterValue.toString().trim().isEmpty()) {
            return -1;
        }
        if (filterValue.hashCode() == HashForEmpty && (dataValue == null || dataValue.toString().trim().isEmpty())) {
            return 1;
        }
        if (filterValue.hashCode() == HashForNotEmpty && (dataValue != null && !dataValue.toString().trim().isEmpty())) {
            return 1;
        }
        if (dataValue == null) {
            return filterValue.hashCode() == HashForNotEmpty ? 0 : -1;
        }
        // A leading '^' switches to case-sensitive regex matching. If an uppercase letter follows,
        // the value must start with the text or contain it right after a space, so "^Sm" matches
        // "Smith" and "John Smith" but not "Osmond". Otherwise "^ab" matches any value containing
        // "ab", and a malformed pattern counts as a miss.
        if (filterValue.toString().charAt(0) == '^') {
            try {
                if (filterValue.toString().length() > 1 && String.valueOf(filterValue.toString().charAt(1)).matches("\\p{Upper}")) {
                    return dataValue.toString().matches("(" + filterValue.toString() + ".*)|(.* " + filterValue.toString().substring(1) + ".*)") ? 1 : 0;
                } else {
                    return dataValue.toString().matches(".*" + filterValue.toString().substring(1) + ".*") ? 1 : 0;
                }                
            } catch (PatternSyntaxException e) {
                return 0;         
            }
        } else {
            // Plain filters compare trimmed text exactly.
            return dataValue.toString().trim().equals(filterValue.toString().trim()) ? 1 : 0;
        }
    }
    
    /**
     * Collects distinct trimmed non-blank values, sorted as strings. If any row was null or blank,
     * Empty and NotEmpty go at positions 0 and 1, and "" is then prepended as the no-filter
     * choice. For example, "b", null, "a", "a" gives ["", Empty, NotEmpty, "a", "b"].
     */
    protected List<String> initializeFilterValues(int column, List dataList) {
        List<String> valuesList = new ArrayList();
        boolean emptyValues = false;
        for (Object data : dataList) {
            Object o = getValue(data, column);
            if (o != null && !o.toString().trim().isEmpty()) {
                if (valuesList.indexOf(o.toString().trim()) == -1) {
                    valuesList.add(o.toString().trim());
                }
            } else {
                emptyValues = true;
            }
        }
        Collections.sort(valuesList);
        if (emptyValues) {
            valuesList.add(0, StrEmpty);
            valuesList.add(1, StrNotEmpty);
        }
        valuesList.add(0, "");
        return valuesList;
    }
    
    /**
     * Clears every header editor and the header's filter index, then fires PROP_CHANGE_FILTER. It
     * does not recompute filteredDataList itself; that is left to listeners of the property
     * change.
     */
    public void clearFiltres() {
        if (table == null) {
            return;
        }
        GTableHeaderGroupable tableHeader = (GTableHeaderGroupable) table.getTableHeader();
        for (int i = 0; i < tableHeader.getColumnModel().getColumnCount(); i++) {
            GTableHeaderCellEditor headerCellEditor = tableHeader.getCellEditor(i);
            if (headerCellEditor != null) {
                headerCellEditor.setEditorValue(null);
            }
        }
        tableHeader.resetIndexFilter();
        tableHeader.firePropertyChange("PROP_CHANGE_FILTER", null, null);
        tableHeader.repaint();
    }
        
    public final void setTable(GTable table) {
        this.table = table;
        // The span attribute is recreated so that overrides of instanceTableCellSpanAttribute can
        // depend on the newly attached table.
        initializeTableCellSpanAttribute();
    }
    
    public final GTableCellSpanAttributeInterface getTableCellSpanAttribute() {
        return tableCellSpanAttribute;
    }
    
    public GTableCellSpanAttributeInterface instanceTableCellSpanAttribute() {
        // Sized from the current displayed row count, so it must be rebuilt whenever
        // filteredDataList changes, as fireTableDataChangedSuper does.
        return new GTableCellSpanAttributeDefault(getRowCount(), getColumnCount());
    }
    
    protected void initializeTableCellSpanAttribute() {
        tableCellSpanAttribute = instanceTableCellSpanAttribute();
    }
    
    public final void changeOrder() {
        // An active cell edit is cancelled before the refresh, because re-sorting can move the row
        // being edited.
        if (table != null && table.isEditing()) {
            table.editingCanceled(new ChangeEvent(this));
        }
        fireTableDataChanged();
    }

    public String[] getColumnNames() {
        return columnNames;
    }
        
    public abstract Object getValue(Object data, int column);
    
    @Override
    public final String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public final int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public final int getRowCount() {
        // Counts displayed rows only, so rows removed by filters are not counted.
        return getFilteredDataList().size();  
    }

    /**
     * Returns null when no table is attached, nothing is selected, or the index lies outside the
     * displayed list.
     */
    public Object getDataSelectedRow() {
        Object data = null;
        if (table != null) {
            int selectedRow = table.getSelectedRow();
            if (selectedRow >= 0 && selectedRow < getFilteredDataList().size()) {
                try {
                    data = getFilteredDataList().get(selectedRow);
                } catch(IndexOutOfBoundsException e) {}
            }
        }  
        return data;
    }
    
    public Object[] getDataSelectedRows() {
        Object[] objects = getFilteredDataList().toArray();
        if (objects.length == 0) {
            return null;
        }
        // Requires an attached table whenever rows exist. The selected view indexes are used
        // directly as positions in the displayed list.
        int[] selRows = table.getSelectedRows();
        if (selRows == null || selRows.length == 0) {
            return null;
        }
        Object[] data = new Object[selRows.length];
        for (int i = 0; i < selRows.length; i++) {
            data[i] = objects[selRows[i]]; 
        }        
        return data;
    }
           
    public int getIndexSelectedRowPrev() {
        if (table != null) {
            return table.getIndexSelectedRowPrev();
        }
        return -1;
    }
    
    /**
     * Concatenates each cell's hash code, or "null" for a null cell, and hashes that string, so
     * rows with equal cell content give equal codes. Every out-of-range index yields the same
     * code.
     */
    public int getHashCodeForRow(int rowIndex) {
        StringBuilder hashRowStr = new StringBuilder();
        Object cellValue;
        int colCount = getColumnCount();
        for (int col = 0; col < colCount; col++) {
            if (rowIndex >= 0 && rowIndex < getRowCount()) {
                cellValue = getValueAt(rowIndex, col);
                hashRowStr.append(cellValue != null ? cellValue.hashCode() : "null");
            }
        }
        return hashRowStr.toString().hashCode();
    }
    
    public void fireTableDataChanged(List tableDataList) {
        // A null argument is replaced by an empty list before the displayed list is rebuilt.
        this.tableDataList = tableDataList != null ? tableDataList : new ArrayList();
        fireTableDataChangedSuper();
    }
    
    @Override
    public void fireTableDataChanged() {
        fireTableDataChangedSuper();
    }
    
    protected void fireTableDataChangedSuper() {
        try {
            // The order of steps is: before hook, filter then sort, span rebuild, listeners, after
            // hook. The span rebuild must follow the assignment because it reads getRowCount. The
            // finally block clears dataChanging even if a step throws.
            dataChanging = true;
            if (table != null) {
                table.toDoBeforeFireTableDataChanged();            
            }
            filteredDataList = order(filter(tableDataList));            
            initializeTableCellSpanAttribute();
            super.fireTableDataChanged();        
            if (table != null) {
                table.toDoAfterFireTableDataChanged();            
            }
        } finally {
            dataChanging = false;
        }
    }
    
    protected int convertColumIndexToModelIndex(int columnIndex) {
        int modelIndex = columnIndex;
        // With position array [2, 0, 1], view column 0 reads model column 2. Indexes beyond the
        // array, or any index when there is no array, map to themselves.
        if (tableModelAdapter != null && tableModelAdapter.getPositionColumns() != null && columnIndex < tableModelAdapter.getPositionColumns().length) {
            modelIndex = tableModelAdapter.getPositionColumns()[columnIndex];
        } 
        return modelIndex;
    }      
    
    /**
     * Default cell type 0 for every cell; subclasses override this to vary it per cell.
     */
    public int getCellBackgroundType(int row, int column) {
        return 0;
    }
    
    public int getCellForegroundType(int row, int column) {
        return 0;
    }

    public int getCellFontStyle(int row, int column) {
        // Uses the table font's style, or PLAIN when no table is attached.
        return table != null ? table.getFont().getStyle() : Font.PLAIN;
    }
    
    public boolean isDataChanging() {
        return dataChanging;
    }
}
