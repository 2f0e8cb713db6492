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
		Object[] ooa = this.toArray();
		int[] iia;

		if (ooa == null || ooa.length == 0) {
			return super.hashCode();
		} else {
			iia = new int[ooa.length];

			for (int i=0; i<iia.length; i++) {
				iia[i] = (ooa[i] != null) ? ((TrackPoint)ooa[i]).getId() : 0;
			}

			return Arrays.hashCode(iia);
		}
	}

}
