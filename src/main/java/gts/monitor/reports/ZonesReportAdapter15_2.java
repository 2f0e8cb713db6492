/*
 * Report adapter for the 15_2 table model. It resolves zone profile, zone and counter ids through
 * the owning panel's monitor and zones manager. Each lookup returns the broker form of the object,
 * or null when the id is unknown.
 */
package gts.monitor.reports;

import gts.broker.zones.BCounter;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.zones.AlarmRule;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;
import gts.common.report.ReportAdapterDefault;

class ZonesReportAdapter15_2 extends ReportAdapterDefault	
{
	final Report15_2TableModel owner;
	
	/**
	 * @param tableModel Report15_2TableModel.
	 */
	ZonesReportAdapter15_2(Report15_2TableModel tableModel)
	{
		super();
		this.owner = tableModel;
	}	
	
	/*
	 * (non-Javadoc)
	 * @see gts.common.report.ReportAdapterDefault#getZonesProfileById(int)
	 */
	@Override
	public BZonesProfile getZonesProfileById(int profileId)
	{
		// Reached through table model, panel and monitor. A missing profile gives null.
		ZonesProfile profile = this.owner.owner.getMonitor().getZonesManager().getProfile(profileId);
		return profile!=null ? profile.getBrokerProfile() : null;
	}	
	
	/*
	 * (non-Javadoc)
	 * @see gts.common.report.ReportAdapterDefault#getZoneById(int)
	 */
	@Override
	public BZone getZoneById(int zoneId)
	{
		// Converts the zone to its broker form. An unknown id gives null.
		Zone zone =  this.owner.owner.getMonitor().getZonesManager().getZone(zoneId);
		return zone!=null ? zone.getBrokerZone() : null;
	}	
	
	/*
	 * (non-Javadoc)
	 * @see gts.common.report.ReportAdapterDefault#getCounterById(int)
	 */
	@Override
	public BCounter getCounterById(int counterId)
	{
		// Counters are stored as AlarmRule objects. A missing one gives null rather than a broker
		// counter.
		AlarmRule counter = this.owner.owner.getMonitor().getZonesManager().getCounter(counterId);
		return counter!=null ? counter.getBrokerCounter() : null;
	}
}
