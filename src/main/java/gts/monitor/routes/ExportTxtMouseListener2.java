/*
 * Turns any mouse click into the owner panel's schedules TXT export action, passing an ActionEvent
 * whose source is the schedules export menu and whose id is 0.
 */
package gts.monitor.routes;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ExportTxtMouseListener2 extends MouseAdapter 
{
    final RouteListPanel owner;
    
    ExportTxtMouseListener2(RouteListPanel owner)
    {
        super();
        this.owner = owner;
    }
    
    @Override
    public void mouseClicked(MouseEvent e)
    {
        this.owner.actionPerformed(new ActionEvent(this.owner.schedulesExportMenu, 0, "ACTION_ROUTE_SCHEDULES_EXPORT_TXT"));
    }

}
