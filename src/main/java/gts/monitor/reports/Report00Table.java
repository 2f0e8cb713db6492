/*
 * Swing table for the Report00 summary, placed in ReportsTabPanel2. It adds combo-box header cells
 * to columns 1 to 8 and hides columns 3 to 8 until the user has saved column widths. Session role
 * flags then hide some columns and remove them from the menus. A double-click on a row opens the
 * detail tab and loads both detail panels for that row's device over the panel's date range.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport00;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.device.Device;

import java.awt.event.MouseEvent;

class Report00Table extends ReportTable4
{
  final ReportsTabPanel2 owner;

  /**
   * The owner is set before the super call, so any overridden method that the superclass
   * constructor reaches already sees it rather than null.
   */
  Report00Table(ReportsTabPanel2 owner, String tableName, GTableConfig tableConfig, GTableModel tableModel)
  {
    this.owner = owner;
    super(tableName, tableConfig, tableModel);
  }  // Report00Table()  
  
  @Override
  protected void initializeColumns()
  {
    super.initializeColumns();
    
    // One renderer instance is shared by all eight header cells, while each column gets its own
    // editor.
    GTableHeaderCellComboBoxRenderer comboBoxRenderer = new GTableHeaderCellComboBoxRenderer();
    setHeaderCellRenderer(comboBoxRenderer, 1);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
    setHeaderCellRenderer(comboBoxRenderer, 2);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
    setHeaderCellRenderer(comboBoxRenderer, 3);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
    setHeaderCellRenderer(comboBoxRenderer, 4);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
    setHeaderCellRenderer(comboBoxRenderer, 5);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
    setHeaderCellRenderer(comboBoxRenderer, 6);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
    setHeaderCellRenderer(comboBoxRenderer, 7);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
    setHeaderCellRenderer(comboBoxRenderer, 8);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);
    
  } // initializeColumns()
  
  @Override
  protected void initializeWidthColumns()
  {
    
    String propertyWidthColumns = getName() + "_WidthCols";
    String s = UIManager.settings.getProperty(propertyWidthColumns);
    // A null result means no width list is stored under the name "<tableName>_WidthCols" yet,
    // which is what triggers the default hiding below.
    int[] values = CommonUtils.parseIntArray(s, ",");
    
    super.initializeWidthColumns();

    // no saved widths yet: hide the optional columns by default
    if(values == null)
    {
      setVisibleColumn(false, 3);
      setVisibleColumn(false, 4);
      setVisibleColumn(false, 5);
      setVisibleColumn(false, 6);
      setVisibleColumn(false, 7);
      setVisibleColumn(false, 8);
    } 
    
    
    // columns the role is not allowed to see are removed from the menus and hidden
    RoleSnapshot roleSnapshot = owner.monitor.getBroker().getSession();
    if(roleSnapshot != null)
    {
      // The flag is read with true as its fallback, so the company columns 3 and 4 are withheld
      // only when the session flag is explicitly false.
      boolean visible = roleSnapshot.getFlag("mon_device_info_plus_company", true);
      if(!visible)
      {
        // Both the column menu and the copy menu are cleared, so the user cannot bring these
        // columns back from either popup.
        tableConfig.getColumnsInMenu()[3] = false;        
        tableConfig.getColumnsInMenu()[4] = false;
        
        tableConfig.getColumnsInMenuCopy()[3] = false;        
        tableConfig.getColumnsInMenuCopy()[4] = false;
        
        setVisibleColumn(false, 3);
        setVisibleColumn(false, 4);

        // Persists the forced-hidden state so that the stored widths agree with what the role
        // allows.
        writePropertiesWidthColumns();
      }  
      
      // The same rule applies to the vehicle columns 5 to 8 under their own role flag.
      visible = roleSnapshot.getFlag("mon_device_info_plus_auto", true);
      if(!visible)
      {
        tableConfig.getColumnsInMenu()[5] = false;
        tableConfig.getColumnsInMenu()[6] = false;
        tableConfig.getColumnsInMenu()[7] = false;        
        tableConfig.getColumnsInMenu()[8] = false;
        
        tableConfig.getColumnsInMenuCopy()[5] = false;
        tableConfig.getColumnsInMenuCopy()[6] = false;
        tableConfig.getColumnsInMenuCopy()[7] = false;        
        tableConfig.getColumnsInMenuCopy()[8] = false;

        setVisibleColumn(false, 5);
        setVisibleColumn(false, 6);
        setVisibleColumn(false, 7);
        setVisibleColumn(false, 8);
        
        writePropertiesWidthColumns();
      }  
    }
    
  } // initializeWidthColumns()
  
  @Override
  public boolean popupTrigger(MouseEvent e)
  {
    
    if(super.popupTrigger(e))
    { 
      // The panel's shared popup menu is offset by 2 pixels from the click point.
      owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
      return true;
    }
    else
    {  
      return false;
    }  
    
  } // popupTrigger() 
  
  @Override  
  public void mouseClicked(MouseEvent e)
  {
    super.mouseClicked(e);

    // Only a double-click whose selected row holds a BReport00 does anything; other row data and
    // single clicks are ignored.
    if(e.getClickCount() == 2)
    {
      Object obj = this.getModel().getDataSelectedRow();
      if(obj != null && obj instanceof BReport00)
      {
        Device device = owner.getMonitor().getDevices().getDevice(((BReport00)obj).deviceId);
        
        // Switches to tab index 1 before loading, then fills both detail panels with the same
        // dateFrom and dateTo as the summary.
        owner.tabs.setSelectedIndex(1);
        owner.firstReportPanel.load(owner.dateFrom, owner.dateTo, device);
        owner.secondReportPanel.load(owner.dateFrom, owner.dateTo, device);
      }
    }
    
  } // mouseClicked()
  
} // class Report00Table
