/*
 * Links one device to a list of route records with a single broker request built from the id list
 * and the device id. It then refreshes the selected device's links only if the reply type is 1; no
 * loader is shown.
 */
package gts.monitor.routes;

import gts.broker.BMessage;
import gts.broker.routes.BRouteScheduleDeviceLinkDevice;
import gts.client.swing.GThread;
import gts.common.CommonUtils;
import gts.common.device.Device;

import java.util.List;

class LinkDeviceThread extends GThread {
  final List routeIds;
  final Device device;
  final RouteScheduleDeviceLinkPanel owner;
  
  LinkDeviceThread(RouteScheduleDeviceLinkPanel owner, List routeIds, Device device) {
    this.owner = owner;
    this.routeIds = routeIds;
    this.device = device;
    super();
  }
  
  @Override
  public void run() {
    super.run();
    BMessage mess;
    mess = owner.getBroker().send(new BRouteScheduleDeviceLinkDevice(CommonUtils.getIntegerArray(routeIds), device.getId()));
    if (mess != null && mess.type == 1) {
      owner.navigator.refreshSelectedDeviceLinks(false);
    }
  }
}
