package gts.common;

import gts.client.swing.GComponent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers shared by the whole client: the server's date encoding, duration and date text,
 * "::" and "," lists, HTML text, geometry, the text form of settings values and the password
 * encoding.
 */
public class CommonUtils {

	/**
	 * 2000-01-01 00:00:00 in the default time zone, in milliseconds. The server sends times as int
	 * seconds counted from this moment; seconds-of-day are shown by adding them to it, so 3600
	 * reads 01:00 on a time-only format.
	 */
	public static final long mc20000101000000 = new GregorianCalendar(2000, Calendar.JANUARY, 1).getTimeInMillis();

	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static final String DEFAULT_DURATION_FORMAT = "DHMS";

	private CommonUtils() {
	}

	// ---------------------------------------------------------------------------------------------
	// Dates

	/** Server seconds to a Date (1 is 2000-01-01 00:00:01 local time); 0, the "no date" value, gives null. */
	public static Date decodeDate(int seconds) {
		// The 1000L keeps the product in long; int seconds times 1000 would overflow past about 24
		// days.
		return seconds != 0 ? new Date(mc20000101000000 + seconds * 1000L) : null;
	}

	/** A Date to server seconds (milliseconds are dropped); null gives 0, the "no date" value. */
	public static int encodeDate(Date date) {
		if (date == null) {
			return 0;
		}
		// floorDiv rounds down for times before 2000, so 999 ms before the base gives -1, not 0.
		// The base moment itself gives 0 and so decodes back to null.
		return (int) Math.floorDiv(date.getTime() - mc20000101000000, 1000L);
	}

	/** Date and time as "yyyy-MM-dd HH:mm:ss"; null gives "". */
	public static String formatDate(Date date) {
		return formatDate(date, DATE_TIME_PATTERN);
	}

	public static String formatDate(Date date, String pattern) {
		// SimpleDateFormat keeps state while formatting, so a new one is made per call rather than
		// shared.
		return formatDate(date, new SimpleDateFormat(pattern));
	}

	public static String formatDate(Date date, DateFormat format) {
		return date != null ? format.format(date) : "";
	}

	// ---------------------------------------------------------------------------------------------
	// Numbers and durations

	public static double roundTo(double value) {
		return roundTo(value, 0);
	}

