/*
 * Named color holding a theme color and a stroke color.
 */
package gts.common.progress.model;

public class ColorEntry {
    public String name;
    public ThemeColor theme;
    public StrokeColor styled;

}
