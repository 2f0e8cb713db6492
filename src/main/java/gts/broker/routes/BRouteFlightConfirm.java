/*
 * Records a confirmation tied to a device, a route schedule flight and a user, with a departure
 * date, a time and free text. It is serialized as five ints followed by the info string.
 * readExternal reads the fields back in the same order, and clone copies all six values into a new
 * object.
 */
package gts.broker.routes;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BRouteFlightConfirm extends BObject implements Externalizable
{
    private static final long serialVersionUID = 0;

    public static short         CLASS_ID = 148;

    public int                  departureDate;
    public int                  deviceId;
    public int                  routeScheduleFlightId;
    public int                  userId;
    public int                  time;
    public String               info;

    /**
     * Deserialization creates the object with this constructor and then fills the fields through
     * readExternal.
     */
    public BRouteFlightConfirm()
    {
    }

    public BRouteFlightConfirm(int departureDate, int deviceId, int routeScheduleFlightId, int userId, int time, String info)
    {
        this.departureDate = departureDate;
        this.deviceId = deviceId;
        this.routeScheduleFlightId = routeScheduleFlightId;
        this.userId = userId;
        this.time = time;
        this.info = info;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeInt(departureDate);
        out.writeInt(deviceId);
        out.writeInt(routeScheduleFlightId);
        out.writeInt(userId);
        out.writeInt(time);

        // The string is written after the five ints with BClasses.writeString and must be read
        // with the matching BClasses.readString, as readExternal does.
        BClasses.writeString(info, out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        departureDate = in.readInt();
        deviceId = in.readInt();
        routeScheduleFlightId = in.readInt();
        userId = in.readInt();
        time = in.readInt();

        info = BClasses.readString(in);
    }

    @Override
    public BRouteFlightConfirm clone()
    {
        return new BRouteFlightConfirm(departureDate, deviceId, routeScheduleFlightId, userId, time, info);
    }

}
