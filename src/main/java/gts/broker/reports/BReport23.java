/*
 * Pairs a route-schedule-device link with planned and actual flight counts and times, plus an
 * actual distance. writeExternal emits a flag byte whose bit 0 marks whether the link follows.
 * Then come the link's own serialized form, four ints and a double. readExternal reads the flag
 * first to decide whether to rebuild the link before reading the numbers. clone copies the link
 * through the link's own clone.
 */
package gts.broker.reports;

import gts.broker.BObject;
import gts.broker.routes.BRouteScheduleDeviceLink;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport23 extends BObject implements Externalizable
{
	private static final long serialVersionUID = 0L;
	public static short CLASS_ID = 86;
	
	public BRouteScheduleDeviceLink routeScheduleDeviceLink;
	public int countFlightsPlan;
	public int timeFlightsPlan;
	public int countFlightsFact;
	public int timeFlightsFact;
	public double distanceFlightsFact;

	public BReport23(BRouteScheduleDeviceLink routeScheduleDeviceLink, int countFlightsPlan, int timeFlightsPlan, int countFlightsFact, int timeFlightsFact, double distanceFlightsFact)
	{
		this.routeScheduleDeviceLink = routeScheduleDeviceLink;
		this.countFlightsPlan = countFlightsPlan;
		this.timeFlightsPlan = timeFlightsPlan;
		this.countFlightsFact = countFlightsFact;
		this.timeFlightsFact = timeFlightsFact;
		this.distanceFlightsFact = distanceFlightsFact;
	}

	public BReport23()
	{
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Only bit 0 is set here: a non-null link gives flags 1, a null link gives 0 and nothing
		// is written for it.
		int flags = 0;
		flags += routeScheduleDeviceLink != null ? 1 : 0;
		
		out.writeByte(flags);
		
		if(routeScheduleDeviceLink != null)
			routeScheduleDeviceLink.writeExternal(out);
		
		out.writeInt(countFlightsPlan);
		out.writeInt(timeFlightsPlan);
		out.writeInt(countFlightsFact);
		out.writeInt(timeFlightsFact);
		out.writeDouble(distanceFlightsFact);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		int flags = in.readByte();
		
		// Only bit 0 is tested; with flags 0 the four ints and the double follow the flag byte
		// directly.
		if((flags & 1) == 1)
		{
			try
			{
				// The link is built by reflection through its no-argument constructor and then
				// filled from this stream; any exception in either step is caught and leaves the
				// field null instead of failing the read.
				routeScheduleDeviceLink = (BRouteScheduleDeviceLink.class.getDeclaredConstructor().newInstance());
				routeScheduleDeviceLink.readExternal(in);
			}
			catch (Exception e)
			{
				routeScheduleDeviceLink = null;
			}
		}
		else
			routeScheduleDeviceLink = null;
		
		// After the optional link come four 4-byte ints and one 8-byte double, 24 bytes, in the
		// same order writeExternal used.
		countFlightsPlan = in.readInt();
		timeFlightsPlan = in.readInt();
		countFlightsFact = in.readInt();
		timeFlightsFact = in.readInt();
		distanceFlightsFact = in.readDouble();
	}

	@Override
	public BReport23 clone()
	{
		// A null link stays null in the copy.
		return new BReport23(routeScheduleDeviceLink != null ? routeScheduleDeviceLink.clone() : null,
				countFlightsPlan,
				timeFlightsPlan,
				countFlightsFact,
				timeFlightsFact,
				distanceFlightsFact
				);
	}
}
