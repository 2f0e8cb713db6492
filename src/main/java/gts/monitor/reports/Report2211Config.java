/*
 * Table configuration for the 22.11 report panel that can leave out the reset-widths popup item.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

/**
 * Модель конфигурации таблицы отчёта 22.11.
 */
class Report2211Config extends GTableConfig {

  final Report2211Panel owner;

  Report2211Config(Report2211Panel owner) {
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
