/*
 * Runs in the background for DownloadTimeDialog, asking the broker for track points near the
 * report's start location within a widened time window. Each returned point from another device is
 * added to the dialog's report items. Nothing happens if no broker is available. An empty result
 * produces a warning that includes the search radius text.
 */
package gts.monitor.agro;

import gts.client.swing.GOptionPane;
import gts.client.swing.GThread;
import gts.common.UIManager;
import gts.common.history.HistoryTrackPoint;
import gts.common.report.LoaderReport_01;
import gts.common.report.ReportHistoryPoint;

import java.util.List;

class HistoryLoadThread extends GThread {
	
	final DownloadTimeDialog panel;

	HistoryLoadThread(DownloadTimeDialog panel, boolean disableControlsOnRun, boolean enableControlsOnFinish) {
		this.panel = panel;
		super(disableControlsOnRun, enableControlsOnFinish);
	}

	public void run() {
		super.run();
		if (panel.getBroker() == null) {
			return;
		}
		final LoaderReport_01 report = new LoaderReport_01();
		// Window bounds are in seconds: with startTime 1000 and 2 min 30 s before, the start is
		// 1000 - 150 = 850. The end uses endTime, or startTime when endTime is 0 or less, plus the
		// after offset. The single location is given as longitude then latitude, and the radius is
		// parsed from the field's text.
		final List tracks = report.initializeData(panel.getBroker().fetchReport01(new Object[] {
				Integer.valueOf(
						panel.report.startTime - ((panel.beforeMinutes.getValue() * 60) + panel.beforeSeconds.getValue())), 
				Integer.valueOf(
						(panel.report.endTime > 0? panel.report.endTime : panel.report.startTime)
							+ ((panel.afterMinutes.getValue() * 60) + panel.afterSeconds.getValue())), 
				null, 
				new int[][] {{panel.report.locationStart.longitude, panel.report.locationStart.latitude}}, 
				Double.valueOf(panel.radiusField.getText()),
			}));
		if (tracks == null || tracks.isEmpty()) {
			GOptionPane.showDialogWarningOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(
					Integer.valueOf(2217)), panel.radiusField.getText()));
			return;
		}
		for (Object item : tracks) {
			if (item != null && item instanceof HistoryTrackPoint) {
				final HistoryTrackPoint pt = (HistoryTrackPoint) item;
				// points of the report's own device are skipped
				if (pt.getDeviceId() != panel.report.deviceId) {
					// Each accepted point becomes an enabled HistoryReportItem tied to this thread
					// and is appended to the dialog's list.
					final ReportHistoryPoint trackItem = new HistoryReportItem(this, pt.getBLocation());
					trackItem.setEnabled(true);
					panel.getReportItems().add(trackItem);
				}
			}
		}
	}

}