	/** Rounds half away from zero to scale decimal places, e.g. roundTo(2.345, 2) is 2.35. */
	public static double roundTo(double value, int scale) {
		// BigDecimal.valueOf throws NumberFormatException for NaN and infinities, so those are
		// passed back unchanged.
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		// BigDecimal.valueOf goes through the double's shortest decimal text, so 2.345 is seen as
		// 2.345 and rounds to 2.35. new BigDecimal(2.345) would hold the binary value just below
		// it and give 2.34.
		return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	public static String formatDuration(long seconds) {
		return formatDuration(seconds, DEFAULT_DURATION_FORMAT, false);
	}

	public static String formatDuration(long seconds, String format) {
		return formatDuration(seconds, format, false);
	}

	/**
	 * Seconds as text in one of the report time formats (UIManager.getReportFormatTime):
	 * "DHMS" days and a clock, 93784 gives "1 d 02:03:04" (d is the DaysShort string);
	 * "hms" and "HMS" total hours, "26:03:04"; "hdd" decimal hours, "26.05"; "mdd" decimal
	 * minutes, "1563.07"; "DH" days and whole hours with their short names, "1 d 2 h".
	 * An unknown or null code is taken as "DHMS". A negative value gets a leading "-".
	 * Zero gives "" unless showZero is set, so empty cells stay empty.
	 */
	public static String formatDuration(long seconds, String format, boolean showZero) {
		// With showZero set, 0 goes through the chosen format, so the default gives "00:00:00".
		if (seconds == 0 && !showZero) {
			return "";
		}
		String sign = seconds < 0 ? "-" : "";
		long value = Math.abs(seconds);
		String code = format != null ? format : DEFAULT_DURATION_FORMAT;

		switch (code) {
			case "hms":
			case "HMS":
				return sign + formatClock(value);
			case "hdd":
				// Locale.ROOT keeps '.' as the decimal mark in every locale. 93784 s is 26.0511 h,
				// so the result is "26.05".
				return sign + String.format(Locale.ROOT, "%.2f", value / 3600.0d);
			case "mdd":
				return sign + String.format(Locale.ROOT, "%.2f", value / 60.0d);
			case "DH": {
				long days = value / 86400;
				// 93784 % 86400 is 7384 s, which is 2 whole hours; minutes and seconds are
				// dropped. Under a day only hours show, so 3600 gives "1 h".
				long hours = value % 86400 / 3600;
				String hoursText = hours + " " + unitName("HoursShort", "h");
				return sign + (days > 0 ? days + " " + unitName("DaysShort", "d") + " " + hoursText : hoursText);
			}
			default: {
				long days = value / 86400;
				// Unknown codes are also handled here. The day part appears only from 86400 s on.
				return sign + (days > 0 ? days + " " + unitName("DaysShort", "d") + " " : "") + formatClock(value % 86400);
			}
		}
	}

	private static String formatClock(long seconds) {
		// Hours are not wrapped at 24, so the "hms" form shows 26 for 93784 s.
		return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}

	/** The widget library's short unit name in the current language, or the fallback. */
	private static String unitName(String key, String fallback) {
		try {
			String name = GComponent.GetResourceString(key);
			if (name != null && !name.isEmpty()) {
				return name;
			}
		} catch (RuntimeException e) {
			// no widget bundle loaded
		}
		return fallback;
	}

	/** Bytes as text with a binary unit, e.g. 1536 gives "1.50 KB". */
	public static String formatSize(long bytes) {
		String[] units = {"B", "KB", "MB", "GB", "TB"};
		double value = bytes;
		int unit = 0;
		// abs lets negative sizes scale too, and values stop at TB however large. Below 1024 the
		// count is printed whole, so 512 gives "512 B".
		while (Math.abs(value) >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return unit == 0 ? bytes + " " + units[0] : String.format(Locale.ROOT, "%.2f %s", value, units[unit]);
	}

	// ---------------------------------------------------------------------------------------------
	// Lists and arrays

	public static int[] getIntegerArray(List<? extends Number> list) {
		if (list == null) {
			return null;
		}
		int[] result = new int[list.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = list.get(i).intValue();
		}
		return result;
	}

	public static double[] getDoubleArray(List<? extends Number> list) {
		if (list == null) {
			return null;
		}
		double[] result = new double[list.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = list.get(i).doubleValue();
		}
		return result;
	}

	/** A list of int[] rows to an int[][]. */
	public static int[][] getIntegerArrays(List<int[]> list) {
		if (list == null) {
			return null;
		}
		// The rows are the list's own arrays, not copies.
		return list.toArray(new int[list.size()][]);
	}

	/** A modifiable list holding the array's items; null gives an empty list. */
	public static <T> List<T> getList(T[] array) {
		// Arrays.asList is fixed-size and backed by the array, so it is copied into an ArrayList
		// to allow adding and removing.
		return array != null ? new ArrayList<T>(Arrays.asList(array)) : new ArrayList<T>();
	}

	/** The arrays joined end to end, in order; null arrays are skipped. */
	public static Object[] unionArrays(Object[][] arrays) {
		List<Object> result = new ArrayList<Object>();
		if (arrays != null) {
			for (Object[] array : arrays) {
				if (array != null) {
					result.addAll(Arrays.asList(array));
				}
			}
		}
		return result.toArray();
	}

	/** keys[i] mapped to values[i], in order, for as many pairs as both arrays have. */
	public static <K, V> Map<K, V> createMap(K[] keys, V[] values) {
		Map<K, V> result = new LinkedHashMap<K, V>();
		if (keys != null && values != null) {
			// Extra items of the longer array are ignored. A repeated key keeps its first position
			// and takes the later value.
			for (int i = 0; i < keys.length && i < values.length; i++) {
				result.put(keys[i], values[i]);
			}
		}
		return result;
	}

	public static String join(int[] values, String delimiter) {
		if (values == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			sb.append(i > 0 ? delimiter : "").append(values[i]);
		}
		return sb.toString();
	}

	public static String join(double[] values, String delimiter) {
		if (values == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			// Double.toString gives forms like "1.0" or "1.5E10"; Double.parseDouble reads both
			// back exactly, which toRectangle2D relies on.
			sb.append(i > 0 ? delimiter : "").append(values[i]);
		}
		return sb.toString();
	}

	/** Booleans as "1"/"0", the form the settings use for single booleans. */
	public static String join(boolean[] values, String delimiter) {
		if (values == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			sb.append(i > 0 ? delimiter : "").append(values[i] ? "1" : "0");
		}
		return sb.toString();
	}

	/**
	 * "120,80,0" to {120, 80, 0} (saved column widths and orders); items are trimmed. A null or
	 * blank text, or any item that is not a whole number, gives null: no usable saved layout.
	 */
	public static int[] parseIntArray(String text, String delimiter) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		// split takes a regex, so the delimiter is quoted; "." or "|" would otherwise act as
		// patterns. split drops trailing empty items, so "1,2," gives {1, 2}, while an empty item
		// elsewhere fails to parse and gives null.
		String[] parts = text.split(java.util.regex.Pattern.quote(delimiter));
		int[] result = new int[parts.length];
		try {
			for (int i = 0; i < parts.length; i++) {
				result[i] = Integer.parseInt(parts[i].trim());
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return result;
	}

	/** "1,0,true" to {true, false, true}; "1" and "true" are true. Null or blank text gives null. */
	public static boolean[] parseBooleans(String text, String delimiter) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		String[] parts = text.split(java.util.regex.Pattern.quote(delimiter));
		boolean[] result = new boolean[parts.length];
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i].trim();
			// Any other item, typos included, is false rather than an error.
			result[i] = part.equals("1") || part.equalsIgnoreCase("true");
		}
		return result;
	}

