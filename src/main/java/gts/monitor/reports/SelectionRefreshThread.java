/*
 * On each run, drops selected routes the report no longer contains and refreshes the table from
 * the report.
 */
package gts.monitor.reports;

import gts.client.swing.GThread;
import gts.common.routes.Route;

/**
 * Поток обновления состояния множества выбранных объектов
 */
class SelectionRefreshThread extends GThread {
  
  final ReportSettingsPanel panel;

  /** Конструктор: панель настроек и интервал запуска */
  SelectionRefreshThread(final ReportSettingsPanel panel, int sleepTime) {
	this.panel = panel;
    super(sleepTime);
  } // SelectionRefreshThread()


  public void run() {
    super.run();
    if (panel.refreshThread == null || panel.getReport() == null) return;
    // Loops over an array copy, so removing from selectedItems inside the loop is allowed.
    for (Route r : (Route[]) panel.selectedItems.toArray(new Route[0])) {
      if (panel.getReport().getRoute(r.id) == null) {
        panel.selectedItems.remove(r);
      }
    }    
    panel.table.getModel().fireTableDataChanged(panel.getReport());
  } // run()


  public void afterRun() {
    super.afterRun();
    // Clearing the field lets the panel's initialize create a new thread.
    panel.refreshThread = null;
  } // afterRun()

} // SelectionRefreshThread
