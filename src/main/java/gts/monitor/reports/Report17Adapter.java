/*
 * Answers the lookups a report-17 model makes, using the monitor that owns the device detail
 * panel. Devices, catalog drivers and agro equipment are found by RFID in the monitor's device
 * list, catalog data and agro data, and each is returned in its broker form, or as null when
 * nothing matches. Sensor lookups always yield the panel's own device sensor.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroEquipment;
import gts.broker.catalogs.BCatalogDriver;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceSensor;
import gts.common.agrocache.AgroEquipment;
import gts.common.catalog.CatalogDriver;
import gts.common.device.Device;
import gts.common.report.ReportAdapterDefault;

class Report17Adapter extends ReportAdapterDefault {
    final Report17TableModel parent;

    Report17Adapter(Report17TableModel parent) {
        super();
        this.parent = parent;
    }

    @Override
    public BDeviceSensor getDeviceSensorById(int id) {
        // The id is not consulted: every call returns the broker sensor of the one device the
        // detail panel shows, or null when that panel has no device.
        return parent.parent.device != null ? parent.parent.device.getBrokerSensor() : null;
    }

    @Override
    public BDevice getDeviceByAutoRFID(String rfid) {
        Device device = parent.parent.getMonitor().getDevices().findDeviceByRfid(rfid);
        return device != null ? device.getRecord().getBDevice() : null;
    }

    @Override
    public BCatalogDriver getCatalogDriverByRFID(String rfid) {
        CatalogDriver catalogDriver = parent.parent.getMonitor().getCatalogData().findDriverByRfid(rfid);
        return catalogDriver != null ? catalogDriver.toBroker() : null;
    }

    @Override
    public BAgroEquipment getAgroEquipmentByRFID(String rfid) {
        AgroEquipment agroEquipment = parent.parent.getMonitor().getAgroData().getEquipmentByRfid(rfid);
        return agroEquipment != null ? agroEquipment.toBroker() : null;
    }
}