	/**
	 * "0::1::5" to {0, 1, 5}, the keys of a combo whose names come from a paired "::" string. An
	 * item that is not a whole number becomes a null key so the pairs stay aligned; null or blank
	 * text gives an empty array.
	 */
	public static Integer[] splitKeys(String text, String delimiter) {
		if (text == null || text.trim().isEmpty()) {
			return new Integer[0];
		}
		// split drops trailing empty items, so "0::1::" gives two keys, not three.
		String[] parts = text.split(java.util.regex.Pattern.quote(delimiter));
		Integer[] result = new Integer[parts.length];
		for (int i = 0; i < parts.length; i++) {
			try {
				result[i] = Integer.valueOf(parts[i].trim());
			} catch (NumberFormatException e) {
				result[i] = null;
			}
		}
		return result;
	}

	/** As splitKeys, for combos keyed by Float values, e.g. "0::1::2.5". */
	public static Float[] parseFloats(String text, String delimiter) {
		if (text == null || text.trim().isEmpty()) {
			return new Float[0];
		}
		String[] parts = text.split(java.util.regex.Pattern.quote(delimiter));
		Float[] result = new Float[parts.length];
		for (int i = 0; i < parts.length; i++) {
			try {
				result[i] = Float.valueOf(parts[i].trim());
			} catch (NumberFormatException e) {
				result[i] = null;
			}
		}
		return result;
	}

	// ---------------------------------------------------------------------------------------------
	// Text

