/*
 * Shows one route's zones in a table inside a tab and turns buttons, popup-menu commands,
 * selection changes and drag-and-drop into edits of that route. Every action arrives in
 * actionPerformed, which first checks the route's edit flag and then passes the work to dialogs or
 * to worker classes built with this panel. Table selection is pushed to the map's routes layer
 * through the controller's monitor, but only while the create toggle is on. refresh rebuilds the
 * tab title and the copy and move submenus and reloads the table, so it must run again after the
 * route list or route name changes.
 */
package gts.monitor.routes;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GMenuItem;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GRadioButton;
import gts.client.swing.GScrollMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;
import gts.common.routes.RouteZone;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens to its own buttons, menu items and radios, to the table's selection model and to the
 * table's property changes. The table's model reads the route's zone list directly, so the row
 * bounds checks below use route.getZones().size().
 */
public class RouteMonitorPanel extends GComponent implements ActionListener, PropertyChangeListener, ListSelectionListener
{
	/**
	 * Command strings for popup items and the create action. Copy and move commands get "-" plus a
	 * target route id appended, so they are matched with contains rather than equals.
	 */
	public static final String ACTION_CREATE = "ACTION_ROUTEZONE_CREATE";
	public static final String ACTION_EDIT = "ACTION_ROUTEZONE_EDIT";
	public static final String ACTION_EDIT_RADIUS = "ACTION_ROUTEZONE_EDIT_RADIUS";
	public static final String ACTION_DELETE = "ACTION_ROUTEZONE_DEL";
	public static final String ACTION_DELETE_SELECTED = "ACTION_ROUTEZONE_DELSEL";
	public static final String ACTION_DELETE_ALL = "ACTION_ROUTEZONE_DELALL";
	public static final String ACTION_COPY = "ACTION_ROUTEZONE_COPY";
	public static final String ACTION_MOVE = "ACTION_ROUTEZONE_MOVE";
	
	/**
	 * Acts as a toggle: its isState() value decides whether selected zones are passed to the map
	 * layer.
	 */
	GButton createButton;
	private GButton editButton;
	private GButton deleteButton;
	GButton upButton;
	GButton downButton;
	private GRadioButton showAllRadio;
	private GRadioButton showSelectedRadio;
	
	/**
	 * Table configuration arrays filled by createComponents; the constructor reads them when it
	 * builds the GTableConfig.
	 */
	private String[] headerNames;
	private String[] headerTooltips;
	private String[] cellTooltips;
	private int[] columnAlignments;
	private boolean[] columnSorting;
	private boolean[] columnsInCopyMenu;
	GTable table;
	private GScrollPane scrollPane;
	
	JPopupMenu popupMenu;
	private GScrollMenu copyMenu;
	private GScrollMenu moveMenu;
	
	/**
	 * Gives access to the monitor, the map panel and the route checker, which holds every route
	 * known to the client.
	 */
	RouteListPanel controller;
	
	Route route;
	
	/**
	 * Stays null until setTabTabbedPane is called; until then refresh skips the title.
	 */
	GTabbedPaneTab tab;
	
