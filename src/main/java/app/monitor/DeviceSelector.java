/*
 * A Swing panel that lists the monitor's devices, and optionally their groups, in a table, keeps a
 * device selection per monitor mode, and turns context-menu and button actions into dialogs or
 * background tasks. The constructor loads icons, creates one selection map per mode plus one under
 * key -1, builds the fixed popup menus, and then calls buildUi. buildUi builds the table for
 * currentMode, and refreshTable fills its model from monitor.getDevices(). syncMode rebuilds and
 * refreshes whenever the monitor's mode changes. showInFrame moves the same panel into a dialog,
 * switches it to MODE_DEVICES, and restores the embedded layout once showDialog returns.
 * actionPerformed first dispatches on the button that fired and then on the action command string.
 */
package app.monitor;

import app.Resources;
import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GDialog;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GMenuItem;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GScrollPopupMenu;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtree.GTree;
import gts.common.ColumnVisibilityManager;
import gts.common.CommonUtils;
import gts.common.ExtensionFileFilter;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.catalog2.DeviceGroupNameDialog;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.device.DeviceList;
import gts.common.history.HistoryTrack;
import gts.common.history.HistoryTrackPoint;
import gts.common.map.MapPoint;
import gts.common.routes.Route;
import gts.common.routes.RouteLine;
import gts.common.routes.RouteZone;
import gts.monitor.routes.RouteListPanel;
import gts.monitor.routes.RouteEditorPanel;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

public class DeviceSelector extends GDialogPanel implements ActionListener
{
	private static final Logger logger = Logger.getLogger("TrackersPanel");
	public static final String SELECTED_CHANGE_PROPERTY = "PROP_SELECTED_CHANGE";
	
	/**
	 * These mode values are compared with monitor.getMode(). buildUi also builds a third column
	 * layout for mode 1, which has no constant here.
	 */
	public static final int MODE_DEVICES = 0;
	
	public static final int MODE_GROUPED = 2;
	
	/**
	 * Commands tested with indexOf(...) == 0 in actionPerformed are matched as prefixes, so a
	 * suffix such as "-15" may follow. The edit and delete handlers read the group id from the
	 * text after the first "-".
	 */
	private static final String ACTION_DEVICEGROUP_LOAD_HISTORY = "ACTION_DEVICEGROUP_LOAD_HISTORY";
	private static final String ACTION_DEVICEGROUP_ADD = "ACTION_DEVICEGROUP_ADD";
	private static final String ACTION_DEVICEGROUP_EDIT = "ACTION_DEVICEGROUP_EDIT";
	private static final String ACTION_DEVICEGROUP_DEL = "ACTION_DEVICEGROUP_DEL";
	
	private static final String ACTION_DEVICEGROUP_SEND_DEVICECOMMAND = "ACTION_DEVICEGROUP_SEND_DEVICECOMMAND";
	
	/**
	 * rebuildGroupMenu appends "-" and the target group id to this command, giving for example
	 * "ACTION_MOVE_TO_DEVICEGROUP-12".
	 */
	private static final String ACTION_MOVE_TO_DEVICEGROUP = "ACTION_MOVE_TO_DEVICEGROUP";
	private static final String ACTION_MOVE_FROM_DEVICEGROUP = "ACTION_MOVE_FROM_DEVICEGROUP";
	
	private static final String ACTION_SEND_DEVICECOMMAND = "ACTION_SEND_DEVICECOMMAND";
	private static final String ACTION_PAY = "ACTION_PAY";
	private static final String ACTION_CREATE_ROUTE = "ACTION_CREATE_ROUTE";
	
	private static final String ACTION_EXPORT_TXT = "ACTION_EXPORT_TXT";
	
	private static final String ACTION_CLEAR_TABLE_FILTRES = "ACTION_CLEAR_TABLE_FILTRES";
	
	/**
	 * The tree icons are kept as images only when GTree supplies ImageIcon instances. In any other
	 * case these fields stay null.
	 */
	static Image treeCollapsedImage;
	static Image treeExpandedImage;
	static
	{
		Icon iconCollapsed = GTree.IconCollapsed;
		if(iconCollapsed != null && iconCollapsed instanceof ImageIcon)
			treeCollapsedImage = ((ImageIcon)iconCollapsed).getImage();
		Icon iconExpanded = GTree.IconExpanded;
		if(iconExpanded != null && iconExpanded instanceof ImageIcon)
			treeExpandedImage = ((ImageIcon)iconExpanded).getImage();
	}
	String yesText = UIManager.getStrings().get(32);
	String noText = UIManager.getStrings().get(33);
	
	MainMonitorPanel monitor;
	
	GTable trackerTable;
	private GScrollPane tableScrollPane;
	
	private GButton closeButton;
	private GButton okButton;
	private GButton cancelButton;
	
	GButton showGroupsButton;
	private GButton expandGroupsButton;
	private GButton collapseGroupsButton;
	
	
	/**
	 * Maps a group id to Boolean.TRUE for expanded or Boolean.FALSE for collapsed. refreshTable
	 * adds TRUE for any group that has no entry yet, so a new group starts out expanded.
	 */
	Map groupExpandedState = new Hashtable();
	
	/**
	 * Keyed by Integer mode, with -1 used while the dialog is open. Each value is a DeviceMap from
	 * device id to Device. storeSelection ignores any mode that has no entry here.
	 */
	Map selectionByMode = new Hashtable();
	/**
	 * Holds the table's visible rectangle per mode. syncMode saves it before it rebuilds for a new
	 * mode and restores it on the way back.
	 */
	private Map scrollPositionByMode = new Hashtable();
	
	/**
	 * The mode requested by the current showInFrame call. It is set back to MODE_GROUPED when the
	 * panel returns to the tracker frame body.
	 */
	int selectionMode = MODE_GROUPED;
	/**
	 * The mode the table columns were built for. While the dialog is open it is forced to
	 * MODE_DEVICES, whatever the monitor's mode is.
	 */
	int currentMode;
	int groupCount = 0;
	
	
	Image disconnectedImage;
	Image connectedImage;
	
	Image routeIcon;
	Image historyIcon;
	Image parkingIcon;
	Image fuelIcon;
	Image eventImage;
	Image warningImage;
	/**
	 * Computed by refreshTable and read by updateSummary, so the summary is only correct after a
	 * refresh has counted.
	 */
	private int onlineCount;
	
	private JLabel summaryLabel;
	private JLabel countLabel;
	