	/**
	 * Readies the items of a "::"-split header or tooltip string for the table header, which shows
	 * them as HTML: each item is trimmed and its line breaks become "<br>". Null items stay null.
	 */
	public static String[] normalizeStrings(String[] items) {
		if (items == null) {
			return null;
		}
		String[] result = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			// Trimming comes first so leading or trailing breaks vanish instead of becoming
			// "<br>". "\r\n" is tried first so it becomes one "<br>", not two.
			result[i] = items[i] != null ? items[i].trim().replaceAll("\r\n|\r|\n", "<br>") : null;
		}
		return result;
	}

	/** Text for searching: null gives "", runs of white space become one space, ends trimmed. */
	public static String normalize(String text) {
		// \s also matches tabs and line breaks, so multi-line text becomes one line.
		return text != null ? text.trim().replaceAll("\\s+", " ") : "";
	}

	/**
	 * Plain text for use inside "<html>…</html>": &amp;, &lt;, &gt; and &quot; are escaped and line
	 * breaks become "<br>". Null gives "".
	 */
	public static String escapeHtml(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&':
					sb.append("&amp;");
					break;
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				case '\r':
					// A "\r\n" pair is one break because the '\n' is skipped. A lone '\r' is a
					// break too.
					if (i + 1 < text.length() && text.charAt(i + 1) == '\n') {
						i++;
					}
					sb.append("<br>");
					break;
				case '\n':
					sb.append("<br>");
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}

	/** True when escapeHtml would change the text, i.e. it cannot be shown as it is inside HTML. */
	public static boolean needsHtml(String text) {
		// A line break alone also makes this true.
		return text != null && !escapeHtml(text).equals(text);
	}

	/** The text without its HTML tags; entities are left as they are. */
	public static String removeHtmlTags(String text) {
		// A '<' without a closing '>' is kept.
		return text != null ? text.replaceAll("<[^>]*>", "") : null;
	}

	/** A field for the ';'-separated export: quoted, with quotes doubled, when it needs it. */
	public static String escapeCsv(String text) {
		if (text == null) {
			return "";
		}
		// Only the separator, quotes and line breaks need quoting; any other text is written as it
		// is.
		if (text.indexOf(';') >= 0 || text.indexOf('"') >= 0 || text.indexOf('\n') >= 0 || text.indexOf('\r') >= 0) {
			return "\"" + text.replace("\"", "\"\"") + "\"";
		}
		return text;
	}

	public static String fromChars(char[] chars) {
		return chars != null ? new String(chars) : "";
	}

	// ---------------------------------------------------------------------------------------------
	// Encoding

	/** Bytes to Base64 characters (the saved accounts list in the "Users" setting). */
	public static char[] encode(byte[] data) {
		return data != null ? Base64.getEncoder().encodeToString(data).toCharArray() : null;
	}

	/** The reverse of encode(byte[]); null or text that is not Base64 gives null. */
	public static byte[] decode(char[] text) {
		if (text == null) {
			return null;
		}
		try {
			return Base64.getDecoder().decode(new String(text));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** A saved password in its hidden form, the encoded UTF-8 bytes (SavedAccounts, LoginPanel). */
	public static String encodePassword(String password) {
		// password must not be null, or getBytes throws NullPointerException.
		return new String(encode(password.getBytes(StandardCharsets.UTF_8)));
	}

	/** The reverse of encodePassword; throws IllegalArgumentException for any other text. */
	public static String decodePassword(String text) {
		byte[] data = decode(text.toCharArray());
		if (data == null) {
			throw new IllegalArgumentException("not an encoded password");
		}
		return new String(data, StandardCharsets.UTF_8);
	}

	/** A password as passed in --password when the program restarts itself: ";…;", the hidden form between semicolons. */
	public static String encode(String password) {
		return ";" + encodePassword(password) + ";";
	}

	/** The reverse of encode(String); throws IllegalArgumentException for any other text. */
	public static String decode(String text) {
		// The length check comes before charAt. ";;" passes and gives the empty password.
		if (text == null || text.length() < 2 || text.charAt(0) != ';' || text.charAt(text.length() - 1) != ';') {
			throw new IllegalArgumentException("not an encoded password");
		}
		return decodePassword(text.substring(1, text.length() - 1));
	}

	/**
	 * Reads the whole stream and names its charset: a byte order mark decides (UTF-8 or UTF-16);
	 * otherwise UTF-8 when the bytes are valid UTF-8, else windows-1251 when valid there, else null.
	 */
	public static Charset identifyCharset(InputStream in) throws IOException {
		// The stream is read to its end but not closed; the caller keeps it.
		byte[] data = in.readAllBytes();
		// Byte order marks are checked before validity: EF BB BF for UTF-8, FE FF or FF FE for
		// UTF-16, whose decoder picks the byte order from that mark.
		if (data.length >= 3 && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF) {
			return StandardCharsets.UTF_8;
		}
		if (data.length >= 2 && (((data[0] & 0xFF) == 0xFE && (data[1] & 0xFF) == 0xFF) || ((data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE))) {
			return StandardCharsets.UTF_16;
		}
		// UTF-8 is tried before windows-1251 because windows-1251 maps nearly every byte value and
		// would accept UTF-8 text as well. Empty input and plain ASCII give UTF-8.
		if (decodes(data, StandardCharsets.UTF_8)) {
			return StandardCharsets.UTF_8;
		}
		Charset cyrillic = Charset.forName("windows-1251");
		return decodes(data, cyrillic) ? cyrillic : null;
	}

	private static boolean decodes(byte[] data, Charset charset) {
		try {
			// REPORT makes bad input throw instead of being replaced, which is what turns decoding
			// into a validity test.
			charset.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(data));
			return true;
		} catch (CharacterCodingException e) {
			return false;
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Geometry (screen or map coordinates)

	public static double distance(double x1, double y1, double x2, double y2) {
		return Math.hypot(x2 - x1, y2 - y1);
	}

	/** Direction from the first point to the second on screen, in degrees clockwise from up: 0..360. */
	public static double getHeading(double x1, double y1, double x2, double y2) {
		// The arguments are swapped and y is negated so the angle runs clockwise from up with
		// screen y growing downwards. Right gives 90, down 180, and left 270 (atan2's -90 plus
		// 360).
		double heading = Math.toDegrees(Math.atan2(x2 - x1, y1 - y2));
		return heading < 0 ? heading + 360 : heading;
	}

	/**
	 * Screen quadrant of the second point around the first: 0 up-right, 1 up-left, 2 down-left,
	 * 3 down-right (screen y grows downwards).
	 */
	public static int getQuadrant(double x1, double y1, double x2, double y2) {
		// Points on an axis count as right or up, so the same point gives 0.
		boolean right = x2 >= x1;
		boolean up = y2 <= y1;
		if (up) {
			return right ? 0 : 1;
		}
		return right ? 3 : 2;
	}

	/** Crossing point of segments (x1,y1)-(x2,y2) and (x3,y3)-(x4,y4), or null if they do not cross. */
	public static Point intersection(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
		// Products are taken in long so large coordinates do not overflow int. d is 0 for parallel
		// segments, collinear ones included, so overlapping collinear segments also give null.
		long d = (long) (x2 - x1) * (y4 - y3) - (long) (y2 - y1) * (x4 - x3);
		if (d == 0) {
			return null;
		}
		// t is the position along the first segment and u the position along the second; both
		// within 0..1 means the crossing lies on both, endpoints included. For (0,0)-(10,10) and
		// (0,10)-(10,0), d is -200 and t is 0.5, giving (5,5).
		double t = ((long) (x3 - x1) * (y4 - y3) - (long) (y3 - y1) * (x4 - x3)) / (double) d;
		double u = ((long) (x3 - x1) * (y2 - y1) - (long) (y3 - y1) * (x2 - x1)) / (double) d;
		if (t < 0 || t > 1 || u < 0 || u > 1) {
			return null;
		}
		return new Point((int) Math.round(x1 + t * (x2 - x1)), (int) Math.round(y1 + t * (y2 - y1)));
	}

	/**
	 * Whether box a (minX, maxX, minY, maxY) and box b overlap with some area; boxes that only touch
	 * do not.
	 */
	public static boolean intersects(double aMinX, double aMaxX, double aMinY, double aMaxY,
			double bMinX, double bMaxX, double bMinY, double bMaxY) {
		// The comparisons are strict, so boxes sharing only an edge do not overlap.
		return aMinX < bMaxX && bMinX < aMaxX && aMinY < bMaxY && bMinY < aMaxY;
	}

	public static boolean intersects(Rectangle2D a, Rectangle2D b) {
		return intersects(a.getMinX(), a.getMaxX(), a.getMinY(), a.getMaxY(), b.getMinX(), b.getMaxX(), b.getMinY(), b.getMaxY());
	}

	/** Whether box a (minX, maxX, minY, maxY) holds all of box b, edges included. */
	public static boolean containsRect(double aMinX, double aMaxX, double aMinY, double aMaxY,
			double bMinX, double bMaxX, double bMinY, double bMaxY) {
		// The comparisons are non-strict, so a box contains itself.
		return aMinX <= bMinX && bMaxX <= aMaxX && aMinY <= bMinY && bMaxY <= aMaxY;
	}

	public static boolean containsRect(Rectangle2D a, Rectangle2D b) {
		return containsRect(a.getMinX(), a.getMaxX(), a.getMinY(), a.getMaxY(), b.getMinX(), b.getMaxX(), b.getMinY(), b.getMaxY());
	}

	// ---------------------------------------------------------------------------------------------
	// Text form of settings values (the typed caches of UIProperties). Null gives null both ways,
	// and so does text that does not parse.

	/** "RRGGBB" when rgbOnly (for HTML/CSS), else "AARRGGBB". */
	public static String colorToHex(Color color, boolean rgbOnly) {
		// %08X prints the negative ARGB int as its unsigned bits, so opaque black is "FF000000".
		// The mask drops alpha, giving "000000".
		return rgbOnly ? String.format(Locale.ROOT, "%06X", color.getRGB() & 0xFFFFFF) : String.format(Locale.ROOT, "%08X", color.getRGB());
	}

	public static String colorToString(Color color) {
		return color != null ? colorToHex(color, false) : null;
	}

	/** "AARRGGBB" or "RRGGBB" (opaque), with or without a leading '#'. */
	public static Color toColor(String text) {
		if (text == null) {
			return null;
		}
		String hex = text.trim().startsWith("#") ? text.trim().substring(1) : text.trim();
		try {
			if (hex.length() == 6) {
				// Color(int) ignores the top byte and makes the color opaque. Lengths other than 6
				// and 8 give null.
				return new Color(Integer.parseInt(hex, 16));
			}
			if (hex.length() == 8) {
				// Eight hex digits with alpha FF exceed Integer.MAX_VALUE, which Integer.parseInt
				// rejects. Long.parseLong reads them and the cast keeps the low 32 bits as ARGB,
				// so "FF000000" is opaque black.
				return new Color((int) Long.parseLong(hex, 16), true);
			}
		} catch (NumberFormatException e) {
		}
		return null;
	}

	/** "name,style,size". */
	public static String fontToString(Font font) {
		return font != null ? font.getName() + "," + font.getStyle() + "," + font.getSize() : null;
	}

	public static Font toFont(String text) {
		if (text == null) {
			return null;
		}
		// The name is cut at the second comma from the end, so a name holding commas survives.
		// "Dialog,1,12" gives Dialog, bold, size 12. No second comma, or an empty name, gives
		// null.
		int sizeAt = text.lastIndexOf(',');
		int styleAt = sizeAt > 0 ? text.lastIndexOf(',', sizeAt - 1) : -1;
		if (styleAt <= 0) {
			return null;
		}
		try {
			return new Font(text.substring(0, styleAt), Integer.parseInt(text.substring(styleAt + 1, sizeAt).trim()),
					Integer.parseInt(text.substring(sizeAt + 1).trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** "x,y". */
	public static String pointToString(Point point) {
		return point != null ? point.x + "," + point.y : null;
	}

	public static Point toPoint(String text) {
		int[] v = parseIntArray(text, ",");
		// Exactly two numbers are needed, so "1,2,3" gives null.
		return v != null && v.length == 2 ? new Point(v[0], v[1]) : null;
	}

	/** "width,height". */
	public static String dimensionToString(Dimension dimension) {
		return dimension != null ? dimension.width + "," + dimension.height : null;
	}

	public static Dimension toDimension(String text) {
		int[] v = parseIntArray(text, ",");
		return v != null && v.length == 2 ? new Dimension(v[0], v[1]) : null;
	}

	/** "x,y,width,height". */
	public static String rectangleToString(Rectangle rectangle) {
		return rectangle != null ? rectangle.x + "," + rectangle.y + "," + rectangle.width + "," + rectangle.height : null;
	}

	public static Rectangle toRectangle(String text) {
		int[] v = parseIntArray(text, ",");
		return v != null && v.length == 4 ? new Rectangle(v[0], v[1], v[2], v[3]) : null;
	}

	/** "x,y,width,height" with double values. */
	public static String rectangle2DToString(Rectangle2D.Double rectangle) {
		return rectangle != null ? join(new double[] {rectangle.x, rectangle.y, rectangle.width, rectangle.height}, ",") : null;
	}

	public static Rectangle2D.Double toRectangle2D(String text) {
		if (text == null) {
			return null;
		}
		String[] parts = text.split(",");
		if (parts.length != 4) {
			return null;
		}
		try {
			return new Rectangle2D.Double(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
					Double.parseDouble(parts[2].trim()), Double.parseDouble(parts[3].trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** "a,b,c", the form parseIntArray(text, ",") reads back (saved column widths). */
	public static String intArrayToString(int[] values) {
		return join(values, ",");
	}

	public static int[] toIntArray(String text) {
		return parseIntArray(text, ",");
	}

	/** "1,0,1", the form parseBooleans(text, ",") reads back. */
	public static String booleanArrayToString(boolean[] values) {
		return join(values, ",");
	}

	public static boolean[] toBooleanArray(String text) {
		return parseBooleans(text, ",");
	}
}
