/*
 * Shows an editable table of one device's sensors, plus an optional user selector whose choice
 * decides which user-sensor links are loaded. The constructor works out permission flags from the
 * session, builds and lays out the components, then starts an asynchronous refresh. A refresh
 * loads the sensor rows, the users linked to the device and the chosen user's sensor links from
 * the broker connection, then tells the table model its data changed. sensorRows is the list the
 * table model reads, and rowsById indexes the same row objects by sensor id; each is changed under
 * its own lock. Edits are queued in pendingSensors or pendingUserLinks and handed to timed tasks,
 * whose timer is reset on each further edit.
 */
package gts.common.catalog2;

import gts.broker.catalogs.BCatalogSensorLocale;
import gts.broker.devices.BDeviceFuelSetting;
import gts.broker.devices.BDeviceInfo;
import gts.broker.devices.BDeviceSensor;
import gts.broker.users.BUserDeviceLink;
import gts.broker.users.BUserSensorLink;
import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GThread;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GComboBoxItem;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtree.GTreeNodeDataComparatorByName;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog.CatalogSensor;
import gts.common.device.Device2;
import gts.common.device.DeviceSensor;
import gts.common.device.InternalNumberComparator;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.JLabel;

public class DeviceSensorsEditDialogPanel extends GDialogPanel implements ActionListener {
	private static final Logger logger = Logger.getLogger("DeviceSensorsEditDialogPanel");
	
	/**
	 * Item list shared by the editors of table columns 12 and 19 in SensorTable, built from two
	 * string resources that are each split on "::", one giving keys and one giving labels.
	 */
	GComboBoxItem[] selectItems = GComboBox.instanceItems(CommonUtils.splitKeys(UIManager.getStrings().get(Integer.valueOf(2226)), "::"), UIManager.getStrings().get(2227).split("::")); //NON-NLS
	Map selectItemsMap = GComboBox.instanceItemsMap(selectItems);
	private String[] headerNames;
	private int[] columnAlignments;
	String helpText;
	protected GComboBox userComboBox;
	AppBrokerConnection context;

	Device2 device;
	private List /*<UserNode>*/ users;
	GTable sensorTable;
	/**
	 * Protocol catalog sensors keyed by internalNumber; loadSensors clears and refills this map on
	 * every call.
	 */
	Map /*<Integer, BDeviceSensor>*/ sensorsByNumber;
	/**
	 * Choices for the column 2 editor: the empty string at index 0, then one CatalogSensor per
	 * catalog locale whose type is not 0. SensorTable hands this same list to the combo box each
	 * time editing starts in that column.
	 */
	List localeChoices;
	/**
	 * The same list object is passed to the table model, so it is changed in place and never
	 * replaced; it is kept sorted by InternalNumberComparator.
	 */
	List /*<DeviceSensor>*/ sensorRows;
	List /*<DeviceSensor>*/ pendingSensors;
	List /*<BUserSensorLink>*/ pendingUserLinks;
	/**
	 * Holds the same row objects as sensorRows, keyed by sensor id, so that loadSensors can update
	 * an existing row rather than add a second one for that sensor.
	 */
	private Map /*<Integer, DeviceSensor>*/ rowsById;
	Map /*<Integer, BUserSensorLink>*/ userLinksBySensor; // Key is (Integer) sensorId.

	private String notice;
	private GButton closeButton;

	/**
	 * Both stay null until the first queued update; after that, each new update resets the timer
	 * of the existing task.
	 */
	GThread sensorUpdateTimer;
	GThread userLinkUpdateTimer;
	
	GTabbedPaneTab tab;
	
	/**
	 * These flags are computed once in the constructor and are not recomputed when the session
	 * changes later.
	 */
	boolean isUser;
	boolean canEditSensors;
	boolean canEditEvents;
	boolean canEmailEvents;
	boolean canPushEvents;

	private List /*<UserNode>*/ userList;
	
	private boolean showDevice;
	
	public DeviceSensorsEditDialogPanel(AppBrokerConnection context, Device2 device, List /*<UserNode>*/ users) {
		this(context, device, users, false);
	}
	
