/*
 * Base header renderer: a single instance is reconfigured and returned for each column it paints.
 * It sets the sort image, the pressed state, alignment, HTML label text and the filter number
 * shown next to the label. Alignment comes from columnAlign when that array covers every column,
 * and is centred otherwise. The filter number is copied from the column's header cell editor,
 * except for the column the header reports as being edited.
 */
package gts.client.swing.gtable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings("serial")
public class GTableHeaderCellRendererDefault extends GTableHeaderCell implements TableCellRenderer, GTableHeaderCellPressed {
  /**
   * -1 means no column is pressed.
   */
  protected int pressedColumn = -1;
  protected int[] columnAlign;
  private int indexFilter;
  
  public GTableHeaderCellRendererDefault() {
    super();
  }
  
  public GTableHeaderCellRendererDefault(int[] columnAlign) {
    this.columnAlign = columnAlign;
  }
  
  public void setColumnAlign(int[] columnAlign) {
    this.columnAlign = columnAlign;
  }
  
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    if (table == null) {
      return this;
    }
    
    if (table instanceof GTable) {
      this.orderImage = ((GTable)table).getImageForSortColumn(column);
    }
    
    // A cell is drawn pressed only while no column is being resized and the pressed column is the
    // one being painted.
    this.pressed = 
        table.getTableHeader() != null && 
        table.getTableHeader().getResizingColumn() == null && 
        pressedColumn != -1 && 
        pressedColumn == column;

    // An array shorter than the column count is ignored entirely; for example, 3 entries for a
    // 4-column table centres every column.
    if (columnAlign != null && columnAlign.length >= table.getColumnCount()) {
      label.setHorizontalAlignment(columnAlign[column]);
      label.setHorizontalTextPosition(columnAlign[column]);
    } else {
      label.setHorizontalAlignment(SwingConstants.CENTER);
      label.setHorizontalTextPosition(SwingConstants.CENTER);
    }
    label.setVerticalAlignment(SwingConstants.CENTER);
    label.setVerticalTextPosition(SwingConstants.CENTER);
    String textAlign = "center";
    switch (label.getHorizontalTextPosition()) {
      case SwingConstants.LEFT: 
        textAlign = "left";
        break;
      
      case SwingConstants.RIGHT: 
        textAlign = "right";
        break;
        
      case SwingConstants.CENTER: 
        textAlign = "center";
    }
    // The text is wrapped in an HTML div so the alignment also applies to wrapped lines. value
    // must be non-null here.
    label.setText("<html><div style=\"text-align: " + textAlign + ";\">" + value.toString() + "</div></html>");
    
    // The header must be a GTableHeaderGroupable for this cast to succeed. The column being edited
    // keeps its current filter number.
    if (((GTableHeaderGroupable)table.getTableHeader()).getIndexEditColumn() != column) {
      GTableHeaderCellEditor headerCellEditor = ((GTableHeaderGroupable)table.getTableHeader()).getCellEditor(column);
      if (headerCellEditor != null) {
        setIndexFilter(headerCellEditor.getIndexFilter());
      }
    }
    
    return this;
  }

  public void setPressedColumn(int TableHeaderCellPressedColumn) {
    this.pressedColumn = TableHeaderCellPressedColumn;
  }
  
  public int getIndexFilter() {
    return indexFilter;
  }
  
  public void setIndexFilter(int indexFilter) {
    this.indexFilter = indexFilter;
    // Zero or negative numbers show an empty label.
    labelIndexFilter.setText(indexFilter > 0 ? String.valueOf(indexFilter) : "");
  }
}
