/*
 * Paints a JLabel's text with a one-pixel halo in the owning MapMarkerLabel's outline colour and
 * caches the result in an image. A change of text, size or visibility marks the cache stale and
 * also asks the owner to refresh its own buffer.
 */
package gts.monitor.map;

import gts.client.swing.GComponent;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

/**
 * Надпись с контуром
 */
class OutlinedLabel extends JLabel {

	/**
	 * Cached final image: halo and text, drawn onto the screen by each paint.
	 */
	private BufferedImage textImage;
	
	/**
	 * Scratch image that holds the text in the outline colour before it is stamped around the
	 * text.
	 */
	private BufferedImage outlineImage;
	
	/**
	 * A positive value means the cached image must be redrawn at the next paint.
	 */
	protected int repaintCounter;

	final MapMarkerLabel owner;
	
	public OutlinedLabel(MapMarkerLabel owner, String text) {
		this.owner = owner;
		super();
		setText(text);
	}

	/* (non-Javadoc)
	 * @see javax.swing.JLabel#setText(java.lang.String)
	 */
	@Override
	public void setText(String text) {
		// The cache is invalidated when either text is null or the text really changes, so setting
		// the same text again costs no redraw.
		if (getText() == null || text == null || (getText() != null && !getText().equals(text))) {
			repaintCounter++;
			owner.repaintBuffer(false);
		}
		super.setText(text);
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean visible) {
		// The cached images are dropped when the label becomes visible again, so the first paint
		// after that rebuilds them at the current size.
		if (!isVisible() && visible) {
			if (textImage != null) {
				textImage.flush();
				textImage = null;
			}
			if (outlineImage != null) {
				outlineImage.flush();
				outlineImage = null;
			}
			owner.repaintBuffer(false);
		}
		super.setVisible(visible);
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paint(java.awt.Graphics)
	 */
	@Override
	public void paint(Graphics g) {
		/* Проверка параметров */
		if (getWidth() == 0 || getHeight() == 0 || getText() == null || getText().isEmpty())
			return;

		/* Проверка размеров буфера */
		if (textImage == null || textImage.getWidth() != getWidth() || textImage.getHeight() != getHeight()) {
			if (textImage != null)
				textImage.flush();
			if (outlineImage != null)
				outlineImage.flush();
			// Both images are made at the label's current size, so a resize forces a full redraw.
			textImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
			outlineImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
			repaintCounter++;
		}

		/* Буфер изображения */
		if (repaintCounter > 0) {
			/* Сбрасываем счетчик */
			repaintCounter = 0;

			/* Рисуем компоненту в изображении */
			Graphics2D g1 = textImage.createGraphics();
			// The Clear rule erases the old pixels to fully transparent before new drawing starts.
			g1.setComposite(AlphaComposite.Clear);
			g1.fillRect(0, 0, textImage.getWidth(), textImage.getHeight());
			g1.setComposite(AlphaComposite.SrcOver);
			g1.setRenderingHints(GComponent.RenderingHints);

			/* Контур */
			Graphics2D g2 = outlineImage.createGraphics();
			g2.setComposite(AlphaComposite.Clear);
			g2.fillRect(0, 0, outlineImage.getWidth(), outlineImage.getHeight());
			g2.setComposite(AlphaComposite.SrcOver);
			g2.setRenderingHints(GComponent.RenderingHints);

			/* Перекрашиваем в цвет контура */
			Color cfg = getForeground();
			// The foreground colour is swapped only for the outline pass and restored before the
			// text itself is painted on top.
			setForeground(owner.sideFontColor);

			/* Отображаем */
			super.paint(g2);

			// The outline is stamped at six one-pixel shifts, above and below plus the four
			// diagonals, which forms the halo around the glyphs.
			g1.drawImage(outlineImage, 0, - 1, null);
			g1.drawImage(outlineImage, 0, 1, null);
			g1.drawImage(outlineImage, 1, - 1, null);
			g1.drawImage(outlineImage, 1, 1, null);
			g1.drawImage(outlineImage, - 1, - 1, null);
			g1.drawImage(outlineImage, - 1, 1, null);

			/* Возвращаем обратно */
			setForeground(cfg);

			/* Отображаем текст */
			super.paint(g1);

			/* Закрываем составители */
			g1.dispose();
			g2.dispose();

			/* Освобождаем память */
			outlineImage.flush();
		}

		/* Отображаем изображение */
		if (textImage != null)
			g.drawImage(textImage, 0, 0, null);
	}
}
