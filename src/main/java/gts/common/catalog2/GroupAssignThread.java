/*
 * Moves one work type into the group named by a menu action command. The group id is parsed and
 * set on a copy, the copy is saved through the owner's broker, and the panel is reloaded.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.agrocache.AgroWorkType;

import java.awt.event.ActionEvent;

class GroupAssignThread extends GThread 
{
    final ActionEvent event;
    final AgroWorkType workType;
    final AgroWorkGroupsTypesPanel owner;

    GroupAssignThread(AgroWorkGroupsTypesPanel owner, ActionEvent event, AgroWorkType workType) 
    {
        this.owner = owner;
        this.event = event;
        this.workType = workType;
        super();
    }

    @Override
    public void run() 
    {
        super.run();
        // The group id is the second '-'-separated token, so a command ending in "-12" gives 12; a
        // non-numeric token makes parseInt throw.
        int groupId = Integer.parseInt(event.getActionCommand().split("-")[1]);
        AgroWorkType updated = workType.copy();
        updated.agroWorkGroupId = groupId;
        owner.broker.saveWorkType(updated.toBroker());
        owner.reload(false);
    }
}
