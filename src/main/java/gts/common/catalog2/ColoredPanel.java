/*
 * Panel whose background comes from the "BlackPanel.background" UI default, read once when the
 * class loads. If that default is missing or is not a Color, the inherited background is kept.
 */
package gts.common.catalog2;

import gts.client.swing.GComponent;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.UIManager;

public class ColoredPanel extends GComponent {
 private static Color backgroundColor;
 
  static {
    Object clr = UIManager.get("BlackPanel.background");
    if ( clr != null && clr instanceof Color )
      backgroundColor = (Color)clr;
  }
  
  public ColoredPanel(LayoutManager layout) {
    super(layout);
    if ( backgroundColor != null )
      setBackground(backgroundColor);
  }
  
  public ColoredPanel(LayoutManager layout, int height) {
    super(layout);
    // Width 0 with the given height. The preferred size copies this, so only the height is a real
    // request.
    setSize(0, height);
    setPreferredSize(getSize());
    if ( backgroundColor != null )
      setBackground(backgroundColor);
  }
  
}
