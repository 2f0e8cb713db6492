/*
 * Sensor editing tab for one device. It decides from the session and the device owner whether the
 * sensor filter is enabled. It resolves sensor groups and sensors through the AdminPanel's catalog
 * refresher, which AdminDeviceTabsPanel refreshes before building this tab.
 */
package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.account.RoleType;
import gts.common.catalog.CatalogSensor;
import gts.common.catalog.CatalogSensorGroup;
import gts.common.catalog2.DeviceSensorsEditDialogPanel;
import gts.common.catalog2.UserNode;
import gts.common.device.Device2;

import java.util.List;

/**
 * Device sensor tab; owner is the device owner and may be null.
 */
class DeviceSensorsTab
    extends DeviceSensorsEditDialogPanel
{
  final UserNode owner;
  final AdminDeviceTabsPanel parentTabs;

  DeviceSensorsTab( AdminDeviceTabsPanel tabsPanel, AppBrokerConnection broker, Device2 device, List users, UserNode owner )
  {
    parentTabs = tabsPanel;
    this.owner = owner;
    super( broker, device, users );
  }

  /**
   * Same root rule as the users tab; a manager needs adm_devices_edit.
   */
  protected boolean isSensorFilterEnabled()
  {
    // Because && binds before ||, a root session passes when it is id 1, when the owner is null,
    // when it is the owner's parent, or when the owner has adm_managers_edit. A null owner, which
    // AdminDeviceTabsPanel passes for root id 1, is enough on its own for a root session.
    return parentTabs.task.panel.broker.getSession().getType() == RoleType.ROOT &&
             ( parentTabs.task.panel.broker.getSession().getId() == 1 ||
               owner == null || owner.getInfo().getParentId() == parentTabs.task.panel.broker.getSession().getId() ||
               owner.getInfo().getFlag( "adm_managers_edit" ) ) ||
               parentTabs.task.panel.broker.getSession().getType() == RoleType.MANAGER &&
               parentTabs.task.panel.broker.getSession().getFlag( "adm_devices_edit" );
  }

  protected CatalogSensorGroup getLocaleRow( int id )
  {
    // Delegates to the shared catalog refresher and returns whatever it finds for this id.
    return parentTabs.task.panel.catalogRefresher.findSensorGroupLocale( id );
  }

  protected CatalogSensor findLocale( String sensorName )
  {
    return parentTabs.task.panel.catalogRefresher.findSensorLocaleByInternalName( sensorName );
  }
}
