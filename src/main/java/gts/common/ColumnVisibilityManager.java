/*
 * Keeps the display order and visibility of a table's columns as a list of ColumnInfo. Both are
 * loaded from and saved to UIManager.settings as comma-separated strings, under keyPrefix plus a
 * suffix. The list also drives the column popup menu and the CSV export of visible columns. Menu
 * items call back into moveColumn, saveOrder, rebuildMenu and the visibility setter. List position
 * is therefore the shared coordinate: menu items, cached arrays and stored visibility all address
 * columns by position, while ColumnInfo's index addresses the table model.
 */
package gts.common;

import gts.client.swing.GOptionPane;
import gts.client.swing.GScrollMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

public class ColumnVisibilityManager {

    /**
     * Both suffixes are appended to keyPrefix, so each manager needs its own prefix to keep its
     * settings apart.
     */
    public static final String POS_COLS_SUFFIX = "_PosCols";
    public static final String EXP_COLS_SUFFIX = "_ExpCols";

    private String keyPrefix;

    GScrollMenu popupMenu;

    private String[] columnNames;
    private String[] columnTooltips;

    /**
     * Indexed by model index. A false entry keeps that column out of the menu and the export;
     * true, an index past the end, or a null array includes it.
     */
    private boolean[] excludedColumns;

    private int[] columnOrderCache; // this Cache is for saveOrder method
    private boolean[] visibleCache; // this Cache is for saveVisibility method
    
    /**
     * List position is display order. Entries are only moved after initialisation, so each keeps
     * its model index.
     */
    private List columns = new ArrayList(); // Using columns to save the order and visibility of column

    /**
     * Order is restored before visibility because the stored visibility array is indexed by list
     * position, which only lines up once the saved order is back in place.
     */
    public ColumnVisibilityManager(String keyPrefix, GScrollMenu popupMenu, String[] columnNames, String[] columnTooltips, boolean[] excludedColumns) {
        this.keyPrefix = keyPrefix;
        this.popupMenu = popupMenu;
        this.columnNames = columnNames;
        this.columnTooltips = columnTooltips;
        this.excludedColumns = excludedColumns;

        initializeColumns();

        this.restoreOrder();
        this.restoreVisibility();
    }
    
    private void initializeColumns() {
        if (columnNames == null || columnNames.length == 0) return;
        for (String columnName : columnNames) {
            columns.add(new ColumnInfo(columns.size(), columnName));
        }
    }
    
    /**
     * Returns model indices in display order, cached until saveOrder clears the cache; moveColumn
     * alone does not clear it.
     */
    private int[] getColumnOrder() {
        if (columnOrderCache == null) {
            
            columnOrderCache = new int[columns.size()];
            
            for( int i = 0; i < columns.size(); i++) {
                ColumnInfo column = (ColumnInfo) columns.get(i);
                columnOrderCache[i] = column.getIndex();
            }
            
        }
        return columnOrderCache;
    }

    private String serializeOrder() {
        return CommonUtils.join(getColumnOrder(), ",");
    }

    /**
     * Clearing the cache first makes the written order include moves made since the last save.
     * Visibility is saved too, because its array is positional and positions may just have
     * changed.
     */
    final void saveOrder() {
        columnOrderCache = null;
        UIManager.settings.put(keyPrefix + POS_COLS_SUFFIX, serializeOrder());
        
        saveVisibility();
    }

    private void restoreOrder() {

        int[] array = CommonUtils.parseIntArray(UIManager.settings.getString(keyPrefix + POS_COLS_SUFFIX), ",");

        if (array != null) {

            // A stored order of a different length is not applied; the current order overwrites it
            // instead.
            if (array.length != columns.size()) {
                saveOrder();
            }
            else
            {
                for( int i=0; i < columns.size(); i++) {
                    ColumnInfo column = (ColumnInfo) columns.get(i); // get column index in model 

                    // Brings the column whose model index is array[i] to position i. For stored
                    // 2,0,1 over columns 0,1,2, step i = 0 moves position 2 to 0, giving 2,0,1,
                    // and no later step moves anything.
                    if ( i < array.length && column.getIndex() != array[i])
                    {
                        for( int j = 0; j < columns.size(); j++)
                        {
                            ColumnInfo movingColumn = (ColumnInfo) columns.get(j);
                            
                            if (movingColumn.getIndex() == array[i])
                            {
                                moveColumn( j, i);
                                break;
                            }
                        }
                    }                
                }
            }

        }
    }
    
    private boolean[] getVisibleArray() {
        if (visibleCache == null) {
            
            visibleCache = new boolean[columns.size()];
            
            for( int i = 0; i < columns.size(); i++) {
                ColumnInfo column = (ColumnInfo) columns.get(i);
                visibleCache[i] = column.isVisible();
            }
            
        }
        return visibleCache;
    }

    private String serializeVisibility() {
        return CommonUtils.join(getVisibleArray(), ",");

    }

    private void saveVisibility() {
        visibleCache = null;
        UIManager.settings.put(keyPrefix + EXP_COLS_SUFFIX, serializeVisibility());
    }

