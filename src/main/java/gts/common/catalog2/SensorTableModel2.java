/*
 * Serves the panel's sensorRows as a twenty-column table and writes edits back to them. getValue
 * maps a DeviceSensor to each column's value, and getValueAt adds range and editability checks.
 * setValueAt changes a sensor field, or the sensor's entry in userLinksBySensor, then passes the
 * object to queueSensorUpdate or queueUserLinkUpdate. isCellEditable combines rules per column
 * with the panel's permission flags. Cell spans are built from the filtered data list, while reads
 * and writes index sensorRows.
 */
package gts.common.catalog2;

import gts.broker.devices.BDeviceSensor;
import gts.broker.users.BUserSensorLink;
import gts.client.swing.gcombo.GComboBoxItem;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog.CatalogSensor;
import gts.common.catalog.CatalogSensorGroup;
import gts.common.device.DeviceSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("all")
class SensorTableModel2 extends GTableModel {
	final DeviceSensorsEditDialogPanel owner;

	public SensorTableModel2(DeviceSensorsEditDialogPanel owner, String[] tableColumns, List filteredDataList) {
		this.owner = owner;
		super(tableColumns, filteredDataList);
	}

	protected void initializeTableCellSpanAttribute() {
		super.initializeTableCellSpanAttribute();
		// No cells are merged when the superclass set up no span attribute.
		if (getTableCellSpanAttribute() != null) {
			String iname = "", sname = "";
			int[] imcoln, smcoln, curInterval;
			imcoln = new int[] {0};
			smcoln = new int[] {2};
			List intervals = new ArrayList();
			List sintervals = new ArrayList();
			Object[] filteredDataRaw = getFilteredDataList().toArray();
			// The first pass groups consecutive rows by kind (kind 1 when internalNumber > 0) and
			// merges each run longer than one row in column 0. For example, kinds 0,0,1,1,1 give
			// runs {0,1} and {2,3,4}.
			for (int i = 0; i < filteredDataRaw.length; i++) {
				DeviceSensor dsensor = (DeviceSensor) filteredDataRaw[i];
				curInterval = !intervals.isEmpty() ? (int[]) intervals.get(intervals.size()-1) : new int[1];
				String k = dsensor.internalNumber > 0 ? DeviceSensor.getKindNames()[1] : DeviceSensor.getKindNames()[0];

				if (iname.isEmpty() || !iname.equals(k)) {
					iname = k;
					intervals.add(new int[] {i});
				} else {
					if (iname.equals(k)) {
						curInterval = Arrays.copyOf(curInterval, curInterval.length+1);
						curInterval[curInterval.length-1] = i;
					}
					intervals.set(intervals.size()-1, curInterval);
				}
			}
			for (Iterator it = intervals.iterator(); it.hasNext();) {
				curInterval = (int[]) it.next();
				if (curInterval.length > 1) {
					getTableCellSpanAttribute().combine(curInterval, imcoln);
				}
			}
			// The second pass merges column 2 by name. A numbered row always starts a new run, and
			// an unnumbered row joins the latest run when its name equals the previous row's. For
			// example, (0,"X"), (0,"X"), (3,"X"), (0,"X") give runs {0,1} and {2,3}.
			for (int i = 0; i < filteredDataRaw.length; i++) {
				DeviceSensor dsensor = (DeviceSensor) filteredDataRaw[i];
				curInterval = !sintervals.isEmpty() ? (int[]) sintervals.get(sintervals.size()-1) : new int[1];
				if (dsensor.internalNumber > 0 || sname.isEmpty() || !sname.equals(dsensor.name)) {
					sname = dsensor.name;
					sintervals.add(new int[] {i});
				} else {
					if (sname.equals(dsensor.name)) {
						curInterval = Arrays.copyOf(curInterval, curInterval.length+1);
						curInterval[curInterval.length-1] = i;
					}
					sintervals.set(sintervals.size()-1, curInterval);
				}
			}
			for (Iterator it = sintervals.iterator(); it.hasNext();) {
				curInterval = (int[]) it.next();
				if (curInterval.length > 1) {
					getTableCellSpanAttribute().combine(curInterval, smcoln);
				}
			}
		}
	}

