/*
 * Builds a tabbed editor for one user account's monitoring permissions and map and report options,
 * and fills every check box and combo from the edited account's stored flags and settings. The
 * constructor runs createComponents, layoutComponents and initializeComponents in that order, and
 * the last one calls loadSettings, so every control must exist and be placed before any value is
 * loaded. Item events keep the parent and child controls consistent by enabling, disabling or
 * clearing the children. Action events from check boxes and combos start or restart a refresh
 * thread, and a change listener on the outer tabs saves the chosen tab in a static field shared by
 * every instance. After loading, the current session's role decides whether all registered
 * controls are locked.
 */
package gts.useraccess;

import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GThread;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GComboBoxItem;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Raw List types are used for controlList and the two row lists, which is why unchecked warnings
 * are suppressed. Subclasses supply findAccountById, which the permission check in loadSettings
 * uses, and getAccessibleAccounts. The panel registers itself as the action, item and change
 * listener of its own controls, so every event of interest is routed through the three listener
 * methods further down.
 */
@SuppressWarnings("unchecked")
public abstract class MonitoringSettingsPanel extends gts.client.swing.GComponent implements ActionListener, ItemListener, ChangeListener {


	// Fields
	private static int selectedTabIndex = 0;
	/**
	 * Set by openAccessEditorOnce and never cleared, so the access editor is opened at most once
	 * per panel instance.
	 */
	private boolean accessEditorOpened;
	/**
	 * One item array serves the history combo and every report interval combo except the 04_2_3
	 * pair, so all of those combos offer the same entries.
	 */
	private GComboBoxItem[] intervalItems;
	/**
	 * Used only by report04_2_3IntervalCombo.
	 */
	private GComboBoxItem[] agroReportItems;
	/**
	 * Used only by report04_2_3ObjectsCombo.
	 */
	private GComboBoxItem[] objectCountItems;
	/**
	 * Holds every check box, because all of them are created through createCheckBoxWithOptions,
	 * and every combo, which is added by hand. loadSettings walks this list to disable them all
	 * when the session may not edit the account. The tables and reportIntervalLabel are not in it,
	 * so that lock does not reach them.
	 */
	private List controlList;

	// Components
	private GTabbedPane tabs;

	/**
	 * Parent of the name, password, email and three popup options below it. Its item events enable
	 * or disable those six boxes but leave their selection as it is.
	 */
	GCheckBox userSettingCheck;
	GCheckBox userNameEditCheck;
	GCheckBox userPasswordEditCheck;
	GCheckBox userEmailEditCheck;
	GCheckBox receivePopupEventsCheck;
	GCheckBox receivePopupLoginCheck;
	GCheckBox receivePopupEmailsCheck;

	/**
	 * A header box with no action listener. It is disabled at creation and forced to selected by
	 * loadSettings, so clicking it can never start a refresh. It is still held in controlList.
	 */
	private GCheckBox historyHeaderCheck;
	GCheckBox historyCheck;
	GComboBox historyIntervalCombo;
	/**
	 * The zones and agro chains below are handled in actionPerformed rather than itemStateChanged,
	 * so loadSettings sets their enabled state directly.
	 */
	GCheckBox devicesControlCheck;
	GCheckBox routesCheck;
	GCheckBox zonesCheck;
	GCheckBox zonesImportExportCheck;
	GCheckBox agroCheck;
	GCheckBox agroOrderCheck;
	GCheckBox agroOrderEditCheck;
	GCheckBox agroOrderApiEditCheck;
	GCheckBox agroOrderMonControlCheck;
	GCheckBox catalogCheck;

	GCheckBox deviceInfoCheck;
	/**
	 * Display-only like historyHeaderCheck. Its selection follows deviceInfoCheck through
	 * loadSettings and the deviceInfoCheck branch of itemStateChanged.
	 */
	private GCheckBox deviceInfoHeaderCheck;
	GCheckBox deviceInfoNameEditCheck;
	GCheckBox deviceInfoImeiCheck;
	GCheckBox deviceInfoSimCheck;
	GCheckBox deviceInfoProtocolCheck;
	GCheckBox deviceInfoPlusCheck;
	GCheckBox deviceInfoPlusEditCheck;
	GCheckBox deviceInfoPlusClientCheck;
	GCheckBox deviceInfoPlusClientEditCheck;
	GCheckBox deviceInfoPlusCompanyCheck;
	GCheckBox deviceInfoPlusCompanyEditCheck;
	GCheckBox deviceInfoPlusAutoCheck;
	GCheckBox deviceInfoPlusAutoEditCheck;
	GCheckBox deviceInfoPlusAutoCondCheck;
	GCheckBox deviceInfoPlusAgroCheck;
	GCheckBox deviceInfoPlusAgroEditCheck;
	GCheckBox deviceInfoPlusAgroCropsUploadCheck;

	/**
	 * Parent of the four sensor and event options that follow. Unticking it clears and disables
	 * them.
	 */
	GCheckBox deviceSensorsEventsCheck;
	GCheckBox deviceSensorsEditCheck;
	GCheckBox deviceEventsEditCheck;
	GCheckBox deviceEventsEmailCheck;
	GCheckBox deviceEventsPushCheck;

	/**
	 * Parent of the sound, email and push options. Unlike the other parents, it only enables or
	 * disables them and never clears them.
	 */
	GCheckBox notificationsCheck;
	GCheckBox notificationsSoundCheck;
	GCheckBox notificationsEmailCheck;
	GCheckBox notificationsPushCheck;

	/**
	 * The rows live in userAccessRows, which is passed to this table's model when the table is
	 * built.
	 */
	GTable userAccessTable;
	List userAccessRows;

	/**
	 * Built from the same GTableConfig object as userAccessTable, but with a different table class
	 * and a different model, backed by userAccessAltRows.
	 */
	GTable userAccessTableAlt;
	List userAccessAltRows;

	GCheckBox mapGoogleCheck;
	GCheckBox mapYandexCheck;
	GCheckBox mapSearchCheck;
	GCheckBox mapLsCheck;

	GCheckBox markerLabelGroupCheck;
	GCheckBox markerLabelCompanyCheck;
	GCheckBox markerLabelCompanyDepartmentCheck;
	GCheckBox markerLabelVehicleGroupCheck;
	GCheckBox markerLabelVehicleCheck;
	GCheckBox markerLabelAutoGovNumberCheck;

	GCheckBox markerTooltipGroupCheck;
	GCheckBox markerTooltipClientFioCheck;
	GCheckBox markerTooltipClientPhone1Check;
	GCheckBox markerTooltipClientPhone2Check;
	GCheckBox markerTooltipClientPhone3Check;
	GCheckBox markerTooltipClientPhone4Check;
	GCheckBox markerTooltipClientPhone5Check;
	GCheckBox markerTooltipCompanyCheck;
	GCheckBox markerTooltipCompanyDepartmentCheck;
	GCheckBox markerTooltipVehicleGroupCheck;
	GCheckBox markerTooltipVehicleCheck;
	GCheckBox markerTooltipAutoSerialNumberCheck;
	GCheckBox markerTooltipAutoYearCheck;
	GCheckBox markerTooltipAutoGovNumberCheck;
	GCheckBox markerTooltipAutoTechCondCheck;
	GCheckBox markerTooltipAgroEquipmentGroupCheck;
	GCheckBox markerTooltipAgroEquipmentCheck;
	GCheckBox markerTooltipSpeedCheck;
	GCheckBox markerTooltipTrackerTimeCheck;
	GCheckBox markerTooltipServerTimeCheck;
	GCheckBox markerTooltipSatellitesCheck;
	GCheckBox markerTooltipPlaceCheck;
	GCheckBox markerTooltipStopTimeCheck;
	GCheckBox markerTooltipSensorsCheck;
	GCheckBox markerTooltipEventsCheck;

	/**
	 * Master switch for the reports tab. Turning it off clears and disables every report check box
	 * and disables every report combo.
	 */
	GCheckBox reportsEnabledCheck;

	GCheckBox report02Check;
	GComboBox report02IntervalCombo;
	GCheckBox report31Check;
	GComboBox report31IntervalCombo;
	GCheckBox report03Check;
	GComboBox report03IntervalCombo;
	GCheckBox report04Check;
	GComboBox report04IntervalCombo;
	/**
	 * Sits in its own row between report04 and report05, next to the two 04_2_3 combos. It is
	 * enabled and disabled with the master switch but is not in controlList.
	 */
	private JLabel reportIntervalLabel;
	GComboBox report04_2_3IntervalCombo;
	GComboBox report04_2_3ObjectsCombo;
	GCheckBox report05Check;
	GComboBox report05IntervalCombo;
	GCheckBox report07Check;
	GComboBox report07IntervalCombo;
	GCheckBox report07ConfirmRouteFlightCheck;
	GCheckBox report06Check;
	GComboBox report06IntervalCombo;
	GCheckBox report00Check;
	GComboBox report00IntervalCombo;
	GCheckBox report17Check;
	GComboBox report17IntervalCombo;
	GCheckBox report24Check;
	GCheckBox report24OpenCloseAgroWorksCheck;
	GCheckBox report24AreaSpecifiedAgroWorksCheck;
	GCheckBox report30ConfirmDeviceDownloadCheck;
	GComboBox report24IntervalCombo;

	GCheckBox reportXxCheck;
	GComboBox reportXxIntervalCombo;

	GCheckBox reportExportCheck;

	GCheckBox reportMailerCheck;
	GComboBox reportMailerIntervalCombo;

	// Parameters
	AppBrokerConnection account;
	/**
	 * Every stored value read by loadSettings comes from here. actionPerformed also reads from it
	 * again when a zones or agro parent is ticked.
	 */
	UserNode editedAccount;
	/**
	 * Only stored and returned through the accessor pair at the end of the class. Nothing else
	 * here reads it.
	 */
	GTabbedPaneTab tabTabbedPane;

	/**
	 * Created by the first check-box or combo action and reset by later ones, so each panel has at
	 * most one such thread until destroy stops it and clears the field.
	 */
	GThread reloadTimer;

	/**
	 * Obtained once, before any check box is built. It is applied to every check box and to the
	 * label created with it.
	 */
	private Font deltaFont;



	// Initialization
	public MonitoringSettingsPanel(AppBrokerConnection account, UserNode editedAccount) {

		// Parameters
		this.account = account;
		// loadSettings reads this before the constructor returns, through initializeComponents.
		this.editedAccount = editedAccount;
		// Must exist before createComponents runs, because the check-box factory and every combo
		// append to it.
		this.controlList = new ArrayList();
		// The GridBagLayout passed here is the layout that layoutComponents fills when it adds the
		// outer tabs with GridBagConstraints.
		super(new GridBagLayout(), false);

		// Components
		createComponents();

		// Layouting
		layoutComponents();
	
		// Initialization
		initializeComponents();

	}



