/*
 * Carries one profile id with an array of device ids and writes them by hand through
 * Externalizable. writeExternal sends the int id and then the array through BClasses, and
 * readExternal must read them back in that same order.
 */
package gts.broker.zones;

import gts.broker.BClasses;
import gts.broker.BObject;
import gts.broker.BUtilities;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.List;

public class BZonesProfileDeviceLinks extends BObject implements Externalizable
{
    private static final long serialVersionUID = 0L;

    public static short CLASS_ID = 138;

    /** Идентификатор охранного профиля */
    public int zonesProfileId;

    /** Идентификаторы ТС */
    public int[] deviceIds;

    /**
     * Externalizable requires this public no-argument constructor; readExternal fills the fields
     * after it runs.
     */
    public BZonesProfileDeviceLinks()
    {
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through this object.
     */
    public BZonesProfileDeviceLinks(int zonesProfileId, int[] deviceIds)
    {
        this.zonesProfileId = zonesProfileId;
        this.deviceIds = deviceIds;
    }

    public BZonesProfileDeviceLinks(int zonesProfileId, Integer[] deviceIds)
    {
        this.zonesProfileId = zonesProfileId;
        this.deviceIds = BUtilities.getIntegerArray(deviceIds);
    }

    public BZonesProfileDeviceLinks(int zonesProfileId, List<Integer> deviceIds)
    {
        this.zonesProfileId = zonesProfileId;
        this.deviceIds = BUtilities.getIntegerArray(deviceIds);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeInt(zonesProfileId);
        BClasses.writeIntegerArray(deviceIds, out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        zonesProfileId = in.readInt();
        deviceIds = BClasses.readIntegerArray(in);
    }

    @Override
    public BZonesProfileDeviceLinks clone()
    {
        // Copies the array so the clone and the original never share it; a null array stays null.
        return new BZonesProfileDeviceLinks(zonesProfileId, deviceIds != null ? Arrays.copyOf(deviceIds, deviceIds.length) : null);
    }
}
