/*
 * Table config that leaves out the reset-widths menu item while the ReportTablesResetWidths
 * setting is on.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report26TableConfig extends GTableConfig {

  final Report26_2Panel owner;

  Report26TableConfig(Report26_2Panel owner) {
    this.owner = owner;
    super();
  }

  protected GTableConfig createMenuItemResetWidths(JPopupMenu menu) {
    // Returning this without calling super adds no item to the menu.
    return !UIManager.settings.getBoolean("ReportTablesResetWidths").booleanValue()
      ? super.createMenuItemResetWidths(menu)
      : this;
  }
}
