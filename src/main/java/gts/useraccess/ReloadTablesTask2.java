/*
 * Background task that fetches the selected user's device links and refills both tables. linkTable
 * gets the links, and groupTable gets every device in panel.devices that has no link. Each link is
 * wrapped as a DeviceLinkSnapshot, and only links whose device is in devicesById are kept.
 */
package gts.useraccess;

import gts.broker.users.BUserDeviceLink;
import gts.common.device.Device2;
import gts.common.account.DeviceLinkSnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ReloadTablesTask2
    extends UserDevicesPanelTask {

  final UserDevicesPanelBase panel;

  ReloadTablesTask2(final UserDevicesPanelBase panel) {
    this.panel = panel;
    super(panel);
  }

  @Override
  public void run() {
    super.run();
    final Map links = new HashMap();
    final List groups = new ArrayList();
    final BUserDeviceLink[] allLinks = panel.session.getUserDeviceLinks(panel.selectedUser.getId());
    if (allLinks != null && allLinks.length > 0) {
      for (int i = 0; i < allLinks.length; i++) {
        final DeviceLinkSnapshot link = new DeviceLinkSnapshot(allLinks[i]);
        // Links to devices missing from devicesById are dropped, so they show in neither table.
        if (panel.devicesById.get(link.getDeviceId()) != null) {
          groups.add(link);
          // Keyed by device id; if two links share a device, both stay in groups but the map holds
          // the last one.
          links.put(link.getDeviceId(), link);
        }
      }
    }
    final List linked = new ArrayList();
    for (final Iterator it = panel.devices.iterator(); it.hasNext(); ) {
      final Device2 linkedDevice = (Device2)it.next();
      // When no links come back the map is empty, so every device lands in groupTable.
      if (links.get(linkedDevice.getId()) == null) {
        linked.add(linkedDevice);
      }
    }
    panel.groupTable.getModel().fireTableDataChanged(linked);
    panel.linkTable.getModel().fireTableDataChanged(groups);
  }
}
