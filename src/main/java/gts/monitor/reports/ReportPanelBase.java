package gts.monitor.reports;

import gts.common.UIManager;
import gts.common.report.ReportLoader;
import app.monitor.MainMonitorPanel;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.event.ChangeEvent;

/**
 * Agro report tab (report 24): the order works report and the orders report (28), each on its own
 * tab. Report, load and loaded calls go to whichever tab is selected.
 */
public class ReportPanelBase extends ReportTabbedPanel2 {
	private AgroOrderWorkReportPanel worksPanel;
	private Report28Panel ordersPanel;

	/**
	 * Child panels in tab order; a tab index is used directly on this list, so both must grow
	 * together.
	 */
	private List tabPanels;

	public ReportPanelBase(MainMonitorPanel monitor) {
		super(monitor, new GridBagLayout());
	}

	protected void createComponents() {
		super.createComponents();

		// Both child panels start with the monitor's current date picker range.
		tabPanels = new ArrayList();
		Date dateFrom = this.monitor.getDateFromPicker().getDateSelected();
		Date dateTo = this.monitor.getDateToPicker().getDateSelected();

		this.worksPanel = new AgroOrderWorkReportPanel(this.monitor, this);
		this.worksPanel.setDateFrom(dateFrom);
		this.worksPanel.setDateTo(dateTo);
		this.tabPanels.add(this.worksPanel);
		this.tabs.add(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(1338)), this.worksPanel);

		this.ordersPanel = new Report28Panel(this.monitor, this);
		this.ordersPanel.setDateFrom(dateFrom);
		this.ordersPanel.setDateTo(dateTo);
		this.tabPanels.add(this.ordersPanel);
		this.tabs.add(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(1877)), this.ordersPanel);
	}

	public AgroOrderWorkReportPanel getWorksPanel() {
		return this.worksPanel;
	}

	public Report28Panel getOrdersPanel() {
		return this.ordersPanel;
	}

	@Override
	public ReportLoader getReport() {
		int index = this.tabs.getSelectedIndex();
		// An index out of range, including -1 when no tab is selected, gives null.
		return (index >= 0 && index < this.tabPanels.size()) ? (ReportLoader) this.tabPanels.get(index) : null;
	}

	/**
	 * The selected child's isLoaded sets up the toolbars and settings for that report.
	 */
	@Override
	public boolean isLoaded() {
		if (super.isLoaded()) {
			int index = this.tabs.getSelectedIndex();
			// The cast requires every entry of tabPanels to be a ReportBase.
			if (index >= 0 && index < this.tabPanels.size())
				((ReportBase) this.tabPanels.get(index)).isLoaded();
			return true;
		}
		return false;
	}

	/**
	 * The selected child tab loads the range and devices given here.
	 */
	@Override
	public void load(Date dateFrom, Date dateTo, Object target) {
		// The superclass load always runs first; with no valid tab selected nothing else loads.
		super.load(dateFrom, dateTo, target);

		int index = this.tabs.getSelectedIndex();
		if (index >= 0 && index < this.tabPanels.size())
			((ReportBase) this.tabPanels.get(index)).load(dateFrom, dateTo, target);
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		super.stateChanged(event);
		// Switching tabs sets up the toolbars and settings of the newly selected report.
		isLoaded();
	}
}
