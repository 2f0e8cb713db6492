/*
 * Groups one user id with an array of route ids given as int[], Integer[] or List<Integer>; boxed
 * input is converted by BUtilities.getIntegerArray, and clone copies the array so edits to one
 * object do not reach the other.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserRouteLinks0 extends BObject {
    private static final long serialVersionUID = 0L;

    public int userId;
    public int[] routeIds;

    /**
     * Keeps routeIds exactly as passed.
     */
    public BUserRouteLinks0(int userId, int[] routeIds) {
        this.userId = userId;
        this.routeIds = routeIds;
    }

    public BUserRouteLinks0(int userId, Integer[] routeIds) {
        this.userId = userId;
        this.routeIds = BUtilities.getIntegerArray(routeIds);
    }

    public BUserRouteLinks0(int userId, List<Integer> routeIds) {
        this.userId = userId;
        this.routeIds = BUtilities.getIntegerArray(routeIds);
    }

    public BUserRouteLinks0 clone() {
        return new BUserRouteLinks0(this.userId, this.routeIds != null ? Arrays.copyOf(this.routeIds, this.routeIds.length) : null);
    }
}
