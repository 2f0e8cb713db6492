/*
 * Adapter close to LoadReportAdapter_24 but without the out-of-orders flag. Here getReport04 takes
 * no zone id, and the geometry methods are named getMapGeomAreaFromTrack and take different
 * parameter sets.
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

public interface LoadReportAdapter_25 extends LoadReportAdapter
{
	public BAgroWork getAgroWork(int orderId, int equipmentGroupId, int equipmentId);
	
	public BAgroOrderWork[] getAgroOrdersWorks();

	public int getMinTimeInZone();

	public double getMinArea();

	public int getMinDistanceCross();

	public boolean isFindWorkOnlyWorkUnit();
	
	public boolean isAllowOverlapTracks();
	
	public BLocation[] getLocationLast(int deviceGroupId, int equipmentId);

	public BReport05[] getReport05(int orderId, int workId, int deviceId, int equipmentId);
	
	public BReport02[] getReport02(int orderId, int workId, int deviceId);
	
	public BReport04[] getReport04(int orderId, int workId, int deviceId);
	
	/**
	 * Returns a plain Object that the caller casts.
	 */
	public Object getMapGeomAreaFromTrack(int orderId, int workId, int deviceId, double earthDiameter, int minSpeed);

	/**
	 * Unlike the first overload, this one takes a works-group id, report-04 proximity and minimum
	 * time, and parallel reportIds and reportAreas arrays.
	 */
	public Object getMapGeomAreaFromTrack(int orderId, int workId, int worksGroupId, double earthDiameter, int minSpeed, int report_04_proximity_time,
		int report_04_min_time, int reportIds[], double reportAreas[]);
	
	public BDeviceFuelSetting getDeviceFuelSetting(int deviceId);

	public BReport06[] getReport06(int catalogFuelTankId);
}
