/*
 * Table model for the bottom parameter table. It shows the name of a MapLinkObject in column 0, or
 * the text of a String message row. Out-of-range rows and null values show as an empty string, and
 * String rows get foreground type 1.
 */
package app.monitor;

import gts.client.swing.gtable.GTableModel;
import gts.common.map.MapLinkObject;

import java.util.List;

class SecondaryTableModel extends GTableModel {
    final MapSearchPanel searchPanel;

    public SecondaryTableModel(MapSearchPanel searchPanel, String[] columnNames, List list) {
        this.searchPanel = searchPanel;
        super(columnNames, list);
	}

	@Override
	public Object getValue(Object data, int col) {
		if (data == null) {
			return null;
		} else {
			Object ro = null;

			if (data instanceof MapLinkObject) {
				MapLinkObject mi = (MapLinkObject) data;

				// Only column 0 has a value for link objects; other columns give null, which shows
				// as empty.
				switch (col) {
					case 0:
						ro = mi.getName();
						break;
				}
			} else if(data instanceof String) {
				ro = data;
			}

			return ro;
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object o = null;

		try {
			o = getValue(getFilteredDataList().get(rowIndex), columnIndex);
		} catch (IndexOutOfBoundsException e) {
		}

		return (o == null) ? "" : o;
	}

	@Override
	public int getCellForegroundType(int rowIndex, int columnIndex) {
		// get color value
		Object o = null;

		try {
			o = getFilteredDataList().get(rowIndex);
		} catch (IndexOutOfBoundsException e) {
		}

		if(o!=null && o instanceof String) {
			return 1;
		} else {
			return super.getCellBackgroundType(rowIndex, columnIndex);
		}
	}

}
