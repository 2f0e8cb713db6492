/*
 * Builds a settings panel for a work-order report. It holds a table of order rows, one per device,
 * plus a minimum time in zone, a minimum area, a minimum crossing distance and several flags. Rows
 * come from a device selector or from syncing with active works in the store, and they are edited
 * through equipment, zone and work-type pickers. Each picker writes into the one highlighted row
 * or into every checked row. Three load buttons start report loaders for the chosen period, using
 * zones, equipment RFID tags or driver RFID tags. The panel works embedded with a Close button, or
 * as a modal dialog through showSettingsDialog, which shows OK and Cancel until hideDialog puts
 * Close back; getRows returns values in the slot order that showSettingsDialog reads.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroOrderWork;
import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GCounter;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gfield.GLabelFieldBtn;
import gts.client.swing.gfield.GNumberFloatUnsignedField;
import gts.client.swing.gfield.GNumberUnsignedField;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.agrocache.AgroDataCache;
import gts.common.agrocache.AgroEquipment;
import gts.common.agrocache.AgroEquipmentGroup;
import gts.common.agrocache.AgroOrder;
import gts.common.agrocache.AgroOrderItem;
import gts.common.agrocache.AgroWorkGroup;
import gts.common.agrocache.AgroWorkType;
import gts.common.agrocache.WorkNode;
import gts.common.catalog.CatalogDriver;
import gts.common.device.Device;
import gts.common.device.DeviceSensor;
import gts.common.report.LoaderReport_04;
import gts.common.report.LoaderReport_05;
import gts.common.report.ReportInitializable;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;
import app.monitor.DeviceSelector;
import app.monitor.MainMonitorPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class Report25SettingPanel extends GDialogPanel implements ReportInitializable, ActionListener {

	/**
	 * Action command of the popup menu item. actionPerformed checks it only after every
	 * source-based branch fails, because the menu item is not one of the panel's own controls.
	 */
	private static final String CLEAR_FILTERS_COMMAND = "ACTION_CLEAR_TABLE_FILTRES";

	private GButton addButton;
	/**
	 * Each of these three buttons starts a report loader over the chosen period: zones, equipment
	 * RFID tags or driver RFID tags.
	 */
	GButton loadZonesButton;
	GButton loadEquipmentButton;
	GButton loadTagsButton;
	private GButton syncButton;
	private GButton clearButton;
	
	/**
	 * Per-column table settings that index the same columns. The alignment, sorting and resizing
	 * arrays each hold 21 entries, and the tooltips come from splitting one resource string on
	 * "::".
	 */
	private String[] columnTooltips;
	private int[] columnAlignments;
	private boolean[] columnSorting;
	private boolean[] columnResizing;
	protected GTable table;
	
	JPopupMenu popupMenu;
	
	/**
	 * actionPerformed handles ACTION_SELECT_BTN and ACTION_CLEAR_BTN from each of these fields.
	 * Each command changes the highlighted row, or every checked row when the highlighted row is
	 * checked.
	 */
	GLabelFieldBtn equipmentField;
	GLabelFieldBtn zoneField;
	GLabelFieldBtn workTypeField;

	/**
	 * Raw list of the table's rows. Every element added in this class is an AgroOrderItem, and
	 * each change is followed by fireTableDataChanged on the table model.
	 */
	List workList;
	
	/**
	 * Together the counters hold the minimum time in zone as hours 0–23, minutes 0–59 and seconds
	 * 0–59. getMinTimeInZone and saveSettings fold them back into a single number of seconds.
	 */
	private GCounter hoursCounter;
	private GCounter minutesCounter;
	private GCounter secondsCounter;
	
	private GNumberFloatUnsignedField minAreaField;
	private GNumberUnsignedField minDistanceField;
	
	private GCheckBox loadFuelCheck;
	private GCheckBox onlyWorkUnitCheck;
	private GCheckBox overlapCheck;
    private GCheckBox extraCheck;
	
	MainMonitorPanel monitor;

	private GButton okButton;
	private GButton cancelButton;
	private GButton closeButton;
	
	/**
	 * True only while the panel is shown through showSettingsDialog. onOk and onCancel hide the
	 * dialog only in that state, and hideDialog sets it back to false.
	 */
	private boolean withButtons;

	/**
	 * Stores the monitor, then creates, lays out and initializes the controls in that order.
	 * Layout places the components created first, and initialization writes saved settings into
	 * them.
	 */
	public Report25SettingPanel(MainMonitorPanel monitor) {
		this.monitor = monitor;
		super(new GridBagLayout(), false);
		createComponents();
		layoutComponents();
		initializeComponents();
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		// The popup's single item carries CLEAR_FILTERS_COMMAND and reports to this panel.
		popupMenu = new GPopupMenu();
		JMenuItem item = popupMenu.add(UIManager.getStrings().get(468));
		item.setActionCommand(CLEAR_FILTERS_COMMAND);
		item.addActionListener(this);
		columnTooltips = UIManager.getStrings().get(1401).split("::");
		// Column 0 is centered, columns 1–10 are left-aligned and columns 11–20 are right-aligned.
		columnAlignments = new int[] { 
				SwingConstants.CENTER,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.RIGHT,
				SwingConstants.RIGHT,
				SwingConstants.RIGHT,
				SwingConstants.RIGHT,
				SwingConstants.RIGHT,
				SwingConstants.RIGHT,
				SwingConstants.RIGHT,
				SwingConstants.RIGHT,
				SwingConstants.RIGHT,
				SwingConstants.RIGHT,
	    };
		// Column 0 is the only column that can be neither sorted (this array) nor resized (the
		// next array).
		columnSorting = new boolean[] { 
				false,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
	    };	
		columnResizing = new boolean[] {
				false,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				true,
	    };	
		this.workList = new ArrayList();
		
		addButton = new GButton(this, UIManager.getStrings().get(186), UIManager.getStrings().get(1400));
		
		loadZonesButton = new GButton(this, UIManager.getStrings().get(1582), UIManager.getStrings().get(1583));
		loadEquipmentButton = new GButton(this, UIManager.getStrings().get(1738), UIManager.getStrings().get(1739));
		loadTagsButton = new GButton(this, UIManager.getStrings().get(1740), UIManager.getStrings().get(1741));
		
		syncButton = new GButton(this, UIManager.getStrings().get(1417), UIManager.getStrings().get(1430));
		clearButton = new GButton(this, GetResourceString("Clear"));
		
		// The three selection fields take the alignment of table columns 5, 7 and 9, all LEFT, so
		// their text lines up like those columns.
		equipmentField = new GLabelFieldBtn(this);
		equipmentField.setHorizontalTextAlignment(columnAlignments[5]);

		zoneField = new GLabelFieldBtn(this);
		zoneField.setHorizontalTextAlignment(columnAlignments[7]);
	
		workTypeField = new GLabelFieldBtn(this);
		workTypeField.setHorizontalTextAlignment(columnAlignments[9]);
		
		// The config carries the per-column arrays built above, so they must be filled before the
		// table is created from it.
		GTableConfig config = new GTableConfig();
		config.setHeaderColumnsTooltips(columnTooltips);
		config.setColumnsAlignment(columnAlignments);
		config.setColumnsSorting(columnSorting);
		config.setColumnsResizing(columnResizing);		
		table = new Report265Table(this, "Report_25_SettingPanelTable", config,
				new ReportTableModel4(this, columnTooltips));

		// The counter ranges cap the time at 23:59:59, which is 86399 seconds. The preferred width
		// of 40 is what layoutComponents reads when it places the next counter beside this one.
		hoursCounter = new GCounter(0, 23, 0, 
				GComponent.GetResourceString("HoursShort"), this);
		hoursCounter.setToolTipText(UIManager.getStrings().get(266));
		hoursCounter.setPreferredSize(new Dimension(40, 0));
		
		minutesCounter = new GCounter(0, 59, 0, 
				GComponent.GetResourceString("MinutesShort"), this);
		minutesCounter.setToolTipText(UIManager.getStrings().get(267));
		minutesCounter.setPreferredSize(new Dimension(40, 0));
		
		secondsCounter = new GCounter(0, 59, 0, 
				GComponent.GetResourceString("SecondsShort"), this);
		secondsCounter.setToolTipText(UIManager.getStrings().get(270));	
		secondsCounter.setPreferredSize(new Dimension(40, 0));
		
		minAreaField = new GNumberFloatUnsignedField();
		minAreaField.setPreferredSize(new Dimension(50, 0));
		minDistanceField = new GNumberUnsignedField();
		minDistanceField.setPreferredSize(new Dimension(50, 0));
		
		loadFuelCheck = new GCheckBox(UIManager.getStrings().get(1889));
		onlyWorkUnitCheck = new GCheckBox(UIManager.getStrings().get(2231));
		overlapCheck = new GCheckBox(UIManager.getStrings().get(1500));
		// extraCheck starts checked; isExtraOption reports its state.
		extraCheck = new GCheckBox(UIManager.getStrings().get(1404), true);
		
		// OK and Cancel start hidden; only showSettingsDialog makes them visible, while Close
		// serves the embedded panel.
		okButton = GButton.newInstanceOK(this);
		okButton.setVisible(false);
		cancelButton = GButton.newInstanceCancel(this);
		cancelButton.setVisible(false);
		closeButton = GButton.newInstanceClose(this);
	}
	
	@Override
	protected void layoutComponents() {
		super.layoutComponents();		
		
		GScrollPane tableScrollPane = new GScrollPane(table);
		
		// Top toolbar: the action buttons from the left, then a stretching spacer, then Clear
		// pinned to the right edge.
		GComponent buttonsPanel = new GComponent(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;		
		c.insets = new Insets(0, 0, 0, 0);
		c.fill = GridBagConstraints.NONE;
		buttonsPanel.add(addButton, c);
		c.gridx++;
		
		c.insets = new Insets(0, 5, 0, 0);
		buttonsPanel.add(loadZonesButton, c);
		c.gridx++;
		
		buttonsPanel.add(loadEquipmentButton, c);
		c.gridx++;
		
		buttonsPanel.add(loadTagsButton, c);
		c.gridx++;
		
		buttonsPanel.add(syncButton, c);
		c.gridx++;
		
		// Only the spacer takes horizontal weight, so extra width opens up between the sync button
		// and Clear.
		c.weightx = 1.0;
		c.insets = new Insets(0, 0, 0, 0);
		c.fill = GridBagConstraints.BOTH;
		buttonsPanel.add(new GSpaceComponent(), c);
		c.gridx++;		
		
		c.weightx = 0.0;
		c.insets = new Insets(0, 5, 0, 0);
		c.fill = GridBagConstraints.NONE;
		buttonsPanel.add(clearButton, c);
		
		// Main grid with one column. Its rows are the toolbar, the table, the time/area/distance
		// line, four check boxes, then the dialog buttons.
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.insets = new Insets(5, 5, 0, 5);
		c.fill = GridBagConstraints.BOTH;
		add(buttonsPanel, c);
		c.gridy++;
		
		// Only the table row gets vertical weight, so enlarging the dialog grows the table alone.
		c.weighty = 1.0;
		c.insets = new Insets(2, 5, 0, 5);
		add(tableScrollPane, c);
		c.gridy++;
		
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = new Insets(5, 5, 0, 0);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_START;
		// The whole time/area/distance line sits in one grid cell, anchored at the line start.
		// Each next control is shifted right by raising the left inset by the preferred width of
		// the component just added, plus a gap. Example: a label at inset 5 and 60 wide puts hours
		// at 67, minutes at 107 and seconds at 147, because each counter is 40 wide. The add order
		// must therefore stay as it is.
		add(GLabel.newInstance(UIManager.getStrings().get(1526)+":"), c);
		c.insets = new Insets(5, c.insets.left+getComponent(getComponentCount()-1).getPreferredSize().width+2, 0, 0);
		add(hoursCounter, c);
		c.insets = new Insets(5, c.insets.left+getComponent(getComponentCount()-1).getPreferredSize().width, 0, 0);
		add(minutesCounter, c);
		c.insets = new Insets(5, c.insets.left+getComponent(getComponentCount()-1).getPreferredSize().width, 0, 0);
		add(secondsCounter, c);
		
		// A gap of 10 separates groups; a gap of 2 separates a label from its field.
		c.insets = new Insets(5, c.insets.left+getComponent(getComponentCount()-1).getPreferredSize().width+10, 0, 0);
		add(GLabel.newInstance(UIManager.getStrings().get(1403)+":"), c);
		c.insets = new Insets(5, c.insets.left+getComponent(getComponentCount()-1).getPreferredSize().width+2, 0, 0);
		add(minAreaField, c);
		c.insets = new Insets(5, c.insets.left+getComponent(getComponentCount()-1).getPreferredSize().width+2, 0, 5);
		add(GLabel.newInstance(UIManager.getStrings().get(175)), c);
		
		c.insets = new Insets(5, c.insets.left+getComponent(getComponentCount()-1).getPreferredSize().width+10, 0, 0);
		add(GLabel.newInstance(UIManager.getStrings().get(1528)+":"), c);
		c.insets = new Insets(5, c.insets.left+getComponent(getComponentCount()-1).getPreferredSize().width+2, 0, 0);
		add(minDistanceField, c);
		c.insets = new Insets(5, c.insets.left+getComponent(getComponentCount()-1).getPreferredSize().width+2, 0, 5);
		add(GLabel.newInstance(UIManager.getStrings().get(169)), c);
		c.gridy++;
		
		// The check boxes each take their own row below the time line.
		c.insets = new Insets(5, 5, 0, 5);
		add(loadFuelCheck, c);
		c.gridy++;
		
		add(onlyWorkUnitCheck, c);
		c.gridy++;
		
		add(overlapCheck, c);
		c.gridy++;
		
		add(extraCheck, c);
		c.gridy++;
		
		c.anchor = GridBagConstraints.LINE_END;
		c.insets = new Insets(10, 10, 10, 10);
		// Close and Cancel share one cell anchored at the line end and overlap there. This works
		// because only one of them is visible at a time.
		add(closeButton, c);
		
		c.insets = new Insets(10, 10, 10, 10);
		add(cancelButton, c);
		// OK's right inset is Cancel's 10 plus 10 plus Cancel's width, so OK sits just left of
		// Cancel in the same cell.
		c.insets = new Insets(10, 10, 10, c.insets.right+10+(int)cancelButton.getPreferredSize().getWidth());
		add(okButton, c);
	}
	
	@Override
	protected void initializeComponents() {
		super.initializeComponents();		
		// Splits the stored total seconds across the counters. Example: 3725 gives 1 hour with 125
		// left, then 2 minutes with 5 seconds left. Each remainder subtracts the value the counter
		// holds after setValue, not the raw quotient.
		int minSeconds = UIManager.settings.getInteger("Report_25_SettingPanelMinTimeInZone");
		hoursCounter.setValue(minSeconds/(60*60));
		minSeconds -= hoursCounter.getValue()*(60*60);
		minutesCounter.setValue(minSeconds/60);
		minSeconds -= minutesCounter.getValue()*60;
		secondsCounter.setValue(minSeconds);
		
		minAreaField.setText(UIManager.settings.getDouble("Report_25_SettingPanelMinArea").doubleValue());
		minDistanceField.setText(UIManager.settings.getInteger("Report_25_SettingPanelMinDistanceCross").intValue());
		
		loadFuelCheck.setSelected(UIManager.settings.getBoolean("KEY_Report_25_SettingPanelLoadFuelData"));			
		onlyWorkUnitCheck.setSelected(UIManager.settings.getBoolean("Report_25_SettingPanelFindWorksOnlyWorkUnit"));
		overlapCheck.setSelected(UIManager.settings.getBoolean("Report_25_SettingPanelAllowOverlapTracks"));
	}
	
	/**
	 * Returns null in this class. Each store access below checks getAgroStore() for null and skips
	 * its work, while the loaders receive getBroker() as it is.
	 */
	protected AppBrokerConnection getBroker() {
		return null;
	}
	
	protected AgroDataCache getAgroStore() {
		return null;
	}
	
	protected void close() {
	}
	
	/**
	 * Dispatches by event source. Each dialog-driven branch acts only when its dialog returns
	 * "ACTION_OK", and every branch that changes rows ends with fireTableDataChanged.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(addButton)) {
			
			// Collects the devices of the current rows, so the selector opens with them
			// preselected.
			DeviceSelector trackerControl = monitor.getTrackerControl();		
			
			List selectedDevices = new ArrayList();
			for (AgroOrderItem item : (List<AgroOrderItem>)workList) {
				selectedDevices.add(monitor.getDevices().getDevice(item.getAgroOrder().deviceId));
			}
			
			trackerControl.storeSelection(selectedDevices, -1);
			String res = trackerControl.showInMode(2);   
			// After OK, a chosen device found in selectedDevices is removed from that list and
			// keeps its row. Any other chosen device gets a new checked row with a fresh order,
			// filled by fillEquipmentData.
			if(res != null && res.equals("ACTION_OK")) {  
				List devices = trackerControl.getSelection(-1);
				if(!devices.isEmpty()) {
					for(Device device : (List<Device>)devices) {		
						if (!selectedDevices.remove(device)) {
							AgroOrder order = new AgroOrder();
							order.deviceId = device.getId();
							AgroOrderItem newItem = new AgroOrderItem(order.id);
							newItem.setAgroOrder(order);
							newItem.setSelected(true);
							fillEquipmentData(newItem);
							workList.add(newItem);
						}
					}
				}
				
				// Devices still in selectedDevices were deselected. Each is removed from workList,
				// and when that removal succeeds and a store exists, its work status is cleared.
				if (!selectedDevices.isEmpty()) {
					for(Device device : (List<Device>)selectedDevices) {
						if (workList.remove(device)) {
							if (getAgroStore()!=null) getAgroStore().clearWorkStatus(device.getId());
						}	
					}
				}
				table.getModel().fireTableDataChanged();
			}
			
		} else if (e.getSource().equals(syncButton)) {	
			
			// Before the works dialog opens, the store's work status is cleared. Then every node
			// referenced by a row is marked selected again, so the dialog opens showing the
			// current links.
			if (getAgroStore()!=null) {
				getAgroStore().clearAllWorkStatus();
				if (!workList.isEmpty()) {
					for (AgroOrderItem item : (List<AgroOrderItem>)workList) {
						if (item.getAgroOrder().workNodeId > 0) {
							WorkNode node = getAgroStore().getWork(item.getAgroOrder().workNodeId);
							if (node!=null) node.setSelected(true);
						}
					}
				}
			}
			
			String res = monitor.getAgroControl().getWorksDialog().showWorksDialog();
			if(res != null && res.equals("ACTION_OK")) {
				
				// For each active work whose device is known, the matching row is updated in
				// place, or a new checked row is added. A row found by index that already equals
				// the work is left untouched.
				List agroWorks = (getAgroStore()!=null) ? getAgroStore().getActiveWorks() : null;
				if (agroWorks!=null && !agroWorks.isEmpty()) {				
					for (WorkNode work : (List<WorkNode>)agroWorks) {
						Device device = monitor.getDevices().getDevice(work.deviceId);
						if (device!=null) {
							// The row is located by comparing workList elements with the Device
							// object itself.
							int index  = workList.indexOf(device);
							AgroOrderItem newItem = null;
							if (index>=0) {
								newItem = (AgroOrderItem) workList.get(index); 
								if (newItem!=null && newItem.equals(work)) {
									newItem = null; 
								}
							} else {
								AgroOrder order = new AgroOrder();
								order.deviceId = device.getId();
								newItem = new AgroOrderItem(order.id);
								newItem.setAgroOrder(order);
								newItem.setSelected(true);
								workList.add(newItem);
							}
							if (newItem!=null) {
								// Links the row to the work and copies device, equipment, work
								// type, width, crop and every fuel and speed norm from it.
								newItem.getAgroOrder().workNodeId = work.id;
								newItem.getAgroOrder().deviceId = work.deviceId;
								newItem.getAgroOrder().agroEquipmentId = work.agroEquipmentId; 
								newItem.getAgroOrder().agroWorkTypeId = work.agroWorkTypeId;	
								newItem.getAgroOrder().widthWork = work.widthWork;
								newItem.agroCropId = work.agroCropId;
								newItem.getAgroOrder().fuelNormArea = work.fuelNormArea;
								newItem.getAgroOrder().fuelNormMove0 = work.fuelNormMove0;
								newItem.getAgroOrder().fuelNormMove1 = work.fuelNormMove1;
								newItem.getAgroOrder().fuelNormMoveUnit0 = work.fuelNormMoveUnit0;
								newItem.getAgroOrder().fuelNormMoveUnit1 = work.fuelNormMoveUnit1;
								newItem.getAgroOrder().fuelNormWorkUnit0 = work.fuelNormWorkUnit0;
								newItem.getAgroOrder().fuelNormWorkUnit1 = work.fuelNormWorkUnit1;
								newItem.getAgroOrder().speedNormMove = work.speedNormMove;
								newItem.getAgroOrder().speedNormMoveWork = work.speedNormMoveWork;
							}
						}
					}
				} else {				
					// With no active works, every row linked to a work node is removed. Stepping i
					// back after a removal keeps the scan on the element that shifted into slot i.
					// For rows [linked, unlinked], i=0 removes the first, i returns to 0, and the
					// second row is checked next.
					for (int i=0; i<workList.size(); i++) {
						try {
							AgroOrderItem item = (AgroOrderItem) workList.get(i);
							if (item!=null && item.getAgroOrder().workNodeId>0) {								
								workList.remove(i);
								i--;
							}
						} catch (IndexOutOfBoundsException e1) {}
					}
				}
				table.getModel().fireTableDataChanged();
			}
		} else if (e.getSource().equals(clearButton)) {
			// Clear drops all rows at once, with no per-device status clearing.
			workList.clear();
			table.getModel().fireTableDataChanged();
		} else if (e.getSource().equals(closeButton)) {
			close();
		} else if (e.getSource().equals(okButton)) {
			onOk();
		} else if (e.getSource().equals(cancelButton)) {
			onCancel();
		} else if (e.getSource().equals(equipmentField)) {
			switch (e.getActionCommand()) {
			case "ACTION_SELECT_BTN":
				// Preselects the dialog at the highlighted row's equipment and that equipment's
				// group; with no such row, both ids stay 0.
				Object currObject = table.getModel().getDataSelectedRow();
				int currEquipmentGroupId = 0; 
				int currEquipmentId = 0;
				if (currObject!=null && currObject instanceof AgroOrderItem) {
					currEquipmentId = ((AgroOrderItem)currObject).getAgroOrder().agroEquipmentId;
					AgroEquipmentGroup eGroup = (getAgroStore()!=null) ? getAgroStore().getEquipmentGroup(currEquipmentId) : null;
					if (eGroup!=null) currEquipmentGroupId = eGroup.id;
				}
				String res = monitor.getAgroControl().getEquipmentDialog().openAt(currEquipmentGroupId, currEquipmentId);    
				// Ends any cell edit in progress, so the editor's pending value is committed
				// before the rows are changed below.
				if (table.isEditing()) table.getCellEditor().stopCellEditing();
				if(res != null && res.equals("ACTION_OK")) {
					AgroEquipment eq = monitor.getAgroControl().getEquipmentDialog().getSelectedEquipment();			
					// The highlighted row is read again after the dialog closes.
					currObject = table.getModel().getDataSelectedRow();
					if (currObject==null || !(currObject instanceof AgroOrderItem)) {
						// ничего не делать
					} else if (((AgroOrderItem)currObject).isSelected()) {
						for (Object object : table.getModel().getFilteredDataList()) {
							if (object!=null && object instanceof AgroOrderItem) {
								AgroOrderItem item = (AgroOrderItem)object; 
								if (item.isSelected()) {
									if (eq!=null) {
										item.getAgroOrder().agroEquipmentId = eq.id;
										item.getAgroOrder().widthWork = eq.widthWork;
									} else {
										item.getAgroOrder().agroEquipmentId = 0;
										item.getAgroOrder().agroWorkTypeId = 0;
									}
								}
								// This check runs for every row in the filtered list, checked or
								// not. A row keeps its workNodeId only while the store has that
								// node and the row still equals it; with no store, the link is
								// dropped.
								if (item.getAgroOrder().workNodeId>0) {
									WorkNode node = (getAgroStore()!=null) ? getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
									if (node==null || !item.equals(node)) {
										item.getAgroOrder().workNodeId = 0;
									}
								}
							}
						}
					} else {
						AgroOrderItem item = (AgroOrderItem)currObject;
						// On a single unchecked row, a null choice sets equipment and width to 0
						// and keeps the work type.
						item.getAgroOrder().agroEquipmentId = (eq!=null) ? eq.id : 0;
						item.getAgroOrder().widthWork =  (eq!=null) ? eq.widthWork : 0;
						if (item.getAgroOrder().workNodeId>0) {
							WorkNode node = (getAgroStore()!=null) ? getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
							if (node==null || !item.equals(node)) {
								item.getAgroOrder().workNodeId = 0;
							}
						}
					}
					equipmentField.setText(eq!=null ? eq.toString() : ""); 
					table.getModel().fireTableDataChanged();					
				}
				break;
			// Clears equipment, work type and width on checked rows, or only equipment and width
			// on an unchecked highlighted row. The same work-node check follows in both cases.
			case "ACTION_CLEAR_BTN":
                currObject = table.getModel().getDataSelectedRow();
			    if (currObject==null || !(currObject instanceof AgroOrderItem)) {
			    	// ничего не делать
				} else if (((AgroOrderItem)currObject).isSelected()) {
					for (Object object : table.getModel().getFilteredDataList()) {
						if (object!=null && object instanceof AgroOrderItem) {
							AgroOrderItem item = (AgroOrderItem)object; 
							if (item.isSelected()) {
								item.getAgroOrder().agroEquipmentId = 0;
								item.getAgroOrder().agroWorkTypeId = 0;
								item.getAgroOrder().widthWork = 0;
							}
							if (item.getAgroOrder().workNodeId>0) {
								WorkNode node = (getAgroStore()!=null) ? getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
								if (node==null || !item.equals(node)) {
									item.getAgroOrder().workNodeId = 0;
								}
							}
						}
					}
				} else {
					AgroOrderItem item = (AgroOrderItem)currObject;
					item.getAgroOrder().agroEquipmentId = 0;
					item.getAgroOrder().widthWork =  0;
					if (item.getAgroOrder().workNodeId>0) {
						WorkNode node = (getAgroStore()!=null) ? getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
						if (node==null || !item.equals(node)) {
							item.getAgroOrder().workNodeId = 0;
						}
					}
				}
				equipmentField.setText("");
				table.getModel().fireTableDataChanged();
				break;
			}
		} else if (e.getSource().equals(zoneField)) {
			switch (e.getActionCommand()) {
			case "ACTION_SELECT_BTN":
				// The profile of the highlighted row's zone preselects the zone dialog. Zone
				// changes never touch workNodeId.
				Object currObject = table.getModel().getDataSelectedRow();
				int currZoneGroupId = 0; 
				int currZoneId = 0;
				if (currObject!=null && currObject instanceof AgroOrderItem) {
					currZoneId = ((AgroOrderItem)currObject).zoneId;
					ZonesProfile zGroup = monitor.getZonesManager().getProfile(currZoneId); 
					if (zGroup!=null) currZoneGroupId = zGroup.id;
				}
				String res = monitor.getZonesProfileHelper().showWithSelection(currZoneGroupId, new int[]{currZoneId}, false);
				if (table.isEditing()) table.getCellEditor().stopCellEditing();
				if(res != null && res.equals("ACTION_OK")) {
					List currZones = monitor.getZonesManager().getSelectedZones();
					// Only the first selected zone is used; an empty selection sets zoneId to 0.
					Zone currZone = !currZones.isEmpty() ? (Zone)currZones.get(0) : null; 				
					currObject = table.getModel().getDataSelectedRow();
					if (currObject==null || !(currObject instanceof AgroOrderItem)) {
						// ничего не делать
					} else if (((AgroOrderItem)currObject).isSelected()) {
						for (Object object : table.getModel().getFilteredDataList()) {
							if (object!=null && object instanceof AgroOrderItem) {
								AgroOrderItem item = (AgroOrderItem)object; 
								if (item.isSelected()) {
									if (currZone!=null) {
										item.zoneId = currZone.id;
									} else {
										item.zoneId = 0;
									}
								}
							}
						}
					} else {
						AgroOrderItem item = (AgroOrderItem)currObject;
						item.zoneId = (currZone!=null) ? currZone.id : 0;
					}
					zoneField.setText(currZone!=null ? currZone.toString() : ""); 
					table.getModel().fireTableDataChanged();					
				}
				break;
			case "ACTION_CLEAR_BTN":
				currObject = table.getModel().getDataSelectedRow();
			    if (currObject==null || !(currObject instanceof AgroOrderItem)) {
			    	// ничего не делать
				} else if (((AgroOrderItem)currObject).isSelected()) {
					for (Object object : table.getModel().getFilteredDataList()) {
						if (object!=null && object instanceof AgroOrderItem) {
							AgroOrderItem item = (AgroOrderItem)object; 
							if (item.isSelected()) {
								item.zoneId = 0;
							}
						}
					}
				} else {
					AgroOrderItem item = (AgroOrderItem)currObject;
					item.zoneId = 0;
				}
				zoneField.setText("");
				table.getModel().fireTableDataChanged();
				break;
			}
		} else if (e.getSource().equals(workTypeField)) {
			switch (e.getActionCommand()) {
			case "ACTION_SELECT_BTN":
				// Same flow as the equipment picker, with the preselected group found from the
				// store by work type.
				Object currObject = table.getModel().getDataSelectedRow();
				int currWorkTypeGroupId = 0; 
				int currWorkTypeId = 0;
				if (currObject!=null && currObject instanceof AgroOrderItem) {
					currWorkTypeId = ((AgroOrderItem)currObject).getAgroOrder().agroWorkTypeId;
					AgroWorkGroup wGroup = (getAgroStore()!=null) ? getAgroStore().getWorkGroupByWorkType(currWorkTypeId) : null;
					if (wGroup!=null) currWorkTypeGroupId = wGroup.id;
				}
				String res = monitor.getAgroControl().getWorkTypeDialog().openAt(currWorkTypeGroupId, currWorkTypeId);    
				if (table.isEditing()) table.getCellEditor().stopCellEditing();
				if(res != null && res.equals("ACTION_OK")) {
					AgroWorkType wt = monitor.getAgroControl().getWorkTypeDialog().getSelectedWorkType();
					currObject = table.getModel().getDataSelectedRow();
					if (currObject==null || !(currObject instanceof AgroOrderItem)) {
						// ничего не делать
					} else if (((AgroOrderItem)currObject).isSelected()) {
						for (Object object : table.getModel().getFilteredDataList()) {
							if (object!=null && object instanceof AgroOrderItem) {
								AgroOrderItem item = (AgroOrderItem)object; 
								if (item.isSelected()) {
									if (wt!=null) {
										item.getAgroOrder().agroWorkTypeId = wt.id;
									} else {
										item.getAgroOrder().agroWorkTypeId = 0;
									}
								}
								if (item.getAgroOrder().workNodeId>0) {
									WorkNode node = (getAgroStore()!=null) ? getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
									if (node==null || !item.equals(node)) {
										item.getAgroOrder().workNodeId = 0;
									}
								}
							}
						}
					} else {
						AgroOrderItem item = (AgroOrderItem)currObject; 
						// On a single unchecked row, only the work type changes, then the
						// work-node link is rechecked.
						item.getAgroOrder().agroWorkTypeId = (wt!=null) ? wt.id : 0;
						if (item.getAgroOrder().workNodeId>0) {
							WorkNode node = (getAgroStore()!=null) ? getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
							if (node==null || !item.equals(node)) {
								item.getAgroOrder().workNodeId = 0;
							}
						}
					}
					workTypeField.setText(wt!=null ? wt.toString() : ""); 
					table.getModel().fireTableDataChanged();
				}
				break;
			// Clears the work type on checked rows or on the highlighted row, then applies the
			// work-node check.
			case "ACTION_CLEAR_BTN":
				currObject = table.getModel().getDataSelectedRow();
			    if (currObject==null || !(currObject instanceof AgroOrderItem)) {
			    	// ничего не делать
				} else if (((AgroOrderItem)currObject).isSelected()) {
					for (Object object : table.getModel().getFilteredDataList()) {
						if (object!=null && object instanceof AgroOrderItem) {
							AgroOrderItem item = (AgroOrderItem)object; 
							if (item.isSelected()) {
								item.getAgroOrder().agroWorkTypeId = 0;
							}
							if (item.getAgroOrder().workNodeId>0) {
								WorkNode node = (getAgroStore()!=null) ? getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
								if (node==null || !item.equals(node)) {
									item.getAgroOrder().workNodeId = 0;
								}
							}
						}
					}
				} else {
					AgroOrderItem item = (AgroOrderItem)currObject;
					item.getAgroOrder().agroWorkTypeId = 0;
					if (item.getAgroOrder().workNodeId>0) {
						WorkNode node = (getAgroStore()!=null) ? getAgroStore().getWork(item.getAgroOrder().workNodeId) : null;
						if (node==null || !item.equals(node)) {
							item.getAgroOrder().workNodeId = 0;
						}
					}
				}
				workTypeField.setText("");
				table.getModel().fireTableDataChanged();
				break;
			}	
		} else if (e.getSource().equals(loadZonesButton)) {
			
			//загрузка зон
			String res = monitor.getZonesProfileHelper().open();
			// The selected zones are read after the dialog, whatever it returned. Loading starts
			// only on "ACTION_OK" with at least one zone.
			List zones = monitor.getZonesManager().getSelectedZones();
			if (res!=null && res.equals("ACTION_OK") && !zones.isEmpty()) {
				// The period chosen in the date pickers is used first; missing ends fall back to
				// the reports panel dates.
				Date dateStart = monitor.getDateFromPicker().getDateSelected();
				Date dateEnd = monitor.getDateToPicker().getDateSelected();
				if (dateStart==null) dateStart = monitor.getReportsPanel().getDateFrom();
				if (dateEnd==null) dateEnd = monitor.getReportsPanel().getDateTo();
				// Zone ids go into slot 1 of the loader parameters as an integer array; the other
				// slots are null, false or 0.
				List zoneIds = new ArrayList();
				for (Zone zone : (List<Zone>)zones) zoneIds.add(Integer.valueOf(zone.id));
				Report04LoaderHandler handler = new Report04LoaderHandler(this);
				new LoaderReport_04(getBroker(), dateStart, dateEnd, 
					new Object[]{null, CommonUtils.getIntegerArray(zoneIds), 
						null, null, Boolean.valueOf(false), 0,0,0}, handler);
			}
		} else if (e.getSource().equals(loadEquipmentButton)) {
			
			//загрузка оборудования
			String res = monitor.getAgroControl().getEquipmentDialog().openSelected(0,0,true);
			// Active equipment is read from the store after the dialog. Without a store the list
			// is null and nothing loads.
			List equipments = (getAgroStore()!=null) ? getAgroStore().getActiveEquipments() : null; 
			if (res!=null && res.equals("ACTION_OK") && equipments!=null && !equipments.isEmpty()) {
				Date dateStart = monitor.getDateFromPicker().getDateSelected();
				Date dateEnd = monitor.getDateToPicker().getDateSelected();
				if (dateStart==null) dateStart = monitor.getReportsPanel().getDateFrom();
				if (dateEnd==null) dateEnd = monitor.getReportsPanel().getDateTo();
				// currDate is the encoded start date, handed to the result handler.
				int currDate = CommonUtils.encodeDate(dateStart);
				List rfids = new ArrayList();
				for (AgroEquipment equipment : (List<AgroEquipment>)equipments) {
					// Only entries with a non-empty rfid contribute. If none does, the method
					// returns without starting a loader.
					if (equipment!=null && equipment.rfid!=null && !equipment.rfid.isEmpty()) {
						rfids.add(equipment.rfid);
					}
				}
				if (rfids.isEmpty()) return;
				Rfid23LocationLoader handler = new Rfid23LocationLoader(this, currDate);
				// Equipment tags go into slot 3 with slot 2 set to true.
				new LoaderReport_05(getBroker(), dateStart, dateEnd, 
						new Object[]{null,null,Boolean.valueOf(true),rfids.toArray(new String[0]),null,null,null,null}, handler);		
			}
		}  else if (e.getSource().equals(loadTagsButton)) {
			
			//загрузка водителей
			String res = monitor.getFuelStationsData().openDialog(true);
			// Active drivers come from the catalog after the dialog; loading needs "ACTION_OK" and
			// at least one driver.
			List drivers = monitor.getCatalogData().getActiveDrivers();
			if (res!=null && res.equals("ACTION_OK") && !drivers.isEmpty()) {
				Date dateStart = monitor.getDateFromPicker().getDateSelected();
				Date dateEnd = monitor.getDateToPicker().getDateSelected();
				if (dateStart==null) dateStart = monitor.getReportsPanel().getDateFrom();
				if (dateEnd==null) dateEnd = monitor.getReportsPanel().getDateTo();
				int currDate = CommonUtils.encodeDate(dateStart);
				List rfids = new ArrayList();
				for (CatalogDriver driver : (List<CatalogDriver>)drivers) {
					if (driver!=null && driver.rfid!=null && !driver.rfid.isEmpty()) {
						rfids.add(driver.rfid);
					}
				}
				if (rfids.isEmpty()) return;
				Rfid1LocationLoader handler = new Rfid1LocationLoader(this, currDate);
				// Driver tags go into slot 1 with slot 0 set to true, unlike the equipment load.
				new LoaderReport_05(getBroker(), dateStart, dateEnd, 
						new Object[]{Boolean.valueOf(true), rfids.toArray(new String[0]), null, null, null, null, null,null}, handler);		
			}
		} else if (e.getActionCommand() != null && e.getActionCommand().equals(CLEAR_FILTERS_COMMAND)) {
			// Reached only through the popup item's command, after every source check has failed.
			table.getModel().clearFiltres();
		} 
	}
	
	@Override
	public void initialize() {
		
	}
	
	/**
	 * The slots are 0 orders, 1 seconds, 2 area, 3 distance, 4 fuel flag, 5 only-work-unit flag
	 * and 6 overlap flag. This order and the boxed types match the indexes and instanceof checks
	 * in showSettingsDialog.
	 */
	@Override
	public Object[] getRows() {		
		return new Object[] {getWorkOrders(), getMinTimeInZone(), 
			getMinArea(), getMinDistanceCross(), isLoadFuelData(),
			isFindWorkOnlyWorkUnit(), isAllowOverlapTracks()
		};
	}
	
	public void saveSettings() {
		// Time is stored as total seconds, so 1:02:05 becomes 3725. A field whose text does not
		// parse leaves the stored area or distance unchanged.
		UIManager.settings.put("Report_25_SettingPanelMinTimeInZone", Integer.valueOf(hoursCounter.getValue()*(60*60)+minutesCounter.getValue()*60+secondsCounter.getValue()));
		try { UIManager.settings.put("Report_25_SettingPanelMinArea", Double.valueOf(minAreaField.getText())); } catch (NumberFormatException e1) {} 
		try { UIManager.settings.put("Report_25_SettingPanelMinDistanceCross", Integer.valueOf(minDistanceField.getText())); } catch (NumberFormatException e1) {} 			
		UIManager.settings.put("KEY_Report_25_SettingPanelLoadFuelData", Boolean.valueOf(loadFuelCheck.isSelected()));		
		UIManager.settings.put("Report_25_SettingPanelAllowOverlapTracks", Boolean.valueOf(overlapCheck.isSelected()));
	}
	
	/** Fills equipment and work norms of an item from the device's RFID sensors or its attached equipment. */
	final void fillEquipmentData(AgroOrderItem item) {
		// Returns at once when the row already has equipment, has no valid device, or the device
		// is unknown. Rows that already carry equipment therefore keep it.
		if (item == null || item.getAgroOrder().agroEquipmentId != 0 || item.getAgroOrder().deviceId <= 0) return;
		
		Device device = monitor.getDevices().getDevice(item.getAgroOrder().deviceId);
		if (device == null) return;
		
		// Tries the rfid2 sensor first and rfid3 second. The sensor value from the device's last
		// point is looked up as an equipment RFID, and the first match sets equipment, width and
		// move speed, then ends the loop.
		DeviceSensor sensor =  monitor.getDevices().getSensorByName(item.getAgroOrder().deviceId, "rfid2");
		for (int checks=1; checks<=2; checks++) {
			if (sensor !=null) {				
				AgroEquipment equipment = (getAgroStore()!=null) ? getAgroStore().getEquipmentByRfid(device.getLastPoint().getSensorValue(sensor.internalNumber)) : null;
				if (equipment!=null) {
					item.getAgroOrder().agroEquipmentId = equipment.id;
					item.getAgroOrder().widthWork= equipment.widthWork;
					item.getAgroOrder().speedNormMove = equipment.speedNormMove;
					break;
				}
			}
			if (item.getAgroOrder().agroEquipmentId == 0) {
				sensor =  monitor.getDevices().getSensorByName(item.getAgroOrder().deviceId, "rfid3");
			}
		}		
		// If neither tag matched, falls back to the equipment id in the device record's agro info.
		// This applies only when the record is marked agro and that id is positive.
		if (item.getAgroOrder().agroEquipmentId == 0 && device.getRecord().getAgroInfo()!=null 
			&& device.getRecord().isAgro() && device.getRecord().getAgroInfo().agroEquipmentId > 0) {
			AgroEquipment equipment = (getAgroStore()!=null) ? getAgroStore().getEquipment(device.getRecord().getAgroInfo().agroEquipmentId) : null;			
			if (equipment!=null) {
				item.getAgroOrder().agroEquipmentId = equipment.id;						
				item.getAgroOrder().widthWork= equipment.widthWork;				
				item.getAgroOrder().speedNormMove = equipment.speedNormMove;
			}
		}
		// Once equipment is set, a work matching device, equipment and current work type supplies
		// the work type, crop, width and all norms, overriding the equipment's width and speed.
		// With no match, the row keeps the equipment values.
		if (item.getAgroOrder().agroEquipmentId > 0) {
			WorkNode node = (getAgroStore()!=null) ? getAgroStore().findWork(item.getAgroOrder().deviceId, item.getAgroOrder().agroEquipmentId, item.getAgroOrder().agroWorkTypeId) : null;
			if (!(node!=null)) return;
			item.getAgroOrder().agroWorkTypeId = node.agroWorkTypeId;
			item.agroCropId = node.agroCropId;
			item.getAgroOrder().widthWork = node.widthWork;
			item.getAgroOrder().speedNormMove = node.speedNormMove;
			item.getAgroOrder().speedNormMoveWork = node.speedNormMoveWork;
			item.getAgroOrder().fuelNormArea = node.fuelNormArea;
			item.getAgroOrder().fuelNormMove0 = node.fuelNormMove0;
			item.getAgroOrder().fuelNormMove1 = node.fuelNormMove1;
			item.getAgroOrder().fuelNormMoveUnit0 = node.fuelNormMoveUnit0;
			item.getAgroOrder().fuelNormMoveUnit1 = node.fuelNormMoveUnit1;							
			item.getAgroOrder().fuelNormWorkUnit0 = node.fuelNormWorkUnit0;
			item.getAgroOrder().fuelNormWorkUnit1 = node.fuelNormWorkUnit1;												
		}
	}
	
	public BAgroOrderWork[] getWorkOrders() {
		// Converts each row with toBroker, in list order; an empty list gives an empty array.
		BAgroOrderWork[] result = new BAgroOrderWork[workList.size()];
		for (int i=0; i<workList.size(); i++) result[i] = ((AgroOrderItem)workList.get(i)).toBroker();
		return result;
	}
	
	public int getMinTimeInZone() {
		// Example: 1 h 2 min 5 s gives 3600 + 120 + 5 = 3725 seconds.
		return hoursCounter.getValue()*(60*60)+minutesCounter.getValue()*60+secondsCounter.getValue();
	}
	
	public double getMinArea() {
		// Text that does not parse, including an empty field, yields 0.
		try { return Double.parseDouble(minAreaField.getText()); } catch (NumberFormatException e) {}
		return 0;
	}
	
	public int getMinDistanceCross() {
		// Same as getMinArea: unparseable text yields 0.
		try { return Integer.parseInt(minDistanceField.getText()); } catch (NumberFormatException e) {}
		return 0;
	}
	
	public boolean isLoadFuelData() {
		return loadFuelCheck.isSelected();
	}

	public boolean isFindWorkOnlyWorkUnit() {
		return onlyWorkUnitCheck.isSelected();
	}
	
	public boolean isAllowOverlapTracks() {
		return overlapCheck.isSelected();
	}

	public boolean isExtraOption() {
		return extraCheck.isSelected();
	}
	
    /**
     * Hides only in dialog mode; in the embedded panel, OK and Cancel do nothing.
     */
    public void onOk() {
		if (withButtons) hideDialog();
	}
    
    public void onCancel() {
		if (withButtons) hideDialog();
	}
    
    /**
     * Besides the base controls, also disables the three dialog buttons; enableControls reverses
     * both.
     */
    @Override
    public void disableControls() {
    	super.disableControls();
    	okButton.setEnabled(false);
    	cancelButton.setEnabled(false);
    	closeButton.setEnabled(false);
    }
    
    @Override
    public void enableControls() {
    	super.enableControls();
    	okButton.setEnabled(true);
    	cancelButton.setEnabled(true);
    	closeButton.setEnabled(true);
    }
    
    public String showSettingsDialog(Object[] initValues) {
    	// Each slot is applied only when it is present, non-null and of the expected type;
    	// otherwise that control keeps its current value.
    	if (initValues!=null) {
	    	if (initValues.length>0 && initValues[0]!=null && initValues[0] instanceof BAgroOrderWork[]) {
	    		// Slot 0 replaces all rows. Each order is wrapped in an item with a new AgroOrder
	    		// built from order.agroOrder, then filled with equipment when it has none.
	    		workList.clear();
		    	for (BAgroOrderWork order : (BAgroOrderWork[])initValues[0]) {
		    		AgroOrderItem item = new AgroOrderItem(order);
		    		item.setAgroOrder(new AgroOrder(order.agroOrder));
		    		fillEquipmentData(item);
		    		workList.add(item);
		    	}
		    	table.getModel().fireTableDataChanged();
	    	}
	    	
	    	if (initValues.length>1 && initValues[1]!=null && initValues[1] instanceof Integer) {
	    		int minSeconds = (Integer)initValues[1];
	    		hoursCounter.setValue(minSeconds/(60*60));
	    		minSeconds -= hoursCounter.getValue()*(60*60);
	    		minutesCounter.setValue(minSeconds/60);
	    		minSeconds -= minutesCounter.getValue()*60;
	    		secondsCounter.setValue(minSeconds);
	    	}
	    	
	    	if (initValues.length>2 && initValues[2]!=null && initValues[2] instanceof Double) { 	    		
	    		minAreaField.setText(((Double)initValues[2]).doubleValue());
	    	}
	    	
	    	if (initValues.length>3 && initValues[3]!=null && initValues[3] instanceof Integer) {
	    		minDistanceField.setText(((Integer)initValues[3]).intValue());
	    	}
	    	
	    	if (initValues.length>4 && initValues[4]!=null && initValues[4] instanceof Boolean) { 	    		
	    		loadFuelCheck.setSelected(((Boolean)initValues[4]));
	    	}
	    	
	    	if (initValues.length>5 && initValues[5]!=null && initValues[5] instanceof Boolean) { 	    		
	    		onlyWorkUnitCheck.setSelected(((Boolean)initValues[5]));
	    	}
	    	
	    	if (initValues.length>6 && initValues[6]!=null && initValues[6] instanceof Boolean) { 	    		
	    		overlapCheck.setSelected(((Boolean)initValues[6]));
	    	}
	    	
    	}
    	// Switches to dialog mode before showing, so OK and Cancel hide the dialog. The size comes
    	// from the saved setting, with null as the default.
    	withButtons = true;
    	okButton.setVisible(true);
    	cancelButton.setVisible(true);
    	closeButton.setVisible(false);
    	return super.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/134_.png"), 
    		UIManager.getStrings().get(575),
    		true, UIManager.settings.getDimension("Report_25_Panel_SettingPanel", (Dimension)null));
    }

    @Override
    protected boolean beforeHideDialog() {
    	// Saves the front panel size under the key that showSettingsDialog reads, so the next
    	// dialog reopens at that size.
    	UIManager.settings.put("Report_25_Panel_SettingPanel", dialog.getFrontPanel().getSize());
    	return super.beforeHideDialog();
    }
    
    /**
     * Returns the panel to embedded mode: OK and Cancel are hidden, Close is shown, and onOk and
     * onCancel stop hiding anything.
     */
    @Override
    public void hideDialog() {
    	super.hideDialog();
    	withButtons = false;
    	okButton.setVisible(false);
    	cancelButton.setVisible(false);
    	closeButton.setVisible(true);
    }
}
