/*
 * Table config whose reset-widths menu step depends on the "ReportTablesResetWidths" setting.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class ResetWidthsTableConfig2 extends GTableConfig
{
  ReportTablePanel2 owner;
  
  ResetWidthsTableConfig2( ReportTablePanel2 owner )
  {
    this.owner = owner;
    super();
  }
  
  @Override
  protected GTableConfig createMenuItemResetWidths( JPopupMenu popup )
  {
    Boolean autoSelectColumnSize = UIManager.settings.getBoolean("ReportTablesResetWidths");
    // When the setting is true, the superclass step is skipped and this config is returned as it
    // is.
    return (autoSelectColumnSize) ? this : super.createMenuItemResetWidths(popup);
  }
}
