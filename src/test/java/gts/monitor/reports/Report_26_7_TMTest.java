package gts.monitor.reports;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import gts.broker.reports.BReport26_7;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Report 26.7 groups the fuel terminal rows by day: each day starts with its date, and a day with
 * more than one terminal ends with the column totals of its rows.
 */
class Report_26_7_TMTest {

	@BeforeAll
	static void loadStrings() {
		System.setProperty("java.awt.headless", "true");
		UIManager.InitializeResources();
	}

	@Test
	void daysGetHeadersAndTotalsOnlyForSeveralTerminals() {
		BReport26_7 second = new BReport26_7(2, new double[] {3, 4}, 200);
		BReport26_7 first = new BReport26_7(1, new double[] {1, 2}, 100);
		BReport26_7 other = new BReport26_7(3, new double[] {1, 5}, 100);
		Report_26_7_TM model = new Report_26_7_TM(new String[] {"N", "A", "B", "C", "F1", "F2"});

		// The input is out of date order: day 200 first, then the two terminals of day 100.
		List rows = model.order(new ArrayList(Arrays.asList(second, first, other)));

		// Day 100 gives a header, two rows and a totals row; day 200 gives only a header and its
		// one row, with no totals.
		assertEquals(6, rows.size());
		assertEquals(Integer.valueOf(100), rows.get(0));
		assertSame(first, rows.get(1));
		assertSame(other, rows.get(2));
		// The totals add day 100's rows column by column, {1+1, 2+5} = {2, 7}, and are held as a
		// double[] row.
		assertArrayEquals(new double[] {2, 7}, (double[]) rows.get(3), 0.0);
		assertEquals(Integer.valueOf(200), rows.get(4));
		assertSame(second, rows.get(5));
	}
}