	/**
	 * While false, updateCountLabel returns without doing anything. storeSelection clears it while
	 * it fills a map.
	 */
	boolean updatesEnabled;
	
	/**
	 * Replaced on every buildUi so that it always matches the current mode's column names.
	 */
	ColumnVisibilityManager tableExporter;
	
	/**
	 * The first 10 components (menus, items and separators) added in the constructor are fixed.
	 * buildUi removes everything after index 9 before it adds the column items for the new table.
	 */
	JPopupMenu contextMenu;
	private GScrollMenu moveToGroupMenu;
	GScrollMenu groupSubMenu;
	GScrollMenu exportMenu;
	
	private GScrollMenu menuColumnsMenu;
	
	JPopupMenu groupPopupMenu;
	GScrollMenu commandMenu;
	
	
	
	/**
	 * True while showInFrame shows the panel in a dialog. It selects selection key -1 for the
	 * count label, OK/Cancel instead of Close, and it makes syncMode skip rebuilds on mode
	 * changes.
	 */
	boolean dialogOpen;
	/**
	 * Set only by the Close, OK and Cancel buttons, and returned by showInFrame. It is not reset
	 * between calls.
	 */
	String resultAction;
	
	
	
	
	
	/**
	 * When positive, a new group history load is refused.
	 */
	volatile int loadingCounter;
	
	
	public DeviceSelector(MainMonitorPanel monitor)
	{
		
		this.monitor = monitor;
		super(new GridBagLayout());
		// The mode must be known before buildUi, because the column layout depends on it.
		currentMode = monitor.getMode();
		updatesEnabled = true;
		
		disconnectedImage = UIManager.getImages().get("images/disconnectD.png");
		connectedImage = UIManager.getImages().get("images/connectD.png");
		
		routeIcon = UIManager.getImages().get("images/130_.png");
		historyIcon = UIManager.getImages().get("images/132_.png");
		parkingIcon = UIManager.getImages().get("images/135_.png");
		fuelIcon = UIManager.getImages().get("images/137_.png");
		eventImage = UIManager.getImages().get("images/" + "event" + "_.png");
		warningImage = UIManager.getImages().get("images/" + "warning_dlg_ico" + "_.png");
		
		// Key -1 holds the dialog's selection. Every mode in UIManager.modes gets its own map, so
		// selections in different modes never overwrite each other.
		selectionByMode.put(Integer.valueOf(-1), new DeviceMap(this));
		for(int mode : UIManager.modes)
			selectionByMode.put(Integer.valueOf(mode), new DeviceMap(this));
		
		contextMenu = new GPopupMenu();
		// The order of the adds below yields exactly 10 components: move-to menu, move-from item,
		// separator, group submenu, separator, create-route item, separator, pay item, separator,
		// export submenu.
		contextMenu.add(moveToGroupMenu = new GScrollMenu(UIManager.getStrings().get(11), 30));
		{
			JMenuItem item = contextMenu.add(UIManager.getStrings().get(12));
			item.setActionCommand(ACTION_MOVE_FROM_DEVICEGROUP);
			item.addActionListener(this);
		}
		contextMenu.addSeparator();
		contextMenu.add(groupSubMenu = new GScrollMenu(UIManager.getStrings().get(83), 30));
		contextMenu.addSeparator();
		{
			JMenuItem item = contextMenu.add(UIManager.getStrings().get(2288));
			item.setActionCommand(ACTION_CREATE_ROUTE);
			item.addActionListener(this);
		}
		contextMenu.addSeparator();
		{
			JMenuItem item = contextMenu.add(UIManager.getStrings().get(859));
			item.setActionCommand(ACTION_PAY);
			item.addActionListener(this);
		}
		contextMenu.addSeparator();
		{
			JMenu exportSubMenu = new GScrollMenu(UIManager.getStrings().get(1446));
			{
				exportMenu = new GScrollMenu(UIManager.getStrings().get(1846), 20);
				// The export listener hangs on the inner menu, which is also passed to every
				// ColumnVisibilityManager that buildUi creates.
				exportMenu.addMouseListener(new ExportTxtListener(this));
				exportSubMenu.add(exportMenu);
			}
			contextMenu.add(exportSubMenu);
		}
		
		groupPopupMenu = new GPopupMenu();
		{
			JMenuItem item = groupPopupMenu.add(UIManager.getStrings().get(2104));
			item.setActionCommand(ACTION_DEVICEGROUP_LOAD_HISTORY);
			item.addActionListener(this);
		}
		groupPopupMenu.addSeparator();
		{	
			JMenuItem item = groupPopupMenu.add(UIManager.getStrings().get(10));
			item.setActionCommand(ACTION_DEVICEGROUP_ADD);
			item.addActionListener(this);
			item = groupPopupMenu.add(UIManager.getStrings().get(1));
			item.setActionCommand(ACTION_DEVICEGROUP_EDIT);
			item.addActionListener(this);
			item = groupPopupMenu.add(UIManager.getStrings().get(2));
			item.setActionCommand(ACTION_DEVICEGROUP_DEL);
			item.addActionListener(this);
		}
		groupPopupMenu.addSeparator();
		{
			groupPopupMenu.add(commandMenu = new GScrollMenu(UIManager.getStrings().get(189), 30));
		}
		
		// buildUi has to run last, because it trims contextMenu and hands exportMenu to the
		// exporter, so both must already exist.
		buildUi();
	}
	
	public List getCurrentSelection()
	{
		return getSelection(currentMode);
	}
	
	/**
	 * Copies the map's values into a new list in Hashtable enumeration order, not table row order.
	 * An unknown mode yields an empty list. If the enumeration throws NoSuchElementException, the
	 * entries collected so far are returned.
	 */
	public List getSelection(int mode)
	{
		List selection = new ArrayList();
		Hashtable modeSelection = (Hashtable)selectionByMode.get(Integer.valueOf(mode));
		if(modeSelection != null)
		{
			Enumeration enumeration = modeSelection.elements();
			while(enumeration.hasMoreElements())
				try
				{
					selection.add(enumeration.nextElement());
				}
				catch(NoSuchElementException e)
				{
					break;
				}
		}
		return selection;
	}
	
