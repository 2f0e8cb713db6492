package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

/**
 * A Table Config for the Report03 Table.
 */
class Report03TableConfig extends GTableConfig {
	/** A reference to the ReportPanel */
	final Report03Panel reportPanel;
	/**
	 * Create instance of the object
     * @param reportPanel A reference to the ReportPanel.
	 */
	Report03TableConfig(Report03Panel reportPanel) {
		// The config keeps a back reference to its panel, which is still being built when this
		// runs.
		// assign objects
		this.reportPanel = reportPanel;
		super();
	}
	
	/**
	 * Create Menu Item 'Reset rows widths'.
	 * @param popupMenu A pop up menu.
	 * @return this.
	 */
	@Override
	protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu)
	{
		// if reset widths of columns is on the force mode
		if(UIManager.settings.getBoolean("ReportTablesResetWidths")) {
			// menu items - do nothing
			return this;
		}else {
			// call base method
			return super.createMenuItemResetWidths(popupMenu);
		}
	}
}
