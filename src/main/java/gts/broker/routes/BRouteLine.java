/*
 * Describes one line of a route between a start zone and an end zone, as two arrays of integer
 * longitude and latitude points plus a distance. It is serialized as four ints, the two arrays and
 * a double, and readExternal reads them in the same order. clone gives the copy its own point
 * arrays.
 */
package gts.broker.routes;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

public class BRouteLine extends BObject implements Externalizable
{
    private static final long serialVersionUID = 0L;

    public static short       CLASS_ID         = 33;

    public int                id;
    public int                routeId;

    public int                routeZoneIdStart;
    public int                routeZoneIdEnd;

    public int[]              lonPoints;
    public int[]              latPoints;

    public double             distance;

    public BRouteLine()
    {
    }

    /**
     * This constructor leaves id at 0, both point arrays null and distance at 0.0 until they are
     * set or read.
     */
    public BRouteLine(int routeId, int routeZoneIdStart, int routeZoneIdEnd)
    {
        this.routeId = routeId;

        this.routeZoneIdStart = routeZoneIdStart;
        this.routeZoneIdEnd = routeZoneIdEnd;
    }

    /**
     * The arrays are stored as given, so the caller and this object share them.
     */
    public BRouteLine(int id, int routeId, int routeZoneIdStart, int routeZoneIdEnd, int[] lonPoints, int[] latPoints, double distance)
    {
        this.id = id;
        this.routeId = routeId;

        this.routeZoneIdStart = routeZoneIdStart;
        this.routeZoneIdEnd = routeZoneIdEnd;

        this.lonPoints = lonPoints;
        this.latPoints = latPoints;

        this.distance = distance;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeInt(id);
        out.writeInt(routeId);

        out.writeInt(routeZoneIdStart);
        out.writeInt(routeZoneIdEnd);

        // Both arrays go through BClasses, longitude first, and readExternal must read them in the
        // same order.
        BClasses.writeIntegerArray(lonPoints, out);
        BClasses.writeIntegerArray(latPoints, out);

        out.writeDouble(distance);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        id = in.readInt();
        routeId = in.readInt();

        routeZoneIdStart = in.readInt();
        routeZoneIdEnd = in.readInt();

        lonPoints = BClasses.readIntegerArray(in);
        latPoints = BClasses.readIntegerArray(in);

        distance = in.readDouble();
    }

    @Override
    public BRouteLine clone()
    {
        // Each array is copied when present, so the clone's points can change without affecting
        // this line; a null array stays null.
        return new BRouteLine(id, routeId, routeZoneIdStart, routeZoneIdEnd, lonPoints != null ? Arrays.copyOf(lonPoints, lonPoints.length) : null,
                latPoints != null ? Arrays.copyOf(latPoints, latPoints.length) : null, distance);
    }

}
