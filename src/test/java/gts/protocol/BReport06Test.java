package gts.protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import gts.broker.reports.BReport06;
import gts.broker.devices.BDeviceFuelSetting;

import org.junit.jupiter.api.Test;

class BReport06Test {

	private static BReport06 row(int time, boolean move, String tank0, String tank1, String formula) {
		return new BReport06(time, move, tank0, tank1, null, null, null, null, null, null, formula);
	}

	private static final BReport06[] ROWS = {
			row(100, true, "0|0|80|0", "0|0|40|0", "0|0|500|0"),
			// used while moving since 100: 10 l from tank 0, 5 l from tank 1
			row(200, false, "0|0|70|0", "0|0|35|0", "0|0|490|0"),
			// stopped after a refuelling of 50 l into tank 0, of which 2 l were used
			row(300, false, "0|0|118|1|50", "0|0|35|0", "0|0|480|0"),
			// a drain of 20 l from tank 1 while standing, 1 l used
			row(400, false, "0|0|117|0", "0|0|15|2|20", "0|0|470|0"),
			row(500, false, "0|0|1|0", "0|0|1|0", "0|0|1|0")};

	@Test
	void sumsTheCountedTanksOverThePeriod() {
		// With both tanks on, the start is 80 + 40 = 120 at time 100 and the end is 117 + 15 = 132
		// at time 400. Moving use is 10 + 5 = 15, from the row at 100, the only moving one.
		BDeviceFuelSetting setting = new BDeviceFuelSetting(1);
		setting.tank0On = true;
		setting.tank1On = true;
		// {start level, drained, refuelled, used while moving, end level}; the row at 500 lies outside
		assertArrayEquals(new double[]{120, 20, 50, 15, 132}, BReport06.getFuelData(setting, ROWS, 100, 400));
		// a tank that is off is not counted
		setting.tank1On = false;
		// From 200 only tank 0 counts: 70 at the start and 117 at the end. The 50 l refuelling
		// counts, and moving use is 0 because no row from 200 on is moving.
		assertArrayEquals(new double[]{70, 0, 50, 0, 117}, BReport06.getFuelData(setting, ROWS, 200, 400));
		// with a formula only the formula values count
		setting.tankF = "0+1";
		// The formula column drops from 500 at 100 to 470 at 400. The 10 l used while moving
		// between 100 and 200 is the only use counted.
		assertArrayEquals(new double[]{500, 0, 0, 10, 470}, BReport06.getFuelData(setting, ROWS, 0, 400));
		// A period with no rows gives five zeros, not an exception.
		assertArrayEquals(new double[5], BReport06.getFuelData(setting, ROWS, 600, 700));
	}

}
