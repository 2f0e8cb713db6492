package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.report.ReportAdapterDefault;

/**
 * Класс представляющий адаптер для таблицы отчета.
 */
class Report26_4ColumnAdapter
    extends ReportAdapterDefault {

    /** Модель данных таблицы. */
    final Report26_4ColumnModel model;

    /**
     * Класс представляющий адаптер для таблицы отчета.
     *
     * @param model модель данных таблицы.
     */
    Report26_4ColumnAdapter(final Report26_4ColumnModel model) {
        super();
        this.model = model;
    }

    /**
     * Получить группу устройств по идентификатору устройства.
     *
     * @param deviceId идентификатор устройства.
     * @return группа устройств.
     */
    @Override
    public BDeviceGroup getDeviceGroupByDeviceId(final int deviceId) {
        // Returns null if the device, its info or its group is missing.
        DeviceGroup deviceGroup = null;
        Device device = model.panel.getMonitor().getDevices().getDevice(deviceId);
        if (device != null && device.getDeviceGroupLink() != null) {
            deviceGroup = model.panel.getMonitor().getDevices().getGroup(
                device.getDeviceGroupLink().deviceGroupId);
        }
        return deviceGroup != null ? deviceGroup.getBDeviceGroup() : null;
    }

    /**
     * Получить устройство по uid.
     *
     * @param deviceId uid.
     * @return устройство.
     */
    @Override
    public BDevice getDeviceById(final int deviceId) {
        Device device = model.panel.getMonitor().getDevices().getDevice(deviceId);
        // Null only for an unknown device. getDevice() is not checked for null.
        return device != null ? device.getRecord().getBDevice() : null;
    }

    /**
    * Получить обьект ТС по ID обьекта КТС.
    */
   @Override
   public BCatalogVehicle getCatalogVehicleById(final int catalogVehicleId) {
      CatalogVehicle obj = model.panel.getMonitor().getCatalogData().getVehicle(catalogVehicleId);
      return obj != null ? obj.toBroker() : null;
   }

   /**
    * Получить обьект группы ТС по ID обьекта КТС.
    */
   @Override
   public BCatalogVehicleGroup getCatalogVehicleGroupByCatalogVehicleId(int catalogVehicleId) {
      CatalogVehicle catalogVehicle = model.panel.getMonitor().getCatalogData().getVehicle(catalogVehicleId);
      // Vehicle first, then its group. A null at either step gives null.
      CatalogVehicleGroup catalogVehicleGroup = catalogVehicle!=null ? model.panel.getMonitor().getCatalogData().getVehicleGroup(
            catalogVehicle.catalogVehicleGroupId): null;
      return catalogVehicleGroup!=null ? catalogVehicleGroup.toBroker() : null;
   }

   /**
    * Получить обьект подразделения по ID обьекта подразделения.
    */
   @Override
   public BCatalogCompanyDepartment getCatalogCompanyDepartmentById(int companyDepartmenId) {
      CatalogDepartment obj = model.panel.getMonitor().getCatalogData().getDepartment(companyDepartmenId);
      // A null from the catalog becomes a null broker object.
      return obj!=null ? obj.toBroker() : null;
   }

   /**
    * Получить обьект организации по ID обьекта организации.
    */
   @Override
   public BCatalogCompany getCatalogCompanyById(int companyId) {
      CatalogCompany obj = model.panel.getMonitor().getCatalogData().getCompany(companyId);
      // A null from the catalog becomes a null broker object.
      return obj!=null ? obj.toBroker() : null;
   }

}
