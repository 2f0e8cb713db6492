package gts.common.report;

import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.ValueListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes the current report (title, period, head lines and the table as shown) to a file in the
 * working folder, named with its time so that the program deletes it when it exits (see
 * MainGTS.exitApp): 1 - Word (.doc, in RTF), 2 - Excel (.xls, an XML spreadsheet), 4 - HTML. The listener gets
 * onValueAdded(this) when the export starts and onValueRemoved(this) when it ends; getWrittenFile
 * then holds the written file, or null when writing failed.
 */
public class ReportExportThread extends Thread
{
	public static final byte FORMAT_WORD = 1;
	public static final byte FORMAT_EXCEL = 2;
	public static final byte FORMAT_HTML = 4;

	private static final Logger LOG = Logger.getLogger(ReportExportThread.class.getName());

	private final byte format;
	private final int reportType;
	private final Date dateFrom;
	private final Date dateTo;
	private final String[][] head;
	private final Map params;
	private final GTableModel model;
	private final ValueListener listener;

	private File writtenFile;
	private File targetFile;

	/**
	 * Exports what the report offers: its id (which names it), period, head placeholders filled
	 * from its parameters and its table model.
	 */
	public ReportExportThread(byte format, ReportLoader report, ValueListener listener)
	{
		this(format, report.getId(), report.getDateFrom(), report.getDateTo(), headOf(report.getTasks(), report.getParams()),
				report.getParams(), report.getTableModel(), listener);
	}

	public ReportExportThread(byte format, int reportType, Date dateFrom, Date dateTo, String[][] head, Map params,
			GTableModel model, ValueListener listener)
	{
		this.format = format;
		this.reportType = reportType;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.head = head;
		this.params = params;
		this.model = model;
		this.listener = listener;
	}

	/** The written file, null until the export has succeeded. */
	public File getWrittenFile()
	{ return writtenFile; }

	/** The file the export writes to. */
	public File getTargetFile()
	{ return targetFile; }

