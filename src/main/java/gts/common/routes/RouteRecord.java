package gts.common.routes;

import gts.broker.routes.BRouteScheduleDeviceLink;

/**
 * Link of a device (with its monitor and executor objects) to a schedule for a period.
 */
public class RouteRecord extends BRouteScheduleDeviceLink {
    /**
     * The two marks are table state; toRequest does not send them.
     */
    private static final long serialVersionUID = 0L;

    /** Ticked in the table. */
    private boolean checked;
    /** Selected in the table. */
    private boolean selected;

    public RouteRecord() {
    }

    public RouteRecord(BRouteScheduleDeviceLink link) {
        RecordFields.assign(link, this, BRouteScheduleDeviceLink.class);
    }

    /**
     * A RouteRecord is itself a link, so the constructor takes its fields and the marks are copied
     * after.
     */
    public RouteRecord copy() {
        RouteRecord record = new RouteRecord(this);
        record.checked = checked;
        record.selected = selected;
        return record;
    }

    public BRouteScheduleDeviceLink toRequest() {
        BRouteScheduleDeviceLink link = new BRouteScheduleDeviceLink();
        RecordFields.assign(this, link, BRouteScheduleDeviceLink.class);
        return link;
    }

    /**
     * True when the link is in force at the stamp (seconds since 2000): added at or before it and
     * not removed by then (a remove time of 0 means never).
     */
    public boolean isActiveAt(int stamp) {
        // E.g. with add time 100 and remove time 200 the link is active from 100 to 199, not at
        // 200.
        return addTime <= stamp && (removeTime == 0 || removeTime > stamp);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
