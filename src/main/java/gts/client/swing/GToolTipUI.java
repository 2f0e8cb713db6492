package gts.client.swing;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
 * UI of GToolTip: the tip text is shown by GToolTip's own label, so the UI paints no text and
 * leaves the sizes to GToolTip's layout.
 */
public class GToolTipUI extends BasicToolTipUI {

	/**
	 * Painting is left to GToolTip's children.
	 */
	@Override
	public void paint(Graphics g, JComponent c) {
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		// Returning null makes the component fall back to its layout manager for the size.
		return null;
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		return null;
	}

	@Override
	public Dimension getMaximumSize(JComponent c) {
		return null;
	}
}
