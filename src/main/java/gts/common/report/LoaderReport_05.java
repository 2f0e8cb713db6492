/*
 * Fetches event report 05 records for a date range and wraps each one in an EventTrackPoint,
 * keeping the order in which the broker returned them. This is the same conversion LoaderReport_01
 * applies to its events, but here the events are the report itself: they are not sorted and not
 * tied to track points.
 */
package gts.common.report;

import gts.broker.events.BEventDeviceSensor;
import gts.broker.events.BEventRoute;
import gts.broker.events.BEventRouteZone;
import gts.broker.events.BEventZone;
import gts.broker.reports.BReport05;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.ValueListener;
import gts.common.event.Event;
import gts.common.event.EventTrackPoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Действия
 */
public class LoaderReport_05 extends LoaderReportDefault {

    public LoaderReport_05() {
        super();
    }

    public LoaderReport_05(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener) {
        super(broker, dateFrom, dateTo, parametres, listener);
    }

    public LoaderReport_05(Date dateFrom, Date dateTo) {
        super(dateFrom, dateTo);
    }

    @Override
    public void run() {
        // The listener hears of the start first and, through the finally block, of the end even
        // when the fetch throws.
        if (listener != null) {
            listener.onValueAdded(this);
        }
        try {
            // Without a broker or either date, nothing is fetched and dataList keeps its value.
            if (broker != null && dateFrom != null && dateTo != null) {
                dataList = initializeData(broker.fetchReport05(CommonUtils.unionArrays(new Object[][]{
                    new Object[]{CommonUtils.encodeDate(dateFrom), CommonUtils.encodeDate(dateTo)},
                    parametres
                })));
            }
        } finally {
            if (listener != null) {
                listener.onValueRemoved(this);
            }
        }
    }

    @Override
    public List initializeData(Object data) {
        // Stays empty unless data is a non-empty BReport05 array.
        List trackPoints = new ArrayList();

        if (data != null
                && data instanceof BReport05[]
                && ((BReport05[]) data).length > 0) {
            for (BReport05 bTrackPoint : (BReport05[]) data) {
                // The Event is built through the constructor that matches the event's runtime
                // type. A record whose event is null or none of the four types produces no row, so
                // the list can be shorter than the array.
                if (bTrackPoint.event instanceof BEventDeviceSensor) {
                    trackPoints.add(new EventTrackPoint(
                            bTrackPoint.location,
                            new Event((BEventDeviceSensor) bTrackPoint.event)));
                } else if (bTrackPoint.event instanceof BEventZone) {
                    trackPoints.add(new EventTrackPoint(
                            bTrackPoint.location,
                            new Event((BEventZone) bTrackPoint.event)));
                } else if (bTrackPoint.event instanceof BEventRouteZone) {
                    trackPoints.add(new EventTrackPoint(
                            bTrackPoint.location,
                            new Event((BEventRouteZone) bTrackPoint.event)));
                } else if (bTrackPoint.event instanceof BEventRoute) {
                    trackPoints.add(new EventTrackPoint(
                            bTrackPoint.location,
                            new Event((BEventRoute) bTrackPoint.event)));
                }
            }
        }

        return trackPoints;
    }
}
