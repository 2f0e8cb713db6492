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
 * Device sensor tab; group is the device owner and may be null.
 */
class UserDevicesPanel
    extends DeviceSensorsEditDialogPanel
{
  final UserNode group;
  final UserTabsPanel parentTabs;

  UserDevicesPanel( UserTabsPanel a_, AppBrokerConnection a1, Device2 a2, List a3, UserNode a4 )
  {
    parentTabs = a_;
    group = a4;
    super( a1, a2, a3 );
  }

  /**
   * Same root rule as the group tab; a manager needs adm_devices_edit.
   */
  protected boolean isSensorFilterEnabled()
  {
    return parentTabs.task.panel.broker.getSession().getType() == RoleType.ROOT &&
             ( parentTabs.task.panel.broker.getSession().getId() == 1 ||
               group == null || group.getInfo().getParentId() == parentTabs.task.panel.broker.getSession().getId() ||
               group.getInfo().getFlag( "adm_managers_edit" ) ) ||
               parentTabs.task.panel.broker.getSession().getType() == RoleType.MANAGER &&
               parentTabs.task.panel.broker.getSession().getFlag( "adm_devices_edit" );
  }

  protected CatalogSensorGroup getLocaleRow( int a_ )
  {
    return parentTabs.task.panel.catalogRefresher.findSensorGroupLocale( a_ );
  }

  protected CatalogSensor findLocale( String a_ )
  {
    return parentTabs.task.panel.catalogRefresher.findSensorLocaleByInternalName( a_ );
  }
}
