/*
 * Table configuration for the 07-11 report. It can drop the superclass's reset-widths menu step,
 * depending on a global boolean setting.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

/**
 * Report_07_11 table configuration handler
 * 
 * <p>
 * 
 */
class Report0711TableConfig extends GTableConfig {

    final Report0711Panel owner;

    Report0711TableConfig(final Report0711Panel owner) {
	this.owner = owner;
	super();
    }

    @Override
    protected GTableConfig createMenuItemResetWidths(
	    final JPopupMenu popupMenu) {
	// If ReportTablesResetWidths is true, the superclass method is never called; returning this
	// keeps chaining intact.
	if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
	    return this;
	else
	    return super.createMenuItemResetWidths(popupMenu);
    }
}
