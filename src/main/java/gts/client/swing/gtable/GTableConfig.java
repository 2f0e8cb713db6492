/*
 * Holds the settings for one table through chainable setters: header names, tooltips and
 * alignments, per-column sort, resize, drag and menu flags, sort column, auto-resize mode and row
 * height. It also builds the standard entries of the table's popup menu. createMenusItems adds the
 * copy submenu, the columns submenu, the clear-filters item and the reset-widths item in that
 * order. Each entry is created at most once per config and is skipped if one was already supplied
 * through its setter.
 */
package gts.client.swing.gtable;

import gts.client.swing.GComponent;
import gts.client.swing.GMenuItem;
import gts.client.swing.GScrollMenu;

import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class GTableConfig {
	/**
	 * UIManager.getInt returns 0 when the key is absent, so the static block falls back to 18 for
	 * any missing or non-positive value.
	 */
	private static int RowHeight = UIManager.getInt("GTable.rowHeight");
	static {
		if(RowHeight <= 0)
			RowHeight = 18;
	}
	private String[] headerColumnsNames;
	private String[] headerColumnsTooltips;
	private int[] headerColumnsAlignment;
	private int[] columnsAlignment;
	/**
	 * Alignment used for cells when no per-column value applies.
	 */
	private int columnAlignmentDefault = SwingConstants.CENTER;
	private boolean[] columnsSorting;
	private int columnSort;
	private boolean columnSorting;
	private boolean[] columnsResizing;
	private boolean[] columnsDragging;
	private boolean[] columnsInMenu;
	private boolean[] columnsInMenuCopy;
	private GScrollMenu menuColumns;
	private GScrollMenu menuColumnsCopy;
	private JMenuItem menuItemClear;
	private JMenuItem menuItemResetWidths;
	private String[] cellsTooltips;
	private int autoResize = JTable.AUTO_RESIZE_OFF;
	/**
	 * Each new config starts from the class-wide height read from the look and feel.
	 */
	private int rowHeight = RowHeight;
	private boolean draging;
	private boolean headerEditorValueSaving;

	public String[] getHeaderColumnsNames() {
		return headerColumnsNames;
	}

	public GTableConfig setHeaderColumnsNames(String[] headerColumnsNames) {
		this.headerColumnsNames = headerColumnsNames;
		return this;
	}

	public String[] getHeaderColumnsTooltips() {
		return headerColumnsTooltips;
	}

	public GTableConfig setHeaderColumnsTooltips(String[] headerColumnsTooltips) {
		this.headerColumnsTooltips = headerColumnsTooltips;
		return this;
	}

	public int[] getHeaderColumnsAlignment() {
		return headerColumnsAlignment;
	}

	public GTableConfig setHeaderColumnsAlignment(int[] headerColumnsAlignment) {
		this.headerColumnsAlignment = headerColumnsAlignment;
		return this;
	}

	public int[] getColumnsAlignment() {
		return columnsAlignment;
	}

	public GTableConfig setColumnsAlignment(int[] columnsAlignment) {
		this.columnsAlignment = columnsAlignment;
		return this;
	}

	public boolean[] getColumnsSorting() {
		return columnsSorting;
	}

	public GTableConfig setColumnsSorting(boolean[] columnsSorting) {
		this.columnsSorting = columnsSorting;
		return this;
	}

	public int getColumnSort() {
		return columnSort;
	}

	public GTableConfig setColumnSort(int columnSort) {
		this.columnSort = columnSort;
		return this;
	}

	public boolean[] getColumnsResizing() {
		return columnsResizing;
	}

	public GTableConfig setColumnsResizing(boolean[] columnsResizing) {
		this.columnsResizing = columnsResizing;
		return this;
	}

	public boolean[] getColumnsDragging() {
		return columnsDragging;
	}

	public GTableConfig setColumnsDragging(boolean[] columnsDragging) {
		this.columnsDragging = columnsDragging;
		return this;
	}

	public boolean[] getColumnsInMenu() {
		// Lazily defaults to all columns shown, sized to the header names. The array is stored, so
		// later calls return the same instance and edits to it persist. The result stays null
		// while names are unset or empty.
		if(this.columnsInMenu == null && headerColumnsNames != null && headerColumnsNames.length > 0) {
			this.columnsInMenu = new boolean[headerColumnsNames.length];
			Arrays.fill(this.columnsInMenu, true);
		}
		return columnsInMenu;
	}

	public GTableConfig setColumnsInMenu(boolean[] columnsInMenu) {
		this.columnsInMenu = columnsInMenu;
		return this;
	}

	public boolean[] getColumnsInMenuCopy() {
		// Same lazy all-true default as getColumnsInMenu, kept in a separate array so the copy
		// menu can differ.
		if(this.columnsInMenuCopy == null && headerColumnsNames != null && headerColumnsNames.length > 0) {
			this.columnsInMenuCopy = new boolean[headerColumnsNames.length];
			Arrays.fill(this.columnsInMenuCopy, true);
		}
		return columnsInMenuCopy;
	}

	public GTableConfig setColumnsInMenuCopy(boolean[] columnsInMenuCopy) {
		this.columnsInMenuCopy = columnsInMenuCopy;
		return this;
	}

	public GScrollMenu getMenuColumns() {
		return menuColumns;
	}

	public GTableConfig setMenuColumns(GScrollMenu menu) {
		this.menuColumns = menu;
		return this;
	}

	public GScrollMenu getMenuColumnsCopy() {
		return menuColumnsCopy;
	}

	public GTableConfig setMenuColumnsCopy(GScrollMenu columnsMenu) {
		this.menuColumnsCopy = columnsMenu;
		return this;
	}

	/**
	 * Static factory, so callers can build a columns submenu with the localized title without a
	 * config.
	 */
	public static GScrollMenu newMenuColumns() {
		return new GScrollMenu(GComponent.GetResourceString("Columns..."), 20);
	}

	private GTableConfig createMenuColumns(JPopupMenu popupMenu) {
		// Creates the submenu only once. A separator is added only when the popup already has
		// entries, so a fresh popup does not start with one.
		if(popupMenu != null && menuColumns == null) {
			if(popupMenu.getComponentCount() > 0)
				popupMenu.addSeparator();
			menuColumns = newMenuColumns();
			popupMenu.add(menuColumns);
		}
		return this;
	}

	public static GScrollMenu newMenuColumnsCopy() {
		return new GScrollMenu(GComponent.GetResourceString("Copy..."), 20);
	}

	private GTableConfig createMenuColumnsCopy(JPopupMenu popupMenu) {
		// Same once-only and separator rule as createMenuColumns, applied to the copy submenu.
		if(popupMenu != null && menuColumnsCopy == null) {
			if(popupMenu.getComponentCount() > 0)
				popupMenu.addSeparator();
			menuColumnsCopy = newMenuColumnsCopy();
			popupMenu.add(menuColumnsCopy);
		}
		return this;
	}

	public JMenuItem getMenuItemClear() {
		return menuItemClear;
	}

	public GTableConfig setMenuItemClear(JMenuItem menuItemClear) {
		this.menuItemClear = menuItemClear;
		return this;
	}

	public static JMenuItem newMenuItemClear() {
		return newMenuItemClear(null);
	}

	public static JMenuItem newMenuItemClear(JPopupMenu popupMenu) {
		// With a popup, JPopupMenu.add(String) creates the item and appends it. Without one, a
		// standalone GMenuItem is returned and not attached anywhere.
		return popupMenu != null ? popupMenu.add(GComponent.GetResourceString("ClearFilters")) : new GMenuItem(GComponent.GetResourceString("ClearFilters"));
	}

	private GTableConfig createMenuItemClear(JPopupMenu popupMenu) {
		// Follows the once-only and separator rule; the item is appended by newMenuItemClear
		// itself.
		if(popupMenu != null && menuItemClear == null) {
			if(popupMenu.getComponentCount() > 0)
				popupMenu.addSeparator();
			menuItemClear = newMenuItemClear(popupMenu);
		}
		return this;
	}

	public JMenuItem getMenuItemResetWidths() {
		return menuItemResetWidths;
	}

	public GTableConfig setMenuItemResetWidths(JMenuItem menuItemResetWidths) {
		this.menuItemResetWidths = menuItemResetWidths;
		return this;
	}

	public static JMenuItem newMenuItemResetWidths() {
		return newMenuItemResetWidths(null);
	}

	public static JMenuItem newMenuItemResetWidths(JPopupMenu popupMenu) {
		// Same two paths as newMenuItemClear, with the auto-width label.
		return popupMenu != null ? popupMenu.add(GComponent.GetResourceString("AutoColumnWidth")) : new GMenuItem(GComponent.GetResourceString("AutoColumnWidth"));
	}

	protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu) {
		// The reset-widths item is offered only with AUTO_RESIZE_OFF, since in the other modes
		// JTable distributes column widths itself. setAutoResize therefore has to be called before
		// createMenusItems for this check to see the final mode.
		if(popupMenu != null && menuItemResetWidths == null && autoResize == JTable.AUTO_RESIZE_OFF) {
			if(popupMenu.getComponentCount() > 0)
				popupMenu.addSeparator();
			menuItemResetWidths = newMenuItemResetWidths(popupMenu);
		}
		return this;
	}

	/**
	 * Safe to call repeatedly, since each helper checks its field. The order fixes the popup
	 * layout: copy, columns, clear, then reset widths.
	 */
	public GTableConfig createMenusItems(JPopupMenu popupMenu) {
		createMenuColumnsCopy(popupMenu);
		createMenuColumns(popupMenu);
		createMenuItemClear(popupMenu);
		createMenuItemResetWidths(popupMenu);
		return this;
	}

	public String[] getCellsTooltips() {
		return cellsTooltips;
	}

	public GTableConfig setCellsTooltips(String[] cellsTooltips) {
		this.cellsTooltips = cellsTooltips;
		return this;
	}

	public String getCellTooltip(int column) {
		// Any index outside the array, or a missing array, yields null rather than an exception.
		return cellsTooltips != null && column >= 0 && column < cellsTooltips.length ? cellsTooltips[column] : null;
	}

	public int getAutoResize() {
		return autoResize;
	}

	public GTableConfig setAutoResize(int autoResize) {
		this.autoResize = autoResize;
		return this;
	}

	public int getRowHeight() {
		return rowHeight;
	}

	public GTableConfig setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
		return this;
	}

	public int getColumnAlignmentDefault() {
		return columnAlignmentDefault;
	}

	public GTableConfig setColumnAlignmentDefault(int columnAlignmentDefault) {
		this.columnAlignmentDefault = columnAlignmentDefault;
		return this;
	}

	public boolean isColumnSorting() {
		return columnSorting;
	}

	public GTableConfig setColumnSorting(boolean columnSorting) {
		this.columnSorting = columnSorting;
		return this;
	}

	public boolean isDraging() {
		return draging;
	}

	public GTableConfig setDraging(boolean draging) {
		this.draging = draging;
		return this;
	}

	public boolean isHeaderEditorValueSaving() {
		return headerEditorValueSaving;
	}

	/**
	 * Unlike the other setters, this one returns void, so it cannot be chained.
	 */
	public void setHeaderEditorValueSaving(boolean headerEditorValueSaving) {
		this.headerEditorValueSaving = headerEditorValueSaving;
	}

}
