/*
 * Export listener that keeps the panel's excelExportRunning flag in step with export jobs without
 * touching any loader icon. When a ReportExportThread is removed, it fires PROP_TO_OPEN_FILE with
 * that thread's written file.
 */
package gts.monitor.agro;

import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.report.ReportExportThread;

class ExportFlagTask extends DelegatingListener {
	final AgroOrdersPanel2 panel;

	ExportFlagTask(AgroOrdersPanel2 panel) {
		this.panel = panel;
	}

	@Override
	public void onValueAdded(Object value) {
		try {
			super.onValueAdded(value);
		} finally {
			// Set in finally, so the flag is raised even when the delegate throws.
			panel.excelExportRunning = true;
		}
	}
	
	@Override
	public void onValueRemoved(Object value) {
		try {
			panel.excelExportRunning = false;
		} finally {
			// The delegate and the open-file event run even if clearing the flag fails.
			super.onValueRemoved(value);
			if(value instanceof ReportExportThread) {
				ReportExportThread ret = (ReportExportThread) value;
				UIManager.propertyChangeSupport.firePropertyChange("PROP_TO_OPEN_FILE", null, ret.getWrittenFile());
			}
		}
	}
}
