/*
 * Self-contained flight record with an error code, route and schedule ids, planned and actual
 * times, deviation bounds, s, type and confirmation details, serialized field by field through
 * Externalizable. writeExternal and readExternal walk the fields in the same fixed order. The two
 * strings go through BClasses helpers, while every other field uses the stream's primitive
 * methods. No superclass stream method is called, so only the fields declared here are written.
 */
package gts.broker.reports;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport11 extends BObject implements Externalizable {

	private static final long serialVersionUID = 0;

	/**
	 * Public, non-final static holding 59 for this class.
	 */
	public static short CLASS_ID = 59;

	public byte errorCode;
	public int deviceId;
	public int routeId;
	public int routeScheduleId;
	public int routeScheduleFlightId;
	public int departureTimePlan;
	public int arrivalTimePlan;
	public int deviationIntervalLeft;
	public int deviationIntervalRight;
	public int departureTimeFact;
	public int arrivalTimeFact;
	public int timeFlight;
	public double s;
	public int type;
	public String confirmUserFIO;
	public int confirmTime;
	public String confirmInfo;

	/**
	 * Public no-argument constructor required by Externalizable; readExternal populates the
	 * instance after it runs.
	 */
	public BReport11() {
	}

	public BReport11(byte errorCode, int deviceId, int routeId, int routeScheduleId, int routeScheduleFlightId, int departureTimePlan, int arrivalTimePlan,
			int deviationIntervalLeft, int deviationIntervalRight, int departureTimeFact, int arrivalTimeFact, int timeFlight, double s, int type,
			String confirmUserFIO, int confirmTime, String confirmInfo) {
		this.errorCode = errorCode;
		this.deviceId = deviceId;
		this.routeId = routeId;
		this.routeScheduleId = routeScheduleId;
		this.routeScheduleFlightId = routeScheduleFlightId;
		this.departureTimePlan = departureTimePlan;
		this.arrivalTimePlan = arrivalTimePlan;
		this.deviationIntervalLeft = deviationIntervalLeft;
		this.deviationIntervalRight = deviationIntervalRight;
		this.departureTimeFact = departureTimeFact;
		this.arrivalTimeFact = arrivalTimeFact;
		this.timeFlight = timeFlight;
		this.s = s;
		this.type = type;
		this.confirmUserFIO = confirmUserFIO;
		this.confirmTime = confirmTime;
		this.confirmInfo = confirmInfo;
	}

	@Override
	public void writeExternal(ObjectOutput objectOutput) throws IOException {
		// Field order here is the wire format. A byte, eleven ints, a double and an int make 57
		// bytes of primitive data before confirmUserFIO, and readExternal must read them in
		// exactly this order.
		objectOutput.writeByte(errorCode);
		objectOutput.writeInt(deviceId);
		objectOutput.writeInt(routeId);
		objectOutput.writeInt(routeScheduleId);
		objectOutput.writeInt(routeScheduleFlightId);
		objectOutput.writeInt(departureTimePlan);
		objectOutput.writeInt(arrivalTimePlan);
		objectOutput.writeInt(deviationIntervalLeft);
		objectOutput.writeInt(deviationIntervalRight);
		objectOutput.writeInt(departureTimeFact);
		objectOutput.writeInt(arrivalTimeFact);
		objectOutput.writeInt(timeFlight);
		objectOutput.writeDouble(s);
		objectOutput.writeInt(type);
		// Strings go through BClasses.writeString, and readExternal reads them back at the same
		// positions with BClasses.readString.
		BClasses.writeString(confirmUserFIO, objectOutput);
		objectOutput.writeInt(confirmTime);
		BClasses.writeString(confirmInfo, objectOutput);
	}

	@Override
	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
		// Reads in the same sequence that writeExternal wrote; adding, removing or reordering a
		// field on one side without the other shifts every later value.
		errorCode = objectInput.readByte();
		deviceId = objectInput.readInt();
		routeId = objectInput.readInt();
		routeScheduleId = objectInput.readInt();
		routeScheduleFlightId = objectInput.readInt();
		departureTimePlan = objectInput.readInt();
		arrivalTimePlan = objectInput.readInt();
		deviationIntervalLeft = objectInput.readInt();
		deviationIntervalRight = objectInput.readInt();
		departureTimeFact = objectInput.readInt();
		arrivalTimeFact = objectInput.readInt();
		timeFlight = objectInput.readInt();
		s = objectInput.readDouble();
		type = objectInput.readInt();
		confirmUserFIO = BClasses.readString(objectInput);
		confirmTime = objectInput.readInt();
		confirmInfo = BClasses.readString(objectInput);
	}

	@Override
	public BReport11 clone() {
		// The two String references are shared with this object, but Strings cannot change, so
		// neither object can alter them through the other; all remaining fields are primitive
		// copies.
		return new BReport11(errorCode, deviceId, routeId, routeScheduleId, routeScheduleFlightId, departureTimePlan, arrivalTimePlan, deviationIntervalLeft,
				deviationIntervalRight, departureTimeFact, arrivalTimeFact, timeFlight, s, type, confirmUserFIO, confirmTime, confirmInfo);
	}
}
