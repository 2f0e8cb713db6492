/*
 * Shows agro order works in a report table and lets the user close, reopen or re-area them, or
 * jump from a row to other report panels and to the history track. Each table row is an Object[]:
 * the work item first, a BReport04 or BReport02 summary second, and an area value or a time pair
 * third. actionPerformed reads the selected or filtered rows, builds BAgroOrderWorkClose requests
 * through createCloseWork, and passes them or id lists to task objects. load may swap in the agro
 * orders panel's dates before starting a ReportHost. onValueAdded increments loadingDepth and
 * onValueRemoved puts the loaded list into the table and decrements it.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroOrderWork;
import gts.broker.agro.BAgroOrderWorkClose;
import gts.broker.agro.BAgroOrderWorkCloseAreaSpecified;
import gts.broker.reports.BReport02;
import gts.broker.reports.BReport04;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.agrocache.AgroOrderItem;
import gts.common.agrocache.ItemComparator;
import gts.common.account.RoleSnapshot;
import gts.common.device.Device;
import gts.common.zones.Zone;
import gts.common.report.LoaderReport_24;
import app.monitor.MainMonitorPanel;
import gts.monitor.agro.AgroOrdersPanel2;
import gts.monitor.agro.ValueInputDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The panel is its own ActionListener for every enabled popup item and its own
 * ListSelectionListener for the table, so both kinds of event arrive in this class.
 */
public class AgroOrderWorkReportPanel extends ReportTabbedPanel2 implements ActionListener, ListSelectionListener {

	// actions

	private static final String actionAgroOrderWorkClose = "ACTION_AGRO_ORDER_WORK_CLOSE";
	/**
	 * These strings are both the popup items' action commands and the case labels in
	 * actionPerformed. They must stay compile-time constants and stay distinct from one another.
	 */
	private static final String actionAgroOrderWorkCloseAreaZone = "ACTION_AGRO_ORDER_WORK_CLOSE_AREA_ZONE";

	private static final String actionAgroOrderWorkCloseAreaSpecified = "ACTION_AGRO_ORDER_WORK_CLOSE_AREA_SPECIFIED";
	private static final String actionAgroOrderWorkCloseAll = "ACTION_AGRO_ORDER_WORK_CLOSE_ALL";
	private static final String actionAgroWorkCloseAll = "ACTION_AGRO_WORK_CLOSE_ALL";

	private static final String actionAgroOrderWorkOpen = "ACTION_AGRO_ORDER_WORK_OPEN";
	private static final String actionAgroOrderWorkOpenAll = "ACTION_AGRO_ORDER_WORK_OPEN_ALL";
	private static final String actionAgroWorkOpenAll = "ACTION_AGRO_WORK_OPEN_ALL";

	private static final String actionOpenReport03 = "ACTION_OPEN_REPORT_03";
	private static final String actionOpenReport04 = "ACTION_OPEN_REPORT_04";
	private static final String actionOpenReport05 = "ACTION_OPEN_REPORT_05";

	private static final String actionLoadHistoryTrack0 = "ACTION_LOAD_HISTORY_TRACK_0";
	private static final String actionLoadHistoryTrack1 = "ACTION_LOAD_HISTORY_TRACK_1";

	/**
	 * Filled in createComponents by splitting one localized string on "::". The same array
	 * supplies both the column titles and their tooltips.
	 */
	private String[] headerNames;
	private int[] columnAlignments;

	GTable table;
	/**
	 * valueChanged clears the selected flag on these works before marking the newly chosen row,
	 * then sorts the list with ItemComparator.
	 */
	List selectedWorks;

	JPopupMenu popupMenu;

	Map report02Cache = new HashMap();
	Map report04Cache = new HashMap();

	Map mapGeomCache = new HashMap();

	/**
	 * Incremented in onValueAdded and decremented in a finally block in onValueRemoved. Each added
	 * loader value should therefore be matched by one removal.
	 */
	transient int loadingDepth = 0;

	/**
	 * The BorderLayout lets layoutComponents place the table's scroll pane in the center.
	 */
	public AgroOrderWorkReportPanel(MainMonitorPanel monitor, ReportTabbedPanel2 parentReport) {
		super(monitor, new BorderLayout(), parentReport);
	}

	@Override
	protected void createComponents() {
		// normalizeStrings runs on the "::"-split pieces, and the result is the column header list
		// passed to the table config below.
		headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(Integer.valueOf(1381)).split("::"));
		// Holds one alignment entry per column, in header order. Adding or removing a header
		// column needs a matching change here.
		columnAlignments = new int[]{4, 0, 0, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0, 0, 2, 4, 4, 4, 4, 4, 4, 0, 0,
				0, 0, 0, 0, 4, 4, 4, 0, 0, 0, 0, 0, 4, 4, 4, 4, 4, 4, 4, 0, 0, 4, 4, 0, 4, 0, 2, 2, 0, 2, 4, 2, 2};
		// dataSource is cast back to Report24SettingsPanel in isLoaded and load, so it must stay
		// of that type.
		this.dataSource = new Report24SettingsPanel(monitor);

		// contextmenu
		popupMenu = new GPopupMenu();

