/*
 * Device group settings dialog whose owner frame is the routes window holding the given content
 * panel.
 */
package gts.monitor.routes;

import javax.swing.JFrame;

class RoutesChildWindow
        extends DeviceGroupChangeDialog
{
  final RoutesContentPanel panel;

  RoutesChildWindow(RoutesContentPanel panel, MnemoPalette mnemoPalette)
  {
    this.panel = panel;
    super(mnemoPalette);
  }

  @Override
  protected JFrame getOwnerFrame()
  {
    return this.panel.frame;
  }
}
