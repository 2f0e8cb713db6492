package gts.broker.devices;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

public class BDeviceCountersValues extends BObject implements Externalizable{

	private static final long serialVersionUID = 0;
	public static short CLASS_ID = 19;

	/**
	 * Id del equipo.
	 */
	public int deviceId;

	/**
	 * Valores contadores de hoy.
	 */
	public int countersValuesDay[];

	/**
	 * Valores contador tiempo motor.
	 */
	public int counterMotoTime;

	/**
	 * Valores contador tiempo motor de hoy.
	 */
	public int counterMotoTimeDay;

	/**
	 * Valores contador distancia.
	 */
	public double counterDistance;

	/**
	 * Valores contador distancia de hoy.
	 */
	public double counterDistanceDay;

	
	/**
	 * Externalizable needs this public no-argument constructor to create the instance before
	 * readExternal fills it.
	 */
	public BDeviceCountersValues() {
		
	}
	
	/**
	 * Constructor
	 * @param deviceId - Id del dispositivo.
	 * @param countersValuesDay - Valores contadores de hoy.
	 * @param counterMotoTime - Contador de tiempo de motor.
	 * @param counterMotoTimeDay - Contador de tiempo de motor de hoy.
	 * @param counterDistance - Contador de distancia.
	 * @param counterDistanceDay - Contador de distancia de hoy.
	 */
	public BDeviceCountersValues(int deviceId, int[] countersValuesDay, int counterMotoTime, int counterMotoTimeDay,
			double counterDistance, double counterDistanceDay) {
		// The array is stored by reference, so later changes by the caller show up in this object.
		super();
		this.deviceId = deviceId;
		this.countersValuesDay = countersValuesDay;
		this.counterMotoTime = counterMotoTime;
		this.counterMotoTimeDay = counterMotoTimeDay;
		this.counterDistance = counterDistance;
		this.counterDistanceDay = counterDistanceDay;
	}

	/**
	 * Wire layout: deviceId int, the day counters array as written by BClasses, then two ints and
	 * two doubles.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(this.deviceId);
		BClasses.writeIntegerArray(this.countersValuesDay, out);
		out.writeInt(this.counterMotoTime);
		out.writeInt(this.counterMotoTimeDay);
		out.writeDouble(this.counterDistance);
		out.writeDouble(this.counterDistanceDay);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.deviceId = in.readInt();
		this.countersValuesDay = BClasses.readIntegerArray(in);
		this.counterMotoTime = in.readInt();
		this.counterMotoTimeDay = in.readInt();
		this.counterDistance = in.readDouble();
		this.counterDistanceDay = in.readDouble();
	}
	
	@Override
	public BDeviceCountersValues clone() {
		return new BDeviceCountersValues(
				this.deviceId, 
				this.countersValuesDay != null ? Arrays.copyOf(this.countersValuesDay, this.countersValuesDay.length) : null, 
				this.counterMotoTime, 
				this.counterMotoTimeDay, 
				this.counterDistance, 
				this.counterDistanceDay);
	}
	
}
