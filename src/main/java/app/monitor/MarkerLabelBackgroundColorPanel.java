/*
 * Color swatch whose getColor reads the dialog's marker label background color from the
 * ControlPanel on every call.
 */
package app.monitor;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

class MarkerLabelBackgroundColorPanel
  extends GColorSelectPanel
{
  final ControlPanel settings;
  
  MarkerLabelBackgroundColorPanel(ControlPanel settings)
  {
    this.settings = settings;
    super();
  }
  
  public Color getColor()
  {
    return settings.markerLabelBgColor;
  }
}
