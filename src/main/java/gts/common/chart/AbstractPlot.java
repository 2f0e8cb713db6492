/*
 * Base Swing component for a chart's plot area. It takes the chart's model once at construction
 * and converts pixel positions into axis labels through the chart's x and y rulers. paint calls
 * the subclass hooks in a fixed order: grid first, series over it, then annotations on top. It
 * then restores the caller's stroke before Swing paints the border and children.
 */
package gts.common.chart;

import gts.client.swing.GComponent;
import gts.common.CommonUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

public abstract class AbstractPlot extends JComponent {

	protected ChartModel model;
	protected Chart chart;
	protected Border border;

	/**
	 * LinePlot draws its grid lines in this colour; it stays null until setPlotColor is called.
	 */
	protected Color color;

	public AbstractPlot(Chart chart) {
		this.chart = chart;
		super();
		setOpaque(false);
		model = chart.getChartModel();
		border = BorderFactory.createLineBorder(Color.BLACK);
	}

	public Border getPlotBorder() {
		return border;
	}

	public void setPlotBorder(Border border) {
		this.border = border;
	}

	public Color getPlotColor() {
		return color;
	}

	public void setPlotColor(Color color) {
		this.color = color;
	}

	/**
	 * Maps pixel column p linearly onto the model's x range, then formats the result with the x
	 * axis. With minX 0, maxX 200 and width 400, p 100 gives 50. Returns null when there is no
	 * model or no width.
	 */
	public String xLabelAt(int p) {
		if (model == null || getWidth() <= 0) {
			return null;
		}

		double w = model.getMaxX() - model.getMinX();
		double c = model.getMinX() + (w * p / getWidth());
		return chart.getXRule().getAxis()
				.formatValue(CommonUtils.roundTo(c, 1));
	}

	/**
	 * Same mapping on the y range, with p 0 giving minY.
	 */
	public String yLabelAt(int p) {
		if (model == null || getHeight() <= 0) {
			return null;
		}

		double h = model.getMaxY() - model.getMinY();
		double c = model.getMinY() + (h * p / getHeight());
		return chart.getYRule().getRuler()
				.formatValue(CommonUtils.roundTo(c, 1));
	}

	protected abstract void paintGrid(Graphics2D g);

	protected abstract void paintAnnotations(Graphics2D g);

	protected abstract void paintSeries(Graphics2D g);

	@Override
	public Rectangle getVisibleRect() {
		Rectangle r = super.getVisibleRect();
		if (r.width == 0) {
			r.width = getWidth();
		}
		if (r.height == 0) {
			r.height = getHeight();
		}
		return r;
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;

		g2.setRenderingHints(GComponent.RenderingHints);
		Stroke default_ = g2.getStroke();
		g2.setFont(getFont());

		paintGrid(g2);

		paintSeries(g2);

		paintAnnotations(g2);

		g2.setStroke(default_);

		super.paint(g);
	}

}
