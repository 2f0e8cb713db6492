/*
 * Each paint asks computeScale for a step and walks step multiples from near minX to one step past
 * maxX. It draws a 5-pixel tick and a centred label for each value that falls inside the visible
 * rectangle. Subclasses override formatValue and computeScale and reuse this drawing loop.
 */
package gts.common.chart;

import gts.client.swing.GComponent;
import gts.common.CommonUtils;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Horizontal numeric axis: picks a tick step from Chart.zoomLevels that leaves room for labels, and
 * draws ticks and labels.
 */
public class NumericAxis extends AxisComponent {

	public NumericAxis(ChartModel model, double spacing) {
		super(model, spacing);
	}

	@Override
	public String formatValue(double value) {
		return super.formatValue(CommonUtils.roundTo(value, 1));
	}

	@Override
	public double computeScale(Graphics graphics) {
		if (getWidth() == 0 || model.getMaxX() - model.getMinX() == 0) {
			return 0;
		}

		// Label width is estimated from the formatted maxX, padded by 10 px and raised to at least
		// spacing.
		FontMetrics fontMetrics = ((Graphics2D) graphics).getFontMetrics();
		double translateWidth = fontMetrics
				.stringWidth(formatValue(model.getMaxX()));

		if (translateWidth > 10d) {
			translateWidth = ((translateWidth) / 10d) * 10d + 10d;
		}
		if (translateWidth < spacing) {
			translateWidth = spacing;
		}

		// The first zoom level whose pixel gap reaches that width wins. If none does, the last
		// level is kept; 0.1 only survives when the level list is empty.
		double ret = 0.1;
		for (int i = 0; i < Chart.zoomLevels.length; i++) {
			ret = Chart.zoomLevels[i];

			double scl = getWidth() / ((model.getMaxX() - model.getMinX()) / ret);
			if (scl >= translateWidth) {
				break;
			}
		}

		return ret;
	}

	@Override
	public void paint(Graphics graphics) {
		if (model == null || model.getMaxX() <= model.getMinX()
				|| getWidth() <= 0) {
			return;
		}

		Graphics2D g = (Graphics2D) graphics;
		
		g.setRenderingHints(GComponent.RenderingHints);

		if (getBackground() != null) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		g.setFont(getFont());
		FontMetrics fontMetrics = g.getFontMetrics();
		Rectangle r = getVisibleRect();

		double step = computeScale(graphics);
		// A zero step means no width or an empty range, so only the background is painted.
		if (step == 0) {
			return;
		}

		double from = CommonUtils.roundTo(step
				* CommonUtils.roundTo(model.getMinX() / step, 0), 1);
		// to is pushed one step further so a tick at or just beyond maxX is still tried.
		double to = CommonUtils.roundTo(step
				* CommonUtils.roundTo(model.getMaxX() / step, 0) + step, 1);

		double w = getWidth() / (model.getMaxX() - model.getMinX());
		double value = from;
		while (value <= to) {
			// Pixel x is (value - minX) times pixels per unit. Ticks outside the visible rectangle
			// are skipped, but value still advances.
			int x = (int) CommonUtils.roundTo((value * w)
					- (model.getMinX() * w), 0);
			if (x < r.x || x > r.x + r.width) {
				value += step;
				continue;
			}

			g.setColor(color);
			g.drawLine(x, 0, x, 5);
			g.setColor(getForeground());
			int tw = fontMetrics.stringWidth(formatValue(value));
			int h = fontMetrics.getHeight();
			g.drawString(formatValue(value), x - (tw / 2) + 1, 5 + h);

			value += step;
		}

	}

}
