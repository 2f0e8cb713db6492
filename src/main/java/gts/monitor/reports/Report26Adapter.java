/*
 * Report adapter for the unfiltered table model that resolves driver ids through the catalog data
 * of the monitor behind the owning panel.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogDriver;
import gts.common.report.ReportAdapterDefault;

class Report26Adapter extends ReportAdapterDefault {

  final Report26TableModel owner;

  Report26Adapter(Report26TableModel owner) {
    this.owner = owner;
  }

  public BCatalogDriver getCatalogDriverById(int id) {
    return owner.owner.getMonitor().getCatalogData().findDriver(id);
  }
}
