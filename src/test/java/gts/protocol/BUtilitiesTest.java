package gts.protocol;

import gts.broker.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class BUtilitiesTest {

	@Test
	void decodesReportTimesInTheGivenZoneAndNullOtherwise() {
		BUtilities utc = BUtilities.getInstance(TimeZone.getTimeZone("UTC"));
		BUtilities kyiv = BUtilities.getInstance(TimeZone.getTimeZone("Europe/Kyiv"));
		// a report task keeps its period as "yyyy-MM-dd HH:mm:ss"
		assertEquals(1704110400000L, utc.decodeDate("2024-01-01 12:00:00").getTime());
		assertEquals(1704110400000L - 2 * 3600000L, kyiv.decodeDate("2024-01-01 12:00:00").getTime());
		// a daily task keeps only the clock time, which is no date
		assertNull(utc.decodeDate("08:30:00"));
		assertNull(utc.decodeDate("2024-13-01 00:00:00"));
		assertNull(utc.decodeDate(null));
	}

}
