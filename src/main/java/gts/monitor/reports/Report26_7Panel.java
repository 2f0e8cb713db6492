package gts.monitor.reports;

import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.catalog.FuelStation;
import gts.common.report.LoaderReport_26;
import gts.common.report.ReportLoader;
import app.monitor.MainMonitorPanel;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;

/**
 * Fuel station reports: one tab per view of report 26 (26.0 to 26.7), all filled by one
 * LoaderReport_26, and a last tab with report 27. Each tab is titled with the report's name from
 * the list of report names (string 680) at its id.
 */
public class Report26_7Panel extends ReportTabbedPanel2
{
	private Report26_0Panel view0;
	private Report26_1Panel view1;
	private Report26_2Panel view2;
	private Report26_3Panel view3;
	private Report26_4Panel view4;
	private Report26_5Panel view5;
	private Report266Panel view6;
	private Report267Panel view7;
	private Report27Panel report27;
	/** The tabs' reports, in tab order; the last one is report 27. */
	private List views;

	public Report26_7Panel(MainMonitorPanel monitor, ReportTabbedPanel2 parent)
	{
		super(monitor, new GridBagLayout(), parent);
	}

	@Override
	protected void createComponents()
	{
		super.createComponents();
		// New views start with the period currently selected in the monitor's date pickers.
		Date from = monitor.getDateFromPicker().getDateSelected();
		Date to = monitor.getDateToPicker().getDateSelected();
		view0 = new Report26_0Panel(monitor, this);
		view1 = new Report26_1Panel(monitor, this);
		view2 = new Report26_2Panel(monitor, this);
		view3 = new Report26_3Panel(monitor, this);
		view4 = new Report26_4Panel(monitor, this);
		view5 = new Report26_5Panel(monitor, this);
		view6 = new Report266Panel(monitor, this);
		view7 = new Report267Panel(monitor, this);
		report27 = new Report27Panel(monitor, this);
		views = new ArrayList();
		views.add(view0);
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		views.add(view5);
		views.add(view6);
		views.add(view7);
		views.add(report27);
		String[] names = UIManager.getStrings().get(680).split("::");
		for (Object o : views)
		{
			ReportBase view = (ReportBase) o;
			view.setDateFrom(from);
			view.setDateTo(to);
			// Names are looked up by report id, not by tab position; an id past the end of the
			// list gives an empty title.
			String name = view.getId() < names.length ? names[view.getId()] : "";
			tabs.add(String.format("<html><nobr>%s</nobr></html>", CommonUtils.escapeHtml(name)), view);
		}
	}

	@Override
	public ReportLoader getReport()
	{
		int index = tabs.getSelectedIndex();
		// With no tab selected (-1) there is no report, so null is returned.
		return index >= 0 && index < views.size() ? (ReportLoader) views.get(index) : null;
	}

	@Override
	public boolean isLoaded()
	{
		if (super.isLoaded())
		{
			int index = tabs.getSelectedIndex();
			// The selected view is told that it is shown; its own result is not used.
			if (index >= 0 && index < views.size())
				((ReportBase) views.get(index)).isLoaded();
			return true;
		}
		return false;
	}

	/**
	 * The report 27 tab loads report 27; any other tab loads report 26 for all its views. Both are
	 * asked for the active fuel stations of the catalog.
	 */
	@Override
	public void load(Date dateFrom, Date dateTo, Object selection)
	{
		// The report 27 tab is checked before the loading guard, so it can load while report 26 is
		// still running.
		if (tabs.getSelectedIndex() == views.size() - 1)
		{
			report27.load(dateFrom, dateTo, selection);
			return;
		}
		if (loading)
			return;
		super.load(dateFrom, dateTo, selection);
		// The period is copied to the report 26 views only; report 27 keeps its own.
		for (int i = 0; i < views.size() - 1; i++)
		{
			((ReportBase) views.get(i)).setDateFrom(dateFrom);
			((ReportBase) views.get(i)).setDateTo(dateTo);
		}
		List list = new ArrayList();
		// The ids of the active fuel stations go to the loader as one integer array.
		for (Iterator i = monitor.getCatalogData().getActiveFuelStations().iterator(); i.hasNext();)
			list.add(((FuelStation) i.next()).id);
		new LoaderReport_26(monitor.getBroker(), dateFrom, dateTo, new Object[] { CommonUtils.getIntegerArray(list) }, new DelegatingListener(this));
	}

	@Override
	public void onValueAdded(Object value)
	{
		super.onValueAdded(value);
		if (value instanceof LoaderReport_26)
		{
			setViewsLoading(true);
			// Only the report 26 tabs, all but the last, show the loader indicator.
			for (int i = 0; i < views.size() - 1; i++)
			{
				GTabbedPaneTab tab = tabs.getTabComponentAt(i);
				if (tab != null)
					tab.setVisibleGLoader(true);
			}
		}
	}

	/**
	 * The loader's list holds one sublist per view, index n for view n; a list of another size
	 * leaves the views as they are.
	 */
	@Override
	public void onValueRemoved(Object value)
	{
		try
		{
			if (value instanceof LoaderReport_26)
			{
				setViewsLoading(false);
				for (int i = 0; i < views.size() - 1; i++)
				{
					GTabbedPaneTab tab = tabs.getTabComponentAt(i);
					if (tab != null)
						tab.setVisibleGLoader(false);
				}
				List data = ((LoaderReport_26) value).getDataList();
				// Exactly eight sublists are expected; the views take them through differently
				// named reload methods.
				if (data != null && data.size() == 8)
				{
					view0.reload((List) data.get(0));
					view1.reload((List) data.get(1));
					view2.reload((List) data.get(2));
					view3.reloadData((List) data.get(3));
					view4.reloadData((List) data.get(4));
					view5.reloadData((List) data.get(5));
					view6.refreshData((List) data.get(6));
					view7.refreshData((List) data.get(7));
				}
			}
		}
		finally
		{
			// The finally block clears this panel's loading state even if a view throws while
			// reloading.
			super.onValueRemoved(value);
		}
	}

	private void setViewsLoading(boolean value)
	{
		view0.setLoading(value);
		view1.setLoading(value);
		view2.setLoading(value);
		view3.setLoading(value);
		view4.setLoading(value);
		view5.setLoading(value);
		view6.setLoading(value);
		view7.setLoading(value);
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		super.stateChanged(e);
		// Switching tabs lets the newly selected view set itself up.
		isLoaded();
	}
}
