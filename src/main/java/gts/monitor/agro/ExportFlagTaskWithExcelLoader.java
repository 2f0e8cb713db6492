/*
 * Export listener for the Excel button that raises excelExportRunning and shows the button's
 * loader when a job is added. When a job is removed, it clears both the flag and the loader and
 * fires PROP_TO_OPEN_FILE for a finished ReportExportThread.
 */
package gts.monitor.agro;

import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.report.ReportExportThread;

class ExportFlagTaskWithExcelLoader extends DelegatingListener {
	final AgroOrdersPanel2 panel;

	ExportFlagTaskWithExcelLoader(AgroOrdersPanel2 panel) {
		this.panel = panel;
	}

	@Override
	public void onValueAdded(Object value) {
		try {
			super.onValueAdded(value);
		} finally {
			// Runs in finally, so the flag and loader are shown even if the delegate throws.
			panel.excelExportRunning = true;
			panel.excelButton.getImagePanel().setVisibleGLoader(true);
		}
	}

	@Override
	public void onValueRemoved(Object value) {
		try {
			panel.excelExportRunning = false;
			panel.excelButton.getImagePanel().setVisibleGLoader(false);
			} finally {
				// Delegate removal and the open-file event still run if hiding the loader fails.
				super.onValueRemoved(value);
				if(value instanceof ReportExportThread) {
				ReportExportThread ret = (ReportExportThread) value;
				UIManager.propertyChangeSupport.firePropertyChange("PROP_TO_OPEN_FILE", null, ret.getWrittenFile());
				}
			}
	}

}
