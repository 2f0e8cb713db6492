/*
 * Pairs a catalog fuel terminal id with a row of double values and an int date. The list and
 * boxed-array overloads convert their input with BUtilities.getDoubleArray and pass it to the
 * primitive-array constructor. clone copies the array and the date.
 */
package gts.broker.reports;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BReport26_7 extends BObject
{
	private static final long serialVersionUID = 0L;

	public int catalogFuelTerminalId;
	public double[] values;
	public int date;

	public BReport26_7(int catalogFuelTerminalId, List<Double> values, int date)
	{
		this(catalogFuelTerminalId, BUtilities.getDoubleArray(values), date);
	}

	public BReport26_7(int catalogFuelTerminalId, Double[] values, int date)
	{
		this(catalogFuelTerminalId, BUtilities.getDoubleArray(values), date);
	}

	/**
	 * The array is stored by reference, so it stays shared with the caller.
	 */
	public BReport26_7(int catalogFuelTerminalId, double[] values, int date)
	{
		this.catalogFuelTerminalId = catalogFuelTerminalId;
		this.values = values;
		this.date = date;
	}

	@Override
	public BReport26_7 clone()
	{
		// For example, a five-value array is copied into a new five-element array; null stays
		// null.
		return new BReport26_7(catalogFuelTerminalId,
				values != null ? Arrays.copyOf(values, values.length) : null,
				date
				);
	}
}
