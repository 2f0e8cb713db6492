/*
 * Pairs a catalog fuel station id with a row of double values and an int date. The list and
 * boxed-array constructors convert their input with BUtilities.getDoubleArray and pass it on,
 * together with the date, to the primitive-array constructor. clone copies the array and the date.
 */
package gts.broker.reports;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BReport26_1 extends BObject
{
	private static final long serialVersionUID = 0L;

	public int catalogFuelStationId;
	public double[] values;
	public int date;

	public BReport26_1(int catalogFuelStationId, List<Double> values, int date)
	{
		this(catalogFuelStationId, BUtilities.getDoubleArray(values), date);
	}

	public BReport26_1(int catalogFuelStationId, Double[] values, int date)
	{
		this(catalogFuelStationId, BUtilities.getDoubleArray(values), date);
	}

	/**
	 * Keeps the caller's array reference, so values is shared with the caller until clone makes a
	 * separate copy.
	 */
	public BReport26_1(int catalogFuelStationId, double[] values, int date)
	{
		this.catalogFuelStationId = catalogFuelStationId;
		this.values = values;
		this.date = date;
	}

	@Override
	public BReport26_1 clone()
	{
		// For example, a three-element array is copied into a new three-element array; null stays
		// null.
		return new BReport26_1(catalogFuelStationId,
				values != null ? Arrays.copyOf(values, values.length) : null,
				date
				);
	}
}
