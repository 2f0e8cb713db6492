/*
 * Paints a table whose model carries a span attribute. paint walks the visible rows into paintRow,
 * which sends each cell covered by a span to the cell that draws it, and paintCell draws the
 * editor or renderer plus a grid outline. The selected row is then repainted, outlined in the
 * foreground colour, and a two-pixel bar marks dragRow when it is zero or more.
 */
package gts.client.swing.gtable;

import gts.client.swing.GComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;

public class GTableCellMultiSpanUI extends BasicTableUI {

	private static Color DragLineColor;
	
	static{
		DragLineColor = UIManager.getColor("Table.dragLineColor");
		if(DragLineColor==null) DragLineColor = Color.BLUE;
	}
	/**
	 * -1 hides the drag bar; 0 to rowCount-1 puts it at the top of that row, and rowCount puts it
	 * at the bottom of the last row.
	 */
	private int dragRow = -1;

	public int getDragRow() {
		return dragRow;
	}
	public void setDragRow(int dragRow) {
		this.dragRow = dragRow;
	}
	
	@Override
	public void paint(Graphics g, JComponent c) {
		
		((Graphics2D)g).setRenderingHints(GComponent.RenderingHints);
		
		Rectangle oldClipBounds = g.getClipBounds();
		Rectangle clip = new Rectangle(oldClipBounds);

		int firstRow = table.rowAtPoint(new Point(0, clip.y));
		int lastRow = table.getRowCount() - 1;

		Rectangle drawingArea = ((GTable)table).getRowRect(firstRow);
		clip.width = Math.min(clip.width, drawingArea.width);
		g.setClip(clip);
		

		for (int cell = firstRow; cell <= lastRow; cell++){
			// Paint the cells.
			if (drawingArea.intersects(clip))
				paintRow(g, cell, table.getGridColor());

			// Steps by the first visible row's height, so the intersection test places rows as if
			// all were that tall.
			drawingArea.y += drawingArea.height;
		}
		
		// Paint the selected row
		int selectedRow = table.getSelectedRow();
		// Painted after the loop so that its outline lies over the neighbouring rows' grid lines.
		if(selectedRow>=0)
			paintRow(g, selectedRow, table.getForeground());

		// Paint the dragged line
		if(dragRow>=0){
			g.setColor(DragLineColor);
			
			if(dragRow<table.getRowCount()){
				Rectangle dragLineBounds = table.getCellRect(dragRow, 0, false);
				g.fillRect(0, dragLineBounds.y, drawingArea.width, 2);
				
			}else if(dragRow==table.getRowCount()){
				// With 10 rows and dragRow 10, the bar covers the last two pixels of row 9.
				Rectangle dragLineBounds = table.getCellRect(dragRow-1, 0, false);
				g.fillRect(0, dragLineBounds.y+dragLineBounds.height-2, drawingArea.width, 2);
			}
		}
		
		g.setClip(oldClipBounds);
	}

	/**
	 * Paints cells of given row
	 */
	public void paintRow(Graphics g, int row, Color gridColor) {
		Rectangle clip = g.getClipBounds();
		boolean cellFound = false;

		GTableModel tableModel = (GTableModel)table.getModel();
		GTableCellSpanAttributeInterface cellAtt = tableModel.getTableCellSpanAttribute();
		int columns = table.getColumnCount();
		int rows = table.getRowCount();

		for(int column=0; column<columns; column++){
			Rectangle cellRect = table.getCellRect(row, column, false);
			if(cellRect.width>0){
				
				int drawRow;
				int drawColumn;
				if(cellAtt.isVisible(row, column)){
					drawRow = row;
					drawColumn = column;
				}else{
					// A covered cell is redirected by its span offsets: if getSpan(4,2) were
					// {-1,0}, cell (3,2) would be painted in this rectangle. Indexes past the last
					// row or column are clamped.
					drawRow = row + cellAtt.getSpan(row, column)[0];
					if(drawRow>=rows) drawRow=rows-1;
					drawColumn = column + cellAtt.getSpan(row, column)[1];
					if(drawColumn>=columns) drawColumn=columns-1;
				}

				if(clip==null || cellRect.intersects(clip)){
					cellFound = true;
					paintCell(g, cellRect, drawRow, drawColumn, gridColor);
				}else{
					// Columns run left to right, so after a painted cell the first cell outside
					// the clip ends the row.
					if(cellFound) return;
				}
			}
		}
	}

	/**
	 * Paints cell
	 */
	public void paintCell(Graphics g, Rectangle cellRect, int row, int column, Color gridColor) {
		if(table.isEditing() && table.getEditingRow()==row && table.getEditingColumn()==column){
			JComponent component = (JComponent)table.getEditorComponent();
			if(component!=null){
				component.setBounds(cellRect);
				component.revalidate();
			}
		}else{
			TableCellRenderer renderer = table.getCellRenderer(row, column);
			Component component = table.prepareRenderer(renderer, row, column);
			if(component!=null){
				
				
				if(component.getParent()==null)
					rendererPane.add(component);
				
				
				rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
			}
		}
		
		if(gridColor!=null){
			int rowMargin = table.getRowMargin();
			int columnMargin = table.getColumnModel().getColumnMargin();
			
			Color colorOld = g.getColor();
			g.setColor(gridColor);
			// Widened by the row and column margins so the outline encloses the gap around the
			// cell.
			g.drawRect(cellRect.x-columnMargin, cellRect.y-rowMargin, cellRect.width+columnMargin, cellRect.height+rowMargin);
			g.setColor(colorOld);
		}
	}
}
