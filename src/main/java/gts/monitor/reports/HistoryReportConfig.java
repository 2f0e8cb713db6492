/*
 * Table configuration for the history report that leaves out the reset-widths menu item while the
 * ReportTablesResetWidths setting is on.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class HistoryReportConfig
  extends GTableConfig
{
  final HistoryReportPanel owner;
  
  HistoryReportConfig(HistoryReportPanel owner)
  {
    this.owner = owner;
    super();
  }
  
  @Override
  protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu)
  {
    // With the setting on, the panel sizes its columns itself after each load, so returning this
    // adds no item.
    return !UIManager.settings.getBoolean("ReportTablesResetWidths").booleanValue() ? 
      super.createMenuItemResetWidths(popupMenu) : this;
  }
}
