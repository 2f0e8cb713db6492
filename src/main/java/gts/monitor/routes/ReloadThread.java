package gts.monitor.routes;

import gts.client.swing.GThread;

/**
 * Reloads the dialog's data off the event thread.
 */
class ReloadThread extends GThread {
    
    final SummaryRow dialog;
    
    ReloadThread(SummaryRow dialog) {
      this.dialog = dialog;
      super();
    }
    
    @Override
    public void run() {
      super.run();
    
      dialog.initializeWithLoader();
    }
  }
