/*
 * Background thread that rebuilds the reports panel's tabs while holding its lock, so the rebuild
 * never runs alongside other code synchronized on that lock.
 */
package gts.monitor.reports;

import gts.client.swing.GThread;

class ReportRefreshThread extends GThread {

    final MonitorReportsPanel loader;

    ReportRefreshThread(MonitorReportsPanel loader) {
        this.loader = loader;
        super();
    }

    public void run() {
        super.run();
        synchronized (loader.lock) {
            loader.rebuildTabs();
        }
    }
}
