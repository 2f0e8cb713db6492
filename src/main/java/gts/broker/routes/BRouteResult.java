/*
 * Gathers a start point with its route id, zone id and distance, arrays of transfer route and zone
 * ids, an end point with the same details, and a path as longitude and latitude arrays with a
 * total distance. Unlike the other route classes, it does not implement Externalizable. Three
 * constructors accept List, Integer[] or int[] arguments. The first two convert each array through
 * BUtilities.getIntegerArray and delegate, and only the int[] constructor assigns fields. clone
 * copies all six arrays.
 */
package gts.broker.routes;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BRouteResult extends BObject
{
    private static final long serialVersionUID = 0;

    public int []             pointStart;
    public int                routeIdStart;
    public int                zoneIdStart;
    public double             distanceStart;

    public int []             transferRouteIds;
    public int []             transferZoneIds;

    public int []             pointEnd;
    public int                routeIdEnd;
    public int                zoneIdEnd;
    public double             distanceEnd;

    public int []             lonPoints;
    public int []             latPoints;

    public double             distance;

    /**
     * Each List is converted through BUtilities.getIntegerArray before delegating, while the
     * scalar ids and distances pass through unchanged.
     */
    public BRouteResult(List<Integer> pointStart, int routeIdStart, int zoneIdStart, double distanceStart, List<Integer> transferRouteIds, List<Integer> transferZoneIds, List<Integer> pointEnd, int routeIdEnd, int zoneIdEnd, double distanceEnd, List<Integer> lonPoints, List<Integer> latPoints, double distance)
    {
        this(BUtilities.getIntegerArray(pointStart), routeIdStart, zoneIdStart, distanceStart, BUtilities.getIntegerArray(transferRouteIds), BUtilities.getIntegerArray(transferZoneIds), BUtilities.getIntegerArray(pointEnd), routeIdEnd, zoneIdEnd, distanceEnd, BUtilities.getIntegerArray(lonPoints), BUtilities.getIntegerArray(latPoints), distance);
    }

    /**
     * The Integer[] arguments are converted through BUtilities.getIntegerArray in the same way,
     * and the scalar values pass through unchanged.
     */
    public BRouteResult(Integer[] pointStart, int routeIdStart, int zoneIdStart, double distanceStart, Integer[] transferRouteIds, Integer[] transferZoneIds, Integer[] pointEnd, int routeIdEnd, int zoneIdEnd, double distanceEnd, Integer[] lonPoints, Integer[] latPoints, double distance)
    {
        this(BUtilities.getIntegerArray (pointStart), routeIdStart, zoneIdStart, distanceStart, BUtilities.getIntegerArray(transferRouteIds), BUtilities.getIntegerArray(transferZoneIds), BUtilities.getIntegerArray (pointEnd), routeIdEnd, zoneIdEnd, distanceEnd, BUtilities.getIntegerArray (lonPoints), BUtilities.getIntegerArray (latPoints), distance);
    }

    /**
     * This is the only constructor that assigns fields. It keeps the arrays by reference, so later
     * changes the caller makes to them show up in this object.
     */
    public BRouteResult(int[] pointStart, int routeIdStart, int zoneIdStart, double distanceStart, int[] transferRouteIds, int[] transferZoneIds, int[] pointEnd, int routeIdEnd, int zoneIdEnd, double distanceEnd, int[] lonPoints, int[] latPoints, double distance)
    {
        this.pointStart = pointStart;
        this.routeIdStart = routeIdStart;
        this.zoneIdStart = zoneIdStart;
        this.distanceStart = distanceStart;

        this.transferRouteIds = transferRouteIds;
        this.transferZoneIds = transferZoneIds;

        this.pointEnd = pointEnd;
        this.routeIdEnd = routeIdEnd;
        this.zoneIdEnd = zoneIdEnd;
        this.distanceEnd = distanceEnd;

        this.lonPoints = lonPoints;
        this.latPoints = latPoints;

        this.distance = distance;
    }

    @Override
    public BRouteResult clone()
    {
        // Every non-null array is copied at full length with Arrays.copyOf, so the clone shares no
        // array with this object; null arrays stay null.
        return new BRouteResult(
            pointStart != null ? Arrays.copyOf(pointStart, pointStart.length) : null,
            routeIdStart,
            zoneIdStart,
            distanceStart,

            transferRouteIds != null ? Arrays.copyOf(transferRouteIds, transferRouteIds.length) : null,
            transferZoneIds != null ? Arrays.copyOf(transferZoneIds, transferZoneIds.length) : null,

            pointEnd != null ? Arrays.copyOf(pointEnd, pointEnd.length) : null,
            routeIdEnd,
            zoneIdEnd,
            distanceEnd,

            lonPoints != null ? Arrays.copyOf(lonPoints, lonPoints.length) : null,
            latPoints != null ? Arrays.copyOf(latPoints, latPoints.length) : null,
            distance
        );
    }

}
