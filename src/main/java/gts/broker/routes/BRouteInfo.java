/*
 * Holds a route's end date, price and planned device and flight counts, each split into a total
 * and day, weekend, Saturday, Sunday and holiday variants. writeExternal and readExternal move the
 * fields as two ints, one double and twelve ints, in a fixed order that both must keep. Copies
 * come from the copy constructor or from clone, and equals compares a subset of the fields.
 */
package gts.broker.routes;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BRouteInfo extends BObject implements Externalizable
{
    private static final long serialVersionUID = 0;

    public static short         CLASS_ID       = 139;

    public int                  routeId;
    public int                  endDate;

    public double               price;

    public int                  countDevicesPlan;
    public int                  countDevicesPlanOfDay;
    public int                  countDevicesPlanOfWeekend;
    public int                  countDevicesPlanOfSaturday;
    public int                  countDevicesPlanOfSunday;
    public int                  countDevicesPlanOfHoliday;

    public int                  countFlightsPlan;
    public int                  countFlightsPlanOfDay;
    public int                  countFlightsPlanOfWeekend;
    public int                  countFlightsPlanOfHoliday;

    public int                  countFlightsPlanOfSaturday;
    public int                  countFlightsPlanOfSunday;

    public BRouteInfo()
    {
    }

    /**
     * The arguments follow the stream order, not the declaration order: in both the device and
     * flight groups, Saturday and Sunday come before holiday.
     */
    public BRouteInfo(int routeId, int endDate, double price, int countDevicesPlan, int countDevicesPlanOfDay, int countDevicesPlanOfWeekend,
            int countDevicesPlanOfSatuerday, int countDevicesPlanOfSunday, int countDevicesPlanOfHoliday, int countFlightsPlan,
            int countFlightsPlanOfDay, int countFlightsPlanOfWeekend, int countFlightsPlanOfSaturday, int countFlightsPlanOfSunday,
            int countFlightsPlanOfHoliday)
    {
        this.routeId = routeId;
        this.endDate = endDate;

        this.price = price;

        this.countDevicesPlan = countDevicesPlan;
        this.countDevicesPlanOfDay = countDevicesPlanOfDay;
        this.countDevicesPlanOfWeekend = countDevicesPlanOfWeekend;
        this.countDevicesPlanOfSaturday = countDevicesPlanOfSatuerday;
        this.countDevicesPlanOfSunday = countDevicesPlanOfSunday;
        this.countDevicesPlanOfHoliday = countDevicesPlanOfHoliday;

        this.countFlightsPlan = countFlightsPlan;
        this.countFlightsPlanOfDay = countFlightsPlanOfDay;
        this.countFlightsPlanOfWeekend = countFlightsPlanOfWeekend;
        this.countFlightsPlanOfSaturday = countFlightsPlanOfSaturday;
        this.countFlightsPlanOfSunday = countFlightsPlanOfSunday;
        this.countFlightsPlanOfHoliday = countFlightsPlanOfHoliday;
    }

    /**
     * Copy constructor. A null source returns at once and leaves every field at its default, which
     * is 0 for the ints and 0.0 for price.
     */
    public BRouteInfo(BRouteInfo routeInfo)
    {
        if (routeInfo == null) return;

        routeId = routeInfo.routeId;
        endDate = routeInfo.endDate;

        price = routeInfo.price;

        countDevicesPlan = routeInfo.countDevicesPlan;
        countDevicesPlanOfDay = routeInfo.countDevicesPlanOfDay;
        countDevicesPlanOfWeekend = routeInfo.countDevicesPlanOfWeekend;
        countDevicesPlanOfSaturday = routeInfo.countDevicesPlanOfSaturday;
        countDevicesPlanOfSunday = routeInfo.countDevicesPlanOfSunday;
        countDevicesPlanOfHoliday = routeInfo.countDevicesPlanOfHoliday;

        countFlightsPlan = routeInfo.countFlightsPlan;
        countFlightsPlanOfDay = routeInfo.countFlightsPlanOfDay;
        countFlightsPlanOfWeekend = routeInfo.countFlightsPlanOfWeekend;
        countFlightsPlanOfSaturday = routeInfo.countFlightsPlanOfSaturday;
        countFlightsPlanOfSunday = routeInfo.countFlightsPlanOfSunday;
        countFlightsPlanOfHoliday = routeInfo.countFlightsPlanOfHoliday;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeInt(routeId);
        out.writeInt(endDate);

        // price is written as an 8-byte double between endDate and the device counts, so the whole
        // stream is 2*4 + 8 + 12*4 = 64 bytes.
        out.writeDouble(price);

        out.writeInt(countDevicesPlan);
        out.writeInt(countDevicesPlanOfDay);
        out.writeInt(countDevicesPlanOfWeekend);
        out.writeInt(countDevicesPlanOfSaturday);
        out.writeInt(countDevicesPlanOfSunday);
        out.writeInt(countDevicesPlanOfHoliday);

        out.writeInt(countFlightsPlan);
        out.writeInt(countFlightsPlanOfDay);
        out.writeInt(countFlightsPlanOfWeekend);
        out.writeInt(countFlightsPlanOfSaturday);
        out.writeInt(countFlightsPlanOfSunday);
        out.writeInt(countFlightsPlanOfHoliday);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // The read order must mirror writeExternal exactly; a shift of one field would, for
        // example, put a device count's bytes into price.
        routeId = in.readInt();
        endDate = in.readInt();

        price = in.readDouble();

        countDevicesPlan = in.readInt();
        countDevicesPlanOfDay = in.readInt();
        countDevicesPlanOfWeekend = in.readInt();
        countDevicesPlanOfSaturday = in.readInt();
        countDevicesPlanOfSunday = in.readInt();
        countDevicesPlanOfHoliday = in.readInt();

        countFlightsPlan = in.readInt();
        countFlightsPlanOfDay = in.readInt();
        countFlightsPlanOfWeekend = in.readInt();
        countFlightsPlanOfSaturday = in.readInt();
        countFlightsPlanOfSunday = in.readInt();
        countFlightsPlanOfHoliday = in.readInt();
    }

    @Override
    public boolean equals(Object obj)
    {
        BRouteInfo routeInfo;

        // instanceof is false for null, so a null argument or one of another type returns false
        // before the cast.
        if (obj == null || !(obj instanceof BRouteInfo)) return false;
        else
            routeInfo = (BRouteInfo) obj;

        if (this.routeId != routeInfo.routeId) return false;
        if (this.endDate != routeInfo.endDate) return false;

        // Only routeId, endDate, price and the total, per-day and holiday counts take part in the
        // comparison. price is compared with !=, so a NaN price never matches and 0.0 matches
        // -0.0.
        if (this.price != routeInfo.price || this.countDevicesPlan != routeInfo.countDevicesPlan
                || this.countDevicesPlanOfDay != routeInfo.countDevicesPlanOfDay || this.countDevicesPlanOfHoliday != routeInfo.countDevicesPlanOfHoliday
                || this.countFlightsPlan != routeInfo.countFlightsPlan || this.countFlightsPlanOfDay != routeInfo.countFlightsPlanOfDay
                || this.countFlightsPlanOfHoliday != routeInfo.countFlightsPlanOfHoliday) return false;
        else
            return true;
    }

    @Override
    public BRouteInfo clone()
    {
        // The arguments follow the constructor's order, with Saturday and Sunday before holiday,
        // so each field lands back in itself.
        return new BRouteInfo(routeId, endDate, price, countDevicesPlan, countDevicesPlanOfDay, countDevicesPlanOfWeekend, countDevicesPlanOfSaturday,
                countDevicesPlanOfSunday, countDevicesPlanOfHoliday, countFlightsPlan, countFlightsPlanOfDay, countFlightsPlanOfWeekend,
                countFlightsPlanOfSaturday, countFlightsPlanOfSunday, countFlightsPlanOfHoliday);
    }

}
