/*
 * Pairs a catalog driver id with a row of double values and an int date. The list and boxed-array
 * overloads convert their input with BUtilities.getDoubleArray and pass it to the primitive-array
 * constructor. clone copies both the array and the date.
 */
package gts.broker.reports;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BReport26_3 extends BObject
{
	private static final long serialVersionUID = 0L;

	public int catalogDriverId;
	public double[] values;
	public int date;

	public BReport26_3(int catalogDriverId, List<Double> values, int date)
	{
		this(catalogDriverId, BUtilities.getDoubleArray(values), date);
	}

	public BReport26_3(int catalogDriverId, Double[] values, int date)
	{
		this(catalogDriverId, BUtilities.getDoubleArray(values), date);
	}

	/**
	 * The array is kept by reference, so the caller still shares it with this object.
	 */
	public BReport26_3(int catalogDriverId, double[] values, int date)
	{
		this.catalogDriverId = catalogDriverId;
		this.values = values;
		this.date = date;
	}

	@Override
	public BReport26_3 clone()
	{
		// Arrays.copyOf with the source length copies every value; a null array stays null.
		return new BReport26_3(catalogDriverId,
				values != null ? Arrays.copyOf(values, values.length) : null,
				date
				);
	}
}
