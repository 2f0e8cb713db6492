/*
 * Image cell for the icon picker that keeps its icon index and a hover flag and paints extra state
 * around the image. A filled gray rounded background marks the cell whose index equals the
 * dialog's selected index, and a light gray outline marks the hovered cell.
 */
package app.monitor;

import gts.client.swing.GComponent;
import gts.client.swing.GImagePanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

class IconCellPanel extends GImagePanel {
	final IconSelectDialog dialog;
	
	private int			index;
	private boolean		hovered;
	
	public IconCellPanel(IconSelectDialog dialog, int index, Image image, ActionListener listener) {
		this.dialog = dialog;
		
		this.index = index;
		super(image, listener);
	}
	
	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}
	
	/**
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
		super.mouseEntered(e);
		
		// Hover only changes the outline, so a repaint is enough.
		hovered = true;
		repaint();
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
		super.mouseExited(e);
		
		hovered = false;
		repaint();
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.awt.Container#paint(java.awt.Graphics)
	 */
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		
		g2.setRenderingHints(GComponent.RenderingHints);
		
		// The background is filled before the image is painted, so the icon stays visible on top
		// of the selection.
		if (dialog.selectedIndex == index) {
			g2.setColor(Color.GRAY);
			g2.fillRoundRect(1, 1, getWidth() - 2, getHeight() - 2, 4, 4);
		}
		
		super.paint(g2);
		
		if (hovered) {
			g2.setColor(Color.LIGHT_GRAY);
			g2.drawRoundRect(1, 1, getWidth() - 3, getHeight() - 3, 4, 4);
		}
	}
}
