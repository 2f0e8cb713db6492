/*
 * Pairs a device id with a row of double values and an int date. The list and boxed-array
 * overloads convert their input with BUtilities.getDoubleArray and pass it to the primitive-array
 * constructor. clone copies the array and the date.
 */
package gts.broker.reports;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BReport26_5 extends BObject
{
	private static final long serialVersionUID = 0L;

	public int deviceId;
	public double[] values;
	public int date;

	public BReport26_5(int deviceId, List<Double> values, int date)
	{
		this(deviceId, BUtilities.getDoubleArray(values), date);
	}

	public BReport26_5(int deviceId, Double[] values, int date)
	{
		this(deviceId, BUtilities.getDoubleArray(values), date);
	}

	/**
	 * The array is stored by reference, so later changes the caller makes to it show here.
	 */
	public BReport26_5(int deviceId, double[] values, int date)
	{
		this.deviceId = deviceId;
		this.values = values;
		this.date = date;
	}

	@Override
	public BReport26_5 clone()
	{
		// A null array stays null; a non-null one is copied in full so the clone doesn't share it.
		return new BReport26_5(deviceId,
				values != null ? Arrays.copyOf(values, values.length) : null,
				date
				);
	}
}
