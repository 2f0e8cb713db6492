package gts.common.catalog2;

import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.Date;
import java.util.List;

/**
 * Table model for showing schedules
 */
class ScheduleTableModel extends GTableModel {
	/** The owner of the schedule table model */
	final SchedulePanel owner;
	
	/**
	 * Creates a new ScheduleTableModel.
	 * 
	 * @param owner the owner of the schedule table model
	 * @param columnNames the column names
	 * @param rows the table rows
	 */
	public ScheduleTableModel(SchedulePanel owner, String[] columnNames, List rows) {
		
		this.owner = owner;
		super(columnNames, rows);
	}
	
	/**
	 * @param key a time range float array
	 * @param columnIndex the index of the column
	 */
	@Override
	public Object getValue(Object key, int columnIndex) {
		Object value = null;
		if (key != null && key instanceof float[]) {
			float[] timeRange = (float[])key;
			switch (columnIndex) {
				case 1:	 {
					if (timeRange.length > 0) {
						// Column 1 gets the raw day number; getValueAt maps it to a name.
						value = timeRange[0];
					}
					break;
				}
				case 2:	 {
					if (timeRange.length > 2) {
						// Times are seconds since midnight, shown by adding them to a fixed epoch;
						// for example 3600 shows one hour.
						value = UIManager.hourMinuteFormat.format(
								new Date(CommonUtils.mc20000101000000 + (int)timeRange[1] * 1000));
						// An end of 0 or less shows the start time alone.
						if (timeRange[2] > 0) {
							value = value.toString() + " " + "-" + " " + 
									UIManager.hourMinuteFormat.format(
											new Date(CommonUtils.mc20000101000000 + (int)timeRange[2] * 1000));
						}
					}
					break;
				}
				case 3:	 {
					if (timeRange.length > 3) {
						value = GComboBox.getComboBoxItem(owner.modeItems, Float.valueOf(timeRange[3])).getValue();
					}
					break;
				}
			}
		}
		return value;
	}


	/**
	 * @see gts.client.swing.gtable.GTableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = null;
		
		try {
			// A row index past the filtered list leaves value null instead of throwing.
			value = getValue(getFilteredDataList().get(rowIndex), columnIndex);	
		} catch (IndexOutOfBoundsException ioe) {	
		}
		
		switch (columnIndex) {
			case 0:	 {
				// Column 0 is the row number starting at 1, not stored data.
				value = rowIndex + 1;
				break;
			}
			case 1:	 {
				value = value != null ? GComboBox.getComboBoxItem(owner.dayItems, value).getValue() : null;
				break;
			}
		}
		
		// Blank cells are returned for null values.
		return value != null ? value : "";
	}
}