		// Each open/close item gets a listener only when the session flag is set. Without the flag
		// the item is disabled and has no listener, so actionPerformed never receives its command.
		JMenuItem closeItem = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(1876)));
		closeItem.setActionCommand(actionAgroOrderWorkClose);
		if (monitor.getBroker().getSession().getFlag("mon_report_24_open_close_agro_works")) {
			closeItem.addActionListener(this);
		} else {
			closeItem.setEnabled(false);
		}

		JMenuItem closeByZoneItem = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(2269)));
		closeByZoneItem.setActionCommand(actionAgroOrderWorkCloseAreaZone);
		if (monitor.getBroker().getSession().getFlag("mon_report_24_open_close_agro_works")) {
			closeByZoneItem.addActionListener(this);
		} else {
			closeByZoneItem.setEnabled(false);
		}

		JMenuItem closeAllItem = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(1878)));
		closeAllItem.setActionCommand(actionAgroOrderWorkCloseAll);
		if (monitor.getBroker().getSession().getFlag("mon_report_24_open_close_agro_works")) {
			closeAllItem.addActionListener(this);
		} else {
			closeAllItem.setEnabled(false);
		}

		JMenuItem openItem = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(1881)));
		openItem.setActionCommand(actionAgroOrderWorkOpen);
		if (monitor.getBroker().getSession().getFlag("mon_report_24_open_close_agro_works")) {
			openItem.addActionListener(this);
		} else {
			openItem.setEnabled(false);
		}

		JMenuItem openAllItem = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(1880)));
		openAllItem.setActionCommand(actionAgroOrderWorkOpenAll);
		if (monitor.getBroker().getSession().getFlag("mon_report_24_open_close_agro_works")) {
			openAllItem.addActionListener(this);
		} else {
			openAllItem.setEnabled(false);
		}

		JMenuItem closeAreaSpecItem = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(1911)));
		closeAreaSpecItem.setActionCommand(actionAgroOrderWorkCloseAreaSpecified);

		// Editing the recorded area depends on its own session flag, separate from the open/close
		// flag that gates the other work items.
		if (monitor.getBroker().getSession().getFlag("mon_report_24_area_specified_agro_works")) {
			closeAreaSpecItem.addActionListener(this);
		} else {
			closeAreaSpecItem.setEnabled(false);
		}

		JMenuItem closeAllWorksForAreaByZoneItem = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(2270)));
		closeAllWorksForAreaByZoneItem.setActionCommand(actionAgroWorkCloseAll);
		if (monitor.getBroker().getSession().getFlag("mon_report_24_open_close_agro_works")) {
			closeAllWorksForAreaByZoneItem.addActionListener(this);
		} else {
			closeAllWorksForAreaByZoneItem.setEnabled(false);
		}

		JMenuItem openAllWorksForAreaByZoneItem = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(2279)));
		openAllWorksForAreaByZoneItem.setActionCommand(actionAgroWorkOpenAll);
		if (monitor.getBroker().getSession().getFlag("mon_report_24_open_close_agro_works")) {
			openAllWorksForAreaByZoneItem.addActionListener(this);
		} else {
			openAllWorksForAreaByZoneItem.setEnabled(false);
		}

		popupMenu.addSeparator();

		// The report and history items have no flag check and are always enabled. Their handlers
		// still do nothing unless the selected row and device pass their checks.
		JMenuItem rep03Item = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(248)));
		rep03Item.setActionCommand(actionOpenReport03);
		rep03Item.addActionListener(this);

		// The label for report 04 is the sixth "::"-separated part of that resource string, so the
		// string needs at least six parts.
		JMenuItem rep04Item = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(680)).split("::")[5]);
		rep04Item.setActionCommand(actionOpenReport04);
		rep04Item.addActionListener(this);

		JMenuItem rep05Item = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(250)));
		rep05Item.setActionCommand(actionOpenReport05);
		rep05Item.addActionListener(this);

		popupMenu.addSeparator();

		JMenuItem loadHistoryItem0 = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(1523)));
		loadHistoryItem0.setActionCommand(actionLoadHistoryTrack0);
		loadHistoryItem0.addActionListener(this);

		JMenuItem loadHistoryItem1 = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(1525)));
		loadHistoryItem1.setActionCommand(actionLoadHistoryTrack1);
		loadHistoryItem1.addActionListener(this);

		GTableConfig config = new Report24TableConfig(this);

		config.setHeaderColumnsNames(this.headerNames);
		config.setHeaderColumnsTooltips(this.headerNames);
		config.setColumnsAlignment(this.columnAlignments);
		// The config receives the popup menu only after every item above has been added.
		config.createMenusItems(popupMenu);

		Report24ExtendedModel tableModel = new Report24ExtendedModel(this);

		table = new Report24Table(this, "Report_24_ReportTable", config, tableModel);

	}

	@Override
	protected void initializeComponents() {
		// table is created in createComponents, so that method must run before this one.
		table.getSelectionModel().addListSelectionListener(this);
	}

	@Override
	protected void layoutComponents() {
		add(new GScrollPane(table), BorderLayout.CENTER);
	}

	@Override
	public int getId() {
		return 38;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public GTableModel getTableModel() {
		return table.getModel();
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// Every branch reads the table's selected row or its filtered row list. It then checks the
		// Object[] length and element types before casting, because rows can hold different
		// summary types.
		switch (evt.getActionCommand()) {

			case actionAgroOrderWorkCloseAreaSpecified: {
					Object dataRow = table.getModel().getDataSelectedRow();
					// Only index 0 is needed here, so rows with any kind of summary in index 1 are
					// accepted, unlike the close actions below.
					if (dataRow != null && (dataRow instanceof Object[]) && ((Object[]) dataRow).length > 0 && ((Object[]) dataRow)[0] instanceof BAgroOrderWork) {
						AgroOrderItem item = (AgroOrderItem) ((Object[]) dataRow)[0];
						if (item.id > 0) {
							ValueInputDialog dialog = new ValueInputDialog();
							// The recorded area is shown in hectares, like the zone area below.
							if (item.closeAreaSpecified > 0) {
								// The format index comes from the zone accuracy property. For
								// example, a stored 25000 is shown as 2.5.
								dialog.getValueField().setText(UIManager.decimalFormats[UIManager.getPropZoneAccuracyRadiusPerimeterArea()].format(item.closeAreaSpecified / 10000.0));
							}

							String buttonText = dialog.showWithDefaultTitle();
							if (buttonText != null && buttonText.equals("ACTION_YES")) {
								BAgroOrderWorkCloseAreaSpecified cartExStatParams = new BAgroOrderWorkCloseAreaSpecified();
								cartExStatParams.agroOrderWorkId = item.id;
				
								try {
									// The entry is taken as hectares and turned back into the
									// stored unit, so 2.5 becomes 25000. If the text does not
									// parse, the exception is swallowed and areaSpecified keeps
									// its unset value.
									cartExStatParams.areaSpecified = Double.parseDouble(dialog.getValueField().getText()) * 10000D;
								} catch (Exception e) {
								}
				
								// The area-specified task starts only for works that already have
								// a close time. On an open work the dialog is shown but nothing is
								// sent.
								if (item.closeTime > 0) {
									 new CloseAreaSpecifiedTask(this, cartExStatParams, item);
								}
							}
						}
					}
			}
			break;

			case actionAgroOrderWorkClose: {
					Object dataRow = table.getModel().getDataSelectedRow();
					// Closing needs a BReport04 in index 1, because createCloseWork gathers the
					// work's time ranges from BReport04 rows.
					if (dataRow != null && (dataRow instanceof Object[]) && ((Object[]) dataRow).length > 1
								&& ((Object[]) dataRow)[0] instanceof BAgroOrderWork && ((Object[]) dataRow)[1] instanceof BReport04) {

						ValueInputDialog dialog = new ValueInputDialog();

						String buttonText = dialog.showWithDefaultTitle();
						if (buttonText != null && buttonText.equals("ACTION_YES")) {
							// createCloseWork returns null for a work that is already closed, or
							// after warning about an order without an id. In either case no task
							// starts.
							BAgroOrderWorkClose cartExStatParams = createCloseWork((AgroOrderItem) ((Object[]) dataRow)[0]);

							if (cartExStatParams != null) {
								try {
									cartExStatParams.areaSpecified = Double.parseDouble(dialog.getValueField().getText()) * 10000D;
								} catch (Exception e) {
								}
				
								new CloseWorkTask(this, cartExStatParams);
							}
						}
					}
			}
			break;

			case actionAgroOrderWorkCloseAreaZone: {
					Object dataRow = table.getModel().getDataSelectedRow();
					if (dataRow != null && (dataRow instanceof Object[]) && ((Object[]) dataRow).length > 1
								&& ((Object[]) dataRow)[0] instanceof BAgroOrderWork && ((Object[]) dataRow)[1] instanceof BReport04) {

						ValueInputDialog dialog = new ValueInputDialog();

						AgroOrderItem item = (AgroOrderItem) ((Object[]) dataRow)[0];
						// When the work's zone is known, the dialog is prefilled with the zone
						// area in hectares, and the user can accept or change it.
						Zone zone = monitor.getZonesManager().getZone(item.zoneId);

						if (zone != null) {
							dialog.getValueField().setText(UIManager.decimalFormats[UIManager.getPropZoneAccuracyRadiusPerimeterArea()].format(zone.area / 10000.0));
						}

						String buttonText = dialog.showWithDefaultTitle();
						if (buttonText != null && buttonText.equals("ACTION_YES")) {
							BAgroOrderWorkClose cartExStatParams = createCloseWork(item);

							if (cartExStatParams != null) {
								try {
									cartExStatParams.areaSpecified = Double.parseDouble(dialog.getValueField().getText()) * 10000D;
								} catch (Exception e) {
								}
				
								new CloseAreaZoneTask(this, cartExStatParams);
							}
						}
					}
			}
			break;

			case actionAgroOrderWorkCloseAll: {
					Object dataRow = table.getModel().getDataSelectedRow();
					if (dataRow != null && dataRow instanceof Object[] && ((Object[]) dataRow).length > 1
								&& ((Object[]) dataRow)[0] instanceof BAgroOrderWork && ((Object[]) dataRow)[1] instanceof BReport04) {

						// Declining the confirmation breaks out of the whole switch, so no close
						// requests are built.
						if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(Integer.valueOf(1905))) != JOptionPane.YES_OPTION) {
								break;
						}

						List workParams = new ArrayList();
						AgroOrderItem item = (AgroOrderItem) ((Object[]) dataRow)[0];
						// The selected work is added first, and its id is recorded so the loop
						// below does not add it again.
						workParams.add(createCloseWork(item));

						List ids = new ArrayList();
						ids.add(Integer.valueOf(item.id));

						// Collects every other work of the same agro order that has a BReport04
						// row in the filtered view. Each work is added once, however many rows it
						// has.
						for (Object row : table.getModel().getFilteredDataList()) {
							if (row != null && row instanceof Object[] && ((Object[]) row).length != 0
										&& ((Object[]) row)[0] != null && ((Object[]) row)[0] instanceof AgroOrderItem
										&& ((Object[]) row).length >= 2 && ((Object[]) row)[1] != null && ((Object[]) row)[1] instanceof BReport04) {

								AgroOrderItem itm = (AgroOrderItem) ((Object[]) row)[0];

								if (itm.agroOrderId == item.agroOrderId && ids.indexOf(itm.id) < 0) {
									workParams.add(createCloseWork(itm));
									ids.add(Integer.valueOf(itm.id));
								}
							}
						}

						if (!workParams.isEmpty()) {
							new CloseAllWorksTask(this, workParams);
						}
					}

			}
			break;

			case actionAgroWorkCloseAll: {
					// Closes every work in the filtered view under one entered total area. That
					// total is shared out in proportion to each work's own row area.
					if (!table.getModel().getFilteredDataList().isEmpty()) {
						List workParams = new ArrayList();
						AgroOrderItem prevItem = null;
			
						double areaWithoutSpecified = 0;
			
						Iterator iterator = table.getModel().getFilteredDataList().iterator();
						while (iterator.hasNext()) {
							Object row = iterator.next();
							// Only rows with a work item, a BReport04 summary and an area value
							// (Double or double[]) are taken into account.
							if (row != null && row instanceof Object[] && ((Object[]) row).length != 0
										&& ((Object[]) row)[0] != null && ((Object[]) row)[0] instanceof AgroOrderItem
										&& ((Object[]) row).length >= 2 && ((Object[]) row)[1] != null && ((Object[]) row)[1] instanceof BReport04
										&& ((Object[]) row).length >= 3 && ((Object[]) row)[2] != null
										&& (((Object[]) row)[2] instanceof Double || ((Object[]) row)[2] instanceof double[])) {
			
								AgroOrderItem item = (AgroOrderItem) ((Object[]) row)[0];
								// Each row must share the previous accepted work's work type and
								// zone. On the first mismatch an error is shown and the action
								// ends without sending anything.
								if (prevItem != null) {
									if (item.getAgroOrder().agroWorkTypeId != prevItem.getAgroOrder().agroWorkTypeId) {
										GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(Integer.valueOf(2272)));
										return;
									}
									if (item.zoneId != prevItem.zoneId) {
										GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(Integer.valueOf(2273)));
										return;
									}
								}
			
								// Rows of a work that already has a request add their area to it
								// rather than creating a second request.
								BAgroOrderWorkClose workParam = null;
								Iterator iter1 = workParams.iterator();
			
								while (iter1.hasNext()) {
									BAgroOrderWorkClose param = (BAgroOrderWorkClose) iter1.next();
									if (param.agroOrderWorkId == item.id) {
										workParam = param;
										break;
									}
								}
			
								if (workParam == null) {
									workParam = createCloseWork(item);
									// Works that are already closed, or whose order has no id,
									// make createCloseWork return null. They are skipped and do
									// not become prevItem.
									if (workParam == null) {
										 continue;
									}
									if (((Object[]) row)[2] instanceof Double) {
										workParam.areaSpecified = ((Double) ((Object[]) row)[2]).doubleValue();
									} else if (((Object[]) row)[2] instanceof double[]) {
										// For a double[] the area is taken from index 1, not index
										// 0.
										workParam.areaSpecified = ((double[]) ((Object[]) row)[2])[1];
									}
									// areaWithoutSpecified is the sum of all row areas. The loop
									// below uses it as the base for proportional scaling.
									areaWithoutSpecified += workParam.areaSpecified;
			
									workParams.add(workParam);
									prevItem = item;
			
								} else {
									if (((Object[]) row)[2] instanceof Double) {
										workParam.areaSpecified += ((Double) ((Object[]) row)[2]).doubleValue();
										areaWithoutSpecified += ((Double) ((Object[]) row)[2]).doubleValue();
									} else if (((Object[]) row)[2] instanceof double[]) {
										workParam.areaSpecified += ((double[]) ((Object[]) row)[2])[1];
										areaWithoutSpecified += ((double[]) ((Object[]) row)[2])[1];
									}
								}
							}
						}

						// The total-area dialog appears only if at least one work qualified and
						// the user confirms.
						if (!workParams.isEmpty() && GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(Integer.valueOf(2271))) == JOptionPane.YES_OPTION) {
							ValueInputDialog dialog = new ValueInputDialog(UIManager.getStrings().get(Integer.valueOf(2271)),
										UIManager.getStrings().get(Integer.valueOf(2274)));

							String buttonText = dialog.showDialog(UIManager.mainFrame, UIManager.getStrings().get(Integer.valueOf(2275)));
							if (buttonText != null && buttonText.equals("ACTION_YES")) {

								double enterArea = 0;
								try {
									enterArea = Double.parseDouble(dialog.getValueField().getText()) * 10000D;
								} catch (Exception e) {
								}
			
								Iterator iter1 = workParams.iterator();
			
								while (iter1.hasNext()) {
			
									BAgroOrderWorkClose param = (BAgroOrderWorkClose) iter1.next();
			
									// Each work keeps its share of the row total. For example,
									// works with 30000 and 10000, total 40000, and an entered 8 ha
									// (80000) get 60000 and 20000.
									if (enterArea > 0 && areaWithoutSpecified > 0) {
										param.areaSpecified = param.areaSpecified / areaWithoutSpecified * enterArea;
									} else if (enterArea > 0) {
										// With no row area to scale by, the entered total is
										// split evenly between the works.
										param.areaSpecified = enterArea / workParams.size();
									} else {
										// An entry that is zero, negative or not a number sets
										// every work's area to 0.
										param.areaSpecified = 0;
									}
								}
			
								new CloseAllWorksByAreaTask(this, workParams);
							}
						}
					}
			}
			break;

			case actionAgroOrderWorkOpen: {
				Object dataRow = table.getModel().getDataSelectedRow();
				if (dataRow != null && dataRow instanceof Object[] && ((Object[]) dataRow).length > 0 && ((Object[]) dataRow)[0] instanceof BAgroOrderWork) {
					AgroOrderItem item = (AgroOrderItem) ((Object[]) dataRow)[0];
					if (item.id > 0) {

						// The confirmation is shown for any work with an id. The reopen task
						// starts only if the work is also closed.
						if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(Integer.valueOf(1906))) == JOptionPane.YES_OPTION && item.closeTime > 0) {
							new OpenWorkTask(this, item);
						}
					}
				}
			}
			break;

			case actionAgroOrderWorkOpenAll: {
					Object dataRow = table.getModel().getDataSelectedRow();
					if (dataRow != null && dataRow instanceof Object[] && ((Object[]) dataRow).length > 0 && ((Object[]) dataRow)[0] instanceof BAgroOrderWork) {
			
						if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(Integer.valueOf(1907))) == JOptionPane.YES_OPTION) {
			
							AgroOrderItem item = (AgroOrderItem) ((Object[]) dataRow)[0];
			
							List ids = new ArrayList();
							// The selected work is included only if it is closed. Other closed
							// works of the same order are then collected from the filtered rows,
							// without duplicates.
							if (item.id > 0 && item.closeTime > 0) {
									ids.add(Integer.valueOf(item.id));
							}
			
							for (Object row : table.getModel().getFilteredDataList()) {
									if (row != null && row instanceof Object[] && ((Object[]) row).length != 0
												&& ((Object[]) row)[0] != null && ((Object[]) row)[0] instanceof AgroOrderItem) {
			
											AgroOrderItem itm = (AgroOrderItem) ((Object[]) row)[0];
			
											// ids holds Integer values. indexOf compares them by
											// equals, so the int id is boxed and matched by value.
											if (itm.agroOrderId == item.agroOrderId && itm.id != 0 && itm.closeTime != 0 && ids.indexOf(itm.id) < 0) {
												 ids.add(Integer.valueOf(itm.id));
											}
									}
							}
							if (!ids.isEmpty()) {
									new OpenOrderWorksTask(this, ids);
							}
						}
					}
			}
			break;

			case actionAgroWorkOpenAll: {
					if (!table.getModel().getFilteredDataList().isEmpty()) {
			
						List ids = new ArrayList();
						for (Object row : table.getModel().getFilteredDataList()) {
							if (row != null && row instanceof Object[] && ((Object[]) row).length != 0
										&& ((Object[]) row)[0] != null && ((Object[]) row)[0] instanceof AgroOrderItem) {
			
								AgroOrderItem itm = (AgroOrderItem) ((Object[]) row)[0];
								// Gathers every closed work with a nonzero id in the filtered
								// view, whatever its order. The confirmation is asked only when at
								// least one was found.
								if (itm.id != 0 && itm.closeTime != 0 && ids.indexOf(itm.id) < 0) {
									ids.add(Integer.valueOf(itm.id));
								}
							}
						}
			
						if (!ids.isEmpty() && GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(Integer.valueOf(2280))) == JOptionPane.YES_OPTION) {
								new OpenAllWorksTask(this, ids);
						}
					}
				}
				break;

			case actionOpenReport03: {
				// If the report 03 panel, the selected row or the order's device is missing, this
				// branch does nothing.
				ReportMapPanel mapPanel = monitor.getReportsPanel().getReport03Panel();
				if (mapPanel != null) {
					Object dataRow = table.getModel().getDataSelectedRow();
					if (dataRow != null && dataRow instanceof Object[] && ((Object[]) dataRow).length > 0 && ((Object[]) dataRow)[0] instanceof BAgroOrderWork) {
						AgroOrderItem item = (AgroOrderItem) ((Object[]) dataRow)[0];

						Device device = monitor.getDevices().getDevice(item.getAgroOrder().deviceId);
						Object row = ((Object[]) dataRow)[1];
						if (device != null) {
							monitor.getReportsPanel().selectReport(mapPanel);

							Date dateFrom = null;
							Date dateTo = null;

							// The start is picked in order. First the summary's own start; then
							// the order start, if the order has one and the panel range does not
							// begin after it; otherwise the panel's dateFrom.
							if (row instanceof BReport04) {
								BReport04 report04 = (BReport04) row;
								if (report04.startTimeZone > 0) {
									dateFrom = CommonUtils.decodeDate(report04.startTimeZone);
								} else if (item.getAgroOrder().startTime > 0 && !this.dateFrom.after(item.getAgroOrder().getStartDate())) {
									dateFrom = item.getAgroOrder().getStartDate();
								} else {
									dateFrom = this.dateFrom;
								}

								// The end uses the summary end if set. Otherwise it uses the order
								// end, when that end is within the panel's dateTo and not before
								// the chosen start; failing both, the panel's dateTo.
								if (report04.endTimeZone > 0) {
									dateTo = CommonUtils.decodeDate(report04.endTimeZone);
								} else if (item.getAgroOrder().endTime > 0 && !this.dateTo.before(item.getAgroOrder().getEndDate())
											&& !item.getAgroOrder().getEndDate().before(dateFrom)) {
									dateTo = item.getAgroOrder().getEndDate();
								} else {
									dateTo = this.dateTo;
								}

							} else if (item.id > 0 && item.zoneId > 0 && item.closeTime > 0) {

								// A closed zone work without a BReport04 summary uses the work's
								// own start and end times. It then falls back to the order and
								// panel dates in the same way as above.
								if (item.getWorkStartTime() > 0) {
									dateFrom = CommonUtils.decodeDate(item.getWorkStartTime());
								} else if (item.getAgroOrder().startTime > 0 && !this.dateFrom.after(item.getAgroOrder().getStartDate())) {
									dateFrom = item.getAgroOrder().getStartDate();
								} else {
									dateFrom = this.dateFrom;
								}

								if (item.getWorkEndTime() > 0) {
									dateTo = CommonUtils.decodeDate(item.getWorkEndTime());
								} else if (item.getAgroOrder().endTime > 0 && !this.dateTo.before(item.getAgroOrder().getEndDate())
											&& !item.getAgroOrder().getEndDate().before(dateFrom)) {
									dateTo = item.getAgroOrder().getEndDate();
								} else {
									dateTo = this.dateTo;
								}
							} else if (row instanceof BReport02) {
								// For a BReport02 row, index 2 must be an int[] whose first two
								// entries are the encoded start and end.
								int[] timeZones = (int[]) ((Object[]) dataRow)[2];

								dateFrom = CommonUtils.decodeDate(timeZones[0]);
								dateTo = CommonUtils.decodeDate(timeZones[1]);
							}

							// If the row matches none of the cases above, both dates stay null and
							// are passed on as null.
							mapPanel.load(dateFrom, dateTo, device);
						}
					}
				}
				break;
			}

			case actionOpenReport04: {
				Report04TabsPanel report04 = monitor.getReportsPanel().getReport04Panel();
				if (report04 != null) {
					Object dataRow = table.getModel().getDataSelectedRow();
					if (dataRow != null && dataRow instanceof Object[] && ((Object[]) dataRow).length > 0 && ((Object[]) dataRow)[0] instanceof BAgroOrderWork) {
						AgroOrderItem item = (AgroOrderItem) ((Object[]) dataRow)[0];
						Device device = monitor.getDevices().getDevice(item.getAgroOrder().deviceId);
						Object row = ((Object[]) dataRow)[1];
						if (device != null) {
							monitor.getReportsPanel().selectReport(report04);

							// Sets the outer tab and then the first panel's inner tab before
							// loading, so that inner panel's report receives the dates.
							report04.getTabbedPane().setSelectedIndex(0);
							report04.getFirstPanel().getTabbedPane().setSelectedIndex(1);

							Date dateFrom = null;
							Date dateTo = null;

							// The start and end dates are chosen by the same rules as in the
							// report 03 branch.
							if (row instanceof BReport04) {
								BReport04 report04b = (BReport04) row;
								if (report04b.startTimeZone > 0) {
									dateFrom = CommonUtils.decodeDate(report04b.startTimeZone);
								} else if (item.getAgroOrder().startTime > 0 && !this.dateFrom.after(item.getAgroOrder().getStartDate())) {
									dateFrom = item.getAgroOrder().getStartDate();
								} else {
									dateFrom = this.dateFrom;
								}

								if (report04b.endTimeZone > 0) {
									dateTo = CommonUtils.decodeDate(report04b.endTimeZone);
								} else if (item.getAgroOrder().endTime > 0 && !this.dateTo.before(item.getAgroOrder().getEndDate())
											&& !item.getAgroOrder().getEndDate().before(dateFrom)) {
									dateTo = item.getAgroOrder().getEndDate();
								} else {
									dateTo = this.dateTo;
								}
							} else if (item.id > 0 && item.zoneId > 0 && item.closeTime > 0) {

								if (item.getWorkStartTime() > 0) {
									dateFrom = CommonUtils.decodeDate(item.getWorkStartTime());
								} else if (item.getAgroOrder().startTime > 0 && !this.dateFrom.after(item.getAgroOrder().getStartDate())) {
									dateFrom = item.getAgroOrder().getStartDate();
								} else {
									dateFrom = this.dateFrom;
								}

								if (item.getWorkEndTime() > 0) {
									dateTo = CommonUtils.decodeDate(item.getWorkEndTime());
								} else if (item.getAgroOrder().endTime > 0 && !this.dateTo.before(item.getAgroOrder().getEndDate())
											&& !item.getAgroOrder().getEndDate().before(dateFrom)) {
									dateTo = item.getAgroOrder().getEndDate();
								} else {
									dateTo = this.dateTo;
								}
							} else if (row instanceof BReport02) {
								int[] timeZones = (int[]) ((Object[]) dataRow)[2];

								dateFrom = CommonUtils.decodeDate(timeZones[0]);
								dateTo = CommonUtils.decodeDate(timeZones[1]);
							}

							report04.getFirstPanel().getReportPanel().load(dateFrom, dateTo, device);
						}
					}
				}
				break;
			}

			case actionOpenReport05: {
				ReportFormPanel report05 = monitor.getReportsPanel().getReport05Panel();
				if (report05 != null) {
					Object dataRow = table.getModel().getDataSelectedRow();
					if (dataRow != null && dataRow instanceof Object[] && ((Object[]) dataRow).length > 0 && ((Object[]) dataRow)[0] instanceof BAgroOrderWork) {
						AgroOrderItem item = (AgroOrderItem) ((Object[]) dataRow)[0];
						Device device = monitor.getDevices().getDevice(item.getAgroOrder().deviceId);
						Object row = ((Object[]) dataRow)[1];
						if (device != null) {
							monitor.getReportsPanel().selectReport(report05);

							Date dateFrom = null;
							Date dateTo = null;

							// Uses the same date-choice rules as reports 03 and 04, then loads the
							// form panel for the device.
							if (row instanceof BReport04) {
								BReport04 report04b = (BReport04) row;
								if (report04b.startTimeZone > 0) {
									dateFrom = CommonUtils.decodeDate(report04b.startTimeZone);
								} else if (item.getAgroOrder().startTime > 0 && !this.dateFrom.after(item.getAgroOrder().getStartDate())) {
									dateFrom = item.getAgroOrder().getStartDate();
								} else {
									dateFrom = this.dateFrom;
								}

								if (report04b.endTimeZone > 0) {
									dateTo = CommonUtils.decodeDate(report04b.endTimeZone);
								} else if (item.getAgroOrder().endTime > 0 && !this.dateTo.before(item.getAgroOrder().getEndDate())
											&& !item.getAgroOrder().getEndDate().before(dateFrom)) {
									dateTo = item.getAgroOrder().getEndDate();
								} else {
									dateTo = this.dateTo;
								}
							} else if (item.id > 0 && item.zoneId > 0 && item.closeTime > 0) {

								if (item.getWorkStartTime() > 0) {
									dateFrom = CommonUtils.decodeDate(item.getWorkStartTime());
								} else if (item.getAgroOrder().startTime > 0 && !this.dateFrom.after(item.getAgroOrder().getStartDate())) {
									dateFrom = item.getAgroOrder().getStartDate();
								} else {
									dateFrom = this.dateFrom;
								}

								if (item.getWorkEndTime() > 0) {
									dateTo = CommonUtils.decodeDate(item.getWorkEndTime());
								} else if (item.getAgroOrder().endTime > 0 && !this.dateTo.before(item.getAgroOrder().getEndDate())
											&& !item.getAgroOrder().getEndDate().before(dateFrom)) {
									dateTo = item.getAgroOrder().getEndDate();
								} else {
									dateTo = this.dateTo;
								}
							} else if (row instanceof BReport02) {
								int[] timeZones = (int[]) ((Object[]) dataRow)[2];

								dateFrom = CommonUtils.decodeDate(timeZones[0]);
								dateTo = CommonUtils.decodeDate(timeZones[1]);
							}

							report05.load(dateFrom, dateTo, device);
						}
					}
				}
			}
			break;

			case actionLoadHistoryTrack0: {
				Object dataRow = table.getModel().getDataSelectedRow();
				if (dataRow != null && dataRow instanceof Object[] && ((Object[]) dataRow).length > 0 && ((Object[]) dataRow)[0] instanceof BAgroOrderWork) {
					AgroOrderItem item = (AgroOrderItem) ((Object[]) dataRow)[0];
					Device device = monitor.getDevices().getDevice(item.getAgroOrder().deviceId);
					Object row = ((Object[]) dataRow)[1];
					if (device != null) {

						if (row instanceof BReport04) {
							BReport04 report04 = (BReport04) row;

							// Nothing is changed unless setMode(1) returns true. After that the
							// date pickers are set, and then the monitor is refreshed for this
							// device and order.
							if (monitor.setMode(1)) {
								if (report04.startTimeZone > 0) {
									monitor.getDateFromPicker().setDateSelected(CommonUtils.decodeDate(report04.startTimeZone));
								} else if (item.getAgroOrder().startTime > 0 && !this.dateFrom.after(item.getAgroOrder().getStartDate())) {
									monitor.getDateFromPicker().setDateSelected(item.getAgroOrder().getStartDate());
								} else {
									monitor.getDateFromPicker().setDateSelected(this.dateFrom);
								}

								if (report04.endTimeZone > 0) {
									monitor.getDateToPicker().setDateSelected(CommonUtils.decodeDate(report04.endTimeZone));
								} else if (item.getAgroOrder().endTime > 0 && !this.dateTo.before(item.getAgroOrder().getEndDate())
											&& !item.getAgroOrder().getEndDate().before(monitor.getDateFromPicker().getDateSelected())) {
									monitor.getDateToPicker().setDateSelected(item.getAgroOrder().getEndDate());
								} else {
									monitor.getDateToPicker().setDateSelected(this.dateTo);
								}

								monitor.setAgroOrderAndRefresh(device, item.getAgroOrder());
							}

						} else if (item.id > 0 && item.zoneId > 0 && item.closeTime > 0) {
							if (monitor.setMode(1)) {
								if (item.getWorkStartTime() > 0) {
									monitor.getDateFromPicker().setDateSelected(CommonUtils.decodeDate(item.getWorkStartTime()));
								} else if (item.getAgroOrder().startTime > 0 && !this.dateFrom.after(item.getAgroOrder().getStartDate())) {
									monitor.getDateFromPicker().setDateSelected(item.getAgroOrder().getStartDate());
								} else {
									monitor.getDateFromPicker().setDateSelected(this.dateFrom);
								}

								if (item.getWorkEndTime() > 0) {
									monitor.getDateToPicker().setDateSelected(CommonUtils.decodeDate(item.getWorkEndTime()));
								} else if (item.getAgroOrder().endTime > 0 && !this.dateTo.before(item.getAgroOrder().getEndDate())
											&& !item.getAgroOrder().getEndDate().before(monitor.getDateFromPicker().getDateSelected())) {
									monitor.getDateToPicker().setDateSelected(item.getAgroOrder().getEndDate());
								} else {
									monitor.getDateToPicker().setDateSelected(this.dateTo);
								}

								monitor.setAgroOrderAndRefresh(device, item.getAgroOrder());
							}
						} else if (row instanceof BReport02) {
							int[] timeZones = (int[]) ((Object[]) dataRow)[2];

							if (monitor.setMode(1)) {
								// A BReport02 row has no order to pass to the monitor. The device
								// is selected, the pickers get the row's time pair, and the report
								// is reloaded.
								monitor.selectDevice(device);
								monitor.getDateFromPicker().setDateSelected(CommonUtils.decodeDate(timeZones[0]));
								monitor.getDateToPicker().setDateSelected(CommonUtils.decodeDate(timeZones[1]));
				
								reloadReport();
							}
						}
					}
				}
			}
			break;

			case actionLoadHistoryTrack1: {
				Object dataRow = table.getModel().getDataSelectedRow();
				if (dataRow != null && dataRow instanceof Object[] && ((Object[]) dataRow).length > 0 && ((Object[]) dataRow)[0] instanceof BAgroOrderWork) {
					AgroOrderItem item = (AgroOrderItem) ((Object[]) dataRow)[0];
					Device device = monitor.getDevices().getDevice(item.getAgroOrder().deviceId);
					if (device != null) {
						if (monitor.setMode(1)) {
							monitor.selectDevice(device);
							// Uses the overlap of the panel range and the order range: the later
							// of the two starts and the earlier of the two ends.
							monitor.getDateFromPicker().setDateSelected(this.dateFrom.after(item.getAgroOrder().getStartDate()) ? this.dateFrom : item.getAgroOrder().getStartDate());
							monitor.getDateToPicker().setDateSelected(this.dateTo.before(item.getAgroOrder().getEndDate()) ? this.dateTo : item.getAgroOrder().getEndDate());
			
							reloadReport();
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * Builds one close request for a work from all of its BReport04 rows in the filtered view.
	 * Returns null for a closed work, or after a warning when the order has no id.
	 */
	private BAgroOrderWorkClose createCloseWork(AgroOrderItem item) {
		if (item.closeTime > 0) {
			return null;
		}

		if (item.getAgroOrder().id <= 0) {
			GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(Integer.valueOf(1884)));
			return null;
		}

		BAgroOrderWorkClose workParam = new BAgroOrderWorkClose();
		workParam.agroOrderWorkId = item.id;

		List beginTimes = new ArrayList();
		List endTimes = new ArrayList();

		// Rows of the same work id add their time pairs, map summaries and close coordinates. This
		// request, and the passed item's own workReport02, collect all of them.
		Iterator iterator = table.getModel().getFilteredDataList().iterator();
		while (iterator.hasNext()) {
			Object row = iterator.next();
			if (row != null && row instanceof Object[] && ((Object[]) row).length != 0
						&& ((Object[]) row)[0] != null && ((Object[]) row)[0] instanceof AgroOrderItem
						&& ((Object[]) row).length >= 2 && ((Object[]) row)[1] != null && ((Object[]) row)[1] instanceof BReport04) {

				AgroOrderItem itm = (AgroOrderItem) ((Object[]) row)[0];
				BReport04 rep4 = (BReport04) ((Object[]) row)[1];
				if (item.id == itm.id) {

					// Begin and end lists grow together, with 0 filling whichever side is missing,
					// so index i always pairs. A row with neither time adds no pair.
					if (rep4.startTimeZone > 0) {
						beginTimes.add(Integer.valueOf(rep4.startTimeZone));

						if (rep4.endTimeZone > 0) {
							endTimes.add(Integer.valueOf(rep4.endTimeZone));
						} else {
							endTimes.add(Integer.valueOf(0));
						}

					} else if (rep4.endTimeZone > 0) {
						beginTimes.add(Integer.valueOf(0));
						endTimes.add(Integer.valueOf(rep4.endTimeZone));
					}

					// Each row adds a BReport02 keyed by its formatted time range. The summary's
					// time is used where set, otherwise the order's. Rows with the same range
					// overwrite one another.
					item.workReport02.put(UIManager.dateTimeFormat.format(CommonUtils.decodeDate(rep4.startTimeZone > 0 ? rep4.startTimeZone : item.agroOrder.startTime)) + " - " +
											UIManager.dateTimeFormat.format(CommonUtils.decodeDate(rep4.endTimeZone > 0 ? rep4.endTimeZone : item.agroOrder.endTime)),
								new BReport02(item.agroOrder.deviceId, rep4.s, 0.0,
											(rep4.endTimeZone > 0 ? rep4.endTimeZone : item.agroOrder.endTime) - (rep4.startTimeZone > 0 ? rep4.startTimeZone : item.agroOrder.startTime),
											rep4.moveTime, 0, 0, rep4.motoTimeStop, 0, 0, rep4.stopTime, rep4.motoTime, rep4.speedAvg, rep4.speedMax));

					// Also merges the row item's own collected summaries into the item being
					// closed.
					item.workReport02.putAll(itm.workReport02);

					if (workParam.lng == null) {
						workParam.lng = itm.closeLng;
					} else if (itm.closeLng != null) {
						// The first row's array is referenced directly. Later rows enlarge a copy
						// and fill its tail: a length of 3 plus 2 gives 5, filled at indexes 3 and
						// 4. The row's own arrays are not written to.
						workParam.lng = Arrays.copyOf(workParam.lng, workParam.lng.length + itm.closeLng.length);
						for (int i = 0; i < itm.closeLng.length; i++) {
							workParam.lng[workParam.lng.length - (itm.closeLng.length - i)] = itm.closeLng[i];
						}
					}

					if (workParam.lat == null) {
						workParam.lat = itm.closeLat;
					} else if (itm.closeLat != null) {
						workParam.lat = Arrays.copyOf(workParam.lat, workParam.lat.length + itm.closeLat.length);
						for (int i = 0; i < itm.closeLat.length; i++) {
							workParam.lat[workParam.lat.length - (itm.closeLat.length - i)] = itm.closeLat[i];
						}
					}

				}
			}
		}

		// Without any summary times, the whole order span is sent as a single pair.
		if (beginTimes.isEmpty()) {
			beginTimes.add(Integer.valueOf(item.getAgroOrder().startTime));
		}

		if (endTimes.isEmpty()) {
			endTimes.add(Integer.valueOf(item.getAgroOrder().endTime));
		}

		workParam.workStartTime = CommonUtils.getIntegerArray(beginTimes);
		workParam.workEndTime = CommonUtils.getIntegerArray(endTimes);
		// The request gets a clone of the item's map, so later changes to item.workReport02 are
		// not applied to this request's map object.
		workParam.workReport02 = item.workReport02.clone();

		return workParam;
	}

	/**
	 * Walks the full table data, not only the filtered rows. Each work item is updated in place
	 * from the monitor's agro data by id, and then the model is notified once.
	 */
	public void fireTableDataChanged() {
		for (Object row : table.getModel().getTableDataList()) {
			if (row != null && row instanceof Object[] && ((Object[]) row).length != 0
						&& ((Object[]) row)[0] != null && ((Object[]) row)[0] instanceof AgroOrderItem) {

				AgroOrderItem item = (AgroOrderItem) ((Object[]) row)[0];
				AgroOrderItem actual = getMonitor().getAgroData().getOrderWork(item.id);

				if (actual != null) {
					item.update(actual);
				}
			}
		}

		table.getModel().fireTableDataChanged();
	}

	@Override
	public void valueChanged(ListSelectionEvent evt) {
		// Ignores intermediate events while the selection is still moving, so each selection is
		// handled once.
		if (evt.getValueIsAdjusting()) {
			return;
		}

		if (evt.getSource().equals(table.getSelectionModel())) {

			if (table.getSelectedRow() == -1 && parentReport != null && parentReport instanceof ReportPanelBase) {
				((ReportPanelBase) parentReport).isLoaded();
				return;
			}

			Object obj = table.getModel().getDataSelectedRow();
			// A selected row that is not an Object[] clears the selection, and none of the work or
			// map steps below run.
			if (obj == null || !(obj instanceof Object[])) {
				table.clearSelection();
				return;
			}

			Object[] row = (Object[]) obj;
			AgroOrderItem item = row.length > 0 && row[0] instanceof AgroOrderItem ? (AgroOrderItem) row[0] : null;

			if (item != null) {
				// Only one work carries the selected flag: every flagged work in the list is
				// cleared before the new one is marked.
				if (selectedWorks != null && !selectedWorks.isEmpty()) {
					Iterator iterator = selectedWorks.iterator();
					while (iterator.hasNext()) {
						AgroOrderItem selectedItem = (AgroOrderItem) iterator.next();
						if (!selectedItem.isSelected()) {
							continue;
						}

						selectedItem.setSelected(false);
					}
				}

				item.setSelected(true);
				Collections.sort(selectedWorks, new ItemComparator());

				if (monitor.getHistoryMap().isVisible()) {

					Rectangle2D.Double rect = monitor.getViewport().getMapRectForAgroOrderWork(item);

					// widen the work's bounds in proportion to the map/history panel width ratio
					double scale = (double) monitor.getMapPanel().getWidth() / monitor.getHistoryMap().getWidth();

					// The rectangle grows by width times scale on each side. A width of 100 with
					// scale 0.5 becomes 200, starting 50 further left; height grows the same way.
					if (rect != null) {
						rect.x -= rect.width * scale;
						rect.width += rect.width * scale * 2;
						rect.y -= rect.height * scale;
						rect.height += rect.height * scale * 2;
		
						monitor.zoomToRect(rect);
					}

					monitor.getMapPanel().refreshMap();
					monitor.updateMapViewport();
				}
			}
		}
	}

	@Override
	public boolean isLoaded() {
		// The extra setup runs only when the base load check succeeds. It then returns true;
		// otherwise it returns false with no changes.
		if (super.isLoaded()) {
			
			RoleSnapshot role = monitor.getBroker().getSession();
			
			// The agro button and agro frame are shown and initialized only for roles with the
			// agro function flag.
			if (role != null && role.getFlag("mon_func_agro")) {
				monitor.getBottomPanel().getFilterPanel().getAgroButton().setVisible(true);
				
				monitor.getAgroFrame().initialize();
			}
			
			monitor.getBottomPanel().getReportPanel().getSidePanel().getViewButton().setVisible(true);

			monitor.getReportSettingsFrame().setName("ReportSettingFrame_Report_24_Panel");
			// Points the shared settings frame at this panel's settings panel before initializing
			// it, so the frame edits this report's settings.
			monitor.getReportSettingsFrame().set((Report24SettingsPanel) this.dataSource);
			monitor.getReportSettingsFrame().initialize();

			return true;
		}

		return false;
	}

	@Override
	public void onValueAdded(Object value) {
		super.onValueAdded(value);
		// Incremented for every value, whether or not it is a LoaderReport_24. onValueRemoved
		// decrements it the same way.
		loadingDepth++;

		if (tab != null && value != null && value instanceof LoaderReport_24) {
			// The tab title shows the localized report name followed by the panel's dateFrom to
			// dateTo range in lighter text.
			tab.setTitle(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(Integer.valueOf(1338)) + "<font style=\"font-weight: normal;\"> (" +
								UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom, dateTo, " - ") + ")" + "</font>"));

			((ReportTM) table.getModel()).fireTableDataChangedLoading();

			((ReportPanelBase) parentReport).isLoaded();
		}

		// Zones are refreshed after every added value, whatever its type.
		monitor.getZonesManager().refreshAll();
	}

	@Override
	public void onValueRemoved(Object value) {
		try {
			// The table is filled from the loader's data list only when the value is removed.
			// Column widths are reset afterward if the user setting asks for it.
			if (value != null && value instanceof LoaderReport_24) {
				table.getModel().fireTableDataChanged(((LoaderReport_24) value).getDataList());

				if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
					table.autoWidthsColumns();
				}
			}
		} finally {
			// The finally block runs even if filling the table throws, so loadingDepth and the
			// base class stay in step.
			loadingDepth--;

			super.onValueRemoved(value);
		}
	}

	@Override
	public void load(Date df, Date dt, Object caller) {
		// A call made while a load is already running is dropped, not queued.
		if (loading) {
			return;
		}

		// These locals hide the inherited dateFrom and dateTo fields; only the locals are passed
		// on.
		Date dateFrom = df;
		Date dateTo = dt;

		AgroOrdersPanel2 panel = monitor.getAgroControl().getAgroOrdersPanel();
		// The agro orders panel's dates are used only when the settings filter is on and both of
		// its combo boxes hold an item with a date. Otherwise the passed range is kept.
		if (((Report24SettingsPanel) dataSource).isAgroOrdersFilter() && panel != null &&
					panel.getFromDateBox().getSelectedItem() != null &&
					((GDateTimeComboBoxItem) panel.getFromDateBox().getSelectedItem()).getDate() != null &&
					panel.getToDateBox().getSelectedItem() != null &&
					((GDateTimeComboBoxItem) panel.getToDateBox().getSelectedItem()).getDate() != null) {

			dateFrom = ((GDateTimeComboBoxItem) panel.getFromDateBox().getSelectedItem()).getDate();
			dateTo = ((GDateTimeComboBoxItem) panel.getToDateBox().getSelectedItem()).getDate();
		}

		super.load(dateFrom, dateTo, caller);
		// parentData is read from the settings panel after super.load has run with the chosen
		// range.
		parentData = dataSource.getRows();

		ReportCallbackAdapter callback = new ReportCallbackAdapter(this, this);
		// The ReportHost request uses the chosen range and a callback adapter built from this
		// panel.
		new ReportHost(this, monitor.getBroker(), dateFrom, dateTo, null, callback);
	}
}
