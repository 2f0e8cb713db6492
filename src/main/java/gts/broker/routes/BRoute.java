/*
 * Holds one route's identity, names, drawing styles, arrival and departure event switches, zone
 * count, seven permission flags and sync id, and moves them through a hand-written binary stream.
 * writeExternal and readExternal must keep the same field order: two ints, the name array, five
 * strings, one event-flag byte, the zone count, one permission-flag byte and the sync id. The
 * twelve booleans are packed into two bytes instead of being written one by one. clone builds a
 * copy with its own name array and its own routeInfo.
 */
package gts.broker.routes;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

public class BRoute extends BObject implements Externalizable
{
    /**
     * Externalizable classes still have this value checked when a stream is read, so changing it
     * stops streams written with the old value from being read.
     */
    private static final long serialVersionUID = 0;

    public static short         CLASS_ID = 39;

    public int                  id;
    public int                  userId;
    public String[]             name;
    public String               shortName;
    public String               info;
    public String               outLineColor;
    public String               outLineStyle;
    public String               fillColor;
    /**
     * routeInfo is not written by writeExternal, and readExternal leaves it as it was, which is
     * null for an object made by the no-arg constructor.
     */
    public BRouteInfo           routeInfo;
    public boolean              eventCome;
    public boolean              eventComePopup;
    public boolean              eventComeAlarm;
    public boolean              eventLeav;
    public boolean              eventLeavPopup;
    public boolean              eventLeavAlarm;

    public int                  countZones;
    public boolean              edit;
    public boolean              editDevicesLink;
    public boolean              schedulesOnlyCurrent;

    public boolean              editSchedules;
    public boolean              editSchedulesStartEndDates;
    public boolean              editSchedulesDevicesLink;
    public boolean              editSchedulesDevicesLinkTimes;

    public String               syncId;

    /**
     * Deserialization creates the object with this constructor and then fills the fields through
     * readExternal.
     */
    public BRoute()
    {
    }

    /**
     * This form grants every permission: it passes true for all seven flags, from edit through
     * editSchedulesDevicesLinkTimes, to the full constructor.
     */
    public BRoute(int id, int userId, String[] name, String shortName, String info, String outLineColor, String outLineStyle, String fillColor,
            boolean eventCome, boolean eventComePopup, boolean eventComeAlarm, boolean eventLeav, boolean eventLeavPopup, boolean evetnLeavAlarm,
            int countZones, String syncId)
    {
        this(id, userId, name, shortName, info, outLineColor, outLineStyle, fillColor, eventCome, eventComePopup, eventComeAlarm, eventLeav,
                eventLeavPopup, evetnLeavAlarm, countZones, true, true, true, true, true, true, true, syncId);
    }

