/*
 * The table config for the first report. It differs from the base config only in the reset-widths
 * menu step, which a user setting can turn off.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class ReportTableConfig22_1 extends GTableConfig {

    final Report22_1Panel owner;

    ReportTableConfig22_1(Report22_1Panel owner) {
        this.owner = owner;
        super();
    }

    @Override
    protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu) {
        // When the setting is true, the base step is skipped, so nothing from it is added to
        // popupMenu. Returning this still lets the config calls be chained.
        if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
            return this;
        } else {
            return super.createMenuItemResetWidths(popupMenu);
        }
    }
}
