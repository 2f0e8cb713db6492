/*
 * Swaps width and height in every size, and paints in two steps. First layoutCL places the icon
 * and the text in a view rectangle measured in the turned frame. Then the Graphics is rotated and
 * moved so that frame covers the component, the icon and text are drawn at the positions found,
 * and the transform is restored. The three rectangles are reused on each paint and reset before
 * layout.
 */
package gts.client.swing;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label UI that draws the text turned a quarter: clockwise reads top to bottom, otherwise bottom
 * to top. Width and height of the label are swapped accordingly.
 */
public class GVerticalLabelUI extends BasicLabelUI {

	private boolean clockwise;

	private Rectangle paintIconR = new Rectangle();
	private Rectangle paintTextR = new Rectangle();
	private Rectangle paintViewR = new Rectangle();

	public GVerticalLabelUI(boolean clockwise) {
		this.clockwise = clockwise;
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		// For example, a label that would be 80 wide and 16 high asks for 16 by 80.
		Dimension dim = super.getPreferredSize(c);
		return new Dimension(dim.height, dim.width);
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		Dimension dim = super.getMinimumSize(c);
		return new Dimension(dim.height, dim.width);
	}

	@Override
	public Dimension getMaximumSize(JComponent c) {
		Dimension dim = super.getMaximumSize(c);
		return new Dimension(dim.height, dim.width);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		JLabel label = (JLabel) c;
		String text = label.getText();
		Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
		if (icon == null && text == null)
			return;

		FontMetrics fm = g.getFontMetrics();
		Insets insets = c.getInsets();

		// The view is laid out in the turned coordinates, where width and height change places.
		paintViewR.x = insets.left;
		paintViewR.y = insets.top;
		paintViewR.width = c.getHeight() - (insets.top + insets.bottom);
		paintViewR.height = c.getWidth() - (insets.left + insets.right);
		paintIconR.x = paintIconR.y = paintIconR.width = paintIconR.height = 0;
		paintTextR.x = paintTextR.y = paintTextR.width = paintTextR.height = 0;

		// layoutCL fills paintIconR and paintTextR and returns the text, shortened if it does not
		// fit the view.
		String clippedText = layoutCL(label, fm, text, icon, paintViewR, paintIconR, paintTextR);

		Graphics2D g2 = (Graphics2D) g;
		AffineTransform transform = g2.getTransform();
		// A point (x, y) of the turned frame lands at (width - y, x) for clockwise, or at (y,
		// height - x) otherwise, so the whole view stays inside the component.
		if (clockwise) {
			g2.rotate(Math.PI / 2);
			g2.translate(0, -c.getWidth());
		} else {
			g2.rotate(-Math.PI / 2);
			g2.translate(-c.getHeight(), 0);
		}

		if (icon != null)
			icon.paintIcon(c, g, paintIconR.x, paintIconR.y);

		if (text != null) {
			int textX = paintTextR.x;
			// Text is drawn from its baseline, so the ascent is added to the top of the text
			// rectangle.
			int textY = paintTextR.y + fm.getAscent();
			if (label.isEnabled())
				paintEnabledText(label, g, clippedText, textX, textY);
			else
				paintDisabledText(label, g, clippedText, textX, textY);
		}

		// Restoring the transform keeps whatever is painted next on this Graphics from being
		// turned.
		g2.setTransform(transform);
	}
}
