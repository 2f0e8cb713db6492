/*
 * Wraps an event of any type with an optional location and serializes both behind a one-byte
 * presence mask. An Externalizable event is tagged with its class's CLASS_ID and written by its
 * own writeExternal. readExternal uses that tag to find the class in BClasses.MAP and rebuild the
 * event, and a tag of 0 means standard object serialization.
 */
package gts.broker.events;

import gts.broker.BClasses;
import gts.broker.BObject;
import gts.broker.location.BLocation;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BEventUnconfirmed extends BObject implements Externalizable {

	private static final long serialVersionUID = 0L;
	public static short CLASS_ID = 6;



	public Object event;
	public BLocation location;

	public BEventUnconfirmed() {
	}

	public BEventUnconfirmed(Object event, BLocation location) {
		this.event = event;
		this.location = location;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Bit 0 marks an event and bit 1 a location: both present gives 0b11, only a location
		// gives 0b10, and neither gives 0.
		out.writeByte((event != null ? 1 : 0) | (location != null ? 0b10 : 0));
		if(event != null) {
			if(event instanceof Externalizable) {
				short id = 0;
				try { id = event.getClass().getField("CLASS_ID").getShort(null); } catch (Exception ex) { }
				out.writeShort(id);
				((Externalizable) event).writeExternal(out);
			}
			else {
				out.writeShort(0);
				out.writeObject(event);
			}
		}
		if(location != null)
			location.writeExternal(out);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		byte b = in.readByte();
		if((b & 1) == 1) {
			short id = in.readShort();
			if(id > 0) {
				try {
					// Any exception while creating or reading the event leaves event null instead
					// of propagating.
					event = BClasses.MAP.get(id).getDeclaredConstructor().newInstance();
					((Externalizable) event).readExternal(in);
				} catch (Exception ex) {
					event = null;
				}
			}
			else
				event =  in.readObject();
		}
		else
			event = null;
		if((b & 0b10) == 0b10) {
			try {
				location = BLocation.class.getDeclaredConstructor().newInstance();
				location.readExternal(in);
			}
			catch(Exception ex) {
				location = null;
			}
		}
		else
			location = null;
	}

	@Override
	public BEventUnconfirmed clone() {
		// Only a BObject event is cloned; an event of any other type becomes null in the copy.
		return new BEventUnconfirmed((event != null && event instanceof BObject) ? ((BObject) event).clone() : null, location != null ? location.clone() : null);
	}
}
