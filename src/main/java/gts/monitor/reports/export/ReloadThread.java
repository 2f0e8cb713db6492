/*
 * Background GThread that, after the base run step, reloads the owning panel's table data.
 */
package gts.monitor.reports.export;

import gts.client.swing.GThread;

class ReloadThread extends GThread {
  final ReportTaskPanel panel;

  ReloadThread(ReportTaskPanel panel) {
    this.panel = panel;
    super();
  }

  @Override
  public void run() {
    super.run();
    panel.reloadTableData();
  }
}
