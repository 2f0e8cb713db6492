/*
 * Report adapter for the 15_0 table model. It resolves zone profile ids through the owning panel's
 * monitor and its zones manager.
 */
package gts.monitor.reports;

import gts.broker.zones.BZonesProfile;
import gts.common.zones.ZonesProfile;
import gts.common.report.ReportAdapterDefault;

class ZonesReportAdapter15_0 extends ReportAdapterDefault	
{
	final Report15_0TableModel owner;
	
	/**
	 * @param tableModel Report15_0TableModel.
	 */
	ZonesReportAdapter15_0(Report15_0TableModel tableModel)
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
		// Goes from table model to panel to monitor. Returns the profile's broker form, or null
		// when no profile has that id.
		ZonesProfile profile = this.owner.owner.getMonitor().getZonesManager().getProfile(profileId);
		return profile!=null ? profile.getBrokerProfile() : null;
	}	
}
