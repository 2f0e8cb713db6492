/*
 * Describes a device protocol by id, code and name, written to a stream as one int followed by two
 * BClasses strings.
 */
package gts.broker.devices;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BDeviceProtocol extends BObject implements Externalizable {

	private static final long serialVersionUID = 0;

	public static short CLASS_ID = 10;

	public int id;
	public String code;
	public String name;

	public BDeviceProtocol() {
	}

	public BDeviceProtocol(int id, String code, String name) {
		this.id = id;
		this.code = code;
		this.name = name;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(id);
		BClasses.writeString(code, out);
		BClasses.writeString(name, out);
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// Fields are read in the order id, code, name, matching writeExternal; swapping the two
		// string reads would silently exchange code and name.
		id = in.readInt();
		code = BClasses.readString(in);
		name = BClasses.readString(in);
	}

	@Override
	public BDeviceProtocol clone() {
		// The fields are an int and two immutable strings, so copying them field by field gives an
		// independent clone.
		return new BDeviceProtocol(
			id, code, name
		);
	}

}
