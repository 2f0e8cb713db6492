package gts.monitor.reports;

import gts.broker.catalogs.BCatalogFuelStation;
import gts.broker.catalogs.BCatalogFuelTerminal;
import gts.broker.devices.BDevice;
import gts.common.catalog.FuelStation;
import gts.common.catalog.FuelTerminal;
import gts.common.device.Device;
import gts.common.report.ReportAdapter;
import gts.common.report.ReportAdapterDefault;

/**
 * Model built with the header names that include the fuel-type columns; see refreshData. Its
 * adapter resolves device, fuel station and fuel terminal ids through the monitor; an unknown id
 * returns null.
 */
class Report26_7Model
  extends Report_26_7_TM
  {
    /**
     * Null while the base constructor runs; the adapter must not be asked for lookups until this
     * constructor has returned.
     */
    final Report267Panel owner;

    Report26_7Model( Report267Panel _owner, String[] _columnNames )
      {
        super(_columnNames);
        owner = _owner;
      }

    @Override
    protected ReportAdapter instanceReportAdapter()
      {
        // The adapter is created by the base constructor, before owner is set; it reads owner
        // only on lookups.
        return new ReportAdapterDefault()
          {
            @Override
            public BDevice getDeviceById( int _id )
              {
                Device d = owner.getMonitor().getDevices().getDevice(_id);
                return d != null ? d.getRecord().getBDevice() : null;
              }

            @Override
            public BCatalogFuelStation getCatalogFuelStationById( int _id )
              {
                FuelStation fStation = owner.getMonitor().getCatalogData().findFuelStation(_id);
                return fStation != null ? fStation.toBroker() : null;
              }

            @Override
            public BCatalogFuelTerminal getCatalogFuelTerminalById( int _id )
              {
                FuelTerminal fTerminal = owner.getMonitor().getCatalogData().findFuelTerminal(_id);
                return fTerminal != null ? fTerminal.toBrokerObject() : null;
              }
          };
      }
  }
