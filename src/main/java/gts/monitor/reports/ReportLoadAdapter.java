/*
 * Supplies a standard fuel report with data fetched from the broker for the loader's date range
 * and parameters: report 06, 02 and 12 rows and the device fuel setting. Sensor lookups use the
 * owning ReportTabbedView's device and the monitor's device list. instanceReport0 and
 * instanceReport1 wrap the delivered chart data in a ChartReport or a Report06Panel2 and append a
 * title and component pair to the view's tabs, which the view turns into its displayed content.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceFuelSetting;
import gts.broker.devices.BDeviceSensor;
import gts.broker.reports.BReport02;
import gts.broker.reports.BReport06;
import gts.broker.reports.BReport12;
import gts.common.CommonUtils;
import gts.common.device.DeviceSensor;
import gts.common.report.LoaderReportDefault;

import java.util.List;

class ReportLoadAdapter extends ReportLoadAdapterBase {
    final ReportLoader loader;

    ReportLoadAdapter(ReportLoader owner0, LoaderReportDefault lrd) {
        super(owner0.owner, lrd);
        loader = owner0;
    }

    @Override
    public BReport06[] getReport06() {
        // The arguments are built by unionArrays from the encoded date from and date to, followed
        // by the loader's parameters. With the {deviceId} set by ReportTabbedView.load, that gives
        // date from, date to and device id.
        return getLoaderReport().getBroker().fetchReport06(
                CommonUtils.unionArrays(
                        new Object[][]{
                                new Object[]{
                                        CommonUtils.encodeDate(getLoaderReport().getDateFrom()), // dateFrom
                                        CommonUtils.encodeDate(getLoaderReport().getDateTo()) // dateTo
                                }, getLoaderReport().getParametres()
                        }
                )
        );
    }

    @Override
    public BDeviceFuelSetting getDeviceFuelSetting() {
        // Parameter 0 must be an Integer device id, as ReportTabbedView.load passes it; any other
        // type fails the cast.
        return getLoaderReport().getBroker().getDeviceFuelSetting((Integer) getLoaderReport().getParametres()[0]);
    }

    @Override
    public BDeviceSensor getDeviceSensorForMotoTime() {
        // No lookup is done when the device's motor-hours sensor number is 0 or below, and the
        // result is then null.
        return loader.owner.device.getRecord().getNumberSensorMoto() > 0
                ? loader.owner.device.findParamByNumber(loader.owner.device.getRecord().getNumberSensorMoto()).getBrokerSensor() : null;
    }

    @Override
    public BDeviceSensor getDeviceSensorByDeviceIdAndInternalNumber(int aDeviceID, int aInternalNumber) {
        // The device comes from the monitor's list by aDeviceID, not from the view's device; a
        // sensor number that is not found yields null.
        DeviceSensor ds = loader.owner.monitor.getDevices().getDevice(aDeviceID).findParamByNumber(aInternalNumber);
        if (ds != null) {
            return ds.getBrokerSensor();
        }
        return null;
    }

    @Override
    public BDeviceSensor getDeviceSensorByDeviceIdAndInternalName(int aDeviceID, String aInternalName) {
        // The name is resolved by the monitor's device list for that device id; an unknown name
        // yields null.
        DeviceSensor ds = loader.owner.monitor.getDevices().getSensorByName(aDeviceID, aInternalName);
        if (ds != null) {
            return ds.getBrokerSensor();
        }
        return null;
    }

    @Override
    public void instanceReport0(List aChartSeriesMarks, List aChartSeriesData, List aDataTables, List aDataConsumptionRates, String aTitleTankName) {
        // The parent report must be a ReportsTabPanel for this cast. Index 0 of the added pair is
        // the tab title and index 1 is the component.
        ChartReport d = new ChartReport(loader.owner.monitor, (ReportsTabPanel) loader.owner.parentReport, loader.owner.device.getParams());
        d.setData(aChartSeriesMarks, aChartSeriesData, aDataTables, aDataConsumptionRates);
        loader.owner.tabs.add(new Object[]{aTitleTankName, d});
    }

    @Override
    public void instanceReport1(List aChartSeriesMarks, List aChartSeriesData, List aDataTables, String aTitleTankName) {
        // Uses the same pair layout. ReportTabbedView.getId returns 29 while a panel of this kind
        // is the selected tab.
        Report06Panel2 p = new Report06Panel2();
        p.setChartData(aChartSeriesMarks, aChartSeriesData, aDataTables);
        loader.owner.tabs.add(new Object[]{aTitleTankName, p});
    }

    @Override
    public BReport02[] getReport02() {
        // Uses the same argument layout as getReport06, sent to fetchReport02.
        return getLoaderReport().getBroker().fetchReport02(
                CommonUtils.unionArrays(
                        new Object[][]{
                                new Object[]{
                                        CommonUtils.encodeDate(getLoaderReport().getDateFrom()), // dateFrom
                                        CommonUtils.encodeDate(getLoaderReport().getDateTo()) // dateTo
                                }, getLoaderReport().getParametres()
                        }
                )
        );
    }

    @Override
    public BReport12[] getReport12() {
        // Report 12 rows are fetched with the same date and parameter arguments.
        return getLoaderReport().getBroker().fetchReport12(
                CommonUtils.unionArrays(
                        new Object[][]{
                                new Object[]{
                                        CommonUtils.encodeDate(getLoaderReport().getDateFrom()), // dateFrom
                                        CommonUtils.encodeDate(getLoaderReport().getDateTo()) // dateTo
                                }, getLoaderReport().getParametres()
                        }
                )
        );
    }

    @Override
    public boolean isFuelMinus() {
        if (loader.owner.parentReport.getReportSource() != null) {
            // Returns false when there is no report source; otherwise the source must be a
            // FuelMinusPanel.
            return ((FuelMinusPanel) loader.owner.parentReport.getReportSource()).isFuelMinus();
        }
        return false;
    }

}
