/*
 * Report 24 loader that copies thresholds and switches from the panel's Report24SettingsPanel when
 * it is constructed, and supplies a Report22_07Adapter2 built on itself as its load adapter. The
 * panel's getReportSource must return a Report24SettingsPanel, or the casts throw
 * ClassCastException.
 */
package gts.monitor.reports;

import gts.common.AppBrokerConnection;
import gts.common.ValueListener;
import gts.common.report.LoadReportAdapter;
import gts.common.report.LoaderReport_24;

import java.util.Date;

class ReportHost extends LoaderReport_24 {
	
	/**
	 * These values are copied from the settings panel once, in the constructor.
	 */
	int minTimeInZone;
	double minArea;
	int minDistanceCross;
	
	boolean report06Enabled;
	boolean findWorkOnlyWorkUnit;
	boolean findWorksOutOrders;
	boolean allowOverlapTracks;
	
	final AgroOrderWorkReportPanel reportPanel;

	ReportHost(AgroOrderWorkReportPanel owner, AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] routes, ValueListener loadListener) {
		// Set before super(...), which already builds the load adapter from this field and starts
		// the load thread that reads the settings below.
		this.reportPanel = owner;
		
		this.minTimeInZone = ((Report24SettingsPanel)owner.getReportSource()).getMinTimeInZone();
		this.minArea = ((Report24SettingsPanel)owner.getReportSource()).getMinArea();
		this.minDistanceCross = ((Report24SettingsPanel)owner.getReportSource()).getMinDistanceCross();
		
		this.report06Enabled = ((Report24SettingsPanel)owner.getReportSource()).isLoadFuelData();
		this.findWorkOnlyWorkUnit = ((Report24SettingsPanel)owner.getReportSource()).isFindWorksOnlyWorkUnit();
		this.findWorksOutOrders = ((Report24SettingsPanel)owner.getReportSource()).isFindWorksOutOrders();
		this.allowOverlapTracks = ((Report24SettingsPanel)owner.getReportSource()).isAllowOverlapTracks();
		super(broker, dateFrom, dateTo, routes, loadListener);
	}

	protected ReportBase2 newLoadAdapter() {
		return new Report22_07Adapter2(this, this);
	}
	
	@Override
	protected LoadReportAdapter instanceLoadReportAdapter() {
		// The base class gets its load adapter through this hook, and because newLoadAdapter is
		// protected, a subclass can replace the adapter.
		return newLoadAdapter();
	}
}
