/*
 * Deletes one equipment record by its id through the owner panel's broker, then calls
 * showPanel(false) on that panel, all inside a GThread.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.agrocache.AgroEquipment;

class DeleteDeviceThread extends GThread 
{
    final AgroEquipment equipment;
    final AgroEquipmentPanel owner;

    DeleteDeviceThread(AgroEquipmentPanel owner, AgroEquipment equipment) 
    {
        this.owner = owner;
        this.equipment = equipment;
        super();
    }

    @Override
    public void run() 
    {
        super.run();
        owner.broker.deleteEquipment(equipment.id);
        owner.showPanel(false);
    }
}
