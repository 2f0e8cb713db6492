/*
 * Report adapter for the filtered table model; driver ids are looked up in the catalog data of the
 * monitor behind the model's panel.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogDriver;
import gts.common.report.ReportAdapterDefault;

class Report26FilteredAdapter extends ReportAdapterDefault {

  final Report26FilteredTableModel owner;

  Report26FilteredAdapter(Report26FilteredTableModel owner) {
    this.owner = owner;
  }

  public BCatalogDriver getCatalogDriverById(int id) {
    return owner.owner.getMonitor().getCatalogData().findDriver(id);
  }
}
