package gts.monitor.routes;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

/**
 * Shows the dialog's first colour, read on every call.
 */
class FirstColorSelectPanel extends GColorSelectPanel {
    
    final RouteDialog2 dialog;
    
    FirstColorSelectPanel(RouteDialog2 dialog) {
      this.dialog = dialog;
    }
    
    public Color getColor() {
      return dialog.firstColor;
    }
  }
