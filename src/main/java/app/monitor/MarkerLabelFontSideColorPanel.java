/*
 * Color swatch whose getColor reads the dialog's marker label font side color from the
 * ControlPanel on every call.
 */
package app.monitor;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

class MarkerLabelFontSideColorPanel
  extends GColorSelectPanel
{
  final ControlPanel settings;
  
  MarkerLabelFontSideColorPanel(ControlPanel settings)
  {
    this.settings = settings;
    super();
  }
  
  public Color getColor()
  {
    return settings.markerLabelFontSideColor;
  }
}
