package gts.broker.reports;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Shared base of the report 07 rows: planned and actual flights, their times, distances and
 * passengers. The arrays countFlightsFact and countFlightsDone are indexed by the kind of flight.
 */
public abstract class BReport07_ extends BObject implements Externalizable {

	private static final long serialVersionUID = 0L;
    public int countFlightsPlan;
    public int[] countFlightsFact;
    public int timeFlightAvg;
    public int timeFlights;
    public double[] sAvg;
    public double[] sSum;
    public int[] countFlightsDone;
    public int countPassengersSum;
    public double loadPassengersAvg;

    /**
     * @return the actual flights of the kind, or 0 when the row has no count for it
     */
    public int getCountFlightsFact(int kind) {
        // A null array, a negative kind or a kind past the end gives 0 instead of throwing.
        return countFlightsFact != null && kind >= 0 && kind < countFlightsFact.length ? countFlightsFact[kind] : 0;
    }

    /**
     * @return the done flights of the kind, or 0 when the row has no count for it
     */
    public int getCountFlightsDone(int kind) {
        // A null array, a negative kind or a kind past the end gives 0 instead of throwing.
        return countFlightsDone != null && kind >= 0 && kind < countFlightsDone.length ? countFlightsDone[kind] : 0;
    }

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Subclasses write their own fields after these, in the order their readExternal reads them.
		out.writeInt(countFlightsPlan);
		// The arrays go through the BClasses helpers, and readExternal reads them back with the
		// matching helpers in the same order.
		BClasses.writeIntegerArray(countFlightsFact, out);
		out.writeInt(timeFlightAvg);
		out.writeInt(timeFlights);
		BClasses.writeDoubleArray(sAvg, out);
		BClasses.writeDoubleArray(sSum, out);
		BClasses.writeIntegerArray(countFlightsDone, out);
		out.writeInt(countPassengersSum);
		out.writeDouble(loadPassengersAvg);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Reads in exactly the order writeExternal writes. Subclasses call this first and then
		// read their own fields.
		countFlightsPlan = in.readInt();
		countFlightsFact = BClasses.readIntegerArray(in);
		timeFlightAvg = in.readInt();
		timeFlights = in.readInt();
		sAvg = BClasses.readDoubleArray(in);
		sSum = BClasses.readDoubleArray(in);
		countFlightsDone = BClasses.readIntegerArray(in);
		countPassengersSum = in.readInt();
		loadPassengersAvg = in.readDouble();
	}
}
