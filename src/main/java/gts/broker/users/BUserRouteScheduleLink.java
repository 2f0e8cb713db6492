/*
 * Records a user's link to one schedule of a route with four permission booleans, serialized by
 * hand through Externalizable. writeExternal writes four ints and then one flag byte, and
 * readExternal reads them in that same order, so the two must change together.
 */
package gts.broker.users;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BUserRouteScheduleLink extends BObject implements Externalizable {
    private static final long serialVersionUID = 0L;

    public static short CLASS_ID = 75;

    public int id;
    public int userId;
    public int routeId;
    public int routeScheduleId;
    public boolean edit;
    public boolean editFlights;
    public boolean editZonesLink;
    public boolean editZones;

    /**
     * Public no-arg constructor required by Externalizable; the fields are filled later by
     * readExternal.
     */
    public BUserRouteScheduleLink() {

    }

    public BUserRouteScheduleLink(int id, int userId, int routeId, int routeScheduleId, boolean edit,
                                  boolean editFlights, boolean editZonesLink, boolean editZones) {
        this.id = id;
        this.userId = userId;
        this.routeId = routeId;
        this.routeScheduleId = routeScheduleId;
        this.edit = edit;
        this.editFlights = editFlights;
        this.editZonesLink = editZonesLink;
        this.editZones = editZones;
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        output.writeInt(this.id);
        output.writeInt(this.userId);
        output.writeInt(this.routeId);
        output.writeInt(this.routeScheduleId);

        // Bits: edit 1, editFlights 2, editZonesLink 4, editZones 8, so the upper four bits stay
        // zero. Edit together with editZones, for instance, gives 9.
        byte flags = (byte) ((this.edit ? 1 : 0) | (this.editFlights ? 2 : 0) | (this.editZonesLink ? 4 : 0) | (this.editZones ? 8 : 0));
        output.writeByte(flags);
    }

    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        this.id = input.readInt();
        this.userId = input.readInt();
        this.routeId = input.readInt();
        this.routeScheduleId = input.readInt();

        // Decoding masks the same bits, so a byte of 6 yields editFlights and editZonesLink true
        // and the other two false.
        byte flags = input.readByte();
        this.edit = (flags & (byte) 1) == 1;
        this.editFlights = (flags & (byte) 2) == 2;
        this.editZonesLink = (flags & (byte) 4) == 4;
        this.editZones = (flags & (byte) 8) == 8;
    }

    public BUserRouteScheduleLink clone() {
        // Every field is a primitive, so passing them to the constructor yields a fully
        // independent copy.
        return new BUserRouteScheduleLink(this.id, this.userId, this.routeId, this.routeScheduleId, this.edit,
                this.editFlights, this.editZonesLink, this.editZones);
    }
}
