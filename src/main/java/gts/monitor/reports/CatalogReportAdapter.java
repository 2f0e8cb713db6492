package gts.monitor.reports;

import gts.broker.catalogs.BCatalogSensorGroupLocale;
import gts.broker.catalogs.BCatalogSensorLocale;
import gts.broker.devices.BDeviceSensor;
import gts.common.device.DeviceSensor;
import gts.common.report.ReportAdapterDefault;

/**
 * Adapter that looks up sensor groups, sensor locales and sensors in the monitor's catalogs and
 * devices.
 */
class CatalogReportAdapter extends ReportAdapterDefault {

    final CatalogReportModel model;

    CatalogReportAdapter(CatalogReportModel model){
        super();
        this.model = model;
    }
    /**
     * Получение локализации группы датчиков по идентификатору.
     *
     * @param record Идентификатор группы датчиков
     * @return Локализация группы датчиков
     */
    public BCatalogSensorGroupLocale getCatalogSensorGroupLocaleById(int record) {
        return model.panel.getMonitor().getCatalogData().findSensorGroupLocale(record);
    }

    /**
     * Получение локализации датчика по идентификатору.
     *
     * @param recID Идентификатор датчика
     * @return Локализация датчика
     */
    public BCatalogSensorLocale getCatalogSensorLocaleById(String recID) {
        return model.panel.getMonitor().getCatalogData().findSensorLocaleByInternalName(recID);
    }

    /**
     * Получение датчика по идентификатору.
     *
     * @param recID Идентификатор датчика
     * @return Датчик устройства
     */
    public BDeviceSensor getDeviceSensorById(int recID) {
        // An unknown sensor id gives null instead of throwing, so callers must handle a missing
        // sensor.
        DeviceSensor sensor = model.panel.getMonitor().getDevices().getSensor(recID);
        return sensor != null ? sensor.getBrokerSensor() : null;
    }

}
