/*
 * Loads a device's track history for a date range and turns it into a list of HistoryTrackPoint
 * rows, with events attached and a running distance and status filled in. run builds one parameter
 * array and uses it for three broker calls. Events (report 05) and summaries (report 02) are
 * fetched first and kept in fields, and then the track points (report 01) go through
 * initializeData. initializeData reads the events field, so the events must be loaded before it
 * runs. A listener is told when loading starts and, in a finally block, when it ends.
 */
package gts.common.report;

import gts.broker.events.BEventDeviceSensor;
import gts.broker.events.BEventRoute;
import gts.broker.events.BEventRouteZone;
import gts.broker.events.BEventZone;
import gts.broker.reports.BReport01;
import gts.broker.reports.BReport02;
import gts.broker.reports.BReport05;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.ValueListener;
import gts.common.event.Event;
import gts.common.event.EventTrackPoint;
import gts.common.event.EventTrackPointComparator;
import gts.common.history.HistoryTrackPoint;
import gts.common.track.TrackTimeComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * История устройства
 */
public class LoaderReport_01 extends LoaderReportDefault {

    /**
     * Events fetched by run, which initializeData merges into the track; this stays null if
     * loadEvents is false or run skipped the fetch.
     */
    protected BReport05[] events;
    /**
     * Summary rows fetched with the same parameters as the track and kept only for callers of
     * getBReport02s.
     */
    protected BReport02[] reports02;

    /**
     * initialize sets both flags to true, and they gate the two extra broker calls in run.
     */
    protected boolean loadEvents;
    protected boolean loadReports02;

    public LoaderReport_01() {
        super();
    }

    public LoaderReport_01(Date dateFrom, Date dateTo) {
        super(dateFrom, dateTo);
    }

    public LoaderReport_01(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener) {
        super(broker, dateFrom, dateTo, parametres, listener);
    }

    public LoaderReport_01(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener, boolean recursive) {
        super(broker, dateFrom, dateTo, parametres, listener, recursive);
    }

    @Override
    public void initialize() {
        super.initialize();

        loadEvents = true;
        loadReports02 = true;
    }

    /**
     * Returns null until run has fetched the summaries, or when that fetch was switched off.
     */
    public BReport02[] getBReport02s() {
        return reports02;
    }

    @Override
    public void run() {
        // The listener hears of the start before any broker call, and the finally block tells it
        // of the end even when a fetch throws.
        if (listener != null) {
            listener.onValueAdded(this);
        }
        try {
            // Without a broker or either date, nothing is fetched and dataList keeps its previous
            // value.
            if (broker != null && dateFrom != null && dateTo != null) {
                // The parameters are the two encoded dates, then the caller's parametres, plus a
                // trailing true when the HistoryLoadFuelData setting is on; with parametres {7}
                // and the setting on, the array is {from, to, 7, true}.
                Object[] params = UIManager.settings.getBoolean("HistoryLoadFuelData", false)
                        ? CommonUtils.unionArrays(new Object[][]{
                            new Object[]{CommonUtils.encodeDate(dateFrom), CommonUtils.encodeDate(dateTo)},
                            parametres,
                            new Object[]{true}
                        })
                        : CommonUtils.unionArrays(new Object[][]{
                            new Object[]{CommonUtils.encodeDate(dateFrom), CommonUtils.encodeDate(dateTo)},
                            parametres
                        });
                // Events are fetched before the track because initializeData below reads the
                // events field.
                if (loadEvents) {
                    events = broker.fetchReport05(params);
                }
                if (loadReports02) {
                    reports02 = broker.fetchReport02(params);
                }
                dataList = initializeData(broker.fetchReport01(params));
            }
        } finally {
            if (listener != null) {
                listener.onValueRemoved(this);
            }
        }
    }

