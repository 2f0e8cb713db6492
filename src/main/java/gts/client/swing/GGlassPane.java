/*
 * Provides a glass pane that registers itself for mouse, motion and wheel events with empty
 * handlers, so it takes those events while visible instead of the components under it. paint fills
 * the background unless it is transparent, then draws the parent's border over the pane. The
 * parent's border is skipped when the parent's own isPaintBorder, found through reflection,
 * returns true.
 */
package gts.client.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class GGlassPane extends JComponent implements MouseListener, MouseMotionListener, MouseWheelListener {
	
	private static Color Background = UIManager.getColor("GGlassPane.background");
	
	public GGlassPane() {
		if (Background!=null) setBackground(Background);
		// In Swing a visible component with mouse listeners receives the events itself, which is
		// what stops them from reaching the content below.
		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseWheelListener(this);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getSource().equals(this)) {
			
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (e.getSource().equals(this)) {
			
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (e.getSource().equals(this)) {
			
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.getSource().equals(this)) {
			
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.getSource().equals(this)) {
			
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (e.getSource().equals(this)) {
			
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		if (e.getSource().equals(this)) {
			
		}
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		if (e.getSource().equals(this)) {
			
		}
	}

	public boolean isPaintBorder() {
		return false;
	}

	@Override
	public void paint(Graphics g) {
		// The fill is skipped only for a non-opaque pane whose background is null or
		// COLOR_TRANSPARENT.
		if (isOpaque() || (getBackground()!=null && !getBackground().equals(GComponent.COLOR_TRANSPARENT))) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		super.paint(g);
		try {
			// Paint the parent's border over the glass pane unless the parent reports that it paints it itself
			Component glassPane_f = getParent();
			// A parent without a public isPaintBorder method throws here; the catch then leaves
			// its border unpainted.
			Method methodForPaintBorder = glassPane_f.getClass().getMethod("isPaintBorder");
			methodForPaintBorder.setAccessible(true);
			Object resultForpaintBorder = methodForPaintBorder.invoke(glassPane_f);
			if ((resultForpaintBorder==null || !(resultForpaintBorder instanceof Boolean) || !((Boolean)resultForpaintBorder))
					&& glassPane_f instanceof JComponent && ((JComponent)glassPane_f).getBorder()!=null) {
				((JComponent)glassPane_f).getBorder().paintBorder(this, g, 0, 0, getWidth(), getHeight());
			}
		}
		catch(Exception e) {
		}
	}
	
}
