/*
 * A ColorValue with an integer stroke width in a public field.
 */
package gts.common.progress.model;

public class StrokeColor extends ColorValue {
    public int width;
}
