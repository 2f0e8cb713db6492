/*
 * Base transparent Swing component for a chart axis: it holds the shared ChartModel, a spacing and
 * a color, formats values with String.valueOf and reports a scale of 1.
 */
package gts.common.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class AxisComponent extends JComponent {

  protected ChartModel model;
  protected Color color;
  protected double spacing;
  
  public AxisComponent(ChartModel model, double spacing) {
    this.model = model;
    this.spacing = spacing;
    super();
    setOpaque(false);
  }
  
  public String formatValue(double value) {
    return String.valueOf(value);
  }
  
  public Color getColor() {
    return color;
  }
  
  public void setColor(Color color) {
    this.color = color;
  }
  
  public double computeScale(Graphics gp) {
    return 1.0d;
  }
  
  /**
   * A zero visible width or height is replaced by the component's full width or height.
   */
  public Rectangle getVisibleRect() {
    Rectangle visibleRect = super.getVisibleRect();
    if (visibleRect.width == 0) visibleRect.width = getWidth();
    if (visibleRect.height == 0) visibleRect.height = getHeight();
    return visibleRect;
  }
  
}
