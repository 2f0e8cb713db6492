/*
 * Table settings bound to a ReportsTabPanel2. When the ReportTablesResetWidths setting is true, it
 * does not add the reset-widths menu item. Otherwise the base class adds it.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class ReportTableConfig7
  extends GTableConfig {
  
    ReportTableConfig7(ReportsTabPanel2 owningPanel) {
    this.owningPanel = owningPanel;
    super();
  }

  final ReportsTabPanel2 owningPanel;
  
  @Override
  protected GTableConfig createMenuItemResetWidths(JPopupMenu menu)
  {
    // Returning this keeps the config chainable without adding the item.
    if (UIManager.settings.getBoolean("ReportTablesResetWidths").booleanValue()) {
      return this;
    }
    return super.createMenuItemResetWidths(menu);
  }
}
