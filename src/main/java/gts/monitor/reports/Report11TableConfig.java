/*
 * Table config that leaves out the reset-widths menu item when the ReportTablesResetWidths setting
 * is on, because Report11Panel then resets widths itself after each load.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report11TableConfig extends GTableConfig {

    final Report11Panel panel;

    Report11TableConfig(Report11Panel panel) {

        this.panel = panel;
        super();
    }

    @Override
    protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu) {
        if (!UIManager.settings.getBoolean("ReportTablesResetWidths")) {
            return super.createMenuItemResetWidths(popupMenu);
        }
        // Returning this keeps the config chainable while adding no item.
        return this;
    }
}
