/*
 * Adapter for the agro works report. It supplies order works, per-order/work/device report arrays,
 * last locations and fuel data, together with thresholds and flags such as minimum time in zone,
 * minimum area, minimum crossing distance and overlap permission. It also has two overloads that
 * derive map geometry and area from a track.
 */
package gts.common.report;

import gts.broker.agro.BAgroOrderWork;
import gts.broker.agro.BAgroWork;
import gts.broker.devices.BDeviceFuelSetting;
import gts.broker.location.BLocation;
import gts.broker.reports.BReport02;
import gts.broker.reports.BReport04;
import gts.broker.reports.BReport05;
import gts.broker.reports.BReport06;

public interface LoadReportAdapter_24 extends LoadReportAdapter
{
	public BAgroWork getAgroWork(int orderId, int equipmentGroupId, int equipmentId);
	
	public BAgroOrderWork[] getAgroOrdersWorks();

	public int getMinTimeInZone();

	public double getMinArea();

	public int getMinDistanceCross();

	public boolean isFindWorkOnlyWorkUnit();
	
	public boolean isFindWorksOutOrders();
	
	public boolean isAllowOverlapTracks();
	
	/**
	 * Keyed by device group and equipment, and returns an array.
	 */
	public BLocation[] getLocationLast(int deviceGroupId, int equipmentId);

	public BReport05[] getReport05(int orderId, int workId, int deviceId, int equipmentId);
	
	public BReport02[] getReport02(int orderId, int workId, int deviceId);
	
	public BReport04[] getReport04(int orderId, int workId, int deviceId, int zoneId);
	
	/**
	 * Returns a plain Object, so callers must cast to whatever the implementation produces.
	 */
	public Object getMapGeomAndAreaFromTrack(int orderId, int workId, int deviceId, int processTime, double earthDiameter, int minSpeed);

	/**
	 * This wider overload also takes parallel reportIds and reportAreas arrays alongside timing
	 * parameters.
	 */
	public Object getMapGeomAndAreaFromTrack(int deviceGroupId, int orderId, int workId, int orderWorkId, double earthDiameter, int minSpeed, int processTime,
		int proximityTime, int reportIds[], double reportAreas[]);
	
	public BDeviceFuelSetting getDeviceFuelSetting(int deviceId);

	public BReport06[] getReport06(int catalogFuelTankId);
}
