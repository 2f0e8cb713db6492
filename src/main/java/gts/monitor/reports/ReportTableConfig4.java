/*
 * Table configuration that leaves out the reset-widths menu item while the ReportTablesResetWidths
 * setting is on, because ReportTabsPanel2 then re-fits the columns after each load. Otherwise the
 * item is added as usual.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class ReportTableConfig4 extends GTableConfig {
    final ReportTablePanel panel;
    
    ReportTableConfig4(ReportTablePanel panel) {
        this.panel = panel;
        super();
    }
    
    @Override
    protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenuItems) {
        // no reset widths item when the widths are reset automatically
        if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
            return this;
        
        return super.createMenuItemResetWidths(popupMenuItems);
    }
}
