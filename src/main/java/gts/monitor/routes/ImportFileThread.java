/*
 * Imports the files selected in a file chooser into the panel's current route in the background.
 * The zones tab loader is shown in beforeRun. afterRun hides it, clears the shared
 * UIManager.thread reference and refreshes the controller's view after the import.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.UIManager;

import javax.swing.JFileChooser;

/**
 * Clase para importar ficheros.
 */
class ImportFileThread
   extends GThread {

   final RouteSchedulesPanel panel;
   final JFileChooser fileChooser;

   ImportFileThread( final RouteSchedulesPanel panel, final JFileChooser fc ) {
      this.panel = panel;
      super();
      fileChooser = fc;
   }

   @Override
   public void beforeRun() {
      super.beforeRun();
      panel.zonesTab.setVisibleGLoader( true );
   }

   @Override
   public void run() {
      super.run();

      // Importa los ficheros
      panel.controller.getImporter().importFiles( panel.route, fileChooser.getSelectedFiles(), 1 );
   }

   @Override
   public void afterRun() {
      super.afterRun();

      UIManager.thread = null;
      panel.zonesTab.setVisibleGLoader( false );
      panel.controller.refreshView();
   }
}
