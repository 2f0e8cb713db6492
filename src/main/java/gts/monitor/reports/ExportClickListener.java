/*
 * Turns a mouse click on the panel's export menu item into the panel's ACTION_EXPORT_TXT action,
 * with exportMenu as the event source.
 */
package gts.monitor.reports;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ExportClickListener extends MouseAdapter
{
  ReportTablePanel2 owner;
  
  ExportClickListener( ReportTablePanel2 owner )
  {
    this.owner = owner;
  }
  
  @Override
  public void mouseClicked( MouseEvent e )
  {
    owner.actionPerformed( new ActionEvent(owner.exportMenu, 0, "ACTION_EXPORT_TXT") );
  }
}
