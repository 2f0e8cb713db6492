/*
 * Carries one report record as eighteen public fields that a single constructor fills and that
 * clone() copies into a new instance; callers read and write the fields directly, and nothing here
 * checks ranges or nulls.
 */
package gts.broker.reports;

import gts.broker.BObject;
import gts.broker.location.BLocation;

public class BReport27 extends BObject {

	
	private static final long serialVersionUID = 0L;
	
	public int number;
	public int serverTime;
	public int fuelTerminalTime;
	public String serialNumberFuelTerminal;
	public int numberFuelType;
	public int numberTank;
	public int numberColumn;
	public int numberColumnGun;
	public double value;
	public double valueLogBalance;
	public double valueReport6;
	public String driverRFID;
	public String driverFIO;
	public String deviceAutoRFID;
	public String deviceName;
	public BLocation location;
	public int zoneId;
	public int catalogFuelStationId;

	/**
	 * Stores every argument as given, including the location reference, so the caller and this
	 * record share that BLocation object until clone() is used.
	 */
	public BReport27(int number, int serverTime, int fuelTerminalTime, String serialNumberFuelTerminal,
			int numberFuelType, int numberTank, int numberColumn, int numberColumnGun, double value,
			double valueLogBalance, double valueReport6, String driverRFID, String driverFIO, String deviceAutoRFID,
			String deviceName, BLocation location, int zoneId, int catalogFuelStationId)
	{
		super();
		this.number = number;
		this.serverTime = serverTime;
		this.fuelTerminalTime = fuelTerminalTime;
		this.serialNumberFuelTerminal = serialNumberFuelTerminal;
		this.numberFuelType = numberFuelType;
		this.numberTank = numberTank;
		this.numberColumn = numberColumn;
		this.numberColumnGun = numberColumnGun;
		this.value = value;
		this.valueLogBalance = valueLogBalance;
		this.valueReport6 = valueReport6;
		this.driverRFID = driverRFID;
		this.driverFIO = driverFIO;
		this.deviceAutoRFID = deviceAutoRFID;
		this.deviceName = deviceName;
		this.location = location;
		this.zoneId = zoneId;
		this.catalogFuelStationId = catalogFuelStationId;
	}

	@Override
	public BReport27 clone() {
		// Builds the copy through the constructor rather than super.clone(), so any fields BObject
		// declares take their no-arg constructor values; strings are shared, which is harmless as
		// Java strings are immutable, and a null location stays null.
		return new BReport27(number, serverTime, fuelTerminalTime, serialNumberFuelTerminal, numberFuelType, numberTank, numberColumn, 
				numberColumnGun, value, valueLogBalance, valueReport6, driverRFID, driverFIO, deviceAutoRFID, deviceName,					
				location != null ? location.clone() : null, zoneId , catalogFuelStationId);
	}
}
