/*
 * Report settings editor bound to one ReportTask, taking broker and agro data from the owning
 * panel's monitor. OK hands saving to a SettingSaveThread; closing also closes the monitor's
 * report settings frame when one exists.
 */
package gts.monitor.reports.export;

import gts.client.swing.GFloatPanel;
import gts.common.AppBrokerConnection;
import gts.common.agrocache.AgroDataCache;
import gts.common.report.ReportTask;
import gts.monitor.reports.Report25SettingPanel;
import app.monitor.MainMonitorPanel;

class ReportSettingEditor extends Report25SettingPanel {
  final ReportTask task;
  final ReportTaskPanel panel;

  ReportSettingEditor(ReportTaskPanel panel, MainMonitorPanel monitor, ReportTask task) {
    this.task = task;
    this.panel = panel;
    super(monitor);
  }

  @Override
  protected AppBrokerConnection getBroker() {
    return panel.monitor.getBroker();
  }

  @Override
  protected AgroDataCache getAgroStore() {
    return panel.monitor.getAgroData();
  }

  @Override
  protected void close() {
    super.close();
    GFloatPanel settingsFrame = panel.monitor.getReportSettingsFrame();
    if (settingsFrame != null) {
      settingsFrame.close();
    }
  }

  @Override
  public void onOk() {
    // The editor is passed as both parent and dialog, so the thread toggles this editor's controls
    // and hides it on success.
    new SettingSaveThread(this, this);
  }

}