    @Override
    public List initializeData(Object data) {
        // Stays empty when data is not a non-empty BReport01 array, and the events are then not
        // used at all.
        List trackPoints = new ArrayList();

        if (data != null && data instanceof BReport01[] && ((BReport01[]) data).length > 0) {
            HistoryTrackPoint historyTrackPoint;
            List eventTrackPoints = new ArrayList();

            for (BReport01 bTrackPoint : (BReport01[]) data) {
                // Each record becomes a point built from its location, timeStop and s; the
                // attached report06 is copied only when it is present.
                historyTrackPoint = new HistoryTrackPoint(
                        bTrackPoint.location,
                        bTrackPoint.timeStop,
                        bTrackPoint.s);

                if (bTrackPoint.report06 != null) {
                    historyTrackPoint.setReport06(bTrackPoint.report06);
                }

                trackPoints.add(historyTrackPoint);
            }

            // Only events of the four known event types are kept; any other type is dropped.
            if (events != null) {
                for (BReport05 bEventTrackPoint : events) {
                    if (bEventTrackPoint.event instanceof BEventDeviceSensor) {
                        eventTrackPoints.add(new EventTrackPoint(
                                bEventTrackPoint.location,
                                new Event((BEventDeviceSensor) bEventTrackPoint.event)));
                    } else if (bEventTrackPoint.event instanceof BEventZone) {
                        eventTrackPoints.add(new EventTrackPoint(
                                bEventTrackPoint.location,
                                new Event((BEventZone) bEventTrackPoint.event)));
                    } else if (bEventTrackPoint.event instanceof BEventRouteZone) {
                        eventTrackPoints.add(new EventTrackPoint(
                                bEventTrackPoint.location,
                                new Event((BEventRouteZone) bEventTrackPoint.event)));
                    } else if (bEventTrackPoint.event instanceof BEventRoute) {
                        eventTrackPoints.add(new EventTrackPoint(
                                bEventTrackPoint.location,
                                new Event((BEventRoute) bEventTrackPoint.event)));
                    }
                }
            }

            // events init
            Collections.sort(eventTrackPoints, new EventTrackPointComparator());

            // Both lists are sorted so that one forward pass over the points can hand out events
            // in order with a single iterator.
            Collections.sort(trackPoints, new TrackTimeComparator());

            HistoryTrackPoint trackPointPrev = null, trackPointCurr;
            Iterator iterEvents;
            EventTrackPoint event = null;
            // Turns false once the iterator is exhausted, which means the event held in event is
            // already attached and must not be added again after the loop.
            boolean eventPending = true;
            if (!trackPoints.isEmpty() && !eventTrackPoints.isEmpty()) {
                iterEvents = eventTrackPoints.iterator();
 
                event = (EventTrackPoint) iterEvents.next();
                // With a single point, every event goes onto that point below; with more points,
                // each event is placed by its time.
                if (trackPoints.size() > 1) {
                    for (Iterator iterPoints = trackPoints.iterator(); iterPoints.hasNext();) {
                        trackPointCurr = (HistoryTrackPoint) iterPoints.next();

                        // An event timed strictly between the previous and current points goes to
                        // the previous point, using the track time when it is set and the server
                        // time otherwise; points at 10:00 and 10:05 put an event at 10:02 on the
                        // 10:00 point.
                        if (trackPointPrev != null) {
                            while ((event.getEvent().getDateTimeTrack() != null
                                    && event.getEvent().getDateTimeTrack().after(trackPointPrev.getDateTimeTrack())
                                    && event.getEvent().getDateTimeTrack().before(trackPointCurr.getDateTimeTrack()))
                                    || (event.getEvent().getDateTimeTrack() == null
                                    && event.getEvent().getDateTimeServer() != null
                                    && event.getEvent().getDateTimeServer().after(trackPointPrev.getDateTimeTrack())
                                    && event.getEvent().getDateTimeServer().before(trackPointCurr.getDateTimeTrack()))) {
                                trackPointPrev.getEvents().add(event);
                                if (iterEvents.hasNext()) {
                                    event = (EventTrackPoint) iterEvents.next();
                                } else {
                                    eventPending = false;
                                    break;
                                }
                            }
                        } else {
                            // Events before the first point go to the first point.
                            while ((event.getEvent().getDateTimeTrack() != null
                                    && event.getEvent().getDateTimeTrack().before(trackPointCurr.getDateTimeTrack()))
                                    || (event.getEvent().getDateTimeTrack() == null
                                    && event.getEvent().getDateTimeServer() != null
                                    && event.getEvent().getDateTimeServer().before(trackPointCurr.getDateTimeTrack()))) {
                                trackPointCurr.getEvents().add(event);
                                if (iterEvents.hasNext()) {
                                    event = (EventTrackPoint) iterEvents.next();
                                } else {
                                    eventPending = false;
                                    break;
                                }
                            }
                        }
                        // Events whose track time equals the current point's time go onto the
                        // current point, after the earlier events have been handed out.
                        while (event.getEvent().getDateTimeTrack() != null
                                && event.getEvent().getDateTimeTrack().equals(trackPointCurr.getDateTimeTrack())) {
                            trackPointCurr.getEvents().add(event);
                            if (iterEvents.hasNext()) {
                                event = (EventTrackPoint) iterEvents.next();
                            } else {
                                eventPending = false;
                                break;
                            }
                        }
                        trackPointPrev = trackPointCurr;
                    }

                    // Anything not yet placed, including the held event when eventPending is still
                    // true, goes onto the last point, so events after the final point are kept.
                    if (trackPointPrev != null) {
                        if (eventPending) {
                            trackPointPrev.getEvents().add(event);
                        }
                        while (iterEvents.hasNext()) {
                            trackPointPrev.getEvents().add(iterEvents.next());
                        }
                    }
                } else {
                    ((HistoryTrackPoint) trackPoints.get(0)).getEvents().addAll(eventTrackPoints);
                }
            }
        }

        // Distance
        int moto = 1;
        // Running total of point distances, stored on each point with a non-negative speed;
        // distances of 100, 50 and 200 give totals of 100, 150 and 350. Points with a negative
        // speed add nothing and get no total.
        double distanceSum = 0;
        for (HistoryTrackPoint historyTrackPoint : (List<HistoryTrackPoint>) trackPoints) {
            if (historyTrackPoint.getSpeed() >= 0) {
                distanceSum += historyTrackPoint.getDistance();
                historyTrackPoint.setDistancePlus(distanceSum);
            }
            // moto starts at 1, so the first type 0 point at the start or after a type 1 point
            // gets string 148, and later type 0 points in that run get string 149. A type 1 point
            // resets the run and gets string 147, plus its formatted stop time when timeStop is
            // above zero.
            switch (historyTrackPoint.getType()) {
                case 0:
                    if (moto != 0) {
                        historyTrackPoint.setStatus(UIManager.getStrings().get(148));
                        moto = 0;
                    } else {
                        historyTrackPoint.setStatus(UIManager.getStrings().get(149));
                    }
                    break;
                case 1:
                    moto = 1;
                    historyTrackPoint.setStatus(
                            UIManager.getStrings().get(147)
                            + (historyTrackPoint.getTimeStop() > 0 ? " - " + CommonUtils.formatDuration(historyTrackPoint.getTimeStop(), UIManager.getReportFormatTime()) : ""));
                    break;
                default:
                    break;
            }
        }

        return trackPoints;
    }
}
