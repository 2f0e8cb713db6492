/*
 * Table settings for the report: the reset-widths menu item is left out while the
 * ReportTablesResetWidths setting already resets widths after each load.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report30TableConfig  extends GTableConfig {
    final Report30Panel panel;

    Report30TableConfig(Report30Panel panel) {
        this.panel = panel;
        super();
    }
    @Override
    protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu) {
        // no reset-widths item when widths are reset automatically after each load
        return (UIManager.settings.getBoolean("ReportTablesResetWidths").booleanValue()) ? this : super.createMenuItemResetWidths(popupMenu);
    }
}
