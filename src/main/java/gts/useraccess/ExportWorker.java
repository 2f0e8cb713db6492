/*
 * Listener that marks the owner's Word export as busy and shows the Word button's loader while a
 * value is present.
 */
package gts.useraccess;

import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.report.ReportExportThread;

class ExportWorker extends DelegatingListener {

	final AdminPanel owner;

	ExportWorker(final AdminPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onValueAdded(Object value) {
		// The finally block sets the busy flag and the loader even if the superclass handling
		// throws.
		try {
			super.onValueAdded(value);
		} finally {
			owner.exportWordBusy = true;
			owner.breadcrumb.getWordButton().setVisibleGLoader(true);
		}
	}

	@Override
	public void onValueRemoved(Object value) {
		// The flag and loader are reset first, and the superclass removal runs even if that
		// throws. When the removed value is a ReportExportThread, its written file is then
		// announced as PROP_TO_OPEN_FILE.
		try {
			owner.exportWordBusy = false;
			owner.breadcrumb.getWordButton().setVisibleGLoader(false);
		} finally {
			super.onValueRemoved(value);

			if (value instanceof ReportExportThread) {
				UIManager.propertyChangeSupport.firePropertyChange("PROP_TO_OPEN_FILE", null,
						((ReportExportThread) value).getWrittenFile());
			}
		}
	}
}
