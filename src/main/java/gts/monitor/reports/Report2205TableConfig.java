/*
 * Table config that leaves out the reset-widths menu item when the ReportTablesResetWidths setting
 * is true, returning itself instead of the superclass result.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

class Report2205TableConfig extends GTableConfig
{
    final Report2205Panel owner;

    Report2205TableConfig(Report2205Panel panel)
    {
        super();
        owner = panel;
    }

    @Override
    protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu)
    {
        // The Boolean is unboxed, so a null setting would throw here.
        if(!UIManager.settings.getBoolean("ReportTablesResetWidths").booleanValue())
            return super.createMenuItemResetWidths(popupMenu);
        else
            return this;
    }
}