	public DeviceSensorsEditDialogPanel(AppBrokerConnection context, Device2 device, List /*<UserNode>*/ users, boolean showDevice) {
		super(new GridBagLayout(), false);
		
		this.context = context;

		this.device = device;
		this.users = users;
		userList = users;

		this.showDevice = showDevice;
		
		// Any role other than USER gets every permission. A USER needs the session flag, and for
		// sensor or event editing also needs getSetting(1, true) or getSetting(3, true) to be
		// true, unless the device has no sensor settings. Example: a USER with
		// mon_device_sensors_edit whose setting 1 is false gets canEditSensors false.
		final RoleSnapshot session = context.getSession();
		isUser = session != null && session.getType() == RoleType.USER;
		canEditSensors = !isUser || session != null && 
			session.getFlag("mon_device_sensors_edit") && 
			(device.getSensorSettings() == null || device.getSensorSettings().getSetting(1, true));
		canEditEvents = !isUser || session != null && 
			session.getFlag("mon_device_events_edit") && 
			(device.getSensorSettings() == null || device.getSensorSettings().getSetting(3, true));
		canEmailEvents = !isUser || session != null && 
			session.getFlag("mon_device_events_email");
		canPushEvents = !isUser || session != null && 
			session.getFlag("mon_device_events_push");

		// The collections are created before createComponents, because the table model is built
		// there around sensorRows.
		sensorsByNumber = new HashMap();
		localeChoices = new ArrayList();
		sensorRows = new ArrayList();
		pendingSensors = new ArrayList();
		pendingUserLinks = new ArrayList();
		rowsById = new HashMap();
		userLinksBySensor = new HashMap(); // Key is (Integer) sensorId.

		// One header per column; the alignment array below and the arrays in createComponents each
		// have 20 entries, matching the columns 0 to 19 that SensorTable groups and edits.
		headerNames = UIManager.getStrings().get(399).split("::"); //NON-NLS
		columnAlignments = new int[] {
				0,
				2,
				2,
				4,
				4,
				2,
				2,
				0,
				0,
				0,
				0,
				0,
				2,
				2,
				0,
				0,
				0,
				0,
				0,
				2,
		};
		helpText = UIManager.getStrings().get(1299);
		
		// The order matters: layoutComponents places the table and combo made by createComponents,
		// and refresh fills the table only after it exists.
		createComponents();
		layoutComponents();
		refresh(true, true, true);
	}

