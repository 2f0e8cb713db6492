/*
 * The table config for the second report. The setting "ReportTablesResetWidths" decides whether
 * the base reset-widths menu step runs.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class ReportTableConfig22_2 extends GTableConfig {

    final Report22_2Panel owner;

    ReportTableConfig22_2(Report22_2Panel owner) {
        this.owner = owner;
        super();
    }

    @Override
    protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu) {
        // If the setting is true, the method returns at once without calling super, so popupMenu
        // gets nothing from this step. Otherwise the base behaviour runs.
        if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
            return this;
        } else {
            return super.createMenuItemResetWidths(popupMenu);
        }
    }
}