	public RouteMonitorPanel(RouteListPanel controller, Route route)
	{
		
		this.controller = controller;
		this.route = route;
		// The controller and route are stored before the superclass constructor runs, so both are
		// already set when it runs.
		super(new GridBagLayout());
		
		popupMenu = new GPopupMenu();
		JMenuItem mi = null;
		
		mi = popupMenu.add(UIManager.getStrings().get(1));
		mi.setActionCommand(ACTION_EDIT);
		mi.addActionListener(this);
		
		mi = popupMenu.add(UIManager.getStrings().get(1572));
		mi.setActionCommand(ACTION_EDIT_RADIUS);
		mi.addActionListener(this);
		
		mi = popupMenu.add(UIManager.getStrings().get(2));
		mi.setActionCommand(ACTION_DELETE);
		mi.addActionListener(this);
		
		popupMenu.addSeparator();

		mi = popupMenu.add(UIManager.getStrings().get(956));
		mi.setActionCommand(ACTION_DELETE_SELECTED);
		mi.addActionListener(this);

		mi = popupMenu.add(UIManager.getStrings().get(292));
		mi.setActionCommand(ACTION_DELETE_ALL);
		mi.addActionListener(this);
				
		popupMenu.addSeparator();
		
		// The copy and move submenus are left empty here and filled by fillZoneMenu from refresh,
		// with one item for each other route.
		copyMenu = new GScrollMenu(UIManager.getStrings().get(145), 20);
		popupMenu.add(copyMenu);
		
		popupMenu.addSeparator();
		
		moveMenu = new GScrollMenu(UIManager.getStrings().get(8), 20);
		popupMenu.add(moveMenu);
		
		createButton = new GButton(this,UIManager.getStrings().get(335),UIManager.getStrings().get(336), true);
		editButton = new GButton(this,UIManager.getStrings().get(1), UIManager.getStrings().get(337));
		deleteButton = new GButton(this,UIManager.getStrings().get(2), UIManager.getStrings().get(338));
		upButton = new GButton(this,UIManager.getStrings().get(616), UIManager.getStrings().get(618));
		downButton = new GButton(this,UIManager.getStrings().get(617), UIManager.getStrings().get(619));
		
		showAllRadio = new GRadioButton(UIManager.getStrings().get(339), true);
		showAllRadio.setToolTipText(UIManager.getStrings().get(340));
		showAllRadio.addActionListener(this);
		
		showSelectedRadio = new GRadioButton(UIManager.getStrings().get(342), false);
		showSelectedRadio.setToolTipText(UIManager.getStrings().get(341));
		showSelectedRadio.addActionListener(this);

		/////////////////////////////////////////////////////////////////////////
		GTableConfig configTable = new GTableConfig();
		configTable.setHeaderColumnsNames(headerNames);
		configTable.setHeaderColumnsTooltips(headerTooltips);
		configTable.setCellsTooltips(cellTooltips);
		configTable.setColumnsAlignment(columnAlignments);
		configTable.setColumnsSorting(columnSorting);
		configTable.setColumnsInMenuCopy(columnsInCopyMenu);
		// The config is given this popup menu so the table's own menu items go on the same menu as
		// the zone actions.
		configTable.createMenusItems(popupMenu);
		configTable.setDraging(true);
		// The model is built over the route's zone list, so changes to that list show up after
		// fireTableDataChanged.
		table = new RouteTable(this, "RouteZonesControlTable", configTable, 
				new RouteTableModel3(this, headerNames, route.getZones()));
		table.getSelectionModel().addListSelectionListener(this);
		table.addPropertyChangeListener(this);
		//////////////////////////////////////////////////////////////////////////
		scrollPane = new GScrollPane(table);
		//////////////////////////////////////////////////////////////////////////
		GridBagConstraints gbc = new GridBagConstraints();
		// Row 0 holds the five buttons, a spacer with weightx 1 that pushes the two radios to the
		// right, and then the radios.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbc.fill = GridBagConstraints.BOTH;
		
		add(createButton, gbc);
		gbc.gridx++;
		add(editButton, gbc);
		gbc.gridx++;
		gbc.insets = new Insets(5, 5, 0, 5);
		add(deleteButton, gbc);
		
		gbc.gridx++;
		gbc.insets = new Insets(5, 10, 0, 0);
		add(upButton, gbc);
		gbc.gridx++;
		gbc.insets = new Insets(5, 5, 0, 5);
		add(downButton, gbc);
		
		gbc.gridx++;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.weightx = 1;
		add(new GSpaceComponent(), gbc);
		gbc.gridx++;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbc.weightx = 0;
	    add(showAllRadio, gbc);
	    gbc.gridx++;
	    gbc.insets = new Insets(5,5,0,5);
	    add(showSelectedRadio, gbc);
	    
		// After the last radio gridx is 7 (create 0 through show-selected 7), so the table spans 8
		// columns across the whole button row.
		gbc.gridwidth = gbc.gridx + 1;
		gbc.gridx = 0;
		gbc.gridy ++;
		gbc.insets = new Insets(2,5,5,5);
		
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1;
		gbc.weighty = 1;
	    add(scrollPane, gbc);
	    
	    // Fills the copy and move menus and loads the table. The tab is still null at this point,
	    // so no title is set yet.
	    refresh();
	}
	
