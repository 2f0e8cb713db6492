/*
 * Writes the schedules table model to the CSV file chosen in a file chooser, in the background,
 * with the panel's loader shown from beforeRun to afterRun; afterRun also clears the shared
 * UIManager.thread reference.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.UIManager;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Clase para exportar a CSV tabla de horarios.
 */
class ExportCsvThread
   extends GThread {

   final RouteSchedulesPanel panel;
   final JFileChooser fileChooser;

   ExportCsvThread( final RouteSchedulesPanel panel, final JFileChooser fc ) {
      this.panel = panel;
      super();
      fileChooser = fc;
   }

   @Override
   public void beforeRun() {
      super.beforeRun();
      if ( panel.tabItem != null ) {
         panel.tabItem.setVisibleGLoader( true );
      }
   }

   @Override
   public void run() {
      super.run();

      File selectedFile = fileChooser.getSelectedFile();
      // The extension check is case-sensitive: "plan.txt" and "plan.csv" are kept, while "plan"
      // becomes "plan.csv" and "plan.CSV" becomes "plan.CSV.csv".
      if ( !selectedFile.getName().endsWith( ".txt" ) &&
         !selectedFile.getName().endsWith( ".csv" ) ) {
         selectedFile = new File( selectedFile.getPath() + ".csv" );
      }

      panel.tableExporter.exportCsv( panel.schedulesTable.getModel(), selectedFile );
   }

   @Override
   public void afterRun() {
      super.afterRun();

      UIManager.thread = null;
      if ( panel.tabItem != null ) {
         panel.tabItem.setVisibleGLoader( false );
      }
   }
}
