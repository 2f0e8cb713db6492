/*
 * Holds one device's tank readings as a device id plus a double array, and writes them to and
 * reads them from an object stream in a fixed order. The list and boxed-array constructors convert
 * their input with BUtilities.getDoubleArray and then delegate to the primitive-array constructor.
 */
package gts.broker.devices;

import gts.broker.BClasses;
import gts.broker.BObject;
import gts.broker.BUtilities;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.List;

public class BDeviceFuelTanksValues extends BObject implements Externalizable {

	private static final long serialVersionUID = 0;

	public static short CLASS_ID = 106;

        public int deviceId;
	public double tanksValues[];

	public BDeviceFuelTanksValues() {
	}

	public BDeviceFuelTanksValues(int deviceId, List<Double> tanksValues) {
            this(deviceId, BUtilities.getDoubleArray(tanksValues));
	}
        
        public BDeviceFuelTanksValues(int deviceId, Double tanksValues[]) {
            this(deviceId, BUtilities.getDoubleArray(tanksValues));
	}
        
	public BDeviceFuelTanksValues(int deviceId, double tanksValues[]) {
                this.deviceId = deviceId;
		// The array is stored by reference, so later changes by the caller show through in this
		// object.
		this.tanksValues = tanksValues;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
            out.writeInt(deviceId);
            BClasses.writeDoubleArray(tanksValues, out);
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
            deviceId = in.readInt();
            // Fields are read in the order writeExternal writes them: the int id first, then the
            // array.
            tanksValues = BClasses.readDoubleArray(in);
	}

	@Override
	public BDeviceFuelTanksValues clone() {
		// Arrays.copyOf gives the clone its own array, so neither object sees the other's changes;
		// a null array stays null.
		return new BDeviceFuelTanksValues(
                    deviceId,
			(tanksValues != null) ? Arrays.copyOf(tanksValues,
					tanksValues.length) : null
		);
	}

}
