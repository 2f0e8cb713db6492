/*
 * Table configuration for report 22_07 that runs the superclass reset-widths menu step only when
 * the ReportTablesResetWidths setting is off. When the setting is on, that step is skipped and
 * this is returned, so chained calls still work.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report22_07TableConfig
extends GTableConfig
{
    final Report22_07Panel owner;
    
    Report22_07TableConfig(Report22_07Panel owner)
    {
        this.owner = owner;
        super();
    }
    
    @Override
    protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu)
    {
        if (!UIManager.settings.getBoolean("ReportTablesResetWidths")) //$NON-NLS-1$
            return super.createMenuItemResetWidths(popupMenu);
        
        return this;
    }
}
