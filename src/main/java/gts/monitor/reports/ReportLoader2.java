/*
 * Report loader that snapshots the settings panel's values when it is constructed, so later
 * changes in the panel do not reach a load already created; LoaderReportAdapter reads these fields
 * while the load runs.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroOrderWork;
import gts.common.AppBrokerConnection;
import gts.common.ValueListener;
import gts.common.report.LoadReportAdapter;
import gts.common.report.LoaderReport_25;

import java.util.Date;

class ReportLoader2 extends LoaderReport_25 {
    BAgroOrderWork orderWorks[];
    int minTimeInZone;
    double minArea;
    int minDistanceCross;
    boolean reportSixEnabled;
    boolean findWorkOnlyWorkUnit;
    boolean allowOverlapTracks;
    final Report25Panel owner;

    ReportLoader2(Report25Panel owner, AppBrokerConnection connection, Date dateFrom, Date dateTo, Object loadData[], ValueListener logger) {
        super(connection, dateFrom, dateTo, loadData, logger);
        this.owner = owner;
        // Every read casts the parent report's source to Report25SettingPanel, so constructing
        // this with any other source throws ClassCastException.
        orderWorks = ((Report25SettingPanel) owner.parentReport.getReportSource()).getWorkOrders();
        minTimeInZone = ((Report25SettingPanel) owner.parentReport.getReportSource()).getMinTimeInZone();
        minArea = ((Report25SettingPanel) owner.parentReport.getReportSource()).getMinArea();
        minDistanceCross = ((Report25SettingPanel) owner.parentReport.getReportSource()).getMinDistanceCross();
        reportSixEnabled = ((Report25SettingPanel) owner.parentReport.getReportSource()).isLoadFuelData();
        findWorkOnlyWorkUnit = ((Report25SettingPanel) owner.parentReport.getReportSource()).isFindWorkOnlyWorkUnit();
        allowOverlapTracks = ((Report25SettingPanel) owner.parentReport.getReportSource()).isAllowOverlapTracks();
    }

    protected BaseLoadReportAdapter createReportAdapter() {
        // The loader is passed twice: once as the settings holder and path to the owner, once as
        // the LoaderReportDefault that supplies the broker and period.
        return new LoaderReportAdapter(this, this);
    }

    @Override
    protected LoadReportAdapter instanceLoadReportAdapter() {
        return createReportAdapter();
    }
}