	/**
	 * Never returns null. An empty selection gives a zero-length array, and devices 5 and 9 give
	 * {5, 9} in enumeration order.
	 */
	public int[] getSelectedIds(int mode)
	{
		List selectedDevices = getSelection(mode);
		int[] selectedIds = new int[0];
		if(selectedDevices != null && !selectedDevices.isEmpty())
		{
			selectedIds = new int[selectedDevices.size()];
			for(int i = 0; i < selectedDevices.size(); i++)
				selectedIds[i] = ((Device)selectedDevices.get(i)).getId();
		}
		return selectedIds;
	}
	
	public void setSelectedIds(int[] ids)
	{
		selectIdsInMode(ids, currentMode);
	}
	
	/**
	 * The ids are resolved through DeviceList.getDevices, and the resulting list is stored like
	 * any other selection.
	 */
	public void selectIdsInMode(int[] ids, int mode)
	{
		storeSelection(monitor.getDevices().getDevices(ids), mode);
	}
	
	public void setSelectedTrackers(List list)
	{
		storeSelection(list, currentMode);
	}
	
	/**
	 * A null list leaves the selection as it is. An empty list clears it without refreshing the
	 * count label. Null and non-Device entries are skipped, and equal ids collapse into one entry,
	 * so [A(id 3), null, B(id 3)] ends as {3: B}.
	 */
	public void storeSelection(List list, int mode)
	{
		if(list != null)
		{
			Map map = (Map)selectionByMode.get(Integer.valueOf(mode));
			if(map != null)
			{
				map.clear();
				if(!list.isEmpty())
				{
					// count label is refreshed once after the whole list is stored
					updatesEnabled = false;
					Iterator iteratorList = list.iterator();
					while(iteratorList.hasNext())
					{
						Object object = iteratorList.next();
						if(object != null)
							if(object instanceof Device)
							{
								Device device = (Device)object;
								map.put(Integer.valueOf(device.getId()), device);
							}
					}
					updatesEnabled = true;
					updateCountLabel();
				}
			}
		}
	}
	
	/**
	 * Only groups present in the table's filtered data are offered, so with group rows hidden the
	 * menu stays empty. Group id 0 is never offered.
	 */
	private void rebuildGroupMenu()
	{
		moveToGroupMenu.removeAll();
		Object[] devices = trackerTable.getModel().getFilteredDataList().toArray();
		for(Object object : devices)
		{
			
			if(object instanceof DeviceGroup)
			{
				DeviceGroup group = (DeviceGroup)object;
				if(group.getId() != 0)
				{
					JMenuItem item = new GMenuItem(group.getName());
					item.setActionCommand(ACTION_MOVE_TO_DEVICEGROUP + "-" + group.getId());
					item.addActionListener(this);
					moveToGroupMenu.add(item);
				}
			}
			
		}
		((GScrollPopupMenu)moveToGroupMenu.getPopupMenu()).initializePopupSize();
	}
	
	
	/**
	 * Group rows come first, then every device, and then the devices of collapsed groups are taken
	 * out. For example, with G1 expanded, G2 collapsed, device a in G1, b in G2 and c without a
	 * group, the list becomes [G1, G2, a, c].
	 */
	final void refreshTable()
	{
		DeviceList devices = monitor.getDevices();
		Object[] objects = devices.toArray();
		onlineCount = 0;
		
		for(Object object : objects)
			if(((Device)object).isConnected())
				onlineCount++;
		Object[] groups = devices.getGroupList().toArray();
		groupCount = groups.length;
		
		List list = new ArrayList();
		// The show-groups flag is stored per mode. Even when it is on, no group rows are added if
		// the device list has no groups.
		if(UIManager.settings.getBoolean("SelectTrackersPanelShowGroups" + currentMode, Boolean.valueOf(false)).booleanValue() && groupCount > 0)
		{
			for(Object object : groups)
			{
				DeviceGroup group = (DeviceGroup)object;
				list.add(group);
				if(groupExpandedState.get(group.getId()) == null)
					groupExpandedState.put(group.getId(), Boolean.TRUE);
			}
		}
		// All devices are added, including those of collapsed groups. The loop below then removes
		// those.
		list.addAll(devices);
		if(UIManager.settings.getBoolean("SelectTrackersPanelShowGroups" + currentMode, Boolean.valueOf(false)).booleanValue() && groupCount > 0)
		{
			// devices of collapsed groups are left out
			for(int i = 0; i < list.size(); i++)
			{
				Object object = list.get(i);
				if(object instanceof Device)
				{
					Device device = (Device)object;
					if(device.getGroup() != null)
					{
						Boolean expanded = (Boolean)groupExpandedState.get(device.getGroup().getId());
						if(expanded != null && !expanded.booleanValue())
						{
							// Stepping i back after the removal checks the element that moved into
							// slot i.
							list.remove(i);
							i--;
						}
					}
				}
			}
		}
		// The summary is updated before the model, using the onlineCount computed above.
		updateSummary();
		trackerTable.getModel().fireTableDataChanged(list);
	}
	
	/**
	 * Returns null in any mode except MODE_GROUPED. Otherwise it returns placeholder pairs for the
	 * group column, when group rows are shown, and for each column with a preferred width above 0.
	 * Model indexes 0, 4 and those above 8 add nothing, so group rows plus visible columns 1 and 7
	 * give three pairs.
	 */
	public List getExportColumns()
	{
		List exportColumns = null;
		if(currentMode == MODE_GROUPED)
		{
			exportColumns = new ArrayList();
			if(showGroupsButton.isState())
				exportColumns.add(new String[]
						{
							"%device_group_label%", "%device_group_name%"
						});
			for(int i = 0; i < trackerTable.getColumnCount(); i++)
			{
				TableColumn column = trackerTable.getColumnModel().getColumn(i);
				if(column.getPreferredWidth() > 0)
					switch(column.getModelIndex())
					{
						case 1:
							exportColumns.add(new String[]
									{
										"%device_label%", "%device_name%"
									});
						break;
						case 2:
							exportColumns.add(new String[]
									{
										"%catalog_company_label%", "%catalog_company_name%"
									});
						break;
						case 3:
							exportColumns.add(new String[]
									{
										"%catalog_company_department_label%", "%catalog_company_department_name%"
									});
						break;
						case 5:
							exportColumns.add(new String[]
									{
										"%catalog_vehicle_group_label%", "%catalog_vehicle_group_name%"
									});
						break;
						case 6:
							exportColumns.add(new String[]
									{
										"%catalog_vehicle_label%", "%catalog_vehicle_name%"
									});
						break;
						case 7:
							exportColumns.add(new String[]
									{
										"%auto_gov_number_label%", "%auto_gov_number_value%"
									});
						break;
						case 8:
							exportColumns.add(new String[]
									{
										"%auto_serial_number_label%", "%auto_serial_number_value%"
									});
						break;
					}
			}
		}
		return exportColumns;
	}
	
