package gts.monitor.reports.export;

import gts.client.swing.GThread;
import gts.common.report.ReportTask;

class TaskDeleteThread extends GThread {
  final ReportTask task;
  final ReportTaskPanel panel;

  TaskDeleteThread(ReportTaskPanel panel, ReportTask task) {
    super();
    this.panel = panel;
    this.task = task;
  }

  @Override
  public void run() {
    super.run();
    panel.monitor.getBroker().deleteReportTask(task.id);
    panel.refresh(false);
  }
}