	public Object getValue(Object v, int c) {
		Object value = null;
		if (v != null && v instanceof DeviceSensor) {
			DeviceSensor dsensor = (DeviceSensor) v;
			switch(c) {
			case 0:
				value = dsensor.internalNumber <= 0 ? DeviceSensor.getKindNames()[0] : DeviceSensor.getKindNames()[1];
				break;
			case 1:
				// Gives the group name from the sensor's catalog locale, or an empty string if
				// either lookup finds nothing.
				CatalogSensor csensor = owner.findLocale(dsensor.internalName);
				CatalogSensorGroup cgr = csensor != null ? owner.getLocaleRow(csensor.catalogSensorGroupId) : null;
				value = cgr != null ? cgr.name : "";
				break;
			case 2:
				value = dsensor;
				break;
			case 3:
				// Boolean sensors have null bounds here, which getValueAt shows as "".
				value = !dsensor.isBool ? Double.valueOf(dsensor.intervalLow) : null;
				break;
			case 4:
				value = !dsensor.isBool ? Double.valueOf(dsensor.intervalHigh) : null;
				break;
			case 5:
				value = dsensor.unitName;
				break;
			case 6:
				value = dsensor.nameOn;
				break;
			case 7:
				value = dsensor.stateOn;
				break;
			case 8:
				value = dsensor.alarmOn;
				break;
			case 9:
				value = dsensor.popupOn;
				break;
			case 10:
				// A sensor with no entry in userLinksBySensor shows false.
				BUserSensorLink link = (BUserSensorLink) owner.userLinksBySensor.get(dsensor.id);
				value = link != null ? link.noticeEmailEventPopupOn : false;
				break;
			case 11:
				link = (BUserSensorLink) owner.userLinksBySensor.get(dsensor.id);
				value = link != null ? link.noticePushEventPopupOn : false;
				break;
			case 12:
				value = owner.selectItemsMap.get(Byte.valueOf(dsensor.priorityOn).intValue());
				break;
			case 13:
				value = dsensor.nameOff;
				break;
			case 14:
				value = dsensor.stateOff;
				break;
			case 15:
				value = dsensor.alarmOff;
				break;
			case 16:
				value = dsensor.popupOff;
				break;
			case 17:
				link = (BUserSensorLink) owner.userLinksBySensor.get(dsensor.id);
				value = link != null ? link.noticeEmailEventPopupOff : false;
				break;
			case 18:
				link = (BUserSensorLink) owner.userLinksBySensor.get(dsensor.id);
				value = link != null ? link.noticePushEventPopupOff : false;
				break;
			case 19:
				value = owner.selectItemsMap.get(Byte.valueOf(dsensor.priorityOff).intValue());
				break;
			}
		}
		return value;
	}

	/**
	 * A row past the end of sensorRows is caught and shows "" in every column. Priority columns 12
	 * and 19 also show "" when they are not editable.
	 */
	public Object getValueAt(int r, int c) {
		Object value = null;
		try {
			value = getValue(owner.sensorRows.get(r), c);
		} catch (IndexOutOfBoundsException ex) {
		}
		switch (c) {
		case 12:
		case 19:
			if (!isCellEditable(r, c)) {
				value = null;
			}
			break;
		}
		return value != null ? value : "";
	}

