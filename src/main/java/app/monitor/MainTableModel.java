/*
 * Table model for the search panel's top object table, whose rows are MapLinkObject entries or
 * plain String message rows. A String row spans all columns, shows its text in every cell and gets
 * foreground type 1. Each data change also calls searchPanel.updateParamTable.
 */
package app.monitor;

import gts.client.swing.gtable.GTableModel;
import gts.common.map.MapLinkObject;

import java.util.List;

class MainTableModel extends GTableModel {
    final MapSearchPanel searchPanel;

    public MainTableModel(MapSearchPanel searchPanel, String[] columnNames, List list) {
        this.searchPanel = searchPanel;
        super(columnNames, list);
	}

	/**
     * Spans message rows (plain strings) over all columns.
     */
    @Override
    protected void initializeTableCellSpanAttribute() {
        int[] columnIdx;

        super.initializeTableCellSpanAttribute();

        if (getTableCellSpanAttribute() != null) {
        	// columnIdx lists every column index, for example {0, 1} for two columns, so combine
        	// merges the whole row.
        	columnIdx = new int[getColumnCount()];
            for (int i = 0; i < getColumnCount(); i++) {
            	columnIdx[i] = i;
            }
            for (int i = 0; i < getFilteredDataList().size(); i++) {
	            try {
					if (getFilteredDataList().get(i) instanceof String) {
					    getTableCellSpanAttribute().combine(new int[] { i }, columnIdx);
					}
				} catch (IndexOutOfBoundsException e) {
					// Ends the loop when the filtered list has become shorter than the index being
					// visited.
					break;
				}
            }
        }
    }


	@Override
	public Object getValue(Object data, int col) {
		if (data == null) {
			return null;
		} else {
			Object ro = null;

			if (data instanceof MapLinkObject) {
				MapLinkObject mi = (MapLinkObject) data;

				// Column 0 shows the name and column 1 the info. Any other column, and any data
				// that is neither a MapLinkObject nor a String, gives null.
				switch (col) {
					case 0:
						ro = mi.getName();
						break;
					case 1:
						ro = mi.getInfo();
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

		// An index out of range or a null value yields an empty string.
		return (o == null) ? "" : o;
	}

	@Override
	public void fireTableDataChanged(List data) {
		super.fireTableDataChanged(data);

		searchPanel.updateParamTable();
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
