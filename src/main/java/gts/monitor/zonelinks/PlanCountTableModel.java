/*
 * Model whose rows are reloaded from the counters table's selection each time fireTableDataChanged
 * runs. Edits to the plan count are handed to SetPlanCountThread, which reads selectedRule and
 * panel from this model.
 */
package gts.monitor.zonelinks;

import gts.client.swing.gtable.GTableModel;
import gts.common.zones.AlarmRule;
import gts.common.zones.CounterZoneLinkItem;
import gts.common.zones.Zone;

import java.util.ArrayList;

/**
 * Model over panel.profile's zones for the selected rule. Column 2 is the rule's plan count for the
 * zone and the only editable column.
 */
class PlanCountTableModel extends GTableModel {
	/**
	 * Null when no AlarmRule is selected. In that case the zone list is emptied and setValueAt
	 * does nothing.
	 */
	AlarmRule selectedRule;
	final CountersPanel panel;

	public PlanCountTableModel(CountersPanel panel, String[] columnNames) {
		this.panel = panel;
		super(columnNames);
	}

	public Object getValue(Object row, int column) {
		Object result = null;
		if (row != null && row instanceof Zone) {
			Zone zone = (Zone) row;
			switch (column) {
			case 0:
				result = 0;
				break;
			case 1:
				result = zone.name;
				break;
			case 2:
				if (this.selectedRule != null) {
					CounterZoneLinkItem zoneItem = this.selectedRule.findZoneLink(zone.id);
					// A missing link or a count of 0 or less shows as a blank cell, so 0 and "no
					// plan" look the same.
					result = zoneItem != null && zoneItem.planCount > 0 ? zoneItem.planCount : null;
				}
			}
		}

		return result;
	}

	public Object getValueAt(int row, int column) {
		Object result = null;

		try {
			result = this.getValue(this.getFilteredDataList().get(row), column);
		} catch (IndexOutOfBoundsException e) {
			;
		}

		if (result != null) {
			switch (column) {
			case 0:
				result = row + 1;
				break;
			default:
			}
		}

		// Out-of-range rows and null values come back as "". A non-null column 0 value becomes row
		// + 1, so index 4 shows 5.
		return result == null ? "" : result;
	}

	public boolean isCellEditable(int row, int column) {
		return column == 2;
	}

	/**
	 * The raw editor value is passed on unparsed; SetPlanCountThread turns it into a number.
	 */
	public void setValueAt(Object aValue, int row, int column) {
		if (this.selectedRule != null) {
			Object rowObj = this.getFilteredDataList().get(row);
			Object valueObj = aValue;
			if (rowObj != null && rowObj instanceof Zone) {
				Zone zone = (Zone) rowObj;
				new SetPlanCountThread(this, zone, valueObj);
			}
		}
	}

	public void fireTableDataChanged() {
		Object selectedRow = this.panel.countersTable.getModel().getDataSelectedRow();
		if (selectedRow != null && selectedRow instanceof AlarmRule) {
			this.selectedRule = (AlarmRule) selectedRow;
			this.fireTableDataChanged(this.panel.profile.getZones());
		} else {
			this.selectedRule = null;
			this.fireTableDataChanged(new ArrayList());
		}

	}
}
