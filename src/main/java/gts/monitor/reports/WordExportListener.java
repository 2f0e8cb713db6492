/*
 * Listener for Word export that forwards events to another listener. It keeps the toolbar's
 * wordExporting flag and the Word button's spinner in step with the export. When an export thread
 * ends, it announces the written file through the UI property-change support.
 */
package gts.monitor.reports;

import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.ValueListener;
import gts.common.report.ReportExportThread;

class WordExportListener extends DelegatingListener {
    final ReportToolbar toolbar;

    WordExportListener(ReportToolbar toolbar, ValueListener listener) {
        this.toolbar = toolbar;
        super(listener);
    }

    @Override
    public void onValueAdded(Object value) {
        try {
            super.onValueAdded(value);
        } finally {
            // These steps are in a finally block, so the busy flag and spinner are set even if the
            // delegate throws.
            this.toolbar.wordExporting = true;
            this.toolbar.wordButton.getImagePanel().setVisibleGLoader(true);
        }

    }

    @Override
    public void onValueRemoved(Object value) {
        try {
            // The busy state is cleared first, and the delegate and the file announcement still
            // run if clearing it throws.
            this.toolbar.wordExporting = false;
            this.toolbar.wordButton.getImagePanel().setVisibleGLoader(false);
        } finally {
            super.onValueRemoved(value);
            if(value instanceof ReportExportThread) {
                // The old value is null and the new value is the exported file. Other value types
                // fire nothing.
                UIManager.propertyChangeSupport.firePropertyChange("PROP_TO_OPEN_FILE", (Object)null, ((ReportExportThread)value).getWrittenFile());
            }

        }

    }
}
