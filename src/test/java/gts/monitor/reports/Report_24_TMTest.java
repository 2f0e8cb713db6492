package gts.monitor.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gts.broker.reports.BReport04;
import gts.common.UIManager;
import gts.common.agrocache.AgroOrder;
import gts.common.agrocache.AgroOrderItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Report 24 shows one row per work of an agro order: its stay in the field (report 04) and what
 * the implement worked there.
 */
class Report_24_TMTest {

	@BeforeAll
	static void loadStrings() {
		System.setProperty("java.awt.headless", "true");
		UIManager.InitializeResources();
	}

	@Test
	void workPerHourDividesByTheWholeMoveTime() {
		AgroOrder order = new AgroOrder();
		// The working width is read from the order the work belongs to, hence setAgroOrder below.
		order.widthWork = 6;
		AgroOrderItem work = new AgroOrderItem(1);
		work.setAgroOrder(order);
		BReport04 stay = new BReport04();
		// Area is width times s: 6 x 5000 = 30000 m2 = 3 ha; 5400 s is 1.5 h, so column 42 gives 3
		// / 1.5 = 2.
		stay.s = 5000;
		stay.moveTime = 5400;

		// 6 m over 5000 m is 3 ha, worked in an hour and a half
		assertEquals(2.0, (Double) new Report_24_TM().getValue(new Object[] {work, stay, null, null}, 42), 1e-9);
	}
}
