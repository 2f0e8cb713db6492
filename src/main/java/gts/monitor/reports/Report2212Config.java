/*
 * Table configuration for the 22.12 report panel that can leave out the reset-widths popup item.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

/**
 * Модель конфигурации таблицы отчёта 22.12.
 */
class Report2212Config extends GTableConfig {

  final Report2212Panel owner;

  Report2212Config(Report2212Panel owner) {
    this.owner = owner;
    super();
  }

  @Override
  protected GTableConfig createMenuItemResetWidths(JPopupMenu owner) {
    // When ReportTablesResetWidths is true, returns without calling the base method, so no
    // reset-widths item is built.
    if (UIManager.settings.getBoolean("ReportTablesResetWidths").booleanValue())
      return this;
    return super.createMenuItemResetWidths(owner);
  }

}
