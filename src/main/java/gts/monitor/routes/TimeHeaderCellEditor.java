package gts.monitor.routes;

import gts.client.swing.gtable.GTableHeaderCellTimeEditor;

/**
 * Deviation filter of the route report header: sign and a time of day, without the day field,
 * like its renderer.
 */
class TimeHeaderCellEditor extends GTableHeaderCellTimeEditor {
  final DeviceInfoTable owner;

  /**
   * owner is assigned before super() so it is already set while the superclass constructor runs.
   */
  TimeHeaderCellEditor(DeviceInfoTable owner) {
    this.owner = owner;
    super();
  }

  @Override
  protected void createComponents() {
    super.createComponents();
    dayC.setVisible(false);
  }
}
