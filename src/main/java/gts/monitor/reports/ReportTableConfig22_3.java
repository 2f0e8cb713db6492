/*
 * The table config for the third report. Its reset-widths menu step can be skipped through the
 * "ReportTablesResetWidths" setting, the same way as for the other two reports.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class ReportTableConfig22_3 extends GTableConfig {

    final Report22_3Panel owner;

    ReportTableConfig22_3(Report22_3Panel owner) {
        this.owner = owner;
        super();
    }

    @Override
    protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu) {
        // A true setting skips the superclass step and returns this so chained calls go on. A
        // false setting uses the base implementation.
        if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
            return this;
        } else {
            return super.createMenuItemResetWidths(popupMenu);
        }
    }
}
