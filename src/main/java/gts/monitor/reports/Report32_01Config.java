/*
 * Table settings for the 32_01 panel; the reset-widths menu step is skipped when the
 * ReportTablesResetWidths setting is true.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report32_01Config extends GTableConfig 
{
  final Report32_01Panel owner;

  Report32_01Config(Report32_01Panel owner)
  {
    this.owner = owner;
    super();
  }


  
  @Override
  protected GTableConfig createMenuItemResetWidths(JPopupMenu menu)
  {
    // When the setting is true, this returns this without calling the superclass, so nothing it
    // would add to the menu is added.
    return UIManager.settings.getBoolean("ReportTablesResetWidths").booleanValue()==true? this: super.createMenuItemResetWidths(menu);
  }
}
