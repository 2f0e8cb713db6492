package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.agrocache.AgroEquipment;

class DeleteDeviceThread extends GThread 
{
    final AgroEquipment device;
    final AgroEquipmentPanel owner;

    DeleteDeviceThread(AgroEquipmentPanel owner, AgroEquipment item) 
    {
        this.owner = owner;
        this.device = item;
        super();
    }

    @Override
    public void run() 
    {
        super.run();
        // Deletes on the broker and then closes the panel, without checking the result.
        owner.broker.deleteEquipment(device.id);
        owner.showPanel(false);
    }
}
