/*
 * Extends a map track point with what the history display needs: a motion type derived from speed,
 * a bit set of render flags, a cumulative distance, a stop duration, a visibility flag, attached
 * events and an optional report. writeExternal and readExternal handle these after the base fields
 * in one fixed order, so a new field must go in the same place in both. sizeOf estimates the
 * object's memory use. Failures in either method, checked ones included, leave through rethrow
 * without being wrapped.
 */
package gts.common.history;

import gts.broker.BClasses;
import gts.broker.location.BLocation;
import gts.broker.reports.BReport06;
import gts.common.event.EventTrackPoint;
import gts.common.track.TrackPoint;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class HistoryTrackPoint extends TrackPoint {

    /**
     * Motion classification, set by the BLocation constructor from the speed.
     */
    public static final byte TYPE_UNDEFINED = -1;
    public static final byte TYPE_MOVING = 0;
    public static final byte TYPE_STOP = 1;

    /**
     * Each render flag is a separate bit, so several can be set at once; RENDER_NORMAL means none
     * are set.
     */
    public static final byte RENDER_NORMAL = 0;
    public static final byte RENDER_STOP = 1;
    public static final byte RENDER_EVENT = 2;
    public static final byte RENDER_SPEED = 4;
    public static final byte RENDER_ALARM_STATE = 8;

    private String status;
    private byte type = TYPE_UNDEFINED;
    private byte typeRender = RENDER_NORMAL;
    private double distancePlus;
    private int timeStop;
    private boolean showPoint;
    private List events;
    private BReport06 report06;

    /**
     * Leaves type undefined, showPoint false and the events list empty; readExternal overwrites
     * all of these.
     */
    public HistoryTrackPoint() {
        events = new ArrayList();
    }

    public HistoryTrackPoint(BLocation location) {
        super(location);
        // A speed of -1 gives undefined, 0 gives a stop, and any positive value gives moving.
        // Other negative speeds keep the field's TYPE_UNDEFINED default.
        switch (getSpeed()) {
            case -1:
                type = TYPE_UNDEFINED;
                break;
            case 0:
                type = TYPE_STOP;
                break;
            default:
                if (getSpeed() > 0) {
                    type = TYPE_MOVING;
                }
                break;
        }
        showPoint = true;
        events = new ArrayList();
    }

    public HistoryTrackPoint(BLocation location, int timeStop, double distance) {
        this(location);
        this.timeStop = timeStop;
        this.setDistance(distance);
    }

    public int getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public int getTypeRender() {
        return typeRender;
    }

    public void setTypeRender(byte type) {
        this.typeRender = type;
    }

    public void addTypeRender(byte type) {
        this.typeRender |= type;
    }

    /**
     * Clears the given bits only when all of them are set, because XOR would otherwise turn unset
     * bits on. Example: with typeRender 6 (event and speed), removing 4 leaves 2, while removing 1
     * or 5 leaves 6.
     */
    public void removeTypeRender(byte type) {
        if ((this.typeRender & type) == type) {
            this.typeRender ^= type;
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getDistancePlus() {
        return distancePlus;
    }

    public void setDistancePlus(double distancePlus) {
        this.distancePlus = distancePlus;
    }

    public int getTimeStop() {
        return timeStop;
    }

    public void setTimeStop(int timeStop) {
        this.timeStop = timeStop;
    }

    public List getEvents() {
        return events;
    }

    public boolean containsEventAlert() {
        boolean result = false;
        // Scans a snapshot of the events, treating each element as an EventTrackPoint.
        Object[] events = this.events.toArray();
        for (Object event1 : events) {
            EventTrackPoint event = (EventTrackPoint) event1;
            if (event.getEvent().isAlert()) {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean isShowPoint() {
        return showPoint;
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }

    public BReport06 getReport06() {
        return report06;
    }

    public void setReport06(BReport06 report06) {
        this.report06 = report06;
    }

    @Override
    public boolean equals(Object obj) {
        // Adds an event-count comparison to the base equality; the contents of the events are not
        // compared.
        return super.equals(obj)
                && obj instanceof HistoryTrackPoint
                && getEvents().size() == ((HistoryTrackPoint) obj).getEvents().size();
    }

    @Override
    public void writeExternal(ObjectOutput os) {
        try {
            super.writeExternal(os);

            BClasses.writeString(status, os);
            os.writeByte(type);
            os.writeByte(typeRender);
            os.writeDouble(distancePlus);
            os.writeInt(timeStop);
            os.writeBoolean(showPoint);

            //Write event list.
            os.writeInt(events == null ? -1 : events.size());
            if (events != null) {
                for (Object event : events) {
                    ((EventTrackPoint) event).writeExternal(os);
                }
            }

            //Write report 06 presence flag, then the report itself
            byte hasReport = (byte) (report06 == null ? 0 : 1);
            os.writeByte(hasReport);
            if (report06 != null) {
                report06.writeExternal(os);
            }

        } catch (Throwable e) {
            // Any failure, checked or not, is rethrown as the same Throwable.
            throw rethrow(e);
        }
    }

    @Override
    public void readExternal(ObjectInput is) {
        try {
            super.readExternal(is);

            status = BClasses.readString(is);
            type = is.readByte();
            typeRender = is.readByte();
            distancePlus = is.readDouble();
            timeStop = is.readInt();
            showPoint = is.readBoolean();

            // A count of -1 marks a list that was null when written. It is read back as an empty
            // list, the same as a count of 0.
            events = new ArrayList();
            int len = is.readInt();
            if (len >= 0) {
                while (len > 0) {
                    EventTrackPoint event = new EventTrackPoint();
                    event.readExternal(is);
                    events.add(event);
                    len--;
                }
            }

            //Read report 06
            byte hasReport = is.readByte();
            // Only the low bit of the flag is tested; if the report cannot be built or read, the
            // whole read fails.
            if ((hasReport & 1) == 1) {
                try {
                    // The report is created through its no-argument constructor, looked up by
                    // reflection, and then fills itself from the stream.
                    Constructor c = BReport06.class.getDeclaredConstructor(new Class[]{});
                    report06 = (BReport06) c.newInstance(new Object[]{});
                    report06.readExternal(is);
                } catch (Exception e) {
                    report06 = null;
                    throw rethrow(e);
                }
            } else {
                report06 = null;
            }

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public int sizeOf() {
        // Estimated memory footprint, rounded up to 8 bytes; reference sizes depend on the data model
        int size = super.sizeOf() + ((BClasses.DATA_MODEL == 32 ? 4 : 8) + BClasses.sizeOf(status));

        // type, typeRender, distancePlus, timeStop, showPoint
        size += 15;

        // rv adds one reference for the events field to the fixed part of the estimate.
        int rv = size + (BClasses.DATA_MODEL == 32 ? 4 : 8);

        // For a non-null list, this adds fixed overheads for the list object and its backing
        // array, then each event's own estimate and one reference per element.
        if (events != null) {
            size = rv + ((BClasses.DATA_MODEL == 32 ? 8 : 16) + 8 + (BClasses.DATA_MODEL == 32 ? 4 : 8)
                    + (BClasses.DATA_MODEL == 32 ? 12 : 24));

            for (Object event : events) {
                size += ((EventTrackPoint) event).sizeOf();
            }

            rv = size + (BClasses.DATA_MODEL == 32 ? 4 : 8) * events.size();
        }

        // Rounds up to a multiple of 8; for example 61 becomes 64, and 64 stays 64.
        return (rv + 7) / 8 * 8;
    }

    /**
     * T is inferred as RuntimeException at the call sites, and the cast is unchecked under
     * erasure, so the original Throwable is thrown unchanged without a checked declaration. The
     * method never returns; the throw at each call only satisfies the compiler's flow rules.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }
}
