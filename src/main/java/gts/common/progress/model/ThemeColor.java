/*
 * A ColorValue subtype that adds no fields or behavior.
 */
package gts.common.progress.model;

public class ThemeColor extends ColorValue {
}
