/*
 * Adapter variant whose two setup methods take the id lists, and whose getters then take no ids.
 * The getters return BReport06, BReport02 and BReport12 arrays, fuel settings and a sensor for
 * moto time, along with a fuel-minus flag.
 */
package gts.common.report;

import gts.broker.devices.BDeviceFuelSetting;
import gts.broker.devices.BDeviceSensor;
import gts.broker.reports.BReport02;
import gts.broker.reports.BReport06;
import gts.broker.reports.BReport12;

import java.util.List;

public interface LoadReportAdapter_06_01 extends LoadReportAdapter
{
	/**
	 * The two setup variants differ only in their final arguments: a trip list with a trip
	 * message, or a vehicles-and-drivers string.
	 */
	public void instanceReport0(List deviceIds, List zoneIds, List driverIds, List tripList, String msgTrip);

	public void instanceReport1(List deviceIds, List zoneIds, List driverIds, String vehiclesAndDrivers);

	public BReport06[] getReport06();

	public BDeviceFuelSetting getDeviceFuelSetting();

	public BDeviceSensor getDeviceSensorForMotoTime();

	public BReport02[] getReport02();

	public BReport12[] getReport12();

	public boolean isFuelMinus();
}
