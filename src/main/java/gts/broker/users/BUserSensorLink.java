/*
 * Links a record id, a user device link id and a sensor id with four notification switches, and
 * serializes them through Externalizable as three ints followed by one byte that packs the
 * switches as bits. writeExternal and readExternal must keep the same field order and the same bit
 * positions, because the reader consumes values in exactly the order the writer produced them.
 * Deserialization needs the public no-argument constructor: it creates an empty instance and then
 * fills it through readExternal.
 */
package gts.broker.users;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BUserSensorLink extends BObject implements Externalizable {

	private static final long serialVersionUID = 0L;
	
	public static short CLASS_ID = 81;
		
	public int id;
	public int userDeviceLinkId;
	public int sensorId;
	public boolean noticeEmailEventPopupOn;
	public boolean noticeEmailEventPopupOff;
	public boolean noticePushEventPopupOn;
	public boolean noticePushEventPopupOff;

	public BUserSensorLink() {

	}
	
	public BUserSensorLink(int id
			, int userDeviceLinkId
			, int sensorId
			, boolean noticeEmailEventPopupOn
			, boolean noticeEmailEventPopupOff
			, boolean noticePushEventPopupOn
			, boolean noticePushEventPopupOff) {
		this.id = id;
		this.userDeviceLinkId = userDeviceLinkId;
		this.sensorId = sensorId;
		this.noticeEmailEventPopupOn = noticeEmailEventPopupOn;
		this.noticeEmailEventPopupOff = noticeEmailEventPopupOff;
		this.noticePushEventPopupOn = noticePushEventPopupOn;
		this.noticePushEventPopupOff = noticePushEventPopupOff;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(this.id);
		out.writeInt(this.userDeviceLinkId);
		out.writeInt(this.sensorId);
		// The bits are email-on 1, email-off 2, push-on 4 and push-off 8. For example, email-on
		// and push-off set gives 1|8 = 9.
		byte val = 0;
		val = (byte) (val | (noticeEmailEventPopupOn ? 1 : 0));
		val = (byte) (val | (noticeEmailEventPopupOff ? 2 : 0));
		val = (byte) (val | (noticePushEventPopupOn ? 4 : 0));
		val = (byte) (val | (noticePushEventPopupOff ? 8 : 0));
		out.writeByte(val);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.id = in.readInt();
		this.userDeviceLinkId = in.readInt();
		this.sensorId = in.readInt();
		byte val = in.readByte();
		// Each switch is read by masking only its own bit, so any higher bits in the byte are
		// ignored. A byte of 9 gives email-on and push-off true and the other two false.
		this.noticeEmailEventPopupOn = (val & 1) == 1;
		this.noticeEmailEventPopupOff = (val & 2) == 2;
		this.noticePushEventPopupOn = (val & 4) == 4;
		this.noticePushEventPopupOff = (val & 8) == 8;
	}

	@Override
	public BUserSensorLink clone() {
		return new BUserSensorLink(this.id
				, this.userDeviceLinkId
				, this.sensorId
				, this.noticeEmailEventPopupOn
				, this.noticeEmailEventPopupOff
				, this.noticePushEventPopupOn
				, this.noticePushEventPopupOff);
	}
	
}
