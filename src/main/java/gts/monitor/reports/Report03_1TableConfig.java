package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

/**
 * A Table Config for the Report03 Table.
 */
 class Report03_1TableConfig extends GTableConfig {
	/** A reference to the ReportPanel */
	final Report03_1Panel reportPanel;
	/**
	 * Create instance of the object
     * @param reportPanel A reference to the ReportPanel.
	 */
	 Report03_1TableConfig(Report03_1Panel reportPanel) {
		// The back reference to the panel is set after the base constructor.
		super();
		// assign objects
		this.reportPanel = reportPanel;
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
