/*
 * Table configuration for Report32_13Panel that leaves out the reset-widths menu item when the
 * "ReportTablesResetWidths" setting is true.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class ReportTableConfig8 extends GTableConfig
{
  final Report32_13Panel owner;
  
  ReportTableConfig8(Report32_13Panel owner)
  {
    this.owner = owner;
    super();
  } // ReportTableConfig8()
  
  @Override
  protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu)
  {
    boolean resetSettings = UIManager.settings.getBoolean("ReportTablesResetWidths");

    if(!resetSettings)
    {
      return super.createMenuItemResetWidths(popupMenu);
    }
    else
    {
      // When the setting is true, no menu item is added, and returning this keeps the
      // configuration chain intact.
      return this;
    }
    
  } // createMenuItemResetWidths()
  
} // class ReportTableConfig8
