/*
 * A lightweight popup list of text choices with optional per-row icons, drawn in menu colors read
 * from the look-and-feel defaults. It starts hidden, and setVisible sizes it from the items and
 * row height before showing or hiding it. Mouse motion records the row under the pointer in
 * hoveredIndex, paint highlights that row, and a press hides the popup and reports the hovered
 * row's index to the single item listener. Painting goes through one off-screen image held in a
 * static field, so all instances share it.
 */
package gts.common.catalog2;

import gts.client.swing.GComponent;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * ChoicePopup
 */
public class ChoicePopup extends JComponent implements ItemSelectable, MouseListener, MouseMotionListener {
	/** Menu border */
	private static Border menuBorder = UIManager.getBorder("MainMenu.border"); //$NON-NLS-1$
	/** Menu font */
	private static Font menuFont = UIManager.getFont("MainMenu.font"); //$NON-NLS-1$
	/** Menu background */
	private static Color menuBackground = UIManager.getColor("MainMenu.background"); //$NON-NLS-1$
	/** Menu foreground */
	private static Color menuForeground = UIManager.getColor("MainMenu.foreground"); //$NON-NLS-1$
	/** Hover background */
	private static Color hoverBackground = UIManager.getColor("MainMenu.hoverBackground"); //$NON-NLS-1$
	/** Hover foreground */
	private static Color hoverForeground = UIManager.getColor("MainMenu.hoverForeground"); //$NON-NLS-1$
	/** Separators */
	private static Color separatorColor = UIManager.getColor("MainMenu.separatorColor"); //$NON-NLS-1$

	/** Popup items */
	private String[] items;
	/** Icons for hover state */
	private Image[] hoverIcons;
	/** Icons for normal state  */
	private Image[] icons;
	/** Hovered index */
	private int hoveredIndex = -1;
	/** Item listener */
	private ItemListener itemListener;
	/** The width of the popup, 0 to fit the items */
	private int width;
	/** The height of the row */
	private int rowHeight;

	/** Buffered image for popup */
	private static BufferedImage bufferImage;

	/**
	 * Creates a new ChoicePopup.
	 * 
	 * @param items the items to be shown
	 * @param hoverIcons icons for hover state
	 * @param icons icons for normal state
	 * @param itemListener item listener
	 * @param width width of the popup
	 * @param rowHeight row height
	 */
	public ChoicePopup(String[] items, Image[] hoverIcons, Image[] icons, ItemListener itemListener, int width, int rowHeight) {
		this.items = items;
		this.hoverIcons = hoverIcons;
		this.icons = icons;
		this.itemListener = itemListener;
		this.width = width;
		this.rowHeight = rowHeight;
		super();
		
		// Non-opaque tells Swing the component may leave pixels unfilled, which matches paint
		// clearing its buffer to transparent before drawing.
		setOpaque(false);
		
		setBorder(ChoicePopup.menuBorder);
		setFont(ChoicePopup.menuFont);
		setBackground(ChoicePopup.menuBackground);

		addMouseListener(this);
		addMouseMotionListener(this);
		
		// Calling the superclass directly skips the overridden setVisible, so construction does
		// not measure items and the popup simply starts hidden.
		super.setVisible(false);
	}

	/**
	 * @see javax.swing.JComponent#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean aFlag) {
		// A width of 0 means fit the widest item: a 16-pixel hover icon and a 60-pixel label give
		// 16 + 5 + 60 + 10 = 91. Null or empty items are skipped, so if every item is skipped the
		// width stays 0.
		int w = width;
		if (w == 0) {
			Font f = getFont();
			for (int i = 0; i < items.length; i++) {
				if (items[i] == null || items[i].isEmpty()) {
					continue;
				}
				w = Math.max(w, (hoverIcons != null && i < hoverIcons.length && hoverIcons[i] != null ? hoverIcons[i].getWidth(null) + 5 : 0) +
						getFontMetrics(f).stringWidth(items[i]) + 10);
			}
		}
		
		// One row per item plus one pixel, so 3 items at 24 pixels give a height of 73; null and
		// empty items still take a row.
		int h = rowHeight * items.length + 1;
		setSize(w, h);
		setPreferredSize(new Dimension(w, h));
		super.setVisible(aFlag);
	}

	/**
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		e.consume();
	}
	
	/**
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
		e.consume();
	}
		
	/**
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		hoveredIndex = -1;
		repaint();
		e.consume();
	}
	
	/**
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		// Any press hides the popup, but the listener is told only when a row is hovered,
		// receiving the row index as the event's item with id and state change both 0.
		setVisible(false);
		
		if (hoveredIndex != -1) {
			itemListener.itemStateChanged(new ItemEvent(this, 0, hoveredIndex, 0));
		}
		e.consume();
	}
	
	/**
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		e.consume();
	}

	/**
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		e.consume();
	}
	
	/**
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		// Integer division maps y to a row: with rowHeight 24, y = 50 gives row 2. Repaint happens
		// only when the row changes.
		int index = e.getY() / rowHeight;
		if (hoveredIndex != index) {
			hoveredIndex = index;
			repaint();
		}
		e.consume();
	}
	
	/**
	 * @see java.awt.ItemSelectable#addItemListener(java.awt.event.ItemListener)
	 */
	@Override
	public void addItemListener(ItemListener l) {
		// Replaces the single listener rather than adding another; removeItemListener does
		// nothing.
		itemListener = l;
	}
	
