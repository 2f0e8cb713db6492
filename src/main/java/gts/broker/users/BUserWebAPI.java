/*
 * Holds an API key, an array of boolean settings and an access IP, serialized through
 * Externalizable as string, boolean array, string using BClasses helpers, with the reader in the
 * same order. The List and Boolean[] constructors convert to a primitive array with
 * BUtilities.getBooleanArray and then delegate to the boolean[] constructor.
 */
package gts.broker.users;

import gts.broker.BClasses;
import gts.broker.BObject;
import gts.broker.BUtilities;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.List;

public class BUserWebAPI extends BObject implements Externalizable {

	private static final long serialVersionUID = 0L;
	
	public static short CLASS_ID = 80;
	
	public String key;
	public boolean[] setting;
	public String accessIP;
	
	public BUserWebAPI() {

	}
	
	public BUserWebAPI(String key, List<Boolean> setting, String accessIP) {
		this(key, BUtilities.getBooleanArray(setting), accessIP);
	}
	
	public BUserWebAPI(String key, Boolean[] setting, String accessIP) {
		this(key, BUtilities.getBooleanArray(setting), accessIP);
	}
	
	public BUserWebAPI(String key, boolean[] setting, String accessIP) {
		this.key = key;
		this.setting = setting;
		this.accessIP = accessIP;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		BClasses.writeString(this.key, out);
		BClasses.writeBooleanArray(this.setting, out);
		BClasses.writeString(this.accessIP, out);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.key = BClasses.readString(in);
		this.setting = BClasses.readBooleanArray(in);
		this.accessIP = BClasses.readString(in);
	}
	
	@Override
	public BUserWebAPI clone() {
		// The settings array is copied, so the clone can be changed without touching the original;
		// null stays null. The key and IP Strings are shared because they are immutable.
		return new BUserWebAPI(this.key, this.setting != null ? Arrays.copyOf(this.setting, this.setting.length) : null, this.accessIP);
	}
	
}
