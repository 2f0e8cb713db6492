/*
 * Adds one override to the table config. When the ReportTablesResetWidths setting is true, the
 * superclass step that builds the reset-widths menu item is skipped and the config returns itself,
 * so chained calls keep working.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report_07_60_TableConfig extends GTableConfig{
  final Report_07_60_Panel panel;
  
  /**
   * Assigned before super() so the field is set if the superclass constructor calls an overridden
   * method.
   */
  Report_07_60_TableConfig(Report_07_60_Panel panel)
  {
    this.panel = panel;
    super();
  }

  @Override
  protected GTableConfig createMenuItemResetWidths(JPopupMenu jPopupMenu)
  {
    if (UIManager.settings.getBoolean("ReportTablesResetWidths").booleanValue()) {
      return this;
    }
    // With the setting false, the superclass builds the item as usual.
    return super.createMenuItemResetWidths(jPopupMenu);
  }
}
