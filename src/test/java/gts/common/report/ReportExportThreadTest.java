/*
 * Runs ReportExportThread.run on the test thread with a two-column anonymous GTableModel of
 * Object[] rows. The listener's calls are recorded in events, and the written file is read back as
 * UTF-8. The tests check escaping in RTF, Excel XML and HTML output, file naming and placement in
 * user.dir, the missing file after a failed write, and headOf's handling of label/value pairs. Any
 * written file is deleted after each test.
 */
package gts.common.report;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.ValueListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The export of a report table to RTF, Excel XML and HTML: cell text is escaped for each format,
 * and a failed write leaves no file and still ends the export for the listener.
 */
class ReportExportThreadTest {

	/**
	 * JUnit's default per-method lifecycle gives each test a new instance, so every test starts
	 * with an empty list.
	 */
	private final List<Object> events = new ArrayList<Object>();
	private final ValueListener listener = new ValueListener() {
		public void onValueAdded(Object value) {
			events.add("added");
		}

		public void onValueRemoved(Object value) {
			events.add("removed");
		}
	};
	/**
	 * Set by export so deleteFile can remove the file even when a later assertion fails.
	 */
	private File written;

	@BeforeAll
	static void loadStrings() {
		System.setProperty("java.awt.headless", "true");
		UIManager.InitializeResources();
	}

	@AfterEach
	void deleteFile() {
		if (written != null) {
			written.delete();
		}
	}

	/**
	 * The header "Name <1>" holds angle brackets so escaping of header cells can be checked.
	 * getValueAt reads rows through getFilteredDataList, the list the export walks by index.
	 */
	private static GTableModel model(Object[]... rows) {
		return new GTableModel(new String[] {"Name <1>", "Value"}, new ArrayList<Object>(Arrays.asList((Object[]) rows))) {
			@Override
			public Object getValue(Object data, int column) {
				return ((Object[]) data)[column];
			}

			@Override
			public Object getValueAt(int row, int column) {
				return getValue(getFilteredDataList().get(row), column);
			}
		};
	}

	private String export(byte format, GTableModel model, Map params) throws Exception {
		ReportExportThread thread = new ReportExportThread(format, -1, null, null, null, params, model, listener);
		// run is called directly instead of start, so the file and the events are complete when it
		// returns.
		thread.run();
		written = thread.getWrittenFile();
		assertNotNull(written);
		// Exactly one onValueAdded followed by one onValueRemoved.
		assertEquals(Arrays.asList("added", "removed"), events);
		return new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	void htmlEscapesTextAndEmbedsCharts() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		// The chart image is passed as base64 under a placeholder key. The matching _height key
		// must not end up as an image.
		params.put("%_Chart2D20%", "QUJD");
		params.put("%_Chart2D20_height%", "120.0");
		String html = export(ReportExportThread.FORMAT_HTML, model(new Object[] {"a & \"b\"", 5}), params);
		assertTrue(written.getName().endsWith(".html"));
		assertTrue(html.contains("<th>Name &lt;1&gt;</th>"));
		assertTrue(html.contains("<td>a &amp; &quot;b&quot;</td><td>5</td>"));
		assertTrue(html.contains("<img src=\"data:image/png;base64,QUJD\">"));
		assertTrue(!html.contains("120.0"), "the chart height is no image");
	}

	@Test
	void spreadsheetKeepsNumbersAsNumbers() throws Exception {
		// A Double cell is written with the Number type, and the string cell has its "<" escaped.
		String xml = export(ReportExportThread.FORMAT_EXCEL, model(new Object[] {"x<y", 12.5}), null);
		assertTrue(written.getName().endsWith(".xls"));
		assertTrue(xml.contains("<Data ss:Type=\"String\">x&lt;y</Data>"));
		assertTrue(xml.contains("<Data ss:Type=\"Number\">12.5</Data>"));
	}

	@Test
	void rtfEscapesControlAndNonAsciiCharacters() throws Exception {
		String rtf = export(ReportExportThread.FORMAT_WORD, model(new Object[] {"{a}\\b", "\u042f"}), null);
		assertTrue(written.getName().endsWith(".doc"));
		// in the working folder, named as the files the program deletes when it exits
		assertEquals(new File(System.getProperty("user.dir")), written.getParentFile());
		// The name ends with an underscore, at least six digits and then anything, before a .doc,
		// .xls or .html extension.
		assertTrue(written.getName().matches(".*_[0-9]{6,}+.*\\.(doc|xls|html)$"));
		assertTrue(rtf.contains("\\{a\\}\\\\b"));
		assertTrue(rtf.contains("\\u1071?"));
		assertTrue(rtf.endsWith("}\n"));
	}

	@Test
	void failedWriteGivesNoFile() {
		String dir = System.getProperty("user.dir");
		// user.dir points at a folder that does not exist, so the write fails. The finally block
		// restores it for the tests after this one.
		System.setProperty("user.dir", new File(dir, "no-such-folder-" + System.nanoTime()).getPath());
		try {
			ReportExportThread thread = new ReportExportThread(ReportExportThread.FORMAT_HTML, -1, null, null, null, null,
					model(new Object[] {"a", 1}), listener);
			thread.run();
			// A failed write leaves no file, yet the listener still gets both calls.
			assertNull(thread.getWrittenFile());
			assertEquals(Arrays.asList("added", "removed"), events);
		} finally {
			System.setProperty("user.dir", dir);
		}
	}

	@Test
	void headLeavesOutPairsWithoutValue() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("%tank_label%", "Tank");
		params.put("%tank_name%", "Left");
		params.put("%route_name%", "R1");
		List<String[]> tasks = Arrays.asList(
				new String[] {"%tank_label%", "%tank_name%"},
				new String[] {"%zone_label%", "%zones_profile_name%"},
				new String[] {"%route_label%", "%route_name%"});
		// The %zone_label% / %zones_profile_name% pair is dropped because its value key has no
		// entry. %route_label% has no entry either, but its value does, so that label comes out as
		// "".
		String[][] head = ReportExportThread.headOf(tasks, params);
		assertEquals(2, head.length);
		assertArrayEquals(new String[] {"Tank", "Left"}, head[0]);
		assertArrayEquals(new String[] {"", "R1"}, head[1]);
	}
}
