/*
 * Wraps a DelegatingListener to track a report export on the route panel: adding a value sets
 * waybillInProgress, and removing one clears it. When the removed value is a ReportExportThread
 * with a target file, it fires PROP_TO_OPEN_FILE with the written file if the target exists.
 * Otherwise it shows an error dialog naming the target file.
 */
package gts.monitor.routes;

import gts.client.swing.GOptionPane;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.report.ReportExportThread;

class ReportExportCallback extends DelegatingListener {

   final RouteScheduleDeviceLinkPanel routeMonitor;

   ReportExportCallback(final RouteScheduleDeviceLinkPanel routeMonitor) {
      this.routeMonitor = routeMonitor;

      super();
   }

   @Override
   public void onValueAdded(final Object addedValue) {
      try {
         super.onValueAdded(addedValue);
      } finally {
         // The flag is set in finally, so it is set even if the delegate throws.
         this.routeMonitor.waybillInProgress = true;
      }
   }

   @Override
   public void onValueRemoved(final Object removedValue) {
      try {
         this.routeMonitor.waybillInProgress = false;
      } finally {
         // The delegate and the file handling run in finally, after the flag has been cleared.
         super.onValueRemoved(removedValue);
         if ((removedValue instanceof ReportExportThread) && (((ReportExportThread)removedValue).getTargetFile() != null)) {
            // The existence check is made on getTargetFile, but the file that is opened is
            // getWrittenFile.
            if (((ReportExportThread)removedValue).getTargetFile().exists()) {
               UIManager.propertyChangeSupport.firePropertyChange("PROP_TO_OPEN_FILE", null,
                     ((ReportExportThread)removedValue).getWrittenFile());
            } else {
               // The format string 2106 receives the target file's name as its only argument.
               GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(2106),
                     ((ReportExportThread)removedValue).getTargetFile().getName()));
            }
         }
      }
   }
}
