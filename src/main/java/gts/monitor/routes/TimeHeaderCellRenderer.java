/*
 * Time header renderer for the device information table; it hides the day component of the
 * inherited time control.
 */
package gts.monitor.routes;

import gts.client.swing.gtable.GTableHeaderCellTimeRenderer;

class TimeHeaderCellRenderer extends GTableHeaderCellTimeRenderer {
  final DeviceInfoTable owner;

  TimeHeaderCellRenderer(DeviceInfoTable owner) {
    this.owner = owner;
    super();
  }

  @Override
  protected void createComponents() {
    super.createComponents();
    dayC.setVisible(false);
  }
}
