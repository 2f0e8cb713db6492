/*
 * Sets up a checkbox editor for each of columns 1 to 3 and turns header clicks on those columns
 * into bulk changes on the model's own row arrays. A click first counts the checked and unchecked
 * Booleans in the clicked column. It counts over the selected rows when more than one is selected,
 * and over every filtered row otherwise. It then decides whether to check or uncheck, writes into
 * the row arrays, and fires one data-changed event so the view rereads every cell. The writes keep
 * the rule that RouteTableModel.setValueAt keeps: checking column 2 or 3 also checks column 1, and
 * unchecking column 1 clears columns 2 and 3.
 */
package gts.monitor.routes;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;
import java.util.Arrays;

/**
 * Table whose columns 1 to 3 hold per-row Boolean checkboxes, where column 1 is a prerequisite for
 * columns 2 and 3 and a header click toggles a whole column, or only its selected rows when more
 * than one row is selected.
 */
class CheckboxColumnsTable extends DefaultTable {
    /**
     * routePanel is assigned ahead of super(...), so the field is already set while the superclass
     * constructor runs.
     */
    CheckboxColumnsTable(RouteScheduleZoneEditPanel route, String name, GTableConfig config, GTableModel model) {
        this.routePanel = route;
        super(name, config, model);
    }

    @Override
    protected void initializeColumns() {
        // The superclass builds the columns first, and columnModel must then hold at least four
        // columns, because columns 1 to 3 are fetched by index below.
        super.initializeColumns();

        // Each of columns 1 to 3 gets its own GCheckBox with the table's font and colours, so no
        // two editors share one component.
        GCheckBox checkBox = new GCheckBox();
        checkBox.setFont(getFont());
        checkBox.setForeground(getForeground());
        checkBox.setBackground(getBackground());
        columnModel.getColumn(1).setCellEditor(new GTableCellEditorDefault(checkBox));
        checkBox = new GCheckBox();
        checkBox.setFont(getFont());
        checkBox.setForeground(getForeground());
        checkBox.setBackground(getBackground());
        columnModel.getColumn(2).setCellEditor(new GTableCellEditorDefault(checkBox));
        checkBox = new GCheckBox();
        checkBox.setFont(getFont());
        checkBox.setForeground(getForeground());
        checkBox.setBackground(getBackground());
        columnModel.getColumn(3).setCellEditor(new GTableCellEditorDefault(checkBox));
    }

