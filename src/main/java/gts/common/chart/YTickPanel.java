/*
 * Draws the Y-axis tick marks and labels. computeScale picks a tick step from Chart.zoomLevels,
 * and paint walks rounded multiples of that step across the model's Y range, maps each to a pixel
 * row and draws only the rows inside the visible rectangle.
 */
package gts.common.chart;

import gts.client.swing.GComponent;
import gts.common.CommonUtils;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

@SuppressWarnings("serial")
public class YTickPanel extends AxisComponent {

	public YTickPanel(ChartModel chartdata, double spaceBetween) {
		super(chartdata, spaceBetween);
	}

	@Override
	public String formatValue(double v) {
		v = CommonUtils.roundTo(v, 1);
		return super.formatValue(v);
	}

	@Override
	public double computeScale(Graphics g) {
		// A zero height or a flat Y range gives scale 0, which paint takes as nothing to draw.
		if (getHeight() == 0 || model.getMaxY() - model.getMinY() == 0) {
			return 0;
		}

		FontMetrics fm = ((Graphics2D) g).getFontMetrics();
		double digitHeight = fm.getAscent();

		if (digitHeight > 10) {
			// This is double arithmetic, so it simply adds 10: an ascent of 12 becomes 22, which
			// is then raised to at least spacing (40 from AxisRulerY).
			digitHeight = digitHeight / 10 * 10 + 10;
		}

		if (digitHeight < spacing) {
			digitHeight = spacing;
		}

		double bestZoom = 0.1;
		// Takes the first step whose ticks are at least digitHeight pixels apart; e.g. height 400,
		// range 100 and gap 40 give step 10, since 400/(100/10)=40. If no step qualifies, the last
		// one, 10000, stays.
		for (int i = 0; i < Chart.zoomLevels.length; i++) {
			bestZoom = Chart.zoomLevels[i];
			if (getHeight() / ((model.getMaxY() - model.getMinY()) / bestZoom) >= digitHeight) {
				break;
			}
		}
		return bestZoom;
	}

	public void paint(Graphics g) {
		// Painting is skipped when the model's X range is empty or the panel has no width.
		if (model == null || model.getMaxX() <= model.getMinX() || getWidth() <= 0) {
			return;
		}

		Graphics2D g2D = (Graphics2D) g;
		g2D.setRenderingHints(GComponent.RenderingHints);

		g2D.setFont(getFont());
		FontMetrics fm = g2D.getFontMetrics();

		Rectangle pageRect = getVisibleRect();

		double scale = computeScale(g);
		if (scale == 0) {
			return;
		}

		// The first tick is minY rounded to the nearest step multiple, and the last is maxY
		// rounded the same way plus one step; e.g. minY 3, maxY 87, step 10 gives 0 and 100.
		double c = CommonUtils.roundTo(
				CommonUtils.roundTo(model.getMinY() / scale, 0) * scale, 1), e = CommonUtils
				.roundTo(CommonUtils.roundTo(model.getMaxY() / scale, 0) * scale
						+ scale, 1);

		double yMultiplier = getHeight() / (model.getMaxY() - model.getMinY());

		for (double val = c; val <= e; val += scale) {
			// Flips the axis so larger values sit higher: row = height - (val - minY) * height /
			// range; e.g. height 400, range 0 to 100, val 25 gives row 300.
			int canvasY = getHeight()
					- (int) CommonUtils.roundTo(val * yMultiplier
							- model.getMinY() * yMultiplier, 0);

			// The panel can be taller than the area shown, so ticks outside the visible rows are
			// skipped.
			if (canvasY < pageRect.y || canvasY > pageRect.y + pageRect.height) {
				continue;
			}

			g2D.setColor(color);
			g2D.drawLine(getWidth(), canvasY, getWidth() - 5, canvasY);

			g2D.setColor(getForeground());
			int valWidth = fm.stringWidth(formatValue(val)), fmAsc = fm
					.getAscent();
			// Labels are right-aligned 8 pixels left of the edge (a 5-pixel tick plus a 3-pixel
			// gap) and lowered by half the ascent to centre them on the tick.
			g2D.drawString(formatValue(val), getWidth() - valWidth - 5 - 3,
					canvasY + fmAsc / 2);
		}
	}
}
