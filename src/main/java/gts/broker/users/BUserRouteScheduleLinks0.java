/*
 * Ties one user id to two id arrays, routeIds and routeScheduleIds, given as int[], Integer[] or
 * List<Integer>; the constructors convert each array on its own and do not compare their lengths.
 * clone copies both arrays so the copy shares no array with this object.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserRouteScheduleLinks0 extends BObject {
    private static final long serialVersionUID = 0L;

    public int userId;
    public int[] routeIds;
    public int[] routeScheduleIds;

    /**
     * Both arrays are stored by reference exactly as passed.
     */
    public BUserRouteScheduleLinks0(int userId, int[] routeIds, int[] routeScheduleIds) {
        this.userId = userId;
        this.routeIds = routeIds;
        this.routeScheduleIds = routeScheduleIds;
    }

    public BUserRouteScheduleLinks0(int userId, Integer[] routeIds, Integer[] routeScheduleIds) {
        this.userId = userId;
        this.routeIds = BUtilities.getIntegerArray(routeIds);
        this.routeScheduleIds = BUtilities.getIntegerArray(routeScheduleIds);
    }

    public BUserRouteScheduleLinks0(int userId, List<Integer> routeIds, List<Integer> routeScheduleIds) {
        this.userId = userId;
        this.routeIds = BUtilities.getIntegerArray(routeIds);
        this.routeScheduleIds = BUtilities.getIntegerArray(routeScheduleIds);
    }

    public BUserRouteScheduleLinks0 clone() {
        // Each array is null-checked separately, so one may stay null while the other is copied.
        return new BUserRouteScheduleLinks0(this.userId, this.routeIds != null ? Arrays.copyOf(this.routeIds, this.routeIds.length) : null, this.routeScheduleIds != null ? Arrays.copyOf(this.routeScheduleIds, this.routeScheduleIds.length) : null);
    }
}
