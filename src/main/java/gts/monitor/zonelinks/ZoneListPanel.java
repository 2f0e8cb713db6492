/*
 * Builds the zones window: a tab pane whose first tab holds the zone-profile table with add, edit,
 * delete and refresh buttons plus four open buttons, and whose later tabs are per-profile panels
 * opened from the selected table row. Buttons and popup items both route into actionPerformed,
 * which opens or reselects one tab per profile and panel kind and starts worker threads for saves,
 * deletes, reloads and KML import or export. The shared UserSession reports refresh progress back
 * through propertyChange, which toggles tab loaders and refreshes or closes matching tabs. Tab
 * switches drive the map's zones layer through updateMapMode. Index 0 holds the list tab, so the
 * index-based helpers treat an index of 0 or below as having no profile tab selected.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.CommonUtils;
import gts.common.ExtensionFileFilter;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.progress.UserSession;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;
import app.monitor.MainMonitorPanel;
import gts.monitor.map.ZoneShape;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens three ways: as ActionListener for buttons and popup items, as PropertyChangeListener for
 * the session and the edit dialogs, and as ChangeListener for tab selection.
 */
public class ZoneListPanel extends GComponent implements
		ActionListener, PropertyChangeListener, ChangeListener{

	/**
	 * Command strings shared by the top-row buttons and the matching popup items; actionPerformed
	 * compares against these exact values, so changing one changes which events reach its branch.
	 */
	public static final String CMD_ADD = "ACTION_ZONESPROFILE_ADD";
	public static final String CMD_EDIT = "ACTION_ZONESPROFILE_EDIT";
	public static final String CMD_DEL = "ACTION_ZONESPROFILE_DEL";
	public static final String CMD_REFRESH = "ACTION_ZONESPROFILE_REFRESH";
	
	/**
	 * Each of these opens a per-profile tab of one kind from the selected row; an existing tab for
	 * the same profile id is reselected instead of being duplicated.
	 */
	public static final String CMD_OPEN_ZONES = "ACTION_ZONESPROFILE_OPEN_ZONES";
	public static final String CMD_OPEN_DEVICES = "ACTION_ZONESPROFILE_OPEN_DEVICES";
	public static final String CMD_OPEN_EVENTS = "ACTION_ZONESPROFILE_OPEN_EVENTSSETTING";
	public static final String CMD_OPEN_COUNTERS = "ACTION_ZONESPROFILE_OPEN_COUNTERS";

	/**
	 * Added to the popup only when the session grants the import/export role flag, and their
	 * branches in actionPerformed also require UIManager.thread to be null.
	 */
	public static final String CMD_IMPORT_KML = "ACTION_ZONESPROFILE_IMPORT_KML";
	public static final String CMD_EXPORT_KML = "ACTION_ZONESPROFILE_EXPORT_KML";

	/**
	 * Localized entry split on the '::' separator; the resulting array is passed to every
	 * ZoneEditPanel opened from actionPerformed.
	 */
	String[] zoneNames = UIManager.getStrings().get(778).split("::");
	
	MainMonitorPanel monitor;
	/**
	 * The session that owns the profile list; the constructor registers this panel as its
	 * listener, and the load methods call refresh on it.
	 */
	UserSession profiles;

	/**
	 * Created once in the constructor with this panel and handed out through getHandler.
	 */
	private ObjectCellComponent handler;
		
	/**
	 * Tab 0 is the list tab built in the constructor; every tab after it comes from addTab.
	 */
	protected GTabbedPane tabs;
	
	private GButton openZonesButton;
	private GButton openDevicesButton;
	private GButton openEventsButton;
	private GButton openCountersButton;
	
	private GButton addButton;
	private GButton editButton;
	private GButton deleteButton;
	private GButton refreshButton;
	
	/**
	 * Per-column table settings filled by createComponents and read by the constructor when it
	 * builds the GTableConfig; they stay null until createComponents has run.
	 */
	private String[] headerNames;
	private String[] headerTooltips;
	private String[] cellTooltips;
	private int[] columnAlignments;
	private boolean[] columnSorting; 
	private boolean[] columnResizing;
	private boolean[] columnCopyMenu;

	/**
	 * Its model is a CountersTableModel over the session, and getDataSelectedRow on that model is
	 * how every row-based action finds its ZonesProfile.
	 */
	private GTable table;
	private GScrollPane tableScroll;
	/**
	 * The same menu receives the item listeners below and is also passed to cfg.createMenusItems.
	 */
	JPopupMenu popupMenu;

	/**
	 * Checked first in actionPerformed, where it closes the monitor's zones frame.
	 */
	private GButton closeButton;
	
	public ZoneListPanel(MainMonitorPanel monitor)
	{
		super(new GridBagLayout());
		
		this.monitor = monitor;
		
		// Registering on the zones manager is what routes every refresh START and END event into
		// propertyChange.
		this.profiles = monitor.getZonesManager();
		this.profiles.addPropertyChangeListener(this);

		this.handler = new ObjectCellComponent(this);
		
		popupMenu = new GPopupMenu();
		
		// Each popup item carries the same command string as its button, so both land in the same
		// actionPerformed branch.
		JMenuItem add = popupMenu.add(UIManager.getStrings().get(0)); 
        add.setActionCommand(ZoneListPanel.CMD_ADD);
        add.addActionListener(this);

		JMenuItem edit = popupMenu.add(UIManager.getStrings().get(1)); 
        edit.setActionCommand(ZoneListPanel.CMD_EDIT);
        edit.addActionListener(this);
        
		JMenuItem del = popupMenu.add(UIManager.getStrings().get(2)); 
        del.setActionCommand(ZoneListPanel.CMD_DEL);
        del.addActionListener(this);
        
		popupMenu.addSeparator();

		JMenuItem openZones = popupMenu.add(UIManager.getStrings().get(294)); 
		openZones.setActionCommand(ZoneListPanel.CMD_OPEN_ZONES);
		openZones.addActionListener(this);
		
		JMenuItem openDevices = popupMenu.add(UIManager.getStrings().get(186)); 
		openDevices.setActionCommand(ZoneListPanel.CMD_OPEN_DEVICES);
		openDevices.addActionListener(this);

		JMenuItem openEvents = popupMenu.add(UIManager.getStrings().get(404)); 
		openEvents.setActionCommand(ZoneListPanel.CMD_OPEN_EVENTS);
		openEvents.addActionListener(this);
		
		JMenuItem openCounters = popupMenu.add(UIManager.getStrings().get(88)); 
		openCounters.setActionCommand(ZoneListPanel.CMD_OPEN_COUNTERS);
		openCounters.addActionListener(this);

		// The import and export submenus appear only when a session exists and its import/export
		// flag is set; otherwise the menu ends after the open items.
		RoleSnapshot role_snapshot = monitor.getBroker().getSession();
		if(role_snapshot != null && role_snapshot.getFlag("mon_func_zones_importexport", false)) {
			popupMenu.addSeparator();
			
			GScrollMenu pMenuImport = new GScrollMenu(UIManager.getStrings().get(1678));
			
			// Both submenus use the same label for their single KML entry; only the command string
			// tells import and export apart.
			JMenuItem pMenuImportKml = pMenuImport.add(UIManager.getStrings().get(1801));
			pMenuImportKml.setActionCommand(CMD_IMPORT_KML);
			pMenuImportKml.addActionListener(this);
			
			popupMenu.add(pMenuImport);
			
			GScrollMenu pMenuExport = new GScrollMenu(UIManager.getStrings().get(1446));
			
			JMenuItem pMenuExportKml = pMenuExport.add(UIManager.getStrings().get(1801));
			pMenuExportKml.setActionCommand(CMD_EXPORT_KML);
			pMenuExportKml.addActionListener(this);
			
			popupMenu.add(pMenuExport);
		}
		
		GComponent buttons = new GComponent(new GridBagLayout());
		
		// The four open buttons get no action command here, so actionPerformed matches them by
		// source; each passes one localized string twice.
		openZonesButton = new GButton(this, 
				UIManager.getStrings().get(294), 
				UIManager.getStrings().get(294));
		
		openDevicesButton = new GButton(this, 
				UIManager.getStrings().get(186), 
				UIManager.getStrings().get(186));
		
		openEventsButton = new GButton(this, 
				UIManager.getStrings().get(404), 
				UIManager.getStrings().get(404));

		openCountersButton = new GButton(this, 
				UIManager.getStrings().get(88), 
				UIManager.getStrings().get(88));

		// Add, edit, delete and refresh also get their command strings, so either a source match
		// or a command match selects their branch.
		addButton = new GButton(this, 
				UIManager.getStrings().get(0), 
				UIManager.getStrings().get(725));
		addButton.setActionCommand(ZoneListPanel.CMD_ADD);

		editButton = new GButton(this, 
				UIManager.getStrings().get(1), 
				UIManager.getStrings().get(726));
		editButton.setActionCommand(ZoneListPanel.CMD_EDIT);
		
		deleteButton = new GButton(this, 
				UIManager.getStrings().get(2), 
				UIManager.getStrings().get(727));
		deleteButton.setActionCommand(ZoneListPanel.CMD_DEL);

		refreshButton = new GButton(this, 
				UIManager.getStrings().get(3), 
				UIManager.getStrings().get(728));
		refreshButton.setActionCommand(ZoneListPanel.CMD_REFRESH);
		
		// The column arrays come from createComponents; the config carries them and the popup menu
		// to the table.
		GTableConfig cfg = new GTableConfig();
		
		cfg.setHeaderColumnsNames(headerNames);
		cfg.setHeaderColumnsTooltips(headerTooltips);
		cfg.setCellsTooltips(cellTooltips);
		cfg.setColumnsAlignment(columnAlignments);
		cfg.setColumnsSorting(columnSorting);
		cfg.setColumnsResizing(columnResizing);
		cfg.setColumnsInMenuCopy(columnCopyMenu);

		cfg.createMenusItems(popupMenu);
		
		table = new ZonesProfilesListTable(this, "ZonesProfilesControlTable", 
				cfg, new CountersTableModel(this, headerNames, this.profiles));
		tableScroll = new GScrollPane(table);
				
		// One GridBagConstraints object is reused for every cell; GridBagLayout copies the
		// constraints when a component is added, so later changes to it affect only components
		// added afterward.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(5,5,0,0);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_START;
		buttons.add(addButton, c);

		// Edit and delete share column 0 with add and are pushed right by a growing left inset:
		// with add 80 pixels wide, edit's left inset becomes 5 + 5 + 80 = 90.
		c.insets.left += (5 + addButton.getPreferredSize().width);
		buttons.add(editButton, c);
		
		c.insets.left += (5 + editButton.getPreferredSize().width);
		buttons.add(deleteButton, c);
		
		// Column 1 is a spacer that takes all extra width, which pushes the refresh button in
		// column 2 to the right edge.
		c.gridx++;
		c.insets = new Insets(0,0,0,0);
		c.weightx = 1d;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		buttons.add(new GSpaceComponent(), c);
		c.gridx++;
		c.insets = new Insets(5,5,0,5);
		c.weightx = 0d;
		buttons.add(refreshButton, c);
		
		// gridx is 2 at this point, so gridwidth becomes 3 and the table spans all three columns
		// and takes all extra height.
		c.gridwidth = c.gridx + 1;
		c.gridx = 0;
		c.gridy++;
		c.insets = new Insets(2,5,0,5);
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		c.weightx = 1;
		c.weighty = 1;
		buttons.add(tableScroll, c);
		
		// The open buttons fill row 2, stacked in column 0 and offset with the same left-inset
		// method as the top row.
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 1;
		c.insets = new Insets(2,5,5,0);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_START;
		c.weightx = 0;
		c.weighty = 0;
		buttons.add(openZonesButton, c);

		c.insets.left += (5 + openZonesButton.getPreferredSize().width);
		buttons.add(openDevicesButton, c);
		
		c.insets.left += (5 + openDevicesButton.getPreferredSize().width);
		buttons.add(openEventsButton, c);

		c.insets.left += (5 + openEventsButton.getPreferredSize().width);
		buttons.add(openCountersButton, c);
		
		// The button panel becomes the first tab, which is why the selected-tab helpers below
		// treat index 0 as the list tab.
		tabs = new GTabbedPane();
		tabs.setOpaque(false);
		tabs.setFocusable(false);
		tabs.addChangeListener(this);
		tabs.add(UIManager.getStrings().get(183), buttons);
		
		// Outer layout: the tabs fill the panel and the close button sits below them,
		// right-aligned and unstretched.
		GridBagConstraints c_ = new GridBagConstraints();
		c_.gridx = 0;
		c_.gridy = 0;
		c_.weightx = 1.0d;
		c_.weighty = 1.0d;
		c_.insets = new Insets(5,0,0,0);
		c_.fill = GridBagConstraints.BOTH;

		add(tabs, c_);
		
		closeButton = GButton.newInstanceClose(this);
		c_.gridy = 1;
		c_.weightx = 0.0d;
		c_.weighty = 0.0d;
		c_.fill = GridBagConstraints.NONE;
		c_.anchor = GridBagConstraints.LINE_END;
		c_.insets = new Insets(10,10,10,10);
		add(closeButton, c_);
	}

	/**
	 * Fills the column settings the constructor hands to GTableConfig; headers, header tooltips
	 * and cell tooltips come from '::'-separated localized entries, and the two tooltip arrays
	 * pass through CommonUtils.normalizeStrings.
	 */
	@Override
	protected void createComponents()
	{
		super.createComponents();
		
		headerNames = UIManager.getStrings().get(551).split("::");
		headerTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(729).split("::"));
		cellTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(730).split("::"));
		// Nine entries per array; the first column is neither sortable, resizable nor in the copy
		// menu, and the second is in the copy menu but neither sortable nor resizable.
		columnAlignments = new int[]{0, 4, 2, 2, 0, 0, 0, 2, 2};
		columnSorting = new boolean[]{false, false, true, true, true, true, true, true, true};
		columnResizing = new boolean[]{false, false, true, true, true, true, true, true, true};
		columnCopyMenu = new boolean[]{false, true, true, true, true, true, true, true, true}; 
	}

	public MainMonitorPanel getMonitor()
	{
		return this.monitor;
	}
	
	public GTabbedPane getTabs()
	{
		return this.tabs;
	}
	
	public ObjectCellComponent getHandler()
	{
		return handler;
	}
	
	public void setBusy(boolean busy)
	{
		monitor.setBusy(busy);
	}
	
	/**
	 * Gives the create toggle of the selected tab only when that tab is a ZoneMonitorPanel; the
	 * list tab at index 0, no selection at -1, and any other panel kind all give null.
	 */
	private GButton getSelectedTabButton()
	{
		if(this.tabs.getSelectedIndex()<=0)
			return null;
		Component obj = this.tabs.getComponentAt(this.tabs.getSelectedIndex());
		
		if(obj!=null && obj instanceof ZoneMonitorPanel) {
			return ((ZoneMonitorPanel)obj).getCreateButton(); 
		}
		return null;
	}
	
	public UserSession getProfiles()
	{
		return profiles;
	}
	
	/**
	 * Picks extra editor data by profile type: type 2 gets a '::'-split localized list and the
	 * crops list from the agro data, and every other type passes null for both. The title string
	 * depends on whether zone.id is positive, and the method returns whatever showEditDialog
	 * returns.
	 */
	public String showEditor(ZonesProfile profile, Zone zone)
	{
		String[] st = null;
		List obj = null;
		switch(profile.type) {
		case 2: st = UIManager.getStrings().get(1812).split("::"); 
				obj = this.monitor.getAgroData().getCropsList(); break;
		}
		
		ZoneEditDialog dialog = new ZoneEditDialog(zone.id>0?UIManager.getStrings().get(337):UIManager.getStrings().get(354), zone, st, obj, this);
		
		return dialog.showEditDialog();
	}
	
	/**
	 * Forwards the id to selectRow of the selected ZoneMonitorPanel; on the list tab or any other
	 * panel kind it does nothing.
	 */
	public void setSelectedZone(int device_id)
	{
		if(this.tabs.getSelectedIndex()<=0)
			return;
		Component obj = this.tabs.getComponentAt(this.tabs.getSelectedIndex());
		
		if(obj!=null && obj instanceof ZoneMonitorPanel) {
			((ZoneMonitorPanel)obj).selectRow(device_id);
		}
	}
	
	/**
	 * Flips the create toggle of the selected zones tab, and does nothing when
	 * getSelectedTabButton gives null.
	 */
	public void toggleSelectedState()
	{
		GButton selectedButton = getSelectedTabButton();
		if(selectedButton==null)
			return;
		
		setSelectedState(!selectedButton.isState());
	}

	public void setSelectedState(boolean b)
	{
		GButton selectedButton = getSelectedTabButton();
		if(selectedButton==null)
			return;
		
		// Returning on an equal state means setState(b, true) runs only when the toggle actually
		// changes.
		if(selectedButton.isState()==b)
			return;
		
		if(selectedButton!=null)
			selectedButton.setState(b, true);
	}
	
	/**
	 * Maps the selected zones tab onto the map's zones layer: with its create toggle off the mode
	 * is NONE, and with it on the mode is CIRCLE for the selection radio, POLYGON for the
	 * secondary radio, or NONE if neither is selected. Any other selection, including the list tab
	 * or a pane with one tab, clears the layer's profile and sets NONE.
	 */
	public void updateMapMode()
	{
		if(this.tabs.getTabCount()>1 && this.tabs.getSelectedIndex()>0) {
			Component obj = this.tabs.getComponentAt(this.tabs.getSelectedIndex());	
			
			if(obj!=null && obj instanceof ZoneMonitorPanel) {
				ZoneShape type = ZoneShape.NONE;
				
				if(((ZoneMonitorPanel)obj).getCreateButton().isState()) {
					if(((ZoneMonitorPanel)obj).getSelectionRadio().isSelected()) {
						type = ZoneShape.CIRCLE;
					} else if(((ZoneMonitorPanel)obj).getSecondaryRadio().isSelected()) {
						type = ZoneShape.POLYGON;
					}
				}
				monitor.getMapPanel().getZonesLayer().setZoneProfile(((ZoneMonitorPanel)obj).getProfile()); 
				monitor.getMapPanel().getZonesLayer().setEditMode(type);
				return;
			}
		}
		monitor.getMapPanel().getZonesLayer().setZoneProfile(null);
		monitor.getMapPanel().getZonesLayer().setEditMode(ZoneShape.NONE);
	}
	
	/**
	 * Reads the selected component rather than an index; the list tab is a plain GComponent, so it
	 * gives null there too.
	 */
	public ZoneMonitorPanel getSelectedTab()
	{
		Component obj = this.tabs.getSelectedComponent();
		if(obj!=null && obj instanceof ZoneMonitorPanel) {
			return (ZoneMonitorPanel)obj;
		}
		return null;
	}
	
	/**
	 * Returns the Zone selected inside the current zones tab, or null when no zones tab is
	 * selected.
	 */
	public Zone getSelectedProfile()
	{
		ZoneMonitorPanel obj = getSelectedTab();
		return obj!=null?obj.getSelectedZone():null;
	}
	
	public void openZones()
	{
		setZonesOpen(true);
	}
	
	/**
	 * With true the work goes to a new ZoneReloadThread built with this panel; with false
	 * loadZones runs on the caller's thread. The devices, events, links and counters pairs below
	 * split the same way.
	 */
	public void setZonesOpen(boolean selected)
	{
		if(selected) {
			new ZoneReloadThread(this);
		} else {
			loadZones();
		}
	}
	
	/**
	 * Passes id 0 where the other loaders pass the selected tab's profile id; each loader sends
	 * its own pattern of four flags to refresh.
	 */
	final void loadZones()
	{
		profiles.refresh(0, true, true, false, true);
	}
	
	public void openDevices()
	{
		setDevicesOpen(true);
	}
	
	public void setDevicesOpen(boolean selected)
	{
		if(selected) {
			new ZoneLoadThread(this);
		} else {
			loadDevices();
		}
	}
	
	/**
	 * Refreshes only the profile of the selected ZoneMonitorPanel tab; on the list tab or any
	 * other panel kind it returns without refreshing.
	 */
	final void loadDevices()
	{
		if(this.tabs.getSelectedIndex()<=0)
			return;
		Component obj = this.tabs.getComponentAt(this.tabs.getSelectedIndex());
		
		if(obj!=null && obj instanceof ZoneMonitorPanel) {
			ZonesProfile profile = ((ZoneMonitorPanel)obj).getProfile();	 
			profiles.refresh(profile.id, true, false, true, false);
			return;
		}
	}
	
	public void openEvents()
	{
		setEventsOpen(true);
	}
	
	public void setEventsOpen(boolean selected)
	{
		if(selected) {
			new ZoneSyncThread(this);
		} else {
			loadEvents();
		}
	}
	
	/**
	 * Acts on a ZonesProfileDevicesLinksPanel tab, the kind that CMD_OPEN_DEVICES opens, and sends
	 * the same flags as loadLinks.
	 */
	final void loadEvents()
	{
		if(this.tabs.getSelectedIndex()<=0)
			return;
		Component obj = this.tabs.getComponentAt(this.tabs.getSelectedIndex());
		
		if(obj!=null && obj instanceof ZonesProfileDevicesLinksPanel) {
			ZonesProfile profile = ((ZonesProfileDevicesLinksPanel)obj).getProfile();	 
			profiles.refresh(profile.id, false, true, true, false);
			return;
		}
	}
	
	public void openLinks()
	{
		setLinksOpen(true);
	}
	
	public void setLinksOpen(boolean selected)
	{
		if(selected) {
			new MonitorUpdateThread(this);
		} else {
			loadLinks();
		}
	}
	
	/**
	 * Acts on a ZoneDevicesLinksPanel tab, the kind that CMD_OPEN_EVENTS opens; stateChanged goes
	 * through openLinks, which starts a MonitorUpdateThread instead of calling this method.
	 */
	final void loadLinks()
	{
		if(this.tabs.getSelectedIndex()<=0)
			return;
		Component obj = this.tabs.getComponentAt(this.tabs.getSelectedIndex());
		
		if(obj!=null && obj instanceof ZoneDevicesLinksPanel) {
			ZonesProfile profile = ((ZoneDevicesLinksPanel)obj).getProfile();	 
			profiles.refresh(profile.id, false, true, true, false);
			return;
		}
	}
	
	public void openCounters()
	{
		setCountersOpen(true);
	}
	
	public void setCountersOpen(boolean selected)
	{
		if(selected) {
			new MonitorRefreshThread(this);
		} else {
			loadCounters();
		}
	}
	
	/**
	 * Refreshes the selected CountersPanel's profile with only the last flag set.
	 */
	final void loadCounters()
	{
		if(this.tabs.getSelectedIndex()<=0)
			return;
		Component obj = this.tabs.getComponentAt(this.tabs.getSelectedIndex());
		
		if(obj!=null && obj instanceof CountersPanel) {
			ZonesProfile profile = ((CountersPanel)obj).getProfile();	 
			profiles.refresh(profile.id, false, false, false, true);
			return;
		}
	}
	
	/**
	 * Close is checked first and returns at once, so closing never stops history playback, while
	 * every other action stops playback if it is running. The remaining branches are tried in
	 * order, and each matches either the event source or the command string.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(closeButton)) {
			this.monitor.getZonesFrame().close();
			return;
		}

		if(monitor.getHistoryTracker().isPlaying())
			this.monitor.getHistoryTracker().stop();
		
		// Opens the editor on a new, empty ZonesProfile; propertyChange starts a SaveProfileThread
		// when a ZoneEditPanel reports ACTION_OK with a ZonesProfile.
		if(e.getSource().equals(addButton) || (e.getActionCommand()!=null && e.getActionCommand().equals(ZoneListPanel.CMD_ADD))) {
			new ZoneEditPanel(new ZonesProfile(), zoneNames, this)
				.showDialog(UIManager.mainFrame, 
						UIManager.getImages().get("images/zone_.png"), 
						UIManager.getStrings().get(725));
			
		} else if(e.getSource().equals(editButton) || (e.getActionCommand()!=null && e.getActionCommand().equals(ZoneListPanel.CMD_EDIT))) {
			// Edit needs a ZonesProfile row whose edit flag is set; with no such row one warning
			// is shown, and a profile without the flag shows a different warning.
			Object obj = table.getModel().getDataSelectedRow(); 
			if(obj!=null && obj instanceof ZonesProfile) {
				ZonesProfile profile = (ZonesProfile)obj;
				if(!profile.edit) {
					GOptionPane.showDialogWarningOK(UIManager.mainFrame, 
							UIManager.getStrings().get(733));
					return;
				}
				new ZoneEditPanel(profile, zoneNames, this)
					.showDialog(UIManager.mainFrame, 
							UIManager.getImages().get("images/zone_.png"), 
							UIManager.getStrings().get(726));
			} else {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, 
						UIManager.getStrings().get(737));
			}
			
		} else if(e.getSource().equals(deleteButton) || (e.getActionCommand()!=null && e.getActionCommand().equals(ZoneListPanel.CMD_DEL))) {
			// Delete makes the same two checks as edit and then asks for confirmation; only a YES
			// answer starts DeleteProfileThread, and any other answer returns.
			Object obj = table.getModel().getDataSelectedRow(); 
			if(obj!=null && obj instanceof ZonesProfile) {
				ZonesProfile profile = (ZonesProfile)obj;
				if(!profile.edit) {
					GOptionPane.showDialogWarningOK(UIManager.mainFrame, 
							UIManager.getStrings().get(734));
					return;
				}
				if(GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(568))!=JOptionPane.YES_OPTION)
					return;
				
				new DeleteProfileThread(this, profile);
			} else {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, 
						UIManager.getStrings().get(737));
			}
			
		} else if(e.getSource().equals(refreshButton) || (e.getActionCommand()!=null && e.getActionCommand().equals(ZoneListPanel.CMD_REFRESH))) {
			// Refresh goes through openZones, so it reloads on a ZoneReloadThread rather than on
			// the event thread.
			openZones();
			
		} else if(e.getSource().equals(openZonesButton) || (e.getActionCommand()!=null && e.getActionCommand().equals(ZoneListPanel.CMD_OPEN_ZONES))) {
			// With no ZonesProfile row selected nothing happens, unlike edit and delete, which
			// warn.
			Object obj = table.getModel().getDataSelectedRow(); 
			if(obj!=null && obj instanceof ZonesProfile) {
				showProfileTab((ZonesProfile)obj);
			}
			
		} else if(e.getSource().equals(openDevicesButton) || (e.getActionCommand()!=null && e.getActionCommand().equals(ZoneListPanel.CMD_OPEN_DEVICES))) {
			Object obj = table.getModel().getDataSelectedRow(); 
			if(obj!=null && obj instanceof ZonesProfile) {
				ZonesProfile profile = (ZonesProfile)obj;
				// Scans every tab for a ZonesProfileDevicesLinksPanel with the same profile id and
				// selects it if found, so this path never opens a second tab of that kind for one
				// profile; the catch turns a vanished index into a skipped slot.
				Component tabComponent = null;
				for(int i=0; i<this.tabs.getTabCount(); i++) {
					tabComponent = null;
					try {
						tabComponent = this.tabs.getComponentAt(i);
					} catch(IndexOutOfBoundsException ex) {
						tabComponent = null;
					}
					if(tabComponent!=null && tabComponent instanceof ZonesProfileDevicesLinksPanel) {
						if(((ZonesProfileDevicesLinksPanel)tabComponent).getProfile().id==profile.id) {
							this.tabs.setSelectedIndex(i);
							return;
						}
					}
				}
				
				ZonesProfileDevicesLinksPanel m = new ZonesProfileDevicesLinksPanel(this, profile);
				addTab(m);
			}
			
		} else if(e.getSource().equals(openEventsButton) || (e.getActionCommand()!=null && e.getActionCommand().equals(ZoneListPanel.CMD_OPEN_EVENTS))) {
			Object obj = table.getModel().getDataSelectedRow(); 
			if(obj!=null && obj instanceof ZonesProfile) {
				ZonesProfile profile = (ZonesProfile)obj;
				// Same reuse scan as above, but for ZoneDevicesLinksPanel tabs.
				Component tabComponent = null;
				for(int i=0; i<this.tabs.getTabCount(); i++) {
					tabComponent = null;
					try {
						tabComponent = this.tabs.getComponentAt(i);
					} catch(IndexOutOfBoundsException ex) {
						tabComponent = null;
					}
					if(tabComponent!=null && tabComponent instanceof ZoneDevicesLinksPanel) {
						if(((ZoneDevicesLinksPanel)tabComponent).getProfile().id==profile.id) {
							this.tabs.setSelectedIndex(i);
							return;
						}
					}
				}
				
				ZoneDevicesLinksPanel m = new ZoneDevicesLinksPanel(this, profile);
				addTab(m);
			}
			
		} else if(e.getSource().equals(openCountersButton) || (e.getActionCommand()!=null && e.getActionCommand().equals(ZoneListPanel.CMD_OPEN_COUNTERS))) {
			Object obj = table.getModel().getDataSelectedRow(); 
			if(obj!=null && obj instanceof ZonesProfile) {
				ZonesProfile profile = (ZonesProfile)obj;
				// Same reuse scan again, for CountersPanel tabs.
				Component tabComponent = null;
				for(int i=0; i<this.tabs.getTabCount(); i++) {
					tabComponent = null;
					try {
						tabComponent = this.tabs.getComponentAt(i);
					} catch(IndexOutOfBoundsException ex) {
						tabComponent = null;
					}
					if(tabComponent!=null && tabComponent instanceof CountersPanel) {
						if(((CountersPanel)tabComponent).getProfile().id==profile.id) {
							this.tabs.setSelectedIndex(i);
							return;
						}
					}
				}
				
				CountersPanel m = new CountersPanel(this, profile);
				addTab(m);
			}
			
		} else if(e.getActionCommand()!=null && e.getActionCommand().equals(ZoneListPanel.CMD_IMPORT_KML) && UIManager.thread==null) {
			Object obj = table.getModel().getDataSelectedRow();
			
			ZonesProfile profile = null;
			
			if(obj!=null && obj instanceof ZonesProfile) {
				profile = (ZonesProfile)obj;
			}
			
			JFileChooser fileChooser = UIManager.getNewInstanceFileChooserImportExport();
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.setMultiSelectionEnabled(true);
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.addChoosableFileFilter(new ExtensionFileFilter("kmz|kml"));
			UIManager.showDetailsView(fileChooser);
			
			if (fileChooser.showOpenDialog(UIManager.mainFrame)==JFileChooser.APPROVE_OPTION) {
				// Storing the thread in UIManager.thread keeps both KML branches closed while it
				// is set.
				UIManager.thread = new ImportFilesThread(this, profile, fileChooser); 
			}
			return;
			
		} else if(e.getActionCommand()!=null && e.getActionCommand().equals(ZoneListPanel.CMD_EXPORT_KML) && UIManager.thread==null) {
			// Export needs a selected profile and warns without one; it takes a single target file
			// from a save dialog.
			Object obj = table.getModel().getDataSelectedRow();
			
			if(obj==null || !(obj instanceof ZonesProfile)) {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(737));
				return;
			}
			ZonesProfile profile = (ZonesProfile)obj;
			
			JFileChooser fileChooser = UIManager.getNewInstanceFileChooserImportExport();
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.setMultiSelectionEnabled(false);
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.addChoosableFileFilter(new ExtensionFileFilter("kmz|kml"));
			UIManager.showDetailsView(fileChooser);
			
			if (fileChooser.showSaveDialog(UIManager.mainFrame)==JFileChooser.APPROVE_OPTION) {
				UIManager.thread = new ExportProfileKmlThread(this, profile, fileChooser);
			}
		}
		
	}
	
	/**
	 * Looks the id up in the session first and returns for an unknown id; otherwise it reselects
	 * or opens a ZoneMonitorPanel tab the same way showProfileTab does.
	 */
	public void showProfileById(int id)
	{
		ZonesProfile profile = profiles.getProfile(id);
		
		if(profile==null)
			return;
		
		Component tabComponent = null;
		for(int i=0; i<this.tabs.getTabCount(); i++) {
			tabComponent = null;
			try {
				tabComponent = this.tabs.getComponentAt(i);
			} catch(IndexOutOfBoundsException ex) {
				tabComponent = null;
			}
			if(tabComponent!=null && tabComponent instanceof ZoneMonitorPanel) {
				if(((ZoneMonitorPanel)tabComponent).getProfile().id==profile.id) {
					this.tabs.setSelectedIndex(i);
					return;
				}
			}
		}
		
		addTab(new ZoneMonitorPanel(this, profile));
	}
	
	/**
	 * Limits the new tab's label to twice the width of the list tab's preferred label size at the
	 * same height, so a 70-pixel label gives a 140-pixel limit. The tab is added with an empty
	 * title and then selected at the last index.
	 */
	public void addTab(Component comp)
	{
		Dimension dim = tabs.getTabComponentAt(0).getLabel().getPreferredSize();
		dim.width *= 2;
		tabs.add("", comp, true, this).setLimitSizeLabel(dim);
		tabs.setSelectedIndex(tabs.getTabCount()-1);
	}
	
	/**
	 * Ignores null; an open ZoneMonitorPanel with the same profile id is reselected, otherwise a
	 * new one is added and selected.
	 */
	public void showProfileTab(ZonesProfile profile)
	{
		if(profile==null)
			return;
		
		Component tabComponent = null;
		for(int i=0; i<this.tabs.getTabCount(); i++) {
			tabComponent = null;
			try {
				tabComponent = this.tabs.getComponentAt(i);
			} catch(IndexOutOfBoundsException ex) {
				tabComponent = null;
			}
			if(tabComponent!=null && tabComponent instanceof ZoneMonitorPanel) {
				if(((ZoneMonitorPanel)tabComponent).getProfile().id==profile.id) {
					this.tabs.setSelectedIndex(i);
					return;
				}
			}
		}
		
		addTab(new ZoneMonitorPanel(this, profile));
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
		// Only selection changes in the tabs matter here. Switching tabs updates the map overlay
		// to match the newly selected tab, and loads the device links of an events tab it shows.
		if(e.getSource().equals(tabs)) {
			updateMapMode();
			openLinks();
			return;
		}
		
	}
	
	/**
	 * Handles session refresh events in START and END pairs for each panel kind, then edit dialog
	 * results; each refresh branch returns, so one event reaches at most one of them, and property
	 * names are matched exactly.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) 
	{
		if(evt.getPropertyName().equals("PROP_ZONES_PROFILES_LIST_REFRESH_START")) {
			// The start of a list refresh shows the loader on tab 0 only.
			tabs.getTabComponentAt(0).setVisibleGLoader(true);
			return;
		}
		
		if(evt.getPropertyName().equals("PROP_ZONES_PROFILES_LIST_REFRESH_END")) {
			GTabbedPaneTab tab = tabs.getTabComponentAt(0);
			
			// The table is told its data changed before the loader is hidden.
			table.getModel().fireTableDataChanged();
			
			tab.setVisibleGLoader(false);
			return;
		}
		
		// A missing, non-integer or zero profile id in the new value applies to every matching tab
		if(evt.getPropertyName().equals("PROP_ZONES_PROFILES_LIST_REFRESH_ZONES_START")) {
			Component comp;
			
			for(int i=0; i<tabs.getTabCount(); i++) {
				comp = tabs.getComponentAt(i);
				
				if(comp !=null && comp instanceof ZoneMonitorPanel) {
					if(evt.getNewValue()!=null && evt.getNewValue() instanceof Integer && 
							(((Integer)evt.getNewValue()).intValue()!=0 && ((ZoneMonitorPanel)comp).getProfile().id!=((Integer)evt.getNewValue()).intValue()))
						continue;
					tabs.getTabComponentAt(i).setVisibleGLoader(true);
				}
			}
			return;
		}
		
		if(evt.getPropertyName().equals("PROP_ZONES_PROFILES_LIST_REFRESH_ZONES_END")) {
			Component comp;
			ZoneMonitorPanel shape_panel;
			ZonesProfile profile;
			
			for(int i=0; i<tabs.getTabCount(); i++) {
				comp = tabs.getComponentAt(i);
				
				if(comp !=null && comp instanceof ZoneMonitorPanel) {
					shape_panel = (ZoneMonitorPanel)comp;
					profile = shape_panel.getProfile();
					
					// For each matching zones tab, the panel refreshes if the session still holds
					// its profile, and otherwise the tab is closed.
					if(evt.getNewValue()==null || !(evt.getNewValue() instanceof Integer) || ((Integer)evt.getNewValue()).intValue()==0 || profile.id==((Integer)evt.getNewValue()).intValue()) {
						GTabbedPaneTab tab = tabs.getTabComponentAt(i);
						
						if(profiles.getProfile(profile.id)!=null) {
							shape_panel.refresh();
						} else {
							tab.closeTab();
							// Closing shifts later tabs left, so i steps back to revisit the same
							// index: with tabs [list, A, B] and A closed at 1, B moves to index 1
							// and is checked next.
							i--;
						}
						
						// The loader is switched off through the tab reference taken before
						// closing, on both paths.
						tab.setVisibleGLoader(false);
					}
				}
			}
			return;
		}

		// Same start pattern for ZonesProfileDevicesLinksPanel tabs, the kind loadEvents
		// refreshes.
		if(evt.getPropertyName().equals("PROP_ZONES_PROFILES_LIST_REFRESH_DEVICES_LINKS0_START")) {
			Component comp;
			
			for(int i=0; i<tabs.getTabCount(); i++) {
				comp = tabs.getComponentAt(i);
				
				if(comp !=null && comp instanceof ZonesProfileDevicesLinksPanel) {
					if(evt.getNewValue()!=null && evt.getNewValue() instanceof Integer && 
							(((Integer)evt.getNewValue()).intValue()!=0 && ((ZonesProfileDevicesLinksPanel)comp).getProfile().id!=((Integer)evt.getNewValue()).intValue()))
						continue;
					tabs.getTabComponentAt(i).setVisibleGLoader(true);
				}
			}
			return;
		}
		
		// Mirrors the zones end handler: refresh if the profile still exists, otherwise close the
		// tab and step i back.
		if(evt.getPropertyName().equals("PROP_ZONES_PROFILES_LIST_REFRESH_DEVICES_LINKS0_END")) {
			Component comp;
			ZonesProfileDevicesLinksPanel shape_panel;
			ZonesProfile profile;
			
			for(int i=0; i<tabs.getTabCount(); i++) {
				comp = tabs.getComponentAt(i);
				
				if(comp !=null && comp instanceof ZonesProfileDevicesLinksPanel) {
					shape_panel = (ZonesProfileDevicesLinksPanel)comp;
					profile = shape_panel.getProfile();
					
					if(evt.getNewValue()==null || !(evt.getNewValue() instanceof Integer) || ((Integer)evt.getNewValue()).intValue()==0 || profile.id==((Integer)evt.getNewValue()).intValue()) {
						GTabbedPaneTab tab = tabs.getTabComponentAt(i);
						if(profiles.getProfile(profile.id)!=null) {
							shape_panel.refresh();
						} else {
							tab.closeTab();
							i--;
						}
						tab.setVisibleGLoader(false);
					}
				}
			}
			return;
		}
		// Same start pattern for ZoneDevicesLinksPanel tabs, the kind loadLinks refreshes.
		if(evt.getPropertyName().equals("PROP_ZONES_PROFILES_LIST_REFRESH_DEVICES_LINKS1_START")) {
			Component comp;
			
			for(int i=0; i<tabs.getTabCount(); i++) {
				comp = tabs.getComponentAt(i);
				
				if(comp !=null && comp instanceof ZoneDevicesLinksPanel) {
					if(evt.getNewValue()!=null && evt.getNewValue() instanceof Integer && 
							(((Integer)evt.getNewValue()).intValue()!=0 && ((ZoneDevicesLinksPanel)comp).getProfile().id!=((Integer)evt.getNewValue()).intValue()))
						continue;
					tabs.getTabComponentAt(i).setVisibleGLoader(true);
				}
			}
			return;
		}
		
		// Mirrors the zones end handler for ZoneDevicesLinksPanel tabs.
		if(evt.getPropertyName().equals("PROP_ZONES_PROFILES_LIST_REFRESH_DEVICES_LINKS1_END")) {
			Component comp;
			ZoneDevicesLinksPanel shape_panel;
			ZonesProfile profile;
			
			for(int i=0; i<tabs.getTabCount(); i++) {
				comp = tabs.getComponentAt(i);
				
				if(comp !=null && comp instanceof ZoneDevicesLinksPanel) {
					shape_panel = (ZoneDevicesLinksPanel)comp;
					profile = shape_panel.getProfile();
					
					if(evt.getNewValue()==null || !(evt.getNewValue() instanceof Integer) || ((Integer)evt.getNewValue()).intValue()==0 || profile.id==((Integer)evt.getNewValue()).intValue()) {
						GTabbedPaneTab tab = tabs.getTabComponentAt(i);
						if(profiles.getProfile(profile.id)!=null) {
							shape_panel.refresh();
						} else {
							tab.closeTab();
							i--;
						}
						tab.setVisibleGLoader(false);
					}
				}
			}
			return;
		}

		// Same start pattern for CountersPanel tabs.
		if(evt.getPropertyName().equals("PROP_ZONES_PROFILES_LIST_REFRESH_COUNTERS_START")) {
			Component comp;
			
			for(int i=0; i<tabs.getTabCount(); i++) {
				comp = tabs.getComponentAt(i);
				
				if(comp !=null && comp instanceof CountersPanel) {
					if(evt.getNewValue()!=null && evt.getNewValue() instanceof Integer && 
							(((Integer)evt.getNewValue()).intValue()!=0 && ((CountersPanel)comp).getProfile().id!=((Integer)evt.getNewValue()).intValue()))
						continue;
					tabs.getTabComponentAt(i).setVisibleGLoader(true);
				}
			}
			return;
		}
		
		// Mirrors the zones end handler for CountersPanel tabs.
		if(evt.getPropertyName().equals("PROP_ZONES_PROFILES_LIST_REFRESH_COUNTERS_END")) {
			Component comp;
			CountersPanel shape_panel;
			ZonesProfile profile;
			
			for(int i=0; i<tabs.getTabCount(); i++) {
				comp = tabs.getComponentAt(i);
				
				if(comp !=null && comp instanceof CountersPanel) {
					shape_panel = (CountersPanel)comp;
					profile = shape_panel.getProfile();
					
					if(evt.getNewValue()==null || !(evt.getNewValue() instanceof Integer) || ((Integer)evt.getNewValue()).intValue()==0 || profile.id==((Integer)evt.getNewValue()).intValue()) {
						GTabbedPaneTab tab = tabs.getTabComponentAt(i);
						if(profiles.getProfile(profile.id)!=null) {
							shape_panel.refresh();
						} else {
							tab.closeTab();
							i--;
						}
						tab.setVisibleGLoader(false);
					}
				}
			}
			return;
		}
		
		// ZoneEditPanel events are acted on only for ACTION_OK and are ignored otherwise.
		// ZoneEditDialog events start a save thread for any property name, as long as the new
		// value is a Zone.
		if(evt.getSource() instanceof ZoneEditPanel && evt.getNewValue()!=null && evt.getNewValue() instanceof ZonesProfile) {
			ZoneEditPanel dialog = (ZoneEditPanel)evt.getSource();
			ZonesProfile profile = (ZonesProfile)evt.getNewValue();
			if(evt.getPropertyName().equals("ACTION_OK")) {
				new SaveProfileThread(this, dialog, profile);
			}
		} else if(evt.getSource() instanceof ZoneEditDialog && evt.getNewValue()!=null && evt.getNewValue() instanceof Zone) {
			ZoneEditDialog dialog = (ZoneEditDialog)evt.getSource();
			// The save thread receives both the edited value from the event and the dialog's own
			// zone, edited first and original second.
			Zone zone = dialog.getZone();
			Zone edited = (Zone)evt.getNewValue();
			new SaveZoneEditThread(this, dialog, edited, zone);
		}
	}
	
}