	// Interface methods
	@Override
	protected void createComponents() {
		// Everything below only creates and wires objects. Their placement is left to
		// layoutComponents.
		super.createComponents();

		// Each item array pairs two '::'-separated localized lists. For example, the texts "a::b"
		// and "x::y" give the lists [a, b] and [x, y], which instanceItems combines into two
		// items.
		intervalItems = GComboBox.instanceItems(UIManager.getStrings().get(960).split("::"), UIManager.getStrings().get(961).split("::"));
		agroReportItems = GComboBox.instanceItems(UIManager.getStrings().get(1751).split("::"), UIManager.getStrings().get(1752).split("::"));
		// The first list is the same text with "0" put in front, so both lists have the same
		// number of entries and differ only in their first one. For example, the text "::5" would
		// give ["0", "5"] against ["", "5"].
		objectCountItems = GComboBox.instanceItems(("0" + UIManager.getStrings().get(2296)).split("::"), UIManager.getStrings().get(2296).split("::"));

		// These lists must be created before the tables, because the table models receive them
		// further down.
		userAccessRows = new ArrayList();
		userAccessAltRows = new ArrayList();

		// Must run before the first createCheckBox call, since createCheckBoxWithOptions applies
		// this font to each box.
		deltaFont = UIManager.getFontDelta(1);


		// Create components

		// Settings panel
		userSettingCheck = createCheckBox(UIManager.getStrings().get(2255));
		// The extra item listener lets ticking this box switch its sub-options on and off. It also
		// keeps the action listener that createCheckBox added.
		userSettingCheck.addItemListener(this);
		userNameEditCheck = createCheckBox(UIManager.getStrings().get(888));
		userPasswordEditCheck = createCheckBox(UIManager.getStrings().get(889));
		userEmailEditCheck = createCheckBox(UIManager.getStrings().get(2253));
		
		// Popup events check
		receivePopupEventsCheck = createCheckBox(UIManager.getStrings().get(1518) + " \"" + UIManager.getStrings().get(588) + "\"");
		receivePopupLoginCheck = createCheckBox(UIManager.getStrings().get(1518) + " \"" + UIManager.getStrings().get(1599) + "\"");
		receivePopupEmailsCheck = createCheckBox(UIManager.getStrings().get(1518) + " \"" + UIManager.getStrings().get(1737) + "\"");

		// Created with listener false, so it gets no action listener. It still goes through the
		// factory and so still lands in controlList.
		historyHeaderCheck = createCheckBoxWithListener(UIManager.getStrings().get(428), false);
		historyHeaderCheck.setEnabled(false);
		historyCheck = createCheckBox(UIManager.getStrings().get(435));
		// Combos bypass the check-box factory, so each one is added to controlList and given the
		// action listener by hand. The same three steps repeat for every combo below.
		historyIntervalCombo = new GComboBox(intervalItems);
		controlList.add(historyIntervalCombo);
		historyIntervalCombo.addActionListener(this);
		devicesControlCheck = createCheckBox(UIManager.getStrings().get(189));
		routesCheck = createCheckBox(UIManager.getStrings().get(187));
		zonesCheck = createCheckBox(UIManager.getStrings().get(294));
		// The label joins two localized strings with a slash.
		zonesImportExportCheck = createCheckBox(UIManager.getStrings().get(1678)+"/"+UIManager.getStrings().get(1446));
		agroCheck = createCheckBox(UIManager.getStrings().get(1334));
		agroOrderCheck = createCheckBox(UIManager.getStrings().get(1338));
		agroOrderEditCheck = createCheckBox(UIManager.getStrings().get(1518));
		agroOrderApiEditCheck = createCheckBox(UIManager.getStrings().get(2187));
		agroOrderMonControlCheck = createCheckBox(UIManager.getStrings().get(82));

		catalogCheck = createCheckBox(UIManager.getStrings().get(1661));

		// deviceInfoCheck, deviceInfoPlusCheck and the client, company, auto and agro boxes below
		// each get an item listener, because itemStateChanged cascades from them through the
		// device-info tree.
		deviceInfoCheck = createCheckBox(UIManager.getStrings().get(598));
		deviceInfoCheck.addItemListener(this);
		deviceInfoHeaderCheck = createCheckBoxWithListener(UIManager.getStrings().get(90), false);
		deviceInfoHeaderCheck.setEnabled(false);
		deviceInfoNameEditCheck = createCheckBox(UIManager.getStrings().get(1518));
		deviceInfoImeiCheck = createCheckBox(UIManager.getStrings().get(91));
		deviceInfoSimCheck = createCheckBox(UIManager.getStrings().get(92));
		deviceInfoProtocolCheck = createCheckBox(UIManager.getStrings().get(93));
		deviceInfoPlusCheck = createCheckBox(UIManager.getStrings().get(580));
		deviceInfoPlusCheck.addItemListener(this);
		deviceInfoPlusEditCheck = createCheckBox(UIManager.getStrings().get(1518));
		deviceInfoPlusClientCheck = createCheckBox(UIManager.getStrings().get(720));
		deviceInfoPlusClientCheck.addItemListener(this);
		deviceInfoPlusClientEditCheck = createCheckBox(UIManager.getStrings().get(1518));
		deviceInfoPlusCompanyCheck = createCheckBox(UIManager.getStrings().get(1461));
		deviceInfoPlusCompanyCheck.addItemListener(this);
		deviceInfoPlusCompanyEditCheck = createCheckBox(UIManager.getStrings().get(1518));
		deviceInfoPlusAutoCheck = createCheckBox(UIManager.getStrings().get(719));
		deviceInfoPlusAutoCheck.addItemListener(this);
		deviceInfoPlusAutoEditCheck = createCheckBox(UIManager.getStrings().get(1518));
		deviceInfoPlusAutoCondCheck = createCheckBox(UIManager.getStrings().get(1328));
		deviceInfoPlusAgroCheck = createCheckBox(UIManager.getStrings().get(1334));
		deviceInfoPlusAgroCheck.addItemListener(this);
		deviceInfoPlusAgroEditCheck = createCheckBox(UIManager.getStrings().get(1518));
		deviceInfoPlusAgroCropsUploadCheck = createCheckBox(UIManager.getStrings().get(1976));

		// Parent of the sensor and event options. Its item listener lets itemStateChanged clear
		// and disable them as a group.
		deviceSensorsEventsCheck = createCheckBox(UIManager.getStrings().get(600));
		deviceSensorsEventsCheck.addItemListener(this);
		deviceSensorsEditCheck = createCheckBox(UIManager.getStrings().get(519));
		deviceEventsEditCheck = createCheckBox(UIManager.getStrings().get(520));
		deviceEventsEmailCheck = createCheckBox(UIManager.getStrings().get(1736));
		deviceEventsPushCheck = createCheckBox(UIManager.getStrings().get(2256));

		notificationsCheck = createCheckBox(UIManager.getStrings().get(588));
		notificationsCheck.addItemListener(this);
		notificationsSoundCheck = createCheckBox(UIManager.getStrings().get(1599));
		notificationsEmailCheck = createCheckBox(UIManager.getStrings().get(1737));
		notificationsPushCheck = createCheckBox(UIManager.getStrings().get(2254));


		// User-access table
		GTableConfig userAccessTableConfig = new GTableConfig();
		// Names and tooltips are split from the same '::' string, so each header's tooltip repeats
		// its name. The alignment and sorting arrays each hold three entries, one per column.
		userAccessTableConfig.setHeaderColumnsNames(UIManager.getStrings().get(102).split("::"));
		userAccessTableConfig.setHeaderColumnsTooltips(UIManager.getStrings().get(102).split("::"));
		userAccessTableConfig.setAutoResize(4);
		userAccessTableConfig.setColumnsAlignment(new int[]{ SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.LEFT });
		userAccessTableConfig.setColumnsSorting(new boolean[]{ false, false, false });
		userAccessTableConfig.setHeaderEditorValueSaving(true);

		// Both tables take this panel, a distinct string identifier and the same config. They
		// differ in table class and model class, and each model gets the header names and its own
		// row list.
		userAccessTable = new CheckedRowTable(this, "UserAccessSoftwareTable0", userAccessTableConfig, new PrefInternalNamesTableModel(this, userAccessTableConfig.getHeaderColumnsNames(), userAccessRows));
		userAccessTableAlt = new SelectableRowTable(this, "UserAccessSoftwareTable1", userAccessTableConfig, new SelectedInternalNamesTableModel(this, userAccessTableConfig.getHeaderColumnsNames(), userAccessAltRows));

		// Map panel
		mapGoogleCheck = createCheckBox(UIManager.getStrings().get(408));
		mapYandexCheck = createCheckBox(UIManager.getStrings().get(409));
		mapSearchCheck = createCheckBox(UIManager.getStrings().get(179));
		mapLsCheck = createCheckBox(UIManager.getStrings().get(185));
		// The marker label and tooltip boxes share several label strings, such as company and
		// vehicle group, because they stand for the same fields in two places.
		markerLabelGroupCheck = createCheckBox(UIManager.getStrings().get(106));
		markerLabelCompanyCheck = createCheckBox(UIManager.getStrings().get(1461));
		markerLabelCompanyDepartmentCheck = createCheckBox(UIManager.getStrings().get(1462));
		markerLabelVehicleGroupCheck = createCheckBox(UIManager.getStrings().get(1451));
		markerLabelVehicleCheck = createCheckBox(UIManager.getStrings().get(1463));
		markerLabelAutoGovNumberCheck = createCheckBox(UIManager.getStrings().get(112));
		markerTooltipGroupCheck = createCheckBox(UIManager.getStrings().get(106));
		markerTooltipClientFioCheck = createCheckBox(UIManager.getStrings().get(114));
		markerTooltipClientPhone1Check = createCheckBox(UIManager.getStrings().get(115) + " 1");
		markerTooltipClientPhone2Check = createCheckBox(UIManager.getStrings().get(115) + " 2");
		markerTooltipClientPhone3Check = createCheckBox(UIManager.getStrings().get(115) + " 3");
		markerTooltipClientPhone4Check = createCheckBox(UIManager.getStrings().get(115) + " 4");
		markerTooltipClientPhone5Check = createCheckBox(UIManager.getStrings().get(115) + " 5");
		markerTooltipCompanyCheck = createCheckBox(UIManager.getStrings().get(1461));
		markerTooltipCompanyDepartmentCheck = createCheckBox(UIManager.getStrings().get(1462));
		markerTooltipAgroEquipmentGroupCheck = createCheckBox(UIManager.getStrings().get(1415));
		markerTooltipAgroEquipmentCheck = createCheckBox(UIManager.getStrings().get(1374));
		markerTooltipVehicleGroupCheck = createCheckBox(UIManager.getStrings().get(1451));
		markerTooltipVehicleCheck = createCheckBox(UIManager.getStrings().get(1463));
		markerTooltipAutoSerialNumberCheck = createCheckBox(UIManager.getStrings().get(1362));
		markerTooltipAutoYearCheck = createCheckBox(UIManager.getStrings().get(110));
		markerTooltipAutoGovNumberCheck = createCheckBox(UIManager.getStrings().get(112));
		markerTooltipAutoTechCondCheck = createCheckBox(UIManager.getStrings().get(1328));
		markerTooltipAgroEquipmentGroupCheck = createCheckBox(UIManager.getStrings().get(1415));
		markerTooltipAgroEquipmentCheck = createCheckBox(UIManager.getStrings().get(1374));
		markerTooltipSpeedCheck = createCheckBox(UIManager.getStrings().get(120));
		markerTooltipTrackerTimeCheck = createCheckBox(UIManager.getStrings().get(121));
		markerTooltipServerTimeCheck = createCheckBox(UIManager.getStrings().get(123));
		markerTooltipSatellitesCheck = createCheckBox(UIManager.getStrings().get(124));
		markerTooltipPlaceCheck = createCheckBox(UIManager.getStrings().get(428));
		markerTooltipStopTimeCheck = createCheckBox(UIManager.getStrings().get(159));
		markerTooltipSensorsCheck = createCheckBox(UIManager.getStrings().get(410));
		markerTooltipEventsCheck = createCheckBox(UIManager.getStrings().get(404));

		// Reports panel
		reportsEnabledCheck = createCheckBox(UIManager.getStrings().get(436));
		// Lets itemStateChanged switch every report control when the master box changes.
		reportsEnabledCheck.addItemListener(this);
		report02Check = createCheckBox(UIManager.getStrings().get(320));
		report02IntervalCombo = new GComboBox(intervalItems);
		controlList.add(report02IntervalCombo);
		report02IntervalCombo.addActionListener(this);
		report31Check = createCheckBox(UIManager.getStrings().get(2113));
		report31IntervalCombo = new GComboBox(intervalItems);
		controlList.add(report31IntervalCombo);
		report31IntervalCombo.addActionListener(this);
		report03Check = createCheckBox(UIManager.getStrings().get(248));
		report03IntervalCombo = new GComboBox(intervalItems);
		controlList.add(report03IntervalCombo);
		report03IntervalCombo.addActionListener(this);
		report04Check = createCheckBox(UIManager.getStrings().get(249));
		report04IntervalCombo = new GComboBox(intervalItems);
		controlList.add(report04IntervalCombo);
		report04IntervalCombo.addActionListener(this);

		// Placed in its own row of the reports panel, with the two 04_2_3 combos beside it in
		// later columns.
		reportIntervalLabel = GLabel.newInstance(UIManager.getStrings().get(1753), deltaFont);

		// This pair has its own item arrays and no check box of its own. It is enabled and
		// disabled only through the reports master switch.
		report04_2_3IntervalCombo = new GComboBox(agroReportItems);
		controlList.add(report04_2_3IntervalCombo);
		report04_2_3IntervalCombo.addActionListener(this);
		report04_2_3ObjectsCombo = new GComboBox(objectCountItems);
		controlList.add(report04_2_3ObjectsCombo);
		report04_2_3ObjectsCombo.addActionListener(this);

		report05Check = createCheckBox(UIManager.getStrings().get(250));
		report05IntervalCombo = new GComboBox(intervalItems);
		controlList.add(report05IntervalCombo);
		report05IntervalCombo.addActionListener(this);
		report07Check = createCheckBox(UIManager.getStrings().get(293));
		report07IntervalCombo = new GComboBox(intervalItems);
		controlList.add(report07IntervalCombo);
		report07IntervalCombo.addActionListener(this);
		report07ConfirmRouteFlightCheck = createCheckBox(UIManager.getStrings().get(1121));
		report06Check = createCheckBox(UIManager.getStrings().get(322));
		report06IntervalCombo = new GComboBox(intervalItems);
		controlList.add(report06IntervalCombo);
		report06IntervalCombo.addActionListener(this);
		report00Check = createCheckBox(UIManager.getStrings().get(463));
		report00IntervalCombo = new GComboBox(intervalItems);
		controlList.add(report00IntervalCombo);
		report00IntervalCombo.addActionListener(this);
		report17Check = createCheckBox(UIManager.getStrings().get(769));
		report17IntervalCombo = new GComboBox(intervalItems);
		controlList.add(report17IntervalCombo);
		report17IntervalCombo.addActionListener(this);
		report24Check = createCheckBox(UIManager.getStrings().get(1380));
		// report24Check is the parent of the two agro-work options and of the report30
		// confirmation box. Its item events clear and disable those three together.
		report24Check.addItemListener(this);
		report24OpenCloseAgroWorksCheck = createCheckBox(UIManager.getStrings().get(1999));
		report24AreaSpecifiedAgroWorksCheck = createCheckBox(UIManager.getStrings().get(1911));
		report30ConfirmDeviceDownloadCheck = createCheckBox(UIManager.getStrings().get(1997));
		// Created after the three report24 children, but placed in report24Check's row by
		// layoutComponents.
		report24IntervalCombo = new GComboBox(intervalItems);
		controlList.add(report24IntervalCombo);
		report24IntervalCombo.addActionListener(this);
		reportXxCheck = createCheckBox(UIManager.getStrings().get(893));
		reportXxIntervalCombo = new GComboBox(intervalItems);
		controlList.add(reportXxIntervalCombo);
		reportXxIntervalCombo.addActionListener(this);
		reportExportCheck = createCheckBox(UIManager.getStrings().get(705));
		reportMailerCheck = createCheckBox(UIManager.getStrings().get(706));
		reportMailerIntervalCombo = new GComboBox(intervalItems);
		controlList.add(reportMailerIntervalCombo);
		reportMailerIntervalCombo.addActionListener(this);

		// Tabs
		tabs = new GTabbedPane();
	
	}
	
