/*
 * Wraps an arbitrary event object together with an optional location. Because the event type
 * varies, each event is written with a short class id. Externalizable events are written with
 * their own CLASS_ID and then rebuilt on read from BClasses.MAP. Other events are written with id
 * 0 and then standard object serialization. A flag byte ahead of everything records which of the
 * two parts are present.
 */
package gts.broker.reports;

import gts.broker.BClasses;
import gts.broker.BObject;
import gts.broker.location.BLocation;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport05 extends BObject implements Externalizable {

	private static final long serialVersionUID = 0;
	public static short CLASS_ID = 43;
	public Object event;
	public BLocation location;

	public BReport05() {}

	public BReport05(Object event, BLocation location) {
		this.event = event;
		this.location = location;
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		// presence flags: bit 0 - event, bit 1 - location
		out.writeByte((event != null ? 1 : 0) | (location != null ? 2 : 0));
		if (event != null)
			if (event instanceof Externalizable) {
				// class id lets the reader recreate the event through BClasses.MAP
				short id = 0;
				// Reads the static CLASS_ID by reflection, so the event class must declare it as a
				// public field. If the lookup fails, id stays 0.
				try {
					id = event.getClass().getField("CLASS_ID").getShort(null);
				}
				catch (Exception e) {}
				out.writeShort(id);
				((Externalizable)event).writeExternal(out);
			}
			else {
				// An id of 0 tells readExternal to use readObject instead of looking up a class.
				out.writeShort(0);
				out.writeObject(event);
			}
		if (location != null) location.writeExternal(out);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		byte b = in.readByte();
		if ((b & 1) == 1) {
			short id = in.readShort();
			// A positive id picks the class from BClasses.MAP. Any failure in the lookup, the
			// construction or the read sets event to null.
			if (id > 0)
				try {
					event = BClasses.MAP.get(id).getDeclaredConstructor().newInstance();
					((Externalizable)event).readExternal(in);
				}
				catch (Exception e) {
					event = null;
				}
			else
				event = in.readObject();
		}
		else
			event = null;
		if ((b & 2) == 2)
			try {
				location = BLocation.class.getDeclaredConstructor().newInstance();
				location.readExternal(in);
			}
			catch (Exception e) {
				location = null;
			}
		else
			location = null;
	}

	@Override
	public BReport05 clone() {
		// Only BObject events are cloned. Any other event is shared by reference between the
		// original and the copy.
		return new BReport05(event != null && event instanceof BObject ? ((BObject)event).clone() : event, location != null ? location.clone() : null);
	}

}
