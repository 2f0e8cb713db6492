/*
 * Background thread that asks the broker to delete a report task by its id, then refreshes the
 * owning panel with false.
 */
package gts.monitor.reports.export;

import gts.client.swing.GThread;
import gts.common.report.ReportTask;

class TaskDeleteThread extends GThread {
  final ReportTask task;
  final ReportTaskPanel panel;

  TaskDeleteThread(ReportTaskPanel panel, ReportTask task) {
    this.panel = panel;
    this.task = task;
    super();
  }

  @Override
  public void run() {
    super.run();
    panel.monitor.getBroker().deleteReportTask(task.id);
    panel.refresh(false);
  }
}
