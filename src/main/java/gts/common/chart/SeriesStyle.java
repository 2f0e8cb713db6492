/*
 * Style record for a series annotation: the series index it belongs to, a from/to item range, a
 * level, fill and line colors, stroke width, label and unit. The constructor sets every value
 * once, and afterwards they are only read; SeriesDataModel.removeSeries uses getIndex to drop the
 * annotations of a removed series.
 */
package gts.common.chart;

import java.awt.Color;

public class SeriesStyle {
  
  private int index;
  /**
   * Stored as given; nothing here checks their order or that they fall within the series.
   */
  private int fromIndex;
  private int toIndex;
  private int level;
  
  private Color fillColor;
  private float strokeWidth;
  private Color lineColor;
  private String label;
  private String unit;
  
  public SeriesStyle(int index, int fromIndex, int toIndex, int level, Color fillColor, float strokeWidth,
      Color lineColor, String label, String unit) {
    this.index = index;
    this.fromIndex = fromIndex;
    this.toIndex = toIndex;
    this.level = level;
    
    this.fillColor = fillColor;
    this.strokeWidth = strokeWidth;
    this.lineColor = lineColor;
    this.label = label;
    this.unit = unit;
  }
  
  public int getIndex() {
    return index;
  }
  
  public int getToIndex() {
    return toIndex;
  }
  
  public int getFromIndex() {
    return fromIndex;
  }
  
  public Color getLineColor() {
    return lineColor;
  }
  
  public float getStrokeWidth() {
    return strokeWidth;
  }
  
  public Color getFillColor() {
    return fillColor;
  }
  
  public String getUnit() {
    return unit;
  }
  
  public String getLabel() {
    return label;
  }
  
  public int getLevel() {
    return level;
  }

}
