/*
 * Feeds the fuel report with data its FuelReportLoader already holds. Report 06 rows, report 02
 * rows and the fuel setting come from the loader's fields, while report 12 rows are still fetched
 * from the broker. Sensor lookups go through the owning ReportTabbedView's device and the
 * monitor's device list. Each instanceReport0 or instanceReport1 call wraps its chart data in a
 * panel and appends a title and panel pair to the view's tabs list, which the view lays out later.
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

class FuelReportLoadAdapter extends ReportLoadAdapterBase {
    final FuelReportLoader loader;

    FuelReportLoadAdapter(FuelReportLoader owner0, LoaderReportDefault lrd) {
        // The owning view goes to the base class; lrd supplies the broker, dates and parameters
        // returned through getLoaderReport().
        super(owner0.owner, lrd);
        loader = owner0;
    }

    @Override
    public BReport06[] getReport06() {
        return loader.reports;
    }

    @Override
    public BDeviceFuelSetting getDeviceFuelSetting() {
        return loader.fuelSetting;
    }

    @Override
    public BDeviceSensor getDeviceSensorForMotoTime() {
        // A motor-hours sensor number of 0 or less means there is no such sensor, so null is
        // returned without a lookup.
        return loader.owner.device.getRecord().getNumberSensorMoto() > 0
                ? loader.owner.device.findParamByNumber(loader.owner.device.getRecord().getNumberSensorMoto()).getBrokerSensor() : null;
    }

    @Override
    public BDeviceSensor getDeviceSensorByDeviceIdAndInternalNumber(int aDeviceID, int aInternalNumber) {
        // The device is looked up by aDeviceID in the monitor's list, so it may differ from the
        // view's own device; an unknown sensor number gives null.
        DeviceSensor ds = loader.owner.monitor.getDevices().getDevice(aDeviceID).findParamByNumber(aInternalNumber);
        if (ds != null) {
            return ds.getBrokerSensor();
        }
        return null;
    }

    @Override
    public BDeviceSensor getDeviceSensorByDeviceIdAndInternalName(int aDeviceID, String aInternalName) {
        DeviceSensor ds = loader.owner.monitor.getDevices().getSensorByName(aDeviceID, aInternalName);
        if (ds != null) {
            return ds.getBrokerSensor();
        }
        return null;
    }

    @Override
    public void instanceReport0(List aChartSeriesMarks, List aChartSeriesData, List aDataTables, List aDataConsumptionRates, String aTitleTankName) {
        // This cast requires the parent report to be a ReportsTabPanel. In the added pair, index 0
        // is the tab title and index 1 is the component.
        ChartReport d = new ChartReport(loader.owner.monitor, (ReportsTabPanel) loader.owner.parentReport, loader.owner.device.getParams());
        d.setData(aChartSeriesMarks, aChartSeriesData, aDataTables, aDataConsumptionRates);
        loader.owner.tabs.add(new Object[]{aTitleTankName, d});
    }

    @Override
    public void instanceReport1(List aChartSeriesMarks, List aChartSeriesData, List aDataTables, String aTitleTankName) {
        Report06Panel2 p = new Report06Panel2();
        p.setChartData(aChartSeriesMarks, aChartSeriesData, aDataTables);
        loader.owner.tabs.add(new Object[]{aTitleTankName, p});
    }

    @Override
    public BReport02[] getReport02() {
        return loader.reports02;
    }

    @Override
    public BReport12[] getReport12() {
        // The fetch arguments are unionArrays of the two encoded dates and the loader's
        // parameters. For a load from the view those parameters are {deviceId}, giving date from,
        // date to and device id.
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
        // Without a report source the flag is false. With one, the source must be a FuelMinusPanel
        // or the cast fails.
        if (loader.owner.parentReport.getReportSource() != null) {
            return ((FuelMinusPanel) loader.owner.parentReport.getReportSource()).isFuelMinus();
        }
        return false;
    }

}
