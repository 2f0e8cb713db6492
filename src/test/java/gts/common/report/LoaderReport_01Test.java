package gts.common.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gts.broker.events.BEventDeviceSensor;
import gts.broker.location.BLocation;
import gts.broker.reports.BReport01;
import gts.broker.reports.BReport05;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.history.HistoryTrackPoint;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The history of a device: each event goes to the track point at or before it, events before the
 * first point to the first point and events after the last point to the last point.
 */
class LoaderReport_01Test {

	@BeforeAll
	static void loadStrings() {
		// This is set before the resources load, so they can initialise without a display.
		System.setProperty("java.awt.headless", "true");
		UIManager.InitializeResources();
	}

	private static BLocation location(int time) {
		BLocation location = new BLocation();
		location.trackerTime = time;
		location.serverTime = time;
		return location;
	}

	private static BReport05 event(int id, int time) {
		return new BReport05(new BEventDeviceSensor(time, time, id, 1, (byte) 1, false, (byte) 0), location(time));
	}

	@Test
	void eventsBeforeTheFirstAndAfterTheLastPointStayOnTheTrack() {
		int t = CommonUtils.encodeDate(new Date()) - 3600;
		LoaderReport_01 loader = new LoaderReport_01();
		// The points are at t, t+60 and t+120. The event at t-60 falls before the first point and
		// t+30 goes to the point at t, so the point at t gets two. The event at t+200 comes after
		// the last point, giving the counts 2, 0 and 1.
		loader.events = new BReport05[] {event(1, t - 60), event(2, t + 30), event(3, t + 200)};

		List points = loader.initializeData(new BReport01[] {
				new BReport01(0, 0, location(t)), new BReport01(0, 0, location(t + 60)), new BReport01(0, 0, location(t + 120))});

		assertEquals(2, ((HistoryTrackPoint) points.get(0)).getEvents().size());
		assertEquals(0, ((HistoryTrackPoint) points.get(1)).getEvents().size());
		assertEquals(1, ((HistoryTrackPoint) points.get(2)).getEvents().size());
	}
}
