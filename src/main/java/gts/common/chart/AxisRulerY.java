/*
 * Hosts the Y-axis tick ruler as its only child and paints that ruler itself, so the ruler can be
 * taller than this component and shifted to follow the scrolled chart content; the colour, font,
 * background and foreground setters pass their values on to the ruler.
 */
package gts.common.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * 图标的Y坐标
 */
@SuppressWarnings("serial")
public class AxisRulerY extends JComponent {

	/**
	 * 图表数据
	 */
	protected ChartModel		model;
	
	private AxisComponent		ruler;

	public AxisRulerY(ChartModel chartdata) {
		this.model = chartdata;
		super();
		setOpaque(false);
		ruler = createRuler();
		add(ruler);
		ruler.setLocation(0,0);
	}

	protected AxisComponent createRuler() {
		return new YTickPanel(model, 40);
	}

	public Color getRulerColor() {
		return ruler.getColor();
	}

	public void setRulerColor(Color c) {
		ruler.setColor(c);
	}

	public AxisComponent getRuler() {
		return ruler;
	}

	public void setBackground(Color newBackground) {
		super.setBackground(newBackground);
		ruler.setBackground(newBackground);
	}

	public void setForeground(Color newForeground) {
		super.setForeground(newForeground);
		ruler.setForeground(newForeground);
	}

	public void setFont(Font newFont) {
		super.setFont(newFont);
		ruler.setFont(newFont);
	}

	public void paint(Graphics g) {
		if (!isVisible() || getParent() == null || ruler == null) {
			return;
		}
		// The clip is stretched up by bounds.y and down to the parent's bottom; e.g. y=10,
		// height=100, parent height 150 gives a clip at -10 that is 150 high.
		Rectangle bounds = getBounds();
		bounds.height += bounds.y
				+ (getParent().getHeight() - bounds.y - bounds.height);
		bounds.y = -bounds.y;
		bounds.x = 0;
		g.setClip(bounds);
		Point pt = ruler.getLocation();
		// The ruler's location is the content's vertical offset, set by Chart.propertyChange, so
		// the translation shows the tick rows that match the scrolled content.
		g.translate(pt.x, pt.y);
		ruler.paint(g);
		g.translate(-pt.x, -pt.y);
	}

}
