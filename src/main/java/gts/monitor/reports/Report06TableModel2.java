/*
 * Table model that turns each row, an Object array, into twelve display columns, with headers from
 * string resource 269. getValue reads a fixed layout: a TrackPoint at 0, a Date at 1, a double
 * array at 2, numbers at 4 and 5 and a Boolean at 8. getValueAt turns a null cell, or one that
 * fails on an index, into an empty string.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.track.TrackPoint;

import java.util.Date;

public class Report06TableModel2 extends GTableModel {

	public Report06TableModel2() {
		super(UIManager.getStrings().get(269).split("::"));
	}

	public Object getValue(final Object o, final int col) {
		Object o2 = null;
		if (o != null && o instanceof Object[]) {
			final Object[] array = (Object[]) o;
			switch (col) {
			case 0: {
				o2 = CommonUtils.formatDate((Date) array[1]);
				break;
			}
			case 1: {
				o2 = (array[2] != null) ? Double.valueOf(((double[]) array[2])[0]) : null;
				break;
			}
			case 2: {
				o2 = (array[2] != null) ? Double.valueOf(((double[]) array[2])[1]) : null;
				break;
			}
			case 3: {
				o2 = (array[2] != null) ? Double.valueOf(((double[]) array[2])[2]) : null;
				break;
			}
			case 4: {
				// The fourth measurement maps -1.0 to string 280 and 1.0 to string 281; any other
				// value leaves the cell empty.
				o2 = ((array[2] != null) ? ((((double[]) array[2])[3] == -1.0)
						? UIManager.getStrings().get(280)
						: ((((double[]) array[2])[3] == 1.0) ? UIManager.getStrings().get(281) : null)) : null);
				break;
			}
			case 5: {
				o2 = (((TrackPoint) array[0]).getSpeed() > 0) ? Integer.valueOf(((TrackPoint) array[0]).getSpeed()) : null;
				break;
			}
			case 6: {
				o2 = (array[4] != null && array[4] instanceof Double && (double) array[4] > 0.0) ? array[4] : null;
				break;
			}
			case 7: {
				o2 = (((TrackPoint) array[0]).getBooleanValue(1)) ? UIManager.getStrings().get(32)
						: UIManager.getStrings().get(33);
				break;
			}
			case 8: {
				o2 = (((Boolean) array[8]).booleanValue()) ? UIManager.getStrings().get(32)
						: UIManager.getStrings().get(33);
				break;
			}
			case 9: {
				// Integer division drops the remainder: 150 gives 2, and 59 gives 0.
				o2 = (array[5] != null) ? Integer.valueOf(((int) array[5]) / 60) : null;
				break;
			}
			case 10: {
				o2 = ((TrackPoint) array[0]).getPlace();
				break;
			}
			case 11: {
				o2 = ((TrackPoint) array[0]).getCoordString();
				break;
			}
			}
		}
		return o2;
	}

	public Object getValueAt(final int rowIndex, final int columnIndex) {
		Object value = null;
		try {
			// The catch also covers array indexes past the end of a row's arrays, since
			// ArrayIndexOutOfBoundsException is a subclass; either case yields an empty cell.
			value = this.getValue(this.getFilteredDataList().get(rowIndex), columnIndex);
		} catch (IndexOutOfBoundsException ex) {
		}
		return (value != null) ? value : "";
	}
}
