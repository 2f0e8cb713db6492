/*
 * Scroll bar UI that paints rounded tracks and thumbs, and replaces Swing's arrow-button handling
 * with a plain action listener. The arrow buttons are GArrowButton instances sized from the
 * ScrollBar.width default. The UI adds itself as their action listener on install and removes
 * itself on uninstall, and each action scrolls one unit. The thumb fill comes from the
 * ScrollBar.thumb default, either as a two-colour gradient or as a single colour. The setters
 * write the base class's track colour fields, which are read at paint time.
 */
package gts.client.swing;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicScrollBarUI;

public class GScrollBarUI extends BasicScrollBarUI implements ActionListener {
	
	/**
	 * Read once per class. It may be a Color, a Color array whose first two entries form a
	 * gradient, or null; null makes the thumb use the base thumbColor.
	 */
	private static Object ThumbBackgroud;
	
	static {
		ThumbBackgroud = UIManager.get("ScrollBar.thumb");
	}
		
	public GScrollBarUI() {}
	
	@Override
	public void layoutContainer(Container scrollbarContainer) {				
		super.layoutContainer(scrollbarContainer);
	}

	public void setTrackColor(Color color) {
		trackColor = color;
	}
	
	public void setTrackHighlight(Color color) {
		trackHighlightColor = color;
	}
	
	/**
	 * The cast holds because both create methods return GArrowButton; the result is null before
	 * the buttons are created.
	 */
	public GArrowButton getDecreaseButton() {
		return decrButton != null? (GArrowButton) decrButton : null;
	}

	public GArrowButton getIncreaseButton() {
		return incrButton != null? (GArrowButton) incrButton : null;
	}

	@Override
	protected JButton createDecreaseButton(int orientation) {
		Dimension size = null;
		// A missing or non-positive width passes a null size to GArrowButton. The anonymous
		// subclass turns off border painting.
		int width = UIManager.getInt("ScrollBar.width");
		if (width > 0)
			size = new Dimension(width, width);		
		GArrowButton decreaseButton = new GArrowButton(orientation, size) {
			public boolean isPaintBorder() {
				return false;
			}
		};
		return decreaseButton;
	}

	@Override
	protected JButton createIncreaseButton(int orientation) {
		Dimension size = null;
		int width = UIManager.getInt("ScrollBar.width");
		if (width > 0)
			size = new Dimension(width, width);
		GArrowButton increaseButton = new GArrowButton(orientation, size) {
			public boolean isPaintBorder() {
				return false;
			}
		};
		return increaseButton;
	}	
	
	@Override
	protected ArrowButtonListener createArrowButtonListener() {
		return null;
	}
	
	@Override
	protected void installListeners() {
		super.installListeners();
		if (decrButton != null)
			decrButton.addActionListener(this);
		if (incrButton != null)
			incrButton.addActionListener(this);
	}
	
	@Override
	protected void uninstallListeners() {
		super.uninstallListeners();
		if (decrButton != null)
			decrButton.removeActionListener(this);
		if (incrButton != null)
			incrButton.removeActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Decrease scrolls one unit back and increase one unit forward; events from any other
		// source are ignored.
		if (e.getSource().equals(decrButton))
			scrollByUnit(-1); else
		if (e.getSource().equals(incrButton))
			scrollByUnit(1);		
	}

	@Override
	protected Rectangle getTrackBounds() {
		return super.getTrackBounds();
	}
	
