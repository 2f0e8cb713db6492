package gts.monitor.routes;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

/**
 * Shows the dialog's first colour, read on every call.
 */
class FirstColorSelectPanel extends GColorSelectPanel {
    
    final SummaryRow dialog;
    
    FirstColorSelectPanel(SummaryRow dialog) {
      this.dialog = dialog;
      super();
    }
    
    public Color getColor() {
      return dialog.fillColor;
    }
  }
