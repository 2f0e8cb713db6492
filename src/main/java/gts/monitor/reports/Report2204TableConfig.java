package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

/**
 * When the "ReportTablesResetWidths" setting is true, the reset-widths menu item is left out.
 */
class Report2204TableConfig extends GTableConfig
{
    final Report2204Panel owner;

    Report2204TableConfig(Report2204Panel report2204panel)
    {
        super();
        owner = report2204panel;
    }

    @Override
    protected GTableConfig createMenuItemResetWidths(JPopupMenu jpopupmenu)
    {
        // Returning this without calling super skips creating the item, yet callers can still
        // chain.
        if(!UIManager.settings.getBoolean("ReportTablesResetWidths").booleanValue())
            return super.createMenuItemResetWidths(jpopupmenu);
        else
            return this;
    }
}
