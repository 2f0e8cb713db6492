/*
 * Table of route entries for the schedules panel. It shows a warning tooltip on rows whose route
 * the panel's route reports as not passable. It also sets combo box header editors on several
 * columns, a grouped header over columns 8 and 9, and the schedule popup menu. getToolTipText
 * records the hovered cell, which getToolTipLocation then uses to place the tip.
 */
package gts.monitor.routes;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.catalog2.DefaultTable;
import gts.common.routes.RouteEventType;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * Tabla de rutas.
 */
class RouteStopsTable
   extends DefaultTable {

   /**
    * A value of -1 means the last tooltip request found no tip.
    */
   private int tipRow = 0;
   private int tipColumn = 0;
   final RouteSchedulesPanel panel;

   RouteStopsTable( final RouteSchedulesPanel panel, final String tableId,
      final GTableConfig config, final GTableModel model ) {
      this.panel = panel;
      super( tableId, config, model );
   }

   @Override
   public Point getToolTipLocation( final MouseEvent e ) {
      // With no recorded cell it returns null, leaving placement to Swing. Otherwise the tip goes
      // to the cell centre shifted 5 pixels: a cell at 100,40 sized 80 by 20 gives 145,55.
      if ( tipRow != -1 && tipColumn != -1 ) {
         Rectangle rect = getCellRect( tipRow, tipColumn, false );
         rect.x += 5;
         rect.y += 5;
         return new Point( (int)rect.getCenterX(), (int)rect.getCenterY() );
      } else {
         return null;
      }
   }

   @Override
   public String getToolTipText( final MouseEvent e ) {
      String tip = null;
      final Point pos = e.getPoint();
      final int row = rowAtPoint( pos );
      final int col = columnAtPoint( pos );
      final int c = convertColumnIndexToModel( col );

      // rowAtPoint gives -1 outside the rows, which this check skips; the view row then indexes
      // the filtered data list directly.
      if ( row >= 0 && row < getRowCount() ) {
         final Object route = getModel().getFilteredDataList().get( row );

         if ( route != null && route instanceof RouteEventType
            && !panel.route.isPassable( (RouteEventType)route ) ) {
            tip = UIManager.getStrings().get( 2191 );
         }
      }

      if ( tip == null ) {
         tipRow = -1;
         tipColumn = -1;
      } else {
         tipRow = row;
         tipColumn = c;
      }

      return tip;
   }

   @Override
   protected void initializeColumns() {
      super.initializeColumns();

      columnModel.getColumn( 0 ).setMinWidth( 40 );
      columnModel.getColumn( 0 ).setMaxWidth( 40 );

      GTableHeaderCellComboBoxRenderer headerCellComboBoxRenderer =
         new GTableHeaderCellComboBoxRenderer();

      // Headers 1, 4, 5, 6 and 13 share one combo box renderer but each gets its own editor
      // instance.
      setHeaderCellRenderer( headerCellComboBoxRenderer, 1 );
      setHeaderCellEditor( new GTableHeaderCellComboBoxEditor(), 1 );

      setHeaderCellRenderer( headerCellComboBoxRenderer, 4 );
      setHeaderCellEditor( new GTableHeaderCellComboBoxEditor(), 4 );

      setHeaderCellRenderer( headerCellComboBoxRenderer, 5 );
      setHeaderCellEditor( new GTableHeaderCellComboBoxEditor(), 5 );

      setHeaderCellRenderer( headerCellComboBoxRenderer, 6 );
      setHeaderCellEditor( new GTableHeaderCellComboBoxEditor(), 6 );

      setHeaderCellRenderer( headerCellComboBoxRenderer, 13 );
      setHeaderCellEditor( new GTableHeaderCellComboBoxEditor(), 13 );

      GTableColumnGroup column = new GTableColumnGroup( 647 );

      column.add( columnModel.getColumn( 8 ) );
      column.add( columnModel.getColumn( 9 ) );
      tableHeaderGroupable.addGroup( column );
   }

   @Override
   protected void initializeWidthColumns() {
      // Obtenemos columnas
      final int[] columnsArray = CommonUtils.parseIntArray(
         UIManager.settings.getString( getName() + "_WidthCols" ), "," );

      // Asignamos ancho
      super.initializeWidthColumns();

      // Comprobamos si el array es nulo
      if ( columnsArray == null ) {
         // Column 9 is hidden whenever no width list is parsed from the saved setting.
         setVisibleColumn( false, 9 );
      }
   }

   @Override
   public boolean popupTrigger( final MouseEvent e ) {
      if ( super.popupTrigger( e ) ) {
         // The exporter menu is rebuilt on every popup trigger, before the schedule menu is shown.
         panel.tableExporter.rebuildMenu();

         panel.schedulePopupMenu.show( this, e.getX() + 2, e.getY() + 2 );
         return true;
      } else {
         return false;
      }
   }
}