	@Override
	public void run()
	{
		// onValueAdded is paired with the onValueRemoved in finally, so the listener hears both
		// even when writing fails.
		if (listener != null)
			listener.onValueAdded(this);
		try
		{
			// Any format other than 1 or 2 is written as HTML.
			String extension = format == FORMAT_WORD ? ".doc" : (format == FORMAT_EXCEL ? ".xls" : ".html");
			// Negative report ids are written as "_" plus the absolute value, so -3 gives
			// "Report__3_<time>" and 3 gives "Report_3_<time>". The time is kept to the
			// millisecond so that exports started in the same second get different names.
			targetFile = new File(System.getProperty("user.dir"), "Report_" + (reportType < 0 ? "_" + (-reportType) : String.valueOf(reportType))
					+ "_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + extension);
			try (Writer out = new OutputStreamWriter(new FileOutputStream(targetFile), StandardCharsets.UTF_8))
			{
				List<String> lines = headLines();
				if (format == FORMAT_WORD)
					writeRtf(out, lines);
				else if (format == FORMAT_EXCEL)
					writeSpreadsheet(out, lines);
				else
					writeHtml(out, lines);
			}
			// This is only reached once the writer has closed without an exception, so writtenFile
			// stays null after a failed export.
			writtenFile = targetFile;
		}
		catch (IOException | RuntimeException e)
		{
			LOG.log(Level.WARNING, "Report export failed", e);
		}
		finally
		{
			if (listener != null)
				listener.onValueRemoved(this);
		}
	}

	/**
	 * Turns the report's label/value placeholder pairs into text with its parameters; a pair whose
	 * value is unknown is left out and an unknown label stays empty.
	 */
	static String[][] headOf(List tasks, Map params)
	{
		if (tasks == null)
			return null;
		List<String[]> rows = new ArrayList<String[]>();
		for (Object task : tasks)
		{
			if (!(task instanceof String[]) || ((String[]) task).length < 2)
				continue;
			String[] pair = (String[]) task;
			// pair[1] is the parameter key of the value and pair[0] the key of its label.
			Object value = params != null ? params.get(pair[1]) : null;
			if (value == null)
				continue;
			// params is not null here, because a null map would have made value null and skipped
			// the pair.
			Object label = params.get(pair[0]);
			rows.add(new String[] {label != null ? label.toString() : "", value.toString()});
		}
		// Null or empty tasks give different results: null returns null, while empty tasks return
		// an empty array, which headLines treats as "head given".
		return rows.toArray(new String[rows.size()][]);
	}

	/** Title (report name), period and head lines, in this order. */
	List<String> headLines()
	{
		List<String> lines = new ArrayList<String>();
		String title = reportTitle();
		if (title != null)
			lines.add(title);
		if (dateFrom != null && dateTo != null)
			lines.add(UIManager.dateTimeFormatPair.formatRange(dateFrom, dateTo));
		// An empty head array counts as given, so neither head lines nor the parameter fallback
		// are written.
		if (head != null)
		{
			for (String[] pair : head)
				if (pair != null && pair.length > 1)
					lines.add(pair[0] == null || pair[0].isEmpty() ? pair[1] : pair[0] + ": " + pair[1]);
		}
		else if (params != null)
		{
			// Without head pairs the plain text values passed by the caller are written, by key.
			for (Iterator it = new TreeMap(params).entrySet().iterator(); it.hasNext();)
			{
				Map.Entry entry = (Map.Entry) it.next();
				if (entry.getValue() instanceof String && !isChart(entry.getKey()))
					lines.add((String) entry.getValue());
			}
		}
		return lines;
	}

	/** The name of the report from the "::" list of string 680, indexed by the report id. */
	private String reportTitle()
	{
		String names = UIManager.getStrings() != null ? UIManager.getStrings().get(680) : null;
		// Negative report ids never get a title.
		if (names == null || reportType < 0)
			return null;
		String[] list = names.split("::");
		// An id past the end of the list gives no title instead of an index error.
		return reportType < list.length ? list[reportType] : null;
	}

	private static boolean isChart(Object key)
	{ return key instanceof String && ((String) key).startsWith("%_Chart"); }

	private String cell(int row, int column)
	{
		Object value = model.getValueAt(row, column);
		return value == null ? "" : value.toString();
	}

	private void writeHtml(Writer out, List<String> lines) throws IOException
	{
		out.write("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>");
		// The HTML title is whatever the first line is; without a title it is the period.
		out.write(escapeXml(lines.isEmpty() ? "" : lines.get(0)));
		out.write("</title></head><body>\n");
		for (int i = 0; i < lines.size(); i++)
			out.write((i == 0 ? "<h3>" : "<p>") + escapeXml(lines.get(i)) + (i == 0 ? "</h3>\n" : "</p>\n"));
		if (params != null)
		{
			// Charts come as base64 PNG under %_ChartNN% with their height under %_ChartNN_height%.
			for (Iterator it = new TreeMap(params).entrySet().iterator(); it.hasNext();)
			{
				Map.Entry entry = (Map.Entry) it.next();
				String key = (String) entry.getKey();
				// Height entries are skipped. The value goes into the data URI unescaped.
				if (isChart(key) && !key.endsWith("_height%") && entry.getValue() != null)
					out.write("<p><img src=\"data:image/png;base64," + entry.getValue() + "\"></p>\n");
			}
		}
		if (model != null)
		{
			out.write("<table border=\"1\" cellspacing=\"0\" cellpadding=\"3\">\n<tr>");
			for (int c = 0; c < model.getColumnCount(); c++)
				out.write("<th>" + escapeXml(model.getColumnName(c)) + "</th>");
			out.write("</tr>\n");
			for (int r = 0; r < model.getRowCount(); r++)
			{
				out.write("<tr>");
				for (int c = 0; c < model.getColumnCount(); c++)
					out.write("<td>" + escapeXml(cell(r, c)) + "</td>");
				out.write("</tr>\n");
			}
			out.write("</table>\n");
		}
		out.write("</body></html>\n");
	}

	private void writeSpreadsheet(Writer out, List<String> lines) throws IOException
	{
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?mso-application progid=\"Excel.Sheet\"?>\n");
		out.write("<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\" xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">\n");
		out.write("<Styles><Style ss:ID=\"h\"><Font ss:Bold=\"1\"/></Style></Styles>\n");
		out.write("<Worksheet ss:Name=\"Report\"><Table>\n");
		for (String line : lines)
			out.write("<Row><Cell><Data ss:Type=\"String\">" + escapeXml(line) + "</Data></Cell></Row>\n");
		if (model != null)
		{
			out.write("<Row>");
			for (int c = 0; c < model.getColumnCount(); c++)
				out.write("<Cell ss:StyleID=\"h\"><Data ss:Type=\"String\">" + escapeXml(model.getColumnName(c)) + "</Data></Cell>");
			out.write("</Row>\n");
			for (int r = 0; r < model.getRowCount(); r++)
			{
				out.write("<Row>");
				for (int c = 0; c < model.getColumnCount(); c++)
				{
					Object value = model.getValueAt(r, c);
					// Numbers stay numbers so the sheet can sum them; everything else is text.
					if (value instanceof Number)
						out.write("<Cell><Data ss:Type=\"Number\">" + value + "</Data></Cell>");
					else
						out.write("<Cell><Data ss:Type=\"String\">" + escapeXml(value == null ? "" : value.toString()) + "</Data></Cell>");
				}
				out.write("</Row>\n");
			}
		}
		out.write("</Table></Worksheet></Workbook>\n");
	}

	private void writeRtf(Writer out, List<String> lines) throws IOException
	{
		out.write("{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 Arial;}}\\fs20\n");
		for (int i = 0; i < lines.size(); i++)
			out.write((i == 0 ? "{\\b " : "{") + escapeRtf(lines.get(i)) + "}\\par\n");
		if (model != null && model.getColumnCount() > 0)
		{
			// Of 9000 twips the columns take equal shares; \cellx is each cell's right edge. With
			// 4 columns the edges are 2250, 4500, 6750 and 9000. With 7 columns each is 1285 wide
			// and the last edge is 8995.
			int width = 9000 / model.getColumnCount();
			StringBuilder row = new StringBuilder("\\trowd\\trgaph60");
			for (int c = 1; c <= model.getColumnCount(); c++)
				row.append("\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx").append(c * width);
			// RTF wants the row definition before every row, so the same string is written again
			// for each data row.
			out.write(row + "\n");
			for (int c = 0; c < model.getColumnCount(); c++)
				out.write("\\pard\\intbl{\\b " + escapeRtf(model.getColumnName(c)) + "}\\cell");
			out.write("\\row\n");
			for (int r = 0; r < model.getRowCount(); r++)
			{
				out.write(row + "\n");
				for (int c = 0; c < model.getColumnCount(); c++)
					out.write("\\pard\\intbl " + escapeRtf(cell(r, c)) + "\\cell");
				out.write("\\row\n");
			}
			// Ends the table paragraph state so that nothing after it stays inside a cell.
			out.write("\\pard\n");
		}
		out.write("}\n");
	}

	static String escapeXml(String s)
	{
		if (s == null)
			return "";
		// "&" is replaced first so that the entities made by the later replacements are not
		// escaped again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Escapes RTF control characters and writes non-ASCII characters as \\uN? escapes. */
	static String escapeRtf(String s)
	{
		if (s == null)
			return "";
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
		{
			char ch = s.charAt(i);
			if (ch == '\\' || ch == '{' || ch == '}')
				b.append('\\').append(ch);
			else if (ch == '\n')
				b.append("\\line ");
			else if (ch > 127)
				b.append("\\u").append((int) (short) ch).append('?');
			else
				b.append(ch);
		}
		return b.toString();
	}
}
