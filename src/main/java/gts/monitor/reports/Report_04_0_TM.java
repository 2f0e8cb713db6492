/*
 * Turns BReport04 records into table cells by column index in getValue, then formats those cells
 * for display in getValueAt. Zone and zones-profile names are resolved through the report adapter,
 * with empty strings as the fallback. filter adds a threshold test for three integer columns, and
 * SummaryRow elements pass through both methods unchanged.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport04;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.Arrays;

public class Report_04_0_TM extends ReportTM
{
	public Report_04_0_TM()
	{
		super(UIManager.getStrings().get(252).split("::"));
	}

	@Override
	protected int filter(Object filterValue, Object row, int filterColumnIndex)
	{
		filterColumnIndex = convertColumIndexToModelIndex(filterColumnIndex);
		Object value = getValue(row, filterColumnIndex);
		// The index array must stay sorted, because Arrays.binarySearch tests membership. For
		// columns 3, 9 and 12 with a two-element int[] filter, a row passes (1) when its integer
		// is at least the second element, so speedMax 80 against {0, 60} gives 1.
		if (Arrays.binarySearch(new int[]{3, 9, 12}, filterColumnIndex) >= 0 && filterValue instanceof int[] && ((int[]) filterValue).length == 2 && value instanceof Integer)
		{
			return (((Integer) value).intValue() >= ((int[]) filterValue)[1]) ? 1 : 0;
		}
		else
			return filter(filterValue, value);
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public Object getValue(Object row, int col)
	{
		if (row == null)
			return null;
		if (row instanceof SummaryRow)
			return row;
		Object val = null;
		if (row instanceof BReport04)
		{
			BReport04 r = (BReport04) row;
			switch (col)
			{
				case 0:
				{
					val = 0;
					break;
				}
				case 1:
				{
					val = r.startTimeZone;
					break;
				}
				case 2:
				{
					val = r.endTimeZone;
					break;
				}
				case 3:
				{
					val = r.timeZone;
					break;
				}
				case 4:
				{
					BZone z = getReportAdapter() != null ? getReportAdapter().getZoneById(r.zoneId) : null;
					// The profile is looked up only when a zone was found, which also means the
					// adapter is non-null at this point.
					BZonesProfile zp = z != null ? getReportAdapter().getZonesProfileById(z.zonesProfileId) : null;
					val = zp != null ? zp.name : "";
					break;
				}
				case 5:
				{
					BZone z = getReportAdapter() != null ? getReportAdapter().getZoneById(r.zoneId) : null;
					val = z != null ? z.name : "";
					break;
				}
				case 6:
				{
					// The s field is divided by 1000 and rounded to two places, so 12340 becomes
					// 12.34.
					val = CommonUtils.roundTo(r.s / 1000.0, 2);
					break;
				}
				case 7:
				{
					val = r.moveTime;
					break;
				}
				case 8:
				{
					val = r.motoTimeStop;
					break;
				}
				case 9:
				{
					val = r.stopTime;
					break;
				}
				case 10:
				{
					val = r.motoTime;
					break;
				}
				case 11:
				{
					val = r.speedAvg;
					break;
				}
				case 12:
				{
					val = r.speedMax;
					break;
				}
			}
		}
		return val;
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		Object val = null;
		try
		{
			// getValue is applied to the element directly. A row out of range or an unhandled
			// column leaves val null, and the cell shows an empty string.
			val = getValue(getFilteredDataList().get(row), col);
		} 
		catch (IndexOutOfBoundsException e)
		{}
		if (val != null && !(val instanceof SummaryRow))
			switch (col)
			{
				case 0:
				{
					// This replaces getValue's placeholder 0 with the 1-based row position.
					val = row + 1;
					break;
				}
				case 1:
				case 2:
				{
					val = (Integer) val > 0 ? UIManager.dateTimeFormat.format(CommonUtils.decodeDate((Integer) val)) : "";
					break;
				}
				case 3:
				{
					val = CommonUtils.formatDuration((Integer) val, UIManager.getReportFormatTime());
					break;
				}
				case 6:
				{
					// A distance of zero or less is shown as an empty cell, and positive distances
					// use twoDecimalFormat.
					val = (Double) val > 0 ? UIManager.twoDecimalFormat.format((Double) val) : "";
					break;
				}
				case 7:
				case 8:
				case 9:
				case 10:
				{
					val = CommonUtils.formatDuration((Integer) val, UIManager.getReportFormatTime());
					break;
				}
				case 11:
				case 12:
				{
					// A speed of zero or less is shown as an empty cell instead of 0.
					val = ((Integer) val) > 0 ? (Integer) val : "";
					break;
				}
			}
		return val != null ? val : "";
	}
}
