/*
 * Builds a per-date table of BReport32_05 records. order() regroups the records under an Integer
 * date header row, follows each date with an Object[] totals row when that date holds more than
 * one record, and fills rowNumbers with a running number that restarts in each group. getValue
 * maps a record and column index to a raw value, partly looked up through the report adapter's
 * device, group, company and vehicle catalogs. getValueAt turns raw values into display text by
 * row kind, and initializeTableCellSpanAttribute reads the same row kinds to merge cells.
 * rowNumbers is only filled by order, so column 0 stays blank until order has run.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport32_05;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_32_05_TM extends ReportTM
{	
	/**
	 * Row number for each ordered row, null for date and totals rows. getValueAt reads it by row
	 * index, so it only lines up while the filtered list has the same order and length as the list
	 * order returned.
	 */
	protected List rowNumbers = new ArrayList();
	
	public Report_32_05_TM()
	{
		// Column headers come from a single UIManager string whose names are separated by "::".
		super(((String) UIManager.getStrings().get(Integer.valueOf(2207))).split("::"));

	}
	
	public Report_32_05_TM(String[] columnNames)
	{
		super(columnNames);

	}
	
	@Override
	protected void initializeTableCellSpanAttribute()
	{
		super.initializeTableCellSpanAttribute();
		
		// Date header rows (Integer entries) merge every column into one cell. Totals rows
		// (Object[] entries) merge columns 0 to 8, so the label in column 0 covers the columns
		// that have no totals.
		int[] groupSpan = new int[getColumnCount()];
		for (int i = 0; i<getColumnCount(); i++) groupSpan[i] = i;
		
		int[] dataSpan = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
		
		// Spans are keyed by the row's position in the filtered list, and record rows get no span.
		// An out-of-range read ends the loop instead of failing.
		for (int i = 0; i<getFilteredDataList().size(); i++)
		{
			try
			{
				Object data = getFilteredDataList().get(i);
				if (data != null)
				{
					if (data instanceof Integer)
					{
						getTableCellSpanAttribute().combine(new int[] { i }, groupSpan);
					}
					else if (data instanceof Object[])
					{
						getTableCellSpanAttribute().combine(new int[] { i }, dataSpan);
					}
				}
			}
			catch (IndexOutOfBoundsException e)
			{
				break;
			}
		}
	}
	
	@Override
	public Comparator instanceTableComparator(int column)
	{
		return new Report3205Comparator(this, this, column);
	}


	@Override
	public List order(List dataList)
	{
		// Records come first from the base class ordering, and a new header is emitted each time
		// the date changes, so a date that reappears after another date starts a second group.
		List baseList = super.order(dataList);
		
		// Cleared before the early return, so an empty or loading list leaves no stale numbers
		// behind.
		rowNumbers.clear();
		
		// A list holding a loading record is passed through unchanged and gets no headers or
		// totals.
		if (baseList == null || baseList.isEmpty() || containsLoadingRecord(dataList)) return baseList;
		

		List orderedList = new ArrayList();

		// date starts at 0, so the first record with a nonzero date opens the first group.
		// deviceCounter counts records in the current group, and the totals sum its columns 9 and
		// 19 to 25.
		int date = 0;
		int deviceCounter = 0;
		int eventCount_total = 0;
		int calcValue_pc_total = 0;
		double calcValue_gr_total = 0.0;
		double calcValue_kg_total = 0.0;
		double calcValue_tn_total = 0.0;
		double calcValue_sm_cub_total = 0.0;
		double calcValue_dm_cub_total = 0.0;
		double calcValue_mt_cub_total = 0.0;

		for (int i = 0; i < baseList.size(); i++)
		{
			Object data = baseList.get(i);

			if (data != null && data instanceof BReport32_05)
			{
				BReport32_05 report32_05 = (BReport32_05) data;
				
				// Example: dates A, A, B give header A, record, record, totals for A, header B,
				// record. B then gets no totals row because it holds a single record.
				if (date != report32_05.date)
				{
					// A group with one record gets no totals row, since its totals would equal
					// that record's own values.
					if (deviceCounter > 1)
					{
						// The totals row has 26 slots matching columns 0 to 25: slot 9 holds the
						// event count, 19 the integer total and 20 to 25 the double totals. The
						// other slots are null.
						orderedList.add(
							new Object[] { null, null, null, null, null, null, null, null, null, 
										   Integer.valueOf(eventCount_total), null, null, null, null, null, null, null, null, null,
										   Integer.valueOf(calcValue_pc_total), 
										   Double.valueOf(calcValue_gr_total), 
										   Double.valueOf(calcValue_kg_total), 
										   Double.valueOf(calcValue_tn_total), 
										   Double.valueOf(calcValue_sm_cub_total), 
										   Double.valueOf(calcValue_dm_cub_total),
										   Double.valueOf(calcValue_mt_cub_total) });
					}

					deviceCounter = 0;
					eventCount_total = 0;
					calcValue_pc_total = 0;
					calcValue_gr_total = 0.0;
					calcValue_kg_total = 0.0;
					calcValue_tn_total = 0.0;
					calcValue_sm_cub_total = 0.0;
					calcValue_dm_cub_total = 0.0;
					calcValue_mt_cub_total = 0.0;

					date = report32_05.date;
					
					orderedList.add(Integer.valueOf(date));
				}
				
				// Each column is summed through getValue, so the totals use the same values the
				// cells show. A null or a wrong type throws, and the empty catch skips only that
				// column for this record.
				try
				{
					eventCount_total += ((Integer) getValue(data, 9)).intValue();
				}
				catch (Exception e)	{}		
				
				try
				{
					calcValue_pc_total += ((Integer) getValue(data, 19)).intValue();
				}
				catch (Exception e)	{	}
				
				try
				{
					calcValue_gr_total += ((Double) getValue(data, 20)).doubleValue();
				}
				catch (Exception e)	{	}
				
				try
				{
					calcValue_kg_total += ((Double) getValue(data, 21)).doubleValue();
				}
				catch (Exception e)	{	}
				
				try
				{
					calcValue_tn_total += ((Double) getValue(data, 22)).doubleValue();
				}
				catch (Exception e)	{	}
				
				try
				{
					calcValue_sm_cub_total += ((Double) getValue(data, 23)).doubleValue();
				}
				catch (Exception e)	{	}
				
				try
				{
					calcValue_dm_cub_total += ((Double) getValue(data, 24)).doubleValue();
				}
				catch (Exception e)	{	}
				
				try
				{
					calcValue_mt_cub_total += ((Double) getValue(data, 25)).doubleValue();
				}
				catch (Exception e)	{	}


				// Only BReport32_05 entries are copied, so anything else in the base list is
				// dropped from the result.
				orderedList.add(data);

				deviceCounter++;
			}
		}

		// The last group has no following date change, so its totals row is added here under the
		// same more-than-one rule. The date > 0 test skips this when no record opened a group.
		if (date > 0 && deviceCounter > 1)
		{
			orderedList.add(
				new Object[] { null, null, null, null, null, null, null, null, null, 
							   Integer.valueOf(eventCount_total), null, null, null, null, null, null, null, null, null,
							   Integer.valueOf(calcValue_pc_total), 
							   Double.valueOf(calcValue_gr_total), 
							   Double.valueOf(calcValue_kg_total), 
							   Double.valueOf(calcValue_tn_total), 
							   Double.valueOf(calcValue_sm_cub_total), 
							   Double.valueOf(calcValue_dm_cub_total),
							   Double.valueOf(calcValue_mt_cub_total) });
		}
		
		List tmpList = orderedList;

		// Row numbers restart after every date or summary row
		int counter = 0;
		// Example: header, record, record, totals, header, record give null, 1, 2, null, null, 1.
		for (int i = 0; i<tmpList.size(); i++)
		{
			try
			{
				Object data = tmpList.get(i);
				
				if (data instanceof BReport32_05)
				{
					rowNumbers.add(Integer.valueOf(++counter));
				}
				else
				{
					counter = 0;
					
					rowNumbers.add(null);
				}
			}
			catch (IndexOutOfBoundsException e)
			{
				break;
			}
		}
		
		return tmpList;
	}

	private BDevice getDevice(BReport32_05 report32_05)
	{
		// Returns null when no report adapter is set, and columns 1 and 2 then show an empty
		// string.
		return getReportAdapter() != null ? getReportAdapter().getDeviceById(report32_05.deviceId) : null;
	}

	@Override
	public Object getValue(Object data, int columnIndex)
	{
		if (data == null) return null;

		// A SummaryRow entry is returned whole for every column.
		if (data instanceof SummaryRow) return data;

		Object value = null;

		if (data instanceof BReport32_05)
		{
			BReport32_05 report32_05 = (BReport32_05) data;
			
			switch (columnIndex)
			{
				// Placeholder only: getValueAt replaces column 0 with the number from rowNumbers.
				case 0: value = Integer.valueOf(0); break;
				case 1: 
					BDevice device = getDevice(report32_05);
					
					BDeviceGroup deviceGroup = device != null && getReportAdapter() != null ? getReportAdapter().getDeviceGroupByDeviceId(device.id) : null;
					
					value = deviceGroup != null ? deviceGroup.name : "";
					break;
					
				case 2: 
					BDevice _device = getDevice(report32_05);
					
					value = _device != null ? _device.name : ""; 
					break;
					
				case 3: 
					// Columns 3 and 4 read catalog data only when the device info has the company
					// flag and deviceCompanyInfo. Columns 5 to 8 and 12 to 18 need the auto flag
					// and deviceAutoInfo. Otherwise these columns yield "".
					BDeviceInfo deviceInfo_organization = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report32_05.deviceId, 0) : null;
					
					BCatalogCompany catalogCompany = 
						deviceInfo_organization != null && deviceInfo_organization.company && deviceInfo_organization.deviceCompanyInfo != null  && getReportAdapter() != null ? 
						getReportAdapter().getCatalogCompanyById(deviceInfo_organization.deviceCompanyInfo.catalogCompanyId) : null;
	
					value = catalogCompany != null ? catalogCompany.name : ""; 
					break;
				case 4: 
					BDeviceInfo deviceInfo_department = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report32_05.deviceId, 0) : null;
					
					BCatalogCompanyDepartment catalogCompanyDepartment = 
						deviceInfo_department != null && deviceInfo_department.company && deviceInfo_department.deviceCompanyInfo != null && getReportAdapter() != null ?
						getReportAdapter().getCatalogCompanyDepartmentById(deviceInfo_department.deviceCompanyInfo.catalogCompanyDepartmentId) : null;
						
					value = catalogCompanyDepartment != null ? catalogCompanyDepartment.name : "";
					break;
				case 5: 
					BDeviceInfo deviceInfo_vehicleGroup = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report32_05.deviceId, 0) : null;
					
					BCatalogVehicleGroup catalogVehicleGroup = 
						deviceInfo_vehicleGroup != null && deviceInfo_vehicleGroup.auto && deviceInfo_vehicleGroup.deviceAutoInfo != null && getReportAdapter() != null ?
						getReportAdapter().getCatalogVehicleGroupByCatalogVehicleId(deviceInfo_vehicleGroup.deviceAutoInfo.catalogVehicleId) : null;
						
					value = catalogVehicleGroup != null ? catalogVehicleGroup.name : "";
					break;
				case 6: 
					BDeviceInfo deviceInfo_vehicle = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report32_05.deviceId, 0) : null;
					
					BCatalogVehicle catalogVehicle = 
						deviceInfo_vehicle != null && deviceInfo_vehicle.auto && deviceInfo_vehicle.deviceAutoInfo != null && getReportAdapter() != null ?
						getReportAdapter().getCatalogVehicleById(deviceInfo_vehicle.deviceAutoInfo.catalogVehicleId) : null;
						
					value = catalogVehicle != null ? catalogVehicle.name : "";
					break;
				case 7: 
					BDeviceInfo deviceInfo_autoGovNumber = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report32_05.deviceId, 0) : null;
					
					value = deviceInfo_autoGovNumber != null && deviceInfo_autoGovNumber.auto && deviceInfo_autoGovNumber.deviceAutoInfo != null ? deviceInfo_autoGovNumber.deviceAutoInfo.autoGovNumber : "";
					break;
				case 8: 
					BDeviceInfo deviceInfo_serialNumber = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report32_05.deviceId, 0) : null;
					
					value = deviceInfo_serialNumber != null && deviceInfo_serialNumber.auto && deviceInfo_serialNumber.deviceAutoInfo != null ? deviceInfo_serialNumber.deviceAutoInfo.autoSerialNumber : "";
					break;
					
				case 9: 
					value = Integer.valueOf(report32_05.eventsCount); 
					break;
				case 10: 
					value = Integer.valueOf(report32_05.durationAvg); 
					break;
				case 11: 
					value = Integer.valueOf(report32_05.durationMax); 
					break;
					
				case 12: 
					BDeviceInfo deviceInfo_groupMultiplier = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report32_05.deviceId, 0) : null;
					
					// Columns 12 to 18 return the device's per-unit values from deviceAutoInfo, or
					// "" when absent. They are therefore not always numbers, and getValueAt turns
					// a non-number into a blank cell.
					value = 
						deviceInfo_groupMultiplier != null && deviceInfo_groupMultiplier.auto && deviceInfo_groupMultiplier.deviceAutoInfo != null ? 
						Integer.valueOf(deviceInfo_groupMultiplier.deviceAutoInfo.autoCalcValue_pc) : ""; 
					break;
				case 13: 
					BDeviceInfo deviceInfo_calcMultiplier_gr = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report32_05.deviceId, 0) : null;
					
					value = 
						deviceInfo_calcMultiplier_gr != null && deviceInfo_calcMultiplier_gr.auto && deviceInfo_calcMultiplier_gr.deviceAutoInfo != null ? 
						Double.valueOf(deviceInfo_calcMultiplier_gr.deviceAutoInfo.autoCalcValue_gr) : ""; 
					break;
				case 14: 
					BDeviceInfo deviceInfo_calcMultiplier_kg = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report32_05.deviceId, 0) : null;
					
					value = 
						deviceInfo_calcMultiplier_kg != null && deviceInfo_calcMultiplier_kg.auto && deviceInfo_calcMultiplier_kg.deviceAutoInfo != null ? 
						Double.valueOf(deviceInfo_calcMultiplier_kg.deviceAutoInfo.autoCalcValue_kg) : ""; 
					break;
				case 15: 
					BDeviceInfo deviceInfo_calcMultiplier_tn = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report32_05.deviceId, 0) : null;
					
					value = 
						deviceInfo_calcMultiplier_tn != null && deviceInfo_calcMultiplier_tn.auto && deviceInfo_calcMultiplier_tn.deviceAutoInfo != null ? 
						Double.valueOf(deviceInfo_calcMultiplier_tn.deviceAutoInfo.autoCalcValue_tn) : ""; 
					break;
				case 16: 
					BDeviceInfo deviceInfo_calcMultiplier_sm_cub = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report32_05.deviceId, 0) : null;
					
					value = 
						deviceInfo_calcMultiplier_sm_cub != null && deviceInfo_calcMultiplier_sm_cub.auto && deviceInfo_calcMultiplier_sm_cub.deviceAutoInfo != null ? 
						Double.valueOf(deviceInfo_calcMultiplier_sm_cub.deviceAutoInfo.autoCalcValue_sm_cub) : ""; 
					break;
				case 17: 
					BDeviceInfo deviceInfo_calcMultiplier_dm_cub = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report32_05.deviceId, 0) : null;
					
					value = 
						deviceInfo_calcMultiplier_dm_cub != null && deviceInfo_calcMultiplier_dm_cub.auto && deviceInfo_calcMultiplier_dm_cub.deviceAutoInfo != null ? 
						Double.valueOf(deviceInfo_calcMultiplier_dm_cub.deviceAutoInfo.autoCalcValue_dm_cub) : ""; 
					break;
				case 18: 
					BDeviceInfo deviceInfo_calcMultiplier_mt_cub = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report32_05.deviceId, 0) : null;
					
					value = 
						deviceInfo_calcMultiplier_mt_cub != null && deviceInfo_calcMultiplier_mt_cub.auto && deviceInfo_calcMultiplier_mt_cub.deviceAutoInfo != null ? 
						Double.valueOf(deviceInfo_calcMultiplier_mt_cub.deviceAutoInfo.autoCalcValue_mt_cub) : ""; 
					break;
					
				case 19: 
					// Columns 19 to 25 are the record's own computed values, the ones order sums
					// into the totals rows.
					value = Integer.valueOf(report32_05.calcValue_pc); 
					break;
				case 20: 
					value = Double.valueOf(report32_05.calcValue_gr); 
					break;
				case 21: 
					value = Double.valueOf(report32_05.calcValue_kg); 
					break;
				case 22: 
					value = Double.valueOf(report32_05.calcValue_tn); 
					break;
				case 23: 
					value = Double.valueOf(report32_05.calcValue_sm_cub); 
					break;
				case 24: 
					value = Double.valueOf(report32_05.calcValue_dm_cub); 
					break;
				case 25: 
					value = Double.valueOf(report32_05.calcValue_mt_cub); 
					break;
			}
		}

		// A column outside 0 to 25, or an entry that is not a record, gives null.
		return value;
	}


	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// rowNumbers and the filtered list are read separately. An index past either list leaves
		// that value null rather than throwing.
		Object rowNumber = null;
		try
		{
			rowNumber = rowNumbers.get(rowIndex);
		}
		catch (IndexOutOfBoundsException e)	{}
		
		Object data = null;
		try
		{
			data = getFilteredDataList().get(rowIndex);
		}
		catch (IndexOutOfBoundsException e)	{}

		if (data != null)
		{
			if (data instanceof SummaryRow)
			{
				// shown as is
			}
			else if (data instanceof BReport32_05)
			{
				data = getValue(data, columnIndex);

				if (data != null)
				{
					switch (columnIndex)
					{
						case 0: data = rowNumber; break;
						// Zero counts show blank. Column 12 yields "" when the device has no auto
						// info, which fails the Integer test and also becomes blank.
						case 9: case 12: case 19: data = data instanceof Integer && ((Integer) data).intValue() != 0 ? data : null; break;
						
						case 10: case 11: 
							// Durations are whole numbers formatted with the report time format
							// set in UIManager.
							data = CommonUtils.formatDuration(((Integer) data).intValue(), UIManager.getReportFormatTime()); break;

						case 13: case 14: case 15: 
						case 16: case 17: case 18:
						case 20: case 21: case 22: 
						case 23: case 24: case 25:
							// Doubles print with two decimals. Exact zeros and non-Double
							// placeholders show blank.
							data = data instanceof Double && ((Double) data).doubleValue() != 0.0 ? UIManager.twoDecimalFormat.format((Double) data) : null; break;
					}
				}
			}
			else if (data instanceof Integer)
			{
				// Integer rows are the date headers added by order: the stored int is decoded to a
				// date and printed with the shared date format.
				data = UIManager.dateFormat.format(CommonUtils.decodeDate(((Integer) data).intValue()));
			}
			else if (data instanceof Object[])
			{
				// For a totals row, column 0 shows UIManager strings entry 255, which the span
				// stretches across columns 0 to 8. Columns 9 and 19 to 25 show non-zero totals,
				// and every other column is blank.
				Object value = ((Object[]) data)[columnIndex];

				switch (columnIndex)
				{
					case 0: data = UIManager.getStrings().get(255); break;
					case 9: case 19: data = ((Integer) value).intValue() != 0 ? value : null; break;
					
					case 20: case 21: case 22: 
					case 23: case 24: case 25:
						data = ((Double) value).doubleValue() != 0.0 ? UIManager.twoDecimalFormat.format((Double) value) : null; 
						break;
					
					default: data = null; break;
				}
			}
		}

		// Null results from any branch become "", so the table never renders null.
		return data != null ? data : "";
	}
	
}
