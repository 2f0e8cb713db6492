/*
 * Extends HistoryTrackPoint with per-point enabled and visible flags and a double value, each with
 * a plain getter and setter; the constructors only pass their arguments on to the matching
 * HistoryTrackPoint constructors.
 */
package gts.common.report;

import gts.broker.location.BLocation;
import gts.common.history.HistoryTrackPoint;

public class ReportHistoryPoint extends HistoryTrackPoint {

    /**
     * Both flags start false, so a new point reads as disabled and hidden until its setters are
     * called.
     */
    protected boolean enabled;

    protected boolean visible;

    protected double value;

    public ReportHistoryPoint() {
    }

    public ReportHistoryPoint(BLocation bLocation) {
        super(bLocation);
    }

    public ReportHistoryPoint(BLocation bLocation, int sensorsColors, double value) {
        super(bLocation, sensorsColors, value);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
