/*
 * Links a device or device group to a route, with an autoSchedules switch, and writes it as four
 * ints followed by one boolean, which readExternal reads back in the same order. clone rebuilds
 * the link from the same five values.
 */
package gts.broker.routes;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BRouteDeviceLink extends BObject implements Externalizable
{
    private static final long serialVersionUID = 0;

    public static short         CLASS_ID = 38;

    public int                  id;
    public int                  routeId;
    public int                  deviceId;
    public int                  deviceGroupId;
    public boolean              autoSchedules;

    public BRouteDeviceLink()
    {
    }

    /**
     * Used for a link that has no id yet: it passes 0 as the id and the other values unchanged to
     * the full constructor.
     */
    public BRouteDeviceLink(int routeId, int deviceId, int deviceGroupId, boolean autoSchedules)
    {
        this(0, routeId, deviceId, deviceGroupId, autoSchedules);
    }

    public BRouteDeviceLink(int id, int routeId, int deviceId, int deviceGroupId, boolean autoSchedules)
    {
        this.id = id;
        this.routeId = routeId;
        this.deviceId = deviceId;
        this.deviceGroupId = deviceGroupId;
        this.autoSchedules = autoSchedules;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // The stream is a fixed 17 bytes, four 4-byte ints and then one boolean byte, and
        // readExternal must read them in exactly this order.
        out.writeInt(id);
        out.writeInt(routeId);
        out.writeInt(deviceId);
        out.writeInt(deviceGroupId);
        out.writeBoolean(autoSchedules);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        id = in.readInt();
        routeId = in.readInt();
        deviceId = in.readInt();
        deviceGroupId = in.readInt();
        autoSchedules = in.readBoolean();
    }

    @Override
    public BRouteDeviceLink clone()
    {
        return new BRouteDeviceLink(id, routeId, deviceId, deviceGroupId, autoSchedules);
    }

}
