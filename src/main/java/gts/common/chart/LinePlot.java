/*
 * Draws each series as a polyline, plus a dotted grid on the axes' tick values and annotations
 * that trace a slice of a series. Each annotation gets dots and boxed labels at both ends. x maps
 * to (x - minX) * width / rangeX, and y is flipped so minY lands at the bottom edge. A point
 * within 2 px in both directions of the last kept point is dropped. A path stops after the first
 * point that falls past the right of its accepted area.
 */
package gts.common.chart;

import gts.common.CommonUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

public class LinePlot extends AbstractPlot {

	public LinePlot(Chart chart) {
		super(chart);
	}

	@Override
	protected void paintGrid(Graphics2D g) {
		if (model == null || chart == null) {
			return;
		}

		g.setColor(color);
		Stroke s = g.getStroke();
		// The dotted pattern is 1 px on and 2 px off; the caller's stroke is restored at the end.
		g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_MITER, 10.0f, new float[] { 1.0f, 2.0f },
				0.0f));

		Rectangle r = getVisibleRect();

		// Vertical grid lines
		if (model.getMaxX() > model.getMinX()) {
			// The step comes from the x axis, so grid lines fall on the same values as its ticks.
			// A zero step draws no vertical lines.
			double step = chart.getXRule().getAxis().computeScale(g);
			if (step > 0) {
				double minX = CommonUtils.roundTo(step
						* CommonUtils.roundTo(model.getMinX() / step, 0), 1);
				double maxX = CommonUtils.roundTo(step
						* CommonUtils.roundTo(model.getMaxX() / step, 0) + step,
						1);
				double w = getWidth() / (model.getMaxX() - model.getMinX());
				double value = minX;
				while (value <= maxX) {
					int x = (int) CommonUtils.roundTo((value * w)
							- (model.getMinX() * w), 0);
					if (x >= r.x && x <= r.x + r.width) {
						g.drawLine(x, r.y, x, r.y + r.height);
					}
					value += step;
				}
			}
		}

		// Horizontal grid lines
		if (model.getMaxY() > model.getMinY()) {
			double step = chart.getYRule().getRuler().computeScale(g);
			if (step > 0) {
				double minY = CommonUtils.roundTo(step
						* CommonUtils.roundTo(model.getMinY() / step, 0), 1);
				double maxY = CommonUtils.roundTo(step
						* CommonUtils.roundTo(model.getMaxY() / step, 0) + step,
						1);
				// Screen y grows downward, so each line sits at the height minus its scaled offset
				// from minY.
				double h = getHeight() / (model.getMaxY() - model.getMinY());
				double value = minY;
				while (value <= maxY) {
					int y = getHeight()
							- (int) CommonUtils.roundTo((value * h)
									- (model.getMinY() * h), 0);
					if (y >= r.y && y <= r.y + r.height) {
						g.drawLine(r.x, y, r.x + r.width, y);
					}
					value += step;
				}
			}
		}

		g.setStroke(s);
	}

	@Override
	protected void paintAnnotations(Graphics2D g) {
		if (model == null || model.getAnnotations() == null
				|| model.getAnnotations().isEmpty()) {
			return;
		}

		Object[] l = model.getAnnotations().toArray();
		if (l == null || l.length == 0) {
			return;
		}

		// Only SeriesStyle entries are drawn; nulls and other annotation objects are ignored.
		for (Object i : l) {
			if (i != null && i instanceof SeriesStyle) {
				drawAnnotation(g, (SeriesStyle) i);
			}
		}
	}

	protected void drawAnnotation(Graphics2D g, SeriesStyle ss) {
		if (g == null || ss == null) {
			return;
		}

		Rectangle r = getVisibleRect();
		double w = getWidth() / (model.getMaxX() - model.getMinX());
		double h = getHeight() / (model.getMaxY() - model.getMinY());

		Stroke s = g.getStroke();
		int from = ss.getFromIndex();
		int to = ss.getToIndex();
		int x = 0;
		int y = 0;
		int prevX = 0;
		int prevY = 0;

		GeneralPath path = new GeneralPath();
		// Walks points fromIndex to toIndex of series ss.getIndex(). prevX and prevY start at 0,
		// so a first point within 2 px of the top-left corner is also skipped.
		for (int i = from; i <= to; i++) {
			x = (int) CommonUtils.roundTo(
					(model.getX(ss.getIndex(), i) * w) - (model.getMinX() * w),
					0);
			y = getHeight()
					- (int) CommonUtils
							.roundTo(
									(model.getY(ss.getIndex(), i) * h)
											- (model.getMinY() * h), 0);

			if (Math.abs(prevX - x) <= 2 && Math.abs(prevY - y) <= 2) {
				continue;
			}

			if (x >= r.x && x <= r.x + r.width) {
				if (i != from && path.getCurrentPoint() != null) {
					path.lineTo(x, y);
				} else {
					path.moveTo(x, y);
				}
			} else if (path.getCurrentPoint() != null) {
				path.lineTo(x, y);
				break;
			}

			prevX = x;
			prevY = y;
		}
		g.setColor(ss.getLineColor());
		g.setStroke(new BasicStroke(ss.getStrokeWidth(),
				BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.draw(path);
		g.setStroke(s);

		// Start and end get filled dots of diameter level. When fromIndex equals toIndex only the
		// start dot is drawn, and x2 and y2 stay -1.
		x = (int) CommonUtils.roundTo((model.getX(ss.getIndex(),
				ss.getFromIndex()) * w)
				- (model.getMinX() * w), 0);
		y = getHeight()
				- (int) CommonUtils.roundTo(
						(model.getY(ss.getIndex(), ss.getFromIndex()) * h)
								- (model.getMinY() * h), 0);
		int level = ss.getLevel();
		g.fillOval(x - level / 2, y - level / 2, level, level);
		int x2 = -1;
		int y2 = -1;
		if (ss.getFromIndex() != ss.getToIndex()) {
			x2 = (int) CommonUtils.roundTo((model.getX(ss.getIndex(),
					ss.getToIndex()) * w) - (model.getMinX() * w), 0);
			y2 = getHeight()
					- (int) CommonUtils.roundTo(
							(model.getY(ss.getIndex(), ss.getToIndex()) * h)
									- (model.getMinY() * h), 0);
			g.fillOval(x2 - level / 2, y2 - level / 2, level, level);
		}

		// Labels
		int x1 = x; // start label text position
		int ll1 = 0; // start label length
		int x1_1 = 0; // start label box position
		int y1 = 0; // start label text baseline
		int y1_1 = 0; // start label box position
		int y2_1 = 0; // end label text baseline
		int y2_2 = 0; // end label box position
		int h1 = g.getFontMetrics().getHeight(); // height

		// Labels sit on the outer side of each point. When the start is lower on screen than the
		// end, the start label goes below and the end label above. A single-point annotation takes
		// the else branch, so its label sits above.
		if (y >= y2 && y2 != -1) {
			// start label below its point, end label above its point
			y1 = y + level / 2 + h1;
			y2_1 = y2 - level / 2 - 4;
			y1_1 = y + level / 2 + 2;
			y2_2 = y2 - level / 2 - 2 - h1;
		} else {
			// start label above its point, end label below its point
			y1 = y - level / 2 - 4;
			y2_1 = y2 + level / 2 + h1;
			y1_1 = y - level / 2 - 2 - h1;
			y2_2 = y2 + level / 2 + 2;
		}

		ll1 = g.getFontMetrics().stringWidth(ss.getLabel());
		x1 = x - ll1 / 2;

		// Boxes are at least 20 px wide, with 2 px padding per side, and centred on the point. A
		// 12 px label gets a 24 px box starting 12 px left of x.
		x1_1 = x - (ll1 < 20 ? 20 : ll1) / 2 - 2;
		g.setColor(Color.WHITE);
		g.fillRect(x1_1, y1_1, (ll1 < 20 ? 20 : ll1) + 4, h1 + 2);
		g.setColor(Color.GRAY);
		g.drawRect(x1_1, y1_1, (ll1 < 20 ? 20 : ll1) + 4, h1 + 2);
		g.setColor(Color.DARK_GRAY);
		g.drawString(ss.getLabel(), x1, y1);

		// The end box shows the unit string rather than the label.
		if (ss.getFromIndex() != ss.getToIndex()) {
			int x2_1 = x2; // end label text position
			int ll2 = 0; // end label length
			int x2_2 = 0; // end label box position

			ll2 = g.getFontMetrics().stringWidth(ss.getUnit());
			x2_1 = x2 - ll2 / 2;

			x2_2 = x2 - (ll2 < 20 ? 20 : ll2) / 2 - 2;
			g.setColor(Color.WHITE);
			g.fillRect(x2_2, y2_2, (ll2 < 20 ? 20 : ll2) + 4, h1 + 2);
			g.setColor(Color.GRAY);
			g.drawRect(x2_2, y2_2, (ll2 < 20 ? 20 : ll2) + 4, h1 + 2);
			g.setColor(Color.DARK_GRAY);
			g.drawString(ss.getUnit(), x2_1, y2_1);
		}
	}

	@Override
	protected void paintSeries(Graphics2D g) {
		if (model == null) {
			return;
		}

		// Unselected visible series are drawn first so the selected one stays on top. It is drawn
		// last at 1.5 times its line width, even when isVisible reports false.
		for (int i = 0; i < model.getSeriesCount(); i++) {
			if (model.isVisible(i) && model.getSelectedIndex() != i) {
				drawSeries(g, i);
			}
		}

		if (model.getSelectedIndex() >= 0) {
			drawSeries(g, model.getSelectedIndex());
		}
	}

	protected void drawSeries(Graphics2D g, int seriesIndex) {
		Stroke s = g.getStroke();

		Rectangle r = getVisibleRect();
		// Doubling width and height extends the accepted range right and down, so a path runs on
		// past the visible area before it is cut.
		r.width *= 2;
		r.height *= 2;
		double w = getWidth() / (model.getMaxX() - model.getMinX());
		double h = getHeight() / (model.getMaxY() - model.getMinY());

		GeneralPath path = new GeneralPath();
		int x = 0;
		int y = 0;
		int prevX = 0;
		int prevY = 0;
		for (int i = 0; i < model.getPointCount(seriesIndex); i++) {
			x = (int) CommonUtils.roundTo(
					(model.getX(seriesIndex, i) * w) - (model.getMinX() * w), 0);
			y = getHeight()
					- (int) CommonUtils
							.roundTo(
									(model.getY(seriesIndex, i) * h)
											- (model.getMinY() * h), 0);

			if (Math.abs(prevX - x) <= 2 && Math.abs(prevY - y) <= 2) {
				continue;
			}

			if (x >= r.x && x <= r.x + r.width) {
				// A path entering from the left starts at the last point outside the area, so the
				// line reaches the edge instead of beginning at the first visible point.
				if (path.getCurrentPoint() == null) {
					// Start at the last point outside of the clip area.
					if (i == 0) {
						path.moveTo(x, y);
					} else {
						path.moveTo(prevX, prevY);
					}
				}
				path.lineTo(x, y);
			} else if (path.getCurrentPoint() != null) {
				// Ending outside of clip area.
				path.lineTo(x, y);
				break;
			}

			prevX = x;
			prevY = y;
		}

		g.setColor(model.getColor(seriesIndex));
		g.setStroke(new BasicStroke(model.getLineWidth(seriesIndex)
				* (model.getSelectedIndex() == seriesIndex ? 1.5f : 1f),
				BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.draw(path);
		g.setStroke(s);
	}

}
