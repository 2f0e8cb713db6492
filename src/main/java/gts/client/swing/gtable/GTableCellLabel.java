/*
 * Paints a table cell label into an off-screen image and then copies that image to the screen. For
 * a cell spanning several rows, it draws the selection band and its grid lines across only the
 * selected row's part of the cell. initialize must be called with the table and cell before paint,
 * because paint reads that cell's span and the selection.
 */
package gts.client.swing.gtable;

import gts.client.swing.GComponent;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JTable;

public class GTableCellLabel extends JLabel {

	/**
	 * Shared by every instance; it is replaced only when too small, so it never shrinks below the
	 * largest label painted so far.
	 */
	private static BufferedImage bufferImage;
	
	private JTable table;
	private int row;
	private int column;
	
	public void initialize(JTable table, int row, int column){
		
		this.table = table;
		this.row = row;
		this.column = column;
	}
	
	public void paint(Graphics g) {
		
		if(bufferImage==null || bufferImage.getWidth()<getWidth() || bufferImage.getHeight()<getHeight()){
			
			// BufferedImage rejects a zero or negative size, so painting is skipped here.
			if(getWidth()<=0 || getHeight()<=0) return;
			
			if(bufferImage!=null)
				bufferImage.flush();
			
			bufferImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		}
		
		Graphics2D g2D = bufferImage.createGraphics();
		g2D.setRenderingHints(GComponent.RenderingHints);
		
		g2D.setColor(getBackground());
		g2D.fillRect(0, 0, getWidth(), getHeight());
		
		final int rowSpan = ((GTableModel)table.getModel()).getTableCellSpanAttribute().getSpan(row, column)[0];
		if(table!=null && !table.getCellSelectionEnabled() && rowSpan!=1 && 
				table.getSelectedRow()>=row && table.getSelectedRow()<row+rowSpan){
			g2D.setColor(table.getSelectionBackground());
			
			// Each row is counted as rowHeight plus one grid pixel: with the span starting at row
			// 3, row 5 selected and rowHeight 20, y1 = 42 and y2 = 62.
			final int y1 = (table.getSelectedRow()-row)*(table.getRowHeight()+1);
			final int y2 = y1 + table.getRowHeight();
			
			g2D.fillRect(0, y1, getWidth(), table.getRowHeight());
			
			final Shape clipOld = g2D.getClip();
			g2D.clip(new Rectangle(0, -1, getWidth(), getHeight()+2));
			
			g2D.setColor(table.getGridColor());
			g2D.drawLine(0, y1-1, 
					getWidth()-1, y1-1);
			
			g2D.drawLine(0, y2, 
					getWidth()-1, y2);
			
			g2D.setClip(clipOld);
		}
		
		super.paint(g2D);
		
		g2D.dispose();
		
		g.drawImage(bufferImage, 0, 0, null);
	}
}
