/*
 * Export listener for the Word button that raises wordExportRunning and shows its loader when a
 * job is added. On removal it clears both and fires PROP_TO_OPEN_FILE with the written file of a
 * ReportExportThread.
 */
package gts.monitor.agro;

import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.report.ReportExportThread;

class ExportFlagTaskWithWordLoader extends DelegatingListener {
	final AgroOrdersPanel2 panel;

	ExportFlagTaskWithWordLoader(AgroOrdersPanel2 panel) {
		this.panel = panel;
	}

	@Override
	public void onValueAdded(Object value) {
		try {
			super.onValueAdded(value);
		} finally {
			// Runs in finally, so the flag and loader are set even if the delegate throws.
			panel.wordExportRunning = true;

			panel.wordButton.getImagePanel().setVisibleGLoader(true);
		}
	}

	@Override
	public void onValueRemoved(Object value) {
		try {
			panel.wordExportRunning = false;
			panel.wordButton.getImagePanel().setVisibleGLoader(false);
		} finally {
			// Delegate removal and the open-file event still run if resetting the loader fails.
			super.onValueRemoved(value);
			if(value instanceof ReportExportThread) {
			ReportExportThread ret = (ReportExportThread) value;
			UIManager.propertyChangeSupport.firePropertyChange("PROP_TO_OPEN_FILE", null, ret.getWrittenFile());
			}
		}
	}
}
