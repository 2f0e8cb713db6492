package gts.monitor.reports;

import gts.client.swing.GComponent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagLayout;

/**
 * Colour swatch of the sensor table: a small square filled with the current colour.
 */
class ColorChooserButton extends GComponent {
	private Color color;

	ColorChooserButton() {
		super(new GridBagLayout());
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
		repaint();
	}

	/**
	 * Paints the cell background, then a 12x12 square of the colour with a dark frame in the
	 * middle; nothing but the background without a colour.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		if (color != null) {
			int size = 12;
			// Centred in the cell: a 20 px high cell gives y = 4. A cell smaller than 12 px gives
			// a negative offset, and the square is clipped.
			int x = (getWidth() - size) / 2;
			int y = (getHeight() - size) / 2;
			g.setColor(color);
			g.fillRect(x, y, size, size);
			g.setColor(Color.DARK_GRAY);
			g.drawRect(x, y, size, size);
		}
	}
}
