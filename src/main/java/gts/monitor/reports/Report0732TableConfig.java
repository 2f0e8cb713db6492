/*
 * Table configuration for the 07-32 report. It can leave out the superclass's reset-widths menu
 * step, depending on a global boolean setting.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

/**
 * Report_07_32 table configuration handler
 * 
 * <p>
 * 
 */
class Report0732TableConfig extends GTableConfig {

    final Report07_32Panel owner;

    Report0732TableConfig(final Report07_32Panel owner) {
	this.owner = owner;
	super();
    }

    @Override
    protected GTableConfig createMenuItemResetWidths(
	    final JPopupMenu popupMenu) {
	// When ReportTablesResetWidths is true, the superclass method is not called at all; returning
	// this keeps chaining working.
	if (UIManager.settings.getBoolean("ReportTablesResetWidths"))
	    return this;
	else
	    return super.createMenuItemResetWidths(popupMenu);
    }
}
