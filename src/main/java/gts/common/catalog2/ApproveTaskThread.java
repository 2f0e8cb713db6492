/*
 * Sends an edited catalog driver to the broker on a GThread and, only when the reply is an OK
 * message, copies it into the panel's driver, hides the dialog and refreshes the window. The
 * panel's controls are disabled in beforeRun and re-enabled in afterRun.
 */
package gts.common.catalog2;

import gts.broker.BMessage;
import gts.client.swing.GThread;

class ApproveTaskThread  extends GThread {
    
    final PersonEditPanel panel;
    final gts.common.catalog.CatalogDriver driver;
    
    ApproveTaskThread(PersonEditPanel panel, gts.common.catalog.CatalogDriver driver) {
      this.panel = panel;
      this.driver = driver;
      super();
    }
    
    @Override
    public void beforeRun() {
      super.beforeRun();
      panel.disableControls();
    }
    
    @Override
    public void run() {
      super.run();
      // A null reply is handled like a failed one: nothing is updated and the dialog stays open.
      BMessage message = panel.window.getBroker().send(driver.toBroker());
      // on a successful reply update the driver, close the dialog and reload the window
      if ( message != null && message.type == BMessage.TYPE_OK ) {
        panel.driver.update(driver);
        panel.hideDialog();
        panel.window.refresh(false);
      }
    }
    
    @Override
    public void afterRun() {
      super.afterRun();
      panel.enableControls();
    }
    
  }
