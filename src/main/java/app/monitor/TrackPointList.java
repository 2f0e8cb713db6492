/*
 * ArrayList of TrackPoint whose hash depends only on the point ids, with null entries counted as
 * id 0. For example, ids {3, 5} give Arrays.hashCode 31*(31+3)+5 = 1059. An empty list uses
 * ArrayList's own hash.
 */
package app.monitor;

import gts.common.track.TrackPoint;

import java.util.ArrayList;
import java.util.Arrays;

class TrackPointList extends ArrayList {
    final MainMonitorPanel monitor;

    TrackPointList(MainMonitorPanel monitor) {
        this.monitor = monitor;
        super();
	}

	@Override
	public int hashCode() {
		Object[] points = this.toArray();
		int[] ids;

		if (points == null || points.length == 0) {
			return super.hashCode();
		} else {
			ids = new int[points.length];

			for (int i=0; i<ids.length; i++) {
				ids[i] = (points[i] != null) ? ((TrackPoint)points[i]).getId() : 0;
			}

			return Arrays.hashCode(ids);
		}
	}

}