	@Override
	protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
		// The track is inset one pixel on each side across the bar's thickness and is drawn with
		// 4-pixel rounded corners.
		g.setColor(trackColor);
		if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
			g.fillRoundRect(trackBounds.x + 1, trackBounds.y, 				
				trackBounds.width - 2, trackBounds.height, 4, 4);			
		} else {
			g.fillRoundRect(trackBounds.x, trackBounds.y + 1,				
				trackBounds.width, trackBounds.height - 2, 4, 4);			
		}
	}
	
	@Override
	protected void paintIncreaseHighlight(Graphics g) {
		// Fills the track from the thumb's far end to the track end. Vertical example: track y 16,
		// height 100 and thumb y 40, height 20 give y 60 and h 116 - 60 = 56. In right-to-left
		// horizontal bars, the increase side is left of the thumb.
		Insets insets = scrollbar.getInsets();
		Rectangle thumbR = getThumbBounds();
		g.setColor(trackHighlightColor);
		if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
			int x = insets.left + 1; 
			int y = thumbR.y + thumbR.height; 
			int w = scrollbar.getWidth() - (insets.left + insets.right) - 2; 
			int h = (trackRect.y + trackRect.height) - y;
			g.fillRect(x, y, w, h);
		} else if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
			int x, w;
			if (scrollbar.getComponentOrientation().isLeftToRight()) {
				x = thumbR.x + thumbR.width; 
				w = (trackRect.x + trackRect.width) - x;
			} else {
				x = trackRect.x;
				w = thumbR.x - x;
			}
			int y = insets.top + 1;
			int h = scrollbar.getHeight() - (insets.top + insets.bottom) - 2;
			g.fillRect(x, y, w, h);
		}
	}
	
	@Override
	protected void paintDecreaseHighlight(Graphics g) {
        // Mirrors the increase highlight: with the same vertical example it fills from y 16 with h
        // 40 - 16 = 24. Right-to-left horizontal bars fill to the right of the thumb.
        Insets insets = scrollbar.getInsets();
		Rectangle thumbR = getThumbBounds();
        g.setColor(trackHighlightColor);
        if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
			int x = insets.left + 1;
			int y = trackRect.y;
			int w = scrollbar.getWidth() - (insets.left + insets.right) - 2; 
            int h = thumbR.y - y;
			g.fillRect(x, y, w, h);
        } else if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
			int x, w;
            if (scrollbar.getComponentOrientation().isLeftToRight()) {
				x = trackRect.x;
                w = thumbR.x - x;
			} else {
				x = thumbR.x + thumbR.width;
				w = (trackRect.x + trackRect.width) - x;
			}
            int y = insets.top + 1;
            int h = scrollbar.getHeight() - (insets.top + insets.bottom) - 2;
			g.fillRect(x, y, w, h);
		}
	}
	
	@Override
	protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
		// A disabled scroll bar shows no thumb.
		if (!(c.isEnabled())) return;
		Graphics2D g2D = ((Graphics2D) g);
		// The thumb is drawn at its own origin; the matching translate at the end restores the
		// coordinate space for later painting.
		g2D.translate(thumbBounds.x, thumbBounds.y);
		if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
			if (ThumbBackgroud != null) {
				if (ThumbBackgroud instanceof Color[] &&	
					((Color[]) ThumbBackgroud)[0] != null &&
					((Color[]) ThumbBackgroud)[1] != null) {
					// The vertical gradient runs across the thumb's width, from the first colour
					// at x 1 to the second at width minus 2. A value of any other type keeps the
					// graphics' current colour.
					g2D.setPaint(new GradientPaint(1, 0, ((Color[]) ThumbBackgroud)[0], 					
						thumbBounds.width - 2, 0, ((Color[]) ThumbBackgroud)[1]));
				} else if (ThumbBackgroud instanceof Color) {
					g2D.setColor((Color) ThumbBackgroud);
				}						
			} else if (thumbColor != null) {
               	g2D.setColor(thumbColor);
			}
			g2D.fillRoundRect(1, 0, thumbBounds.width - 2, 				
				thumbBounds.height, 4, 4);
			g2D.setPaint(null);
		} else if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
			if (ThumbBackgroud != null) {
				if (ThumbBackgroud instanceof Color[] &&			
					((Color[]) ThumbBackgroud)[0] != null &&
					((Color[]) ThumbBackgroud)[1] != null) {
					// Horizontal thumbs run the gradient down their height instead.
					g2D.setPaint(new GradientPaint(0, 1, ((Color[]) ThumbBackgroud)[0], 					
						0, thumbBounds.height - 2, ((Color[]) ThumbBackgroud)[1]));
				} else if (ThumbBackgroud instanceof Color) {
					g2D.setColor((Color) ThumbBackgroud);
				}						
			} else
			if (thumbColor != null) {
				g2D.setColor(thumbColor);
			}
			g2D.fillRoundRect(0, 1,	thumbBounds.width, 
				thumbBounds.height - 2, 4, 4);
			g2D.setPaint(null);
		}
		g2D.translate(-thumbBounds.x, -thumbBounds.y);
	}
	
	@Override
	public void paint(Graphics g, JComponent c) {		
		Graphics2D g2D = (Graphics2D) g;
		// The shared hints are set before the base class paints the track, thumb and highlights,
		// so the rounded shapes are drawn with them.
		g2D.setRenderingHints(GComponent.RenderingHints);
		super.paint(g, c);
	}
	
}
