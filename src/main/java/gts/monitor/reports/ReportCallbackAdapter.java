package gts.monitor.reports;

import gts.common.DelegatingListener;
import gts.common.ValueListener;

class ReportCallbackAdapter extends DelegatingListener {
	
	final AgroOrderWorkReportPanel owner;

	ReportCallbackAdapter(AgroOrderWorkReportPanel owner, ValueListener listener) {
		super(listener);
		this.owner = owner;
	}

	/**
	 * Each value goes to the wrapped listener first and then the settings are saved;
	 * getReportSource must return a Report24SettingsPanel.
	 */
	@Override
	public void onValueAdded(Object value) {
		super.onValueAdded(value);
		
		((Report24SettingsPanel)this.owner.getReportSource()).saveSettings();
	}
}
