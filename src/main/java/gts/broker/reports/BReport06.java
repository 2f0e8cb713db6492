package gts.broker.reports;

import gts.broker.BClasses;
import gts.broker.BObject;
import gts.broker.devices.BDeviceFuelSetting;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Fuel state of a device at one moment. Each tank*Values string holds '|'-separated fields:
 * 0 the sensor value, 1 the volume by the calibration table, 2 the fuel level in litres,
 * 3 the event that ended at this moment (0 none, 1 refuelling, 2 draining) and, only with an
 * event, 4 the litres of that event. tankFormulaValues holds the same fields for the tanks chosen
 * by the setting's formula (tankF). A null string means no data for that tank.
 */
public class BReport06 extends BObject implements Externalizable {

	private static final long serialVersionUID = 0L;
	public static short CLASS_ID = 44;
	public int time;
	public boolean move;
	public String tank0Values;
	public String tank1Values;
	public String tank2Values;
	public String tank3Values;
	public String tank4Values;
	public String tank5Values;
	public String tank6Values;
	public String tank7Values;
	public String tankFormulaValues;

	public BReport06() {}

	public BReport06(int time, boolean move, String tank0Values, String tank1Values, String tank2Values,
			String tank3Values, String tank4Values, String tank5Values, String tank6Values, String tank7Values,
			String tankFormulaValues) {
		this.time = time;
		this.move = move;
		this.tank0Values = tank0Values;
		this.tank1Values = tank1Values;
		this.tank2Values = tank2Values;
		this.tank3Values = tank3Values;
		this.tank4Values = tank4Values;
		this.tank5Values = tank5Values;
		this.tank6Values = tank6Values;
		this.tank7Values = tank7Values;
		this.tankFormulaValues = tankFormulaValues;
	}

	/**
	 * Fuel of the rows from..to (times in seconds, rows in time order) over the counted tanks: the
	 * formula tank when the setting has a formula, otherwise every tank that is on and of type 0.
	 *
	 * @return {level at the first row, drained, refuelled, used while moving, level at the last
	 * row}; the usage of a step between two rows is the fall of the level plus what the later row
	 * refuelled less what it drained, and it counts as moving when the earlier row moves. All 0
	 * when no row lies in the period.
	 */
	public static double[] getFuelData(BDeviceFuelSetting setting, BReport06[] reports, int from, int to) {
		double[] result = new double[5];
		double[] previous = null;
		boolean previousMove = false;
		for (BReport06 report : reports) {
			// Null rows and rows outside from..to (both ends inclusive) are skipped, so they
			// neither start nor end the period.
			if (report == null || report.time < from || report.time > to) {
				continue;
			}
			double[] current = report.getFuel(setting);
			// The first counted row only gives the starting level. Its own refuelling or draining
			// already shows in that level, so it is not added again.
			if (previous == null) {
				result[0] = current[0];
			} else {
				// current is {level, refuelled, drained}, but result keeps drained at index 1 and
				// refuelled at index 2.
				result[1] += current[2];
				result[2] += current[1];
				if (previousMove) {
					// Example: the level goes from 80 to 120 with 50 refuelled, so 80 - 120 + 50 -
					// 0 = 10 litres were used in this step.
					result[3] += previous[0] - current[0] + current[1] - current[2];
				}
			}
			result[4] = current[0];
			previous = current;
			// The earlier row's move flag decides whether the next step counts as moving.
			previousMove = report.move;
		}
		return result;
	}

	/**
	 * @return {level, refuelled, drained} of the counted tanks at this moment
	 */
	private double[] getFuel(BDeviceFuelSetting setting) {
		double[] fuel = new double[3];
		// When a formula is set, the per-tank strings are ignored entirely, even for tanks that
		// are on.
		if (setting.tankF != null && !setting.tankF.isEmpty()) {
			addFuel(fuel, tankFormulaValues);
		} else {
			String[] values = {tank0Values, tank1Values, tank2Values, tank3Values, tank4Values, tank5Values, tank6Values, tank7Values};
			boolean[] on = {setting.tank0On, setting.tank1On, setting.tank2On, setting.tank3On, setting.tank4On, setting.tank5On, setting.tank6On, setting.tank7On};
			byte[] type = {setting.tank0Type, setting.tank1Type, setting.tank2Type, setting.tank3Type, setting.tank4Type, setting.tank5Type, setting.tank6Type, setting.tank7Type};
			for (int i = 0; i < values.length; i++) {
				// Only tanks that are on and of type 0 are summed; every other type is skipped.
				if (on[i] && type[i] == 0) {
					addFuel(fuel, values[i]);
				}
			}
		}
		return fuel;
	}

	private static void addFuel(double[] fuel, String values) {
		// A tank with no data adds nothing, so its level counts as 0 in the sum.
		if (values == null || values.isEmpty()) {
			return;
		}
		String[] fields = values.split("\\|");
		// A string with fewer than three fields adds no level. Non-numeric text makes parseDouble
		// throw out of getFuelData.
		if (fields.length > 2) {
			fuel[0] += Double.parseDouble(fields[2]);
		}
		// Events are read only when the litres field is present, and codes other than 1 and 2 are
		// ignored. Example: "…|40.5|1|20" adds 40.5 to the level and 20 to refuelled.
		if (fields.length > 4) {
			int event = Integer.parseInt(fields[3]);
			if (event == 1) {
				fuel[1] += Double.parseDouble(fields[4]);
			} else if (event == 2) {
				fuel[2] += Double.parseDouble(fields[4]);
			}
		}
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		// The field order here must match readExternal exactly; a new field has to be added on
		// both sides.
		out.writeInt(time);
		out.writeBoolean(move);
		BClasses.writeString(tank0Values, out);
		BClasses.writeString(tank1Values, out);
		BClasses.writeString(tank2Values, out);
		BClasses.writeString(tank3Values, out);
		BClasses.writeString(tank4Values, out);
		BClasses.writeString(tank5Values, out);
		BClasses.writeString(tank6Values, out);
		BClasses.writeString(tank7Values, out);
		BClasses.writeString(tankFormulaValues, out);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		time = in.readInt();
		move = in.readBoolean();
		tank0Values = BClasses.readString(in);
		tank1Values = BClasses.readString(in);
		tank2Values = BClasses.readString(in);
		tank3Values = BClasses.readString(in);
		tank4Values = BClasses.readString(in);
		tank5Values = BClasses.readString(in);
		tank6Values = BClasses.readString(in);
		tank7Values = BClasses.readString(in);
		tankFormulaValues = BClasses.readString(in);
	}

	@Override
	public BReport06 clone() {
		// Strings are immutable, so sharing them with the copy is enough.
		return new BReport06(time, move, tank0Values, tank1Values, tank2Values, tank3Values, tank4Values,
				tank5Values, tank6Values, tank7Values, tankFormulaValues);
	}

}
