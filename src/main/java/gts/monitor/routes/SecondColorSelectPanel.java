/*
 * A colour selector whose getColor returns the editor panel's lineColor field, read again on every
 * call.
 */
package gts.monitor.routes;

import gts.client.swing.GColorSelectPanel;

import java.awt.Color;

class SecondColorSelectPanel extends GColorSelectPanel {
  
  final RouteEditorPanel dialog;
  
  SecondColorSelectPanel(RouteEditorPanel dialog) {
    this.dialog = dialog;
    super();
  }

  public Color getColor() {
    return dialog.lineColor;
  }
}