	/**
	 * Builds the ten-column table configuration: names and tooltips come from "::"-separated
	 * strings, sorting is off for every column, and every column except column 0 can be copied
	 * from the menu.
	 */
	@Override
	protected void createComponents()
	{
		super.createComponents();
		
		//////////////////////////////////////////////////////
		headerNames = UIManager.getStrings().get(327).split("::");
		headerTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(328).split("::"));
		cellTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(1439).split("::"));
		
		columnAlignments = new int[10];
		columnAlignments[0] = 0;
		columnAlignments[1] = 4;
		columnAlignments[2] = 2;
		columnAlignments[3] = 2;
		columnAlignments[4] = 0;
		columnAlignments[5] = 4;
		columnAlignments[6] = 2;
		columnAlignments[7] = 2;
		columnAlignments[8] = 2;
		columnAlignments[9] = 2;
		
		columnSorting = new boolean[10];
		columnSorting[0] = false;
		columnSorting[1] = false;
		columnSorting[2] = false;
		columnSorting[3] = false;
		columnSorting[4] = false;
		columnSorting[5] = false;
		columnSorting[6] = false;
		columnSorting[7] = false;
		columnSorting[8] = false;
		columnSorting[9] = false;
		
		columnsInCopyMenu = new boolean[10];
		columnsInCopyMenu[0] = false;
		columnsInCopyMenu[1] = true;
		columnsInCopyMenu[2] = true;
		columnsInCopyMenu[3] = true;
		columnsInCopyMenu[4] = true;
		columnsInCopyMenu[5] = true;
		columnsInCopyMenu[6] = true;
		columnsInCopyMenu[7] = true;
		columnsInCopyMenu[8] = true;
		columnsInCopyMenu[9] = true;
	}
	
	public GTabbedPaneTab getTab()
	{
		return tab;
	}

	/**
	 * A null tab is stored without change. Otherwise the title shows a fixed label, " - " and the
	 * route's toString(), so calling it again through refresh picks up a renamed route.
	 */
	public void setTabTabbedPane(GTabbedPaneTab tab)
	{
		this.tab = tab;
		if (tab != null)
		{
			// The title is HTML, so the route name goes through CommonUtils.escapeHtml before it is
			// embedded.
			tab.setTitle("<html><nobr><font style=\"font-weight: normal;\">" + UIManager.getStrings().get(294)
					+ " - </font>" + CommonUtils.escapeHtml(route.toString()) + "</nobr></html>");
		}
	}
	
	public RouteListPanel getController()
	{
		return controller;
	}
	
	public Route getRoute()
	{
		return route;
	}
	
	/**
	 * Returns null when no row is selected or the selected row's object is not a RouteZone.
	 */
	public RouteZone getSelectedItem()
	{
		RouteZone selectedItem = null;
		
		Object obj = table.getModel().getDataSelectedRow();
		if (obj != null && obj instanceof RouteZone)
		{
			selectedItem = (RouteZone) obj;
		}
		
		return selectedItem;
	}
	
	public GButton getCreateButton()
	{
		return createButton;
	}
	
	/**
	 * The selection listener is removed while the selection changes, so valueChanged does not run
	 * and the map layer is not updated. An index outside the zone list clears the selection. The
	 * scroll rectangle is centred on the row: a row at y 200 with height 20 in a 300-pixel
	 * viewport gives y 210, then height 300, then y 60, so the band 60 to 360 is scrolled into
	 * view.
	 */
	public void selectRow(int row)
	{
		table.getSelectionModel().removeListSelectionListener(this);
		
		if (row != -1 && row >= 0 && row < route.getZones().size())
		{
			table.getSelectionModel().setSelectionInterval(row, row);
			
			Rectangle rectangle = table.getCellRect(row, 0, true);
			rectangle.y += rectangle.height / 2;
			rectangle.height = scrollPane.getViewport().getVisibleRect().height;
			rectangle.y -= rectangle.height / 2;
			table.scrollRectToVisible(rectangle);
		} else
		{
			table.getSelectionModel().clearSelection();
		}

		table.getSelectionModel().addListSelectionListener(this);
	}
	
	// implement ActionListener
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		if(route == null)
			return;

		// With a read-only route, the create toggle is switched off before any event is handled,
		// so zones are no longer pushed to the map layer.
		if( !route.edit ) createButton.setState(false, false);
		
		// Create never edits the table itself. It shows the map, brings the route into view and
		// lets the map's routes layer work with the selected zone while the toggle is on.
		if( evt.getSource().equals( createButton ) || evt.getActionCommand().equals(ACTION_CREATE) )
		{
			if( !route.edit )
			{
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(277));
				return;
			}
			
			if (!controller.getMonitor().getMapPanel().isVisible())
			{
				controller.getMonitor().getMapPanel().setVisible(true);
			}
			
			if( ! route.isVisible() )
			{
				route.setVisible(true);
				Rectangle2D.Double mapRect = controller.getMonitor().getViewport().getMapRectForRoute(route);
				if( mapRect != null )
				{
					// Follow-track is switched off before zooming to the route.
					if (controller.getMonitor().isFollowTrack())
					{
						controller.getMonitor().setFollowTrack(false);
					}
					// aumentar los limites en un 50%
					mapRect.x -= mapRect.width * 0.5;
					
					// Example: x 100 and width 40 become x 80 and width 80, so the view spans 80
					// to 160 instead of 100 to 140, with 20 added on each side.
					mapRect.width += mapRect.width;
					mapRect.y -= mapRect.height * 0.5;
					mapRect.height = mapRect.height * 2;
					
					controller.getMonitor().zoomToRect( mapRect );
					controller.getMonitor().updateMapViewport();
				}
			}
			controller.updateMapRoute();
			
			Object obj = table.getModel().getDataSelectedRow();
			if (obj != null && obj instanceof RouteZone && createButton.isState())
			{
				controller.getMonitor().getMapPanel().getRoutesLayer().setZone((RouteZone) obj);
			}
		}
		else if( evt.getSource().equals( editButton ) || evt.getActionCommand() != null 
				&& evt.getActionCommand().equals(ACTION_EDIT) )
		{
			if( !route.edit )
			{
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(277));
				return;
			}
			
			Object obj = table.getModel().getDataSelectedRow();
			if( obj != null && obj instanceof RouteZone )
			{
				// The edit dialog works on the selected zone object. The third argument is null.
				new RouteZoneEditPanel(UIManager.getStrings().get(337), (RouteZone)obj, null, controller).showEditDialog();
			}
			else GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(361));
		}
		else if( evt.getSource().equals( deleteButton ) || evt.getActionCommand() != null 
				&& evt.getActionCommand().equals(ACTION_DELETE) )
		{
			if( !route.edit )
			{
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(277));
				return;
			}
			
			Object obj = table.getModel().getDataSelectedRow();
			if( obj != null && obj instanceof RouteZone )
			{
				RouteZone zone = (RouteZone)obj;
				if( GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(338) + "?") == JOptionPane.YES_OPTION )
				{
					// The zone is removed by a DeleteRouteThread3 built with this panel, and only
					// after a Yes answer.
					new DeleteRouteThread3(this, zone);
				}
			}
			else GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(361));
		}
		else if( evt.getSource().equals( showSelectedRadio ) )
		{
			// The two radios are kept mutually exclusive here by hand, and each change redraws the
			// route on the map through the controller.
			showAllRadio.setSelected(false);
			showSelectedRadio.setSelected(true);
			controller.updateMapRoute();
		}
		else if( evt.getSource().equals( showAllRadio ))
		{
			showAllRadio.setSelected(true);
			showSelectedRadio.setSelected(false);
			controller.updateMapRoute();
		}
		else if( !evt.getSource().equals( upButton ) && !evt.getSource().equals( downButton) )
		{
			if( evt.getActionCommand() != null && evt.getActionCommand().equals(ACTION_EDIT_RADIUS) )
			{
				if( !route.edit )
				{
					GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(277));
					return;
				}
				
				// Checked zones are taken from the filtered list, which is the rows the table
				// shows, not the whole route.
				Object[] rows = table.getModel().getFilteredDataList().toArray();
				List list = new ArrayList();
				for( Object row : rows )
				{
					RouteZone rz = (RouteZone)row;
					if( rz.isChecked() )
					{
						list.add(rz.id);
					}
				}
				
				if( ! list.isEmpty() )
				{
					// One checked zone opens the radius dialog at once. Two or more ask for
					// confirmation first.
					if( list.size() == 1 || GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, 
							UIManager.getStrings().get(1575)) == JOptionPane.YES_OPTION )
					{
						// A stored RouteZoneRadius setting other than 0.0 becomes the dialog's
						// starting radius. Otherwise the average radius of the shown zones of type
						// 2 is used.
						double radius = UIManager.settings.getDouble("RouteZoneRadius", 0.0);
						if( radius == 0.0 )
						{
							int count = 0;
							for( Object row : rows )
							{
								RouteZone rz = (RouteZone)row;
								if( rz.type == 2 )
								{
									radius += rz.radius;
									count++;
								}
							}
							if( count > 0 )
							{
								// The cast applies to the sum before the division, so the result
								// is a truncated integer: sums 250.7 over 2 zones give 250 / 2 =
								// 125.0. With no type-2 zones the radius stays 0.0.
								radius = (int)radius / count;
							}
						}
						
						new RouteRadiusPanel(UIManager.getStrings().get(1572), CommonUtils.getIntegerArray(list), radius, controller).showEditDialog();
					}
					
				} else // se hace estoy para las rutas que no estan en la relacion de seleccion 
				{
					// With nothing checked, the single selected row is used, but only when it is
					// of type 2. Its radius is rounded to 2 decimals.
					Object obj = table.getModel().getDataSelectedRow();
					if( obj != null && obj instanceof RouteZone )
					{
						RouteZone rz = (RouteZone)obj;
						if( rz.type == 2 )
						{
							new RouteRadiusPanel(UIManager.getStrings().get(1572), 
									new int[]{rz.id}, 
									CommonUtils.roundTo(rz.radius, 2), 
									controller).showEditDialog();
						}
					}
				}
			}
			
			else if( evt.getActionCommand() != null && evt.getActionCommand().equals(ACTION_DELETE_SELECTED) )
			{
				if( !route.edit )
				{
					GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(277));
					return;
				}
				
				// Deletes only the checked zones among the shown rows. Their ids go to
				// DeleteRoutesThread after a confirmation, and a warning appears when none are
				// checked.
				Object[] rows = table.getModel().getFilteredDataList().toArray();
				List list = new ArrayList();
				for( Object row : rows )
				{
					RouteZone rz = (RouteZone)row;
					if( rz.isChecked() )
					{
						list.add(rz.id);
					}
				}
				
				if( ! list.isEmpty() )
				{
					if( GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, 
							UIManager.getStrings().get(1319) + "?") == JOptionPane.YES_OPTION )
					{
						new DeleteRoutesThread(this, list);
					}
				} else
				{
					GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(361));
				}
			}
			
			else if( evt.getActionCommand() != null && evt.getActionCommand().equals(ACTION_DELETE_ALL) )
			{
				// Delete-all needs the edit flag and a confirmation, and then leaves the work to
				// DeleteAllRouteZonesThread.
				if( !route.edit )
				{
					GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(277));
					return;
				}
				
				if( GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, 
						UIManager.getStrings().get(1320) + "?") == JOptionPane.YES_OPTION )
				{
					new DeleteAllRouteZonesThread(this);
				}
			}

			else if( evt.getActionCommand() != null && evt.getActionCommand().contains(ACTION_MOVE) )
			{
				// The target id follows the first "-": a command of "ACTION_ROUTEZONE_MOVE-42"
				// gives 42. A target no longer held by the route checker is ignored with no
				// message.
				int routeToId = Integer.parseInt(evt.getActionCommand().split("-")[1]);
				Route routeTo = controller.getRouteChecker().getRoute(routeToId);
				if( routeTo != null )
				{
					// Moving changes both routes, so both must be editable.
					if( !route.edit || !routeTo.edit )
					{
						GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(277));
						return;
					}
					
					Object obj = table.getModel().getDataSelectedRow();
					if( obj != null && obj instanceof RouteZone )
					{
						new MoveRouteZoneThread(this, obj, routeToId);
					}
				}
			}
			else if( evt.getActionCommand() != null && evt.getActionCommand().contains(ACTION_COPY) )
			{
				int routeToId = Integer.parseInt(evt.getActionCommand().split("-")[1]);
				Route routeTo = controller.getRouteChecker().getRoute(routeToId);
				if( routeTo != null )
				{
					// Copying leaves this route as it is, so only the target route needs to be
					// editable.
					if( !routeTo.edit )
					{
						GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(277));
						return;
					}
					
					Object obj = table.getModel().getDataSelectedRow();
					if( obj != null && obj instanceof RouteZone )
					{
						new CopyRouteZoneThread(this, obj, routeToId);
					}
				}
			}
		}
		else
		{
			// Reached only from the up or down buttons. ChangeRouteOrderThread gets the event so
			// it can tell which direction was asked for.
			if( !route.edit )
			{
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(277));
				return;
			}
			
			Object obj = table.getModel().getDataSelectedRow();
			if( obj != null && obj instanceof RouteZone )
			{
				RouteZone zone = (RouteZone)obj;
				new ChangeRouteOrderThread(this, evt, zone);
			}
		}
	}
	
	public GRadioButton getShowAllRadio()
	{
		return showAllRadio;
	}
	
	public GRadioButton getShowSelectedRadio()
	{
		return showSelectedRadio;
	}
	
	/**
	 * The listener stays attached here, unlike selectRow, so valueChanged runs and the map layer
	 * follows. The index is a position in the filtered list, and the scroll uses the same centring
	 * as selectRow. If several rows share the id, each match is selected in turn and the last one
	 * stays selected.
	 */
	public void selectRowById(int id)
	{
		Object[] list = table.getModel().getFilteredDataList().toArray();

		if (list.length == 0)
			return;

		for (int i = 0; i < list.length; i++)
		{
			Object obj = list[i];

			if (obj != null && obj instanceof RouteZone && ((RouteZone) obj).id == id)
			{
				Rectangle rectangle = table.getCellRect(i, 0, false);
				rectangle.y += rectangle.height / 2;
				rectangle.height = scrollPane.getViewport().getVisibleRect().height;
				rectangle.y -= rectangle.height / 2;
				table.scrollRectToVisible(rectangle);
				table.getSelectionModel().setSelectionInterval(i, i);
			}
		}
	}
	
	/**
	 * The menu is emptied first so repeated refreshes do not add duplicates. Routes are sorted by
	 * their natural ordering, the current route is left out, and each item's command is
	 * actionCommand + "-" + route id, which actionPerformed splits apart again.
	 */
	private void fillZoneMenu(GScrollMenu menu, String actionCommand)
	{
		JMenuItem mi = null;

		menu.removeAll();

		Route[] routes = controller.getRouteChecker().toRouteArray();
		if (routes != null)
		{
			Arrays.sort(routes);
			
			for (int i = 0; i < routes.length; i++)
			{
				Route routeTo = routes[i];
				
				if( routeTo.id != route.id )
				{
					mi = new GMenuItem(routeTo.toString());
					mi.setActionCommand(actionCommand + "-" + routeTo.id);
					mi.addActionListener(this);
					menu.add(mi);
				}
			}
		}
	}
	
	/**
	 * setTabTabbedPane is called with the stored tab to rebuild the title, which can only change
	 * through route.toString().
	 */
	public void refresh()
	{
		setTabTabbedPane(tab);
		
		fillZoneMenu(copyMenu, ACTION_COPY);
		fillZoneMenu(moveMenu, ACTION_MOVE);
		
		table.getModel().fireTableDataChanged();
	}
	
	/////////////////////////////////////////////////////////////
	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		// Events sent while the selection is still changing are skipped, so the map is updated
		// once per finished change.
		if (e.getValueIsAdjusting())
			return;

		if (e.getSource().equals(table.getSelectionModel()))
		{
			Object obj = table.getModel().getDataSelectedRow();
			if (obj != null && obj instanceof RouteZone)
			{
				// A selected zone is pushed to the layer only while the create toggle is on, but a
				// missing selection always clears the layer's zone. The layer is repainted and the
				// viewport updated in both cases.
				if (createButton.isState())
				{
					controller.getMonitor().getMapPanel().getRoutesLayer().setZone((RouteZone) obj);
				}
			} else
			{
				controller.getMonitor().getMapPanel().getRoutesLayer().setZone(null);
			}

			controller.getMonitor().getMapPanel().getRoutesLayer().repaint();
			controller.getMonitor().updateMapViewport();
		}
	}
	
	/////////////////////////////////////////////////////////
	@Override
	public void propertyChange(PropertyChangeEvent e)
	{
		// The table reports a drag-and-drop as an "ACTION_DROP" property change, with the source
		// row index as the old value and the drop row index as the new value.
		if (e.getSource().equals(table) && e.getPropertyName().equals("ACTION_DROP") && e.getOldValue() != null
				&& e.getOldValue() instanceof Integer && e.getNewValue() != null && e.getNewValue() instanceof Integer)
		{
			int from = ((Integer) e.getOldValue()).intValue();
			int to = ((Integer) e.getNewValue()).intValue();

			GTableModel model = table.getModel();
			Object target = null;
			if (from >= 0 && from < model.getRowCount())
				target = model.getFilteredDataList().get(from);

			Object where = null;
			if (to >= 0 && to < model.getRowCount())
				where = model.getFilteredDataList().get(to);

			// A drop past the last row (to equals the row count) uses the last row as the
			// reference zone, while `to` itself still goes to the thread as the new position.
			if (where == null && to == model.getRowCount())
				where = model.getFilteredDataList().get(to - 1);

			if (target != null && target instanceof RouteZone && where != null && where instanceof RouteZone)
			{
				RouteZone movedZone = (RouteZone) target;
				RouteZone targetZone = (RouteZone) where;
				// ReorderRouteThread is built with the dragged zone, the zone at the drop point
				// and the drop index. Drops that do not resolve to two RouteZones are ignored.
				new ReorderRouteThread(this, targetZone, movedZone, to);
			}
		}
	}
}
