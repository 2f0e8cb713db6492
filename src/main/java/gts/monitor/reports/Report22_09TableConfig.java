/*
 * Table settings for the 22_09 report that drop the reset-widths menu item whenever the
 * ReportTablesResetWidths setting is on; returning this keeps the builder chain going without it.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report22_09TableConfig extends GTableConfig {
    final Report22_09Panel panel;

    Report22_09TableConfig(Report22_09Panel panel) {
        this.panel = panel;
        super();
    }

    @Override
    protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu) {
        return !UIManager.settings.getBoolean("ReportTablesResetWidths") ? super.createMenuItemResetWidths(popupMenu) : this;
    }
}
