/*
 * Pairs a device id with a row of double values. The list and boxed-array constructors convert
 * their input with BUtilities.getDoubleArray and pass it to the primitive-array constructor. clone
 * gives the copy its own array.
 */
package gts.broker.reports;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BReport26_4 extends BObject
{
	private static final long serialVersionUID = 0L;

	public int deviceId;
	public double[] values;

	public BReport26_4(int deviceId, List<Double> values)
	{
		this(deviceId, BUtilities.getDoubleArray(values));
	}

	public BReport26_4(int deviceId, Double[] values)
	{
		this(deviceId, BUtilities.getDoubleArray(values));
	}

	/**
	 * Stores the caller's array itself, not a copy.
	 */
	public BReport26_4(int deviceId, double[] values)
	{
		this.deviceId = deviceId;
		this.values = values;
	}

	@Override
	public BReport26_4 clone()
	{
		// A null array stays null; otherwise the copy has the same length and values.
		return new BReport26_4(deviceId,
				values != null ? Arrays.copyOf(values, values.length) : null
				);
	}
}
