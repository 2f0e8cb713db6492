/*
 * Runs LoaderReport_06_01 through the Loader subclass, which supplies a canned Adapter and one
 * location. The test waits on a latch for the listener's onValueRemoved, then reads getDataList.
 * The result holds one entry per tank: an Object[] of the tank name, the kl list, series, main
 * event rows and day summary rows. The adapter's getReport06 rows carry pipe-separated values and
 * are given out of time order. Its fuel setting switches on tank 0 named T0. Day rows come from
 * getReport12, and the fuelMinus flag from the constructor.
 */
package gts.common.report;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.devices.BDeviceFuelSetting;
import gts.broker.location.BLocation;
import gts.broker.reports.BReport02;
import gts.broker.reports.BReport06;
import gts.broker.reports.BReport12;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.ValueListener;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The fuel report of one level tank: refuelling and draining rows with their start point, and
 * the day rows whose use counts drains only with fuelMinus and gets a total row only for several
 * days.
 */
class LoaderReport_06_01Test {

	/**
	 * Base encoded time. Rows and days are offsets from it in seconds, where 86400 is one day.
	 */
	private static final int T = 1000000;

	@BeforeAll
	static void formats() {
		UIManager.InitializeFormats();
	}

	@Test
	void levelTankGivesEventRowsAndTheDayUse() throws Exception {
		// One day dated 100 s before T, with fuelMinus off.
		Adapter adapter = new Adapter(false, day(T - 100));
		List units = load(adapter);

		assertEquals(1, units.size());
		Object[] unit = (Object[]) units.get(0);
		assertEquals("T0", unit[0]);
		List kl = (List) unit[1];
		List series = (List) unit[2];
		List main = (List) unit[3];
		List sum = (List) unit[4];
		// Four report rows give four kl entries. Series 5 holds one point per kl entry.
		assertEquals(4, kl.size());
		assertEquals(8, series.size());
		assertEquals(kl.size(), ((Point2D.Double[]) series.get(5)).length);

		// refuelling of 30 from 40 to 70 at rows 1..2, draining of 10 from 70 to 60 at rows 2..3
		Object[] refuel = (Object[]) main.get(0);
		// Column 1 marks direction, 1.0 for refuelling and -1.0 for draining. The refuel amount is
		// in column 4, the drain amount in column 7 as a negative value.
		assertEquals(1.0, refuel[1]);
		assertEquals(30.0, refuel[4]);
		assertEquals(40.0, refuel[5]);
		assertEquals(70.0, refuel[6]);
		assertEquals(1, refuel[8]);
		assertEquals(2, refuel[9]);
		Object[] drain = (Object[]) main.get(1);
		assertEquals(-1.0, drain[1]);
		assertEquals(-10.0, drain[7]);
		assertEquals(2, drain[8]);

		// one day: no total row; start 50, end 60, +30, -10, used 50 + 30 - 60, 10 while moving
		assertEquals(1, sum.size());
		Object[] row = (Object[]) sum.get(0);
		assertEquals(CommonUtils.formatDate(CommonUtils.decodeDate(T - 100), "yyyy-MM-dd"), row[0]);
		// Use without fuelMinus: start 50 + refuelled 30 - end 60 = 20. The drained 10 is left in.
		assertEquals(50.0, row[11]);
		assertEquals(60.0, row[12]);
		assertEquals(30.0, row[13]);
		assertEquals(10.0, row[14]);
		assertEquals(20.0, row[15]);
		assertEquals(10.0, row[16]);
		assertEquals(33.3, row[17]);
		assertArrayEquals(new double[] {5.0, 5.0}, (double[]) row[18]);
	}

	@Test
	void fuelMinusSubtractsDrainsAndSeveralDaysGetATotal() throws Exception {
		// The second day lies a full day after the first, and fuelMinus is on.
		Adapter adapter = new Adapter(true, day(T - 100), day(T + 86300));
		Object[] unit = (Object[]) load(adapter).get(0);
		List sum = (List) unit[4];

		assertEquals(3, sum.size());
		// With fuelMinus the drain is subtracted: 50 + 30 - 10 - 60 = 10.
		assertEquals(10.0, ((Object[]) sum.get(0))[15]);
		// the second day holds no row of the tank
		assertEquals(0.0, ((Object[]) sum.get(1))[15]);
		// The total row has no date, and its use is the sum of the day rows: 10 + 0 = 10.
		Object[] total = (Object[]) sum.get(2);
		assertNull(total[0]);
		assertEquals(10.0, total[15]);
	}

