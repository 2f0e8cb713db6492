/*
 * Collects the ids of checked work types among the table's filtered rows and sends them in a
 * single BAgroWorkTypeMove through saveWorkType, then reloads the panel. When no row is checked,
 * nothing is sent and nothing is reloaded.
 */
package gts.common.catalog2;

import gts.broker.agro.BAgroWorkTypeMove;
import gts.client.swing.GThread;
import gts.common.CommonUtils;
import gts.common.agrocache.AgroWorkType;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Поток для перемещения отмеченных видов работ в другую группу
 */
class WorkTypeMoveThread extends GThread 
{
    final ActionEvent event;
    final AgroWorkGroupsTypesPanel owner;

    WorkTypeMoveThread(AgroWorkGroupsTypesPanel owner, ActionEvent event) 
    {
        this.owner = owner;
        this.event = event;
        super();
    }

    @Override
    public void run() 
    {
        super.run();
        // Only rows visible through the filter are considered, so checked rows hidden by the
        // filter are not moved.
        Object[] obj = owner.workTypeTable.getModel().getFilteredDataList().toArray();
        List selected = new ArrayList();

        for (Object o : obj) 
        {
            AgroWorkType wt = (AgroWorkType)o;
            if (wt.isSelected()) 
            {
                selected.add(wt.id);
            }
        }

        if (!selected.isEmpty())
        {
            // The target group id is the second '-'-separated token. For example, checked ids 4
            // and 7 with a command ending "-3" move both work types to group 3.
            int gr = Integer.parseInt(event.getActionCommand().split("-")[1]);
            owner.broker.saveWorkType(new BAgroWorkTypeMove(CommonUtils.getIntegerArray(selected), gr));
            owner.reload(false);
        }
    }
}
