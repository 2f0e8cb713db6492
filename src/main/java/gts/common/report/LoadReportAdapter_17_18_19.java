/*
 * Adapter set up from device, driver and zone id lists plus an event-cause map keyed by id.
 */
package gts.common.report;

import java.util.List;
import java.util.Map;

public interface LoadReportAdapter_17_18_19 extends LoadReportAdapter
{
	public void instanceReport(List deviceIds, List driverIds, List zoneIds, Map eventCauseForId);
}
