package gts.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class CommonUtilsTest {

	@Test
	void datesAreLocalSecondsSince2000() {
		// The epoch is local midnight, so a seconds-of-day value reads as a clock time.
		assertEquals(new GregorianCalendar(2000, Calendar.JANUARY, 1, 0, 0, 1).getTime(), CommonUtils.decodeDate(1));
		// 3600 s after local midnight is 01:00 on any day without a clock change.
		assertEquals("01:00", new SimpleDateFormat("HH:mm").format(CommonUtils.decodeDate(3600)));
		// 0 is the "no date" value both ways: callers take null as no date
		assertEquals(0, CommonUtils.encodeDate(null));
		assertNull(CommonUtils.decodeDate(0));
		assertEquals("", CommonUtils.formatDate(CommonUtils.decodeDate(0)));

		// Noon to noon across the March 2024 clock change: the encoded difference is the real
		// elapsed time (82800 s where the clocks moved), and both values decode to the same clocks.
		Date before = new GregorianCalendar(2024, Calendar.MARCH, 30, 12, 0, 0).getTime();
		Date after = new GregorianCalendar(2024, Calendar.MARCH, 31, 12, 0, 0).getTime();
		int encodedBefore = CommonUtils.encodeDate(before);
		int encodedAfter = CommonUtils.encodeDate(after);
		assertEquals((after.getTime() - before.getTime()) / 1000, encodedAfter - encodedBefore);
		assertEquals(before, CommonUtils.decodeDate(encodedBefore));
		assertEquals(after, CommonUtils.decodeDate(encodedAfter));
		assertEquals("2024-03-31 12:00:00", CommonUtils.formatDate(CommonUtils.decodeDate(encodedAfter)));

		// Milliseconds are dropped.
		assertEquals(encodedAfter, CommonUtils.encodeDate(new Date(after.getTime() + 999)));
	}

	@Test
	void durationsFollowTheReportTimeFormat() {
		// 26 h 3 min 4 s = 93784 s.
		int seconds = 26 * 3600 + 3 * 60 + 4;
		// The day word depends on the language, hence \S+.
		assertTrue(CommonUtils.formatDuration(seconds, "DHMS").matches("1 \\S+ 02:03:04"));
		assertEquals("02:03:04", CommonUtils.formatDuration(2 * 3600 + 3 * 60 + 4, "DHMS"));
		assertEquals("26:03:04", CommonUtils.formatDuration(seconds, "hms"));
		// 93784 / 3600 = 26.051, which gives "26.05".
		assertEquals("26.05", CommonUtils.formatDuration(seconds, "hdd"));
		// 93784 / 60 = 1563.067, which gives "1563.07".
		assertEquals("1563.07", CommonUtils.formatDuration(seconds, "mdd"));
		assertEquals(CommonUtils.formatDuration(seconds, "DHMS"), CommonUtils.formatDuration(seconds));
		// The sign comes before the whole value, not before each part.
		assertEquals("-00:01:30", CommonUtils.formatDuration(-90, "HMS"));
		assertTrue(CommonUtils.formatDuration(26 * 3600, "DH").matches("1 \\S+ 2 \\S+"));
		// Zero is an empty cell unless asked for.
		assertEquals("", CommonUtils.formatDuration(0, "HMS"));
		assertEquals("00:00:00", CommonUtils.formatDuration(0, "HMS", true));
	}

	@Test
	void doubleColonListsBecomeHeadersAndComboKeys() {
		// Entries are trimmed, a newline becomes "<br>", and null is passed through.
		assertArrayEquals(new String[] {"Name", "Start<br>time", null},
				CommonUtils.normalizeStrings(new String[] {" Name ", "Start\ntime", null}));
		assertArrayEquals(new Integer[] {0, 1, 5}, CommonUtils.splitKeys("0::1:: 5", "::"));
		// A bad key keeps its place so keys and names stay paired; a missing string gives no keys.
		assertArrayEquals(new Integer[] {1, null}, CommonUtils.splitKeys("1::x", "::"));
		assertArrayEquals(new Integer[0], CommonUtils.splitKeys("", "::"));
		assertArrayEquals(new Float[] {0f, 1.5f}, CommonUtils.parseFloats("0::1.5", "::"));
	}

	@Test
	void savedIntListsReadBackOrCountAsMissing() {
		// Spaces around the numbers are allowed.
		assertArrayEquals(new int[] {120, 80, 0}, CommonUtils.parseIntArray(" 120, 80 ,0", ","));
		assertArrayEquals(new int[] {120, 80, 0}, CommonUtils.toIntArray(CommonUtils.intArrayToString(new int[] {120, 80, 0})));
		// No saved value, or a damaged one, means "no saved layout".
		assertNull(CommonUtils.parseIntArray(null, ","));
		assertNull(CommonUtils.parseIntArray("", ","));
		// One empty element rejects the whole list, not just that element.
		assertNull(CommonUtils.parseIntArray("120,,80", ","));
		assertNull(CommonUtils.parseIntArray("120,wide", ","));
	}

	@Test
	void passwordsRoundTrip() {
		String encoded = CommonUtils.encode("пароль;1");
		// The ';' inside the password must survive the ';'-wrapped form.
		assertTrue(encoded.startsWith(";") && encoded.endsWith(";"));
		assertEquals("пароль;1", CommonUtils.decode(encoded));
		// Text without the wrapper throws here, while the char[] overload below returns null for
		// bad input.
		assertThrows(IllegalArgumentException.class, () -> CommonUtils.decode("plain"));
		assertEquals("пароль;1", CommonUtils.decodePassword(CommonUtils.encodePassword("пароль;1")));

		byte[] data = "saved accounts".getBytes(StandardCharsets.UTF_8);
		assertArrayEquals(data, CommonUtils.decode(CommonUtils.encode(data)));
		assertNull(CommonUtils.decode("not base64!".toCharArray()));
	}
}
