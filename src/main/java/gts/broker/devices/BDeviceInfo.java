/*
 * Bundles a device's id and end date with four optional detail records (client, company, auto,
 * agro), each paired with its own boolean flag. equals compares every field, treating two null
 * records as equal and otherwise deferring to the record's own equals. writeExternal packs the
 * four flags into one byte and the presence of each record into a second byte, then writes only
 * the records that are present. readExternal decodes both bytes and rebuilds each present record
 * through its no-arg constructor and its readExternal. clone copies the primitives and clones each
 * non-null record.
 */
package gts.broker.devices;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BDeviceInfo extends BObject implements Externalizable {

	private static final long serialVersionUID = 0;

	public static short CLASS_ID = 111;

	public int deviceId;
	public int endDate;
	public boolean auto;
	public BDeviceAutoInfo deviceAutoInfo;
	public boolean client;
	public BDeviceClientInfo deviceClientInfo;
	public boolean company;
	public BDeviceCompanyInfo deviceCompanyInfo;
        public boolean agro;
	public BDeviceAgroInfo deviceAgroInfo;

	public BDeviceInfo() {
	}

	/**
	 * Parameters come in the order client, company, auto, agro, which differs from the order the
	 * fields are declared in; clone passes its arguments in this order.
	 */
	public BDeviceInfo(
		int deviceId, int endDate,
		boolean client, BDeviceClientInfo deviceClientInfo, boolean company,
		BDeviceCompanyInfo deviceCompanyInfo,
		boolean auto, BDeviceAutoInfo deviceAutoInfo, boolean agro, BDeviceAgroInfo deviceAgroInfo
	) {
		this.deviceId = deviceId;
		this.endDate = endDate;
		this.client = client;
		this.deviceClientInfo = deviceClientInfo;
		this.company = company;
		this.deviceCompanyInfo = deviceCompanyInfo;
		this.auto = auto;
		this.deviceAutoInfo = deviceAutoInfo;
                this.agro = agro;
                this.deviceAgroInfo = deviceAgroInfo;
	}

	@Override
	public boolean equals(Object obj) {
		if ((obj == null) || !(obj instanceof BDeviceInfo)) {
			return false;
		}
		BDeviceInfo e = (BDeviceInfo) obj;
		if (deviceId != e.deviceId) {
			return false;
		}
		if (endDate != e.endDate) {
			return false;
		}
		//client
		if (client != e.client) {
			return false;
		}
		// One side null and the other not means unequal, and two non-null records defer to the
		// record's equals; when both are null the check falls through as equal.
		if ((deviceClientInfo == null) && (e.deviceClientInfo != null)) {
			return false;
		} else if ((deviceClientInfo != null) && (e.deviceClientInfo == null)) {
			return false;
		} else if ((deviceClientInfo != null) && !deviceClientInfo.equals(e.deviceClientInfo)) {
			return false;
		}
        //company
		if (company != e.company) {
			return false;
		}
		if ((deviceCompanyInfo == null) && (e.deviceCompanyInfo != null)) {
			return false;
		} else if ((deviceCompanyInfo != null) && (e.deviceCompanyInfo == null)) {
			return false;
		} else if ((deviceCompanyInfo != null) && !deviceCompanyInfo.equals(e.deviceCompanyInfo)) {
			return false;
		}
        //auto
		if (auto != e.auto) {
			return false;
		}
		if ((deviceAutoInfo == null) && (e.deviceAutoInfo != null)) {
			return false;
		} else if ((deviceAutoInfo != null) && (e.deviceAutoInfo == null)) {
			return false;
		} else if ((deviceAutoInfo != null) && !deviceAutoInfo.equals(e.deviceAutoInfo)) {
			return false;
		}
        //agro
        if (agro != e.agro) {
			return false;
		}
		if ((deviceAgroInfo == null) && (e.deviceAgroInfo != null)) {
			return false;
		} else if ((deviceAgroInfo != null) && (e.deviceAgroInfo == null)) {
			return false;
		} else if ((deviceAgroInfo != null) && !deviceAgroInfo.equals(e.deviceAgroInfo)) {
			return false;
		}
		return true;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(deviceId);
		out.writeInt(endDate);
		// Flag byte bits are auto 1, client 2, company 4 and agro 8; for example, auto and company
		// true with the others false give 1|4 = 5.
		out.writeByte(
			((auto) ? (1 << 0) : 0) |
			((client) ? (1 << 1) : 0) |
			((company) ? (1 << 2) : 0) |
            ((agro) ? (1 << 3) : 0)
		);
		// The presence byte uses the same bit for each group as the flag byte, but the two are
		// kept apart, so a flag can be true while its record is absent, or the reverse.
		out.writeByte(
			((deviceAutoInfo != null) ? (1 << 0) : 0) |
			((deviceClientInfo != null) ? (1 << 1) : 0) |
			((deviceCompanyInfo != null) ? (1 << 2) : 0) |
            ((deviceAgroInfo != null) ? (1 << 3) : 0)
		);
		// Records follow in the fixed order auto, client, company, agro with nothing written
		// before each one, so readExternal must take them in this same order.
		if (deviceAutoInfo != null) {
			deviceAutoInfo.writeExternal(out);
		}
		if (deviceClientInfo != null) {
			deviceClientInfo.writeExternal(out);
		}
		if (deviceCompanyInfo != null) {
			deviceCompanyInfo.writeExternal(out);
		}
        if (deviceAgroInfo != null) {
			deviceAgroInfo.writeExternal(out);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		deviceId = in.readInt();
		endDate = in.readInt();
		byte b = in.readByte();
		// A flag is true only when its bit is set; the upper four bits of the byte are ignored.
		auto = (b & (1 << 0)) == (1 << 0);
		client = (b & (1 << 1)) == (1 << 1);
		company = (b & (1 << 2)) == (1 << 2);
        agro = (b & (1 << 3)) == (1 << 3);
		b = in.readByte();
		// If creating or reading the record throws any exception, the record is set to null and
		// reading goes on with the next bit.
		if ((b & (1 << 0)) == (1 << 0)) {
			try {
				deviceAutoInfo = BDeviceAutoInfo.class.getDeclaredConstructor().newInstance();
				deviceAutoInfo.readExternal(in);
			} catch (Exception e) {
				deviceAutoInfo = null;
			}
		} else {
			// An absent record is reset to null, so an object that is read into again keeps no
			// record from the earlier read.
			deviceAutoInfo = null;
		}
		if ((b & (1 << 1)) == (1 << 1)) {
			try {
				deviceClientInfo = BDeviceClientInfo.class.getDeclaredConstructor().newInstance();
				deviceClientInfo.readExternal(in);
			} catch (Exception e) {
				deviceClientInfo = null;
			}
		} else {
			deviceClientInfo = null;
		}
		if ((b & (1 << 2)) == (1 << 2)) {
			try {
				deviceCompanyInfo = BDeviceCompanyInfo.class.getDeclaredConstructor().newInstance();
				deviceCompanyInfo.readExternal(in);
			} catch (Exception e) {
				deviceCompanyInfo = null;
			}
		} else {
			deviceCompanyInfo = null;
		}
        if ((b & (1 << 3)) == (1 << 3)) {
			try {
				deviceAgroInfo = BDeviceAgroInfo.class.getDeclaredConstructor().newInstance();
				deviceAgroInfo.readExternal(in);
			} catch (Exception e) {
				deviceAgroInfo = null;
			}
		} else {
			deviceAgroInfo = null;
		}
	}

	@Override
	public BDeviceInfo clone() {
		// Nested records are copied through their own clone methods, and the arguments follow the
		// constructor's client, company, auto, agro order.
		return new BDeviceInfo(
			deviceId, endDate,
			(client), (deviceClientInfo != null) ? deviceClientInfo.clone() : null,
			(company),(deviceCompanyInfo != null) ? deviceCompanyInfo.clone() : null,
			(auto), (deviceAutoInfo != null) ? deviceAutoInfo.clone() : null,
			(agro),(deviceAgroInfo != null) ? deviceAgroInfo.clone() : null
		);
	}

}
