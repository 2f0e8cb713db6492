package gts.monitor.routes;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

/**
 * Shows the dialog's second colour, read on every call.
 */
class SecondColorSelectPanel extends GColorSelectPanel {
  
  final RouteDialog2 dialog;
  
  SecondColorSelectPanel(RouteDialog2 dialog) {
    this.dialog = dialog;
  }

  public Color getColor() {
    return dialog.secondColor;
  }
}
