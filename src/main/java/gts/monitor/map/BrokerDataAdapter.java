/*
 * Adapts a marker label to the monitor. Access rights come from the broker session, and company,
 * department, vehicle-group and vehicle lookups by id go to the catalog data. Each call reaches
 * them through the container's runner owner at call time.
 */
package gts.monitor.map;

import gts.common.account.RoleSnapshot;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;

class BrokerDataAdapter extends MapMarkerLabel
{
  @Override public RoleSnapshot getAccessRights()                          { return container.runner.owner.monitor.getBroker().getSession(); }
  @Override public CatalogCompany getCompany(int c)                        { return container.runner.owner.monitor.getCatalogData().getCompany(c); }
  @Override public CatalogDepartment getCompanyDepartment(int c)           { return container.runner.owner.monitor.getCatalogData().getDepartment(c); }
  @Override public CatalogVehicleGroup getVehicleGroup(int c)              { return container.runner.owner.monitor.getCatalogData().getVehicleGroup(c); }
  @Override public CatalogVehicle getVehicle(int c)                        { return container.runner.owner.monitor.getCatalogData().getVehicle(c); }
  /**
   * The container is set before super(c), so the overridden lookups would not find it null if the
   * super constructor calls them.
   */
  BrokerDataAdapter(MapContainer pContainer, AlertMarker c)                  { container = pContainer; super(c); }
  final MapContainer container;
}
