package gts.monitor.reports.export;

import gts.client.swing.GThread;

class ReloadThread extends GThread {
  final ReportTaskPanel panel;

  ReloadThread(ReportTaskPanel panel) {
    super();
    this.panel = panel;
  }

  @Override
  public void run() {
    super.run();
    panel.reloadTableData();
  }
}
