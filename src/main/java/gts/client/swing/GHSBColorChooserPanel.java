/*
 * Keeps the chooser's colour as three float fields, hue, saturation and brightness, that both
 * inner components read and write. updateChooser fills them from the model. A press or drag in the
 * square or the strip changes them and calls setColorFromHSB. That method converts them back to
 * RGB and writes the model, with the updating flag set so the model's echo back into updateChooser
 * is skipped.
 */
package gts.client.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * HSB chooser: a square of saturation (left to right) and brightness (top to bottom) for the
 * current hue, and a hue strip beside it. Clicking or dragging in either sets the chooser's color.
 * The alpha of the model color is kept.
 */
public class GHSBColorChooserPanel extends AbstractColorChooserPanel {

	/**
	 * Each value lies in 0..1. The pick methods write them, and both paintComponent methods read
	 * them.
	 */
	private float hue;
	private float saturation;
	private float brightness;
	/** Set while this panel writes the model, so the echo does not recompute the hue. */
	private boolean updating;

	private SaturationBrightnessArea saturationBrightnessArea;
	private HueStrip hueStrip;

	@Override
	protected void buildChooser() {
		setLayout(new BorderLayout(5, 0));
		saturationBrightnessArea = new SaturationBrightnessArea();
		hueStrip = new HueStrip();
		add(saturationBrightnessArea, BorderLayout.CENTER);
		add(hueStrip, BorderLayout.EAST);
	}

	@Override
	public void updateChooser() {
		if (updating)
			return;
		Color color = getColorFromModel();
		if (color == null)
			return;
		// RGBtoHSB ignores alpha. For example, pure red (255, 0, 0) gives hue 0, saturation 1 and
		// brightness 1.
		float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
		// A grey has no hue of its own; the hue shown so far stays.
		if (hsb[1] > 0 && hsb[2] > 0)
			hue = hsb[0];
		saturation = hsb[1];
		brightness = hsb[2];
		repaint();
	}

	private void setColorFromHSB() {
		Color old = getColorFromModel();
		// HSBtoRGB packs an opaque ARGB int, and Color(int) drops its alpha anyway, so the model's
		// alpha is put back on the next line.
		Color rgb = new Color(Color.HSBtoRGB(hue, saturation, brightness));
		Color color = new Color(rgb.getRed(), rgb.getGreen(), rgb.getBlue(), old != null ? old.getAlpha() : 255);
		// Rounding to 8-bit RGB and back could shift the picked values slightly, so the echo
		// through updateChooser must not overwrite them.
		updating = true;
		try {
			getColorSelectionModel().setSelectedColor(color);
		} finally {
			updating = false;
		}
		repaint();
	}

	@Override
	public String getDisplayName() {
		return "HSB";
	}

	@Override
	public Icon getSmallDisplayIcon() {
		return null;
	}

	@Override
	public Icon getLargeDisplayIcon() {
		return null;
	}

	/**
	 * A drag can leave the component, giving coordinates below 0 or past the edge. Clamping keeps
	 * every value inside 0..1.
	 */
	private static float limit(float value) {
		return Math.max(0f, Math.min(1f, value));
	}

	private class SaturationBrightnessArea extends JComponent {
		private BufferedImage image;
		private float imageHue = -1;

		public SaturationBrightnessArea() {
			setPreferredSize(new Dimension(200, 200));
			setBorder(BorderFactory.createLineBorder(Color.GRAY));
			MouseAdapter mouse = new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					pick(e);
				}

				@Override
				public void mouseDragged(MouseEvent e) {
					pick(e);
				}
			};
			addMouseListener(mouse);
			addMouseMotionListener(mouse);
		}

		private void pick(MouseEvent e) {
			// A width or height of 1 would divide by zero below.
			if (getWidth() <= 1 || getHeight() <= 1)
				return;
			// With a width of 200, x 0 gives saturation 0 and x 199 gives 1. The top row, y 0,
			// gives brightness 1.
			saturation = limit(e.getX() / (float) (getWidth() - 1));
			brightness = limit(1f - e.getY() / (float) (getHeight() - 1));
			setColorFromHSB();
		}

		@Override
		protected void paintComponent(Graphics g) {
			int width = getWidth();
			int height = getHeight();
			if (width <= 0 || height <= 0)
				return;
			// The gradient is rebuilt only when the size or the hue changes. An imageHue of -1
			// forces the first build.
			if (image == null || image.getWidth() != width || image.getHeight() != height || imageHue != hue) {
				image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
				for (int x = 0; x < width; x++) {
					for (int y = 0; y < height; y++) {
						// Math.max keeps the divisor at least 1 when the width or height is 1.
						image.setRGB(x, y, Color.HSBtoRGB(hue, x / (float) Math.max(width - 1, 1), 1f - y / (float) Math.max(height - 1, 1)));
					}
				}
				imageHue = hue;
			}
			g.drawImage(image, 0, 0, null);
			// Ring around the chosen point, dark on light colours and light on dark ones.
			int x = Math.round(saturation * (width - 1));
			int y = Math.round((1f - brightness) * (height - 1));
			g.setColor(brightness > 0.5f ? Color.BLACK : Color.WHITE);
			g.drawOval(x - 4, y - 4, 8, 8);
		}
	}

	private class HueStrip extends JComponent {
		public HueStrip() {
			setPreferredSize(new Dimension(20, 200));
			setBorder(BorderFactory.createLineBorder(Color.GRAY));
			MouseAdapter mouse = new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					pick(e);
				}

				@Override
				public void mouseDragged(MouseEvent e) {
					pick(e);
				}
			};
			addMouseListener(mouse);
			addMouseMotionListener(mouse);
		}

		private void pick(MouseEvent e) {
			if (getHeight() <= 1)
				return;
			// The top row gives hue 0 and the bottom row gives hue 1, which is red again because
			// hue wraps around.
			hue = limit(e.getY() / (float) (getHeight() - 1));
			setColorFromHSB();
		}

		@Override
		protected void paintComponent(Graphics g) {
			int height = getHeight();
			for (int y = 0; y < height; y++) {
				g.setColor(new Color(Color.HSBtoRGB(y / (float) Math.max(height - 1, 1), 1f, 1f)));
				g.drawLine(0, y, getWidth() - 1, y);
			}
			int y = Math.round(hue * (height - 1));
			g.setColor(Color.BLACK);
			// A three-pixel-high frame centred on the row of the current hue.
			g.drawRect(0, y - 1, getWidth() - 1, 2);
		}
	}
}
