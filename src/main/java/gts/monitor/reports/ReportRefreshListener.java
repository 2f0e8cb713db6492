/*
 * Passes each added value on to the wrapped listener first, then saves the current report
 * settings, so the settings are persisted every time a value arrives.
 */
package gts.monitor.reports;

import gts.common.DelegatingListener;
import gts.common.ValueListener;

class ReportRefreshListener extends DelegatingListener {
    final Report25Panel owner;

    ReportRefreshListener(Report25Panel owner, ValueListener valueListener) {
        super(valueListener);
        this.owner = owner;
    }

    @Override
    public void onValueAdded(Object obj) {
        super.onValueAdded(obj);
        ((Report25SettingPanel) owner.parentReport.getReportSource()).saveSettings();
    }
}
