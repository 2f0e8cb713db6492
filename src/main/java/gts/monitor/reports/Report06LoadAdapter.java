/*
 * Supplies device data and broker fetches to the Report06 loader. It also stores each device's
 * fetched report arrays and fuel setting in the panel's maps. Those maps are keyed by device id
 * and later read by Report06Table when a row is double-clicked. A later fetch for the same device
 * overwrites the earlier entry.
 */
package gts.monitor.reports;

import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceFuelSetting;
import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport02;
import gts.broker.reports.BReport06;
import gts.common.CommonUtils;
import gts.common.device.Device;
import gts.common.report.LoaderReportDefault;

class Report06LoadAdapter extends Report06BaseLoadAdapter {
    final Report06Loader loader;

    Report06LoadAdapter(Report06Loader loader, LoaderReportDefault loaderReport) {
        this.loader = loader;
        super(loader.panel, loaderReport);
    }

    @Override
    public BDevice getDeviceById(int deviceId) {
        Device device = this.loader.panel.getMonitor().getDevices().getDevice(deviceId);
        return device != null?device.getRecord().getBDevice():null;
    }

    @Override
    public BDeviceInfo getDeviceInfo(int deviceId, int encodedDate) {
        // An encoded date of zero or less falls back to the loader's dateFrom, not the panel's.
        return this.loader.panel.getMonitor().getDevices().getDeviceInfo(deviceId, encodedDate > 0?CommonUtils.decodeDate(encodedDate):this.loader.dateFrom);
    }

    @Override
    public BReport06[] getReport06(int deviceId) {
        // The loader's period is sent as encoded ints together with the device id. The result is
        // cached so the detail tab can be filled without fetching again.
        BReport06[] reports = this.getLoaderReport().getBroker().fetchReport06(new Object[]{Integer.valueOf(CommonUtils.encodeDate(this.getLoaderReport().getDateFrom())), Integer.valueOf(CommonUtils.encodeDate(this.getLoaderReport().getDateTo())), Integer.valueOf(deviceId)});
        this.loader.panel.report06ByDevice.put(Integer.valueOf(deviceId), reports);
        return reports;
    }

    @Override
    public BDeviceFuelSetting getDeviceFuelSetting(int deviceId) {
        BDeviceFuelSetting fuelSetting = this.getLoaderReport().getBroker().getDeviceFuelSetting(deviceId);
        // The fuel setting is cached even when it is null. A null entry later stops the
        // double-click detail load.
        this.loader.panel.fuelSettingByDevice.put(Integer.valueOf(deviceId), fuelSetting);
        return fuelSetting;
    }

    @Override
    public BReport02[] getReport02(int deviceId) {
        BReport02[] reports = this.getLoaderReport().getBroker().fetchReport02(new Object[]{Integer.valueOf(CommonUtils.encodeDate(this.getLoaderReport().getDateFrom())), Integer.valueOf(CommonUtils.encodeDate(this.getLoaderReport().getDateTo())), Integer.valueOf(deviceId)});
        this.loader.panel.report02ByDevice.put(Integer.valueOf(deviceId), reports);
        return reports;
    }

    @Override
    public boolean isFuelMinus() {
        // The cast holds because Report06Panel.createComponents sets dataSource to a
        // FuelMinusPanel.
        return ((FuelMinusPanel)this.loader.panel.dataSource).isFuelMinus();
    }
}