	@Override
	protected void layoutComponents() {
		super.layoutComponents();

		// One constraints object is reused and changed row by row, and any field that is not reset
		// keeps its earlier value. GridBagLayout stores a copy of the constraints on each add,
		// insets included, so changes made after an add affect only later adds.
		GridBagConstraints c;


		// Settings panel
		GComponent settingsPanel = new GComponent(new GridBagLayout());

		c = new GridBagConstraints();
		c.gridx = 0;	   
		c.gridy = 0;
		// Left insets show nesting: 10 for top-level boxes and 25, 40 or 55 for deeper levels. A
		// top inset of 20 opens a new group, and 5 separates rows within a group.
		c.insets = new Insets(10, 10, 0, 10);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_START;
		settingsPanel.add(userSettingCheck, c);

		c.gridy++;
		c.insets = new Insets(5, 25, 0, 10);
		settingsPanel.add(userNameEditCheck, c);

		c.gridy++;
		settingsPanel.add(userPasswordEditCheck, c);

		c.gridy++;
		settingsPanel.add(userEmailEditCheck, c);

		c.gridy++;
		settingsPanel.add(receivePopupEventsCheck, c);

		c.gridy++;
		settingsPanel.add(receivePopupLoginCheck, c);

		c.gridy++;
		settingsPanel.add(receivePopupEmailsCheck, c);

		c.gridy++;
		c.insets = new Insets(20, 10, 0, 10);
		settingsPanel.add(historyHeaderCheck, c);

		c.gridy++;
		c.insets = new Insets(5, 10, 0, 10);
		settingsPanel.add(historyCheck, c);
		// Places a second control in the same cell, pushed right past the first one. For example,
		// if historyCheck prefers a width of 120, the combo's left inset becomes 10 + 120 + 5 =
		// 135. With fill NONE and anchor LINE_START, both start from the cell's left edge.
		c.insets.left += historyCheck.getPreferredSize().width + 5;
		settingsPanel.add(historyIntervalCombo, c);

		c.gridy++;
		c.insets = new Insets(20, 10, 0, 10);
		settingsPanel.add(devicesControlCheck, c);
		
		c.gridy++;
		c.insets = new Insets(5, 10, 0, 10);
		settingsPanel.add(routesCheck, c);

		c.gridy++;
		settingsPanel.add(zonesCheck, c);
		
		c.gridy++;
		c.insets = new Insets(5, 25, 0, 10);
		settingsPanel.add(zonesImportExportCheck, c);

		c.gridy++;
		c.insets = new Insets(5, 10, 0, 10);
		settingsPanel.add(agroCheck, c);

		c.gridy++;
		// Four boxes share one row through the same left-inset chaining. The right inset is 0
		// until the last box, which gets 10.
		c.insets = new Insets(5, 25, 0, 0);
		settingsPanel.add(agroOrderCheck, c);
		c.insets.left += agroOrderCheck.getPreferredSize().width + 5;
		settingsPanel.add(agroOrderEditCheck, c);
		c.insets.left += agroOrderEditCheck.getPreferredSize().width + 5;
		settingsPanel.add(agroOrderApiEditCheck, c);
		c.insets.left += agroOrderApiEditCheck.getPreferredSize().width + 5;
		c.insets.right = 10;
		settingsPanel.add(agroOrderMonControlCheck, c);

		c.gridy++;
		c.insets = new Insets(5, 10, 0, 10);
		settingsPanel.add(catalogCheck, c);

		c.gridy++;
		c.insets = new Insets(20, 10, 0, 10);
		settingsPanel.add(deviceInfoCheck, c);

		c.gridy++;
		c.insets = new Insets(5, 25, 0, 10);
		// Places the disabled header box and the name-edit box in one row. The next row builds
		// fresh insets, because the left inset here was widened by the chaining.
		settingsPanel.add(deviceInfoHeaderCheck, c);
		c.insets.left += deviceInfoHeaderCheck.getPreferredSize().width + 5;
		settingsPanel.add(deviceInfoNameEditCheck, c);

		c.gridy++;
		c.insets = new Insets(5, 25, 0, 10);
		settingsPanel.add(deviceInfoImeiCheck, c);

		c.gridy++;
		settingsPanel.add(deviceInfoSimCheck, c);

		c.gridy++;
		settingsPanel.add(deviceInfoProtocolCheck, c);

		c.gridy++;
		settingsPanel.add(deviceInfoPlusCheck, c);
		c.insets.left += deviceInfoPlusCheck.getPreferredSize().width + 5;
		settingsPanel.add(deviceInfoPlusEditCheck, c);

		c.gridy++;
		// Children of deviceInfoPlusCheck start at 40, and their own sub-options further down
		// start at 55.
		c.insets = new Insets(5, 40, 0, 10);
		settingsPanel.add(deviceInfoPlusClientCheck, c);
		c.insets.left += deviceInfoPlusClientCheck.getPreferredSize().width + 5;
		settingsPanel.add(deviceInfoPlusClientEditCheck, c);

		c.gridy++;
		c.insets = new Insets(5, 40, 0, 10);
		settingsPanel.add(deviceInfoPlusCompanyCheck, c);
		c.insets.left += deviceInfoPlusCompanyCheck.getPreferredSize().width + 5;
		settingsPanel.add(deviceInfoPlusCompanyEditCheck, c);

		c.gridy++;
		c.insets = new Insets(5, 40, 0, 10);
		settingsPanel.add(deviceInfoPlusAutoCheck, c);
		c.insets.left += deviceInfoPlusAutoCheck.getPreferredSize().width + 5;
		settingsPanel.add(deviceInfoPlusAutoEditCheck, c);

		c.gridy++;
		c.insets = new Insets(5, 55, 0, 10);
		settingsPanel.add(deviceInfoPlusAutoCondCheck, c);

		c.gridy++;
		c.insets = new Insets(5, 40, 0, 10);
		settingsPanel.add(deviceInfoPlusAgroCheck, c);
		c.insets.left += deviceInfoPlusAgroCheck.getPreferredSize().width + 5;
		settingsPanel.add(deviceInfoPlusAgroEditCheck, c);

		c.gridy++;
		c.insets = new Insets(5, 55, 0, 10);
		settingsPanel.add(deviceInfoPlusAgroCropsUploadCheck, c);

		c.gridy++;
		c.insets = new Insets(20, 10, 0, 10);
		settingsPanel.add(deviceSensorsEventsCheck, c);

		c.gridy++;
		c.insets = new Insets(5, 25, 0, 10);
		settingsPanel.add(deviceSensorsEditCheck, c);
		
		c.gridy++;
		settingsPanel.add(deviceEventsEditCheck, c);
		
		c.gridy++;
		settingsPanel.add(deviceEventsEmailCheck, c);
		
		c.gridy++;
		// A bottom inset of 10 on the last box gives space below the final group.
		c.insets = new Insets(5, 25, 10, 10);
		settingsPanel.add(deviceEventsPushCheck, c);
		
		// Adds a filler column that takes all spare width, so the boxes stay packed on the left.
		// The last box sits in row 32, so the filler goes in column 1 from row 1 with gridheight
		// 33.
		c.gridx++;
		c.gridheight = c.gridy + 1;
		c.gridy = 1;
		c.weightx = 1.0;
		c.insets = new Insets(0, 0, 0, 0);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.CENTER;
		settingsPanel.add(new GSpaceComponent(), c);
	
		// Adds a bottom filler that spans both columns and takes all spare height, so the rows
		// stay at the top. Here it goes in row 33 with gridwidth 2.
		c.gridwidth = c.gridx + 1;
		c.gridx = 0;
		c.gridy = c.gridheight;
		c.gridheight = 1;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		settingsPanel.add(new GSpaceComponent(), c);

		GScrollPane settingsScroll = new GScrollPane(settingsPanel);


		// Notifications panel
		GComponent notificationsPanel = new GComponent(new GridBagLayout());

		c = new GridBagConstraints();
		c.gridx = 0;	   
		c.gridy = 0;
		c.insets = new Insets(10, 10, 0, 10);
		// Unlike the other panels, every cell here uses fill BOTH. The weights set further down
		// let only the table grow.
		c.fill = GridBagConstraints.BOTH;
		notificationsPanel.add(notificationsCheck, c);

		c.gridy++;
		c.insets = new Insets(5, 10, 0, 10);
		notificationsPanel.add(notificationsSoundCheck, c);

		c.gridy++;
		notificationsPanel.add(notificationsEmailCheck, c);

		c.gridy++;
		notificationsPanel.add(notificationsPushCheck, c);

		// The table is wrapped in a scroll pane, and the weights of 1.0 below make that scroll
		// pane take the rest of the notifications page.
		GScrollPane userAccessScroll = new GScrollPane(userAccessTable);
		c.gridy++;
		c.insets = new Insets(10, 10, 0, 10);
		notificationsPanel.add(GLabel.newInstance(UIManager.getStrings().get(2300) + ":"), c);

		c.gridy++;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(2, 10, 10, 10);
		notificationsPanel.add(userAccessScroll, c);

		GScrollPane userAccessAltScroll = new GScrollPane(userAccessTableAlt);

		// The second table gets its own page with a caption row and a scroll pane that fills the
		// rest, built the same way as the first table's section.
		GComponent userAccessAltPanel = new GComponent(new GridBagLayout());
		c = new GridBagConstraints();
		c.gridx = 0;	   
		c.gridy = 0;
		c.insets = new Insets(10, 10, 0, 10);
		c.fill = GridBagConstraints.BOTH;
		userAccessAltPanel.add(GLabel.newInstance(UIManager.getStrings().get(101) + ":"), c);
		c.gridy++;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(2, 10, 10, 10);
		userAccessAltPanel.add(userAccessAltScroll, c);

		// The two user-access pages sit in an inner tabbed pane, which becomes a single page of
		// the outer tabs.
		GTabbedPane userAccessTabbedPane = new GTabbedPane();
		userAccessTabbedPane.add(UIManager.getStrings().get(2299), notificationsPanel);
		userAccessTabbedPane.add(UIManager.getStrings().get(128), userAccessAltPanel);

		GComponent userAccessContainer = new GComponent(new GridBagLayout());

		c = new GridBagConstraints();
		c.gridx = 0;	   
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(10, 10, 10, 10);
		c.fill = GridBagConstraints.BOTH;
		// The inner tabbed pane fills its container, with a 10-pixel margin.
		userAccessContainer.add(userAccessTabbedPane, c);
					

		// Map labels panel
		GComponent markerLabelsPanel = new GComponent(new GridBagLayout());
		// A titled box holding the six marker-label options in one column, with a filler column to
		// the right.
		markerLabelsPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(1594)));

		c = new GridBagConstraints();
		c.gridx = 0;	   
		c.gridy = 0;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_START;
		c.insets = new Insets(5, 5, 0, 5);
		markerLabelsPanel.add(markerLabelGroupCheck, c);

		c.gridy++;
		markerLabelsPanel.add(markerLabelCompanyCheck, c);

		c.gridy++;
		markerLabelsPanel.add(markerLabelCompanyDepartmentCheck, c);

		c.gridy++;
		markerLabelsPanel.add(markerLabelVehicleGroupCheck, c);

		c.gridy++;
		markerLabelsPanel.add(markerLabelVehicleCheck, c);

		c.gridy++;
		c.insets = new Insets(5, 5, 5, 5);
		markerLabelsPanel.add(markerLabelAutoGovNumberCheck, c);

		// The last box sits in row 5, so the filler spans six rows from row 0 and takes the spare
		// width.
		c.gridx++;
		c.gridheight = c.gridy + 1;
		c.gridy = 0;
		c.weightx = 1.0;
		c.insets = new Insets(0, 0, 0, 0);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.CENTER;
		markerLabelsPanel.add(new GSpaceComponent(), c);

		// Both the labels box and the tooltips box get a preferred width of 350, so they line up
		// at the same width on the map page.
		markerLabelsPanel.setPreferredSize(new Dimension(350, 0));


		// Map tooltips panel
		GComponent markerTooltipsPanel = new GComponent(new GridBagLayout());
		markerTooltipsPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(431)));

		c = new GridBagConstraints();
		c.gridx = 0;	   
		c.gridy = 0;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_START;
		c.insets = new Insets(5, 5, 0, 5);
		markerTooltipsPanel.add(markerTooltipGroupCheck, c);
		
		// Each tooltip sub-panel gets its own constraints object, so building it does not disturb
		// c, which is still placing rows of markerTooltipsPanel.
		GComponent markerTooltipClientPanel = new GComponent(new GridBagLayout());
		markerTooltipClientPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(720)));
		GridBagConstraints markerTooltipClientConstraints = new GridBagConstraints();
		markerTooltipClientConstraints.gridx = 0;	   
		markerTooltipClientConstraints.gridy = 0;
		markerTooltipClientConstraints.fill = GridBagConstraints.NONE;
		markerTooltipClientConstraints.anchor = GridBagConstraints.LINE_START;
		markerTooltipClientConstraints.insets = new Insets(5, 5, 0, 5);
		markerTooltipClientPanel.add(markerTooltipClientFioCheck, markerTooltipClientConstraints);

		markerTooltipClientConstraints.gridy++;
		markerTooltipClientPanel.add(markerTooltipClientPhone1Check, markerTooltipClientConstraints);

		markerTooltipClientConstraints.gridy++;
		markerTooltipClientPanel.add(markerTooltipClientPhone2Check, markerTooltipClientConstraints);

		markerTooltipClientConstraints.gridy++;
		markerTooltipClientPanel.add(markerTooltipClientPhone3Check, markerTooltipClientConstraints);

		markerTooltipClientConstraints.gridy++;
		markerTooltipClientPanel.add(markerTooltipClientPhone4Check, markerTooltipClientConstraints);

		markerTooltipClientConstraints.gridy++;
		// Only the last row gets a bottom inset of 5, so the titled border keeps a margin below
		// its last box.
		markerTooltipClientConstraints.insets.bottom = 5;
		markerTooltipClientPanel.add(markerTooltipClientPhone5Check, markerTooltipClientConstraints);

		markerTooltipClientConstraints.gridx++;
		markerTooltipClientConstraints.gridheight = markerTooltipClientConstraints.gridy + 1;
		markerTooltipClientConstraints.gridy = 0;
		markerTooltipClientConstraints.weightx = 1.0;
		markerTooltipClientConstraints.insets = new Insets(0, 0, 0, 0);
		markerTooltipClientConstraints.fill = GridBagConstraints.HORIZONTAL;
		markerTooltipClientConstraints.anchor = GridBagConstraints.CENTER;
		markerTooltipClientPanel.add(new GSpaceComponent(), markerTooltipClientConstraints);

		c.gridy++;
		// The sub-panels span two columns and stretch sideways. These values carry over to the
		// company, auto and agro sub-panels until they are reset below.
		c.gridwidth = 2;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		markerTooltipsPanel.add(markerTooltipClientPanel, c);

		GComponent markerTooltipCompanyPanel = new GComponent(new GridBagLayout());
		markerTooltipCompanyPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(1461)));
		GridBagConstraints markerTooltipCompanyConstraints = new GridBagConstraints();
		markerTooltipCompanyConstraints.gridx = 0;
		markerTooltipCompanyConstraints.gridy = 0;
		markerTooltipCompanyConstraints.fill = GridBagConstraints.NONE;
		markerTooltipCompanyConstraints.anchor = GridBagConstraints.LINE_START;
		markerTooltipCompanyConstraints.insets = new Insets(5, 5, 0, 5);
		markerTooltipCompanyPanel.add(markerTooltipCompanyCheck, markerTooltipCompanyConstraints);

		markerTooltipCompanyConstraints.gridy++;
		markerTooltipCompanyConstraints.insets.bottom = 5;
		markerTooltipCompanyPanel.add(markerTooltipCompanyDepartmentCheck, markerTooltipCompanyConstraints);

		markerTooltipCompanyConstraints.gridx++;
		markerTooltipCompanyConstraints.gridheight = markerTooltipCompanyConstraints.gridy + 1;
		markerTooltipCompanyConstraints.gridy = 0;
		markerTooltipCompanyConstraints.weightx = 1.0;
		markerTooltipCompanyConstraints.insets = new Insets(0, 0, 0, 0);
		markerTooltipCompanyConstraints.fill = GridBagConstraints.HORIZONTAL;
		markerTooltipCompanyConstraints.anchor = GridBagConstraints.CENTER;
		markerTooltipCompanyPanel.add(new GSpaceComponent(), markerTooltipCompanyConstraints);

		c.gridy++;
		markerTooltipsPanel.add(markerTooltipCompanyPanel, c);

		GComponent markerTooltipAutoPanel = new GComponent(new GridBagLayout());
		markerTooltipAutoPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(719)));
		GridBagConstraints markerTooltipAutoConstraints = new GridBagConstraints();
		markerTooltipAutoConstraints.gridx = 0;	   
		markerTooltipAutoConstraints.gridy = 0;
		markerTooltipAutoConstraints.fill = GridBagConstraints.NONE;
		markerTooltipAutoConstraints.anchor = GridBagConstraints.LINE_START;
		markerTooltipAutoConstraints.insets = new Insets(5, 5, 0, 5);
		markerTooltipAutoPanel.add(markerTooltipVehicleGroupCheck, markerTooltipAutoConstraints);

		markerTooltipAutoConstraints.gridy++;
		markerTooltipAutoPanel.add(markerTooltipVehicleCheck, markerTooltipAutoConstraints);

		markerTooltipAutoConstraints.gridy++;
		markerTooltipAutoPanel.add(markerTooltipAutoSerialNumberCheck, markerTooltipAutoConstraints);

		markerTooltipAutoConstraints.gridy++;
		markerTooltipAutoPanel.add(markerTooltipAutoYearCheck, markerTooltipAutoConstraints);

		markerTooltipAutoConstraints.gridy++;
		markerTooltipAutoPanel.add(markerTooltipAutoGovNumberCheck, markerTooltipAutoConstraints);

		markerTooltipAutoConstraints.gridy++;
		markerTooltipAutoConstraints.insets.bottom = 5;
		markerTooltipAutoPanel.add(markerTooltipAutoTechCondCheck, markerTooltipAutoConstraints);

		markerTooltipAutoConstraints.gridx++;
		markerTooltipAutoConstraints.gridheight = markerTooltipAutoConstraints.gridy + 1;
		markerTooltipAutoConstraints.gridy = 0;
		markerTooltipAutoConstraints.weightx = 1.0;
		markerTooltipAutoConstraints.insets = new Insets(0, 0, 0, 0);
		markerTooltipAutoConstraints.fill = GridBagConstraints.HORIZONTAL;
		markerTooltipAutoConstraints.anchor = GridBagConstraints.CENTER;
		markerTooltipAutoPanel.add(new GSpaceComponent(), markerTooltipAutoConstraints);

		c.gridy++;
		markerTooltipsPanel.add(markerTooltipAutoPanel, c);

		GComponent markerTooltipAgroPanel = new GComponent(new GridBagLayout());
		markerTooltipAgroPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(1334)));
		GridBagConstraints markerTooltipAgroConstraints = new GridBagConstraints();
		markerTooltipAgroConstraints.gridx = 0;
		markerTooltipAgroConstraints.gridy = 0;
		markerTooltipAgroConstraints.fill = GridBagConstraints.NONE;
		markerTooltipAgroConstraints.anchor = GridBagConstraints.LINE_START;
		markerTooltipAgroConstraints.insets = new Insets(5, 5, 0, 5);
		markerTooltipAgroPanel.add(markerTooltipAgroEquipmentGroupCheck, markerTooltipAgroConstraints);

		markerTooltipAgroConstraints.gridy++;
		markerTooltipAgroConstraints.insets.bottom = 5;
		markerTooltipAgroPanel.add(markerTooltipAgroEquipmentCheck, markerTooltipAgroConstraints);

		markerTooltipAgroConstraints.gridx++;
		markerTooltipAgroConstraints.gridheight = markerTooltipAgroConstraints.gridy + 1;
		markerTooltipAgroConstraints.gridy = 0;
		markerTooltipAgroConstraints.weightx = 1.0;
		markerTooltipAgroConstraints.insets = new Insets(0, 0, 0, 0);
		markerTooltipAgroConstraints.fill = GridBagConstraints.HORIZONTAL;
		markerTooltipAgroConstraints.anchor = GridBagConstraints.CENTER;
		markerTooltipAgroPanel.add(new GSpaceComponent(), markerTooltipAgroConstraints);

		c.gridy++;
		markerTooltipsPanel.add(markerTooltipAgroPanel, c);

		c.gridy++;
		// Resets the span and stretch, so the plain tooltip boxes that follow use one cell each
		// with their natural size.
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		markerTooltipsPanel.add(markerTooltipSpeedCheck, c);

		c.gridy++;
		markerTooltipsPanel.add(markerTooltipTrackerTimeCheck, c);

		c.gridy++;
		markerTooltipsPanel.add(markerTooltipServerTimeCheck, c);
		
		c.gridy++;
		markerTooltipsPanel.add(markerTooltipSatellitesCheck, c);

		c.gridy++;
		markerTooltipsPanel.add(markerTooltipPlaceCheck, c);	

		c.gridy++;
		markerTooltipsPanel.add(markerTooltipStopTimeCheck, c);	

		c.gridy++;
		markerTooltipsPanel.add(markerTooltipSensorsCheck, c);

		c.gridy++;
		c.insets = new Insets(5, 5, 5, 5);
		markerTooltipsPanel.add(markerTooltipEventsCheck, c);

		// The events box sits in row 12, so the filler spans 13 rows from row 0.
		c.gridx++;
		c.gridheight = c.gridy + 1;
		c.gridy = 0;
		c.weightx = 1.0;
		c.insets = new Insets(0, 0, 0, 0);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.CENTER;
		markerTooltipsPanel.add(new GSpaceComponent(), c);

		markerTooltipsPanel.setPreferredSize(new Dimension(350, 0));


		// Map panel
		GComponent mapPanel = new GComponent(new GridBagLayout());

		c = new GridBagConstraints();
		c.gridx = 0;	   
		c.gridy = 0;
		c.insets = new Insets(10, 10, 0, 10);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_START;
		mapPanel.add(mapGoogleCheck, c);

		c.gridy++;
		c.insets = new Insets(5, 10, 0, 10);
		mapPanel.add(mapYandexCheck, c);

		c.gridy++;
		c.insets = new Insets(20, 10, 0, 10);
		mapPanel.add(mapSearchCheck, c);

		c.gridy++;
		c.insets = new Insets(5, 10, 0, 10);
		mapPanel.add(mapLsCheck, c);

		// The two titled marker boxes sit under the map and search options in rows 4 and 5, with
		// larger top insets to set them apart.
		c.gridy++;
		c.insets = new Insets(20, 10, 0, 10);
		mapPanel.add(markerLabelsPanel, c);

		c.gridy++;
		c.insets = new Insets(20, 10, 10, 10);
		mapPanel.add(markerTooltipsPanel, c);
		
		// The pattern used on the settings page: the markerTooltipsPanel row is 5, so the side
		// filler gets gridheight 6 from row 1, and the bottom filler goes in row 6 with gridwidth
		// 2.
		c.gridx++;
		c.gridheight = c.gridy + 1;
		c.gridy = 1;
		c.weightx = 1.0;
		c.insets = new Insets(0, 0, 0, 0);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.CENTER;
		mapPanel.add(new GSpaceComponent(), c);
	
		c.gridwidth = c.gridx + 1;
		c.gridx = 0;
		c.gridy = c.gridheight;
		c.gridheight = 1;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		mapPanel.add(new GSpaceComponent(), c);

		GScrollPane mapScroll = new GScrollPane(mapPanel);


		// Reports panel
		GComponent reportsPanel = new GComponent(new GridBagLayout());

		c = new GridBagConstraints();
		c.gridx = 0;	   
		c.gridy = 0;
		// Column 0 holds the report check boxes, indented 25 under the master box, with their
		// sub-options at 40. Its last row is 18, the mailer box.
		c.insets = new Insets(10, 10, 0, 5);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_START;
		reportsPanel.add(reportsEnabledCheck, c);

		c.gridy++;
		c.insets = new Insets(5, 25, 0, 5);
		reportsPanel.add(report02Check, c);

		c.gridy++;
		reportsPanel.add(report31Check, c);

		c.gridy++;
		reportsPanel.add(report03Check, c);

		c.gridy++;
		reportsPanel.add(report04Check, c);

		c.gridy++;
		c.insets = new Insets(5, 40, 0, 5);
		reportsPanel.add(reportIntervalLabel, c);

		c.gridy++;
		c.insets = new Insets(5, 25, 0, 5);
		reportsPanel.add(report05Check, c);

		c.gridy++;
		reportsPanel.add(report07Check, c);

		c.gridy++;
		c.insets = new Insets(5, 40, 0, 5);
		reportsPanel.add(report07ConfirmRouteFlightCheck, c);

		c.gridy++;
		c.insets = new Insets(5, 25, 0, 5);
		reportsPanel.add(report06Check, c);

		c.gridy++;
		reportsPanel.add(report00Check, c);

		c.gridy++;
		reportsPanel.add(report17Check, c);

		c.gridy++;
		reportsPanel.add(report24Check, c);

		c.gridy++;
		c.insets = new Insets(5, 40, 0, 5);
		reportsPanel.add(report24OpenCloseAgroWorksCheck, c);

		c.gridy++;
		reportsPanel.add(report24AreaSpecifiedAgroWorksCheck, c);

		c.gridy++;
		reportsPanel.add(report30ConfirmDeviceDownloadCheck, c);

		c.gridy++;
		c.insets = new Insets(5, 25, 0, 5);
		reportsPanel.add(reportXxCheck, c);

		c.gridy++;
		reportsPanel.add(reportExportCheck, c);

		c.gridy++;
		reportsPanel.add(reportMailerCheck, c);

		// Column 1 holds a header label in row 0 and then the interval combos, each in the same
		// row as its check box. The horizontal fill set next stays on for the rest of this column
		// and for column 2.
		c.gridx++;
		c.gridy = 0;
		c.insets = new Insets(5, 0, 0, 10);
		reportsPanel.add(GLabel.newInstance(UIManager.getStrings().get(86), deltaFont), c);

		c.gridy++;
		c.fill = GridBagConstraints.HORIZONTAL;
		reportsPanel.add(report02IntervalCombo, c);

		c.gridy++;
		reportsPanel.add(report31IntervalCombo, c);

		c.gridy++;
		reportsPanel.add(report03IntervalCombo, c);

		c.gridy++;
		reportsPanel.add(report04IntervalCombo, c);

		c.gridy++;
		reportsPanel.add(report04_2_3IntervalCombo, c);

		c.gridy++;
		reportsPanel.add(report05IntervalCombo, c);

		c.gridy++;
		reportsPanel.add(report07IntervalCombo, c);

		// Skips row 8, the route-flight confirmation box, so report06's combo lands in row 9
		// beside report06Check.
		c.gridy++;
		c.gridy++;
		reportsPanel.add(report06IntervalCombo, c);

		c.gridy++;
		reportsPanel.add(report00IntervalCombo, c);

		c.gridy++;
		reportsPanel.add(report17IntervalCombo, c);

		c.gridy++;
		reportsPanel.add(report24IntervalCombo, c);

		// Skips rows 13 to 15, the three report24 sub-options, so the Xx combo lands in row 16
		// beside reportXxCheck.
		c.gridy++;
		c.gridy++;
		c.gridy++;
		c.gridy++;
		reportsPanel.add(reportXxIntervalCombo, c);

		// Skips row 17, the export box, which has no combo, so the mailer combo lands in row 18.
		c.gridy++;
		c.gridy++;
		reportsPanel.add(reportMailerIntervalCombo, c);

		// Column 2 has its own header label and a single combo. The five steps below move from row
		// 0 to row 5, the reportIntervalLabel row.
		c.gridx++;
		c.gridy = 0;
		c.insets = new Insets(5, 0, 0, 10);
		reportsPanel.add(GLabel.newInstance(UIManager.getStrings().get(2295), deltaFont), c);

		c.gridy++;
		c.gridy++;
		c.gridy++;
		c.gridy++;
		c.gridy++;
		reportsPanel.add(report04_2_3ObjectsCombo, c);
		
		// Thirteen steps move from row 5 to row 18, the last used row, so the filler below gets
		// gridheight 19.
		c.gridy++;
		c.gridy++;
		c.gridy++;
		c.gridy++;
		c.gridy++;
		c.gridy++;
		c.gridy++;
		c.gridy++;
		c.gridy++;
		c.gridy++;
		c.gridy++;
		c.gridy++;
		c.gridy++;
	
		// The filler goes in column 3, spans rows 1 to 19 and takes the spare width. The bottom
		// filler then goes in row 19 with gridwidth 4.
		c.gridx++;
		c.gridheight = c.gridy + 1;
		c.gridy = 1;
		c.weightx = 1.0;
		c.insets = new Insets(0, 0, 0, 0);
		c.anchor = GridBagConstraints.CENTER;
		reportsPanel.add(new GSpaceComponent(), c);
	
		c.gridwidth = c.gridx + 1;
		c.gridx = 0;
		c.gridy = c.gridheight;
		c.gridheight = 1;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		reportsPanel.add(new GSpaceComponent(), c);

		GScrollPane reportsScroll = new GScrollPane(reportsPanel);


		// Tabs
		tabs.add(UIManager.getStrings().get(428) + "," + " " + UIManager.getStrings().get(435), settingsScroll);
		tabs.add(UIManager.getStrings().get(132), userAccessContainer);
		tabs.add(UIManager.getStrings().get(203), mapScroll);
		tabs.add(UIManager.getStrings().get(436), reportsScroll);
		// Restores the tab last chosen in any instance. The change listener is added afterwards,
		// so this restore is not reported to stateChanged.
		tabs.setSelectedIndex(selectedTabIndex);
		tabs.addChangeListener(this);

		c = new GridBagConstraints();
		c.gridx = 0;	   
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(5, 5, 5, 5);
		c.fill = GridBagConstraints.BOTH;
		add(tabs, c);
		

	}

	@Override
	protected void initializeComponents() {
		super.initializeComponents();
			
		// Loading has to come after creation and layout, because loadSettings sets values on the
		// controls and then may lock them.
		loadSettings();

	}



	// Components initialization
	private GCheckBox createCheckBox(String text) {
		// The default path: the box gets an action listener and is registered in controlList.
		return createCheckBoxWithListener(text, true);

	}

	/**
	 * Only the two header boxes pass false here. Every path still registers the box in
	 * controlList, because control is always true.
	 */
	private GCheckBox createCheckBoxWithListener(String text, boolean listener) {
		return createCheckBoxWithOptions(text, listener, true);

	}

	/**
	 * Applies deltaFont, so deltaFont must be set before this is first called. With listener true,
	 * clicking the box reaches actionPerformed and the refresh thread.
	 */
	private GCheckBox createCheckBoxWithOptions(String text, boolean listener, boolean control) {
		GCheckBox checkBox = new GCheckBox(text);
		checkBox.setFont(deltaFont);
		if (listener) {
			checkBox.addActionListener(this);
		}
		if (control) {
			controlList.add(checkBox);
		}

		return checkBox;

	}


	/**
	 * Reads each control's value in tab order. It fires the item handler by hand after each
	 * parent, so the enable rules match the loaded values. It then applies the session's edit
	 * rights. Parents must be loaded after their children wherever the handler clears children,
	 * otherwise a cleared child would be selected again.
	 */
	final void loadSettings() {
		// Settings tab
		userSettingCheck.setSelected(editedAccount.getInfo().getFlag("mon_user_setting", true));
		userNameEditCheck.setSelected(editedAccount.getInfo().getFlag("mon_user_name_edit", true));
		userPasswordEditCheck.setSelected(editedAccount.getInfo().getFlag("mon_user_password_edit", true));
		userEmailEditCheck.setSelected(editedAccount.getInfo().getFlag("mon_user_email_edit", true));

		receivePopupEventsCheck.setSelected(editedAccount.getInfo().getFlag("mon_receive_popup_events_edit", false));
		receivePopupLoginCheck.setSelected(editedAccount.getInfo().getFlag("mon_receive_popup_events_login_edit", false));
		receivePopupEmailsCheck.setSelected(editedAccount.getInfo().getFlag("mon_receive_popup_events_on_emails_edit", false));
		
		// Calling the handler directly applies the enable rules whether or not setSelected
		// produced an item event. For example, a box that was already unselected and loads
		// unselected still gets its children disabled.
		itemStateChanged(new ItemEvent(userSettingCheck, ItemEvent.ITEM_STATE_CHANGED, userSettingCheck, userSettingCheck.isSelected() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));

		// The header is always shown ticked, whatever is stored.
		historyHeaderCheck.setSelected(true);
		historyCheck.setSelected(editedAccount.getInfo().getFlag("mon_history", true));
		// Removing the listener keeps this programmatic selection away from actionPerformed, which
		// would otherwise start the refresh thread. The same remove, set and add pattern wraps
		// every combo load below.
		historyIntervalCombo.removeActionListener(this);
		historyIntervalCombo.setSelectedComboBoxItem(String.valueOf(editedAccount.getInfo().getSetting("mon_history_interval", 1)));
		historyIntervalCombo.addActionListener(this);
		devicesControlCheck.setSelected(editedAccount.getInfo().getFlag("mon_func_devices_control", true));
		zonesCheck.setSelected(editedAccount.getInfo().getFlag("mon_func_zones", true));
		// Import and export is enabled only when zones is ticked, and is selected only when zones
		// is ticked and its own flag is set. Its flag defaults to false.
		zonesImportExportCheck.setEnabled(zonesCheck.isSelected());
		zonesImportExportCheck.setSelected(zonesCheck.isSelected() && editedAccount.getInfo().getFlag("mon_func_zones_importexport", false));
		routesCheck.setSelected(editedAccount.getInfo().getFlag("mon_func_routes", true));
		agroCheck.setSelected(editedAccount.getInfo().getFlag("mon_func_agro"));
		// The agro chain works in steps. For example, with agro ticked and no order flag stored,
		// order defaults to true, so edit loads true and API edit and monitoring control load
		// false. With agro unticked, all four load disabled and unselected, whatever is stored.
		agroOrderCheck.setEnabled(agroCheck.isSelected());
		agroOrderCheck.setSelected(agroCheck.isSelected() && editedAccount.getInfo().getFlag("mon_func_agro_order", true));
		agroOrderEditCheck.setEnabled(agroOrderCheck.isSelected());
		agroOrderEditCheck.setSelected(agroOrderCheck.isSelected() && editedAccount.getInfo().getFlag("mon_func_agro_order_edit", true));
		agroOrderApiEditCheck.setEnabled(agroOrderCheck.isSelected());
		agroOrderApiEditCheck.setSelected(agroOrderCheck.isSelected() && editedAccount.getInfo().getFlag("mon_func_agro_order_api_edit", false));
		agroOrderMonControlCheck.setEnabled(agroOrderCheck.isSelected());
		agroOrderMonControlCheck.setSelected(agroOrderCheck.isSelected() && editedAccount.getInfo().getFlag("mon_func_agro_order_mon_control", false));
		catalogCheck.setSelected(editedAccount.getInfo().getFlag("mon_func_catalog", true));
		deviceInfoCheck.setSelected(editedAccount.getInfo().getFlag("mon_device_info", true));
		deviceInfoHeaderCheck.setSelected(deviceInfoCheck.isSelected());
		// The nested default falls back to the general device-info flag. With no name-edit flag
		// stored and mon_device_info stored false, the box loads unselected. With neither stored,
		// it loads selected.
		deviceInfoNameEditCheck.setSelected(editedAccount.getInfo().getFlag("mon_device_info_name_edit", editedAccount.getInfo().getFlag("mon_device_info", true)));
		deviceInfoImeiCheck.setSelected(editedAccount.getInfo().getFlag("mon_device_info_imei"));
		deviceInfoSimCheck.setSelected(editedAccount.getInfo().getFlag("mon_device_info_sim"));
		deviceInfoProtocolCheck.setSelected(editedAccount.getInfo().getFlag("mon_device_info_protocol"));
		deviceInfoPlusCheck.setSelected(editedAccount.getInfo().getFlag("mon_device_info_plus", editedAccount.getInfo().getFlag("mon_device_info", true)));
		deviceInfoPlusEditCheck.setEnabled(deviceInfoPlusCheck.isSelected());
		// Falls back to a general device-info edit flag when no plus-specific edit flag is stored.
		deviceInfoPlusEditCheck.setSelected(editedAccount.getInfo().getFlag("mon_device_info_plus_edit", editedAccount.getInfo().getFlag("mon_device_info_edit", true)));
		deviceInfoPlusClientCheck.setEnabled(deviceInfoPlusCheck.isSelected());
		deviceInfoPlusClientCheck.setSelected(editedAccount.getInfo().getFlag("mon_device_info_plus_client", true));
		deviceInfoPlusClientEditCheck.setEnabled(deviceInfoPlusClientCheck.isSelected());
		// The fallback uses the client box's enabled state, which was set one line earlier from
		// deviceInfoPlusCheck. For example, with plus unticked and no client-edit flag stored, the
		// default is false. With plus ticked and mon_device_info_edit absent, it is true.
		deviceInfoPlusClientEditCheck.setSelected(editedAccount.getInfo().getFlag("mon_device_info_plus_client_edit", deviceInfoPlusClientCheck.isEnabled() && editedAccount.getInfo().getFlag("mon_device_info_edit", true)));
		deviceInfoPlusCompanyCheck.setEnabled(deviceInfoPlusCheck.isSelected());
		deviceInfoPlusCompanyCheck.setSelected(editedAccount.getInfo().getFlag("mon_device_info_plus_company", true));
		deviceInfoPlusCompanyEditCheck.setEnabled(deviceInfoPlusCompanyCheck.isSelected());
		deviceInfoPlusCompanyEditCheck.setSelected(editedAccount.getInfo().getFlag("mon_device_info_plus_company_edit", deviceInfoPlusCompanyCheck.isEnabled() && editedAccount.getInfo().getFlag("mon_device_info_edit", true)));
		deviceInfoPlusAutoCheck.setEnabled(deviceInfoPlusCheck.isSelected());
		deviceInfoPlusAutoCheck.setSelected(editedAccount.getInfo().getFlag("mon_device_info_plus_auto", true));
		deviceInfoPlusAutoEditCheck.setEnabled(deviceInfoPlusAutoCheck.isSelected());
		deviceInfoPlusAutoEditCheck.setSelected(editedAccount.getInfo().getFlag("mon_device_info_plus_auto_edit", deviceInfoPlusAutoCheck.isEnabled() && editedAccount.getInfo().getFlag("mon_device_info_edit", true)));
		deviceInfoPlusAutoCondCheck.setEnabled(deviceInfoPlusAutoCheck.isSelected());
		deviceInfoPlusAutoCondCheck.setSelected(editedAccount.getInfo().getFlag("mon_device_info_plus_auto_cond", true));
		deviceInfoPlusAgroCheck.setEnabled(deviceInfoPlusCheck.isSelected());
		deviceInfoPlusAgroCheck.setSelected(editedAccount.getInfo().getFlag("mon_device_info_plus_agro", true));
		deviceInfoPlusAgroEditCheck.setEnabled(deviceInfoPlusAgroCheck.isSelected());
		deviceInfoPlusAgroEditCheck.setSelected(editedAccount.getInfo().getFlag("mon_device_info_plus_agro_edit", deviceInfoPlusAgroCheck.isEnabled() && editedAccount.getInfo().getFlag("mon_device_info_edit", true)));
		deviceInfoPlusAgroCropsUploadCheck.setEnabled(deviceInfoPlusAgroCheck.isSelected());
		deviceInfoPlusAgroCropsUploadCheck.setSelected(editedAccount.getInfo().getFlag("mon_device_info_plus_agro_crops_upload", false));

		// Runs after all the device-info values are loaded, so that an unticked deviceInfoCheck
		// clears and disables the whole tree. The nested calls apply only while each parent is
		// ticked. The client, company and agro boxes get no call of their own here, since their
		// enabled state was set above.
		itemStateChanged(new ItemEvent(deviceInfoCheck, ItemEvent.ITEM_STATE_CHANGED, deviceInfoCheck, deviceInfoCheck.isSelected() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
		if (deviceInfoCheck.isSelected()) {
			itemStateChanged(new ItemEvent(deviceInfoPlusCheck, ItemEvent.ITEM_STATE_CHANGED, deviceInfoPlusCheck, deviceInfoPlusCheck.isSelected() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
			if (deviceInfoPlusCheck.isSelected()) {
				itemStateChanged(new ItemEvent(deviceInfoPlusAutoCheck, ItemEvent.ITEM_STATE_CHANGED, deviceInfoPlusAutoCheck, deviceInfoPlusAutoCheck.isSelected() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
			}
		}

		// The children are loaded before their parent, so the parent's handler call below can
		// clear them when it is unticked.
		deviceSensorsEditCheck.setSelected(editedAccount.getInfo().getFlag("mon_device_sensors_edit"));
		deviceEventsEditCheck.setSelected(editedAccount.getInfo().getFlag("mon_device_events_edit", true));
		deviceEventsEmailCheck.setSelected(editedAccount.getInfo().getFlag("mon_device_events_email"));
		deviceEventsPushCheck.setSelected(editedAccount.getInfo().getFlag("mon_device_events_push"));
		deviceSensorsEventsCheck.setSelected(editedAccount.getInfo().getFlag("mon_device_sensors_events", true));

		itemStateChanged(new ItemEvent(deviceSensorsEventsCheck, ItemEvent.ITEM_STATE_CHANGED, deviceSensorsEventsCheck, deviceSensorsEventsCheck.isSelected() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));

		// Notification values come from dedicated getters rather than named flags.
		notificationsCheck.setSelected(editedAccount.getInfo().isPopupEventsReceive());
		notificationsSoundCheck.setSelected(editedAccount.getInfo().isPopupEventsReceiveLogin());
		notificationsEmailCheck.setSelected(editedAccount.getInfo().isPopupEventsReceiveOnEmails());
		notificationsPushCheck.setSelected(editedAccount.getInfo().isPopupEventsReceiveOnPush());

		// With notifications unticked, the three options are disabled but keep their loaded
		// selection.
		itemStateChanged(new ItemEvent(notificationsCheck, ItemEvent.ITEM_STATE_CHANGED, notificationsCheck, notificationsCheck.isSelected() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));

		// Map tab
		mapGoogleCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_google", true));
		mapYandexCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_yandex", false));
		mapSearchCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_search", true));
		mapLsCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_ls", true));
		markerLabelGroupCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_label_group", true));
		markerLabelCompanyCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_label_company", true));
		markerLabelCompanyDepartmentCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_label_company_department", true));
		markerLabelVehicleGroupCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_label_vehicle_group", true));
		markerLabelVehicleCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_label_vehicle", true));
		markerLabelAutoGovNumberCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_label_auto_gov_number", true));
		markerTooltipGroupCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_group", true));
		markerTooltipClientFioCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_client_fio", true));
		markerTooltipClientPhone1Check.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_client_phone1", true));
		markerTooltipClientPhone2Check.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_client_phone2", true));
		markerTooltipClientPhone3Check.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_client_phone3", true));
		markerTooltipClientPhone4Check.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_client_phone4", true));
		markerTooltipClientPhone5Check.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_client_phone5", true));
		markerTooltipCompanyCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_company", true));
		markerTooltipCompanyDepartmentCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_company_department", true));
		markerTooltipVehicleGroupCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_vehicle_group", true));
		markerTooltipVehicleCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_vehicle", true));
		markerTooltipAutoSerialNumberCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_auto_serial_number", true));
		markerTooltipAutoYearCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_auto_year", true));
		markerTooltipAutoGovNumberCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_auto_gov_number", true));
		markerTooltipAutoTechCondCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_auto_tech_cond", true));
		markerTooltipAgroEquipmentGroupCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_agro_equipment_group", true));
		markerTooltipAgroEquipmentCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_agro_equipment", true));
		markerTooltipSpeedCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_speed", true));
		markerTooltipTrackerTimeCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_tracker_time", true));
		markerTooltipServerTimeCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_server_time", true));
		markerTooltipSatellitesCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_satellites", true));
		markerTooltipPlaceCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_place", true));
		markerTooltipStopTimeCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_stop_time", true));
		markerTooltipSensorsCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_sensors", true));
		markerTooltipEventsCheck.setSelected(editedAccount.getInfo().getFlag("mon_map_marker_tooltip_events", true));

		// Reports tab
		report02Check.setSelected(editedAccount.getInfo().getFlag("mon_report_02", true));
		report02IntervalCombo.removeActionListener(this);
		report02IntervalCombo.setSelectedComboBoxItem(String.valueOf(editedAccount.getInfo().getSetting("mon_report_02_interval", 1)));
		report02IntervalCombo.addActionListener(this);
		report31Check.setSelected(editedAccount.getInfo().getFlag("mon_report_31", true));
		report31IntervalCombo.removeActionListener(this);
		report31IntervalCombo.setSelectedComboBoxItem(String.valueOf(editedAccount.getInfo().getSetting("mon_report_31_interval", 1)));
		report31IntervalCombo.addActionListener(this);
		report03Check.setSelected(editedAccount.getInfo().getFlag("mon_report_03", true));
		report03IntervalCombo.removeActionListener(this);
		report03IntervalCombo.setSelectedComboBoxItem(String.valueOf(editedAccount.getInfo().getSetting("mon_report_03_interval", 1)));
		report03IntervalCombo.addActionListener(this);
		report04Check.setSelected(editedAccount.getInfo().getFlag("mon_report_04", true));
		report04IntervalCombo.removeActionListener(this);
		report04IntervalCombo.setSelectedComboBoxItem(String.valueOf(editedAccount.getInfo().getSetting("mon_report_04_interval", 1)));
		report04IntervalCombo.addActionListener(this);
		report04_2_3IntervalCombo.removeActionListener(this);
		// Defaults to -1 rather than the 1 used by the other interval combos.
		report04_2_3IntervalCombo.setSelectedComboBoxItem(String.valueOf(editedAccount.getInfo().getSetting("mon_report_04_2_3_interval", -1)));
		report04_2_3IntervalCombo.addActionListener(this);
		report04_2_3ObjectsCombo.removeActionListener(this);
		// Defaults to 0 when no object count is stored.
		report04_2_3ObjectsCombo.setSelectedComboBoxItem(String.valueOf(editedAccount.getInfo().getSetting("mon_report_04_2_3_objects", 0)));
		report04_2_3ObjectsCombo.addActionListener(this);
		report05Check.setSelected(editedAccount.getInfo().getFlag("mon_report_05", true));
		report05IntervalCombo.removeActionListener(this);
		report05IntervalCombo.setSelectedComboBoxItem(String.valueOf(editedAccount.getInfo().getSetting("mon_report_05_interval", 1)));
		report05IntervalCombo.addActionListener(this);
		report07Check.setSelected(editedAccount.getInfo().getFlag("mon_report_07", true));
		report07IntervalCombo.removeActionListener(this);
		report07IntervalCombo.setSelectedComboBoxItem(String.valueOf(editedAccount.getInfo().getSetting("mon_report_07_interval", 1)));
		report07IntervalCombo.addActionListener(this);
		report07ConfirmRouteFlightCheck.setSelected(editedAccount.getInfo().getFlag("mon_report_07_confirm_route_flight"));
		report06Check.setSelected(editedAccount.getInfo().getFlag("mon_report_06", true));
		report06IntervalCombo.removeActionListener(this);
		report06IntervalCombo.setSelectedComboBoxItem(String.valueOf(editedAccount.getInfo().getSetting("mon_report_06_interval", 1)));
		report06IntervalCombo.addActionListener(this);
		report00Check.setSelected(editedAccount.getInfo().getFlag("mon_report_00", true));
		report00IntervalCombo.removeActionListener(this);
		report00IntervalCombo.setSelectedComboBoxItem(String.valueOf(editedAccount.getInfo().getSetting("mon_report_00_interval", 1)));
		report00IntervalCombo.addActionListener(this);
		report17Check.setSelected(editedAccount.getInfo().getFlag("mon_report_17", true));
		report17IntervalCombo.removeActionListener(this);
		report17IntervalCombo.setSelectedComboBoxItem(String.valueOf(editedAccount.getInfo().getSetting("mon_report_17_interval", 1)));
		report17IntervalCombo.addActionListener(this);
		report24Check.setSelected(editedAccount.getInfo().getFlag("mon_report_24"));
		report24IntervalCombo.removeActionListener(this);
		report24IntervalCombo.setSelectedComboBoxItem(String.valueOf(editedAccount.getInfo().getSetting("mon_report_24_interval", 1)));
		report24IntervalCombo.addActionListener(this);
		// All three report24 sub-options default to report24Check's loaded state when no value of
		// their own is stored.
		report24OpenCloseAgroWorksCheck.setSelected(editedAccount.getInfo().getFlag("mon_report_24_open_close_agro_works", report24Check.isSelected()));
		report24AreaSpecifiedAgroWorksCheck.setSelected(editedAccount.getInfo().getFlag("mon_report_24_area_specified_agro_works", report24Check.isSelected()));
		report30ConfirmDeviceDownloadCheck.setSelected(editedAccount.getInfo().getFlag("mon_report_30_confirm_device_download", report24Check.isSelected()));
		reportXxCheck.setSelected(editedAccount.getInfo().getFlag("mon_report_xx", true));
		reportXxIntervalCombo.removeActionListener(this);
		reportXxIntervalCombo.setSelectedComboBoxItem(String.valueOf(editedAccount.getInfo().getSetting("mon_report_xx_interval", 1)));
		reportXxIntervalCombo.addActionListener(this);
		reportExportCheck.setSelected(editedAccount.getInfo().getFlag("mon_report_export", true));
		
		reportMailerCheck.setSelected(editedAccount.getInfo().getFlag("mon_report_mailer"));
		reportMailerIntervalCombo.removeActionListener(this);
		reportMailerIntervalCombo.setSelectedComboBoxItem(String.valueOf(editedAccount.getInfo().getSetting("mon_report_mailer_interval", 1)));
		reportMailerIntervalCombo.addActionListener(this);
				
		// Loaded last among the reports, so that an unticked master box clears every report box
		// set above when the handler runs on the next line.
		reportsEnabledCheck.setSelected(editedAccount.getInfo().getFlag("mon_reports", true));
		itemStateChanged(new ItemEvent(reportsEnabledCheck, ItemEvent.ITEM_STATE_CHANGED, reportsEnabledCheck, reportsEnabledCheck.isSelected() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));

		// Lock all controls when the current session may not edit this account
		boolean enabled = true;
		// With no session, enabled stays true and nothing is locked.
		RoleSnapshot roleSnapshot = account.getSession();
		if (roleSnapshot != null) {
			// Applies to root sessions other than id 1, which stay unrestricted. For example, a
			// root session with id 5 editing an account whose parent 7 has parent 3: since 3 is
			// not 5, the controls are locked unless account 7 has adm_managers_edit.
			if (roleSnapshot.getId() > 1 && roleSnapshot.getType() == RoleType.ROOT) {
				// A null parent from findAccountById leaves the controls editable.
				UserNode parent = findAccountById(editedAccount.getInfo().getParentId());
				if (parent != null && parent.getInfo().getParentId() != account.getSession().getId()) {
					if (!parent.getInfo().getFlag("adm_managers_edit")) {
						enabled = false;
					}
				}
			} else if (roleSnapshot.getType() == RoleType.MANAGER) {
				enabled = roleSnapshot.getFlag("adm_users_edit");
			}
		}
		
		// Only locking happens here, never unlocking. Null entries are skipped, and entries that
		// are neither check boxes nor combos are left alone.
		if (!enabled) {
			JComponent control;
			for (Iterator i = controlList.iterator(); i.hasNext();) {
				control = (JComponent)i.next();
				if (control == null) {
					continue;
				} else if (control instanceof GCheckBox) {
					((GCheckBox)control).setEnabled(enabled);
				} else if (control instanceof GComboBox) {
					((GComboBox)control).setEnabled(enabled);
				}
			}
		}

	}

	/**
	 * Constructing the thread with this panel is all the method does. No reference to it is kept.
	 */
	final void openAccessEditor() {
		new DataLoadThread(this);

	}


	// Parameters access method
	protected abstract List getAccessibleAccounts();

	/**
	 * loadSettings uses this to find the edited account's parent. A null result is treated as no
	 * restriction.
	 */
	protected abstract UserNode findAccountById(int id);



	// Interface listeners methods
	@Override
	public void itemStateChanged(ItemEvent event) {
		// Each branch matches one parent box by identity. A source with no branch, such as a child
		// box, is ignored.
		if (event.getSource().equals(userSettingCheck)) {
			userNameEditCheck.setEnabled(userSettingCheck.isSelected());
			userPasswordEditCheck.setEnabled(userSettingCheck.isSelected());
			userEmailEditCheck.setEnabled(userSettingCheck.isSelected());
			receivePopupEventsCheck.setEnabled(userSettingCheck.isSelected());
			receivePopupLoginCheck.setEnabled(userSettingCheck.isSelected());
			receivePopupEmailsCheck.setEnabled(userSettingCheck.isSelected());

		} else if (event.getSource().equals(reportsEnabledCheck)) {
			// Re-enabling does not select anything again. It also enables the three report24
			// sub-options, whatever report24Check's state is.
			if (reportsEnabledCheck.isSelected()) {
				report02Check.setEnabled(true);
				report02IntervalCombo.setEnabled(true);
				report31Check.setEnabled(true);
				report31IntervalCombo.setEnabled(true);
				report03Check.setEnabled(true);
				report03IntervalCombo.setEnabled(true);
				report04Check.setEnabled(true);
				report04IntervalCombo.setEnabled(true);
				reportIntervalLabel.setEnabled(true);
				report04_2_3IntervalCombo.setEnabled(true);
				report04_2_3ObjectsCombo.setEnabled(true);
				report05Check.setEnabled(true);
				report05IntervalCombo.setEnabled(true);
				report07Check.setEnabled(true);
				report07IntervalCombo.setEnabled(true);
				report07ConfirmRouteFlightCheck.setEnabled(true);
				report06Check.setEnabled(true);
				report06IntervalCombo.setEnabled(true);
				report00Check.setEnabled(true);
				report00IntervalCombo.setEnabled(true);
				report17Check.setEnabled(true);
				report17IntervalCombo.setEnabled(true);
				report24Check.setEnabled(true);
				report24IntervalCombo.setEnabled(true);
				report24OpenCloseAgroWorksCheck.setEnabled(true);
				report24AreaSpecifiedAgroWorksCheck.setEnabled(true);
				report30ConfirmDeviceDownloadCheck.setEnabled(true);
				reportXxCheck.setEnabled(true);
				reportXxIntervalCombo.setEnabled(true);
				reportExportCheck.setEnabled(true);
				reportMailerCheck.setEnabled(true);
				reportMailerIntervalCombo.setEnabled(true);
				
			} else {
				// Selections are cleared before the controls are disabled, so a switched-off
				// reports tab never keeps a ticked report. The interval combos keep their chosen
				// values and are only disabled.
				report02Check.setSelected(false);
				report31Check.setSelected(false);
				report03Check.setSelected(false);
				report04Check.setSelected(false);
				report05Check.setSelected(false);
				report07Check.setSelected(false);
				report07ConfirmRouteFlightCheck.setSelected(false);
				report06Check.setSelected(false);
				report00Check.setSelected(false);
				report17Check.setSelected(false);
				report24Check.setSelected(false);
				report24OpenCloseAgroWorksCheck.setSelected(false);
				report24AreaSpecifiedAgroWorksCheck.setSelected(false);
				report30ConfirmDeviceDownloadCheck.setSelected(false);
				reportXxCheck.setSelected(false);
				reportExportCheck.setSelected(false);
				reportMailerCheck.setSelected(false);
				report02Check.setEnabled(false);
				report02IntervalCombo.setEnabled(false);
				report31Check.setEnabled(false);
				report31IntervalCombo.setEnabled(false);
				report03Check.setEnabled(false);
				report03IntervalCombo.setEnabled(false);
				report04Check.setEnabled(false);
				report04IntervalCombo.setEnabled(false);
				reportIntervalLabel.setEnabled(false);
				report04_2_3IntervalCombo.setEnabled(false);
				report04_2_3ObjectsCombo.setEnabled(false);
				report05Check.setEnabled(false);
				report05IntervalCombo.setEnabled(false);
				report07Check.setEnabled(false);
				report07IntervalCombo.setEnabled(false);
				report07ConfirmRouteFlightCheck.setEnabled(false);
				report06Check.setEnabled(false);
				report06IntervalCombo.setEnabled(false);
				report00Check.setEnabled(false);
				report00IntervalCombo.setEnabled(false);
				report17Check.setEnabled(false);
				report17IntervalCombo.setEnabled(false);
				report24Check.setEnabled(false);
				report24IntervalCombo.setEnabled(false);
				report24OpenCloseAgroWorksCheck.setEnabled(false);
				report24AreaSpecifiedAgroWorksCheck.setEnabled(false);
				report30ConfirmDeviceDownloadCheck.setEnabled(false);
				reportXxCheck.setEnabled(false);
				reportXxIntervalCombo.setEnabled(false);
				reportExportCheck.setEnabled(false);
				reportMailerCheck.setEnabled(false);
				reportMailerIntervalCombo.setEnabled(false);
			}

		} else if (event.getSource().equals(report24Check)) {
			// Ticking only enables the three sub-options. Unticking clears them and then disables
			// them.
			if (report24Check.isSelected()) {
				report24OpenCloseAgroWorksCheck.setEnabled(true);
				report24AreaSpecifiedAgroWorksCheck.setEnabled(true);
				report30ConfirmDeviceDownloadCheck.setEnabled(true);
			} else {
				report24OpenCloseAgroWorksCheck.setSelected(false);
				report24AreaSpecifiedAgroWorksCheck.setSelected(false);
				report30ConfirmDeviceDownloadCheck.setSelected(false);
				report24OpenCloseAgroWorksCheck.setEnabled(false);
				report24AreaSpecifiedAgroWorksCheck.setEnabled(false);
				report30ConfirmDeviceDownloadCheck.setEnabled(false);
			}
		} else if (event.getSource().equals(deviceInfoCheck)) {
			if (deviceInfoCheck.isSelected()) {
				// The display-only header follows this box's state. Ticking enables only the first
				// level of children; deviceInfoPlusCheck's own event opens the next level.
				deviceInfoHeaderCheck.setSelected(true);
				deviceInfoNameEditCheck.setEnabled(true);
				deviceInfoImeiCheck.setEnabled(true);
				deviceInfoSimCheck.setEnabled(true);
				deviceInfoProtocolCheck.setEnabled(true);
				deviceInfoPlusCheck.setEnabled(true);
			} else {
				// Unticking clears and disables the whole device-info tree in one pass, down to
				// the crop-upload box, so no child stays ticked under an unticked parent.
				deviceInfoHeaderCheck.setSelected(false);
				deviceInfoNameEditCheck.setSelected(false);
				deviceInfoImeiCheck.setSelected(false);
				deviceInfoSimCheck.setSelected(false);
				deviceInfoProtocolCheck.setSelected(false);
				deviceInfoPlusCheck.setSelected(false);
				deviceInfoPlusEditCheck.setSelected(false);
				deviceInfoPlusClientCheck.setSelected(false);
				deviceInfoPlusClientEditCheck.setSelected(false);
				deviceInfoPlusCompanyCheck.setSelected(false);
				deviceInfoPlusCompanyEditCheck.setSelected(false);
				deviceInfoPlusAutoCheck.setSelected(false);
				deviceInfoPlusAutoEditCheck.setSelected(false);
				deviceInfoPlusAutoCondCheck.setSelected(false);
				deviceInfoPlusAgroCheck.setSelected(false);
				deviceInfoPlusAgroEditCheck.setSelected(false);
				deviceInfoPlusAgroCropsUploadCheck.setSelected(false);
				deviceInfoNameEditCheck.setEnabled(false);
				deviceInfoImeiCheck.setEnabled(false);
				deviceInfoSimCheck.setEnabled(false);
				deviceInfoProtocolCheck.setEnabled(false);
				deviceInfoPlusCheck.setEnabled(false);
				deviceInfoPlusEditCheck.setEnabled(false);
				deviceInfoPlusClientCheck.setEnabled(false);
				deviceInfoPlusClientEditCheck.setEnabled(false);
				deviceInfoPlusCompanyCheck.setEnabled(false);
				deviceInfoPlusCompanyEditCheck.setEnabled(false);
				deviceInfoPlusAutoCheck.setEnabled(false);
				deviceInfoPlusAutoEditCheck.setEnabled(false);
				deviceInfoPlusAutoCondCheck.setEnabled(false);
				deviceInfoPlusAgroCheck.setEnabled(false);
				deviceInfoPlusAgroEditCheck.setEnabled(false);
				deviceInfoPlusAgroCropsUploadCheck.setEnabled(false);
			}
		} else if (event.getSource().equals(deviceInfoPlusCheck)) {
			// Ticking enables the plus edit box and the four group boxes, but not their edit or
			// sub-options, which follow each group box's own event.
			if (deviceInfoPlusCheck.isSelected()) {
				deviceInfoPlusEditCheck.setEnabled(true);
				deviceInfoPlusClientCheck.setEnabled(true);
				deviceInfoPlusCompanyCheck.setEnabled(true);
				deviceInfoPlusAutoCheck.setEnabled(true);
				deviceInfoPlusAgroCheck.setEnabled(true);
			} else {
				deviceInfoPlusEditCheck.setSelected(false);
				deviceInfoPlusClientCheck.setSelected(false);
				deviceInfoPlusClientEditCheck.setSelected(false);
				deviceInfoPlusCompanyCheck.setSelected(false);
				deviceInfoPlusCompanyEditCheck.setSelected(false);
				deviceInfoPlusAutoCheck.setSelected(false);
				deviceInfoPlusAutoEditCheck.setSelected(false);
				deviceInfoPlusAutoCondCheck.setSelected(false);
				deviceInfoPlusAgroCheck.setSelected(false);
				deviceInfoPlusAgroEditCheck.setSelected(false);
				deviceInfoPlusAgroCropsUploadCheck.setSelected(false);
				deviceInfoPlusEditCheck.setEnabled(false);
				deviceInfoPlusClientCheck.setEnabled(false);
				deviceInfoPlusClientEditCheck.setEnabled(false);
				deviceInfoPlusCompanyCheck.setEnabled(false);
				deviceInfoPlusCompanyEditCheck.setEnabled(false);
				deviceInfoPlusAutoCheck.setEnabled(false);
				deviceInfoPlusAutoEditCheck.setEnabled(false);
				deviceInfoPlusAutoCondCheck.setEnabled(false);
				deviceInfoPlusAgroCheck.setEnabled(false);
				deviceInfoPlusAgroEditCheck.setEnabled(false);
				deviceInfoPlusAgroCropsUploadCheck.setEnabled(false);
			}
		} else if (event.getSource().equals(deviceInfoPlusClientCheck)) {
			// The client and company branches follow the same rule: their edit box is enabled only
			// while the group is ticked and is cleared when it is unticked.
			if (deviceInfoPlusClientCheck.isSelected()) {
				deviceInfoPlusClientEditCheck.setEnabled(true);
			} else {
				deviceInfoPlusClientEditCheck.setSelected(false);
				deviceInfoPlusClientEditCheck.setEnabled(false);
			}
		} else if (event.getSource().equals(deviceInfoPlusCompanyCheck)) {
			if (deviceInfoPlusCompanyCheck.isSelected()) {
				deviceInfoPlusCompanyEditCheck.setEnabled(true);
			} else {
				deviceInfoPlusCompanyEditCheck.setSelected(false);
				deviceInfoPlusCompanyEditCheck.setEnabled(false);
			}
		} else if (event.getSource().equals(deviceInfoPlusAutoCheck)) {
			// The auto and agro branches each govern two children, cleared and disabled together.
			if (deviceInfoPlusAutoCheck.isSelected()) {
				deviceInfoPlusAutoEditCheck.setEnabled(true);
				deviceInfoPlusAutoCondCheck.setEnabled(true);
			} else {
				deviceInfoPlusAutoEditCheck.setSelected(false);
				deviceInfoPlusAutoCondCheck.setSelected(false);
				deviceInfoPlusAutoEditCheck.setEnabled(false);
				deviceInfoPlusAutoCondCheck.setEnabled(false);
			}
		} else if (event.getSource().equals(deviceInfoPlusAgroCheck)) {
			if (deviceInfoPlusAgroCheck.isSelected()) {
				deviceInfoPlusAgroEditCheck.setEnabled(true);
				deviceInfoPlusAgroCropsUploadCheck.setEnabled(true);
			} else {
				deviceInfoPlusAgroEditCheck.setSelected(false);
				deviceInfoPlusAgroCropsUploadCheck.setSelected(false);
				deviceInfoPlusAgroEditCheck.setEnabled(false);
				deviceInfoPlusAgroCropsUploadCheck.setEnabled(false);
			}
		} else if (event.getSource().equals(deviceSensorsEventsCheck)) {
			// All four sensor and event options are cleared before they are disabled when the
			// parent is unticked.
			if (deviceSensorsEventsCheck.isSelected()) {
				deviceSensorsEditCheck.setEnabled(true);
				deviceEventsEditCheck.setEnabled(true);
				deviceEventsEmailCheck.setEnabled(true);
				deviceEventsPushCheck.setEnabled(true);
			} else {
				deviceSensorsEditCheck.setSelected(false);
				deviceEventsEditCheck.setSelected(false);
				deviceEventsEmailCheck.setSelected(false);
				deviceEventsPushCheck.setSelected(false);
				deviceSensorsEditCheck.setEnabled(false);
				deviceEventsEditCheck.setEnabled(false);
				deviceEventsEmailCheck.setEnabled(false);
				deviceEventsPushCheck.setEnabled(false);
			}
		} else if (event.getSource().equals(notificationsCheck)) {
			// Only the enabled state follows the parent. The selections survive unticking.
			notificationsSoundCheck.setEnabled(notificationsCheck.isSelected());
			notificationsEmailCheck.setEnabled(notificationsCheck.isSelected());
			notificationsPushCheck.setEnabled(notificationsCheck.isSelected());
		}

	}

	@Override
	public void stateChanged(ChangeEvent event) {
		if (event.getSource().equals(tabs)) {
			// The field is static, so the next panel created, for any account, opens on this tab.
			selectedTabIndex = tabs.getSelectedIndex();
		}

	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Sources other than check boxes and combos are ignored completely, including by the
		// refresh below.
		if (event.getSource() instanceof GCheckBox || event.getSource() instanceof GComboBox) {
			// Re-ticking zones restores the stored import and export flag, not the last on-screen
			// choice. Unticking disables and clears it.
			if (event.getSource().equals(zonesCheck)) {
				if (zonesCheck.isSelected()) {
					zonesImportExportCheck.setEnabled(true);
					zonesImportExportCheck.setSelected(editedAccount.getInfo().getFlag("mon_func_zones_importexport", false));
				} else {
					zonesImportExportCheck.setEnabled(false);
					zonesImportExportCheck.setSelected(false);
				}
			}
			// Re-ticking agro enables all four order boxes and restores each from its stored flag,
			// defaulting to true, true, false and false. Unticking disables and clears them all.
			if (event.getSource().equals(agroCheck)) {
				if (agroCheck.isSelected()) {
					agroOrderCheck.setEnabled(true);
					agroOrderCheck.setSelected(editedAccount.getInfo().getFlag("mon_func_agro_order", true));
					agroOrderEditCheck.setEnabled(true);
					agroOrderEditCheck.setSelected(editedAccount.getInfo().getFlag("mon_func_agro_order_edit", true));
					agroOrderApiEditCheck.setEnabled(true);
					agroOrderApiEditCheck.setSelected(editedAccount.getInfo().getFlag("mon_func_agro_order_api_edit", false));
					agroOrderMonControlCheck.setEnabled(true);
					agroOrderMonControlCheck.setSelected(editedAccount.getInfo().getFlag("mon_func_agro_order_mon_control", false));
				} else {
					agroOrderCheck.setEnabled(false);
					agroOrderCheck.setSelected(false);
					agroOrderEditCheck.setEnabled(false);
					agroOrderEditCheck.setSelected(false);
					agroOrderApiEditCheck.setEnabled(false);
					agroOrderApiEditCheck.setSelected(false);
					agroOrderMonControlCheck.setEnabled(false);
					agroOrderMonControlCheck.setSelected(false);
				}
			}
			// The same restore-or-clear rule, one level down, for the three boxes under the order
			// box.
			if (event.getSource().equals(agroOrderCheck)) {
				if (agroOrderCheck.isSelected()) {
					agroOrderEditCheck.setEnabled(true);
					agroOrderEditCheck.setSelected(editedAccount.getInfo().getFlag("mon_func_agro_order_edit", true));
					agroOrderApiEditCheck.setEnabled(true);
					agroOrderApiEditCheck.setSelected(editedAccount.getInfo().getFlag("mon_func_agro_order_api_edit", false));
					agroOrderMonControlCheck.setEnabled(true);
					agroOrderMonControlCheck.setSelected(editedAccount.getInfo().getFlag("mon_func_agro_order_mon_control", false));
				} else {
					agroOrderEditCheck.setEnabled(false);
					agroOrderEditCheck.setSelected(false);
					agroOrderApiEditCheck.setEnabled(false);
					agroOrderApiEditCheck.setSelected(false);
					agroOrderMonControlCheck.setEnabled(false);
					agroOrderMonControlCheck.setSelected(false);
				}
			}
			// The first action creates the thread with this panel and 500. Later actions reset it
			// instead of creating another, so a burst of clicks leads to one restart per click on
			// the same thread.
			if (reloadTimer == null) {
				reloadTimer = new RefreshThread(this, 500);
			} else {
				reloadTimer.resetTimer();
			}
		}
	}



	// Get/set methods
	public GTabbedPaneTab getTabTabbedPane() {
		// Returns whatever setTabTabbedPane stored, or null if it was never called.
		return tabTabbedPane;
	}

	public void setTabTabbedPane(GTabbedPaneTab tabTabbedPane) {
		this.tabTabbedPane = tabTabbedPane;
	}



	// Service methods
	public void openAccessEditorOnce() {
		// The flag is set before the editor is opened, so a second call made during
		// openAccessEditor finds it already true and returns.
		if (!accessEditorOpened) {
			accessEditorOpened = true;
			openAccessEditor();
		}
	}

	final void openMapSettings() {
		// Constructs a MonitorSettingsSaveThread for this panel and keeps no reference to it.
		new MonitorSettingsSaveThread(this);

	}

	@Override
	public void destroy() {
		// The refresh thread is stopped and the field cleared before the superclass teardown, so
		// no thread created by this panel survives it.
		if(reloadTimer != null) {
			reloadTimer.destroy();
			reloadTimer = null;
		}
		super.destroy();
	}
}
