/*
 * Sets an equipment group's parent from a menu action, saves the group through the owner's broker,
 * and reopens the panel at that group.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.agrocache.AgroEquipmentGroup;

import java.awt.event.ActionEvent;

class ParentSelectThread extends GThread 
{
    final ActionEvent event;
    final AgroEquipmentGroup item;
    final AgroEquipmentPanel owner;

    ParentSelectThread(AgroEquipmentPanel owner, ActionEvent event, AgroEquipmentGroup item) 
    {
        this.owner = owner;
        this.event = event;
        this.item = item;
        super();
    }

    @Override
    public void run() 
    {
        super.run();

        int parentId = Integer.parseInt(event.getActionCommand().split("-")[1]);
        // Choosing the group itself as its parent resets parentId to 0. For example, group 5 with
        // a command ending "-5" gets 0, while "-9" gets 9.
        item.parentId = item.id == parentId ? 0 : parentId;
        owner.broker.saveEquipmentGroup(item.toBroker());
        owner.openPanelAt(false, null, item.id);
    }
}
