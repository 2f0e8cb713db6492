/*
 * Table config for the Report06 table. It adds the reset-widths menu item only when widths are not
 * reset automatically.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report06TableConfig extends GTableConfig {
    final Report06Panel reportPanel;

    Report06TableConfig(Report06Panel reportPanel) {
        this.reportPanel = reportPanel;
        super();
    }

    @Override
    protected GTableConfig createMenuItemResetWidths(JPopupMenu menu) {
        // When ReportTablesResetWidths is on, Report06Panel auto-fits widths after each load, so
        // no menu item is created and this config is returned unchanged.
        return (!UIManager.settings.getBoolean("ReportTablesResetWidths").booleanValue()?super.createMenuItemResetWidths(menu):this);
    }
}
