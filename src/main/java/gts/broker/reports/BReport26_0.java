/*
 * Pairs a catalog fuel station id with a row of double values. The list and boxed-array
 * constructors convert their input with BUtilities.getDoubleArray and pass it to the
 * primitive-array constructor. clone copies the array, so the copy doesn't share it.
 */
package gts.broker.reports;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BReport26_0 extends BObject
{
	private static final long serialVersionUID = 0L;

	public int catalogFuelStationId;
	public double[] values;

	public BReport26_0(int catalogFuelStationId, List<Double> values)
	{
		this(catalogFuelStationId, BUtilities.getDoubleArray(values));
	}

	public BReport26_0(int catalogFuelStationId, Double[] values)
	{
		this(catalogFuelStationId, BUtilities.getDoubleArray(values));
	}

	/**
	 * Stores the given array itself, not a copy, so later changes by the caller show in this
	 * object.
	 */
	public BReport26_0(int catalogFuelStationId, double[] values)
	{
		this.catalogFuelStationId = catalogFuelStationId;
		this.values = values;
	}

	@Override
	public BReport26_0 clone()
	{
		// A null array stays null; otherwise copyOf with the full length gives a separate array of
		// the same size.
		return new BReport26_0(catalogFuelStationId,
				values != null ? Arrays.copyOf(values, values.length) : null
				);
	}
}
