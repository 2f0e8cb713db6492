/*
 * Shows one row per BReport32_06 record, with its device group name looked up through the report
 * adapter, and appends a single Object[] totals row when there is more than one record. order
 * builds the list and totals, getValue supplies raw values per column, getValueAt formats them,
 * and initializeTableCellSpanAttribute merges the first two cells of the totals row. getValueAt
 * treats the last row as totals whenever the filtered list has more than one entry, so it depends
 * on order having appended that row.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport32_06;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.List;

public class Report_32_06_TM extends ReportTM
{	
	public Report_32_06_TM()
	{
		// Column headers come from UIManager strings entry 2208, split on "::".
		super(UIManager.getStrings().get(Integer.valueOf(2208)).split("::"));

	}
	
	public Report_32_06_TM(String[] columnNames)
	{
		super(columnNames);

	}
	
	@Override
	protected void initializeTableCellSpanAttribute()
	{
		super.initializeTableCellSpanAttribute();
		
		int[] dataSpan = new int[] { 0, 1 };
		
		// Only the last row can be a totals row. Columns 0 and 1 are merged so its label spans the
		// number and group-name columns.
		if (getRowCount() > 1)
		{
			try
			{
				Object data = getFilteredDataList().get(getFilteredDataList().size()-1);

				if (data != null && data instanceof Object[])
				{
					getTableCellSpanAttribute().combine(new int[] { getFilteredDataList().size()-1 }, dataSpan);
				}
			}
			catch (IndexOutOfBoundsException e)
			{
			}
		}
	}
	
	@Override
	public List order(List dataList)
	{
		// Copied into a new list so the totals row is appended without changing the list the base
		// class returned.
		List orderedList = new ArrayList();
		orderedList.addAll(super.order(dataList));

		// A single record gets no totals row, which matches getValueAt treating a one-entry list
		// as a record.
		if (orderedList.size() > 1)
		{
			int eventCount_total = 0;
			int calcValue_pc_total = 0;
			double calcValue_gr_total = 0.0;
			double calcValue_kg_total = 0.0;
			double calcValue_tn_total = 0.0;
			double calcValue_sm_cub_total = 0.0;
			double calcValue_dm_cub_total = 0.0;
			double calcValue_mt_cub_total = 0.0;
			
			// Example: event counts 3, 0 and 5 sum to 8 in slot 2. Each sum goes through getValue,
			// and a failed cast skips that column for that entry.
			for (Object data : orderedList)
			{
				try
				{
					eventCount_total += ((Integer) getValue(data, 2)).intValue();
				}
				catch (Exception e)	{}		
				
				try
				{
					calcValue_pc_total += ((Integer) getValue(data, 5)).intValue();
				}
				catch (Exception e)	{	}
				
				try
				{
					calcValue_gr_total += ((Double) getValue(data, 6)).doubleValue();
				}
				catch (Exception e)	{	}
				
				try
				{
					calcValue_kg_total += ((Double) getValue(data, 7)).doubleValue();
				}
				catch (Exception e)	{	}
				
				try
				{
					calcValue_tn_total += ((Double) getValue(data, 8)).doubleValue();
				}
				catch (Exception e)	{	}
				
				try
				{
					calcValue_sm_cub_total += ((Double) getValue(data, 9)).doubleValue();
				}
				catch (Exception e)	{	}
				
				try
				{
					calcValue_dm_cub_total += ((Double) getValue(data, 10)).doubleValue();
				}
				catch (Exception e)	{	}
				
				try
				{
					calcValue_mt_cub_total += ((Double) getValue(data, 11)).doubleValue();
				}
				catch (Exception e)	{	}
			}
			
			// Slots line up with columns 0 to 11. Slots 0, 1, 3 and 4 stay null because row
			// number, group name and durations have no total.
			orderedList.add(
				new Object[] { null, null, Integer.valueOf(eventCount_total), null, null,
							   Integer.valueOf(calcValue_pc_total), Double.valueOf(calcValue_gr_total), Double.valueOf(calcValue_kg_total), Double.valueOf(calcValue_tn_total),
							   Double.valueOf(calcValue_sm_cub_total), Double.valueOf(calcValue_dm_cub_total), Double.valueOf(calcValue_mt_cub_total) });
		}
		
		return orderedList;
	}

	@Override
	public Object getValue(Object data, int columnIndex)
	{
		if (data == null) return null;

		if (data instanceof SummaryRow) return data;

		Object value = null;

		if (data instanceof BReport32_06)
		{
			BReport32_06 report32_06 = (BReport32_06) data;
			
			switch (columnIndex)
			{
				// Placeholder only: getValueAt shows rowIndex + 1 in this column.
				case 0: value = Integer.valueOf(0); break;
				case 1: 
					BDeviceGroup deviceGroup = getReportAdapter() != null ? getReportAdapter().getDeviceGroupById(report32_06.deviceGroupId) : null;
					
					value = deviceGroup != null ? deviceGroup.name : "";
					break;
				case 2: 
					value = Integer.valueOf(report32_06.eventsCount); 
					break;
				case 3: 
					value = Integer.valueOf(report32_06.durationAvg); 
					break;
				case 4: 
					value = Integer.valueOf(report32_06.durationMax); 
					break;
				case 5: 
					value = Integer.valueOf(report32_06.calcValue_pc); 
					break;
				case 6: 
					value = Double.valueOf(report32_06.calcValue_gr); 
					break;
				case 7: 
					value = Double.valueOf(report32_06.calcValue_kg); 
					break;
				case 8: 
					value = Double.valueOf(report32_06.calcValue_tn); 
					break;
				case 9: 
					value = Double.valueOf(report32_06.calcValue_sm_cub); 
					break;
				case 10: 
					value = Double.valueOf(report32_06.calcValue_dm_cub); 
					break;
				case 11: 
					value = Double.valueOf(report32_06.calcValue_mt_cub); 
					break;
			}
		}

		return value;
	}


	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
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
			else if (rowIndex < getFilteredDataList().size()-1 || getFilteredDataList().size() == 1)
			{
				data = getValue(data, columnIndex);

				if (data != null)
				{
					switch (columnIndex)
					{
						case 0: data = Integer.valueOf(rowIndex + 1); break;
						// Zero counts and zero values show blank, and durations use the report
						// time format.
						case 2: case 5: data = ((Integer) data).intValue() != 0 ? data : null; break;
						
						case 3: case 4: 
							data = CommonUtils.formatDuration(((Integer) data).intValue(), UIManager.getReportFormatTime()); break;

						case 6: case 7: case 8: case 9: case 10: case 11: 
							data = ((Double) data).doubleValue() != 0.0 ? UIManager.twoDecimalFormat.format((Double) data) : null; break;
					}
				}
			}
			else if (data instanceof Object[])
			{
				Object value = ((Object[]) data)[columnIndex];

				switch (columnIndex)
				{
					// Column 0 shows UIManager strings entry 255. Columns 2 and 5 to 11 show
					// non-zero totals, and the rest stay blank.
					case 0: data = UIManager.getStrings().get(255); break;
					case 2: case 5: data = ((Integer) value).intValue() != 0 ? value : null; break;
					
					case 6: case 7: case 8: case 9: case 10: case 11: 
						data = ((Double) value).doubleValue() != 0.0 ? UIManager.twoDecimalFormat.format((Double) value) : null; 
						break;
					
					default: data = null; break;
				}
			}
		}

		// Null results from any branch become "", so no cell renders null.
		return data != null ? data : "";
	}
	
}
