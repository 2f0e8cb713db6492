/*
 * Saves a ReportSettingEditor's rows in the background: beforeRun disables controls, run stores
 * the rows under "SettingReport" and sends the task to the broker, and afterRun re-enables
 * controls.
 */
package gts.monitor.reports.export;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.monitor.reports.Report25SettingPanel;

class SettingSaveThread extends GThread {
  final Report25SettingPanel dialog;
  final ReportSettingEditor parent;

  SettingSaveThread(ReportSettingEditor parent, Report25SettingPanel dialog) {
    this.parent = parent;
    this.dialog = dialog;
    super();
  }

  @Override
  public void beforeRun() {
    super.beforeRun();
    parent.disableControls();
  }

  @Override
  public void run() {
    super.run();
    parent.task.setting.put("SettingReport", parent.getRows());
    BMessage message = parent.panel.getMonitor().getBroker().saveReportTask(parent.task.getBReportTask());
    // Only an OK reply hides the dialog and reloads the panel; a null or other reply leaves it
    // open.
    if (message != null && message.type == BMessage.TYPE_OK) {
      dialog.hideDialog();
      parent.panel.reload();
    }
  }

  @Override
  public void afterRun() {
    super.afterRun();
    parent.enableControls();
  }
}
