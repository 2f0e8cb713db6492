/*
 * Pairs a catalog fuel terminal id with a row of double values. The list and boxed-array
 * constructors convert their input with BUtilities.getDoubleArray and pass it to the
 * primitive-array constructor. clone copies the array so the two objects don't share it.
 */
package gts.broker.reports;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BReport26_6 extends BObject
{
	private static final long serialVersionUID = 0L;

	public int catalogFuelTerminalId;
	public double[] values;

	public BReport26_6(int catalogFuelTerminalId, List<Double> values)
	{
		this(catalogFuelTerminalId, BUtilities.getDoubleArray(values));
	}

	public BReport26_6(int catalogFuelTerminalId, Double[] values)
	{
		this(catalogFuelTerminalId, BUtilities.getDoubleArray(values));
	}

	/**
	 * Keeps the caller's array reference instead of copying it.
	 */
	public BReport26_6(int catalogFuelTerminalId, double[] values)
	{
		this.catalogFuelTerminalId = catalogFuelTerminalId;
		this.values = values;
	}

	@Override
	public BReport26_6 clone()
	{
		// A null array stays null; otherwise copyOf with the full length gives a separate array of
		// the same size.
		return new BReport26_6(catalogFuelTerminalId,
				values != null ? Arrays.copyOf(values, values.length) : null
				);
	}
}
