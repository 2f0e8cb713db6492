package gts.monitor.reports;

import gts.client.swing.GComponent;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.ReportLoader;
import gts.common.routes.Route;
import gts.common.routes.RouteEventType;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;
import app.monitor.MainMonitorPanel;

import java.awt.LayoutManager;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of every report panel: it keeps the monitor, the report period, the parent report and the
 * tab it sits in, tracks the loading state reported by its loaders and collects the placeholder
 * replacements used by the export.
 */
public abstract class ReportBase extends GComponent implements ReportLoader
{
	protected MainMonitorPanel monitor;
	protected Date dateFrom;
	protected Date dateTo;
	protected ReportTabbedPanel2 parentReport;
	/**
	 * The field is volatile so that a change made on one thread is seen by the loading checks on
	 * another.
	 */
	protected volatile boolean loading;
	protected GTabbedPaneTab tab;
	/**
	 * One map is cleared and refilled by each getParams call; a caller holding the returned map
	 * sees it change on the next call.
	 */
	protected Map replacements = new HashMap();
	protected Object parentData;

	public ReportBase(MainMonitorPanel monitor, LayoutManager manager)
	{ this(monitor, manager, null, null); }

	public ReportBase(MainMonitorPanel monitor, LayoutManager manager, ReportTabbedPanel2 parentReport)
	{ this(monitor, manager, parentReport, null); }

	/**
	 * The extra value reaches initExtra before the components are created, so createComponents
	 * can use what initExtra stored.
	 */
	public ReportBase(MainMonitorPanel monitor, LayoutManager manager, ReportTabbedPanel2 parentReport, Object extra)
	{
		// These are set before super() so that they are in place for the calls below and for
		// anything the superclass constructor reaches.
		this.monitor = monitor;
		this.parentReport = parentReport;
		super(manager, false);
		initExtra(extra);
		// These calls run before any subclass field initializer; a subclass field with an
		// initializer would be reset afterwards, so fields filled here must have none.
		createComponents();
		layoutComponents();
		initializeComponents();
	}

	protected void initExtra(Object extra)
	{
	}

	/** -1: a host of other reports, which cannot be exported or scheduled itself. */
	@Override
	public int getId()
	{ return -1; }

	public MainMonitorPanel getMonitor()
	{ return monitor; }

	public ReportTabbedPanel2 getParentReport()
	{ return parentReport; }

	/** Called by GTabbedPane when the report is added as a tab. */
	public void setTabTabbedPane(GTabbedPaneTab tab)
	{ this.tab = tab; }

	public GTabbedPaneTab getTabTabbedPane()
	{ return tab; }

	@Override
	public Date getDateFrom()
	{ return dateFrom; }

	@Override
	public void setDateFrom(Date date)
	{ this.dateFrom = date; }

	@Override
	public Date getDateTo()
	{ return dateTo; }

	@Override
	public void setDateTo(Date date)
	{ this.dateTo = date; }

	/**
	 * Called when the report is shown; true while it is the visible one, so subclasses then set up
	 * the toolbars and frames for it.
	 */
	@Override
	public boolean isLoaded()
	{ return isVisible(); }

	@Override
	public boolean isReady()
	{ return !loading; }

	@Override
	public boolean isLoading()
	{ return loading; }

	/**
	 * Keeps the period and the data given by the caller; subclasses start their loaders after this.
	 */
	@Override
	public void load(Date dateFrom, Date dateTo, Object parentData)
	{
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.parentData = parentData;
	}

	/** A loader or export of this report has started. */
	@Override
	public void onValueAdded(Object value)
	{
		// This is a plain flag, not a count: if two loaders overlap, the first to finish marks the
		// report as not loading.
		loading = true;
		if (tab != null)
			tab.setVisibleGLoader(true);
	}

	/** A loader or export of this report has finished. */
	@Override
	public void onValueRemoved(Object value)
	{
		loading = false;
		if (tab != null)
			tab.setVisibleGLoader(false);
	}

	/** Loads the history track of the device and period the caller set on the monitor. */
	protected void reloadReport()
	{ monitor.loadHistoryWithCallback(null); }

	/**
	 * Label and value placeholder pairs for the head of the exported report: those of the columns
	 * the device list shows in the reports mode (null in other modes).
	 */
	@Override
	public List getTasks()
	{ return monitor.getTrackerControl().getExportColumns(); }

	/** Placeholder values for the exported report, the head lines' labels among them, refilled on each call. */
	@Override
	public Map getParams()
	{
		// The labels are put first, so fillExtraReplacements can add keys or replace them.
		replacements.clear();
		replacements.put("%device_group_label%", UIManager.getStrings().get(26));
		replacements.put("%device_label%", UIManager.getStrings().get(57));
		replacements.put("%route_label%", UIManager.getStrings().get(135));
		replacements.put("%zones_profile_label%", UIManager.getStrings().get(2319));
		replacements.put("%counter_label%", UIManager.getStrings().get(764));
		replacements.put("%tank_label%", UIManager.getStrings().get(2320));
		fillExtraReplacements();
		return replacements;
	}

	protected void fillExtraReplacements()
	{
	}

	protected void fillDeviceReplacements(Device device)
	{
		if (device == null)
			return;
		replacements.put("%device_name%", device.getName());
		// A device without a group leaves %device_group_name% out of the map.
		if (device.getGroup() != null)
			replacements.put("%device_group_name%", device.getGroup().getName());
	}

	protected void fillZoneReplacements(Zone zone)
	{
		if (zone == null)
			return;
		replacements.put("%zone_name%", zone.name);
		ZonesProfile profile = monitor.getZonesManager().getProfile(zone.zonesProfileId);
		if (profile != null)
			replacements.put("%zones_profile_name%", profile.name);
	}

	/** The route of the schedule (its name parts) followed by the schedule's name. */
	protected void fillRouteReplacements(RouteEventType schedule)
	{
		if (schedule == null)
			return;
		Route route = monitor.getRoutesManager().getRoute(schedule.routeId);
		// For example, name parts "12" and "Express" with schedule "Morning" give "12 Express,
		// Morning"; without the route or its name, only the schedule name is used.
		replacements.put("%route_name%", route != null && route.name != null
			? String.join(" ", route.name).trim() + ", " + schedule.name : schedule.name);
	}

	/** The settings rows the report was loaded with. */
	@Override
	public Object[] getRows()
	{ return (parentData instanceof Object[]) ? (Object[]) parentData : null; }

	@Override
	public GTableModel getTableModel()
	{ return null; }
}
