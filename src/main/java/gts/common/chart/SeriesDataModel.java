/*
 * Keeps each series in memory as the same index across four parallel lists and caches X and Y
 * bounds over the visible series only. Adding, removing or changing the visibility of data that
 * can affect those bounds recomputes them. The annotations list is handed out live, and a
 * selection change repaints the attached chart.
 */
package gts.common.chart;

import gts.common.CommonUtils;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public class SeriesDataModel implements ChartModel {

  /**
   * Each add, remove and clear touches all four lists, so their lengths stay equal; getColor and
   * getLineWidth check their range against seriesPoints on that basis.
   */
  private List seriesPoints = new ArrayList();
  private List seriesColors = new ArrayList();
  private List seriesLineWidths = new ArrayList();
  
  private List seriesVisible = new ArrayList();
  
  private double minX;
  private double maxX;
  private double minY;
  private double maxY;

  /**
   * Entries are cast to SeriesStyle when a series is removed.
   */
  private List annotations = new ArrayList();
  
  private Chart view;
  private int selectedIndex = -1; // No selection
  
  public SeriesDataModel() {
  }
  
  /**
   * The given lists are stored themselves, not copied. They must be equally long, with a Boolean
   * per series, because recalculateBounds reads them by the same index.
   */
  public SeriesDataModel(List seriesPoints, List seriesColors, List seriesLineWidths, List seriesVisible) {
    this.seriesPoints = seriesPoints;
    this.seriesColors = seriesColors;
    this.seriesLineWidths = seriesLineWidths;
    this.seriesVisible = seriesVisible;
    recalculateBounds();
  }
  
  /**
   * An index past the end reads as hidden.
   */
  public boolean isVisible(int index) {
    return index < seriesVisible.size() ? ((Boolean) seriesVisible.get(index)).booleanValue() : false;
  }
  
  /**
   * Bounds are recalculated here, as in setVisible, so min and max follow the new visible set.
   */
  public void setAllVisible(boolean value) {
    for (int i = 0; i < seriesVisible.size(); i++)
      seriesVisible.set(i, value);
    recalculateBounds();
  }
  
  public void setVisible(int index, boolean value) {
    if (index < 0 || index >= seriesVisible.size()) return;
    seriesVisible.set(index, value);
    recalculateBounds();
  }
  
  public void setView(Chart view) {
    this.view = view;
  }
  
  public void clear() {
    seriesPoints.clear();
    seriesColors.clear();
    seriesLineWidths.clear();
    seriesVisible.clear();
    recalculateBounds();
    annotations.clear();
    selectedIndex = -1;
  }
  
  /**
   * Bounds change only if the removed series was visible. Annotations whose index equals the
   * removed one are dropped, and i-- revisits the slot that the next entry shifted into.
   */
  public void removeSeries(int index) {
    seriesPoints.remove(index);
    seriesColors.remove(index);
    seriesLineWidths.remove(index);
    if (((Boolean) seriesVisible.remove(index)).booleanValue()) {
      recalculateBounds();
    }
    for (int i = 0; i < annotations.size(); i++) {
      try {
      if (((SeriesStyle) annotations.get(i)).getIndex() == index) {
        annotations.remove(i);
        i--;
      }
      } catch (IndexOutOfBoundsException e) {}
    }
  }
  
  /**
   * Returns the stored array itself, so editing it changes the model's data without updating the
   * bounds.
   */
  public Point2D.Double[] getPoints(int series) {
    return (Point2D.Double[]) seriesPoints.get(series);
  }
  
  /**
   * A hidden series cannot move the bounds, so only a visible one triggers recalculation.
   */
  public void addSeries(Point2D.Double[] points, Color color, float lineWidth, boolean visible) {
    seriesPoints.add(points);
    seriesColors.add(color);
    seriesLineWidths.add(Float.valueOf(lineWidth));
    seriesVisible.add(Boolean.valueOf(visible));
    if (visible) {
      recalculateBounds(); 
    }
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }
  
  public void setSelectedIndex(int selectedIndex) {
    this.selectedIndex = selectedIndex;
    if (view != null)
      view.repaint();
  }
  
  /**
   * Makes two passes over the visible series. The maxima start at 0, so neither maximum falls
   * below 0, and the minima then start from those maxima.
   */
  private void recalculateBounds() {
    
    maxX = 0;
    maxY = 0;
    for (int i = 0; i < seriesPoints.size(); i++)
    {
      if (((Boolean)seriesVisible.get(i)).booleanValue())
      {
        final Point2D.Double[] points = (Point2D.Double[])seriesPoints.get(i);
        for (int j = 0; j < points.length; j++)
        {
          if (points[j].x > maxX) maxX = points[j].x;
          if (points[j].y > maxY) maxY = points[j].y;
        }
      }
    }
    
    minX = maxX;
    minY = maxY;
    for (int i = 0; i < seriesPoints.size(); i++)
    {
      if (((Boolean)seriesVisible.get(i)).booleanValue())
      {
        final Point2D.Double[] points = (Point2D.Double[])seriesPoints.get(i);
        for (int j = 0; j < points.length; j++)
        {
          if (points[j].x < minX) minX = points[j].x;
          if (points[j].y < minY) minY = points[j].y;
        }
      }
    }
    
    // Add an additional 10% of max Y on Y bounds for each direction.
    minY -= CommonUtils.roundTo(maxY * 0.1, 0);
    maxY += CommonUtils.roundTo(maxY * 0.1, 0);
    
    // A Y span of 1 or less is widened by 1 on each side, so 0.5 becomes 2.5 and the span is at
    // least 2 afterwards.
    if (maxY - minY <= 1)
    {
      minY -= 1;
      maxY += 1;
    }
    
  }

  public int getSeriesCount() {
    return seriesPoints.size();
  }
  
  public int getPointCount(int series) {
    return series >= 0 && series < seriesPoints.size() ? ((Point2D.Double[])seriesPoints.get(series)).length : 0;
  }

  public double getMaxX() {
    return maxX;
  }
  
  public double getMaxY() {
    return maxY;
  }
  
  public double getMinX() {
    return minX;
  }
  
  public double getMinY() {
    return minY;
  }
  
  /**
   * An item index outside the array gives 0; the series index must name an existing series.
   */
  public double getX(int series, int item) {
    Point2D.Double[] points = (Point2D.Double[]) seriesPoints.get(series);
    if (points != null && item >= 0 && item < points.length)
      return points[item].x;
    else
      return 0;  
  }
  
  public double getY(int series, int item) {
    Point2D.Double[] points = (Point2D.Double[]) seriesPoints.get(series);
    if (points != null && item >= 0 && item < points.length)
      return points[item].y;
    else
      return 0;  
  }
  
  public Color getColor(int series) {
    return series >= 0 && series < seriesPoints.size() ? (Color) seriesColors.get(series) : null;
  }
  
  public void setColor(int series, Color color) {
    seriesColors.set(series, color);
  }
  
  public float getLineWidth(int series) {
    return series >= 0 && series < seriesPoints.size() ? ((Float) seriesLineWidths.get(series)).floatValue() : 0;
  }
  
  public void setLineWidth(int series, float lineWidth) {
    // The float is boxed to Float, the type that getLineWidth casts to.
    seriesLineWidths.set(series, lineWidth);
  }
  
  /**
   * Returns the live list, so additions by callers go straight into the model.
   */
  public List getAnnotations() {
    return annotations;
  }
  
}
