package gts.monitor.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gts.broker.reports.BReport22_09;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Report 22.09 lists the route-zone visits by executor, each date as a header row before its rows.
 */
class Report_22_09_TMTest {

	@BeforeAll
	static void loadStrings() {
		System.setProperty("java.awt.headless", "true");
		UIManager.InitializeResources();
	}

	@Test
	void rowOfAnExecutorTheClientDoesNotKnowShowsEmptyCells() {
		// the model's own adapter knows no catalog object, so every value of the row is null
		Report_22_09_TM model = new Report_22_09_TM();
		model.fireTableDataChanged(new ArrayList(Arrays.asList(new BReport22_09(7, 0, 4, 3, 2, 4, 3, 2, 100))));

		// Row 0 is the date header; column 0 of the record row holds its number within that date,
		// here 1.
		assertEquals(1, model.getValueAt(1, 0));
		// A null value comes out as an empty string, not as null.
		assertEquals("", model.getValueAt(1, 3));
		assertEquals("", model.getValueAt(1, 5));
	}
}
