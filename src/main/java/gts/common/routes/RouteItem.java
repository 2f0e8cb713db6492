package gts.common.routes;

import gts.broker.routes.BRouteDeviceLink;

/**
 * Link of a device (or a device group) to a route.
 */
public class RouteItem extends BRouteDeviceLink {
    /**
     * Selection is table state only and never goes into toMessage.
     */
    private static final long serialVersionUID = 0L;

    /** Selected in the table. */
    private boolean selected;

    /**
     * A new link (id 0) of the route.
     */
    public RouteItem(int routeId) {
        this.routeId = routeId;
    }

    public RouteItem(BRouteDeviceLink link) {
        RecordFields.assign(link, this, BRouteDeviceLink.class);
    }

    /**
     * Goes through toMessage, so only its five fields are copied, and the selection is carried by
     * hand.
     */
    public RouteItem copy() {
        RouteItem item = new RouteItem(toMessage());
        item.selected = selected;
        return item;
    }

    /**
     * The selection mark is kept.
     */
    public void update(BRouteDeviceLink link) {
        RecordFields.assign(link, this, BRouteDeviceLink.class);
    }

    public BRouteDeviceLink toMessage() {
        return new BRouteDeviceLink(id, routeId, deviceId, deviceGroupId, autoSchedules);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