	/**
	 * Rebuilds the whole panel for currentMode: header buttons, table configuration, context-menu
	 * column items, a new empty model and table, and the layout. Every call replaces trackerTable,
	 * summaryLabel, countLabel and the buttons, so callers must refresh the table afterwards.
	 */
	private void buildUi()
	{
		removeAll();
		
		//---- table header ----//
		showGroupsButton = new GButton(this, UIManager.getImages().get("images/10.png"), UIManager.getImages().get("images/10.png"), true);
		
		// The toggle's initial state comes from the same per-mode setting that refreshTable reads.
		showGroupsButton.setState(UIManager.settings.getBoolean("SelectTrackersPanelShowGroups" + currentMode, Boolean.valueOf(false)).booleanValue());
		showGroupsButton.setToolTipText(UIManager.getStrings().get(670));
		
		expandGroupsButton = new GButton(this, UIManager.getImages().get("images/group_expanded.png"),
				UIManager.getImages().get("images/group_expanded.png"));
		expandGroupsButton.setToolTipText(UIManager.getStrings().get(380));
		expandGroupsButton.setVisible(showGroupsButton.isState());
		collapseGroupsButton = new GButton(this, UIManager.getImages().get("images/group_collapsed.png"),
				UIManager.getImages().get("images/group_collapsed.png"));
		collapseGroupsButton.setToolTipText(UIManager.getStrings().get(382));
		collapseGroupsButton.setVisible(showGroupsButton.isState());
		
		//---- table content ----//
		GTableConfig tableConfig = new GTableConfig();
		
		// Within each case, every per-column array must have the same length: 30 entries for
		// MODE_DEVICES, 29 for mode 1 and 26 for MODE_GROUPED. In every case the last column is
		// not sortable, not resizable, not draggable and not in the column menu. Any other mode
		// leaves tableConfig unconfigured and keeps the previous exporter.
		switch(currentMode)
		{
			case MODE_DEVICES:
				tableConfig.setHeaderColumnsNames(UIManager.getStrings().get(383).split("::"));
				tableConfig.setHeaderColumnsTooltips(CommonUtils.normalizeStrings(UIManager.getStrings().get(384).split("::")));
				tableConfig.setColumnsAlignment(new int[]
				{
					SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
					SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
					SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.RIGHT,
					SwingConstants.RIGHT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER,
					SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT,
					SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.CENTER
				});
				tableConfig.setCellsTooltips(CommonUtils.normalizeStrings(UIManager.getStrings().get(385).split("::")));
				tableConfig.setColumnsSorting(new boolean[]
				{
					false, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false, false,
					false, false, false, false, false, true, true, true, true, true, true, false
				});
				tableConfig.setColumnsResizing(new boolean[]
				{
					false, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false, false,
					false, false, false, false, false, true, true, true, true, true, true, false
				});
				tableConfig.setColumnsDragging(new boolean[]
				{
					false, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
					true, true, true, true, true, true, true, true, true, true, true, false
				});
				tableConfig.setColumnsInMenu(new boolean[]
				{
					true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
					true, true, true, true, true, true, true, true, true, true, true, false
				});
				
				tableConfig.setMenuColumns(menuColumnsMenu);
				tableExporter = new ColumnVisibilityManager("SelectTrackerTableExport", exportMenu, tableConfig.getHeaderColumnsNames(),
						tableConfig.getHeaderColumnsTooltips(), tableConfig.getColumnsSorting());
			break;
			
			case 1:
				tableConfig.setHeaderColumnsNames(UIManager.getStrings().get(386).split("::"));
				tableConfig.setHeaderColumnsTooltips(CommonUtils.normalizeStrings(UIManager.getStrings().get(387).split("::")));
				tableConfig.setColumnsAlignment(new int[]
				{
					SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
					SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
					SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.RIGHT,
					SwingConstants.RIGHT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER,
					SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT,
					SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.CENTER
				});
				tableConfig.setCellsTooltips(CommonUtils.normalizeStrings(UIManager.getStrings().get(388).split("::")));
				tableConfig.setColumnsSorting(new boolean[]
				{
					false, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false, true,
					false, false, false, false, true, true, true, true, true, true, false
				});
				tableConfig.setColumnsResizing(new boolean[]
				{
					false, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false, true,
					false, false, false, false, true, true, true, true, true, true, false
				});
				tableConfig.setColumnsDragging(new boolean[]
				{
					false, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
					true, true, true, true, true, true, true, true, true, true, false
				});
				tableConfig.setColumnsInMenu(new boolean[]
				{
					true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
					true, true, true, true, true, true, true, true, true, true, false
				});
				tableConfig.setMenuColumns(menuColumnsMenu);
				tableExporter = new ColumnVisibilityManager("SelectTrackerTableExport", exportMenu, tableConfig.getHeaderColumnsNames(),
						tableConfig.getHeaderColumnsTooltips(), tableConfig.getColumnsSorting());
			break;
			
			case MODE_GROUPED:
				tableConfig.setHeaderColumnsNames(UIManager.getStrings().get(389).split("::"));
				tableConfig.setHeaderColumnsTooltips(CommonUtils.normalizeStrings(UIManager.getStrings().get(390).split("::")));
				tableConfig.setColumnsAlignment(new int[]
				{
					SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
					SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
					SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.RIGHT,
					SwingConstants.RIGHT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.RIGHT,
					SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.LEFT,
					SwingConstants.CENTER
				});
				tableConfig.setCellsTooltips(CommonUtils.normalizeStrings(UIManager.getStrings().get(391).split("::")));
				tableConfig.setColumnsSorting(new boolean[]
				{
					false, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false, false,
					false, true, true, true, true, true, true, false
				});
				tableConfig.setColumnsResizing(new boolean[]
				{
					false, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false, false,
					false, true, true, true, true, true, true, false
				});
				tableConfig.setColumnsDragging(new boolean[]
				{
					false, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
					true, true, true, true, true, true, true, false
				});
				tableConfig.setColumnsInMenu(new boolean[]
				{
					true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
					true, true, true, true, true, true, true, false
				});
				tableConfig.setMenuColumns(menuColumnsMenu);
				tableExporter = new ColumnVisibilityManager("SelectTrackerTableExport", exportMenu, tableConfig.getHeaderColumnsNames(),
						tableConfig.getHeaderColumnsTooltips(), tableConfig.getColumnsSorting());
			break;
		}
		
		//---- table context menu ----//
		// keep the fixed items, drop the column items of the previous table
		while(contextMenu.getComponentCount() > 10)
			contextMenu.remove(contextMenu.getComponentCount() - 1);
		// The column items are appended after the 10 fixed components that remain after the trim
		// above.
		tableConfig.createMenusItems(contextMenu);
		
		//---- table ----//
		RefreshingTableModel tableModel = new RefreshingTableModel(this, tableConfig.getHeaderColumnsNames(), new ArrayList());
		// The table name includes the mode, for example "SelectTrackerTable2", so each mode has
		// its own table name.
		trackerTable = new DeviceTable(this, "SelectTrackerTable" + currentMode, tableConfig, tableModel);
		tableScrollPane = new GScrollPane(trackerTable);
		
		// Header row: the show-groups toggle, the collapse button, the expand button, and the
		// summary label, which takes all remaining width through weightx 1.0.
		GComponent tablePanel = new GComponent(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(0, 0, 0, 0);
		tablePanel.add(showGroupsButton, c);
		c.gridx++;
		c.insets = new Insets(0, 2, 0, 0);
		tablePanel.add(collapseGroupsButton, c);
		c.gridx++;
		tablePanel.add(expandGroupsButton, c);
		
		summaryLabel = GLabel.newInstance("", trackerTable.getFont(), SwingConstants.RIGHT);
		summaryLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		summaryLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
		c.gridx++;
		c.weightx = 1.0;
		c.insets = new Insets(0, 5, 0, 0);
		c.fill = GridBagConstraints.BOTH;
		tablePanel.add(summaryLabel, c);
		
		GridBagConstraints d = new GridBagConstraints();
		// A fresh constraint has gridx RELATIVE, which is -1, so gridwidth becomes 0. That equals
		// REMAINDER, and each component spans the whole row.
		d.gridwidth = d.gridx + 1;
		d.gridx = 0;
		d.gridy = 0;
		d.insets = new Insets(1, 2, 0, 15);
		d.fill = GridBagConstraints.BOTH;
		add(tablePanel, d);
		
		d.gridy++;
		d.weightx = 1.0;
		d.weighty = 1.0;
		d.insets = new Insets(1, 0, 0, 0);
		add(tableScrollPane, d);
		
		countLabel = GLabel.newInstance("", trackerTable.getFont());
		d.gridy++;
		d.weightx = 0.0;
		d.weighty = 0.0;
		d.insets = new Insets(1, 5, 0, 5);
		d.anchor = GridBagConstraints.FIRST_LINE_START;
		d.fill = GridBagConstraints.NONE;
		add(countLabel, d);
		
		okButton = GButton.newInstanceOK(this);
		cancelButton = GButton.newInstanceCancel(this);
		closeButton = GButton.newInstanceClose(this);
		
		d.anchor = GridBagConstraints.LAST_LINE_END;
		// OK and Cancel are placed in the same cell, anchored at the bottom right. OK's right
		// inset is 20 plus Cancel's width, so with an 80-pixel Cancel the inset is 100 and OK sits
		// just left of Cancel.
		if(dialogOpen)
		{
			d.insets = new Insets(10, 10, 10, 20 + (int)(cancelButton.getPreferredSize().getWidth()));
			add(okButton, d);
			d.insets = new Insets(10, 10, 10, 10);
			add(cancelButton, d);
		}
		else
		{
			d.insets = new Insets(10, 10, 10, 10);
			add(closeButton, d);
		}
		revalidate();
	}
	
	/**
	 * Only device rows in the filtered data count. If nothing is hidden and something is visible,
	 * all of them are hidden. If any device is hidden, all are shown. For example, 3 visible and 1
	 * hidden gives show true, and all 4 become visible.
	 */
	final void toggleTrackersVisibility()
	{
		int trackersCount = 0;
		int hiddenCount = 0;
		boolean refreshHistory = false;
		Object[] objects = trackerTable.getModel().getFilteredDataList().toArray();
		for(Object object : objects)
			if(object instanceof Device)
				if(((Device)object).isVisible())
					trackersCount++;
				else
					hiddenCount++;
		boolean show = (trackersCount <= 0 || hiddenCount != 0);
		for(Object object : objects)
			if(object instanceof Device)
			{
				Device device = (Device)object;
				// with nothing visible only connected trackers are shown
				if(show && trackersCount == 0)
				{
					if(device.isConnected())
						device.setVisible(true);
				}
				else
					device.setVisible(show);
				// History tracks are repainted only if at least one device is recording or has a
				// fixed date range.
				if(device.getHistoryRecorder().isTracking() || device.getHistoryRecorder().isDateRangeFixed())
					refreshHistory = true;
			}
		if(refreshHistory)
			monitor.repaintHistoryTracks();
		monitor.getMapPanel().repaint();
	}
	
	/**
	 * Only devices whose history track has points are counted or changed. hiddenCount starts at -1
	 * and turns 0 on the first such device. With two visible tracks and none hidden, show is false
	 * and both are hidden. With no tracks at all, nothing changes apart from the repaint.
	 */
	final void toggleTracksVisibility()
	{
		int trackersCount = 0;
		int hiddenCount = -1;
		Object[] objects = trackerTable.getModel().getFilteredDataList().toArray();
		for(Object object : objects)
			if(object instanceof Device)
			{
				Device device = (Device)object;
				if(!(device.getHistoryTrack().getTrack().isEmpty()))
				{
					if(hiddenCount == -1)
						hiddenCount = 0;
					if(device.getHistoryTrack().isVisible())
						trackersCount++;
					else
						hiddenCount++;
				}
			}
		boolean show = (trackersCount <= 0 || hiddenCount != 0);
		for(Object object : objects)
			if(object instanceof Device)
			{
				Device device = (Device)object;
				if(!(device.getHistoryTrack().getTrack().isEmpty()))
					device.getHistoryTrack().setVisible(show);
			}
		monitor.repaintHistoryTracks();
	}
	
	/**
	 * add is true when no row is recording or any row is not recording. When no row is recording,
	 * only connected devices are made visible and start recording from their last point. In the
	 * other cases every row is set to add, and stopping passes a null point.
	 */
	final void toggleHistoryVisibility()
	{
		int trackersCount = 0;
		int hiddenCount = 0;
		Object[] objects = trackerTable.getModel().getFilteredDataList().toArray();
		for(Object object : objects)
			if(object instanceof Device)
				if(((Device)object).getHistoryRecorder().isTracking())
					trackersCount++;
				else
					hiddenCount++;
		boolean add = (trackersCount <= 0 || hiddenCount != 0);
		for(Object object : objects)
			if(object instanceof Device)
			{
				Device device = (Device)object;
				if(add && trackersCount == 0)
				{
					if(device.isConnected())
					{
						device.setVisible(true);
						device.getHistoryRecorder().setTracking(true, device.getLastPoint());
					}
				}
				else
				{
					// A device that is hidden is made visible when recording starts, so its new
					// history can be seen on the map.
					if(add && !device.isVisible())
						device.setVisible(true);
					device.getHistoryRecorder().setTracking(add, add ? device.getLastPoint() : null);
				}
			}
		monitor.getMapPanel().repaint();
	}
	
	@Override
	protected boolean beforeHideDialog()
	{
		// Saves the front panel's size under the key that showInFrame reads back the next time it
		// opens.
		UIManager.settings.put("SelectTrackersPanelSize", dialog.getFrontPanel().getSize());
		return super.beforeHideDialog();
	}
	
	public String showSelectionDialog()
	{
		return showInMode(MODE_GROUPED);
	}
	
	public String showInMode(int mode)
	{
		return showInFrame(UIManager.mainFrame, mode);
	}
	
	/**
	 * The first call switches the panel into dialog form. A nested call while the dialog is open
	 * keeps the outer dialog and restores it afterwards. Once showDialog returns, the panel is
	 * added back to its former parent. If that parent is the tracker frame body, the embedded
	 * layout for the saved mode is rebuilt and refreshed.
	 */
	public String showInFrame(JFrame f, int mode)
	{
		GDialog oldDialog = null;
		Container parent = getParent();
		int mainMode = currentMode;
		int oldMode = selectionMode;
		selectionMode = mode;
		if(!dialogOpen)
		{
			monitor.getTrackerFrame().setPaintBuffer(true);
			dialogOpen = true;
			currentMode = MODE_DEVICES;
			buildUi();
		}
		else
			oldDialog = this.dialog;
		// With dialogOpen set, syncMode does not rebuild for the monitor's mode. It only refreshes
		// rows and the group menu.
		syncMode();
		if(dialogOpen && mode == MODE_DEVICES)
		{
			int[] selectedId = getSelectedIds(-1);
			// Scrolls only when the dialog selection holds exactly one nonzero id whose device is
			// currently a row in the table.
			if(selectedId != null && selectedId.length == 1 && selectedId[0] != 0)
			{
				Device device = monitor.getDevices().getDevice(selectedId[0]);
				if(device != null)
				{
					int selectedRow = trackerTable.getModel().getFilteredDataList().indexOf(device);
					if(selectedRow != -1)
					{
						Rectangle cellRect = trackerTable.getCellRect(selectedRow, 0, true);
						// Moving the rectangle up half a row and giving it the viewport's height
						// brings the chosen row near the top of the visible area.
						cellRect.y -= cellRect.height / 2;
						cellRect.height = tableScrollPane.getViewport().getVisibleRect().height;
						trackerTable.scrollRectToVisible(cellRect);
					}
				}
			}
		}
		showDialog(f, UIManager.getImages().get("images/tracker_.png"), UIManager.getStrings().get(699), true,
				UIManager.settings.getDimension("SelectTrackersPanelSize", (Dimension)null), true);
		// Shown in a dialog, the panel is no longer in its former parent, so it is added back and
		// the parent is validated.
		if(parent != null && parent instanceof JComponent)
		{
			((JComponent)parent).add(this);
			((JComponent)parent).validate();
		}
		if(parent != null && parent.equals(monitor.getTrackerFrame().getBodyPanel()))
		{
			dialogOpen = false;
			currentMode = mainMode;
			selectionMode = MODE_GROUPED;
			buildUi();
			refreshTable();
			monitor.getTrackerFrame().setPaintBuffer(false);
		}
		else
		{
			if(oldDialog != null)
				this.dialog = oldDialog;
			selectionMode = oldMode;
		}
		return resultAction;
	}
	
	/**
	 * Shows total, online and offline counts, where offline is size minus onlineCount. For an
	 * opaque colour, toHexString gives 8 digits such as "ff336699", and substring(2) drops the
	 * alpha byte to leave "336699".
	 */
	private void updateSummary()
	{
		DeviceList devices = monitor.getDevices();
		summaryLabel.setText(String.format("<html><nobr>%s</nobr></html>", "<font>" + UIManager.getStrings().get(666) + " - " + devices.size()
				+ "</font> / <font style=\"color: #66CC33;\">" + UIManager.getStrings().get(668) + " - " + onlineCount
				+ "</font> / <font style=\"color: #" + Integer.toHexString(Resources.labelFont.getRGB()).substring(2) + ";\">"
				+ UIManager.getStrings().get(669) + " - " + (devices.size() - onlineCount) + "</font>"));
	}
	
	/**
	 * Counts only Device rows in the filtered data, and a row is selected when its id is in the
	 * map for key -1 (dialog open) or currentMode. With 10 device rows, 3 of them selected, the
	 * format gets "3" and "10". The guards let it be called before buildUi has created the table
	 * and label.
	 */
	final void updateCountLabel()
	{
		if(!updatesEnabled)
			return;
		if(selectionByMode == null || trackerTable == null || countLabel == null)
			return;
		int selected = 0;
		int total = 0;
		Map modeSelection = (Map)selectionByMode.get(Integer.valueOf(dialogOpen ? -1 : currentMode));
		Object[] objects = trackerTable.getModel().getFilteredDataList().toArray();
		for(Object object : objects)
			if(object != null)
				if(object instanceof Device)
				{
					if(modeSelection.get(Integer.valueOf(((Device)object).getId())) != null)
						selected++;
					total++;
				}
		countLabel.setText(String.format(UIManager.getStrings().get(665), String.valueOf(selected), String.valueOf(total)));
	}
	
	/**
	 * Replaces the whole selection for currentMode with this one device. The count label is not
	 * refreshed here.
	 */
	final void selectOnly(Device device)
	{
		monitor.selectDevice(device);
		Map selection = (Map)selectionByMode.get(Integer.valueOf(currentMode));
		selection.clear();
		selection.put(Integer.valueOf(device.getId()), device);
	}
	
	/**
	 * Synchronized so that concurrent callers do not interleave the rebuild. On a mode change
	 * outside the dialog, it saves the old mode's scroll rectangle, rebuilds and restores the new
	 * mode's rectangle. Otherwise it only cancels any cell edit. It always refreshes the rows and
	 * the move-to-group menu.
	 */
	public synchronized void syncMode()
	{
		int newMode = monitor.getMode();
		boolean scrollChanged = false;
		if(currentMode != newMode && !dialogOpen)
		{
			if(trackerTable != null)
				scrollPositionByMode.put(Integer.valueOf(currentMode), trackerTable.getVisibleRect());
			scrollChanged = true;
			currentMode = newMode;
			buildUi();
		}
		else
			trackerTable.editingCanceled(new ChangeEvent(trackerTable));
		if(scrollChanged && trackerTable != null)
		{
			Rectangle visibleRect = (Rectangle)scrollPositionByMode.get(Integer.valueOf(currentMode));
			if(visibleRect != null)
				trackerTable.scrollRectToVisible(visibleRect);
		}
		refreshTable();
		rebuildGroupMenu();
		if(!dialogOpen)
			monitor.getTrackerFrame().repaintBuffer();
	}
	
	/**
	 * Fires a change on the model's existing data without rebuilding the row list.
	 */
	public void fireTableDataChanged()
	{
		trackerTable.getModel().fireTableDataChanged();
	}
	
	/**
	 * Buttons are checked by source before any action command. Close asks the tracker frame to
	 * close, while OK and Cancel hide the dialog, so showInFrame can return their result.
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		if(event.getSource().equals(closeButton))
		{
			resultAction = "ACTION_CLOSE";
			monitor.getTrackerFrame().close();
		}
		else if(event.getSource().equals(okButton))
		{
			resultAction = "ACTION_OK";
			hideDialog();
		}
		else if(event.getSource().equals(cancelButton))
		{
			resultAction = "ACTION_CANCEL";
			hideDialog();
		}
		else if(event.getSource().equals(showGroupsButton))
		{
			// The new toggle state is saved per mode first, because refreshTable reads it from the
			// settings and not from the button.
			UIManager.settings.put("SelectTrackersPanelShowGroups" + currentMode, Boolean.valueOf(showGroupsButton.isState()));
			expandGroupsButton.setVisible(showGroupsButton.isState());
			collapseGroupsButton.setVisible(showGroupsButton.isState());
			trackerTable.editingCanceled(new ChangeEvent(trackerTable));
			refreshTable();
		}
		
		else if(event.getSource().equals(expandGroupsButton))
		{
			trackerTable.editingCanceled(new ChangeEvent(expandGroupsButton));
			// Clearing before the loop means every current group gets TRUE, and groups that no
			// longer exist are dropped from the map.
			groupExpandedState.clear();
			Object[] list = monitor.getDevices().getGroupList().toArray();
			for(Object object : list)
			{
				DeviceGroup group = (DeviceGroup)object;
				if(groupExpandedState.get(group.getId()) == null)
					groupExpandedState.put(group.getId(), Boolean.TRUE);
			}
			refreshTable();
		}
		else if(event.getSource().equals(collapseGroupsButton))
		{
			trackerTable.editingCanceled(new ChangeEvent(expandGroupsButton));
			// The same rebuild as expand, but every group is set to FALSE, so refreshTable leaves
			// only the group rows and ungrouped devices.
			groupExpandedState.clear();
			Object[] list = monitor.getDevices().getGroupList().toArray();
			for(Object object : list)
			{
				DeviceGroup group = (DeviceGroup)object;
				if(groupExpandedState.get(group.getId()) == null)
					groupExpandedState.put(group.getId(), Boolean.FALSE);
			}
			refreshTable();
		}
		else if(event.getActionCommand() != null && !event.getActionCommand().isEmpty())
		{
			if(event.getActionCommand().equals("ACTION_DEVICE_GROUP_CHANGE"))
			{
				// For this command the event source is the group name dialog, which is handed to
				// DeleteTrackerThread.
				DeviceGroupNameDialog dialog = (DeviceGroupNameDialog)event.getSource(); 
				new DeleteTrackerThread(this, dialog);
			}
			else if(event.getActionCommand().indexOf(ACTION_DEVICEGROUP_LOAD_HISTORY) == 0)
			{
				if(loadingCounter > 0)
					return;
				// The worker thread receives copies, so later changes to the panel's Date objects
				// do not reach the query.
				Date dateFrom = (Date)monitor.getBottomPanel().getDateRangePanel().getDateFrom().clone();
				Date dateTo = (Date)monitor.getBottomPanel().getDateRangePanel().getDateTo().clone();
				// the period may not be longer than one day
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(dateFrom);
				calendar.add(Calendar.DATE, 1);
				// For example, from 10:00 on one day to 10:00 on the next is allowed, because it
				// is not before the limit, while 10:01 on the next day is rejected.
				if(calendar.getTime().before(dateTo))
				{
					GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(2105));
					return;
				}
				new HistoryQueryThread(this, event, dateFrom, dateTo);
			}
			else if(event.getActionCommand().equals(ACTION_DEVICEGROUP_ADD))
			{
				// A new group is created only with an active session, and it takes its id argument
				// from the role.
				RoleSnapshot role = monitor.getBroker().getSession();
				if(role != null)
					new DeviceGroupNameDialog(new DeviceGroup(role.getId()), this).showDialog(UIManager.mainFrame,
							UIManager.getImages().get("images/10.png"), UIManager.getStrings().get(Integer.valueOf(10)), false, null);
			}
			else if(event.getActionCommand().indexOf(ACTION_DEVICEGROUP_EDIT) == 0)
			{
				DeviceList devices = monitor.getDevices();
				// "ACTION_DEVICEGROUP_EDIT-15" resolves group 15. An unknown id does nothing, a
				// group that cannot be edited gets a warning, and the name dialog works on a copy
				// of the group.
				DeviceGroup group = devices.getGroup(Integer.parseInt(event.getActionCommand().split("-")[1]));
				if(group != null)
				{
					if(!group.isEdit())
						GOptionPane.showDialogWarningOK(UIManager.mainFrame,
								String.format(UIManager.getStrings().get(Integer.valueOf(802)), group.toString()));
					else
						new DeviceGroupNameDialog(group.copy(), this).showDialog(UIManager.mainFrame,
								UIManager.getImages().get("images/10.png"), UIManager.getStrings().get(Integer.valueOf(26)), false, null);
				}
			}
			else if(event.getActionCommand().indexOf(ACTION_DEVICEGROUP_DEL) == 0)
			{
				DeviceList devices = monitor.getDevices();
				// Deleting asks for a yes/no confirmation with the group name, and the delete runs
				// in DeviceDeleteTask.
				DeviceGroup group = devices.getGroup(Integer.parseInt(event.getActionCommand().split("-")[1]));
				if(group != null)
				{
					if(!group.isEdit())
						GOptionPane.showDialogWarningOK(UIManager.mainFrame,
								String.format(UIManager.getStrings().get(Integer.valueOf(802)), group.toString()));
					else
						if(GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame,
								UIManager.getStrings().get(Integer.valueOf(34)) + " [" + group.getName() + "]?") == JOptionPane.YES_OPTION)
							new DeviceDeleteTask(this, group);
				}
			}
			else if(event.getActionCommand().indexOf(ACTION_MOVE_FROM_DEVICEGROUP) == 0
					|| event.getActionCommand().indexOf(ACTION_MOVE_TO_DEVICEGROUP) == 0)
			{
				// Both move directions go to the same task, which receives the whole event,
				// including its command suffix.
				new DeviceGroupMoveTask(this, event);
			}
			else if(event.getActionCommand().indexOf(ACTION_SEND_DEVICECOMMAND) == 0)
			{
				new DeviceCommandTask(this, event); 
			}
			else if(event.getActionCommand().indexOf(ACTION_DEVICEGROUP_SEND_DEVICECOMMAND) == 0)
			{
				new DeviceListCommandTask(this, event);
			}
			else if(event.getActionCommand().equals(ACTION_CREATE_ROUTE))
			{
				// If the selected row is a device with a non-empty history track, the new route
				// gets start and end zones of radius 50 at the track's first and last points, with
				// names from string tables 0 to 3. The points in between become the route line. In
				// all other cases the editor opens on an empty route.
				RouteListPanel g = monitor.getRoutesControl();
				Route newRoute = new Route();
				Device device = null;
				HistoryTrack track = null;
				int row = trackerTable.getSelectedRow();
				if(row >= 0 && row < trackerTable.getRowCount())
				{
					Object o = trackerTable.getModel().getFilteredDataList().get(row);
					if(o != null && o instanceof Device)
						device = (Device)o;
				}
				if(device != null && device.getHistoryTrack() != null && !(device.getHistoryTrack().getTrack().isEmpty()))
					track = device.getHistoryTrack();
				if(track != null)
				{
					// start and end zones at the track ends, the points between become the route line
					RouteZone startZone = new RouteZone((byte)2);
					startZone.getPoints().add(((HistoryTrackPoint)track.getTrack().get(0)).getCoord());
					startZone.setCenter((MapPoint)startZone.getPoints().get(0));
					startZone.radius = 50;
					startZone.name = new String[]
					{
						UIManager.getStrings(0).get(2289), UIManager.getStrings(1).get(2289),
						UIManager.getStrings(2).get(2289), UIManager.getStrings(3).get(2289)
					};
					startZone.shortName = UIManager.getStrings().get(2289);
					newRoute.getZones().add(startZone);
					RouteZone endZone = new RouteZone((byte)2);
					endZone.getPoints().add(((HistoryTrackPoint)track.getTrack().get(track.getTrack().size() - 1)).getCoord());
					endZone.setCenter((MapPoint)endZone.getPoints().get(0));
					endZone.radius = 50;
					endZone.name = new String[]
					{
						UIManager.getStrings(0).get(2290), UIManager.getStrings(1).get(2290),
						UIManager.getStrings(2).get(2290), UIManager.getStrings(3).get(2290)
					};
					endZone.shortName = UIManager.getStrings().get(2290);
					newRoute.getZones().add(endZone);
					RouteLine trackLine = new RouteLine();
					// With a track of 5 points, line points 1 to 3 are used. With 2 points or
					// fewer, the line stays empty. A single point puts both zones on the same
					// coordinate.
					if(track.getTrack().size() > 2)
						for(int i = 1; i < (track.getTrack().size() - 1); i++)
							trackLine.getPoints().add(((HistoryTrackPoint)track.getTrack().get(i)).getCoord());
					newRoute.getLines().add(trackLine);
				}
				new RouteEditorPanel(UIManager.getStrings().get(331), newRoute, g).showEditor();
			}
			else if(event.getActionCommand().equals(ACTION_PAY))
			{
				// Needs a session that allows payment. Devices whose sensor settings do not allow
				// payment are dropped from a copy of the current selection, and nothing opens if
				// none are left.
				RoleSnapshot role = monitor.getBroker().getSession();
				if(role != null && role.isPayment())
				{
					List tmpSelection = getCurrentSelection();
					for(int i = 0; i < tmpSelection.size(); i++)
						if(!((Device)tmpSelection.get(i)).getRecord().getSensorSettings().isPayment())
						{
							tmpSelection.remove(i);
							i--;
						}
					if(!tmpSelection.isEmpty())
						new FuelMonitorPanel(monitor, tmpSelection).showPaymentDialog();
				}
			}
			else if(event.getActionCommand().equals(ACTION_EXPORT_TXT))
			{
				// Only one export runs at a time: it starts only when UIManager.thread is null,
				// and the new ExportThread is stored there.
				if(UIManager.thread == null)
				{
					JFileChooser fileChooser = UIManager.getNewInstanceFileChooserImportExport();
					fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
					fileChooser.setMultiSelectionEnabled(false);
					fileChooser.setAcceptAllFileFilterUsed(false);
					fileChooser.addChoosableFileFilter(new ExtensionFileFilter("txt|csv"));
					UIManager.showDetailsView(fileChooser);
					int result = fileChooser.showSaveDialog(UIManager.mainFrame);
					if(result == JFileChooser.APPROVE_OPTION)
					{
						UIManager.thread = new ExportThread(this, fileChooser);
					}
				}
			}
			else if(event.getActionCommand().equals(ACTION_CLEAR_TABLE_FILTRES))
			{
				trackerTable.getModel().clearFiltres();
			}
		}
	}
}