	/**
	 * Setting obj to null marks a value equal to the current one. Only an obj that is still set at
	 * the end is queued.
	 */
	public void setValueAt(Object value, int r, int c) {
		DeviceSensor obj = null;
		try {
			obj = (DeviceSensor) owner.sensorRows.get(r);
		} catch (IndexOutOfBoundsException ex) {
		}
		if (obj == null) {
			return;
		}
		switch (c) {
		case 2:
			if (value instanceof CatalogSensor) {
				CatalogSensor csensor = (CatalogSensor) value;
				obj.internalName = csensor.internalName;
				obj.name = csensor.name;
				if (!obj.isBool) {
					obj.unitName = csensor.unitName;
				}
				obj.nameOn = csensor.nameOn;
				obj.nameOff = csensor.nameOff;
			} else if (value instanceof String) {
				if (!obj.name.equals(((String) value))) {
					obj.name = (String) value;
					obj.internalName = "stub_unused";
					obj.unitName = "";
				} else {
					obj = null;
				}
			}
			break;
		case 3:
			double tmp1 = obj.intervalLow;
			// Unparsable text keeps the current bound, and the low bound is clamped to the high
			// one. For example, with high 10, an entry of 15 gives 10, and nothing is queued if
			// low was already 10.
			try {
				tmp1 = Double.parseDouble(value.toString());
			} catch (NumberFormatException ex) {}
			if (tmp1 > obj.intervalHigh) {
				tmp1 = obj.intervalHigh;
			}
			if (tmp1 != obj.intervalLow) {
				obj.intervalLow = tmp1;
			} else {
				obj = null;
			}
			break;
		case 4:
			double tmp2 = obj.intervalHigh;
			try {
				tmp2 = Double.parseDouble(value.toString());
			} catch (NumberFormatException ex) {
			}
			// Clamping from below keeps low <= high after an edit of either bound.
			if (tmp2 < obj.intervalLow) {
				tmp2 = obj.intervalLow;
			}
			if (tmp2 != obj.intervalHigh) {
				obj.intervalHigh = tmp2;
			} else {
				obj = null;
			}
			break;
		case 6:
			if (!obj.nameOn.equals(value.toString())) {
				obj.nameOn = value.toString();
			} else {
				obj = null;
			}
			break;
		case 7:
			// Boolean.parseBoolean is true only for the text "true" in any letter case.
			if (obj.stateOn != Boolean.parseBoolean(value.toString())) {
				obj.stateOn = Boolean.parseBoolean(value.toString());
			} else {
				obj = null;
			}
			break;
		case 8:
			if (obj.alarmOn != Boolean.parseBoolean(value.toString())) {
				obj.alarmOn = Boolean.parseBoolean(value.toString());
			} else {
				obj = null;
			}
			break;
		case 9:
			if (obj.popupOn != Boolean.parseBoolean(value.toString())) {
				obj.popupOn = Boolean.parseBoolean(value.toString());
			} else {
				obj = null;
			}
			break;
		case 10:
		case 11:
		case 17:
		case 18:
			BUserSensorLink link = (BUserSensorLink) owner.userLinksBySensor.get(obj.id);
			// A new link gets id 0, the edited flag and three false flags. It is stored even when
			// the edited flag is false.
			if (link == null) {
				switch(c) {
				case 10:
					link = new BUserSensorLink(0, 0, obj.id,
						Boolean.parseBoolean(value.toString()), false, false, false);
				break;
				case 11:
					link = new BUserSensorLink(0, 0, obj.id,
						false, false, Boolean.parseBoolean(value.toString()), false);
				break;
				case 17:
					link = new BUserSensorLink(0, 0, obj.id,
						false, Boolean.parseBoolean(value.toString()), false, false);
				break;
				case 18:
					link = new BUserSensorLink(0, 0, obj.id,
						false, false, false, Boolean.parseBoolean(value.toString()));
				break;
				}
				if (link != null) {
					owner.userLinksBySensor.put(link.sensorId, link);
				}
			} else {
				switch(c) {
				case 10:
					link.noticeEmailEventPopupOn = Boolean.parseBoolean(value.toString());
					break;
				case 11:
					link.noticePushEventPopupOn = Boolean.parseBoolean(value.toString());
					break;
				case 17:
					link.noticeEmailEventPopupOff = Boolean.parseBoolean(value.toString());
					break;
				case 18:
					link.noticePushEventPopupOff = Boolean.parseBoolean(value.toString());
					break;
				}
				// A link with all four flags cleared leaves the map, but it is still queued below
				// with every flag false.
				if (!link.noticeEmailEventPopupOn && !link.noticeEmailEventPopupOff &&
					!link.noticePushEventPopupOn && !link.noticePushEventPopupOff)
				{
					owner.userLinksBySensor.remove(Integer.valueOf(link.sensorId));
				}
			}
			// Link edits return here and never queue the sensor itself.
			owner.queueUserLinkUpdate(link);
			return;
		case 12:
			byte hlv = 0;
			if (value instanceof GComboBoxItem &&
				((GComboBoxItem) value).getKey() instanceof Integer)
			{
				// byteValue keeps the low eight bits, so 300 becomes 44. Anything other than a
				// combo item with an Integer key gives 0.
				hlv = ((Integer) ((GComboBoxItem) value).getKey()).byteValue();
			}
			if (obj.priorityOn != hlv) {
				obj.priorityOn = hlv;
			} else {
				obj = null;
			}
			break;
		case 13:
			if (!obj.nameOff.equals(value.toString())) {
				obj.nameOff = value.toString();
			} else {
				obj = null;
			}
			break;
		case 14:
			if (obj.stateOff != Boolean.parseBoolean(value.toString())) {
				obj.stateOff = Boolean.parseBoolean(value.toString());
			} else {
				obj = null;
			}
			break;
		case 15:
			if (obj.alarmOff != Boolean.parseBoolean(value.toString())) {
				obj.alarmOff = Boolean.parseBoolean(value.toString());
			} else {
				obj = null;
			}
			break;
		case 16:
			if (obj.popupOff != Boolean.parseBoolean(value.toString())) {
				obj.popupOff = Boolean.parseBoolean(value.toString());
			} else {
				obj = null;
			}
			break;
		case 19:
			byte llv = 0;
			if (value instanceof GComboBoxItem &&
				((GComboBoxItem) value).getKey() instanceof Integer)
			{
				llv = ((Integer) ((GComboBoxItem) value).getKey()).byteValue();
			}
			if (obj.priorityOff != llv) {
				obj.priorityOff = llv;
			} else {
				obj = null;
			}
			break;
		}
		// Columns 0, 1 and 5 have no case above, so obj stays set and the sensor is queued
		// unchanged; isCellEditable returns false for them.
		if (obj != null) {
			owner.queueSensorUpdate(obj);
		}
	}

