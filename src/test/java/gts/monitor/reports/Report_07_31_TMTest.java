package gts.monitor.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import gts.broker.reports.BReport07_31;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Report 07.31 sorts its rows by date and puts each date as a header row before its rows; the
 * row numbers restart after each header.
 */
class Report_07_31_TMTest {

	@BeforeAll
	static void loadStrings() {
		System.setProperty("java.awt.headless", "true");
		UIManager.InitializeResources();
		// The model reads string 288 when it is built; if the loaded resources lack it, the test
		// puts one in for it to read.
		if (UIManager.getStrings().get(288) == null) {
			UIManager.getStrings().put(288, "N::A::B");
		}
	}

	@Test
	void rowsAreGroupedUnderTheirDate() {
		BReport07_31 late = row(200);
		BReport07_31 early = row(100);
		BReport07_31 earlyToo = row(100);
		Report_07_31_TM model = new Report_07_31_TM();

		// The input is out of date order on purpose: 200 first, then two records of 100.
		List rows = model.order(new ArrayList(Arrays.asList(late, early, earlyToo)));

		// Two date headers plus three records make five rows: 100, early, earlyToo, 200, late.
		assertEquals(5, rows.size());
		assertEquals(Integer.valueOf(100), rows.get(0));
		assertEquals(Integer.valueOf(200), rows.get(3));
		assertSame(late, rows.get(4));
		// Header rows carry no number (null), and counting restarts at 1 under each date.
		assertEquals(Arrays.asList(null, 1, 2, null, 1), model.rowNumbers);
	}

	@Test
	void recordOfARouteTheClientDoesNotKnowShowsEmptyCells() {
		// the model's own adapter knows no route, so every value of the record is null
		Report_07_31_TM model = new Report_07_31_TM();
		model.fireTableDataChanged(new ArrayList(Arrays.asList(row(100))));

		// Row 0 is the date header, so the record is row 1; its null values show as empty strings.
		assertEquals("", model.getValueAt(1, 3));
		assertEquals("", model.getValueAt(1, 9));
	}

	private static BReport07_31 row(int date) {
		BReport07_31 row = new BReport07_31();
		row.date = date;
		return row;
	}
}
