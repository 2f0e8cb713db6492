/*
 * Table settings for report tables: when the ReportTablesResetWidths setting is true,
 * createMenuItemResetWidths returns this without calling the inherited version, so nothing that
 * version would add to the menu is added.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class ReportTableConfigAlt extends GTableConfig {
    final ChartReport owner;

    ReportTableConfigAlt(ChartReport owner0) {
        owner = owner0;
    }

    @Override
    protected GTableConfig createMenuItemResetWidths(JPopupMenu aMenu) {
        if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
            return this;
        }
        return super.createMenuItemResetWidths(aMenu);
    }
}
