package gts.monitor.agro;

import gts.client.swing.GThread;
import gts.common.agrocache.AgroOrderItem;

/**
 * Deletes one work on the server and then reloads the works of the orders; the tab's loader
 * indicator is shown meanwhile.
 */
class AgroOrderWorkDeleteThread extends GThread {

    final AgroOrderItem work;
    final AgroOrderWorksPanel panel;

    AgroOrderWorkDeleteThread(AgroOrderWorksPanel panel, AgroOrderItem work) {
        this.panel = panel;
        this.work = work;
        super();
    }

    @Override
    public void run() {
        super.run();

        if (panel.tab != null) {
            panel.tab.setVisibleGLoader(true);
        }

        // The finally block hides the loader even when the delete call throws.
        try {
            panel.monitor.getBroker().deleteAgroOrderWork(work.id);
            panel.monitor.reloadWorks(false);
        } finally {
            if (panel.tab != null) {
                panel.tab.setVisibleGLoader(false);
            }
        }


    }
}
