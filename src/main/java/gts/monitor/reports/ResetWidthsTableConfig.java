/*
 * Table config for the fuel report that omits the reset-widths menu item while the
 * ReportTablesResetWidths setting is on; with that setting on, Report27Panel fits column widths
 * after each load.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class ResetWidthsTableConfig extends GTableConfig {

  final Report27Panel owner;

  ResetWidthsTableConfig(Report27Panel owner) {
    this.owner = owner;
    super();
  }

  protected GTableConfig createMenuItemResetWidths(JPopupMenu menu) {
    return !UIManager.settings.getBoolean("ReportTablesResetWidths").booleanValue()
      ? super.createMenuItemResetWidths(menu)
      : this;
  }
}
