/*
 * Reacts to values removed from a delegating listener: when the removed value is a
 * ReportExportThread, it broadcasts the file that thread wrote so the application can open it.
 */
package gts.monitor.zonelinks;

import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.report.ReportExportThread;

/**
 * Listens report opening events
 *
 */
class ReportOpenListener extends DelegatingListener {

    final ZoneMonitorPanel owner;

    /**
     * Constructs <code>ReportOpenListener</code>.
     *
     * @param owner <code>ZoneMonitorPanel</code>
     */
    ReportOpenListener(ZoneMonitorPanel owner) {
        super();

        this.owner = owner;
    }

    /**
     *
     * @see DelegatingListener#onValueRemoved(Object)
     */
    @Override
    public void onValueRemoved(Object value) {
        super.onValueRemoved(value);

        // Any other removed value gets only the superclass handling, and no file event is fired.
        if (value instanceof ReportExportThread) {
            // firing file opening event
            UIManager.propertyChangeSupport.firePropertyChange("PROP_TO_OPEN_FILE",
                    null, ((ReportExportThread) value).getWrittenFile());
        }
    }
}
