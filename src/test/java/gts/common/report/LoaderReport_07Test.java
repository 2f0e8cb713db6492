package gts.common.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import gts.broker.reports.BReport07_00;
import gts.broker.reports.BReport07_31;
import gts.broker.reports.BReport07_62;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Report 07 comes back as one mixed array; the loader splits it into the 21 lists of the report
 * screen, the list of kind k and view v at k*3+v.
 */
class LoaderReport_07Test {

	@Test
	void rowsGoToTheListOfTheirKindAndView() {
		BReport07_00 first = new BReport07_00();
		BReport07_31 fourthKindSecondView = new BReport07_31();
		BReport07_62 last = new BReport07_62();

		// The rows are passed in reverse with a null among them. Placement goes by row type, not
		// array position, and the null adds no row, leaving 3 rows in all.
		List lists = new LoaderReport_07().initializeData(new Object[] {last, null, fourthKindSecondView, first});

		assertEquals(21, lists.size());
		assertSame(first, ((List) lists.get(0)).get(0));
		assertSame(fourthKindSecondView, ((List) lists.get(3 * 3 + 1)).get(0));
		// Kind 6 and view 2 give index 20, the last of the 21 lists.
		assertSame(last, ((List) lists.get(6 * 3 + 2)).get(0));
		int rows = 0;
		for (Object list : lists) {
			rows += ((List) list).size();
		}
		assertEquals(3, rows);
	}
}
