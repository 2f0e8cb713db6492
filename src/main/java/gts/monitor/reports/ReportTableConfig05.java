/*
 * Table configuration for ReportPanel05 that adds the reset-widths menu item only while the
 * ReportTablesResetWidths setting is off; when the setting is on, ReportPanel05 refits widths
 * whenever it receives new data.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class ReportTableConfig05 extends GTableConfig
{
    final ReportPanel05 report;
    
    ReportTableConfig05(ReportPanel05 report)
    {
        
        this.report = report;
        super();
    }
    
    protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu)
    {
        return
            (!UIManager.settings.getBoolean("ReportTablesResetWidths")) ?
                (super.createMenuItemResetWidths(popupMenu)) :
                (this);
    }
}
