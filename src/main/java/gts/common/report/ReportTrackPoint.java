/*
 * A HistoryTrackPoint built from a location for LoaderReport_06_01, whose sensor-value clearing is
 * overridden to do nothing.
 */
package gts.common.report;

import gts.broker.location.BLocation;
import gts.common.history.HistoryTrackPoint;

class ReportTrackPoint extends HistoryTrackPoint {

    final LoaderReport_06_01 owner;

    ReportTrackPoint(LoaderReport_06_01 owner, BLocation bLocation) {
        super(bLocation);
        this.owner = owner;
    }

    protected void clearSensorsValues(){
        // ничего не делать
    }
}