	private static List load(Adapter adapter) throws Exception {
		// The test takes the listener's onValueRemoved as the end of loading and blocks on this
		// latch. It fails if that call does not come within 10 s.
		CountDownLatch done = new CountDownLatch(1);
		BLocation location = new BLocation();
		location.deviceId = 7;
		// One location 50 s after the first day's date, with deviceId 7 matching the id list given
		// to the loader.
		location.trackerTime = T - 50;
		location.speed = 10;
		Loader loader = new Loader(adapter, new BLocation[] {location}, CommonUtils.decodeDate(T - 100),
				CommonUtils.decodeDate(T + 2 * 86400), new ValueListener() {
					public void onValueAdded(Object value) {
					}

					public void onValueRemoved(Object value) {
						done.countDown();
					}
				});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		return loader.getDataList();
	}

	private static BReport12 day(int date) {
		BReport12 day = new BReport12();
		day.date = date;
		day.s = 30000;
		day.moveTime = 7200;
		day.motoTimeStop = 7200;
		return day;
	}

	static class Loader extends LoaderReport_06_01 {
		final Adapter adapter;
		final BLocation[] locations;

		/**
		 * The fields are set before super(...), which a constructor prologue allows. The overrides
		 * then return them even if the superclass constructor calls them. The test starts nothing
		 * else before waiting on the latch.
		 */
		Loader(Adapter adapter, BLocation[] locations, java.util.Date from, java.util.Date to, ValueListener listener) {
			this.adapter = adapter;
			this.locations = locations;
			super(null, from, to, new Object[] {7}, listener);
		}

		@Override
		protected LoadReportAdapter instanceLoadReportAdapter() {
			return adapter;
		}

		@Override
		protected BLocation[] fetchLocations() {
			return locations;
		}
	}

	static class Adapter extends LoadReportAdapterDefault implements LoadReportAdapter_06_01 {
		final boolean fuelMinus;
		final BReport12[] days;

		Adapter(boolean fuelMinus, BReport12... days) {
			this.fuelMinus = fuelMinus;
			this.days = days;
		}

		public void instanceReport(List parametres) {
		}

		public void instanceReport0(List kl, List series, List main, List sum, String name) {
		}

		public void instanceReport1(List kl, List series, List rows, String name) {
		}

		public BReport06[] getReport06() {
			List rows = new ArrayList();
			// Handed over out of time order, with the latest row first.
			rows.add(new BReport06(T + 10800, false, "110|60|60|2|10", null, null, null, null, null, null, null, null));
			rows.add(new BReport06(T, true, "100|50|50|0", null, null, null, null, null, null, null, null));
			rows.add(new BReport06(T + 3600, true, "90|40|40|0", null, null, null, null, null, null, null, null));
			rows.add(new BReport06(T + 7200, false, "120|70|70|1|30", null, null, null, null, null, null, null, null));
			return (BReport06[]) rows.toArray(new BReport06[0]);
		}

		public BDeviceFuelSetting getDeviceFuelSetting() {
			BDeviceFuelSetting setting = new BDeviceFuelSetting();
			// Only tank 0 is switched on, so exactly one unit, named T0, comes back.
			setting.tank0On = true;
			setting.tank0Name = "T0";
			return setting;
		}

		public gts.broker.devices.BDeviceSensor getDeviceSensorForMotoTime() {
			return null;
		}

		public BReport02[] getReport02() {
			// A single total with the same distance and times as each day row.
			BReport02 total = new BReport02();
			total.s = 30000;
			total.moveTime = 7200;
			total.motoTimeStop = 7200;
			return new BReport02[] {total};
		}

		public BReport12[] getReport12() {
			return days;
		}

		public boolean isFuelMinus() {
			return fuelMinus;
		}
	}
}
