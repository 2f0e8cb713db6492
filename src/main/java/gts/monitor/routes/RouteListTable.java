/*
 * Table of route-to-device links for RouteDevicesLinkPanel. Column 0 is an editable checkbox and
 * column 1 a narrow column, while columns 2 to 10 get combo-box header cells. Tooltip text comes
 * from the table config for each column, and getToolTipText records the cell it answered for so
 * that getToolTipLocation can centre the tip on that cell. A click on the header of column 0 hands
 * the select-all or clear-all toggle to SelectToggleThread, and a popup trigger opens the panel's
 * popup menu.
 */
package gts.monitor.routes;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.catalog2.DefaultTable;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

class RouteListTable extends DefaultTable {
  
  final RouteDevicesLinkPanel routesPanel;
  
  /**
   * These two fields hold the cell that last received a tooltip, or -1 when the hovered column has
   * none. They start at cell (0,0), are written by getToolTipText and are read by
   * getToolTipLocation.
   */
  private int tooltipRow = 0; 
  
  private int tooltipColumn = 0; 
  
  RouteListTable(RouteDevicesLinkPanel routesPanel, String name, GTableConfig tableConfig, GTableModel dataModel) {
    
    this.routesPanel = routesPanel;
    super(name, tableConfig, dataModel);
  }
  
  @Override
  protected void initializeColumns() {
    super.initializeColumns();
    
    GCheckBox checkbox0 = new GCheckBox();
    checkbox0.setFont(getFont());
    checkbox0.setForeground(getForeground());
    // The editor checkbox uses the table's selection background, while its font and foreground are
    // the normal ones.
    checkbox0.setBackground(getSelectionBackground());
    
    // Equal minimum and maximum widths pin column 0 to 20 pixels and column 1 to 40 pixels.
    columnModel.getColumn(0).setMinWidth(20);
    columnModel.getColumn(0).setMaxWidth(20);
    columnModel.getColumn(0).setCellEditor(new GTableCellEditorDefault(checkbox0));
    
    columnModel.getColumn(1).setMinWidth(40);
    columnModel.getColumn(1).setMaxWidth(40);
    
    // One renderer instance is shared by all nine combo-box headers, columns 2 to 10, but each
    // header gets its own editor.
    GTableHeaderCellComboBoxRenderer headerComboBoxRenderer = new GTableHeaderCellComboBoxRenderer(); 
    
    setHeaderCellRenderer(headerComboBoxRenderer, 2);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
    
    setHeaderCellRenderer(headerComboBoxRenderer, 3);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
    
    setHeaderCellRenderer(headerComboBoxRenderer, 4);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
    
    setHeaderCellRenderer(headerComboBoxRenderer, 5);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
    
    setHeaderCellRenderer(headerComboBoxRenderer, 6);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
    
    setHeaderCellRenderer(headerComboBoxRenderer, 7);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
    
    setHeaderCellRenderer(headerComboBoxRenderer, 8);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);
    
    setHeaderCellRenderer(headerComboBoxRenderer, 9);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 9);
    
    setHeaderCellRenderer(headerComboBoxRenderer, 10);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 10); 
  }
  
  @Override
  protected void initializeWidthColumns() {
    // The saved widths are read before the base call, under the table name plus _WidthCols. A null
    // result from parseIntArray is taken as no saved layout.
    int[] colWidth = CommonUtils.parseIntArray(UIManager.settings.getProperty(getName() + "_WidthCols"), ",");
    
    super.initializeWidthColumns();
    
    // no saved widths yet: hide the optional catalog columns by default
    if(colWidth == null) {
      setVisibleColumn(false, 4);
      setVisibleColumn(false, 5);
      setVisibleColumn(false, 6);
      setVisibleColumn(false, 7);
      setVisibleColumn(false, 8);
      setVisibleColumn(false, 9);
      
    }
  }
    
  @Override
  public Point getToolTipLocation(MouseEvent event) {
    Point pnt = null; 
    
    // Returning null lets Swing place the tooltip at its default location when no tooltip cell was
    // recorded.
    if(tooltipRow != -1 && tooltipColumn != -1) {
      Rectangle rect = getCellRect(tooltipRow, tooltipColumn, false);
      
      pnt = new Point((int) (rect.getCenterX()), (int) (rect.getCenterY()));
    }
    
    return pnt;
  }
  
  @Override
  public String getToolTipText(MouseEvent event) {
    int row = rowAtPoint(event.getPoint());
    // The column is converted to its model index, so the config tooltip follows the model column.
    int col = convertColumnIndexToModel(columnAtPoint(event.getPoint()));
    
    String t = tableConfig.getCellTooltip(col);
    
    // A null text shows no tooltip, and -1 marks the location as unset for getToolTipLocation.
    if(t != null) { 
      tooltipRow = row;
      tooltipColumn = col;
      
    } else { 
      tooltipRow = -1;
      tooltipColumn = -1;
    }

    return t;
  }
  
  @Override
  public void mouseClickedHeader(MouseEvent event) {
    super.mouseClickedHeader(event);
            
    // Only a click over column 0, the checkbox column, starts the toggle; other header clicks get
    // just the base handling.
    if(columnModel.getColumnIndexAtX(event.getPoint().x) == 0) {
      new SelectToggleThread(this);
    }
  }
  
  @Override
  public boolean popupTrigger(MouseEvent event) {
    // The panel's menu opens 2 pixels right of and below the pointer, and true tells the caller
    // that the event was handled.
    if(super.popupTrigger(event)) {
      routesPanel.popupMenu.show(this, event.getX() + 2, event.getY() + 2);
      
      return true;
    }
    
    return false;
  }
}