	/**
	 * @see java.awt.ItemSelectable#getSelectedObjects()
	 */
	@Override
	public Object[] getSelectedObjects() {
		// Returns the hovered row index boxed, or -1 when the pointer is not over the popup.
		return new Object[] { hoveredIndex };
	}
	
	/**
	 * @see java.awt.ItemSelectable#removeItemListener(java.awt.event.ItemListener)
	 */
	@Override
	public void removeItemListener(ItemListener l) {
	}

	/**
	 * @see javax.swing.JComponent#paintBorder(java.awt.Graphics)
	 */
	@Override
	protected void paintBorder(Graphics g) {
	}
	
	/**
	 * @see java.awt.Component#paint(java.awt.Graphics)
	 */
	@Override
	public void paint(Graphics g) {
		// The shared buffer is reallocated only when the component size changes; a zero or
		// negative size skips painting entirely.
		if (bufferImage == null || bufferImage.getWidth() != getWidth() ||
				bufferImage.getHeight() != getHeight()) {
			if (getWidth() <= 0 || getHeight() <= 0) {
				return;
			}
			if (bufferImage != null) {
				bufferImage.flush();
			}
			bufferImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		}
		
		Graphics2D g2 = bufferImage.createGraphics();
		g2.setRenderingHints(GComponent.RenderingHints);
		
		/* Clear the background */
		Composite oldComposite = g2.getComposite();
		// The buffer is reused between paints and has an alpha channel, so it is wiped to fully
		// transparent before drawing.
		g2.setComposite(AlphaComposite.Clear);
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.setComposite(oldComposite);
		
		g2.setClip(g.getClip());
		
		if (getBackground() != null) {
			g2.setColor(getBackground());
			g2.fillRect(0, 0, getWidth(), getHeight());
		}
		
		g2.setFont(getFont());
		
		Image image = null;
		int xOffset = 5;
		for (int i = 0; i < items.length; i++) {
			if (separatorColor != null) {
				g2.setColor(separatorColor);
				if (i != items.length - 1) {
					// A separator is drawn under every row except the last, at y = (i + 1) *
					// rowHeight, inset one pixel on each side.
					g2.drawLine(1 , (i + 1) * rowHeight, getWidth() - 2, (i + 1) * rowHeight);
				}
			}
			
			if (hoverBackground != null && i == hoveredIndex) {
				// Fills the hovered row with the hover background color.
				g2.setColor(hoverBackground);
				g2.fillRect(1, i * rowHeight, getWidth() - 2, rowHeight);
			}
			
			// If the matching foreground color is missing, text uses whatever color was set last
			// in this pass.
			if (i == hoveredIndex) {
				if (hoverForeground != null) {
					g2.setColor(hoverForeground);
				}
			} else if (menuForeground != null) {
				g2.setColor(menuForeground);
			}
			
			xOffset = 5;	/* reset xOffset */
			// Icons are drawn only when both icon arrays have exactly one entry per item; the text
			// then shifts right by the icon width plus 5.
			if (hoverIcons != null && icons != null && 
					hoverIcons.length == items.length && icons.length == items.length) {
				if (i == hoveredIndex) {
					image =	hoverIcons[i];
				} else {
					image = icons[i];
				}
				g2.drawImage(image, xOffset, i * rowHeight + 2, null);
				xOffset += image.getWidth(null) + 5;
			}
			
			// The text baseline sits a fixed 18 pixels below the row top, whatever rowHeight or
			// the font are.
			g2.drawString(items[i], xOffset, i * rowHeight + 18);
		}

		// The border is drawn into the buffer over the rows; the empty paintBorder override keeps
		// Swing from drawing it a second time.
		if (getBorder() != null) {
			getBorder().paintBorder(this, g2, 0, 0, getWidth(), getHeight());
		}
		
		g2.dispose();
		
		g.drawImage(bufferImage, 0, 0, null);
	}
}
