/*
 * Builds the reset-widths menu item through the base class only while the ReportTablesResetWidths
 * setting is off; when it is on, no item is added and this config is returned unchanged.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report16TableConfig extends GTableConfig {
    final Report16Panel parent;

    Report16TableConfig(Report16Panel parent) {
        this.parent = parent;
        super();
    }

    @Override
    protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu) {
        return !UIManager.settings.getBoolean("ReportTablesResetWidths").booleanValue() ?
                super.createMenuItemResetWidths(popupMenu) : this;
    }
}
