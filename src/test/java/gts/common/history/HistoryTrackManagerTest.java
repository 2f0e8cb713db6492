/*
 * Exercises HistoryTrackManager on an anonymous DeviceAdapter stub. In tracking mode, a newer
 * location trims the track to a one-day window and gives the date loading resumes from. Successive
 * updateTrack calls append points and carry the running distance across loads. Each test sets
 * UIManager.settings when it is null before building the manager. Points are built from BLocation
 * tracker times encoded with CommonUtils.encodeDate.
 */
package gts.common.history;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gts.broker.location.BLocation;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.UIProperties;
import gts.common.device.DeviceAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class HistoryTrackManagerTest {

    /**
     * One hour in milliseconds; points are placed at whole-hour offsets from start.
     */
    private static final long HOUR = 60L * 60 * 1000;

    private static HistoryTrackPoint point(Date time) {
        BLocation location = new BLocation();
        location.trackerTime = CommonUtils.encodeDate(time);
        return new HistoryTrackPoint(location);
    }

    @Test
    void trackingKeepsOneDayBeforeTheNewestLocation() {
        if (UIManager.settings == null) {
            UIManager.settings = new UIProperties();
        }
        HistoryTrackManager history = new HistoryTrackManager(new DeviceAdapter() {
            public int getId() { return 7; }
            public String getMEI() { return "7"; }
            public boolean isProtocolM() { return false; }
        });
        // Round-tripping through encodeDate and decodeDate makes start a value the encoding holds
        // exactly. Point times built from it as start plus whole hours then compare equal after
        // their own encoding. Start lies 30 h back.
        Date start = new Date(CommonUtils.decodeDate(CommonUtils.encodeDate(new Date())).getTime() - 30 * HOUR);
        history.setTracking(true, null, Boolean.TRUE, start);

        List points = new ArrayList();
        // Points at 0, 2, 4 and 6 h after start.
        for (int h = 0; h <= 6; h += 2) {
            points.add(point(new Date(start.getTime() + h * HOUR)));
        }
        history.updateTrack(points);

        // a location 28 h after the start moves the period start to 4 h after it
        Date last = history.getLastTrackDate(point(new Date(start.getTime() + 28 * HOUR)));
        assertEquals(new Date(start.getTime() + 4 * HOUR), history.getDateFrom());
        // the points at 0 h and 2 h fall out; loading resumes from the last kept point (6 h)
        assertEquals(2, history.getTrack().size());
        // The first kept point sits exactly at the new period start of 4 h, so a point on the
        // window edge stays.
        assertEquals(new Date(start.getTime() + 4 * HOUR), ((HistoryTrackPoint) history.getTrack().get(0)).getDateTimeTrack());
        assertEquals(new Date(start.getTime() + 6 * HOUR), last);
    }

    @Test
    void aResumedLoadKeepsTheTrackAndContinuesItsDistance() {
        if (UIManager.settings == null) {
            UIManager.settings = new UIProperties();
        }
        HistoryTrackManager history = new HistoryTrackManager(new DeviceAdapter() {
            public int getId() { return 8; }
            public String getMEI() { return "8"; }
            public boolean isProtocolM() { return false; }
        });
        // Taking 3 * 3600 off the encoded value puts start three hours back. The later whole-hour
        // offsets then still lie before now.
        Date start = CommonUtils.decodeDate(CommonUtils.encodeDate(new Date()) - 3 * 3600);
        HistoryTrackPoint first = point(start), last = point(new Date(start.getTime() + HOUR));
        // The last point of the first load carries a distance of 500.
        last.setDistancePlus(500);
        history.updateTrack(new ArrayList(List.of(first, last)));

        // nothing new yet, then the next load starts again at the last point
        history.updateTrack(new ArrayList());
        HistoryTrackPoint again = point(last.getDateTimeTrack()), next = point(new Date(start.getTime() + 2 * HOUR));
        next.setDistancePlus(300);
        // "again" repeats the last point's time. The track ends with 3 points, not 4, so the
        // repeat is not added twice. The 300 of "next" continues from the 500 carried so far: 500
        // + 300 = 800.
        history.updateTrack(new ArrayList(List.of(again, next)));

        assertEquals(3, history.getTrack().size());
        assertEquals(800, ((HistoryTrackPoint) history.getTrack().get(2)).getDistancePlus(), 1e-9);
    }
}
