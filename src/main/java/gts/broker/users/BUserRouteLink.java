/*
 * Records a user's link to a route with seven permission booleans and serializes itself by hand
 * through Externalizable. writeExternal writes id, userId and routeId as ints, then packs all
 * seven booleans into a single byte; readExternal must read in the same order and unpack the same
 * bits. clone builds a new instance field by field.
 */
package gts.broker.users;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BUserRouteLink extends BObject implements Externalizable {
    private static final long serialVersionUID = 0L;

    public static short CLASS_ID = 74;

    public int id;
    public int userId;
    public int routeId;
    public boolean edit;
    public boolean editDevicesLink;
    public boolean schedulesOnlyCurrent;
    public boolean editSchedules;
    public boolean editSchedulesStartEndDates;
    public boolean editSchedulesDevicesLink;
    public boolean editSchedulesDevicesLinkTimes;

    /**
     * Externalizable needs this public no-arg constructor to create the object before readExternal
     * runs.
     */
    public BUserRouteLink() {

    }

    public BUserRouteLink(int id, int userId, int routeId, boolean edit, boolean editDevicesLink,
                          boolean schedulesOnlyCurrent, boolean editSchedules, boolean editSchedulesStartEndDates,
                          boolean editSchedulesDevicesLink, boolean editSchedulesDevicesLinkTimes) {
        this.id = id;
        this.userId = userId;
        this.routeId = routeId;
        this.edit = edit;
        this.editDevicesLink = editDevicesLink;
        this.schedulesOnlyCurrent = schedulesOnlyCurrent;
        this.editSchedules = editSchedules;
        this.editSchedulesStartEndDates = editSchedulesStartEndDates;
        this.editSchedulesDevicesLink = editSchedulesDevicesLink;
        this.editSchedulesDevicesLinkTimes = editSchedulesDevicesLinkTimes;
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        output.writeInt(this.id);
        output.writeInt(this.userId);
        output.writeInt(this.routeId);

        // Bit values follow declaration order: edit 1, editDevicesLink 2, schedulesOnlyCurrent 4,
        // editSchedules 8, editSchedulesStartEndDates 16, editSchedulesDevicesLink 32,
        // editSchedulesDevicesLinkTimes 64, so the highest bit of the byte is never set. For
        // example edit and editSchedules alone give 1 | 8 = 9.
        byte flags = (byte) ((this.edit ? 1 : 0) | (this.editDevicesLink ? 2 : 0) | (this.schedulesOnlyCurrent ? 4 : 0)
                | (this.editSchedules ? 8 : 0) | (this.editSchedulesStartEndDates ? 16 : 0)
                | (this.editSchedulesDevicesLink ? 32 : 0) | (this.editSchedulesDevicesLinkTimes ? 64 : 0));
        output.writeByte(flags);
    }

    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        this.id = input.readInt();
        this.userId = input.readInt();
        this.routeId = input.readInt();

        // Each mask matches the bit used in writeExternal, so a byte of 9 restores only edit and
        // editSchedules as true.
        byte flags = input.readByte();
        this.edit = (flags & (byte) 1) == 1;
        this.editDevicesLink = (flags & (byte) 2) == 2;
        this.schedulesOnlyCurrent = (flags & (byte) 4) == 4;
        this.editSchedules = (flags & (byte) 8) == 8;
        this.editSchedulesStartEndDates = (flags & (byte) 16) == 16;
        this.editSchedulesDevicesLink = (flags & (byte) 32) == 32;
        this.editSchedulesDevicesLinkTimes = (flags & (byte) 64) == 64;
    }

    public BUserRouteLink clone() {
        return new BUserRouteLink(this.id, this.userId, this.routeId, this.edit, this.editDevicesLink,
                this.schedulesOnlyCurrent, this.editSchedules, this.editSchedulesStartEndDates,
                this.editSchedulesDevicesLink, this.editSchedulesDevicesLinkTimes);
    }
}
