/*
 * Shows one report table for a zones profile, an alarm rule and a device, filled by a
 * LoaderReport_16. The constructor hands the three objects to the base class as an Object array,
 * and initExtra unpacks that array into fields. createComponents builds the table and its popup
 * menu, and layoutComponents places the table in a scroll pane. load starts a loader with the
 * counter id and the device id. onValueAdded retitles the tab and puts the model into its loading
 * state, and onValueRemoved fills the model from the loader's data list.
 */
package gts.monitor.reports;

import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.zones.AlarmRule;
import gts.common.zones.ZonesProfile;
import gts.common.report.LoaderReport_16;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class Report16Panel extends ReportBase {
	private ZonesProfile profile;
	private AlarmRule counter;
	private Device device;
	
	private String[] columnNames;
	private String[] columnTooltips;
	private int[] columnAlignments;

	private GTable reportTable;
	JPopupMenu popupMenu;

	public Report16Panel(MainMonitorPanel monitor, ReportTabbedPanel2 tabs,
			ZonesProfile profile, AlarmRule counter, Device device) {
		// The order matters: initExtra reads index 0 as the profile, index 1 as the counter and
		// index 2 as the device.
		super(monitor, new BorderLayout(),
				tabs, new Object[] { profile, counter, device });
	}

	@Override
	protected void initExtra(Object extra) {
		// An array of another length sets nothing, and an element of the wrong type skips only its
		// own field. fillExtraReplacements, onValueAdded and load dereference all three fields
		// without checks, so they need all three to have been set.
		if(extra != null && extra instanceof Object[] 
		   && ((Object[])extra).length == 3) {
			if(((Object[])extra)[0] != null && ((Object[])extra)[0] instanceof ZonesProfile) {
				this.profile = (ZonesProfile)((Object[])extra)[0];
			}
			if(((Object[])extra)[1] != null && ((Object[])extra)[1] instanceof AlarmRule) {
				this.counter = (AlarmRule)((Object[])extra)[1];
			}
			if(((Object[])extra)[2] != null && ((Object[])extra)[2] instanceof Device) {
				this.device = (Device)((Object[])extra)[2];
			}
		}
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		// The string is split on "::" into one header per column, and the alignments below are
		// matched to these headers by position.
		columnNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(763).split("::"));
		columnTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(763).split("::"));
		// There is one alignment per column, in column order, eight in all.
		columnAlignments = new int[] { 
				SwingConstants.RIGHT,
				SwingConstants.CENTER,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.CENTER,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.RIGHT,
			};
		popupMenu = new GPopupMenu();
		
		GTableConfig tableConfig = new Report16TableConfig(this);
		tableConfig.setHeaderColumnsNames(columnNames);
		tableConfig.setHeaderColumnsTooltips(columnTooltips);
		tableConfig.setColumnsAlignment(columnAlignments);
		// The config adds its items to popupMenu, so the menu has to be created before this call.
		tableConfig.createMenusItems(popupMenu);
		
		Report16TableModel model = new Report16TableModel(this);
		reportTable = new Report16Table(this, "Report_16_ReportTable",
				tableConfig, model);

	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		add(new GScrollPane(reportTable), BorderLayout.CENTER);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List getTasks() {
		List tasks = super.getTasks();
		if(tasks == null) {
			tasks = new ArrayList();
		}
		// Each row is inserted at index 0, so the counter row ends up above the zones profile row
		// and both come ahead of any rows from the base class. Each pair is a label placeholder
		// and a name placeholder, and fillExtraReplacements supplies the names.
		tasks.add(0, new String[] { "%zones_profile_label%", "%zones_profile_name%" });
		tasks.add(0, new String[] { "%counter_label%", "%counter_name%" });
		return tasks;
	}

	@Override
	protected void fillExtraReplacements() {
		super.fillExtraReplacements();
		fillDeviceReplacements(device);
		// These are the values for the placeholders that getTasks adds.
		replacements.put("%zones_profile_name%", profile.name);
		replacements.put("%counter_name%", counter.name);
	}

	public ZonesProfile getProfile() {
		return profile;
	}

	public AlarmRule getCounter() {
		return counter;
	}
	
	public Device getDevice() {
		return device;
	}

	@Override
	public int getId() {
		return 27;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public GTableModel getTableModel() {
		return reportTable.getModel();
	}

	@Override
	public void onValueAdded(Object value) {
		super.onValueAdded(value);
		// When tab is null, neither the title nor the model is updated.
		if (tab != null) {
			if (value != null && value instanceof LoaderReport_16) {
				// Names are HTML-escaped, so a counter named "A<B" shows as "A&lt;B". The labels
				// and the date range from dateFrom to dateTo are wrapped in normal weight, and the
				// names keep the default style.
				tab.setTitle(String
						.format("<html><nobr>%s</nobr></html>",
								"<font style=\"font-weight: normal;\">"
								+ UIManager.getStrings().get(764)
								+ " - </font>" + CommonUtils.escapeHtml(counter.name) + ", <font style=\"font-weight: normal;\">"
								+ UIManager.getStrings().get(57) 
								+ " - </font>" + CommonUtils.escapeHtml(device.getName())
								+ "<font style=\"font-weight: normal;\"> ("
								+ UIManager.dateTimeFormatPair
										.formatRangeWithSeparator(dateFrom, dateTo, " - ")
								+ ")</font>"));

				// The cast assumes that the model built in createComponents is a ReportTM.
				ReportTM model = (ReportTM) reportTable.getModel();
				model.fireTableDataChangedLoading();
			}
		}

	}

	@Override
	public void onValueRemoved(Object value) {
		// The finally block makes the base class see the removal even if filling the table throws.
		try {
			if (value != null && value instanceof LoaderReport_16) {
				reportTable.getModel().fireTableDataChanged(
						((LoaderReport_16) value).getDataList());
				// Column widths are recomputed only when this setting is on; otherwise the current
				// widths are kept.
				if (UIManager.settings
						.getBoolean("ReportTablesResetWidths")) {
					reportTable.autoWidthsColumns();
				}
			}
		} finally {
			super.onValueRemoved(value);
		}
	}

	@Override
	public void load(Date from, Date to, Object data) {
		// A call made while a load is running returns before touching the base class or creating a
		// new loader.
		if (loading) {
			return;
		}
		super.load(from, to, data);
		// The loader gets the counter id and the device id in that order, and it reports back
		// through a DelegatingListener that wraps this panel.
		new LoaderReport_16(monitor.getBroker(), from, to, new Object[] {
				counter.id, device.getId() },
				new DelegatingListener(this));
	}

}
