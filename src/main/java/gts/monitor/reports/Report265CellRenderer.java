package gts.monitor.reports;

import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.agrocache.AgroOrderItem;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Renderer that draws a row as selected when the table selects it or when its AgroOrderItem
 * reports it is being edited by someone else.
 */
class Report265CellRenderer
  extends GTableCellRendererDefault
  {
    final Report265Table owner;

    Report265CellRenderer( Report265Table _owner, int[] _alignment )
      {
        super(_alignment);
        owner = _owner;
      }

    @Override
    public Component getTableCellRendererComponent( JTable _table, Object _value, boolean _isSelected, boolean _hasFocus, int _row, int _column )
      {
        Object bItem = null;
        try
          {
            // The row index can fall outside the filtered list while the data is changing. In that
            // case bItem stays null and only _isSelected decides the look.
            bItem = (((GTableModel)_table.getModel()).getFilteredDataList()).get(_row);
          }
        catch( IndexOutOfBoundsException e )
          {
            // row is not in the filtered data, render without the item
          }
        // The result goes into the renderer's selected flag, so the marked work looks selected.
        boolean isEditedByOther = _isSelected ||(( bItem != null && bItem instanceof AgroOrderItem) ? ((AgroOrderItem)bItem).isSelected() : false);
        return super.getTableCellRendererComponent(_table, _value, isEditedByOther, _hasFocus, _row, _column);
      }
  }
