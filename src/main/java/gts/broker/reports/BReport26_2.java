/*
 * Pairs a catalog driver id with a row of double values. The list and boxed-array constructors
 * convert their input with BUtilities.getDoubleArray and pass it to the primitive-array
 * constructor. clone gives the copy its own array.
 */
package gts.broker.reports;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BReport26_2 extends BObject
{
	private static final long serialVersionUID = 0L;

	public int catalogDriverId;
	public double[] values;

	public BReport26_2(int catalogDriverId, List<Double> values)
	{
		this(catalogDriverId, BUtilities.getDoubleArray(values));
	}

	public BReport26_2(int catalogDriverId, Double[] values)
	{
		this(catalogDriverId, BUtilities.getDoubleArray(values));
	}

	/**
	 * Stores the array reference as given, without copying.
	 */
	public BReport26_2(int catalogDriverId, double[] values)
	{
		this.catalogDriverId = catalogDriverId;
		this.values = values;
	}

	@Override
	public BReport26_2 clone()
	{
		// A null array stays null; otherwise the copy gets an array of equal length.
		return new BReport26_2(catalogDriverId,
				values != null ? Arrays.copyOf(values, values.length) : null
				);
	}
}
