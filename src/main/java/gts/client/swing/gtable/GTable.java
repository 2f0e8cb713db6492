package gts.client.swing.gtable;

import gts.client.swing.GComponent;
import gts.client.swing.GDestroy;
import gts.client.swing.GMouseClickedListener;
import gts.client.swing.GMouseClickedTimer;
import gts.client.swing.GScrollBarUI;
import gts.client.swing.GScrollPane;
import gts.client.swing.GScrollPopupMenu;
import gts.client.swing.GThread;
import gts.client.swing.GToolTip;
import gts.client.swing.gcombo.GComboBoxUI;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.plaf.TableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * The table is its own listener for column and header property changes, menu items, clicks and
 * popup triggers, and also its own drag source, drop target and Transferable, so the drag and drop
 * callbacks below all share this instance's state.
 */
public class GTable extends JTable implements
        PropertyChangeListener, GDestroy, GMouseClickedListener, ActionListener,
        GTablePopupTriggerListenerInterface, DragGestureListener,
        DragSourceListener, Transferable, DropTargetListener {

    private final static Logger LOG = Logger.getLogger("GTable");

    /**
     * Stored-state keys are these suffixes appended to getName(); a table named orders, for
     * example, keeps its view-ordered widths under orders_WidthCols, and the VisCols key also gets
     * the column's model index appended.
     */
    public final static String KEY_WidthCols = "_WidthCols";
    public final static String KEY_VisCols = "_VisCols";
    public final static String ACTION_DROP = "ACTION_DROP";

    private final static String KEY_PosCols = "_PosCols";
    private final static String KEY_SortCols = "_SortCols";

    /**
     * Passed to the GThread that writes column widths after a preferredWidth change.
     */
    private static final int WAIT_FOR_SAVE = 500;
    private static Image ImageSortUp;
    private static Image ImageSortDown;

    static {
        // Sort arrow images come from the look-and-feel defaults when present there as Image
        // instances, otherwise from the bundled resources; instanceof is false for null, so a
        // missing entry also takes the fallback.
        Object objectUI = UIManager.get("GTable.sortUpImage");
        if (objectUI != null && objectUI instanceof Image) {
            ImageSortUp = ((Image) objectUI);
        }

        objectUI = UIManager.get("GTable.sortDownImage");
        if (objectUI != null && objectUI instanceof Image) {
            ImageSortDown = ((Image) objectUI);
        }

        if (ImageSortUp == null) {
            ImageSortUp = GComponent.GetResourceImage("images/table_sort_up.png");
        }
        if (ImageSortDown == null) {
            ImageSortDown = GComponent.GetResourceImage("images/table_sort_down.png");
        }
    }

    /**
     * The header created by createDefaultTableHeader, cast and kept by initialize; group, editor
     * and tooltip calls all go through it.
     */
    protected GTableHeaderGroupable tableHeaderGroupable;
    protected GTableConfig tableConfig;
    private GThread threadForWritePropertiesWidthColumns;

    /**
     * Signed one-based model column: a positive value shows the up arrow and a negative value the
     * down arrow, and 0 means no sort column; for example -3 puts the down arrow on model column
     * 2.
     */
    protected int sortColumn = 0;
    private boolean allowClearSelection = true;
    /**
     * Hash codes, from the model's getHashCodeForRow, of the rows selected before a data change;
     * each entry is consumed when a matching row is reselected.
     */
    private List<Integer> selectedRowsHashs = new ArrayList<>();

    private GMouseClickedTimer mouseClickedTimer;
    /**
     * The selected row as of the last selection event that was not adjusting; -1 until one
     * arrives.
     */
    private int selectedRowPrev = -1;
    /**
     * Stay false while stored order and widths are being applied, so the column-moved and
     * width-change callbacks do not write the half-restored layout back to storage.
     */
    private boolean positionColumnsInitialized, widthColumnsInitialized;

    /**
     * View-ordered caches built lazily by their getters; positionColumns and groupsColumns are
     * rebuilt when a column move clears or forces them.
     */
    protected int[] positionColumns, groupsColumns, groupsColumnsNamesStringIds;
    protected String[] groupsColumnsNames;
    protected int[] alignmentColumns;
    protected int[] widthColumns;

    /**
     * True from the start of a row drag until dragDropEnd; the drag source callbacks do nothing
     * while it is false.
     */
    private boolean draging;
    private DataFlavor dataFlavor;
    private DataFlavor[] supportedFlavors;
    /**
     * Holds the view row being dragged, -1 before any drag; the same object is returned as the
     * transfer data.
     */
    private AtomicInteger dataFlavorObject;
    /**
     * Snapshot image of the dragged row, reused across drags while its size matches.
     */
    private BufferedImage bufferImageForRow;
    /**
     * The enclosing GScrollPane found at drag start; its scroll bar buttons are driven for
     * auto-scrolling during dragOver.
     */
    private GScrollPane scrollPane;

    /**
     * JTable's constructor already calls setModel, and with tableConfig still null the initialize
     * call made there returns at once; the explicit initialize below, after the config is stored,
     * does the real setup.
     */
    public GTable(String name, GTableConfig tableConfig, GTableModel tableModel) {
        super(tableModel);

        setBorder(BorderFactory.createCompoundBorder(
                new GComponent.LineBorder(Color.GRAY, 4),
                BorderFactory.createEmptyBorder(1, 1, 1, 1)));
        setName(name);
        this.tableConfig = tableConfig;
        initialize();

        if (tableConfig.getMenuItemClear() != null) {
            tableConfig.getMenuItemClear().addActionListener(this);
        }
        if (tableConfig.getMenuItemResetWidths() != null) {
            tableConfig.getMenuItemResetWidths().addActionListener(this);
        }

        // When the click timer fires, the last recorded click is rebuilt with the click count
        // gathered by the timer and passed through mouseClickedSuper, so subclasses receive one
        // click event carrying that count.
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MouseEvent me = mouseClickedTimer.getMouseClickEvent();
                if (me == null) {
                    return;
                }
                mouseClickedSuper(new MouseEvent(me.getComponent(), me.getID(), me.getWhen(),
                        me.getModifiersEx(), me.getX(), me.getY(), mouseClickedTimer.getClickCount(), me.isPopupTrigger(), me.getButton()));
            }
        };

        // The timer is created last; the mouse listeners added in initialize hand it every press
        // and release.
        mouseClickedTimer = new GMouseClickedTimer(150, actionListener);
    }

    /**
     * The argument is ignored: every UI install, including those from updateUI on a look-and-feel
     * change, gets a new GTableCellMultiSpanUI, which the casts in the drag and row-image code
     * depend on.
     */
    @Override
    public void setUI(TableUI ui) {
        super.setUI(new GTableCellMultiSpanUI());
    }

    /**
     * Returns the rectangle of the whole span that covers the cell. Out-of-range indices fall back
     * to JTable's own result; otherwise the rectangle is rebuilt from the uniform row height and
     * the column widths.
     */
    @Override
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        Rectangle rect = super.getCellRect(row, column, includeSpacing);
        if (row < 0 || column < 0 || getRowCount() <= row || getColumnCount() <= column) {
            return rect;
        }

        GTableCellSpanAttributeInterface cellSpanAttribute = getModel().getTableCellSpanAttribute();
        // a hidden cell is shifted by its span offsets onto the cell that covers it
        if (!cellSpanAttribute.isVisible(row, column)) {
            int _row = row;
            int _column = column;
            row += cellSpanAttribute.getSpan(_row, _column)[0];
            column += cellSpanAttribute.getSpan(_row, _column)[1];
        }

        // n[0] is the number of rows and n[1] the number of columns the anchor cell spans.
        int[] n = cellSpanAttribute.getSpan(row, column);

        int index = 0;
        int columnMargin = getColumnModel().getColumnMargin();
        Rectangle r = new Rectangle();
        // Every row is taken to be rowHeight + rowMargin tall. For example, with height 20 and
        // margin 1, row 3 spanning two rows gives y 63 and height 42.
        int cellHeight = rowHeight + rowMargin;
        r.y = row * cellHeight;
        r.height = n[0] * cellHeight;
        // Widths are summed up to the anchor column, each with the column margin. With widths 50,
        // 80 and 60 and margin 1, column 1 gets x 51 and width 81.
        Enumeration enumeration = getColumnModel().getColumns();
        while (enumeration.hasMoreElements()) {
            try {
                TableColumn aColumn = (TableColumn) enumeration.nextElement();
                r.width = aColumn.getWidth() + columnMargin;
                if (index == column) {
                    break;
                }
                r.x += r.width;
                index++;
            } catch (NoSuchElementException e) {
                break;
            }
        }
        // The same enumeration continues after the break, so it yields the columns just right of
        // the anchor; spanning two columns in the example above adds 60, for width 141.
        for (int i = 0; i < n[1] - 1; i++) {
            TableColumn aColumn = (TableColumn) enumeration.nextElement();
            r.width += aColumn.getWidth();
        }

        if (!includeSpacing) {
            Dimension spacing = getIntercellSpacing();
            r.setBounds(r.x + spacing.width / 2, r.y + spacing.height / 2,
                    r.width - spacing.width, r.height - spacing.height);
        }
        // Moves x left by one pixel per preceding column, then right by one, and y down by one;
        // the width is narrowed by one, or by two for the last column or a span over all columns,
        // leaving a one-pixel gap between neighbouring cells.
        r.translate((r.x > 0 ? -column : 0) + 1, 1);
        r.width -= (column == columnModel.getColumnCount() - 1 || n[1] == columnModel.getColumnCount()) ? 2 : 1;

        return r;
    }

    /**
     * A full-width rectangle for the row under the uniform row height; the drag and drop code uses
     * it to find the lower half of the last row.
     */
    public Rectangle getRowRect(int row) {
        int tableWidth = getColumnModel().getTotalColumnWidth();
        Rectangle rect = new Rectangle(0, 0, tableWidth, getRowHeight() + getRowMargin());
        rect.y = row * rect.height;
        return rect;
    }

    /**
     * Maps a point to {row, column}, redirecting a point over a covered cell to the anchor cell of
     * its span. For example, with row height 20 and margin 1, y = 45 gives row 2.
     */
    private int[] rowColumnAtPoint(Point point) {
        int[] retValue = {-1, -1};
        int row = point.y / (rowHeight + rowMargin);
        if (row < 0 || getRowCount() <= row) {
            return retValue;
        }
        int column = getColumnModel().getColumnIndexAtX(point.x);
        GTableCellSpanAttributeInterface cellAtt = getModel().getTableCellSpanAttribute();
        if (cellAtt.isVisible(row, column)) {
            retValue[1] = column;
            retValue[0] = row;
            return retValue;
        }
        // For a hidden cell the span entries are the offsets to the anchor cell, the same
        // redirection getCellRect performs.
        retValue[1] = column + cellAtt.getSpan(row, column)[1];
        retValue[0] = row + cellAtt.getSpan(row, column)[0];
        return retValue;
    }

    /**
     * Both overrides go through rowColumnAtPoint, so clicks, popup triggers and drops on a covered
     * cell all resolve to its anchor.
     */
    @Override
    public int rowAtPoint(Point point) {
        return rowColumnAtPoint(point)[0];
    }

    @Override
    public int columnAtPoint(Point point) {
        return rowColumnAtPoint(point)[1];
    }

    /**
     * Repaints the whole table rather than only the changed columns.
     */
    @Override
    public void columnSelectionChanged(ListSelectionEvent e) {
        repaint();
    }

    @Override
    public GTableModel getModel() {
        return (GTableModel) super.getModel();
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }

        selectedRowPrev = getSelectedRow();

        int firstIndex = e.getFirstIndex();
        int lastIndex = e.getLastIndex();

        // Both indices being -1 means no range is known, so the whole table is repainted.
        if (firstIndex == -1 && lastIndex == -1) {
            repaint();
            return;
        }

        // Rectangle.add builds a bounding box, so joining the cells of the first and the last row
        // also covers every row between them; spanned cells widen it through getCellRect.
        Rectangle dirtyRegion = getCellRect(firstIndex, 0, false);
        int index = firstIndex, columns = getColumnCount();
        for (int i = 0; i < columns; i++) {
            dirtyRegion.add(getCellRect(index, i, false));
        }
        index = lastIndex;
        for (int i = 0; i < columns; i++) {
            dirtyRegion.add(getCellRect(index, i, false));
        }
        int columnMargin = getColumnModel().getColumnMargin();
        // The box is grown by the column and row margins on every side so the grid lines next to
        // the changed rows are repainted too.
        repaint(dirtyRegion.x - columnMargin, dirtyRegion.y - rowMargin, dirtyRegion.width + columnMargin * 2, dirtyRegion.height + rowMargin * 2);
    }

    /**
     * The value recorded by valueChanged from the last settled selection event.
     */
    public int getIndexSelectedRowPrev() {
        return selectedRowPrev;
    }

    /**
     * Runs once from the constructor and again on every accepted setModel, reapplying
     * configuration to the newly created columns. Columns get their header renderers before widths
     * are measured, and the stored order is restored before stored widths, because the width array
     * is indexed by view position.
     */
    private void initialize() {
        if (tableConfig == null) {
            return;
        }

        setRowHeight(tableConfig.getRowHeight());

        tableHeaderGroupable = (GTableHeaderGroupable) getTableHeader();
        if (tableConfig.getHeaderColumnsTooltips() != null) {
            tableHeaderGroupable.setToolTips(tableConfig.getHeaderColumnsTooltips());
        }
        // Header dragging is off; column order changes come from moveColumn, driven by the column
        // menu.
        tableHeaderGroupable.setReorderingAllowed(false);
        tableHeaderGroupable.setSavingEditorValue(tableConfig.isHeaderEditorValueSaving());

        initializeColumns();

        initializePositionColumns();
        initializeWidthColumns();

        initializeSortColumn();

        // The default renderer for Object receives the configured alignments; subclasses may
        // supply a different renderer through instanceTableCellRenderer.
        setDefaultRenderer(Object.class, instanceTableCellRenderer(tableConfig.getColumnsAlignment()));

        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        setAutoResizeMode(tableConfig.getAutoResize());

        tableHeaderGroupable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                mouseClickedHeader(e);
            }
        });

        tableHeaderGroupable.addPropertyChangeListener(this);

        // On a press with no clicks counted by the timer, if the last recorded click and this
        // press hit the same cell and that cell's editor starts on two clicks, editing begins at
        // once and the press is forwarded to the editor component in its own coordinates.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (mouseClickedTimer.getClickCount() == 0) {
                    int row = mouseClickedTimer.getMouseClickEvent() != null
                                    ? rowAtPoint(mouseClickedTimer.getMouseClickEvent().getPoint())
                                    : -1;
                    int column = mouseClickedTimer.getMouseClickEvent() != null
                                    ? columnAtPoint(mouseClickedTimer.getMouseClickEvent().getPoint())
                                    : -1;

                    TableCellEditor tableCellEditor = row >= 0 && column >= 0
                            ? getCellEditor(row, column) : null;
                    if (tableCellEditor != null && tableCellEditor instanceof GTableCellEditorDefault
                            && ((GTableCellEditorDefault) tableCellEditor).getClickCountToStart() == 2
                            && row >= 0 && column >= 0 && row == rowAtPoint(e.getPoint()) && column == columnAtPoint(e.getPoint())) {
                        editCellAt(row, column);
                        Component component = ((GTableCellEditorDefault) tableCellEditor).getComponent();
                        component.dispatchEvent(SwingUtilities.convertMouseEvent(GTable.this, e, component));
                    }
                }
                // Press and release both go to the timer, which later produces the click replayed
                // by the constructor's action listener.
                mouseClickedTimer.setMousePressedEvent(e);
                if (popupTrigger(e)) {

                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                mouseClickedTimer.setMouseReleasedEvent(e);
                if (popupTrigger(e)) {

                }
            }

        });

        // Mouse moves are handed to the overridable mouseMoved hook.
        addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                GTable.this.mouseMoved(e);
            }

        });

        // Row drag-and-drop is set up only when the config allows dragging; the table becomes both
        // the gesture source and a copy-only drop target, and the flavor carries the dragged row
        // index in an AtomicInteger.
        if (tableConfig.isDraging()) {
            DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY, this);
            new DropTarget(this, DnDConstants.ACTION_COPY, this);
            dataFlavorObject = new AtomicInteger(-1);
            dataFlavor = new DataFlavor(dataFlavorObject.getClass(), getName() + "_table_row_drag_drop");
            supportedFlavors = new DataFlavor[]{dataFlavor, null};
        }
    }

    /**
     * Factory hook for the default cell renderer; subclasses override it to supply their own
     * renderer.
     */
    protected TableCellRenderer instanceTableCellRenderer(int[] columnAlignment) {
        return new GTableCellRendererDefault(columnAlignment);
    }

    /**
     * The header keeps one editor per column index.
     */
    public void setHeaderCellEditor(GTableHeaderCellEditor cellEditor, int columnIndex) {
        tableHeaderGroupable.setCellEditor(cellEditor, columnIndex);
    }

    public void setHeaderCellRenderer(TableCellRenderer cellRenderer, int columnIndex) {
        columnModel.getColumn(columnIndex).setHeaderRenderer(cellRenderer);
    }

    /**
     * One shared header renderer is given to every column. Sorting defaults to enabled for all
     * columns when the config has none, and the resizing flags are applied only when their count
     * equals the column count.
     */
    protected void initializeColumns() {
        TableCellRenderer headerRenderer = new GTableHeaderCellRendererDefault(tableConfig.getHeaderColumnsAlignment());
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            columnModel.getColumn(i).setHeaderRenderer(headerRenderer);
        }

        if (tableConfig.getColumnsSorting() == null) {
            boolean[] sorting = new boolean[columnModel.getColumnCount()];
            for (int i = 0; i < sorting.length; i++) {
                sorting[i] = true;
            }
            tableConfig.setColumnsSorting(sorting);
        }

        if (tableConfig.getColumnsResizing() != null && columnModel.getColumnCount() == tableConfig.getColumnsResizing().length) {
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                columnModel.getColumn(i).setResizable(tableConfig.getColumnsResizing()[i]);
            }
        }

        // Width change listeners are attached only for a named table, because every stored key is
        // prefixed by the name.
        if (getName() == null || getName().isEmpty()) {
            return;
        }

        TableColumn tableColumn;
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            tableColumn = columnModel.getColumn(i);
            tableColumn.addPropertyChangeListener(this);
        }
    }

    /**
     * Alignment per view column, taken from the config and defaulting to 0 where the config is
     * null or shorter; it is built once and cached.
     */
    public int[] getAlignmentColumns() {
        if (alignmentColumns == null) {
            alignmentColumns = new int[getColumnModel().getColumnCount()];
            for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
                alignmentColumns[i] = tableConfig.getColumnsAlignment() != null && i < tableConfig.getColumnsAlignment().length
                                ? tableConfig.getColumnsAlignment()[i] : 0;
            }
        }
        return alignmentColumns;
    }

    public int[] getPositionColumns() {
        return getPositionColumns(false);
    }

    /**
     * Model index per view position; for example [2, 0, 1] means view column 0 shows model column
     * 2. Passing true rebuilds the cache from the current column model.
     */
    public int[] getPositionColumns(boolean force) {
        if (positionColumns == null || force) {
            positionColumns = new int[getColumnModel().getColumnCount()];
            for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
                positionColumns[i] = getColumnModel().getColumn(i).getModelIndex();
            }
        }
        return positionColumns;
    }

    /**
     * Returns null when there is no properties helper or nothing is stored for this name.
     */
    protected int[] readPropertiesPositionColumns() {
        return GComponent.PropertiesHelper != null
                ? GComponent.PropertiesHelper.getObject(getName() + KEY_PosCols, int[].class) : null;
    }

    /**
     * The group caches are cleared because they are derived from the column order; widths are
     * rewritten as well since their array follows view order and changes with the move.
     */
    public void writePropertiesPositionColumns() {
        groupsColumns = null;
        groupsColumnsNames = null;

        if (GComponent.PropertiesHelper != null) {
            GComponent.PropertiesHelper.setObject(getName() + KEY_PosCols, getPositionColumns(true));
        }
        writePropertiesWidthColumns();
    }

    /**
     * A stored order whose length differs from the column count is replaced by the current order.
     * Otherwise each position i is filled by moving the column with the wanted model index there;
     * for example, current [0, 1, 2] and stored [2, 0, 1] need a single move of column 2 to
     * position 0.
     */
    protected void initializePositionColumns() {
        int[] ints = readPropertiesPositionColumns();
        if (ints != null) {
            if (ints.length != columnModel.getColumnCount()) {
                writePropertiesPositionColumns();
            } else {
                TableColumn tableColumn;
                for (int i = 0; i < columnModel.getColumnCount(); i++) {
                    tableColumn = columnModel.getColumn(i);
                    if (i < ints.length && tableColumn.getModelIndex() != ints[i]) {
                        for (int ii = 0; ii < columnModel.getColumnCount(); ii++) {
                            if (columnModel.getColumn(ii).getModelIndex() == ints[i]) {
                                // Uses the column model directly, bypassing this table's
                                // group-aware moveColumn; the columnMoved callback writes nothing
                                // because positionColumnsInitialized is still false.
                                columnModel.moveColumn(ii, i);
                                break;
                            }
                        }
                    }
                }
            }
        }

        positionColumnsInitialized = true;
    }

    /**
     * One entry per top-level header slot: 0 for an ungrouped column or the group's size, with the
     * loop skipping the rest of that group. Columns A, B-C-D grouped, E give [0, 3, 0]; the result
     * stays null when there are no groups.
     */
    public int[] getGroupsColumns() {
        if (groupsColumns == null) {
            if (!tableHeaderGroupable.getGroupsList().isEmpty()) {
                List<Integer> result = new ArrayList<>();
                TableColumn tableColumn;
                GTableColumnGroup tableColumnGroup;
                for (int i = 0; i < columnModel.getColumnCount(); i++) {
                    tableColumn = columnModel.getColumn(i);
                    tableColumnGroup = tableHeaderGroupable.getGroup(tableColumn, 0);
                    if (tableColumnGroup == null) {
                        result.add(0);
                    } else {
                        result.add(tableColumnGroup.size());
                        i += tableColumnGroup.size() - 1;
                    }
                }
                groupsColumns = result.stream().mapToInt(Integer::intValue).toArray();
            }
        }
        return groupsColumns;
    }

    /**
     * Same walk as getGroupsColumns, giving the group header text for a group and null for an
     * ungrouped column.
     */
    public String[] getGroupsColumnsNames() {
        if (groupsColumnsNames == null) {
            if (!tableHeaderGroupable.getGroupsList().isEmpty()) {
                List<String> result = new ArrayList<>();
                TableColumn tableColumn;
                GTableColumnGroup tableColumnGroup;
                for (int i = 0; i < columnModel.getColumnCount(); i++) {
                    tableColumn = columnModel.getColumn(i);
                    tableColumnGroup = tableHeaderGroupable.getGroup(tableColumn, 0);
                    if (tableColumnGroup == null) {
                        result.add(null);
                    } else {
                        result.add(tableColumnGroup.getHeaderValue().toString());
                        i += tableColumnGroup.size() - 1;
                    }
                }
                groupsColumnsNames = result.toArray(new String[0]);
            }
        }
        return groupsColumnsNames;
    }

    /**
     * Same walk again, giving each group's string id and -1 for an ungrouped column.
     */
    public int[] getGroupsColumnsNamesStringIds() {
        if (groupsColumnsNamesStringIds == null) {
            if (!tableHeaderGroupable.getGroupsList().isEmpty()) {
                List<Integer> result = new ArrayList<>();
                TableColumn tableColumn;
                GTableColumnGroup tableColumnGroup;
                for (int i = 0; i < columnModel.getColumnCount(); i++) {
                    tableColumn = columnModel.getColumn(i);
                    tableColumnGroup = tableHeaderGroupable.getGroup(tableColumn, 0);
                    if (tableColumnGroup == null) {
                        result.add(-1);
                    } else {
                        result.add(tableColumnGroup.getStringId());
                        i += tableColumnGroup.size() - 1;
                    }
                }
                groupsColumnsNamesStringIds = result.stream().mapToInt(Integer::intValue).toArray();
            }
        }
        return groupsColumnsNamesStringIds;
    }

    public int[] getWidthColumns() {
        return getWidthColumns(false);
    }

    /**
     * Preferred widths in view order; passing true rebuilds the cache from the current columns.
     */
    public int[] getWidthColumns(boolean init) {
        if (widthColumns == null || init) {
            widthColumns = new int[columnModel.getColumnCount()];
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                widthColumns[i] = columnModel.getColumn(i).getPreferredWidth();
            }
        }
        return widthColumns;
    }

    protected int[] readPropertiesWidthColumns() {
        return GComponent.PropertiesHelper != null
                ? GComponent.PropertiesHelper.getObject(getName() + KEY_WidthCols, int[].class) : null;
    }

    /**
     * The widths are always recomputed from the columns before being stored.
     */
    public void writePropertiesWidthColumns() {
        if (GComponent.PropertiesHelper != null) {
            GComponent.PropertiesHelper.setObject(getName() + KEY_WidthCols, getWidthColumns(true));
        }
    }

    /**
     * A positive stored width is applied unless the column has a fixed nonzero size (min equal to
     * max). A stored width of zero or less becomes a hidden column, with all three widths at 0 and
     * resizing off, the form isVisibleColumn checks for.
     */
    protected void initializeWidthColumns() {
        int[] ints = readPropertiesWidthColumns();
        TableColumn tableColumn;
        if (ints != null) {
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                tableColumn = columnModel.getColumn(i);
                if (i < ints.length) {
                    if (ints[i] > 0) {
                        if (tableColumn.getMinWidth() != tableColumn.getMaxWidth() || tableColumn.getMaxWidth() == 0) {
                            tableColumn.setPreferredWidth(ints[i]);
                        }
                    } else {
                        tableColumn.setPreferredWidth(0);
                        tableColumn.setMinWidth(0);
                        tableColumn.setMaxWidth(0);
                        tableColumn.setResizable(false);
                    }
                } else {
                    tableColumn.setMaxWidth(Integer.MAX_VALUE);
                    tableColumn.setMinWidth(15);
                    tableColumn.setPreferredWidth(50);
                    if (tableConfig.getColumnsResizing() != null && tableColumn.getModelIndex() < tableConfig.getColumnsResizing().length) {
                        tableColumn.setResizable(tableConfig.getColumnsResizing()[tableColumn.getModelIndex()]);
                    }
                }
            }
        } else {
            // With nothing stored, each column is sized to its header's preferred width plus 10
            // but never below its minimum; a 62-pixel header gives 72.
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                tableColumn = columnModel.getColumn(i);
                TableCellRenderer cellRenderer;
                Component c;
                if ((cellRenderer = tableColumn.getHeaderRenderer()) != null) {
                    c = cellRenderer.getTableCellRendererComponent(this, tableColumn.getHeaderValue(), false, false, 0, i);
                    tableColumn.setPreferredWidth(Math.max(tableColumn.getMinWidth(), c.getPreferredSize().width + 10));
                }
            }
        }

        widthColumnsInitialized = true;
    }

    /**
     * The index is a view index; a column counts as hidden only when its preferred, minimum and
     * maximum widths are all 0.
     */
    public boolean isVisibleColumn(int column) {
        TableColumn tableColumn = columnModel.getColumn(column);
        return tableColumn.getPreferredWidth() != 0 || tableColumn.getMinWidth() != 0 || tableColumn.getMaxWidth() != 0;
    }

    /**
     * Showing acts only on a hidden column and restores the width saved at hiding, or 50 if none
     * was saved. Hiding acts only on a visible column, saving max(min, preferred) under the
     * VisCols key plus the model index before zeroing the widths. The finally block stores the
     * widths whatever happens.
     */
    public void setVisibleColumn(boolean visible, int column) {
        TableColumn tableColumn = columnModel.getColumn(column);

        try {
            if (visible) {
                if (tableColumn.getMinWidth() == 0 && tableColumn.getMaxWidth() == 0) {
                    tableColumn.setMaxWidth(Integer.MAX_VALUE);
                    tableColumn.setMinWidth(15);

                    Integer with = GComponent.PropertiesHelper != null
                            ? GComponent.PropertiesHelper.getObject(getName() + KEY_VisCols + tableColumn.getModelIndex(), Integer.class) : null;
                    tableColumn.setPreferredWidth(with != null ? with : 50);
                }

                if (tableConfig.getColumnsResizing() != null && tableColumn.getModelIndex() < tableConfig.getColumnsResizing().length) {
                    tableColumn.setResizable(tableConfig.getColumnsResizing()[tableColumn.getModelIndex()]);
                } else {
                    tableColumn.setResizable(true);
                }
            } else {
                if (tableColumn.getMinWidth() != 0 && tableColumn.getMaxWidth() != 0) {
                    if (GComponent.PropertiesHelper != null) {
                        GComponent.PropertiesHelper.setObject(getName() + KEY_VisCols + tableColumn.getModelIndex(), Math.max(tableColumn.getMinWidth(), tableColumn.getPreferredWidth()));
                    }

                    tableColumn.setPreferredWidth(0);
                    tableColumn.setMinWidth(0);
                    tableColumn.setMaxWidth(0);
                    tableColumn.setResizable(false);

                    // A combo box header value on the column being hidden is cleared and the model
                    // refreshed, so no value remains in a header the user can no longer see.
                    GTableHeaderCellEditor headerCellEditor = tableHeaderGroupable.getCellEditor(column);
                    if (headerCellEditor != null && headerCellEditor instanceof GTableHeaderCellComboBoxEditor
                            && headerCellEditor.getEditorValue() != null) {
                        headerCellEditor.setEditorValue(null);
                        getModel().fireTableDataChanged();
                    }
                }
            }
            tableHeaderGroupable.removeEditor();
        } finally {
            writePropertiesWidthColumns();
        }
    }

    public int getSortColumn() {
        return sortColumn;
    }

    /**
     * Only sets the field; the value is stored when the header reports PROP_CHANGE_ORDER.
     */
    public void setSortColumn(int sortColumn) {
        this.sortColumn = sortColumn;
    }

    /**
     * Falls back to 0, meaning no sort column, when there is no helper or no stored value.
     */
    protected int readPropertiesSortColumn() {
        Integer i = GComponent.PropertiesHelper != null
                ? GComponent.PropertiesHelper.getObject(getName() + KEY_SortCols, Integer.class, 0) : 0;
        return i != null ? i : 0;
    }

    public void writePropertiesSortColumn() {
        if (GComponent.PropertiesHelper != null) {
            GComponent.PropertiesHelper.setObject(getName() + KEY_SortCols, sortColumn);
        }
    }

    /**
     * A stored 0 defers to the config's default. A value whose magnitude exceeds the column count
     * is reset to 0; with five columns, -6 becomes 0 while -5 stays and means model column 4 with
     * the down arrow.
     */
    protected void initializeSortColumn() {
        sortColumn = readPropertiesSortColumn();
        if (sortColumn == 0) {
            sortColumn = tableConfig.getColumnSort();
        }
        if (Math.abs(sortColumn) > columnModel.getColumnCount()) {
            sortColumn = 0;
        }
    }

    /**
     * The view column is converted to its model index before the compare; with sortColumn 3, the
     * view column showing model column 2 gets the up arrow.
     */
    public Image getImageForSortColumn(int column) {
        Image result = null;
        if (sortColumn != 0 && Math.abs(sortColumn) - 1 == convertColumnIndexToModel(column)) {
            if (sortColumn > 0) {
                result = ImageSortUp;
            } else {
                result = ImageSortDown;
            }
        }

        return result;
    }

    public GTableConfig getTableConfig() {
        return tableConfig;
    }

    /**
     * After the initial restore, every column move stores the new order, and with it the widths.
     */
    @Override
    public void columnMoved(TableColumnModelEvent e) {
        super.columnMoved(e);
        if (positionColumnsInitialized) {
            writePropertiesPositionColumns();
        }
    }

    /**
     * Plain moves are allowed between ungrouped columns, within one group, and for an ungrouped
     * column onto a group's edge: left onto its first column or right onto its last. A group's
     * first column moved to an ungrouped column or a group edge carries the whole group; any other
     * move is ignored.
     */
    @Override
    public void moveColumn(int column, int targetColumn) {
        TableColumn tableColumn = getColumnModel().getColumn(column);
        TableColumn tableColumnTarget = getColumnModel().getColumn(targetColumn);
        GTableColumnGroup tableColumnGroup = tableHeaderGroupable.getGroup(tableColumn, 0);
        GTableColumnGroup tableColumnGroupTarget = tableHeaderGroupable.getGroup(tableColumnTarget, 0);

        if ((tableColumnGroup == null && tableColumnGroupTarget == null)
                || (tableColumnGroup == null && tableColumnGroupTarget != null
                ? (tableColumnGroupTarget.isFirst(tableColumnTarget) && column > targetColumn)
                || (tableColumnGroupTarget.isLast(tableColumnTarget) && column < targetColumn) : false)
                || (tableColumnGroup != null && tableColumnGroupTarget != null && tableColumnGroup.equals(tableColumnGroupTarget))) {
            super.moveColumn(column, targetColumn);
        } else if(tableColumnGroup != null && tableColumnGroup.isFirst(tableColumn) && ((tableColumnGroupTarget == null
                || (tableColumnGroupTarget.isFirst(tableColumnTarget) && column > targetColumn)
                || (tableColumnGroupTarget.isLast(tableColumnTarget) && column < targetColumn)))) {
            // a whole group is moved column by column
            for (int i = 0; i < tableColumnGroup.size(); i++) {
                super.moveColumn(column + (column > targetColumn ? i : 0), targetColumn + (column > targetColumn ? i : 0));
            }
        }
    }

    /**
     * A null model or one that is not a GTableModel is ignored and the current model stays. The
     * model gets its back reference before JTable rebuilds the columns, and initialize then
     * reconfigures them.
     */
    @Override
    public void setModel(TableModel dataModel) {
        if (dataModel == null || !(dataModel instanceof GTableModel)) {
            return;
        }
        ((GTableModel) dataModel).setTable(this);
        super.setModel(dataModel);
        initialize();
    }

    @Override
    protected ListSelectionModel createDefaultSelectionModel() {
        return new DefaultListSelectionModel() {
            @Override
            public void clearSelection() {
                if (allowClearSelection) {
                    super.clearSelection();
                }
            }
        };
    }

    /**
     * Rebuilds the column visibility menu in current view order, listing columns allowed by
     * columnsInMenu per model index. Each label is the group header plus the column name, or the
     * tooltip when the name is empty, with br tags turned into spaces. The item is checked while
     * the column has width, and it can be dragged unless columnsDragging forbids that view
     * position.
     */
    protected void initializeMenuColumns() {
        if (tableConfig.getMenuColumns() == null) {
            return;
        }
        tableConfig.getMenuColumns().removeAll();

        if (tableConfig.getHeaderColumnsNames() != null) {
            TableColumn tableColumn;
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                tableColumn = columnModel.getColumn(i);
                if (tableConfig.getColumnsInMenu() == null || tableColumn.getModelIndex() >= tableConfig.getColumnsInMenu().length || tableConfig.getColumnsInMenu()[tableColumn.getModelIndex()]) {
                    StringBuilder sb = new StringBuilder();
                    GTableColumnGroup tableColumnGroup = tableHeaderGroupable.getGroup(tableColumn, 0);
                    if (tableColumnGroup != null) {
                        sb.append(tableColumnGroup.getHeaderValue().toString()).append("<br>");
                    }
                    sb.append(tableConfig.getHeaderColumnsNames()[tableColumn.getModelIndex()] != null && !tableConfig.getHeaderColumnsNames()[tableColumn.getModelIndex()].isEmpty()
                                    ? tableConfig.getHeaderColumnsNames()[tableColumn.getModelIndex()]
                                    : tableConfig.getHeaderColumnsTooltips()[tableColumn.getModelIndex()]);

                    String tooltip = (tableConfig.getHeaderColumnsTooltips() != null && tableColumn.getModelIndex() < tableConfig.getHeaderColumnsTooltips().length
                                    ? tableConfig.getHeaderColumnsTooltips()[tableColumn.getModelIndex()] : null);
                    if (tooltip != null) {
                        tooltip = "<html>" + tooltip.replaceAll("<br>", "&nbsp;") + "</html>";
                    }
                    GTableColumnMenuItem0 columnMenuItem = new GTableColumnMenuItem0(
                            "<html>" + sb.toString().replaceAll("<br>", "&nbsp;") + "</html>",
                            tooltip,
                            tableColumn.getPreferredWidth() > 0,
                            tableConfig.getColumnsDragging() == null || i >= tableConfig.getColumnsDragging().length || tableConfig.getColumnsDragging()[i],
                            (tableConfig.getColumnsDragging() != null && i < tableConfig.getColumnsDragging().length && !tableConfig.getColumnsDragging()[i]
                            ? null : i)) {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            switch (e.getActionCommand()) {
                                // Toggling an item shows or hides its column, then rebuilds the
                                // copy menu, which lists only columns that have width.
                                case "ACTION_SELECT":
                                    setVisibleColumn(isSelected(), getColumnIndex());
                                    initializeMenuColumnsCopy();
                                    break;
                                // The event source is the dragged item's view index. The target is
                                // shifted down by one when the source lies to the left, because
                                // removing the source moves later columns left; dropping item 1
                                // onto item 4 calls moveColumn(1, 3), placing the column just
                                // before the one at 4.
                                case "ACTION_DROP":
                                    if (e.getSource() instanceof Integer && (Integer) e.getSource() != getColumnIndex()) {
                                        int scrollValue = -1;

                                        // The popup's scroll position is saved here and restored
                                        // after both menus are rebuilt in the new order.
                                        JPopupMenu popupMenu = GTable.this.tableConfig.getMenuColumns().getPopupMenu();
                                        if (popupMenu instanceof GScrollPopupMenu) {
                                            scrollValue = ((GScrollPopupMenu) popupMenu).getScrollBar().getValue();
                                        }
                                        moveColumn((Integer) e.getSource(), getColumnIndex() - ((Integer) e.getSource() < getColumnIndex() ? 1 : 0));

                                        initializeMenuColumns();
                                        initializeMenuColumnsCopy();

                                        ((GScrollPopupMenu) GTable.this.tableConfig.getMenuColumns().getPopupMenu()).initializePopupSize();
                                        if (scrollValue >= 0 && popupMenu != null) {
                                            ((GScrollPopupMenu) popupMenu).getScrollBar().setValue(scrollValue);
                                        }
                                    }
                                    break;
                            }
                        }
                    };

                    columnMenuItem.setColumnIndex(i);
                    tableConfig.getMenuColumns().add(columnMenuItem);
                }
            }
        }
    }

    /**
     * Rebuilds the copy menu: a first item with index -1 copies the whole selected row, then one
     * item per visible column allowed by columnsInMenuCopy, carrying its view index. All items
     * report to this table's actionPerformed.
     */
    protected void initializeMenuColumnsCopy() {

        if (tableConfig.getMenuColumnsCopy() == null) {
            return;
        }
        tableConfig.getMenuColumnsCopy().removeAll();

        if (tableConfig.getHeaderColumnsNames() != null) {
            GTableColumnMenuItem1 columnMenuItem = new GTableColumnMenuItem1(GComponent.GetResourceString("Line"), null, -1);
            columnMenuItem.addActionListener(this);
            tableConfig.getMenuColumnsCopy().add(columnMenuItem);

            tableConfig.getMenuColumnsCopy().addSeparator();

            TableColumn tableColumn;
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                tableColumn = columnModel.getColumn(i);
                if ((tableConfig.getColumnsInMenuCopy() == null || tableColumn.getModelIndex() >= tableConfig.getColumnsInMenuCopy().length || tableConfig.getColumnsInMenuCopy()[tableColumn.getModelIndex()])
                        && tableColumn.getPreferredWidth() != 0) {
                    StringBuilder sb = new StringBuilder();
                    GTableColumnGroup tableColumnGroup = tableHeaderGroupable.getGroup(tableColumn, 0);
                    if (tableColumnGroup != null) {
                        sb.append(tableColumnGroup.getHeaderValue().toString()).append("<br>");
                    }
                    sb.append(tableConfig.getHeaderColumnsNames()[tableColumn.getModelIndex()] != null && !tableConfig.getHeaderColumnsNames()[tableColumn.getModelIndex()].isEmpty()
                                    ? tableConfig.getHeaderColumnsNames()[tableColumn.getModelIndex()]
                                    : tableConfig.getHeaderColumnsTooltips()[tableColumn.getModelIndex()]);

                    String menuItemText = "<html>" + sb.toString().replaceAll("<br>", "&nbsp;") + "</html>";

                    String tooltip = tableConfig.getHeaderColumnsTooltips() != null && tableColumn.getModelIndex() < tableConfig.getHeaderColumnsTooltips().length
                                    ? tableConfig.getHeaderColumnsTooltips()[tableColumn.getModelIndex()] : null;
                    if (tooltip != null) {
                        tooltip = "<html>" + tooltip.replaceAll("<br>", "&nbsp;") + "</html>";
                    }
                    columnMenuItem = new GTableColumnMenuItem1(menuItemText, tooltip, i);
                    columnMenuItem.addActionListener(this);
                    tableConfig.getMenuColumnsCopy().add(columnMenuItem);
                }
            }
        }
    }

    /**
     * Must run before the model fires its data change: remembers the selected rows by hash and
     * blocks the selection clear JTable would otherwise perform.
     */
    public void toDoBeforeFireTableDataChanged() {
        selectedRowsHashs.clear();

        int[] rows = getSelectedRows();
        if (rows != null && rows.length > 0) {
            for (int row : rows) {
                selectedRowsHashs.add(getModel().getHashCodeForRow(row));
            }
        }

        allowClearSelection = false;
    }

    /**
     * Must run after the data change. Selection changes are batched under the adjusting flag, and
     * each saved hash reselects the first matching row and is then consumed, so two saved equal
     * hashes reselect the first two rows with that hash. The loop stops once every hash is
     * matched.
     */
    public void toDoAfterFireTableDataChanged() {
        allowClearSelection = true;

        getSelectionModel().setValueIsAdjusting(true);

        getSelectionModel().clearSelection();

        if (!selectedRowsHashs.isEmpty()) {
            int rowCount = getRowCount(), index;

            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                if ((index = selectedRowsHashs.indexOf(getModel().getHashCodeForRow(rowIndex))) >= 0) {
                    getSelectionModel().addSelectionInterval(rowIndex, rowIndex);
                    selectedRowsHashs.remove(index);
                    if (selectedRowsHashs.isEmpty()) {
                        break;
                    }
                }
            }
        }

        getSelectionModel().setValueIsAdjusting(false);

        // May fit the column widths to the new data, though only under the conditions checked in
        // autoWidthsColumnsSuper.
        autoWidthsColumnsSuper();
    }

    /**
     * The stored widths are erased first because autoWidthsColumnsSuper does nothing while they
     * exist, and the flag is lowered so the width changes made during fitting do not schedule the
     * delayed save; the fitting pass stores the result itself.
     */
    public void autoWidthsColumns() {
        if (GComponent.PropertiesHelper != null) {
            GComponent.PropertiesHelper.setObject(getName() + KEY_WidthCols, null);
        }
        widthColumnsInitialized = false;
        autoWidthsColumnsSuper();
        widthColumnsInitialized = true;
    }

    /**
     * Fits each resizable column to its content only for a named table with no stored widths and
     * auto-resize off. Since it stores the widths at the end, later data changes keep them until
     * they are erased by autoWidthsColumns or the reset menu item. The pass renders every cell, so
     * its cost grows with rows times columns.
     */
    private void autoWidthsColumnsSuper() {
        if (getName() == null || getName().isEmpty() || readPropertiesWidthColumns() != null || getAutoResizeMode() != JTable.AUTO_RESIZE_OFF) {
            return;
        }

        tableHeaderGroupable.removeEditor();

        GTableCellSpanAttributeInterface cellSpanAttribute = getModel().getTableCellSpanAttribute();
        int rowCount = getRowCount();
        int colCount = getColumnCount();
        int widthColumnMin, widthColumnMax;

        for (int columnIndex = 0; columnIndex < colCount; columnIndex++) {
            TableColumn tableColumn = columnModel.getColumn(columnIndex);

            if (tableColumn.getResizable()) {
                TableCellRenderer cellRenderer;
                Component c;

                // The header's preferred width, at least the column minimum, is the lower bound of
                // the fitted width.
                widthColumnMin = 0;
                if ((cellRenderer = tableColumn.getHeaderRenderer()) != null) {
                    c = cellRenderer.getTableCellRendererComponent(this, tableColumn.getHeaderValue(), false, false, 0, columnIndex);
                    widthColumnMin = Math.max(tableColumn.getMinWidth(), c.getPreferredSize().width);
                }

                Component component;
                Dimension d;
                widthColumnMax = 0;
                for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                    // Hidden cells and cells spanning several columns are left out, since their
                    // content does not belong to this column alone.
                    if (cellSpanAttribute.isVisible(rowIndex, columnIndex) && cellSpanAttribute.getSpan(rowIndex, columnIndex)[1] <= 1) {
                        component = getCellRenderer(rowIndex, columnIndex).getTableCellRendererComponent(this, getValueAt(rowIndex, columnIndex), false, false, rowIndex, columnIndex);
                        if (component != null) {
                            d = component.getPreferredSize();
                            if (component instanceof JComponent && ((JComponent) component).getBorder() != null) {
                                // The renderer border's insets are added to the preferred width;
                                // for example, 90 plus insets of 2 and 2 gives 94.
                                Insets insets = ((JComponent) component).getBorder().getBorderInsets(null);
                                if (insets != null) {
                                    d.width += insets.left + insets.right;
                                }
                            }
                            if (widthColumnMax < d.width) {
                                widthColumnMax = d.width;
                            }
                        }
                    }
                }

                GTableHeaderCellEditor headerCellEditor = tableHeaderGroupable.getCellEditor(columnIndex);
                // A combo box header editor adds its arrow button width plus 10; with a 16-pixel
                // arrow, 94 becomes 120, which is then compared with the header width.
                if (headerCellEditor != null && headerCellEditor instanceof GTableHeaderCellComboBoxEditor) {
                    widthColumnMax += ((GComboBoxUI) ((GTableHeaderCellComboBoxEditor) headerCellEditor).comboBox.getUI()).getArrowButton().getPreferredSize().width
                                    + 10;
                }

                tableColumn.setPreferredWidth(Math.max(widthColumnMin, widthColumnMax));
            }
        }

        writePropertiesWidthColumns();
    }

    /**
     * Every table header is a GTableHeaderGroupable, which the cast in initialize relies on.
     */
    @Override
    protected JTableHeader createDefaultTableHeader() {
        return new GTableHeaderGroupable(columnModel);
    }

    /**
     * Handles the copy menu items, the clear-filters item and the reset-widths item shared through
     * the config.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof GTableColumnMenuItemInterface) {
            GTableColumnMenuItemInterface columnMenuItem = (GTableColumnMenuItemInterface) e.getSource();
            int row = getSelectedRow();

            // With no selected row the clipboard receives an empty string.
            if (row < 0) {
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(""), null);
            } else if (columnMenuItem.getColumnIndex() >= 0) {
                // The item's view index is mapped through the column model to a model index; a
                // null value leaves the clipboard unchanged.
                TableColumn tableColumn = tableHeader.getColumnModel().getColumn(columnMenuItem.getColumnIndex());

                Object object = getModel().getValueAt(row, tableColumn.getModelIndex());
                if (object == null) {
                    return;
                }

                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(object.toString()), null);
            } else if (columnMenuItem.getColumnIndex() == -1) {
                // copy the whole row, visible columns separated by tabs
                StringBuilder sb = new StringBuilder();

                TableColumn tableColumn;
                for (int i = 0; i < columnModel.getColumnCount(); i++) {
                    // Only columns allowed by columnsInMenuCopy and not hidden are copied, in view
                    // order, joined by tabs.
                    if (tableConfig.getColumnsInMenuCopy() == null || columnModel.getColumn(i).getModelIndex() >= tableConfig.getColumnsInMenuCopy().length || tableConfig.getColumnsInMenuCopy()[columnModel.getColumn(i).getModelIndex()]) {
                        tableColumn = columnModel.getColumn(i);
                        if (tableColumn.getPreferredWidth() != 0) {
                            if (sb.length() > 0) {
                                sb.append("\t");
                            }
                            sb.append(getModel().getValueAt(row, tableColumn.getModelIndex()));
                        }
                    }
                }

                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(sb.toString()), null);
            }
        } else if (tableConfig.getMenuItemClear() != null && e.getSource().equals(tableConfig.getMenuItemClear())) {
            getModel().clearFiltres();
        } else if (tableConfig.getMenuItemResetWidths() != null && e.getSource().equals(tableConfig.getMenuItemResetWidths())) {
            // Same steps as autoWidthsColumns: erase the stored widths, fit with saving
            // suppressed, then re-enable it.
            if (GComponent.PropertiesHelper != null) {
                GComponent.PropertiesHelper.setObject(getName() + KEY_WidthCols, null);
            }
            widthColumnsInitialized = false;
            autoWidthsColumnsSuper();
            widthColumnsInitialized = true;
        }
    }

    /**
     * Receives width changes from the columns and order and filter changes from the header.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        switch (evt.getPropertyName()) {
            case "preferredWidth":
                // widths are saved after a short delay, restarted on every change
                if (widthColumnsInitialized) {
                    // Only one save thread exists at a time: a later change resets its timer, and
                    // afterRun clears the reference so the next change creates a new thread.
                    if (threadForWritePropertiesWidthColumns == null) {
                        threadForWritePropertiesWidthColumns = new GThread(WAIT_FOR_SAVE) {

                            @Override
                            public void run() {
                                super.run();
                                writePropertiesWidthColumns();
                            }

                            @Override
                            public void afterRun() {
                                super.afterRun();
                                threadForWritePropertiesWidthColumns = null;
                            }

                        };
                    } else {
                        threadForWritePropertiesWidthColumns.resetTimer();
                    }
                }
                break;
            case "PROP_CHANGE_ORDER":
                writePropertiesSortColumn();
                break;
            // Each visible column's header value is stored under the name,
            // _HeaderCellEditorValueV1 and the model index, and the data is then refreshed. Hidden
            // columns are skipped, leaving their stored values as they were.
            case "PROP_CHANGE_FILTER":
                GTableHeaderCellEditor headerCellEditor = null;
                for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
                    TableColumn tableColumn = getColumnModel().getColumn(i);
                    if (tableColumn.getPreferredWidth() <= 0) {
                        continue;
                    }
                    headerCellEditor = tableHeaderGroupable.getCellEditor(i);
                    if (headerCellEditor != null && GComponent.PropertiesHelper != null) {
                        if ((headerCellEditor instanceof GTableHeaderCellComboBoxEditor)
                                || (headerCellEditor instanceof GTableHeaderCellTextFieldEditor)) {
                            Object editorValue = headerCellEditor.getEditorValue();
                            // Text and combo box values are stored as strings with one leading
                            // caret removed, so ^abc is stored as abc.
                            if (editorValue != null && !((String) editorValue).isEmpty() && ((String) editorValue).charAt(0) == '^') {
                                editorValue = ((String) editorValue).substring(1);
                            }
                            GComponent.PropertiesHelper.setObject(getName() + "_HeaderCellEditorValueV1" + tableColumn.getModelIndex(), (String) editorValue);
                        } else if (headerCellEditor instanceof GTableHeaderCellTimeEditor
                                || headerCellEditor instanceof GTableHeaderCellCounterEditor) {
                            Object editorValue = headerCellEditor.getEditorValue();
                            // Time and counter values are stored as int arrays, and anything else
                            // stores null.
                            if (editorValue != null && (editorValue instanceof int[])) {
                                GComponent.PropertiesHelper.setObject(getName() + "_HeaderCellEditorValueV1" + tableColumn.getModelIndex(), (int[]) editorValue);
                            } else {
                                GComponent.PropertiesHelper.setObject(getName() + "_HeaderCellEditorValueV1" + tableColumn.getModelIndex(), null);
                            }
                        }
                    }
                }
                getModel().fireTableDataChanged();
                break;
        }
    }

    /**
     * A popup trigger on a row selects that row unless it is already selected; elsewhere the
     * selection is cleared. Both menus are rebuilt so they match the current columns. Any popup
     * trigger returns true, but only events from this table change the selection and menus.
     */
    @Override
    public boolean popupTrigger(MouseEvent e) {
        if (e.isPopupTrigger()) {
            if (e.getSource().equals(this)) {
                Point p = e.getPoint();
                int row = rowAtPoint(p);
                if (row >= 0 && row < getRowCount()) {
                    boolean selected = false;
                    for (int selRow : getSelectedRows()) {
                        if (selRow == row) {
                            selected = true;
                            break;
                        }
                    }
                    if (!selected) {
                        setRowSelectionInterval(row, row);
                    }
                } else {
                    clearSelection();
                }
                initializeMenuColumns();
                initializeMenuColumnsCopy();
            }
            return true;
        }
        return false;
    }

    /**
     * Swallows a click that reaches the click count at which the cell's editor starts, so
     * mouseClicked sees only clicks that do not open an editor; with a two-click editor, single
     * clicks pass and double clicks do not.
     */
    protected void mouseClickedSuper(MouseEvent e) {
        int row = rowAtPoint(e.getPoint());
        int column = columnAtPoint(e.getPoint());

        TableCellEditor tableCellEditor = row >= 0 && column >= 0 ? getCellEditor(row, column) : null;
        if (tableCellEditor != null && tableCellEditor instanceof GTableCellEditorDefault
                && e.getClickCount() >= ((GTableCellEditorDefault) tableCellEditor).getClickCountToStart()) {
            return;
        }
        mouseClicked(e);
    }

    /**
     * Empty hook for subclasses, reached through mouseClickedSuper with the timer's click count.
     */
    @Override
    public void mouseClicked(MouseEvent e) {

    }

    /**
     * Empty hook for subclasses, called on every mouse move over the table.
     */
    public void mouseMoved(MouseEvent e) {

    }

    /**
     * Empty hook for subclasses, called for each click on the header.
     */
    public void mouseClickedHeader(MouseEvent e) {

    }

    /**
     * Detaches from the config's menu items so they no longer call back into this table, and stops
     * a pending width save.
     */
    @Override
    public void destroy() {
        if (tableConfig.getMenuItemClear() != null) {
            tableConfig.getMenuItemClear().removeActionListener(this);
        }
        if (tableConfig.getMenuItemResetWidths() != null) {
            tableConfig.getMenuItemResetWidths().removeActionListener(this);
        }

        if (threadForWritePropertiesWidthColumns != null) {
            threadForWritePropertiesWidthColumns.destroy();
            threadForWritePropertiesWidthColumns = null;
        }
    }

    /**
     * Renders the dragged row into a reused ARGB image the size of the row: background fill, the
     * UI's row painting shifted so the row starts at y 0, and a frame. Returns null when dragging
     * was never set up.
     */
    private BufferedImage getBufferImageForRow() {
        if (dataFlavorObject == null) {
            return null;
        }

        Dimension rowSize = new Dimension(getColumnModel().getTotalColumnWidth(), getRowHeight(dataFlavorObject.get()));

        if (bufferImageForRow == null || bufferImageForRow.getWidth() != rowSize.width || bufferImageForRow.getHeight() != rowSize.height) {
            if (bufferImageForRow != null) {
                bufferImageForRow.flush();
            }
            bufferImageForRow = new BufferedImage(rowSize.width, rowSize.height, BufferedImage.TYPE_INT_ARGB);
        }
        Graphics2D g2D = bufferImageForRow.createGraphics();
        g2D.setRenderingHints(GComponent.RenderingHints);
        g2D.setClip(0, 0, rowSize.width, rowSize.height);
        g2D.setColor(getBackground());
        g2D.fillRect(0, 0, rowSize.width, rowSize.height);

        int y = getCellRect(dataFlavorObject.get(), 0, false).y;
        g2D.translate(0, -y);

        ((GTableCellMultiSpanUI) getUI()).paintRow(g2D, dataFlavorObject.get(), getForeground());
        g2D.translate(0, y);

        g2D.setColor(getForeground());
        g2D.drawRect(0, 0, rowSize.width - 1, rowSize.height - 1);
        g2D.dispose();

        return bufferImageForRow;
    }

    /**
     * Finds a GScrollPane around the viewport and stops any repeating scroll buttons. The dragged
     * row is taken from the current pointer location, and the drag starts with the row image at
     * offset (5, 0), with this table as both listener and transferable.
     */
    @Override
    public void dragGestureRecognized(DragGestureEvent dge) {
        if (tableConfig == null || !tableConfig.isDraging()) {
            return;
        }

        try {
            scrollPane = null;
            Container parent = getParent();

            if (parent != null && parent instanceof JViewport) {
                parent = parent.getParent();
            }
            if (parent != null && parent instanceof GScrollPane) {
                scrollPane = (GScrollPane) parent;
            }
            if (scrollPane != null) {
                ((GScrollBarUI) scrollPane.getVerticalScrollBar().getUI()).getDecreaseButton().stopRepeatActionPerformed();
                ((GScrollBarUI) scrollPane.getVerticalScrollBar().getUI()).getIncreaseButton().stopRepeatActionPerformed();
            }

        } catch (Exception exception) {

        }

        Point p = MouseInfo.getPointerInfo().getLocation();
        SwingUtilities.convertPointFromScreen(p, this);

        dataFlavorObject.set(rowAtPoint(p));
        dge.startDrag(Cursor.getDefaultCursor(), getBufferImageForRow(), new Point(5, 0), this, this);
        draging = true;
    }

    /**
     * The drop marker shows the row under the pointer unless it is the dragged row itself.
     */
    @Override
    public void dragEnter(DragSourceDragEvent dsde) {
        if (!draging) {
            return;
        }
        Point p = MouseInfo.getPointerInfo().getLocation();
        SwingUtilities.convertPointFromScreen(p, this);

        int dragRow = rowAtPoint(p);
        ((GTableCellMultiSpanUI) getUI()).setDragRow(dragRow != dataFlavorObject.get() ? dragRow : -1);

        repaint();
    }

    @Override
    public void dragOver(DragSourceDragEvent dsde) {
        if (!draging) {
            return;
        }
        Point p = MouseInfo.getPointerInfo().getLocation();
        SwingUtilities.convertPointFromScreen(p, this);

        // Target rows are insertion positions. The lower half of the last row targets the position
        // after it; with five rows, that gives 5.
        int dragRow = rowAtPoint(p);
        // the lower half of the last row targets the position after it
        if (dragRow == getRowCount() - 1) {
            Rectangle rowRect = getRowRect(dragRow);
            if (p.y >= rowRect.y + rowRect.height - getRowHeight() / 2 && p.y <= rowRect.y + rowRect.height) {
                dragRow++;
            }
        }
        ((GTableCellMultiSpanUI) getUI()).setDragRow(dragRow != dataFlavorObject.get() && dragRow != dataFlavorObject.get() + 1 ? dragRow : -1);

        repaint();
        Rectangle rect;
        if (scrollPane != null) {
            // scroll automatically while dragging near the top or bottom edge
            rect = getVisibleRect();
            // Within half a row of the visible top edge the decrease button repeats, and near the
            // bottom edge the increase button repeats, each stopping the opposite direction first.
            if (p.y >= rect.y && p.y <= rect.y + getRowHeight() / 2) {
                ((GScrollBarUI) scrollPane.getVerticalScrollBar().getUI()).getIncreaseButton().stopRepeatActionPerformed();
                ((GScrollBarUI) scrollPane.getVerticalScrollBar().getUI()).getDecreaseButton().startRepeatActionPerformed(false);
            } else if (p.y >= rect.y + rect.height - getRowHeight() / 2 && p.y <= rect.y + rect.height) {
                ((GScrollBarUI) scrollPane.getVerticalScrollBar().getUI()).getDecreaseButton().stopRepeatActionPerformed();
                ((GScrollBarUI) scrollPane.getVerticalScrollBar().getUI()).getIncreaseButton().startRepeatActionPerformed(false);
            }
        }
    }

    @Override
    public void dropActionChanged(DragSourceDragEvent dsde) {

    }

    /**
     * Leaving the table removes the marker and stops auto-scrolling.
     */
    @Override
    public void dragExit(DragSourceEvent dse) {
        if (!draging) {
            return;
        }
        ((GTableCellMultiSpanUI) getUI()).setDragRow(-1);
        repaint();
        try {
            if (scrollPane != null) {
                ((GScrollBarUI) scrollPane.getVerticalScrollBar().getUI()).getDecreaseButton().stopRepeatActionPerformed();
                ((GScrollBarUI) scrollPane.getVerticalScrollBar().getUI()).getIncreaseButton().stopRepeatActionPerformed();
            }
        } catch (Exception exception) {

        }
    }

    /**
     * Ends the drag state whatever the drop outcome, removing the marker and stopping
     * auto-scrolling.
     */
    @Override
    public void dragDropEnd(DragSourceDropEvent dsde) {
        draging = false;
        ((GTableCellMultiSpanUI) getUI()).setDragRow(-1);
        repaint();
        try {
            if (scrollPane != null) {
                ((GScrollBarUI) scrollPane.getVerticalScrollBar().getUI()).getDecreaseButton().stopRepeatActionPerformed();
                ((GScrollBarUI) scrollPane.getVerticalScrollBar().getUI()).getIncreaseButton().stopRepeatActionPerformed();
            }
        } catch (Exception exception) {

        }
    }

    /**
     * The table is the Transferable; the data for any flavor is the shared AtomicInteger holding
     * the dragged row.
     */
    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return supportedFlavors;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.equals(dataFlavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        return dataFlavorObject;
    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    @Override
    public void dragExit(DropTargetEvent dte) {
    }

    /**
     * Computes the target as dragOver does and fires ACTION_DROP with the dragged row as old value
     * and the insertion position as new value, only when the order would change. The drop is
     * always rejected, so listeners of that property reorder the rows; dragging row 1 onto the
     * lower half of the last of five rows fires (1, 5).
     */
    @Override
    public void drop(DropTargetDropEvent dtde) {
        Point p = MouseInfo.getPointerInfo().getLocation();
        SwingUtilities.convertPointFromScreen(p, this);

        int row = rowAtPoint(p);
        if (row == getRowCount() - 1) {
            Rectangle rowRect = getRowRect(row);
            if (p.y >= rowRect.y + rowRect.height - getRowHeight() / 2 && p.y <= rowRect.y + rowRect.height) {
                row++;
            }
        }

        try {
            if (row != dataFlavorObject.get() && row != dataFlavorObject.get() + 1) {
                firePropertyChange(ACTION_DROP, dataFlavorObject.get(), row);
            }
        } catch (Exception e) {
        } finally {
            dtde.rejectDrop();
            repaint();
        }
    }

    /**
     * Tooltips use the GToolTip component.
     */
    @Override
    public JToolTip createToolTip() {
        return new GToolTip();
    }

    /**
     * Shared by every GTable instance; it only grows, reaching the largest visible area painted so
     * far.
     */
    private static BufferedImage BufferImage;

    /**
     * Paints through the shared buffer: an empty visible area paints nothing. The buffer is
     * cleared, translated so table coordinates land on it, and given the caller's clip; the result
     * is then drawn at the visible origin.
     */
    @Override
    public void paint(Graphics g) {
        Rectangle rectVisible = getVisibleRect();
        if (rectVisible == null || rectVisible.width <= 0 || rectVisible.height <= 0) {
            return;
        }

        // paint through a shared off-screen buffer covering the visible area
        if (BufferImage == null
                || BufferImage.getWidth() < rectVisible.width || BufferImage.getHeight() < rectVisible.height) {
            if (BufferImage != null) {
                BufferImage.flush();
            }
            BufferImage = new BufferedImage(rectVisible.width, rectVisible.height, BufferedImage.TYPE_INT_RGB);
        }
        Graphics2D g2D = BufferImage.createGraphics();
        g2D.setRenderingHints(GComponent.RenderingHints);
        Composite composite = g2D.getComposite();
        g2D.setComposite(AlphaComposite.Clear);
        g2D.fillRect(0, 0, rectVisible.width, rectVisible.height);
        g2D.setComposite(composite);

        g2D.translate(-rectVisible.x, -rectVisible.y);
        g2D.setClip(g.getClip());

        super.paint(g2D);

        g2D.dispose();

        g.drawImage(BufferImage, rectVisible.x, rectVisible.y, null);
    }
}
