/*
 * List whose hash code is Arrays.hashCode of its markers' track point ids, with 0 for a null
 * marker or point. An empty list falls back to the ArrayList hash. Elements must be
 * PlainTrackMarker.
 */
package gts.monitor.map;

import java.util.ArrayList;
import java.util.Arrays;

class TrackMarkerList extends ArrayList {
	final TrackPointLayer layer;

	TrackMarkerList(TrackPointLayer layer) {
		this.layer = layer;
	}

	public int hashCode() {
		Object[] arr = toArray();
        if(arr == null || arr.length == 0) {
            return super.hashCode();
        }
        int[] idArr = new int[arr.length];
        for(int i = 0; i < idArr.length; i++) {
            idArr[i] = (arr[i] == null || ((PlainTrackMarker) arr[i]).trackPoint == null ? 0 : ((PlainTrackMarker) arr[i]).trackPoint.getId());
        }
        return Arrays.hashCode(idArr);
	}
}
