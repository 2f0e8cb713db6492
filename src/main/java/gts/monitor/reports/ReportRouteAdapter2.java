/*
 * Resolves route and catalog-object ids for a Report22_10TableModel, reaching the monitor through
 * that model's panel field. Each lookup yields null when nothing matches.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.routes.BRoute;
import gts.common.catalog.ComboItem;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;

class ReportRouteAdapter2 extends ReportAdapterDefault {

  final Report22_10TableModel owner;

  ReportRouteAdapter2(Report22_10TableModel owner) {
    super();
    this.owner = owner;
  }

  @Override
  public BRoute getRouteById(int id) {
    Route route = owner.panel.getMonitor().getRoutesManager().getRoute(id);
    return ((route != null) ? route.getBRoute() : null);
  }

  @Override
  public BCatalogObject getCatalogObjectById(int id) {
    ComboItem ci = owner.panel.getMonitor().getCatalogData().findObject(id);
    return ci != null ? ci.toBroker() : null;
  }

}
