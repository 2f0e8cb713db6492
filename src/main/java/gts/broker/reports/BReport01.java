/*
 * Holds a distance value and a stop time, plus an optional location and an optional BReport06, and
 * writes its own binary form through Externalizable. writeExternal and readExternal must stay in
 * lockstep: a double, an int, a flag byte, then location and report06 in that order, each only if
 * present. CLASS_ID is the short tag that BReport05 reads by reflection when it writes a report as
 * an event.
 */
package gts.broker.reports;

import gts.broker.BObject;
import gts.broker.location.BLocation;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport01 extends BObject implements Externalizable {

	private static final long serialVersionUID = 0;
	public static short CLASS_ID = 23;
	public double s;
	public int timeStop;
	public BLocation location;
	public BReport06 report06;

	/**
	 * Externalizable needs a public no-argument constructor; the fields stay zero or null until
	 * readExternal fills them.
	 */
	public BReport01() {}

	/**
	 * report06 is not a parameter here and has to be assigned after construction.
	 */
	public BReport01(double s, int timeStop, BLocation location) {
		this.s = s;
		this.timeStop = timeStop;
		this.location = location;
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeDouble(s);
		out.writeInt(timeStop);
		// presence flags: bit 0 - location, bit 1 - report06
		out.writeByte((location != null ? 1 : 0) | (report06 != null ? 2 : 0));
		if (location != null) location.writeExternal(out);
		if (report06 != null) report06.writeExternal(out);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		s = in.readDouble();
		timeStop = in.readInt();
		byte b = in.readByte();
		// Bit 0 decides whether a location follows; any failure while creating or reading it
		// leaves location null instead of throwing.
		if ((b & 1) == 1)
			try {
				location = BLocation.class.getDeclaredConstructor().newInstance();
				location.readExternal(in);
			}
			catch (Exception e) {
				location = null;
			}
		else
			location = null;
		if ((b & 2) == 2)
			try {
				report06 = BReport06.class.getDeclaredConstructor().newInstance();
				report06.readExternal(in);
			}
			catch (Exception e) {
				report06 = null;
			}
		else
			report06 = null;
	}

	@Override
	public BReport01 clone() {
		// Nested objects are cloned, not shared, so changing the copy's location or report06
		// leaves the original untouched.
		BReport01 object = new BReport01(s, timeStop, location != null ? location.clone() : null);
		if (report06 != null) object.report06 = report06.clone();
		return object;
	}

}