    @Override
    public void mouseClickedHeader(MouseEvent e) {
        // getColumnIndexAtX gives the view position of the clicked header. A click at position 0,
        // past column 3, or outside every column (-1) falls through the switch and changes
        // nothing.
        super.mouseClickedHeader(e);

        int viewColIndex = columnModel.getColumnIndexAtX(e.getPoint().x);
        switch (viewColIndex){
            case 1: {
                // toArray copies the list but not its elements, so each entry is the model's own
                // Object[] row. The writes below therefore change the table data in place.
                Object[] data = getModel().getFilteredDataList().toArray();
                // An empty filtered list returns before any write and without firing a change
                // event.
                if(data.length == 0) return;
                int[] viewRowIndexes = getSelectedRows();
                int modelRowIndex, allCbs = 0, selectedCbs = 0, unselectedCbs = 0;
                // With two or more selected rows, the loop walks the selected positions and uses
                // them directly as indexes into the filtered list; with none or one selected, it
                // walks every row. Example: rows 2 and 5 selected gives two passes, reading
                // data[2] and data[5].
                for (int index = 0; index < (viewRowIndexes.length > 1 ? viewRowIndexes.length : data.length); index++) {
                    modelRowIndex = viewRowIndexes.length > 1 ? viewRowIndexes[index] : index;
                    // Rows 0 and 3 are left out of the count, matching
                    // RouteTableModel.isCellEditable, which keeps column 1 read-only in row 0 and,
                    // for event type 4, in row 3. The write loops below do not skip these rows.
                    if(modelRowIndex == 0 || modelRowIndex == 3) continue;
                    // Only array rows that hold a Boolean in column 1 are counted; any other row
                    // adds to neither counter.
                    if (data[modelRowIndex] == null) continue;
                    if (!(data[modelRowIndex] instanceof Object[])) continue;
                    if (((Object[]) data[modelRowIndex]).length <= 1) continue;
                    Object rowValue = ((Object[]) data[modelRowIndex])[1];
                    if(rowValue == null) continue;
                    if(!(rowValue instanceof Boolean)) continue;
                    if((Boolean) rowValue) {
                        selectedCbs++;
                    } else {
                        unselectedCbs++;
                    }
                }

                // With more than one row selected, data is narrowed to the selected rows, so the changes
                // below to all or every row reach only the selected rows.
                if (viewRowIndexes.length > 1) data = Arrays.stream(viewRowIndexes).mapToObj(Arrays.asList(data)::get).toArray();

                // select stays true unless at least one counted box is checked and none is
                // unchecked. Example: 3 checked and 0 unchecked gives false, so the click
                // unchecks; 2 checked and 1 unchecked, or nothing counted at all, gives true.
                boolean select = true;
                if (selectedCbs > 0 && unselectedCbs == 0) {
                    select = false;
                }
                // When no counted box is checked, column 1 is checked in every row of data.
                // selectedCbs is then set to -1, which marks the work as done so the block below
                // is skipped.
                if (select && selectedCbs == 0) {
                    // select all cb
                    for (Object item : data) {
                        if (item == null) continue;
                        if (!(item instanceof Object[])) continue;
                        if (((Object[]) item).length < 2) continue;
                        if (((Object[]) item)[1] == null) continue;
                        if (!(((Object[]) item)[1] instanceof Boolean)) continue;
                        ((Object[]) item)[1] = true;
                    }
                    selectedCbs = -1;
                }

                // Reached with selectedCbs at 0 or more: either every counted box was checked
                // (select false) or the column was mixed (select true).
                if (selectedCbs >= 0) {
                    if (!select) {
                        // all were checked: uncheck every checkbox column
                        for (Object item : data) {
                            if (item == null) continue;
                            if (!(item instanceof Object[])) continue;
                            if (((Object[]) item).length < 2) continue;
                            if (((Object[]) item)[1] == null) continue;
                            if (!(((Object[]) item)[1] instanceof Boolean)) continue;
                            ((Object[]) item)[1] = false;
                        }
                        // Unchecking column 1 also clears columns 2 and 3, because they depend on
                        // it; without these loops a row could keep column 2 or 3 checked with
                        // column 1 cleared.
                        for (Object item : data) {
                            if (item == null) continue;
                            if (!(item instanceof Object[])) continue;
                            if (((Object[]) item).length < 3) continue;
                            if (((Object[]) item)[2] == null) continue;
                            if (!(((Object[]) item)[2] instanceof Boolean)) continue;
                            ((Object[]) item)[2] = false;
                        }
                        for (Object item : data) {
                            if (item == null) continue;
                            if (!(item instanceof Object[])) continue;
                            if (((Object[]) item).length < 4) continue;
                            if (((Object[]) item)[3] == null) continue;
                            if (!(((Object[]) item)[3] instanceof Boolean)) continue;
                            ((Object[]) item)[3] = false;
                        }
                    } else {
                        // select all cb
                        for (Object item : data) {
                            if (item == null) continue;
                            if (!(item instanceof Object[])) continue;
                            if (((Object[]) item).length < 2) continue;
                            if (((Object[]) item)[1] == null) continue;
                            if (!(((Object[]) item)[1] instanceof Boolean)) continue;
                            ((Object[]) item)[1] = true;
                        }
                    }
                }
                // A single event after all writes makes the view reread every cell. Without it,
                // the in-place changes would not show.
                getModel().fireTableDataChanged();
                break;
            }
            case 2: {
                Object[] data = getModel().getFilteredDataList().toArray();
                if(data.length == 0) return;
                int[] viewRowIndexes = getSelectedRows();
                int modelRowIndex, allCbs = 0, selectedCbs = 0, unselectedCbs = 0;
                // Counting mirrors case 1 but reads column 2, skips rows with fewer than three
                // cells and does not leave out rows 0 and 3.
                for (int index = 0; index < (viewRowIndexes.length > 1 ? viewRowIndexes.length : data.length); index++) {
                    modelRowIndex = viewRowIndexes.length > 1 ? viewRowIndexes[index] : index;
                    if (data[modelRowIndex] == null) continue;
                    if (!(data[modelRowIndex] instanceof Object[])) continue;
                    if (((Object[]) data[modelRowIndex]).length <= 2) continue;
                    Object rowValue = ((Object[]) data[modelRowIndex])[2];
                    if(rowValue == null) continue;
                    if(!(rowValue instanceof Boolean)) continue;
                    if((Boolean) rowValue) {
                        selectedCbs++;
                    } else {
                        unselectedCbs++;
                    }
                }

                // With more than one row selected, data is narrowed to the selected rows, so the changes
                // below to all or every row reach only the selected rows.
                if (viewRowIndexes.length > 1) data = Arrays.stream(viewRowIndexes).mapToObj(Arrays.asList(data)::get).toArray();

                boolean select = true;
                // The choice matches case 1, on column 2: every counted box checked gives false,
                // anything else gives true.
                if (selectedCbs > 0 && unselectedCbs == 0) {
                    select = false;
                }
                // With nothing checked in column 2, columns 1 and 2 are both set, so column 2
                // never ends up checked without column 1.
                if (select && selectedCbs == 0) {
                    // none checked: check column 1 and column 2 in all rows
                    if(select) {
                        for (Object item : data) {
                            if (item == null) continue;
                            if (!(item instanceof Object[])) continue;
                            if (((Object[]) item).length < 2) continue;
                            if (((Object[]) item)[1] == null) continue;
                            if (!(((Object[]) item)[1] instanceof Boolean)) continue;
                            ((Object[]) item)[1] = true;
                        }
                    }
                    for (Object item : data) {
                        if (item == null) continue;
                        if (!(item instanceof Object[])) continue;
                        if (((Object[]) item).length < 3) continue;
                        if (((Object[]) item)[2] == null) continue;
                        if (!(((Object[]) item)[2] instanceof Boolean)) continue;
                        ((Object[]) item)[2] = true;
                    }
                    // -1 marks that the writes are done, so the block below is skipped.
                    selectedCbs = -1;
                }

                // Mixed or fully checked column: column 2 takes the value of select in every row
                // of data. Unchecking leaves column 1 as it was. Example: 2 checked and 0
                // unchecked sets column 2 to false and keeps column 1 checked.
                if (selectedCbs >= 0) {
                    // set column 2 in all rows
                    for (Object item : data) {
                        if (item == null) continue;
                        if (!(item instanceof Object[])) continue;
                        if (((Object[]) item).length < 3) continue;
                        if (((Object[]) item)[2] == null) continue;
                        if (!(((Object[]) item)[2] instanceof Boolean)) continue;
                        ((Object[]) item)[2] = select;
                    }
                    // checking column 2 also checks column 1
                    if(select) {
                        for (Object item : data) {
                            if (item == null) continue;
                            if (!(item instanceof Object[])) continue;
                            if (((Object[]) item).length < 2) continue;
                            if (((Object[]) item)[1] == null) continue;
                            if (!(((Object[]) item)[1] instanceof Boolean)) continue;
                            ((Object[]) item)[1] = true;
                        }
                    }
                }
                // One event after all writes lets the view pick up the in-place changes.
                getModel().fireTableDataChanged();
                break;
            }
            case 3: {
                Object[] data = getModel().getFilteredDataList().toArray();
                if(data.length == 0) return;
                int[] viewRowIndexes = getSelectedRows();
                int modelRowIndex, allCbs = 0, selectedCbs = 0, unselectedCbs = 0;
                // Counting reads column 3 and skips rows with fewer than four cells. Rows 0 and 3
                // are counted here.
                for (int index = 0; index < (viewRowIndexes.length > 1 ? viewRowIndexes.length : data.length); index++) {
                    modelRowIndex = viewRowIndexes.length > 1 ? viewRowIndexes[index] : index;
                    if (data[modelRowIndex] == null) continue;
                    if (!(data[modelRowIndex] instanceof Object[])) continue;
                    if (((Object[]) data[modelRowIndex]).length <= 3) continue;
                    Object rowValue = ((Object[]) data[modelRowIndex])[3];
                    if(rowValue == null) continue;
                    if(!(rowValue instanceof Boolean)) continue;
                    if((Boolean) rowValue) {
                        selectedCbs++;
                    } else {
                        unselectedCbs++;
                    }
                }

                // With more than one row selected, data is narrowed to the selected rows, so the changes
                // below to all or every row reach only the selected rows.
                if (viewRowIndexes.length > 1) data = Arrays.stream(viewRowIndexes).mapToObj(Arrays.asList(data)::get).toArray();

                boolean select = true;
                // Every counted box checked gives false, so the click unchecks; a mixed or empty
                // count gives true.
                if (selectedCbs > 0 && unselectedCbs == 0) {
                    select = false;
                }
                // With nothing checked in column 3, columns 1 and 3 are both set in every row of
                // data, so column 3 is never checked without column 1.
                if (select && selectedCbs == 0) {
                    // none checked: check column 1 and column 3 in all rows
                    if(select) {
                        for (Object item : data) {
                            if (item == null) continue;
                            if (!(item instanceof Object[])) continue;
                            if (((Object[]) item).length < 2) continue;
                            if (((Object[]) item)[1] == null) continue;
                            if (!(((Object[]) item)[1] instanceof Boolean)) continue;
                            ((Object[]) item)[1] = true;
                        }
                        for (Object item : data) {
                            if (item == null) continue;
                            if (!(item instanceof Object[])) continue;
                            if (((Object[]) item).length < 4) continue;
                            if (((Object[]) item)[3] == null) continue;
                            if (!(((Object[]) item)[3] instanceof Boolean)) continue;
                            ((Object[]) item)[3] = true;
                        }
                    }
                    selectedCbs = -1;
                }

                // Mixed or fully checked column 3: unchecking clears only column 3, while checking
                // also checks column 1. Example: 1 checked and 2 unchecked gives select true, so
                // every row gets columns 3 and 1 checked.
                if (selectedCbs >= 0) {
                    // set column 3 in all rows
                    for (Object item : data) {
                        if (item == null) continue;
                        if (!(item instanceof Object[])) continue;
                        if (((Object[]) item).length < 4) continue;
                        if (((Object[]) item)[3] == null) continue;
                        if (!(((Object[]) item)[3] instanceof Boolean)) continue;
                        ((Object[]) item)[3] = select;
                    }
                    // checking column 3 also checks column 1
                    if(select) {
                        for (Object item : data) {
                            if (item == null) continue;
                            if (!(item instanceof Object[])) continue;
                            if (((Object[]) item).length < 2) continue;
                            if (((Object[]) item)[1] == null) continue;
                            if (!(((Object[]) item)[1] instanceof Boolean)) continue;
                            ((Object[]) item)[1] = true;
                        }
                    }
                }
                // As in the other cases, one event after all writes refreshes the view.
                getModel().fireTableDataChanged();
                break;
            }
        }
    }

    final RouteScheduleZoneEditPanel routePanel;
}
