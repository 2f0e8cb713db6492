/*
 * Report adapter for the 15_1 table model. It resolves zone profile ids and counter ids through
 * the owning panel's monitor and zones manager, and returns their broker forms.
 */
package gts.monitor.reports;

import gts.broker.zones.BCounter;
import gts.broker.zones.BZonesProfile;
import gts.common.zones.AlarmRule;
import gts.common.zones.ZonesProfile;
import gts.common.report.ReportAdapterDefault;

class ZonesReportAdapter15_1 extends ReportAdapterDefault	
{
	final Report15_1TableModel owner;
	
	/**
	 * @param tableModel Report15_1TableModel.
	 */
	ZonesReportAdapter15_1(Report15_1TableModel tableModel)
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
		// The path is table model, panel, monitor, zones manager. An unknown id gives null.
		ZonesProfile profile = this.owner.owner.getMonitor().getZonesManager().getProfile(profileId);
		return profile!=null ? profile.getBrokerProfile() : null;
	}	
	
	/*
	 * (non-Javadoc)
	 * @see gts.common.report.ReportAdapterDefault#getCounterById(int)
	 */
	@Override
	public BCounter getCounterById(int counterId)
	{
		// Looks the id up as an AlarmRule and returns its broker counter, or null when none
		// exists.
		AlarmRule counter = this.owner.owner.getMonitor().getZonesManager().getCounter(counterId);
		return counter!=null ? counter.getBrokerCounter() : null;
	}
}
