/*
 * Color swatch whose getColor reads the dialog's marker label font color from the ControlPanel on
 * every call.
 */
package app.monitor;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

class MarkerLabelFontColorPanel
  extends GColorSelectPanel
{
  final ControlPanel settings;
  
  MarkerLabelFontColorPanel(ControlPanel settings)
  {
    this.settings = settings;
    super();
  }
  
  public Color getColor()
  {
    return settings.markerLabelFontColor;
  }
}