	/**
	 * A cell is editable only while the sensor filter is on and the row exists. The per-column
	 * rule must pass, and then a panel permission flag must hold as well.
	 */
	public boolean isCellEditable(int r, int c) {
		boolean editable = false;
		if (!owner.isSensorFilterEnabled()) {
			return editable;
		}
		DeviceSensor obj = null;
		try {
			obj = (DeviceSensor) owner.sensorRows.get(r);
		} catch (IndexOutOfBoundsException ex) {
		}
		if (obj == null) {
			return editable;
		}
		switch (c) {
		case 2:
			// The name is editable only for a numbered sensor whose broker record in
			// sensorsByNumber is still named "stub_unused".
			BDeviceSensor dsensor = (BDeviceSensor) owner.sensorsByNumber.get(obj.internalNumber);
			editable = obj.internalNumber > 0 && dsensor != null
				&& dsensor.internalName.equals("stub_unused");
			break;
		case 3:
			editable = DeviceSensor.isIntervalEditable(obj);
			break;
		case 4:
			editable = DeviceSensor.isIntervalEditable(obj);
			break;
		case 6:
		case 13:
			editable = obj.internalNumber > 0 && obj.internalName.equals("stub_unused");
			break;
		case 7:
		case 8:
			// An unnumbered sensor is locked when helpText contains its internalName between
			// exclamation marks, such as "!ign!". A numbered boolean sensor is locked when the
			// protocol code ends in s, such as "abcs".
			editable =
				obj.internalNumber <= 0 && !owner.helpText.contains("!"+obj.internalName+"!") ||
				obj.internalNumber > 0
				&& (!obj.isBool || !owner.device.getProtocolCode().matches(".*s$"));
			break;
		case 9:
		case 10:
		case 11:
		case 12:
			editable =
				obj.internalNumber <= 0 && !owner.helpText.contains("!"+obj.internalName+"!") ||
				obj.internalNumber > 0;
			break;
		case 14:
		case 15:
			editable = obj.internalNumber <= 0
				|| !obj.isBool || !owner.device.getProtocolCode().matches(".*s$");
			break;
		case 16:
		case 17:
		case 18:
		case 19:
			editable = true;
		break;
		}
		// Columns 2, 3, 4, 6 and 13 need canEditSensors, and the remaining event columns need
		// canEditEvents. Columns 10 and 17 also need isUser or a selected user, plus
		// canEmailEvents; 11 and 18 need the same with canPushEvents.
		if (editable) {
			switch (c) {
			case 2:
			case 3:
			case 4:
			case 6:
			case 13:
				editable = owner.canEditSensors;
				break;
			case 7:
			case 8:
			case 9:
			case 12:
			case 14:
			case 15:
			case 16:
			case 19:
				editable = owner.canEditEvents;
				break;
			case 10:
			case 17:
				editable = (
					owner.canEditEvents &&
					(owner.isUser ||
						owner.userComboBox != null && owner.userComboBox.getSelectedItem() != null) &&
					owner.canEmailEvents);
				break;
			case 11:
			case 18:
				editable = (
					owner.canEditEvents &&
					(owner.isUser ||
						owner.userComboBox != null && owner.userComboBox.getSelectedItem() != null) &&
					owner.canPushEvents);
				break;
			}
		}
		return editable;
	}
}
