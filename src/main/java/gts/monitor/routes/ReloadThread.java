/*
 * Runs the base GThread run and then calls the editor panel's initializeWithLoader, so a reload
 * goes through that panel's loader path.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;

class ReloadThread extends GThread {
    
    final RouteEditorPanel dialog;
    
    ReloadThread(RouteEditorPanel dialog) {
      this.dialog = dialog;
      super();
    }
    
    @Override
    public void run() {
      super.run();
    
      dialog.initializeWithLoader();
    }
  }
