/*
 * Shows the device links of one zones profile in a ZonesProfileDevicesLinksTable, backed by a
 * RuleTableModel over profile.getProfileDeviceLinks(). A button and a popup menu let the user edit
 * the links. Choosing devices opens the monitor's DeviceSelector, compares the old and new
 * selection, and passes the added devices and dropped links to ApplyLinksThread2. The second menu
 * entry forwards a double click to the table to open settings for the selected row. The table and
 * the worker threads reach owner, profile, tab and popupMenu through package-private fields.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.zones.ZonesProfile;
import gts.common.zones.DeviceRef;
import app.monitor.DeviceSelector;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;

public class ZonesProfileDevicesLinksPanel extends GComponent implements ActionListener{

	public static final String ACTION_DEVICES_SEL_COMMAND		= "ACTION_DEVICES_SEL";
	public static final String ACTION_EVENTSSETTING_OPEN_COMMAND	= "ACTION_EVENTSSETTING_OPEN";
	
	private GButton 				button;
	private String[] 				headerNames;
	private String[] 				headerTooltips;
	private int[] 					columnAlignments;
	private boolean[] 				columnSorting;
	private boolean[] 				columnResizing;
	GTable 							table;
	private GScrollPane 			scrollPane;
	JPopupMenu 						popupMenu;
	ZoneListPanel 					owner;
	ZonesProfile							profile;
	/**
	 * Null until setTabTabbedPane is given a tab; every use in the shown code checks for null
	 * first.
	 */
	GTabbedPaneTab 					tab;

	public ZonesProfileDevicesLinksPanel(ZoneListPanel owner, ZonesProfile profile) {
		
		// Assigned before the super constructor runs, so both are already set while it runs.
		this.owner = owner;
		this.profile = profile;
		super(new GridBagLayout());
		
		popupMenu = new GPopupMenu();
		JMenuItem item = popupMenu.add(UIManager.getStrings().get(186));
		item.setActionCommand(ACTION_DEVICES_SEL_COMMAND);
		item.addActionListener(this);
		popupMenu.addSeparator();  
		item = popupMenu.add(UIManager.getStrings().get(520));
		item.setActionCommand(ACTION_EVENTSSETTING_OPEN_COMMAND);
		item.addActionListener(this);		
		
		button = new GButton(this, UIManager.getStrings().get(186), UIManager.getStrings().get(738));
		
		GTableConfig tableConfig = new GTableConfig();
		// headerNames and the other column arrays are filled only in createComponents. They have
		// no field initializers, so values set while super(...) runs are kept, and this config
		// depends on that having happened.
		tableConfig.setHeaderColumnsNames(headerNames);
		tableConfig.setHeaderColumnsTooltips(headerTooltips);
		tableConfig.setColumnsAlignment(columnAlignments);
		tableConfig.setColumnsSorting(columnSorting);
		tableConfig.setColumnsResizing(columnResizing);
		tableConfig.createMenusItems(popupMenu);
		// Row objects of this model are DeviceRef, as the table and ColumnToggleThread cast them.
		table = new ZonesProfileDevicesLinksTable(this, "ZonesProfilesDevicesLinksControlTable", tableConfig, new RuleTableModel(this, headerNames, profile.getProfileDeviceLinks()));
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		scrollPane = new GScrollPane(table);
		
	    GridBagConstraints c = new GridBagConstraints();

	    c.gridx = 0; c.gridy = 0; c.insets = new Insets(5, 5, 0, 5); c.fill = GridBagConstraints.BOTH; 
	    this.add(button,c);
	    
	    c.gridx++; c.insets = new Insets(0, 0, 0, 0); c.weightx = 1; 
	    this.add(new GSpaceComponent(),c);
	    
	    // After the previous step gridx is 1, so gridwidth becomes 2 and the scroll pane spans the
	    // button and spacer columns below them, taking all spare space.
	    c.gridwidth = c.gridx+1; c.gridx = 0; c.gridy++; c.insets = new Insets(2, 5, 5, 5); c.fill = GridBagConstraints.BOTH; c.anchor = GridBagConstraints.CENTER; c.weightx = 1; c.weighty = 1;
	    this.add(scrollPane,c);

	    // Must come after button and table are created, since refresh uses both.
	    refresh();
	}
	
	@Override
	protected void createComponents(){
		super.createComponents();
		headerNames				= UIManager.getStrings().get(552).split("::");
		headerTooltips			= CommonUtils.normalizeStrings(UIManager.getStrings().get(740).split("::"));
		// Each array has 15 entries, one per model column 0 to 14; the checkbox columns 9 to 14
		// are not sortable.
		columnAlignments		= new int[]{4, 2, 2, 2, 2, 2, 2, 2, 2, 0, 0, 0, 0, 0, 0};
		columnSorting			= new boolean[] {false, true, true, true, true, true, true, true, true, false, false, false, false, false, false};
		columnResizing			= new boolean[] {false, true, true, true, true, true, true, true, true, true, true, true, true, true, true};
	}
	
	public GTabbedPaneTab getTab(){
		return tab;
	}
	
	public void setTabTabbedPane(GTabbedPaneTab tab){
		this.tab = tab;
		
		if(tab != null)
			tab.setTitle("<html><nobr><font style=\"font-weight: normal;\">" + UIManager.getStrings().get(186) + " - </font>" + CommonUtils.escapeHtml(profile.name) + "</nobr></html>");
	}	
	
	public ZoneListPanel getOwner() {
		return owner;
	}

	public ZonesProfile getProfile() {
		return profile;
	}
	

	@Override
	public void actionPerformed(ActionEvent e) {
		if(profile != null){
			// The button and the first menu item share this branch, matched by event source or by
			// action command.
			if(e.getSource().equals(button) || e.getActionCommand().equals(ACTION_DEVICES_SEL_COMMAND)){
				DeviceSelector selector = owner.getMonitor().getTrackerControl();
				if(selector != null){
					// Loads the linked devices into the selector, then reads them back as the
					// baseline that the diff below runs against.
					selector.storeSelection(profile.getLinkedDevices(), -1);
					List prevDevices = selector.getSelection(-1);
					String resAction = selector.showInMode(2);
					// Only the ACTION_OK result applies changes; null or any other result discards
					// the dialog's selection.
					if(resAction != null && resAction.equals("ACTION_OK")){
						List nextDevices = selector.getSelection(-1);
						List addDevices = new ArrayList();
						List removeLinks = new ArrayList();
						// Newly selected devices get linked, deselected ones lose their link
						if(!nextDevices.isEmpty()){							
							for (Iterator iter = nextDevices.iterator(); iter.hasNext();) {
								Device device = (Device) iter.next();
								// remove both tests membership and strips matched devices, so
								// afterwards prevDevices holds only deselected ones. Example: prev
								// {A,B}, next {B,C} adds C and leaves prev {A}.
								if(!prevDevices.remove(device))
									addDevices.add(device);
							}
						}
						if(!prevDevices.isEmpty()){
							for (Iterator iter = prevDevices.iterator(); iter.hasNext();) {
								Device device = (Device) iter.next();
								DeviceRef link = profile.getDeviceLink(device.getId());
								// Deselected devices that have no link record in this profile are
								// skipped.
								if(link != null) removeLinks.add(link);
							};
						};
						// Both lists may be empty; ApplyLinksThread2 then sends no link message.
						new ApplyLinksThread2(this, removeLinks, addDevices);
					};
				};
			} else if(e.getActionCommand().equals(ACTION_EVENTSSETTING_OPEN_COMMAND) &&
					table.getSelectedRowCount() > 0){
				// Simulated double click opens the selected device's settings
				table.mouseClicked(new MouseEvent(table, 0, 0, 0, 0, 0, 2, false));
			};
		};
	}

	public void refresh(){
		// Reapplies the title so a changed profile name is shown; a null tab is skipped inside.
		setTabTabbedPane(tab);
		// Device selection is enabled only while the profile's events flag is set.
		button.setEnabled(profile.events);
		table.getModel().fireTableDataChanged();
	};	
}
