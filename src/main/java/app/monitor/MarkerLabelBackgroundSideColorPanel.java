/*
 * Color swatch whose getColor reads the dialog's marker label background side color from the
 * ControlPanel on every call.
 */
package app.monitor;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

class MarkerLabelBackgroundSideColorPanel
  extends GColorSelectPanel
{
  final ControlPanel settings;
  
  MarkerLabelBackgroundSideColorPanel(ControlPanel settings)
  {
    this.settings = settings;
    super();
  }
  
  public Color getColor()
  {
    return settings.markerLabelBgSideColor;
  }
}
