/*
 * Paints a table header in which each column's cell sits below the cells of the column groups it
 * belongs to, and sizes that header from the column widths and the stacked heights. The header is
 * cast to GTableHeaderGroupable throughout, so this UI must be installed on such a header.
 * Painting keeps a per-call map so a group cell spanning several columns is drawn once. The mouse
 * listener turns header presses into sorting on a GTable, followed by a reorder of the model and a
 * notice to the column's listeners. Presses and releases also set and clear the pressed state on
 * renderer or editor components, then repaint.
 */
package gts.client.swing.gtable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GTableHeaderGroupableUI extends BasicTableHeaderUI {
	/*
	 * Paints each column header below the headers of its groups;
	 * every group is painted once.
	 */
	public void paint(Graphics g, JComponent c) {
		// The clip is only tested against column cells; group cells are drawn whenever they are
		// first met.
		Rectangle clipBounds = g.getClipBounds();
		if (header.getColumnModel() == null)
			return;
		int column = 0;
		Dimension size = header.getSize();
		Rectangle cellRect = new Rectangle(0, 0, size.width, size.height);
		// Keyed by group, so a group spanning several columns gets one rectangle, placed at the
		// first column that meets it and sized by the group itself.
		Map<GTableColumnGroup, Rectangle> map = new HashMap<GTableColumnGroup, Rectangle>();
		for (Enumeration<TableColumn> enumeration = header.getColumnModel().getColumns(); enumeration.hasMoreElements();) {
			try {
				TableColumn aColumn = enumeration.nextElement();
				cellRect.width = aColumn.getWidth();
				cellRect.height = size.height;
				cellRect.y = 0;
				List<GTableColumnGroup> columnGroups;
				columnGroups = ((GTableHeaderGroupable) (header)).getGroupsList(aColumn);
				if (columnGroups != null && !columnGroups.isEmpty()) {
					for (GTableColumnGroup groupColumn : columnGroups) {
						Rectangle groupRect = map.get(groupColumn);
						if (groupRect == null) {
							groupRect = new Rectangle(cellRect);
							groupRect.setSize(groupColumn.getSize());
							map.put(groupColumn, groupRect);
							paintCell(g, groupRect, groupColumn);
						}
						// Each group pushes the column cell down by the group's height: a 60-pixel
						// header under one 20-pixel group leaves a column cell at y=20 that is 40
						// pixels high.
						cellRect.height -= groupRect.height;
						cellRect.y += groupRect.height;
					}
				}
				if (cellRect.intersects(clipBounds)) {
					paintCell(g, cellRect, column);
				}
				// Cells are laid edge to edge left to right, so x is the running sum of the widths
				// of the columns already passed.
				cellRect.x += cellRect.width;
				column++;
			} catch (NoSuchElementException e) {
				break;
			}
		}
	}

	/**
	 * columnIndex is the view position counted in paint, looked up again in the column model.
	 */
	private void paintCell(Graphics g, Rectangle cellRect, int columnIndex) {
		TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);

        TableCellRenderer renderer = aColumn.getHeaderRenderer();
        // Columns without their own renderer fall back to the header's default renderer.
        if (renderer == null)
        	renderer = header.getDefaultRenderer();
    	Component component = renderer.getTableCellRendererComponent(header.getTable(), aColumn.getHeaderValue(), false, false, -1, columnIndex);

		// The component is added to rendererPane before painting so it has a parent while it draws
		// into the cell rectangle.
		rendererPane.add(component);
		rendererPane.paintComponent(g, component, header, cellRect.x, cellRect.y,
				cellRect.width, cellRect.height, true);
	}

	private void paintCell(Graphics g, Rectangle cellRect, GTableColumnGroup columnGroup) {
		TableCellRenderer renderer = columnGroup.getHeaderRenderer();
		// The group must supply a renderer; it is asked with row and column -1 since a group is
		// not a single column.
		Component component = renderer.getTableCellRendererComponent(header.getTable(), columnGroup.getHeaderValue(), false, false, -1, -1);
		rendererPane.add(component);
		rendererPane.paintComponent(g, component, header, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
	}

	/*
	 * The default header height 60 is used while a column has no
	 * header renderer.
	 */
	private int getHeaderHeight() {
		int height = 0;
		TableColumnModel columnModel = header.getColumnModel();
		for (int column = 0; column < columnModel.getColumnCount(); column++) {
			TableColumn aColumn = columnModel.getColumn(column);
			TableCellRenderer renderer = aColumn.getHeaderRenderer();
			// One column without a renderer ends the loop, so later columns are not measured.
			if (renderer == null) return 60;
			Component comp = renderer.getTableCellRendererComponent(header.getTable(), aColumn.getHeaderValue(), false, false, -1, column);
			int cHeight = comp.getPreferredSize().height;
			List<GTableColumnGroup> columnGroups;
			columnGroups = ((GTableHeaderGroupable) (header)).getGroupsList(aColumn);
			if (columnGroups != null && !columnGroups.isEmpty()) {
				for (GTableColumnGroup columnGroup: columnGroups) {
					cHeight += columnGroup.getHeight();
				}
			}
			height = Math.max(height, cHeight);
		}
		// The header is never shorter than one table row.
		height = Math.max(height, header.getTable().getRowHeight());
		return height;
	}

	private Dimension createHeaderSize(long width) {
		TableColumnModel columnModel = header.getColumnModel();
		// Each column adds one margin: preferred widths 100 and 150 with margin 1 give 250 + 2 =
		// 252.
		width += columnModel.getColumnMargin() * columnModel.getColumnCount();
		// Width is summed as a long and clamped so the cast to int cannot wrap to a negative
		// width.
		if (width > Integer.MAX_VALUE) {
			width = Integer.MAX_VALUE;
		}
		return new Dimension((int) width, getHeaderHeight());
	}

	public Dimension getPreferredSize(JComponent c) {
		long width = 0;
		for (Enumeration<TableColumn> enumeration = header.getColumnModel().getColumns(); enumeration.hasMoreElements();) {
			try {
				TableColumn aColumn = enumeration.nextElement();
				width = width + aColumn.getPreferredWidth();
			} catch (NoSuchElementException e) {
				break;
			}
		}
		return createHeaderSize(width);
	}

	protected MouseInputListener createMouseInputListener() {
		return new MouseInputHandler() {
			
			public void mouseMoved(MouseEvent e) {
				super.mouseMoved(e);
				// Editor lookup is skipped while a column is being resized; index may be -1 when
				// the pointer is past the last column.
				if(header.getResizingColumn() == null) {
					int index = header.columnAtPoint(e.getPoint());
					((GTableHeaderGroupable) header).initEditorComponent(index);
				}
			}
			
			public void mousePressed(MouseEvent e) {
				super.mousePressed(e);
				
				int indexColumn = header.columnAtPoint(e.getPoint());
				if (header.getResizingColumn() == null && indexColumn != -1) {
					TableColumn tableColumn = header.getColumnModel().getColumn(indexColumn);
					boolean isSort = false;
					// Sorting applies only to a GTable whose config has a per-column sorting
					// array.
					if (header.getTable() instanceof GTable && ((GTable)header.getTable()).getTableConfig().getColumnsSorting() != null) {
						// Columns inside the sorting array use their own flag, others the
						// table-wide setting. The array is checked and read by model index.
						if (tableColumn.getModelIndex() < ((GTable)header.getTable()).getTableConfig().getColumnsSorting().length && ((GTable)header.getTable()).getTableConfig().getColumnsSorting()[tableColumn.getModelIndex()] ||
								tableColumn.getModelIndex() >= ((GTable)header.getTable()).getTableConfig().getColumnsSorting().length && ((GTable)header.getTable()).getTableConfig().isColumnSorting())
							isSort = true;
					}
					if (isSort) {
						GTable gTable = (GTable) header.getTable();
						// The sort column is stored as model index + 1 with a sign; clicking the
						// column already sorted flips the sign (3 becomes -3 for model index 2),
						// another column starts at its model index + 1 (model index 0 gives 1).
						gTable.setSortColumn(gTable.getSortColumn() != 0 && Math.abs(gTable.getSortColumn()) - 1 == tableColumn.getModelIndex() ? -gTable.getSortColumn() : tableColumn.getModelIndex() + 1);
						try { 
							gTable.getModel().changeOrder();
						} finally {
							// In finally, so the column's listeners hear PROP_CHANGE_ORDER even if
							// reordering the model throws.
							PropertyChangeListener[] listeners = tableColumn.getPropertyChangeListeners();
							if (listeners != null)
								for (int k = 0; k < listeners.length; k++)
									listeners[k].propertyChange(new PropertyChangeEvent(tableColumn, "PROP_CHANGE_ORDER", null, null));
						}
					}
					// The column currently being edited is served by the live editor component,
					// others by their header renderer.
					Object comp = ((GTableHeaderGroupable) header).getIndexEditColumn() != indexColumn ? 
							  tableColumn.getHeaderRenderer() 
							: ((GTableHeaderGroupable) header).getEditorComponent();
					if (comp instanceof GTableHeaderCellPressed) {
						((GTableHeaderCellPressed) comp).setPressedColumn(indexColumn);
						GTableHeaderCellEditor headerCellEditor = null;
						TableColumnModel columnModel = header.getColumnModel();
						// After a press every column's header editor, where it is also a renderer
						// and yields a GTableHeaderCell, gets the sort image for its index, so the
						// old sort column's image is replaced too.
						for(int i = 0; i < columnModel.getColumnCount(); i++) {
							headerCellEditor = ((GTableHeaderGroupable) header).getCellEditor(i);
							if(headerCellEditor != null) {
								if(headerCellEditor instanceof TableCellRenderer) {
									Component editorComponent = 
										headerCellEditor.getTableHeaderCellEditorComponent(i);
									if(editorComponent != null && editorComponent instanceof GTableHeaderCell) {
										((GTableHeaderCell)editorComponent).setOrderImage(
												((GTable)header.getTable()).getImageForSortColumn(i));
									}
								}
							}
						}
						// Repaint shows both the pressed state and the new sort images.
						header.repaint();
					}
				} else {
					// While resizing or outside any column, the editor component is cleared
					((GTableHeaderGroupable) header).removeEditor();
				}
			}

			public void mouseReleased(MouseEvent e) {
				super.mouseReleased(e);
				
				int indexColumn = header.columnAtPoint(e.getPoint());
				if (header.getResizingColumn() == null && indexColumn != -1) {
					TableColumn tableColumn = header.getColumnModel().getColumn(indexColumn);
					Object comp = ((GTableHeaderGroupable) header).getIndexEditColumn() != indexColumn ? 
							  tableColumn.getHeaderRenderer() 
							: ((GTableHeaderGroupable) header).getEditorComponent();
					// Release clears the pressed column that the press set, choosing the component
					// the same way as the press does.
					if(comp instanceof GTableHeaderCellPressed) {
						((GTableHeaderCellPressed)comp).setPressedColumn(-1);
						// An editor is asked for its component for this column again after the
						// pressed state is cleared.
						if(comp instanceof GTableHeaderCellEditor) {
							((GTableHeaderCellEditor)comp).getTableHeaderCellEditorComponent(indexColumn);
						}
						header.repaint();
					}
				}
			}
			
			public void mouseEntered(MouseEvent e) {
				super.mouseEntered(e);
			}
		};
	}
}
