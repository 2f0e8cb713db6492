/*
 * Wraps one axis component at the panel's origin and passes the panel's colours and font on to it.
 * createAxis builds a NumericAxis with spacing 40 unless a subclass overrides it. paint draws the
 * axis directly instead of using normal child painting.
 */
package gts.common.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class AxisPanel extends JComponent {

	protected ChartModel model;
	private AxisComponent axis;

	public AxisPanel(ChartModel model) {
		this.model = model;
		super();
		setOpaque(false);

		axis = createAxis();
		add(axis);
		axis.setLocation(0, 0);
	}

	protected AxisComponent createAxis() {
		return new NumericAxis(model, 40);
	}

	public Color getAxisColor() {
		return axis.getColor();
	}

	public void setAxisColor(Color c) {
		axis.setColor(c);
	}

	public AxisComponent getAxis() {
		return axis;
	}

	@Override
	public void setBackground(Color bg) {
		super.setBackground(bg);
		axis.setBackground(bg);
	}

	@Override
	public void setForeground(Color fg) {
		super.setForeground(fg);
		axis.setForeground(fg);
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		axis.setFont(font);
	}

	@Override
	public void paint(Graphics g) {
		// Nothing is drawn while hidden or detached, because the clip below needs the parent's
		// width.
		if (!isVisible() || getParent() == null || axis == null) {
			return;
		}

		// The clip is widened to the parent's full width, starting at the parent's left edge. A
		// panel at x 50 inside a 400-wide parent gets clip x -50 and width 400, so axis labels can
		// spill past the panel.
		Rectangle r = getBounds();
		r.width += r.x + (getParent().getWidth() - r.x - r.width);
		r.x = -r.x;
		r.y = 0;
		g.setClip(r);
		Point p = axis.getLocation();
		g.translate(p.x, p.y);
		axis.paint(g);
		g.translate(-p.x, -p.y);
	}

}
