/*
 * Table whose first column is fixed at 40 pixels and whose initial sort column is set to 0 without
 * calling the base initializeSortColumn.
 */
package gts.monitor.routes;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

/**
 * Tabla ordenada por la primera columna.
 */
class SortlessTable
   extends DefaultTable {

   final RouteSchedulesPanel panel;

   SortlessTable( final RouteSchedulesPanel panel, final String tableId,
      final GTableConfig config, final GTableModel model ) {
      this.panel = panel;
      super( tableId, config, model );
   }

   @Override
   protected void initializeColumns() {
      super.initializeColumns();

      columnModel.getColumn( 0 ).setMinWidth( 40 );
      columnModel.getColumn( 0 ).setMaxWidth( 40 );
   }

   @Override
   protected void initializeSortColumn() {
      sortColumn = 0;
   }
}