    /**
     * Stores every argument as given, so the name array is shared with the caller.
     */
    public BRoute(int id, int userId, String[] name, String shortName, String info, String outLineColor, String outLineStyle, String fillColor,
            boolean eventCome, boolean eventComePopup, boolean eventComeAlarm, boolean eventLeav, boolean eventLeavPopup, boolean eventLeavAlarm,
            int countZones, boolean edit, boolean editDevicesLink, boolean schedulesOnlyCurrent, boolean editSchedules,
            boolean editSchedulesStartEndDates, boolean editSchedulesDevicesLink, boolean editSchedulesDevicesLinkTimes, String syncId)
    {
        this.id = id;
        this.userId = userId;

        this.name = name;
        this.shortName = shortName;
        this.info = info;

        this.outLineColor = outLineColor;
        this.outLineStyle = outLineStyle;
        this.fillColor = fillColor;

        this.eventCome = eventCome;
        this.eventComePopup = eventComePopup;
        this.eventComeAlarm = eventComeAlarm;

        this.eventLeav = eventLeav;
        this.eventLeavPopup = eventLeavPopup;
        this.eventLeavAlarm = eventLeavAlarm;

        this.countZones = countZones;

        this.edit = edit;
        this.editDevicesLink = editDevicesLink;
        this.schedulesOnlyCurrent = schedulesOnlyCurrent;
        this.editSchedules = editSchedules;
        this.editSchedulesStartEndDates = editSchedulesStartEndDates;
        this.editSchedulesDevicesLink = editSchedulesDevicesLink;
        this.editSchedulesDevicesLinkTimes = editSchedulesDevicesLinkTimes;

        this.syncId = syncId;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeInt(id);
        out.writeInt(userId);

        BClasses.writeStringArray(name, out);
        BClasses.writeString(shortName, out);
        BClasses.writeString(info, out);

        BClasses.writeString(outLineColor, out);
        BClasses.writeString(outLineStyle, out);
        BClasses.writeString(fillColor, out);

        // Each event switch gets its own bit, from 1 for eventCome up to 32 for eventLeavAlarm.
        // For example, eventCome and eventLeavAlarm alone give 1 | 32 = 33, and all six give 63.
        out.writeByte(1 * (eventCome ? 1 : 0) | 2 * (eventComePopup ? 1 : 0) | 4 * (eventComeAlarm ? 1 : 0) | 8 * (eventLeav ? 1 : 0)
                | 16 * (eventLeavPopup ? 1 : 0) | 32 * (eventLeavAlarm ? 1 : 0));
        out.writeInt(countZones);

        // The seven permission flags are packed the same way into bits 1 to 64, so all seven set
        // gives 127.
        out.writeByte(1 * (edit ? 1 : 0) | 2 * (editDevicesLink ? 1 : 0) | 4 * (schedulesOnlyCurrent ? 1 : 0) | 8 * (editSchedules ? 1 : 0)
                | 16 * (editSchedulesStartEndDates ? 1 : 0) | 32 * (editSchedulesDevicesLink ? 1 : 0) | 64 * (editSchedulesDevicesLinkTimes ? 1 : 0));

        BClasses.writeString(syncId, out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        byte b;

        id = in.readInt();
        userId = in.readInt();

        name = BClasses.readStringArray(in);
        shortName = BClasses.readString(in);
        info = BClasses.readString(in);

        outLineColor = BClasses.readString(in);
        outLineStyle = BClasses.readString(in);
        fillColor = BClasses.readString(in);

        // The mask tests undo the packing: a byte of 33 sets eventCome (0x01) and eventLeavAlarm
        // (0x20) and clears the other four.
        b = in.readByte();
        eventCome = (b & 0x01) == 0x01;
        eventComePopup = (b & 0x02) == 0x02;
        eventComeAlarm = (b & 0x04) == 0x04;
        eventLeav = (b & 0x08) == 0x08;
        eventLeavPopup = (b & 0x10) == 0x10;
        eventLeavAlarm = (b & 0x20) == 0x20;

        countZones = in.readInt();

        // The bit order matches the write side, from 0x01 for edit to 0x40 for
        // editSchedulesDevicesLinkTimes.
        b = in.readByte();
        edit = (b & 0x01) == 0x01;
        editDevicesLink = (b & 0x02) == 0x02;
        schedulesOnlyCurrent = (b & 0x04) == 0x04;
        editSchedules = (b & 0x08) == 0x08;
        editSchedulesStartEndDates = (b & 0x10) == 0x10;
        editSchedulesDevicesLink = (b & 0x20) == 0x20;
        editSchedulesDevicesLinkTimes = (b & 0x40) == 0x40;

        syncId = BClasses.readString(in);
    }

    @Override
    public BRoute clone()
    {
        BRoute bRoute;

        // The name array is copied, so editing the clone's names leaves this object's array
        // unchanged, while the strings themselves are shared because they are immutable. routeInfo
        // is not a constructor argument, so it is handled below.
        bRoute = new BRoute(id, userId, name != null ? Arrays.copyOf(name, name.length) : null, shortName, info, outLineColor, outLineStyle,
                fillColor, eventCome, eventComePopup, eventComeAlarm, eventLeav, eventLeavPopup, eventLeavAlarm, countZones, edit, editDevicesLink,
                schedulesOnlyCurrent, editSchedules, editSchedulesStartEndDates, editSchedulesDevicesLink, editSchedulesDevicesLinkTimes, syncId);

        // A null routeInfo stays null in the clone; otherwise BRouteInfo.clone gives the clone its
        // own instance.
        if (routeInfo != null) bRoute.routeInfo = routeInfo.clone();

        return bRoute;
    }

}
