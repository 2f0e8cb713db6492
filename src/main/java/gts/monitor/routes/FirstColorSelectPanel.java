/*
 * A colour selector whose getColor returns the editor panel's fillColor field, read again on every
 * call instead of a stored colour.
 */
package gts.monitor.routes;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

class FirstColorSelectPanel extends GColorSelectPanel {
    
    final RouteEditorPanel dialog;
    
    FirstColorSelectPanel(RouteEditorPanel dialog) {
      this.dialog = dialog;
      super();
    }
    
    public Color getColor() {
      return dialog.fillColor;
    }
  }