    private void restoreVisibility() {
        
        boolean[] array = CommonUtils.parseBooleans(UIManager.settings.getString(keyPrefix + EXP_COLS_SUFFIX), ",");
        // A null parse result leaves every column visible, as initialised.
        if (array != null) {
            for( int i=0; i < columns.size(); i++)
            {
                ColumnInfo column = (ColumnInfo) columns.get(i);
                if ( i < array.length)
                    column.setVisible(array[i]);
                else
                    column.setVisible(true); // if column add when runtime. Set visible to be true
            }
            
        }
        
    }

    /**
     * Both arguments are list positions, and toIdx applies after fromIdx has been removed. Neither
     * the cache nor the settings are touched here, so callers follow with saveOrder.
     */
    final void moveColumn(int fromIdx, int toIdx) {
        ColumnInfo column = (ColumnInfo) columns.remove(fromIdx);
        columns.add( toIdx, column);
    }

    private void setColumnVisible(boolean visible, int columnIndex) {

        ColumnInfo column = (ColumnInfo) columns.get(columnIndex);
        
        // The finally block writes the visibility settings even if setting the flag fails.
        try {
            column.setVisible(visible);
        }
        finally
        {
            saveVisibility();
        }
    }

    /**
     * Recreates one item per shown column in display order. Each item's identifier and column
     * index are its list position, which ColumnMenuItem passes back to moveColumn and the
     * visibility setter.
     */
    public void rebuildMenu() {
        popupMenu.removeAll(); 

        if (columnNames != null && columnNames.length != 0) {
            for (int index = 0; index < columns.size(); index++) {
                ColumnInfo column = (ColumnInfo) columns.get(index);
                
                if (excludedColumns != null && column.getIndex() < excludedColumns.length && !excludedColumns[column.getIndex()]) {
                    continue;
                }
                
                StringBuilder buf = new StringBuilder();

                // An empty or null name falls back to the tooltip as the label.
                if (columnNames[column.getIndex()] != null && !columnNames[column.getIndex()].isEmpty()) {
                    buf.append(columnNames[column.getIndex()]);
                } else {
                    buf.append(columnTooltips != null ? columnTooltips[column.getIndex()] : ""); // an empty string
                }

                String tooltip = null;
                if (columnTooltips != null && column.getIndex() < columnTooltips.length) {
                    tooltip = columnTooltips[column.getIndex()];
                }
                if (tooltip != null) {
                    // Replacing <br> with &nbsp; keeps the HTML tooltip, like the label below, on
                    // one line.
                    tooltip = tooltip.replaceAll("<br>", "&nbsp;");
                    tooltip = String.format("<html>%s</html>", tooltip);
                }

                ColumnMenuItem popupMenuItem = new ColumnMenuItem(this, String.format("<html>%s</html>", buf.toString().replaceAll("<br>", "&nbsp;")), tooltip, column.isVisible(), true, index);
                popupMenuItem.setColumnIndex(index);
                popupMenu.add(popupMenuItem);
            }
        }
    }

    /**
     * Writes a header, then one line per model row, for columns that pass the menu's exclusion
     * test and are visible. Columns appear in display order, separated by semicolons. A null model
     * or file does nothing.
     */
    public void exportCsv(TableModel model, File destFile) {
        if (model == null || destFile == null) {
            return;
        }
        try {
            try (PrintWriter csvWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(destFile), StandardCharsets.UTF_8))) {
                StringBuilder headerCell = new StringBuilder();

                for (int i = 0; i < columns.size(); i++) {
                    ColumnInfo column = (ColumnInfo) columns.get(i);
                    
                    // support both column visibility and exclusion
                    if ((excludedColumns == null || column.getIndex() >= excludedColumns.length
                            || excludedColumns[column.getIndex()]) && column.isVisible()) {
                        if (headerCell.length() > 0) {
                            headerCell.append(";");
                        }
                        headerCell.append(CommonUtils.escapeCsv(column.getName().replaceAll("<br>", "&nbsp;")));
                    }
                }
                
                csvWriter.println(headerCell.toString());

                for (int row = 0; row < model.getRowCount(); row++) {
                    headerCell = new StringBuilder();
                    for (int i = 0; i < columns.size(); i++) {
                        ColumnInfo column = (ColumnInfo) columns.get(i);
                        if ((excludedColumns == null || column.getIndex() >= excludedColumns.length
                                || excludedColumns[column.getIndex()]) && column.isVisible()) {
                            if (headerCell.length() > 0) {
                                headerCell.append(";");
                            }
                            // Cell values are not CSV-escaped, and a null value is written as an
                            // empty cell.
                            Object value = model.getValueAt(row, column.getIndex());
                            // Newlines become spaces so each model row stays on one output line.
                            headerCell.append(value == null ? "" : value.toString().replaceAll("\\n", " "));
                        }
                    }
                    csvWriter.println(headerCell.toString());
                }
                csvWriter.flush();
                // PrintWriter keeps write errors to itself, so a short write is reported here.
                if (csvWriter.checkError()) {
                    throw new IOException(destFile.getPath());
                }
            }
        } catch (Exception e) {
            // Any failure, including the checkError case, shows an error dialog built from
            // UIManager string 2106 and the file name; whatever was already written stays in the
            // file.
            GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(2106), destFile.getName()));
        }
    }

    // Gives the menu items access to the private visibility setter.
    static void updateColumnVisibility(ColumnVisibilityManager manager, boolean visible, int columnIndex) {
        // columnIndex is a list position, as set by rebuildMenu, and the change is saved at once.
        manager.setColumnVisible(visible, columnIndex);
    }

}
