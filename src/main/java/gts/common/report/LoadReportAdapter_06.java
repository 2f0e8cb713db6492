/*
 * Adapter for a report that, per device, fetches BReport06 rows and fuel settings, fetches
 * BReport02 rows for a device group, and reports a fuel-minus flag.
 */
package gts.common.report;

import gts.broker.devices.BDeviceFuelSetting;
import gts.broker.reports.BReport02;
import gts.broker.reports.BReport06;

public interface LoadReportAdapter_06 extends LoadReportAdapter
{
	public BReport06[] getReport06(int deviceId);
	
	public BDeviceFuelSetting getDeviceFuelSetting(int deviceId);
	
	public BReport02[] getReport02(int deviceGroupId);
	
	public boolean isFuelMinus();
}
