/*
 * Table of monitor objects that fixes its first column at 40 pixels. When the base table reports a
 * popup trigger, it shows the owner panel's popup menu 2 pixels right of and below the click.
 */
package gts.monitor.routes;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

/**
 * Tabla de objetos monitor.
 */
class MonitorObjectsTable
   extends DefaultTable
{

   final RouteMonitorPanel2 owner;

   MonitorObjectsTable( final RouteMonitorPanel2 owner, final String tableId, final GTableConfig config,
      final GTableModel model )
   {
      this.owner = owner;
      super( tableId, config, model );
   }

   @Override
   protected void initializeColumns() {
      super.initializeColumns();

      columnModel.getColumn( 0 ).setMinWidth( 40 );
      columnModel.getColumn( 0 ).setMaxWidth( 40 );
   }

   @Override
   public boolean popupTrigger( final MouseEvent e ) {
      // Returning true reports the event as used for the menu; any other event falls through with
      // false.
      if ( super.popupTrigger( e ) ) {
         owner.popupMenu.show( this, e.getX() + 2, e.getY() + 2 );
         return true;
      }
      return false;
   }
}
