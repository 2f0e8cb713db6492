/*
 * Contract between a chart and its series data: indexed series of points, each with a color, line
 * width and visibility, plus a selected series, overall X and Y bounds and an annotations list.
 */
package gts.common.chart;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.List;

public interface ChartModel {

  public boolean isVisible(int index);
  
  public void setAllVisible(boolean value);
  
  public void setVisible(int index, boolean value);
  
  /**
   * The model keeps this chart so it can repaint it; SeriesDataModel does so when the selection
   * changes.
   */
  public void setView(Chart view);
  
  public void removeSeries(int index);
  
  public Point2D.Double[] getPoints(int series);
  
  public void addSeries(Point2D.Double[] points, Color color, float lineWidth, boolean visible);
  
  public void clear();
  
  public int getSeriesCount();
  
  public int getPointCount(int series);
  
  public int getSelectedIndex();

  public void setSelectedIndex(int selectedIndex);
  
  public double getMinX();
  
  public double getMaxX();
  
  public double getMinY();
  
  public double getMaxY();
  
  public double getX(int series, int item);
  
  public double getY(int series, int item);
  
  public Color getColor(int series);
  
  public void setColor(int series, Color color);
  
  public float getLineWidth(int series);
  
  public void setLineWidth(int series, float lineWidth);
  
  public List getAnnotations();
  
}
