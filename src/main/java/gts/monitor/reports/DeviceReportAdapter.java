package gts.monitor.reports;

import gts.broker.agro.BAgroEquipment;
import gts.broker.catalogs.BCatalogDriver;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceSensor;
import gts.common.agrocache.AgroEquipment;
import gts.common.catalog.CatalogDriver;
import gts.common.device.Device;
import gts.common.device.DeviceSensor;
import gts.common.report.ReportAdapterDefault;

/**
 * Adapter that maps RFID codes and the selected sensor to broker objects; any lookup that finds
 * nothing gives null.
 */
class DeviceReportAdapter extends ReportAdapterDefault {

    final DeviceReportModel model;

    DeviceReportAdapter(DeviceReportModel model){
        super();
        this.model = model;
    }

    /**
     * Получение датчика выбранной строки сводной таблицы.
     *
     * @param recID Идентификатор датчика (не используется)
     * @return Датчик устройства
     */
    public BDeviceSensor getDeviceSensorById(int recID) {
        java.lang.Object selectedObject = model.panel.summaryTable.getModel().getDataSelectedRow();
        return selectedObject != null ? ((DeviceSensor) ((Object[]) selectedObject)[0]).getBrokerSensor() : null;
    }

    /**
     * Получение устройства по идентификатору RFID.
    *
    * @param autorfid Идентификатор RFID
     * @return Устройство брокера
     */
    public BDevice getDeviceByAutoRFID(String autorfid) {
        Device device = model.panel.getMonitor().getDevices().findDeviceByRfid(autorfid);
        return device != null ? device.getRecord().getBDevice() : null;
    }

    /**
     * Получение водителя по идентификатору RFID.
    *
    * @param driverid Идентификатор RFID водителя
     * @return Водитель
     */
    public BCatalogDriver getCatalogDriverByRFID(String driverid) {
        CatalogDriver driver = model.panel.getMonitor().getCatalogData().findDriverByRfid(driverid);
        return driver != null ? driver.toBroker() : null;
    }

    /**
     * Получение агрооборудования по идентификатору RFID.
    *
    * @param agroequid Идентификатор RFID агрооборудования
     * @return Агрооборудование
     */
    public BAgroEquipment getAgroEquipmentByRFID(String agroequid){
        AgroEquipment equipment = model.panel.getMonitor().getAgroData().getEquipmentByRfid(agroequid);
        return equipment != null ? equipment.toBroker() : null;
    }

}
