package gts.monitor.routes;

import gts.common.ValueListener;
import gts.common.report.LoaderReportDefault;

/**
 * Receives the report loader of the route report panel: the loader's rows replace the table's,
 * then the map marks and the devices shown on the map follow them.
 */
class ReportLoadCallback implements ValueListener {

   final RouteReportPanel panel;

   ReportLoadCallback(final RouteReportPanel panel) {
      this.panel = panel;
   }

   @Override
   public void onValueAdded(Object value) {
      if (this.panel.tab != null) {
         this.panel.tab.setVisibleGLoader(true);
      }
   }

   @Override
   public void onValueRemoved(Object value) {
      // The finally block hides the loader even when there is no data list or the table update
      // throws.
      try {
         // A loader without a data list leaves the table, the map marks and the visible devices as
         // they were.
         if (value instanceof LoaderReportDefault && ((LoaderReportDefault)value).getDataList() != null) {
            this.panel.routeZonesTable.getModel().fireTableDataChanged(((LoaderReportDefault)value).getDataList());
            this.panel.updateMapMarks();
            this.panel.fireForceCheckDevicesVisible();
         }
      } finally {
         if (this.panel.tab != null) {
            this.panel.tab.setVisibleGLoader(false);
         }
      }
   }
}
