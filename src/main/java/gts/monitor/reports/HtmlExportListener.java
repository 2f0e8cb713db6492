/*
 * Wraps another listener so that the toolbar's htmlExporting flag and the loader on its HTML
 * button are on while an export runs; when a ReportExportThread is removed, its written file is
 * announced through the PROP_TO_OPEN_FILE property change.
 */
package gts.monitor.reports;

import gts.common.UIManager;
import gts.common.report.ReportExportThread;
import gts.common.DelegatingListener;
import gts.common.ValueListener;

/**
 * Shows export progress on the toolbar's HTML button.
 */
class HtmlExportListener extends DelegatingListener {

	final ReportToolbar outer;

	HtmlExportListener(final ReportToolbar toolbar, final ValueListener valueListener) {
		super(valueListener);
		this.outer = toolbar;
	}

	public void onValueAdded(final Object o) {
		try {
			super.onValueAdded(o);
		} finally {
			// The finally blocks make the toolbar state change even if the delegate throws.
			this.outer.htmlExporting = true;
			this.outer.htmlButton.getImagePanel().setVisibleGLoader(true);
		}
	}

	public void onValueRemoved(final Object o) {
		try {
			this.outer.htmlExporting = false;
			this.outer.htmlButton.getImagePanel().setVisibleGLoader(false);
		} finally {
			super.onValueRemoved(o);
			if (o instanceof ReportExportThread) {
				UIManager.propertyChangeSupport.firePropertyChange("PROP_TO_OPEN_FILE", null,
						((ReportExportThread) o).getWrittenFile());
			}
		}
	}
}
