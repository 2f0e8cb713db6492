/*
 * Listener for loading one device's history track. It captures the selected device when created.
 * When the value is added, it gives a track still in the default color a random color, locks the
 * refresh button and shows its loader, and refreshes the tracker table. When the value is removed,
 * it undoes the button changes and shows the track on the map and in the history views, or warns
 * if the track is empty. It notifies the wrapped listener last.
 */
package app.monitor;

import gts.client.swing.GOptionPane;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.ValueListener;
import gts.common.device.Device;
import gts.common.history.HistoryTrack;

import java.awt.Color;
import java.util.Random;

class TrackLoadTask extends DelegatingListener {
	private Device trackDevice;
	final MainMonitorPanel monitor;

	TrackLoadTask(MainMonitorPanel monitor, ValueListener listener) {
		super(listener);
		this.monitor = monitor;
		// The device is captured here, so the load keeps working on it even if
		// monitor.selectedDevice changes later.
		this.trackDevice = monitor.selectedDevice;
	}

	@Override
	public void onValueAdded(Object value) {
		super.onValueAdded(value);
		// a track still drawn in the default color gets a random one
		if (trackDevice.getHistoryTrack().getLineStyle().getColor().equals(HistoryTrack.lineStyleTemplate.getColor())) {
			Random random = new Random();
			// Each channel is a nextFloat value from 0 up to 1, and the recorder gets the same
			// color so both lines match.
			trackDevice.getHistoryTrack().setColorLineStyle(new Color(random.nextFloat(), random.nextFloat(), random.nextFloat()));
			trackDevice.getHistoryRecorder().setColorLineStyle(trackDevice.getHistoryTrack().getLineStyle().getColor());
		}
		// While loading, the refresh button cannot change state and shows its loader;
		// onValueRemoved undoes both.
		monitor.getBottomPanel().getDateRangePanel().getPlayerPanel().getRefreshButton().setStateChangeable(false);
		monitor.getBottomPanel().getDateRangePanel().getPlayerPanel().getRefreshButton().getImagePanel().setVisibleGLoader(true);
		monitor.trackerControl.fireTableDataChanged();
	}

	@Override
	public void onValueRemoved(Object value) {
		// Old bubbles for this device are removed before the new track is shown.
		monitor.getMapPanel().getHistoryLayer().removeBubblesForDevice(trackDevice);
		monitor.getBottomPanel().getDateRangePanel().getPlayerPanel().getRefreshButton().getImagePanel().setVisibleGLoader(false);
		monitor.getBottomPanel().getDateRangePanel().getPlayerPanel().getRefreshButton().setStateChangeable(true);
		monitor.trackerControl.fireTableDataChanged();
		trackDevice.getHistoryTrack().setVisible(true);
		monitor.getHistoryTracker().setDevice(trackDevice);
		monitor.zoomToSelectedDevice();
		// An empty track skips the viewport update and repaint and shows warning string 200
		// instead.
		if (!trackDevice.getHistoryTrack().getTrack().isEmpty()) {
			monitor.updateMapViewport();
			monitor.repaintHistoryTracks();
		} else {
			GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(200));
		}
		monitor.bottomPanel.getDateRangePanel().refreshTables();
		monitor.historyPoints1Frame.repaintBuffer();
		monitor.historyPoints2Frame.repaintBuffer();
		monitor.updateHistoryInfo();
		// The wrapped listener is notified last, after all display updates.
		super.onValueRemoved(value);
	}
}
