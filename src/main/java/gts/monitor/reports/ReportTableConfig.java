/*
 * Sets up the report table's configuration with a link back to the reports panel. It also makes
 * the reset-widths menu entry depend on the ReportTablesResetWidths setting.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

/**
 * Custom config for
 * {@link ReportTable ReportTable}
 */
class ReportTableConfig extends GTableConfig {

    /**
     * The parent panel with this table
     */
    final ReportsPanel ownerPanel;

    //------------------------------------------------------------------------------------------------
    ReportTableConfig(ReportsPanel ownerPanel) {
        // The panel is stored before super() so it is set during superclass construction.
        this.ownerPanel = ownerPanel;
        super();
    }

    //------------------------------------------------------------------------------------------------
    @Override
    protected GTableConfig createMenuItemResetWidths(JPopupMenu menu) {
        // When the setting is true, this returns the config itself without calling the base
        // method, so the base reset-widths item is not created.
        return UIManager.settings.getBoolean("ReportTablesResetWidths").booleanValue() ? this : super.createMenuItemResetWidths(menu);
    }
}
