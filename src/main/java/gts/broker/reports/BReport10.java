/*
 * Holds one flight's planned and actual times, deviation bounds, timeFlight, s, type and passenger
 * figures, all as primitives, so clone produces a copy that shares no state with the original.
 */
package gts.broker.reports;

import gts.broker.BObject;

public class BReport10 extends BObject {

	private static final long serialVersionUID = 0;

	public int departureTimePlan;
	public int arrivalTimePlan;
	public int deviationIntervalLeft;
	public int deviationIntervalRight;
	public int departureTimeFact;
	public int arrivalTimeFact;
	public int timeFlight;
	public double s;
	public int type;
	public int countPassengers;
	public double loadPassengersAvg;

	/**
	 * Stores each argument as given; no relation between the plan, fact and deviation values is
	 * computed or checked here.
	 */
	public BReport10(int departureTimePlan, int arrivalTimePlan, int deviationIntervalLeft, int deviationIntervalRight, int departureTimeFact,
			int arrivalTimeFact, int timeFlight, double s, int type, int countPassengers, double loadPassengersAvg) {
		this.departureTimePlan = departureTimePlan;
		this.arrivalTimePlan = arrivalTimePlan;
		this.deviationIntervalLeft = deviationIntervalLeft;
		this.deviationIntervalRight = deviationIntervalRight;
		this.departureTimeFact = departureTimeFact;
		this.arrivalTimeFact = arrivalTimeFact;
		this.timeFlight = timeFlight;
		this.s = s;
		this.type = type;
		this.countPassengers = countPassengers;
		this.loadPassengersAvg = loadPassengersAvg;
	}

	@Override
	public BReport10 clone() {
		// Argument order must follow the constructor exactly; most parameters are ints, so a
		// swapped pair still compiles.
		return new BReport10(departureTimePlan, arrivalTimePlan, deviationIntervalLeft, deviationIntervalRight, departureTimeFact, arrivalTimeFact,
				timeFlight, s, type, countPassengers, loadPassengersAvg);
	}
}
