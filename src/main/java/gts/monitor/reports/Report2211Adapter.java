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
    return ((route != null) ? route.toBRoute() : null);
  }

  @Override
  public BCatalogObject getCatalogObjectById(int id) {
    ComboItem ci = owner.owner.getMonitor().getCatalogData().getCatalogItem(id);
    return ci != null ? ci.toBCatalogObject() : null;
  }

}
