/*
 * Shows one route's device links in a sortable table, with Add, Edit and Delete buttons and a
 * popup menu that can also delete the checked links or all links. Buttons and menu items share
 * this panel as their listener, so actionPerformed tells them apart by source or action command,
 * then opens a RouteDeviceLinkDialog or starts a delete thread. refresh refills the table model
 * from the route's items and retitles the tab. getBroker, getDevices and getDeviceTypes return
 * null here, and subclasses override them to supply real sources.
 */
package gts.monitor.routes;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.catalog.CatalogRefresher;
import gts.common.device.DeviceList;
import gts.common.routes.Route;
import gts.common.routes.RouteItem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class RouteDevicesLinkPanel extends GComponent
implements ActionListener
{

	/**
	 * These action commands tie the popup menu items to branches in actionPerformed; the button
	 * branches also match on the event source.
	 */
	public static final String ADD_ACTION =	"ACTION_ROUTEDEVICELINK_ADD";
	public static final String EDIT_ACTION = "ACTION_ROUTEDEVICELINK_EDIT";
	public static final String DEL_ACTION = "ACTION_ROUTEDEVICELINK_DEL";
	public static final String DELSEL_ACTION = "ACTION_ROUTEDEVICELINK_DELSEL";
	public static final String DELALL_ACTION = "ACTION_ROUTEDEVICELINK_DELALL";

	private GButton addButton;
	private GButton editButton;
	private GButton deleteButton;
	private String[] headerNames;
	private String[] headerTooltips;
	private String[] cellTooltips;
	private int[] columnAlignments;
	private boolean[] columnSorting;
	private boolean[] columnsInMenuCopy;
	protected GTable table;
	private GScrollPane scrollPane;
	JPopupMenu popupMenu;
	/**
	 * Handed to every RouteDeviceLinkDialog this panel opens, as the dialog's owner.
	 */
	RouteListPanel owner;
	private Route route;

	/**
	 * Tab that hosts this panel; it may be null, in which case setTabTabbedPane skips the
	 * retitling.
	 */
	GTabbedPaneTab tab;

	/**
	 * The fields are assigned before super(), so they already hold values if the base constructor
	 * calls overridden methods. After that the components are created, laid out, initialized and
	 * filled, in that order, because layout adds the buttons and scroll pane that createComponents
	 * builds.
	 */
	public RouteDevicesLinkPanel(final RouteListPanel owner, final Route route)
	{
		this.owner = owner;
		this.route = route;
		super(new GridBagLayout(), false);
		createComponents();
		layoutComponents();
		initializeComponents();
		refresh();
	}

	@Override
	protected void createComponents()
	{
		super.createComponents();
		// Header names, header tooltips and cell tooltips come from localized strings split on
		// "::"; the two tooltip lists also pass through CommonUtils.normalizeStrings.
		headerNames = UIManager.getStrings().get(1709).split("::");
		headerTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(1710).split("::"));
		cellTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(1711).split("::"));
		// Per-column settings for the 11 columns: an alignment code for each, whether sorting is
		// allowed (the first two columns cannot be sorted), and whether the column is offered in
		// the copy menu (all except the first).
		columnAlignments = (new int[] {
	            0, 4, 2, 2, 2, 2, 2, 2, 2, 2,
	            0
	        });
		columnSorting = (new boolean[] {
			        false, false, true, true, true, true, true, true, true, true,
	            true
	        });
		columnsInMenuCopy = (new boolean[] {
				false, true, true, true, true, true, true, true, true, true, true
		});
		
		// Popup entries for add, edit and delete, then a separator, then delete-selected and
		// delete-all; each entry carries its command and reports to this panel.
		popupMenu = new GPopupMenu();
		JMenuItem menuItem = popupMenu.add(UIManager.getStrings().get(0));
        menuItem.setActionCommand(ADD_ACTION);
        menuItem.addActionListener(this);
        menuItem = popupMenu.add(UIManager.getStrings().get(1));
        menuItem.setActionCommand(EDIT_ACTION);
        menuItem.addActionListener(this);
        menuItem = popupMenu.add(UIManager.getStrings().get(2));
        menuItem.setActionCommand(DEL_ACTION);
        menuItem.addActionListener(this);
        popupMenu.addSeparator();
        menuItem = popupMenu.add(UIManager.getStrings().get(956));
        menuItem.setActionCommand(DELSEL_ACTION);
        menuItem.addActionListener(this);
        menuItem = popupMenu.add(UIManager.getStrings().get(292));
        menuItem.setActionCommand(DELALL_ACTION);
        menuItem.addActionListener(this);

        addButton = new GButton(this, UIManager.getStrings().get(0),
        			UIManager.getStrings().get(1712));
        editButton = new GButton(this, UIManager.getStrings().get(1),
        			UIManager.getStrings().get(1714));
        deleteButton = new GButton(this, UIManager.getStrings().get(2),
        			UIManager.getStrings().get(1713));
        
        final GTableConfig config = new GTableConfig();
        config.setHeaderColumnsNames(headerNames);
        config.setHeaderColumnsTooltips(headerTooltips);
        config.setCellsTooltips(cellTooltips);
        config.setColumnsAlignment(columnAlignments);
        config.setColumnsSorting(columnSorting);
        config.setColumnsInMenuCopy(columnsInMenuCopy);
        // The config receives the popup before the table is built from it, and the table gets a
        // RouteTableModel4 over the same header names.
        config.createMenusItems(popupMenu);
        table = new RouteListTable(this, "RouteDevicesPanelTable",
        		config, new RouteTableModel4(this, headerNames));
        scrollPane = new GScrollPane(table);
	}

	@Override
	protected void layoutComponents()
	{
		super.layoutComponents();
		// Row 0 holds the three buttons left to right, followed by a spacer that takes all spare
		// width. Row 1 spans every column, with gridwidth = 3 + 1 = 4, and gives the scroll pane
		// all extra width and height.
		final GridBagConstraints gridc = new GridBagConstraints();
		gridc.gridx = 0;
        gridc.gridy = 0;
        gridc.insets = new Insets(5, 5, 0, 0);
        gridc.fill = GridBagConstraints.NONE;
        add(addButton, gridc);
        gridc.gridx++;
        gridc.insets = new Insets(5, 5, 0, 0);            
        add(editButton, gridc);
        gridc.gridx++;
        gridc.insets = new Insets(5, 5, 0, 5);            
        add(deleteButton, gridc);
        gridc.gridx++;            
        gridc.weightx = 1.0D;            
        gridc.insets = new Insets(0, 0, 0, 0);
        gridc.fill = GridBagConstraints.BOTH;
        add(new GSpaceComponent(), gridc);
        gridc.gridwidth = gridc.gridx + 1;
        gridc.gridx = 0;
        gridc.gridy++;
        gridc.insets = new Insets(2, 5, 5, 5);            
        gridc.fill = GridBagConstraints.BOTH;
        gridc.weightx = 1.0D;
        gridc.weighty = 1.0D;            
        add(scrollPane, gridc);
	}

	public GTabbedPaneTab getTab(){
		return tab;
	}

	/**
	 * Stores the tab and, only when it is non-null, sets an HTML title made of a normal-weight
	 * label, a dash and the route's text. The route's text is HTML-escaped, so a character such as
	 * < in a route name is not read as markup.
	 */
	public void setTabTabbedPane(GTabbedPaneTab tab){
		this.tab = tab;
		if(tab != null){
			tab.setTitle("<html><nobr><font style=\"font-weight: normal;\">" +
					UIManager.getStrings().get(186) + " - </font>" +
					CommonUtils.escapeHtml(route.toString()) + "</nobr></html>");
		}
	}

	/**
	 * Re-applies the title to the current tab, then refills the table from the route's current
	 * items. route must be non-null here.
	 */
	public void refresh()
	{
		this.setTabTabbedPane(tab);
		table.getModel().fireTableDataChanged(route.getRouteItems());
	}

	public Route getRoute(){
		return this.route;
	}
	
	/**
	 * The base version returns null. MonitorRouteDevicesPanel overrides these three methods to
	 * supply the monitor's broker, device list and device type catalog.
	 */
	protected AppBrokerConnection getBroker(){
		return null;
	}
	
	protected DeviceList getDevices(){
		return null;
    }
	
	protected CatalogRefresher getDeviceTypes(){
		return null;
    }
	
	@Override
	public void actionPerformed(final ActionEvent e)
	{
		// A null route makes every action a no-op. When the route does not allow editing its
		// device links, any action only shows a warning and returns.
		if(route != null){
			if(!route.editDevicesLink){
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(2247));
				return;
			}
			if(e.getSource().equals(addButton) || e.getActionCommand() != null &&
					e.getActionCommand().equals(ADD_ACTION))
			{
				// Add opens the dialog on a fresh RouteItem bound to this route's id.
				final RouteDeviceLinkDialog dialog =
						new RouteDeviceLinkDialog(UIManager.getStrings().get(1712),
								new RouteItem(route.id), owner);
				dialog.showRouteDialog();
			}
			else if(e.getSource().equals(editButton) || e.getActionCommand() != null &&
					e.getActionCommand().equals(EDIT_ACTION))
			{
				// Edit and Delete act on the table's selected row. They warn instead when no row
				// is selected or the row is not a RouteItem.
				final Object obj = table.getModel().getDataSelectedRow();
				if(obj != null && obj instanceof RouteItem){
					final RouteDeviceLinkDialog dialog =
							new RouteDeviceLinkDialog(UIManager.getStrings().get(1714),
									(RouteItem)obj, owner);
					dialog.showRouteDialog();
				}else{
					GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1716));
				}
			}
			else if(e.getSource().equals(deleteButton) || e.getActionCommand() != null && 
					e.getActionCommand().equals(DEL_ACTION))
			{
				final Object obj = table.getModel().getDataSelectedRow();
				if(obj != null && obj instanceof RouteItem){
					final RouteItem routeItem = (RouteItem)obj;
					if(GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, 
							UIManager.getStrings().get(1713) + "?") == JOptionPane.YES_OPTION)
					{
						// The delete thread is created only after a YES answer, and no reference
						// to it is kept.
						new DeleteRouteLinkThread(this, routeItem);
					}
				}else{
					GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1716));
				}
			}
			else if(e.getActionCommand() != null && e.getActionCommand().equals(DELSEL_ACTION))
			{
				// Delete-selected walks only the filtered rows, so checked items hidden by a
				// filter are left alone. It asks for confirmation only when at least one item is
				// checked, and does nothing otherwise.
				final Object[] itemsToSearch = table.getModel().getFilteredDataList().toArray();
				final List<RouteItem> routeItems = new ArrayList<RouteItem>();
				for(Object item: itemsToSearch){
					final RouteItem routeItem = (RouteItem)item;
					if(routeItem.isSelected()){
						routeItems.add(routeItem);
					}
				}
				if(!routeItems.isEmpty() && GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, 
						UIManager.getStrings().get(1717) + "?") == JOptionPane.YES_OPTION)
				{
					new DeleteRouteLinksThread(this, routeItems);
				}
			}
			else if(e.getActionCommand() != null && e.getActionCommand().equals(DELALL_ACTION)){
				// Delete-all asks for confirmation and then hands the whole panel to
				// DeleteAllRouteLinksThread.
				if(GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, 
						UIManager.getStrings().get(1718) + "?") == JOptionPane.YES_OPTION)
				{
					new DeleteAllRouteLinksThread(this);
				}
			}
		}
	}

}
