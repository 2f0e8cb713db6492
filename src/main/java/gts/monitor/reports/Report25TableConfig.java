/*
 * Table configuration for the report 25 table that adds the reset-widths menu item only while the
 * ReportTablesResetWidths setting is off, because with it on the panel resizes columns
 * automatically.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report25TableConfig extends GTableConfig {
    final Report25Panel owner;

    Report25TableConfig(Report25Panel owner) {
        this.owner = owner;
        super();
    }

    @Override
    protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu) {
        return !UIManager.settings.getBoolean("ReportTablesResetWidths").booleanValue() ? super.createMenuItemResetWidths(popupMenu) : this;
    }
}
