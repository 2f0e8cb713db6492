/*
 * Connects a DownloadTimeDialog for one report to the Report30Panel's monitor. The broker
 * connection, history map, selected track points and device lookup all come from owner.monitor.
 * Each created point that is not null recenters the map on that point's coordinate.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport30;
import gts.common.AppBrokerConnection;
import gts.common.device.Device;
import gts.common.report.ReportHistoryPoint;
import gts.monitor.agro.DownloadTimeDialog;
import gts.monitor.map.MapControlPanel;

import java.util.List;

class Report30MapAdapter extends DownloadTimeDialog {

	final Report30Panel owner;

	Report30MapAdapter(Report30Panel owner, BReport30 report) {
		this.owner = owner;
		super(report);
	}

	@Override
	protected AppBrokerConnection getBroker() {
		return owner.monitor.getBroker();
	}

	@Override
	protected MapControlPanel getMapController() {
		return owner.monitor.getHistoryMap();
	}

	@Override
	protected List getReportItems() {
		return owner.monitor.getSelectedTrackPoints();
	}

	@Override
	protected Device findDevice( int deviceId ) {
		return owner.monitor.getDevices().getDevice( deviceId );
	}

	@Override
	protected void onItemCreated( ReportHistoryPoint point ) {
		if( point == null  )
			return;
		owner.monitor.centerMap( point.getCoord() );
	}

}
