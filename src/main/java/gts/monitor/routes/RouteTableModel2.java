package gts.monitor.routes;

import gts.client.swing.gtable.GTableModel;
import gts.common.routes.Route;
import gts.common.routes.RouteChecker;

/**
 * Модель таблицы списка маршрутов: видимость на карте, цвета, номер строки, наименование,
 * количество зон, краткое наименование и код синхронизации. Строки - сам список менеджера
 * маршрутов.
 */
class RouteTableModel2 extends GTableModel {

	final RouteListPanel owner;

	RouteTableModel2(RouteListPanel owner, String[] header, RouteChecker routes) {
		this.owner = owner;
		super(header, routes);
	}

	@Override
	public Object getValue(Object dataObject, int colNumber) {
		Object o = null;
		if (dataObject != null && dataObject instanceof Route) {
			Route route = (Route) dataObject;
			switch (colNumber) {
				case 0:
					o = route.isVisible();
					break;
				// the colour editor and renderer take the route itself
				case 1:
					o = route;
					break;
				case 2:
					// Placeholder non-null value; getValueAt replaces it with rowIndex + 1, so
					// numbering follows the filtered list, e.g. the third shown row reads 3.
					o = 0;
					break;
				case 3:
					o = route.toString();
					break;
				case 4:
					// getValueAt casts this column to Integer to hide zero.
					o = route.countZones;
					break;
				case 5:
					o = route.shortName;
					break;
				case 6:
					o = route.syncId;
					break;
			}
		}
		return o;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object o = null;
		// A row index past the filtered list gives an empty cell instead of an exception.
		try {
			o = getValue(getFilteredDataList().get(rowIndex), columnIndex);
		} catch (IndexOutOfBoundsException e) {
		}
		if (o != null) {
			switch (columnIndex) {
				case 2:
					o = rowIndex + 1;
					break;
				case 4:
					// A route without zones shows an empty cell instead of 0.
					if ((Integer) o == 0) {
						o = null;
					}
					break;
			}
		}
		return o == null ? "" : o;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == 0 || columnIndex == 1;
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (columnIndex == 0 && value instanceof Boolean) {
			// Rows are indexed in the filtered list, as in getValueAt.
			Object o = getFilteredDataList().get(rowIndex);
			if (o instanceof Route) {
				((Route) o).setVisible((Boolean) value);
				owner.getMonitor().getMapPanel().refreshMap();
			}
		}
	}

	@Override
	public int getCellFontStyle(int row, int col) {
		if (col == 6) {
			return 5;
		}
		return super.getCellFontStyle(row, col);
	}
}
