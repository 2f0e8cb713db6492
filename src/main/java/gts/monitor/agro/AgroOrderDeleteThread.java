package gts.monitor.agro;

import gts.client.swing.GThread;
import gts.common.agrocache.OrderWorkTransNode;

/**
 * Поток удаления задания на перевозку
 *
 */
class AgroOrderDeleteThread extends GThread{
    /**
     * The loader is shown on the owner's tab only if the panel has one attached.
     */
    final AgroOrderWorksTransPanel owner;
    final OrderWorkTransNode order;
    //****************************************
    AgroOrderDeleteThread(AgroOrderWorksTransPanel owner, OrderWorkTransNode order) {
	this.owner = owner;
	this.order = order;
	super();
    }

    @Override
    public void run() {
	super.run();

	if(owner.tab!=null){
	    owner.tab.setVisibleGLoader(true);
	}

	try {
	    // The shipments are reloaded only after the delete call returns normally. The finally block
	    // still hides the loader if the call throws.
	    owner.parentPanel.getBroker().deleteOrderWorkTrans(order.id);
	    owner.parentPanel.reloadShipments(false);

	} finally{
	    if(owner.tab!=null){
		owner.tab.setVisibleGLoader(false);
	    } 	    
	}
    }
}
