/*
 * Turns BReport03 records into table cells by column index in getValue, then formats those cells
 * for display in getValueAt. Names for devices, companies, vehicles, zones and cause events are
 * looked up by id through the report adapter. Each of those lookups gives an empty string when the
 * adapter or the looked-up object is null. When there are two or more rows, order appends one
 * Integer after them, holding the sum of their timeStop values. initializeTableCellSpanAttribute,
 * filter, getValue and getValueAt all treat that trailing element as a total row rather than as a
 * record.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCauseEvent;
import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport03;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.track.TrackPoint;

import java.util.ArrayList;
import java.util.List;

public class Report_03_1_TM extends ReportTM
{
	public Report_03_1_TM()
	{
		super(UIManager.getStrings().get(1784).split("::"));
	}

	@Override
	protected void initializeTableCellSpanAttribute()
	{
		super.initializeTableCellSpanAttribute();
		// On the last row, columns 0 to 10 are combined into one span. On that row getValueAt puts
		// a label in column 0 and the total in column 11, leaving columns 1 to 10 empty.
		int[] cols =
		{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
		for (int i = 0; i < getFilteredDataList().size(); i++)
		{
			try
			{
				// Only the last index qualifies, and only when the list holds two or more
				// elements, so a single-row report is never spanned.
				if (i == getFilteredDataList().size() - 1 && getFilteredDataList().size() > 1)
					this.getTableCellSpanAttribute().combine(new int[]
					{ i }, cols);
			}
			catch (IndexOutOfBoundsException e)
			{
				// An index that is no longer in the list ends the loop instead of letting the
				// exception escape.
				break;
			}
		}
	}

	@Override
	protected int filter(Object filterValue, Object row, int filterColumnIndex)
	{
		filterColumnIndex = convertColumIndexToModelIndex(filterColumnIndex);
		Object value = getValue(row, filterColumnIndex);
		// Column 11 with a two-element int[] filter is a threshold test on the second element
		// only. The row passes (1) when its value is at least that bound, so timeStop 120 against
		// {0, 300} gives 0. The total row reaches this test too, because getValue returns the
		// Integer itself for column 11.
		if (filterColumnIndex == 11 && filterValue instanceof int[] && ((int[]) filterValue).length == 2 && value instanceof Integer)
		{
			return (((Integer) value).intValue() >= ((int[]) filterValue)[1]) ? 1 : 0;
		}
		else
			return filter(filterValue, value);
	}

	@Override
	public List order(List list)
	{
		List orderedList = new ArrayList();
		// The result of super.order is copied so the total can be appended to this method's own
		// list.
		orderedList.addAll(super.order(list));
		// The loop casts every element to BReport03, so super.order must return only records here.
		// Rows with timeStop 60 and 120 become [row, row, 180]. An empty or single-row list gets
		// no total.
		if (orderedList.size() > 1)
		{
			int t = 0;
			for (BReport03 row : (List<BReport03>) orderedList)
				t += row.timeStop;
			orderedList.add(t);
		}
		return orderedList;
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
		if (row instanceof BReport03)
		{
			BReport03 r = (BReport03) row;
			switch (col)
			{
				case 0:
				{
					// This is a placeholder that getValueAt replaces with the row number. It must
					// be non-null, because getValueAt formats only non-null values.
					val = 0;
					break;
				}
				case 1:
				{
					BDevice d = getReportAdapter() != null ? getReportAdapter().getDeviceById(r.location.deviceId) : null;
					BDeviceGroup dg = d != null && getReportAdapter() != null ? getReportAdapter().getDeviceGroupByDeviceId(d.id) : null;
					val = dg != null ? dg.name : "";
					break;
				}
				case 2:
				{
					BDevice d = getReportAdapter() != null ? getReportAdapter().getDeviceById(r.location.deviceId) : null;
					val = d != null ? d.name : "";
					break;
				}
				case 3:
				{
					// Device info is requested for the location's trackerTime. The company and
					// department columns are filled only when info.company is set and
					// deviceCompanyInfo is present, and the vehicle columns 5 to 8 likewise need
					// info.auto and deviceAutoInfo.
					BDeviceInfo info = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(r.location.deviceId, r.location.trackerTime) : null;
					BCatalogCompany cc = info != null && info.company && info.deviceCompanyInfo != null && getReportAdapter() != null ? getReportAdapter()
							.getCatalogCompanyById(info.deviceCompanyInfo.catalogCompanyId) : null;
					val = cc != null ? cc.name : "";
					break;
				}
				case 4:
				{
					BDeviceInfo info = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(r.location.deviceId, r.location.trackerTime) : null;
					BCatalogCompanyDepartment ccd = info != null && info.company && info.deviceCompanyInfo != null && getReportAdapter() != null ? getReportAdapter()
							.getCatalogCompanyDepartmentById(info.deviceCompanyInfo.catalogCompanyDepartmentId) : null;
					val = ccd != null ? ccd.name : "";
					break;
				}
				case 5:
				{
					BDeviceInfo info = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(r.location.deviceId, r.location.trackerTime) : null;
					BCatalogVehicleGroup vg = info != null && info.auto && info.deviceAutoInfo != null && getReportAdapter() != null ? getReportAdapter()
							.getCatalogVehicleGroupByCatalogVehicleId(info.deviceAutoInfo.catalogVehicleId) : null;
					val = vg != null ? vg.name : "";
					break;
				}
				case 6:
				{
					BDeviceInfo info = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(r.location.deviceId, r.location.trackerTime) : null;
					BCatalogVehicle v = info != null && info.auto && info.deviceAutoInfo != null && getReportAdapter() != null ? getReportAdapter().getCatalogVehicleById(
							info.deviceAutoInfo.catalogVehicleId) : null;
					val = v != null ? v.name : "";
					break;
				}
				case 7:
				{
					BDeviceInfo info = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(r.location.deviceId, r.location.trackerTime) : null;
					val = info != null && info.auto && info.deviceAutoInfo != null ? info.deviceAutoInfo.autoGovNumber : "";
					break;
				}
				case 8:
				{
					BDeviceInfo info = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(r.location.deviceId, r.location.trackerTime) : null;
					val = info != null && info.auto && info.deviceAutoInfo != null ? info.deviceAutoInfo.autoSerialNumber : "";
					break;
				}
				case 9:
				{
					val = r.startTimeStop;
					break;
				}
				case 10:
				{
					val = r.endTimeStop;
					break;
				}
				case 11:
				{
					// This raw duration serves both the column 11 threshold filter and, once
					// formatted, the display.
					val = r.timeStop;
					break;
				}
				case 12:
				{
					BZone z = getReportAdapter() != null ? getReportAdapter().getZoneById(r.zoneId) : null;
					BZonesProfile zp = z != null ? getReportAdapter().getZonesProfileById(z.zonesProfileId) : null;
					val = zp != null ? zp.name : "";
					break;
				}
				case 13:
				{
					BZone z = getReportAdapter() != null ? getReportAdapter().getZoneById(r.zoneId) : null;
					val = z != null ? z.name : "";
					break;
				}
				case 14:
				{
					val = r.eventDeviceSensor != null && r.eventDeviceSensor.popup ? UIManager.getStrings().get(32) : "";
					break;
				}
				case 15:
				{
					val = r.eventDeviceSensor != null && r.eventDeviceSensor.confirmed ? UIManager.getStrings().get(32) : "";
					break;
				}
				case 16:
				{
					// Without an event sensor this is 0, and getValueAt shows 0 as an empty cell
					// because it decodes only positive times.
					val = r.eventDeviceSensor != null ? r.eventDeviceSensor.confirmTime : 0;
					break;
				}
				case 17:
				{
					val = r.eventDeviceSensor != null && r.eventDeviceSensor.confirmUserFIO != null ? r.eventDeviceSensor.confirmUserFIO : "";
					break;
				}
				case 18:
				{
					BCatalogCauseEvent cce = getReportAdapter() != null && r.eventDeviceSensor != null ? getReportAdapter().getCatalogCauseEventById(
							r.eventDeviceSensor.confirmCatalogCauseEventId) : null;
					val = cce != null ? cce.name : "";
					break;
				}
				case 19:
				{
					val = r.eventDeviceSensor != null ? r.eventDeviceSensor.confirmText : "";
					break;
				}
				case 20:
				{
					// The entry at UIManager.LanguageId is taken from the first place array that
					// is non-null and long enough. If the first array qualifies, the second is not
					// consulted even when the first's entry is blank.
					if (r.location.placeYandex != null && UIManager.LanguageId < r.location.placeYandex.length) val = r.location.placeYandex[UIManager.LanguageId];
					else if (r.location.placeGoogle != null && UIManager.LanguageId < r.location.placeGoogle.length) val = r.location.placeGoogle[UIManager.LanguageId];
					// A null or blank localized name falls back to location.place, so a
					// whitespace-only entry yields place.
					if (val == null || val instanceof String && ((String) val).trim().isEmpty()) val = r.location.place;
					break;
				}
				case 21:
				{
					// Coordinates are integers scaled by a million: dividing and rounding to six
					// places turns 37617700 into 37.6177. Longitude is passed before latitude.
					val = TrackPoint.getCoordString(CommonUtils.roundTo(r.location.longitude / 1000000.0, 6), CommonUtils.roundTo(r.location.latitude / 1000000.0, 6));
					break;
				}
			}
		} 
		else if (col == 11) val = row;
		return val;
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		Object val = null;
		try
		{
			// The raw element is read here instead of going through getValue, so the Integer total
			// can be formatted directly. A row index out of range leaves val null, and the cell
			// shows an empty string.
			val = getFilteredDataList().get(row);
		} 
		catch (IndexOutOfBoundsException e)
		{}
		if (val != null && !(val instanceof SummaryRow))
		{
			// The last row is treated as the total whenever the list does not hold exactly one
			// element. Column 0 shows localized string 255, column 11 shows the formatted sum, and
			// every other column is blank.
			if ((row >= getFilteredDataList().size() - 1) && getFilteredDataList().size() != 1) switch (col)
			{
				case 0:
				{
					val = UIManager.getStrings().get(255);
					break;
				}
				case 11:
				{
					val = CommonUtils.formatDuration((Integer) val, UIManager.getReportFormatTime());
					break;
				}
				default:
				{
					val = null;
					break;
				}
			} 
			else if ((val = getValue(val, col)) != null) switch (col)
			{
				case 0:
				{
					// Row numbers are 1-based positions in the filtered list.
					val = row + 1;
					break;
				}
				case 9:
				case 10:
				case 16:
				{
					// Positive encoded times are decoded and shown with dateTimeFormat, while 0 or
					// a negative value becomes an empty string.
					val = (Integer) val > 0 ? UIManager.dateTimeFormat.format(CommonUtils.decodeDate((Integer) val)) : "";
					break;
				}
				case 11:
				{
					val = CommonUtils.formatDuration((Integer) val, UIManager.getReportFormatTime());
					break;
				}
			}
		}
		return val != null ? val : "";
	}
}