	@Override
	protected void createComponents() {
		super.createComponents();

		// The notice names whichever permission is missing; when both sensor and event editing are
		// allowed it stays null and no notice row is laid out.
		if (!canEditSensors && !canEditEvents) {
			notice = UIManager.getStrings().get(587);
		} else if (!canEditSensors) {
			notice = UIManager.getStrings().get(585);
		} else if (!canEditEvents) {
			notice = UIManager.getStrings().get(586);
		}

		// The selector exists only for a non-empty user list; loadUsers and loadUserLinks test
		// userComboBox for null to tell which of the two modes they are in.
		if (userList != null && !userList.isEmpty()) {
			userComboBox = new GComboBox();
			userComboBox.setFont(UIManager.getFontDelta(1, Font.BOLD));
			userComboBox.setBackground(GTableCellRendererDefault.CELL_BACKGROUBD_GREEN);
			userComboBox.addActionListener(this);
		}

		GTableConfig tableconfig = new GTableConfig();
		tableconfig.setHeaderColumnsTooltips(CommonUtils.normalizeStrings(UIManager.getStrings().get(Integer.valueOf(723)).split("::")));
		tableconfig.setAutoResize(4);
		tableconfig.setColumnsAlignment(columnAlignments);
		tableconfig.setColumnsResizing(new boolean[]{
			true,
			true,
			true,
			true,
			true,
			false,
			true,
			false,
			false,
			false,
			false,
			false,
			true,
			true,
			false,
			false,
			false,
			false,
			false,
			true,
		});
		tableconfig.setColumnsSorting(new boolean[]{
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
			false,
		});
		// The model reads sensorRows directly, so later changes to that list show up once
		// fireTableDataChanged is called.
		sensorTable = new SensorTable(this, "SensorTable", tableconfig, new SensorTableModel2(this, headerNames, sensorRows));
		sensorTable.setCellSelectionEnabled(true);
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();

		GScrollPane scrollPane = new GScrollPane(sensorTable);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		// Example with showDevice and a selector: caption and device name at (0,0), spacer at x=1,
		// user caption at x=2, combo at x=3, all in row 0, then the table in row 1.
		if (showDevice) {
			gbc.insets = new Insets(5, 2, 5, 0);
			gbc.anchor = GridBagConstraints.LINE_START;
			gbc.fill = GridBagConstraints.NONE;
			JLabel deviceLabel = GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(57)) + ':' + ' ');
			add(deviceLabel, gbc);
			// The name label goes into the same grid cell as the caption, shifted right by the
			// caption's preferred width so the two do not overlap.
			gbc.insets = new Insets(5, gbc.insets.left + deviceLabel.getPreferredSize().width, 5, 5);
			add(GLabel.newInstance(device.getName(), UIManager.getFontDelta(1, Font.BOLD)), gbc);
			gbc.gridy++;
		}
		if (userComboBox != null) {
			// Step back to the device row so the selector shares it rather than taking a row of
			// its own.
			if (showDevice) {
				gbc.gridy--;
			}
			gbc.gridx++;
			gbc.insets = new Insets(0, 0, 0, 0);
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			add(new GSpaceComponent(), gbc);
			gbc.gridx++;
			gbc.weightx = 0;
			gbc.insets = new Insets(5, 0, 5, 0);
			gbc.anchor = GridBagConstraints.LINE_END;
			gbc.fill = GridBagConstraints.NONE;
			add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(80)) + ':'), gbc);
			gbc.gridx++;
			gbc.insets = new Insets(5, 2, 5, 2);
			add(userComboBox, gbc);
			gbc.gridy++;
		}
		// With the selector gridx ends at 3, so the table spans 4 columns; without it gridx is 0
		// and the span is 1.
		gbc.gridwidth = gbc.gridx + 1;

		gbc.gridx = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		add(scrollPane, gbc);

		if (notice != null) {
			gbc.gridy++;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.insets = new Insets(5, 5, 5, 5);
			add(GLabel.newInstance(notice, app.Resources.labelFont), gbc);
		}

		// The button is always created so that actionPerformed can compare against it, but it is
		// added to the panel only when showDevice is set.
		closeButton = GButton.newInstanceClose(this);
		if (showDevice) {
			gbc.gridy++;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.LINE_END;
			gbc.insets = new Insets(10, 10, 10, 10);
			gbc.fill = GridBagConstraints.NONE;
			add(closeButton, gbc);
		}
	}

	/**
	 * Restores the size that beforeHideDialog saved under the same settings key, passing null as
	 * the fallback when none was saved.
	 */
	public String showEditor() {
		return super.showDialog(UIManager.mainFrame, 
				UIManager.getImages().get("images/135.png"),
				UIManager.getStrings().get(Integer.valueOf(581)),
				true, UIManager.settings.getDimension("DeviceSensorsChangeDialogPanelSize", (Dimension)null)); //NON-NLS
	}

	@Override
	protected boolean beforeHideDialog() {
		// Saves the front panel's current size before hiding, so the next showEditor opens at that
		// size.
		UIManager.settings.put("DeviceSensorsChangeDialogPanelSize", 
			dialog.getFrontPanel().getSize()); //NON-NLS
		return super.beforeHideDialog();
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource().equals(closeButton)) {
			hideDialog();
		}
		else if (evt.getSource().equals(userComboBox)) {
			refresh(false, false, true); 
		}
	}

	public GTabbedPaneTab getTab() {
		return tab;
	}

	public void setTabTabbedPane(GTabbedPaneTab gtab) {
		this.tab = gtab;
	}

	/**
	 * Always asynchronous: the work is handed to a RefreshTask rather than run on the calling
	 * thread.
	 */
	public void refresh(boolean refreshSensors, boolean refreshUsers, boolean refreshLinks) {
		refreshAsync(refreshSensors, refreshUsers, refreshLinks, true);
	}
	
	public void refreshAsync(final boolean refreshSensors, final boolean refreshUsers, final boolean refreshLinks, boolean async) {
		if (async) {
			new RefreshTask(this, refreshSensors, refreshUsers, refreshLinks);
		}
		else {
			if (refreshSensors) {
				loadSensors();
			}
			if (refreshUsers) {
				loadUsers();
			}
			if (refreshLinks) {
				loadUserLinks();
			}

			// Users only feed the combo box, so a refresh of users alone does not notify the
			// table.
			if (refreshSensors || refreshLinks) {
				sensorTable.getModel().fireTableDataChanged();
			}
		}
	}
	
	/**
	 * Mark and sweep: every row is unmarked, rows still returned by the server are updated and
	 * marked again, new sensors are added, and unmarked rows are removed at the end. Reusing row
	 * objects keeps their identity across refreshes.
	 */
	final void loadSensors() {
		for (Iterator it = sensorRows.iterator(); it.hasNext(); ) {
			((DeviceSensor)it.next()).setCheck(false);
		}

		// The fuel setting is stored on the device and also read by the fuel filter below; a null
		// setting turns that filter off.
		BDeviceFuelSetting deviceFuelSetting = context.getDeviceFuelSetting(device.getId());
		device.setFuelConfig(deviceFuelSetting);		
		
		sensorsByNumber.clear();

		// Protocol-level sensor definitions, kept apart from the device's own sensor list fetched
		// further down.
		BDeviceSensor[] deviceSensors = context.fetchDeviceSensorsByName(device.getProtocolCode(), device.getProtocolName());
		if (deviceSensors != null && deviceSensors.length > 0) {
			for (int i = 0; i < deviceSensors.length; i++) {
				sensorsByNumber.put(Integer.valueOf(deviceSensors[i].internalNumber), deviceSensors[i]);
			}
		}
		
		BDeviceInfo deviceInfo = context.getDeviceInfo(device.getId());
		device.setDeviceInfo(deviceInfo);		

		localeChoices.clear();
		localeChoices.add(""); // Empty choise
		// Locales with type 0 are left out of the choices.
		BCatalogSensorLocale[] localeAll = context.getCatalogSensorLocales();
		if (localeAll != null && localeAll.length > 0) {
			for (int i = 0; i < localeAll.length; i++) {
				if (localeAll[i].type != 0) {
					localeChoices.add(new CatalogSensor(localeAll[i]));
				}
			}
		}
		BDeviceSensor[] deviceSensorAll = context.fetchDeviceSensors(Integer.valueOf(device.getId()));

		List newRows = new ArrayList();
		if (deviceSensorAll != null && deviceSensorAll.length > 0) {
			for (int i = 0; i < deviceSensorAll.length; i++) {
				BDeviceSensor deviceSensor = deviceSensorAll[i];
				
				// Sensors flagged hide are never shown and, being unmarked, are swept out if a row
				// for them already exists.
				if (deviceSensor.hide) {
					continue; //Скрытые показатели
				}
				
				// Applies only to protocols whose code ends in "f". Example: "control_fuel_3" is
				// skipped when tank3On is false, and "control_fuel_f" is skipped when tankF is
				// null or empty.
				if (device.getProtocolCode().matches(".*f$")) { //Топливный контроль //NON-NLS
					if (deviceFuelSetting != null) {
						if (deviceSensor.internalName.indexOf("control_fuel_") == 0 && ( //NON-NLS
    						deviceSensor.internalName.endsWith("0") && !deviceFuelSetting.tank0On || //NON-NLS
    						deviceSensor.internalName.endsWith("1") && !deviceFuelSetting.tank1On || //NON-NLS
    						deviceSensor.internalName.endsWith("2") && !deviceFuelSetting.tank2On || //NON-NLS
    						deviceSensor.internalName.endsWith("3") && !deviceFuelSetting.tank3On || //NON-NLS
    						deviceSensor.internalName.endsWith("4") && !deviceFuelSetting.tank4On || //NON-NLS
    						deviceSensor.internalName.endsWith("5") && !deviceFuelSetting.tank5On || //NON-NLS
    						deviceSensor.internalName.endsWith("6") && !deviceFuelSetting.tank6On || //NON-NLS
    						deviceSensor.internalName.endsWith("7") && !deviceFuelSetting.tank7On || //NON-NLS
    						deviceSensor.internalName.endsWith("f") && (deviceFuelSetting.tankF == null || deviceFuelSetting.tankF.isEmpty())) //NON-NLS
    					) { 
    						continue;
	    				}
					}
				}
				
				// Crop upload sensors need agro info that allows upload and, for a USER, the
				// mon_func_agro flag; a null deviceInfo hides them as well.
				if (deviceSensor.internalName.indexOf("control_agro_crop_upload") == 0 && ( //NON-NLS
					deviceInfo == null || deviceInfo.deviceAgroInfo == null || !deviceInfo.deviceAgroInfo.agroCropUpload || //NON-NLS
					isUser && !context.getSession().getFlag("mon_func_agro")
                )) {
					continue;
				}
				
				if (deviceSensor.internalName.equals("control_move_without_agro_order") && isUser && //NON-NLS
					!context.getSession().getFlag("mon_func_agro")) {
					continue;
				}

				// Matching is by sensor id, so a sensor whose id is unchanged keeps its row object
				// and position in the list.
				DeviceSensor oldSensor = (DeviceSensor)rowsById.get(deviceSensor.id);
				if (oldSensor != null) {
					oldSensor.update(deviceSensor);
					oldSensor.setCheck(true);
				}
				else {
					newRows.add(new DeviceSensor(deviceSensor));
				}
			}
		}

		// New rows are merged and the whole list is sorted again under the sensorRows lock, then
		// indexed by id.
		if (!newRows.isEmpty()) {
			synchronized (sensorRows) {
				sensorRows.addAll(newRows);
				Collections.sort(sensorRows, new InternalNumberComparator());
			}
			synchronized (rowsById) {
				for (Iterator it = newRows.iterator(); it.hasNext(); ) {
					DeviceSensor v = (DeviceSensor)it.next();
					rowsById.put(Integer.valueOf(v.id), v);
				}
			}
		}

		// Delete rows un-checked and delete the non-checked from collections.
		Object[] copy = sensorRows.toArray();
		// The loop runs over an array copy, so removing from sensorRows does not disturb the
		// iteration.
		for (int i = 0, count = copy.length; i < count; i++) {
			DeviceSensor v = (DeviceSensor)copy[i];
			if (!v.isCheck()) {
				synchronized (rowsById) {
					rowsById.remove(Integer.valueOf(v.id));
				}
				synchronized (sensorRows) {
					sensorRows.remove(v);
				}
			}
		}
	}

	final void loadUsers() {
		// Without a user list or selector there is nothing to fill, so the method returns at once.
		if (users == null || userComboBox == null) {
			return;
		}

		List newRows = new ArrayList();

		BUserDeviceLink[] links = context.getUserDeviceLinks(0, device.getId());
		if (links != null && links.length > 0) {
			for (int j = 0; j < links.length; j++) {
				// Only users from the list passed to the constructor that have a link to this
				// device are offered; users from links that are missing from that list are left
				// out.
				for (Iterator it = users.iterator(); it.hasNext(); ) {
					UserNode user = (UserNode)it.next();
					if (user.getId() == links[j].userId) {
						newRows.add(user);
					}
				}
			}
		}
		// The combo's content is replaced as a whole with the name-sorted list.
		Collections.sort(newRows, new GTreeNodeDataComparatorByName());
		userComboBox.setObjects(newRows);
	}

	final void loadUserLinks() {
		Map newLinks = new HashMap();

		BUserSensorLink[] value = null;
		// With a selector, links load only for a selected UserNode with a non-zero id; otherwise
		// the map ends up empty. Without a selector, user id 0 is used.
		if (userComboBox != null) {
			Object user = (userComboBox != null) ? userComboBox.getSelectedItem() : null;
			if (user != null && user instanceof UserNode && ((UserNode)user).getId() != 0) {
				value = context.getUserSensorLinks((Object)new int[] {((UserNode)user).getId(), device.getId()});
			}
		}
		else {
			value = context.getUserSensorLinks((Object)new int[] {0, device.getId()});
		}
		
		// A null or empty result leaves the new map empty; when two links share a sensorId, the
		// later one wins.
		if (value != null && value.length > 0) {
			for (int i = 0; i < value.length; i++) {
				newLinks.put(Integer.valueOf(value[i].sensorId), value[i]);
			}
		}
		// A fresh map is swapped in rather than the old one being cleared, so the field never
		// refers to a half-filled map.
		userLinksBySensor = newLinks;
	}

	/**
	 * Coalesces edits: the first call starts a ClearSensorsTask with 200, and later calls only
	 * reset its timer.
	 */
	final void queueSensorUpdate(DeviceSensor sensorRow) {
		pendingSensors.add(sensorRow);
		if (sensorUpdateTimer == null) {
			sensorUpdateTimer = new ClearSensorsTask(this, 200);
		}
		else {
			sensorUpdateTimer.resetTimer();
		}
	}

	/**
	 * Same pattern as queueSensorUpdate, with the pending list locked while adding.
	 */
	void queueUserLinkUpdate(BUserSensorLink linkValue) {
		synchronized (pendingUserLinks) {
			pendingUserLinks.add(linkValue);
		}
		if (userLinkUpdateTimer == null) {
			userLinkUpdateTimer = new ApplyLinksTask(this, 200);
		}
		else {
			userLinkUpdateTimer.resetTimer();
		}
	}
    
    /**
     * These three methods return fixed values here; being protected, a subclass may override them.
     */
    protected boolean isSensorFilterEnabled() {
    	return true;
    }

	protected gts.common.catalog.CatalogSensorGroup getLocaleRow(int rowIndex) {
		return null;
	}

	protected CatalogSensor findLocale(String sensorName) {
		return null;
	}
	
}
