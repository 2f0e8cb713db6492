/*
 * Two-row table model for the come and leave event settings of the editor panel's route. Column 0
 * shows the row label from the filtered data list, and columns 1 to 3 show the main, alarm and
 * popup flags. Edits write straight into that Route and keep one rule: switching the main flag off
 * clears alarm and popup, and switching either of them on turns the main flag on.
 */
package gts.monitor.routes;

import gts.client.swing.gtable.GTableModel;

class RouteModel extends GTableModel {
	private gts.common.routes.Route settings;
	final RouteEditorPanel monitor;

	public RouteModel(RouteEditorPanel dialog, String[] columnNames) {
		super(columnNames);
		monitor = dialog;
		// The Route is read once here and never reassigned, so a later replacement of
		// monitor.route is not seen by this model.
		settings = monitor.route;
	}

	public gts.common.routes.Route getSettings() {
		return settings;
	}

	@Override
	public Object getValue(Object rowData, int columnIndex) {
		Object retValue = null;
		if (rowData != null && rowData instanceof Object[]) {
			retValue = ((Object[]) rowData)[columnIndex];
		}
		return retValue;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object retValue = null;
		try {
			// Rows other than 0 and 1 show an empty string, and so does a label list too short for
			// the row, because the IndexOutOfBoundsException is swallowed.
			switch (rowIndex) {
			case 0:
				retValue = getValue(new Object[] { getFilteredDataList().get(0), settings.eventCome, settings.eventComeAlarm,
						settings.eventComePopup }, columnIndex);
				break;
			case 1:
				retValue = getValue(new Object[] { getFilteredDataList().get(1), settings.eventLeav, settings.eventLeavAlarm,
						settings.eventLeavPopup }, columnIndex);
				break;
			}
		} catch (IndexOutOfBoundsException e) {
		}
		return (retValue == null) ? "" : retValue;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex > 0;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (columnIndex > 0) {
			if (aValue instanceof Boolean) {
				switch (rowIndex) {
				case 0:
					switch (columnIndex) {
					case 1:
						settings.eventCome = ((Boolean) aValue).booleanValue();
						if (!settings.eventCome) {
							settings.eventComeAlarm = false;
							settings.eventComePopup = false;
						}
						break;
					case 2:
						settings.eventComeAlarm = ((Boolean) aValue).booleanValue();
						break;
					case 3:
						settings.eventComePopup = ((Boolean) aValue).booleanValue();
						break;
					}
					// For example, setting alarm to true while eventCome is false keeps alarm true
					// and forces eventCome to true; setting it to false leaves eventCome as it is.
					if (((Boolean) aValue).booleanValue() && !settings.eventCome) {
						settings.eventCome = true;
					}
					break;
				case 1:
					switch (columnIndex) {
					case 1:
						settings.eventLeav = ((Boolean) aValue).booleanValue();
						if (!settings.eventLeav) {
							settings.eventLeavAlarm = false;
							settings.eventLeavPopup = false;
						}
						break;
					case 2:
						settings.eventLeavAlarm = ((Boolean) aValue).booleanValue();
						break;
					case 3:
						settings.eventLeavPopup = ((Boolean) aValue).booleanValue();
						break;
					}
					if (((Boolean) aValue).booleanValue() && !settings.eventLeav) {
						settings.eventLeav = true;
					}
					break;
				}
			}
		}
	}
}
