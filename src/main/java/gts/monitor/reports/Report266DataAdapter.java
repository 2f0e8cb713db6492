/*
 * Resolves device, fuel station and fuel terminal ids for the first report 26.6 model into broker
 * objects. The monitor is reached through the model's owning panel, and any id that finds nothing
 * gives null.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogFuelStation;
import gts.broker.catalogs.BCatalogFuelTerminal;
import gts.broker.devices.BDevice;
import gts.common.catalog.FuelStation;
import gts.common.catalog.FuelTerminal;
import gts.common.device.Device;
import gts.common.report.ReportAdapterDefault;

class Report266DataAdapter
  extends ReportAdapterDefault
  {
    final Report266Data owner;

    Report266DataAdapter( Report266Data _owner )
      {
        super();
        owner = _owner;
      }

    @Override
    public BDevice getDeviceById( int _id )
      {
        Device d = owner.owner.getMonitor().getDevices().getDevice(_id);
        return d != null ? d.getRecord().getBDevice() : null;
      }

    @Override
    public BCatalogFuelStation getCatalogFuelStationById( int _id )
      {
        FuelStation fStation = owner.owner.getMonitor().getCatalogData().findFuelStation(_id);

        return fStation != null ? fStation.toBroker() : null;
      }

    @Override
    public BCatalogFuelTerminal getCatalogFuelTerminalById( int _id )
      {
        // Terminals are looked up with findFuelTerminal and converted with toBrokerObject, unlike
        // stations, which use toBroker.
        FuelTerminal fTerminal = owner.owner.getMonitor().getCatalogData().findFuelTerminal(_id);

        return fTerminal != null ? fTerminal.toBrokerObject() : null;
      }
  }
