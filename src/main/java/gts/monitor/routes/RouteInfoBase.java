/*
 * Wraps a broker route info record for display, showing its end date in the UI date format, and
 * counts as equal to another wrapper or a raw record with the same route id and end date.
 */
package gts.monitor.routes;

import gts.broker.routes.BRouteInfo;
import gts.common.CommonUtils;
import gts.common.UIManager;

class RouteInfoBase {
	private BRouteInfo routeInfo;
	final RouteEditorPanel monitor;

	public RouteInfoBase(RouteEditorPanel dialog, BRouteInfo routeInfo) {
		monitor = dialog;
		this.routeInfo = routeInfo;
	}

	public BRouteInfo getRouteInfo() {
		return routeInfo;
	}

	@Override
	public String toString() {
		return CommonUtils
				.formatDate(CommonUtils.decodeDate(routeInfo.endDate), UIManager.dateFormat);
	}

	@Override
	public boolean equals(Object obj) {
		// A wrapper can be compared against both BRouteInfo and RouteInfoBase; a null record on
		// either side gives false.
		if (routeInfo != null && obj != null && (obj instanceof BRouteInfo || obj instanceof RouteInfoBase)) {
			if (obj instanceof BRouteInfo) {
				return routeInfo.routeId == ((BRouteInfo) obj).routeId && routeInfo.endDate == ((BRouteInfo) obj).endDate;
			} else {
				return (((RouteInfoBase) obj).getRouteInfo() != null && routeInfo.routeId == ((RouteInfoBase) obj)
						.getRouteInfo().routeId && routeInfo.endDate == ((RouteInfoBase) obj).getRouteInfo().endDate);
			}
		} else {
			return false;
		}
	}
}
