/*
 * Saves a route's device link from RouteDeviceLinkDialog in the background, with controls disabled
 * from beforeRun to afterRun. run edits and sends a copy of routeInfo. Only a reply of type 1
 * copies it back, hides the dialog and reloads devices; otherwise the dialog stays open and
 * dialog.routeInfo is unchanged.
 */
package gts.monitor.routes;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.device.DeviceGroup;
import gts.common.routes.RouteItem;

/**
 * Clase para grabar las rutas.
 */
class SaveRouteThread4
   extends GThread {

   // <editor-fold desc="Constants">
   final RouteDeviceLinkDialog dialog;
   // </editor-fold>

   /**
    * Método constructor.
    *
    * @param dialog the owner
    */
   SaveRouteThread4( final RouteDeviceLinkDialog dialog ) {
      this.dialog = dialog;
      super();
   }

   @Override
   public void beforeRun() {
      super.beforeRun();

      dialog.disableControls();
   }

   @Override
   public void run() {
      super.run();

      final RouteItem routeInfo = dialog.routeInfo.copy();
      routeInfo.deviceId = dialog.selectedDevice != null ? dialog.selectedDevice.getId() : 0;
      if ( dialog.selectedDevice == null ) {
         // With no device chosen, the group id comes from the combo, or 0 if nothing is selected
         // or the group id is 0; with a device chosen, the copied group id is kept.
         routeInfo.deviceGroupId =
            dialog.deviceCombo.getSelectedIndex() != -1 &&
            ( (DeviceGroup)dialog.deviceCombo.getSelectedItem() ).getId() != 0
            ? ( (DeviceGroup)dialog.deviceCombo.getSelectedItem() ).getId()
            : 0;
      }
      routeInfo.autoSchedules = dialog.autoSchedulesCheck.isSelected();

      final BMessage response = dialog.context.getMonitor().getBroker().send( routeInfo.toMessage() );
      if ( response != null && response.type == 1 ) {

         dialog.routeInfo.update( routeInfo.toMessage() );

         // Ocultamos ventana
         dialog.hideDialog();

         dialog.context.reloadDevices( false );
      }
   }

   @Override
   public void afterRun() {
      super.afterRun();

      dialog.enableControls();
   }
}
