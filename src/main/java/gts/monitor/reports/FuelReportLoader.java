/*
 * Loader for a fuel report whose report 06 rows, report 02 rows and fuel setting were loaded
 * beforehand. It keeps them in fields so its adapter returns them instead of fetching them, and
 * leaves the rest of the work to LoaderReport_06_01.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceFuelSetting;
import gts.broker.reports.BReport02;
import gts.broker.reports.BReport06;
import gts.common.AppBrokerConnection;
import gts.common.ValueListener;
import gts.common.report.LoadReportAdapter;
import gts.common.report.LoaderReport_06_01;

import java.util.Date;

class FuelReportLoader extends LoaderReport_06_01 {
    final BReport06[] reports;
    final BDeviceFuelSetting fuelSetting;
    final BReport02[] reports02;
    final ReportTabbedView owner;

    FuelReportLoader(
        ReportTabbedView owner0, AppBrokerConnection aBroker, Date aDateFrom, Date aDateTo,
        Object[] aParametres, ValueListener aListener,
        BReport06[] aReports,
        BDeviceFuelSetting aFuelSetting,
        BReport02[] aReports02
    ) {
        // The fields are set before super(...) so they already hold their values if the base
        // constructor calls back into overridden methods such as instanceLoadReportAdapter.
        owner = owner0;
        reports = aReports;
        fuelSetting = aFuelSetting;
        reports02 = aReports02;
        super(aBroker, aDateFrom, aDateTo, aParametres, aListener);
    }

    protected ReportLoadAdapterBase createLoadAdapter() {
        // The loader is passed twice: once as the loader whose fields the adapter reads, and once
        // as the LoaderReportDefault that supplies the broker, dates and parameters.
        return new FuelReportLoadAdapter(this, this);
    }

    @Override
    protected LoadReportAdapter instanceLoadReportAdapter() {
        return createLoadAdapter();
    }
}
