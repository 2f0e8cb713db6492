package gts.common.chart;

import gts.common.CommonUtils;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

/**
 * Line plot variant whose series keep the previous screen y after a point whose scaled value is
 * zero.
 */
public class StepLinePlot extends LinePlot {

	public StepLinePlot(Chart chart) {
		super(chart);
	}

	@Override
	protected void paintSeries(Graphics2D g) {
		if (model == null) {
			return;
		}

		Rectangle r = getVisibleRect();
		double w = getWidth() / (model.getMaxX() - model.getMinX());
		double h = getHeight() / (model.getMaxY() - model.getMinY());

		for (int i = 0; i < model.getSeriesCount(); i++) {
			if (!model.isVisible(i)) {
				continue;
			}

			GeneralPath path = new GeneralPath();
			int x = 0;
			int y = 0;
			int y_1 = 0;
			int lastScaledY = 0;
			int lastY = 0;
			int prevX = 0;
			int prevY = 0;
			for (int j = 0; j < model.getPointCount(i); j++) {
				x = (int) CommonUtils.roundTo(
						(model.getX(i, j) * w) - (model.getMinX() * w), 0);
				// Scaled y is kept separately because a value of zero decides the y of the next
				// point.
				int scaledY = (int) CommonUtils.roundTo((model.getY(i, j) * h), 0);
				y = getHeight() - scaledY
						- (int) CommonUtils.roundTo((model.getMinY() * h), 0);

				int x_1 = x;
				// Keep the previous screen y while the previous scaled value is zero.
				y_1 = (lastScaledY == 0 ? lastY : y);
				lastScaledY = scaledY;
				lastY = y;

				// Points within 2 pixels of the previously kept point are skipped.
				if (j > 0 && Math.abs(x_1 - prevX) <= 2 && Math.abs(y_1 - prevY) <= 2) {
					continue;
				}

				if (x_1 >= r.x && x_1 <= r.x + r.width) {
					if (path.getCurrentPoint() == null) {
						if (j == 0) {
							path.moveTo(x_1, y_1);
						} else {
							path.moveTo(prevX, prevY);
						}
					} else {
						path.lineTo(x_1, y_1);
					}
				} else if (path.getCurrentPoint() != null) {
					path.lineTo(x_1, y_1);
					break;
				}

				prevX = x_1;
				prevY = y_1;
			}
			g.setColor(model.getColor(i));
			// The stroke set here is not restored by this method; AbstractPlot.paint restores the
			// default afterward.
			g.setStroke(new BasicStroke(model.getLineWidth(i),
					BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.draw(path);
		}
	}

}
