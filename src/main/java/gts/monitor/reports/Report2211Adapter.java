/*
 * Resolves ids found in report data into broker objects by reaching through the table model to its
 * panel's monitor: route ids go to the routes manager, catalog ids to the catalog data. Each
 * lookup returns null when nothing matches.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.routes.BRoute;
import gts.common.catalog.ComboItem;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;

/**
 * Адаптер отчёта: поиск маршрутов и объектов каталога по id.
 */
class Report2211Adapter extends ReportAdapterDefault {

  final Report2211TableModel owner;

  Report2211Adapter(Report2211TableModel owner) {
    super();
    this.owner = owner;
  }

  @Override
  public BRoute getRouteById(int id) {
    Route route = owner.owner.getMonitor().getRoutesManager().getRoute(id);
    return ((route != null) ? route.getBRoute() : null);
  }

  @Override
  public BCatalogObject getCatalogObjectById(int id) {
    ComboItem ci = owner.owner.getMonitor().getCatalogData().findObject(id);
    return ci != null ? ci.toBroker() : null;
  }

}
