/*
 * Builds the user access zones screen: a horizontal split with a users table and four arrow
 * buttons on the left, and on the right a table of profile links above a table of zone links. The
 * arrows and the tables' header clicks start tasks that change links, and the access tasks call
 * runRefreshTask after a save, which starts a RefreshLinksTask3. The session's role decides once,
 * in initializeComponents, whether the arrows are enabled, and the link tables read that state
 * from firstArrowButton before editing. Data loads on the first loadOnce call, and the divider
 * position is kept in settings.
 */
package gts.useraccess;

import gts.broker.users.BUserZoneLink;
import gts.client.swing.GArrowButton;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GSplitPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderGroupable;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;
import gts.common.progress.UserSession;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class UserAccessZonesPanel extends GComponent implements ActionListener, ComponentListener, ListSelectionListener
{
	/**
	 * Set by the first loadOnce call and never cleared, so the initial load and the header presets
	 * happen once per panel.
	 */
	private boolean initialized;


	private String[] usersZonesColumnNames;
	private String[] usersZonesTooltips;
	private int[] usersZonesAlignments;
	private boolean[] usersZonesSorting;
	private boolean[] usersZonesResizing;

	private String[] linkColumnNames;
	private String[] linkTooltips;
	private boolean[] linkSorting;
	private boolean[] linkResizing;
	private int[] linkAlignments;

	private String[] zonesLinkColumnNames;
	private String[] zonesLinkTooltips;
	private int[] zonesLinkAlignments;
	private boolean[] zonesLinkSorting;
	private boolean[] zonesLinkResizing;

	/**
	 * Package visible because the link tables check its enabled state before letting a header
	 * click change anything; all four arrows always share one enabled state.
	 */
	GArrowButton firstArrowButton;
	private GArrowButton secondArrowButton;
	private GArrowButton thirdArrowButton;
	private GArrowButton fourthArrowButton;

	GTable usersZonesTable;
	GTable usersZonesLinkTable;
	GTable zonesLinkTable;

	private GComponent topPanel;
	private GComponent bottomPanel;
	private JSplitPane splitPane;

	UserSession zoneCache;
	/**
	 * Links keyed by their id; linksForIds resolves ids through it and skips ids that have no
	 * entry.
	 */
	Map<Integer, BUserZoneLink> linksById;
	AppBrokerConnection session;

	UserNode rootUser;

	GTabbedPaneTab tab;

	/**
	 * rootUser's parent and grandparent, found through findUserById, drive the permission check in
	 * initializeComponents and the header filter presets in loadOnce.
	 */
	public UserAccessZonesPanel(final AppBrokerConnection session, final UserNode root)
	{
		
		this.session = session;
		this.rootUser = root;
        
        this.linksById = new HashMap<Integer, BUserZoneLink>();
		super(new GridBagLayout(), false);
		zoneCache = new UserSession(session);
		
		// The order matters: layoutComponents adds the panels, tables and buttons that
		// createComponents made, and initializeComponents then moves the divider and enables the
		// buttons on them.
		createComponents();
		layoutComponents();
		initializeComponents();
	}

	protected void createComponents()
	{
		super.createComponents();

		// Each header string holds column names separated by "::"; the arrays below list seven
		// positions, one per column, and column 0 is the only one that can't be sorted or resized.
		usersZonesColumnNames = UIManager.getStrings().get(499).split("::");
		usersZonesTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(500).split("::"));
		
		usersZonesAlignments = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.LEFT };
		usersZonesSorting = new boolean[] { false, true, true, true, true, true, true };
		usersZonesResizing = new boolean[] { false, true, true, true, true, true, true };


		// The profile links table has ten positions; the last three, the checkbox columns 7 to 9,
		// are centred and not sortable.
		linkColumnNames = UIManager.getStrings().get(448).split("::");
		linkTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(449).split("::"));
		
		linkAlignments = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER };
		linkSorting = new boolean[] { false, true, true, true, true, true, true, false, false, false };
		linkResizing = new boolean[] { false, true, true, true, true, true, true, true, true, true };


		// The zone links table has five positions; columns 3 and 4 hold checkboxes and, like
		// column 0, are not sortable.
		zonesLinkColumnNames = UIManager.getStrings().get(502).split("::");
		zonesLinkTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(503).split("::"));
		
		zonesLinkAlignments = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.CENTER };
		zonesLinkSorting = new boolean[] { false, true, true, false, false };
		zonesLinkResizing = new boolean[] { false, true, true, true, true };

	
		topPanel = new GComponent(new GridBagLayout());
		// Every resize of the top panel calls componentResized, which stores the divider position.
		topPanel.addComponentListener(this);

        GTableConfig config;

        config = new GTableConfig();
        config.setHeaderColumnsTooltips(usersZonesTooltips);
        config.setColumnsAlignment(usersZonesAlignments);
        config.setColumnsSorting(usersZonesSorting);
        config.setColumnsResizing(usersZonesResizing);
        config.setHeaderEditorValueSaving(true);
        
        usersZonesTable = new UsersZonesProfilesTable(this, "UsersZonesProfilesTable", config, new CatalogGroupTableModel(this, usersZonesColumnNames));
        usersZonesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        config = new GTableConfig();
        config.setHeaderColumnsTooltips(linkTooltips);
        config.setColumnsAlignment(linkAlignments);
        config.setColumnsSorting(linkSorting);
        config.setColumnsResizing(linkResizing);
        config.setHeaderEditorValueSaving(true);
        
        usersZonesLinkTable = new UsersZonesProfilesLinkTable(this, "UsersZonesProfilesLinkTable", config, new ProfileLinkTableModel(this, linkColumnNames));
        usersZonesLinkTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Only this table's selection is observed; valueChanged uses it to redraw the zone links
        // table.
        usersZonesLinkTable.getSelectionModel().addListSelectionListener(this);
        
        
        config = new GTableConfig();
        config.setHeaderColumnsTooltips(zonesLinkTooltips);
        config.setColumnsAlignment(zonesLinkAlignments);
        config.setColumnsSorting(zonesLinkSorting);
        config.setColumnsResizing(zonesLinkResizing);
        config.setHeaderEditorValueSaving(true);
        
        zonesLinkTable = new UsersZonesLinkTable(this, "UsersZonesLinkTable", config, new UserZoneTableModel(this, zonesLinkColumnNames));
        zonesLinkTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        
		Dimension buttonSize = null;

		// With a positive minimum height from the look-and-feel defaults the arrows become square
		// buttons of that size; otherwise buttonSize stays null.
		int buttonMinHeight = javax.swing.UIManager.getInt("GButton.minHeight");
		if (buttonMinHeight > 0)
			buttonSize = new Dimension(buttonMinHeight, buttonMinHeight);

		firstArrowButton = new GArrowButton(SwingConstants.EAST, buttonSize);
		firstArrowButton.setToolTipText(UIManager.getStrings().get(511));
		firstArrowButton.addActionListener(this);

		secondArrowButton = new GArrowButton(GArrowButton.TYPE_RIGHT_DBL, buttonSize);
		secondArrowButton.setToolTipText(UIManager.getStrings().get(512));
		secondArrowButton.addActionListener(this);

		thirdArrowButton = new GArrowButton(SwingConstants.WEST, buttonSize);
		thirdArrowButton.setToolTipText(UIManager.getStrings().get(513));
		thirdArrowButton.addActionListener(this);

		fourthArrowButton = new GArrowButton(GArrowButton.TYPE_LEFT_DBL, buttonSize);
		fourthArrowButton.setToolTipText(UIManager.getStrings().get(514));
		fourthArrowButton.addActionListener(this);


		bottomPanel = new GComponent(new GridBagLayout());
		

		// The top panel goes on the left of the split and the bottom panel on the right.
		splitPane = new GSplitPane(JSplitPane.HORIZONTAL_SPLIT, topPanel, bottomPanel);
	}

	protected void layoutComponents()
	{
		super.layoutComponents();
		
		GScrollPane usersScrollPane = new GScrollPane(usersZonesTable);
		
		//-------------------------------------------------
		
		GridBagConstraints gridcon = new GridBagConstraints();
		
		gridcon.gridx = 0;
		gridcon.gridy = 0;
		gridcon.weightx = 1.0;
		gridcon.weighty = 1.0;
		gridcon.insets = new Insets(5, 5, 5, 2);
		gridcon.fill = GridBagConstraints.BOTH;
		topPanel.add(usersScrollPane, gridcon);

		//------- Arrows

		GComponent arrowsPanel = new GComponent(new GridBagLayout());
		GridBagConstraints arrowsGridcon = new GridBagConstraints();

		arrowsGridcon.gridx = 0;
		arrowsGridcon.gridy = 0;
		arrowsGridcon.insets = new Insets(2, 2, 0, 0);
		arrowsGridcon.fill = GridBagConstraints.BOTH;
		arrowsPanel.add(firstArrowButton, arrowsGridcon);

		arrowsGridcon.gridy++;
		arrowsPanel.add(secondArrowButton, arrowsGridcon);
		
		arrowsGridcon.gridy++;
		arrowsPanel.add(thirdArrowButton, arrowsGridcon);

		arrowsGridcon.gridy++;
		arrowsGridcon.insets = new Insets(2, 2, 2, 0);
		arrowsPanel.add(fourthArrowButton, arrowsGridcon);
		
		arrowsGridcon.gridy++;
		// The spacer in the last row takes all spare height, so the four arrows stay packed at the
		// top.
		arrowsGridcon.weighty = 1.0;
		arrowsGridcon.insets = new Insets(0, 0, 0, 0);
		arrowsPanel.add(new GSpaceComponent(), arrowsGridcon);
		
		
		gridcon.gridx++;
		gridcon.weightx = 0.0;
		gridcon.weighty = 0.0;
		gridcon.insets = new Insets(5, 0, 0, 0);
		gridcon.anchor = GridBagConstraints.FIRST_LINE_START;
		topPanel.add(arrowsPanel, gridcon);

		//-------------------------------------------------

		GScrollPane linksScrollPane = new GScrollPane(usersZonesLinkTable);
		GScrollPane zonesLinkScrollPane = new GScrollPane(zonesLinkTable);
				
		//-------------------------------------------------

		gridcon = new GridBagConstraints();

		gridcon.gridx = 0;
		gridcon.gridy = 0;
		gridcon.weightx = 1.0;
		// The two tables each take half of the spare height; the label row between them gets none.
		gridcon.weighty = 0.5;
		gridcon.insets = new Insets(5, 0, 0, 5);
		gridcon.fill = GridBagConstraints.BOTH;
		bottomPanel.add(linksScrollPane, gridcon);

		gridcon.gridy++;
		gridcon.weightx = 0.0;
		gridcon.weighty = 0.0;
		gridcon.insets = new Insets(5, 0, 0, 5);
		bottomPanel.add(GLabel.newInstance(UIManager.getStrings().get(496) + ":"), gridcon);
		
		gridcon.gridy++;
		gridcon.weighty = 0.5;
		gridcon.insets = new Insets(2, 0, 5, 5);
		bottomPanel.add(zonesLinkScrollPane, gridcon);

		
		gridcon = new GridBagConstraints();
		
		gridcon.gridx = 0;
		gridcon.gridy = 0;
		gridcon.weightx = 1.0;
		gridcon.weighty = 1.0;
		gridcon.insets = new Insets(0, 0, 0, 0);
		gridcon.fill = GridBagConstraints.BOTH;
		add(splitPane, gridcon);
	}

	protected void initializeComponents()
	{
		super.initializeComponents();
		
		// Restores the divider position that componentResized saved.
		splitPane.setDividerLocation(UIManager.settings.getInteger("UserAccessZonesPanelSplitPaneDividerLocation").intValue());
		

		// The arrows stay enabled when there is no session user.
		boolean enabled = true;
        
        RoleSnapshot user = session.getSession();
        
        if (user != null)
        {
            // A ROOT user other than id 1 is blocked only when the root user's parent is found,
            // that parent's parent id is not the session user's id, and the parent lacks
            // adm_managers_edit. Example: session user 5, parent's parent id 7, flag missing gives
            // disabled; parent's parent id 5 gives enabled. A MANAGER is blocked without
            // adm_users_edit.
            if (user.getId() > 1 && user.getType() == RoleType.ROOT)
            {
            	UserNode parentUser = findUserById(rootUser.getInfo().getParentId());
            	if (parentUser != null && parentUser.getInfo().getParentId() != session.getSession().getId() && !parentUser.getInfo().getFlag("adm_managers_edit"))
            		enabled = false;
            }
            else if (user.getType() == RoleType.MANAGER && !user.getFlag("adm_users_edit"))
    			enabled = false;
        }

		firstArrowButton.setEnabled(enabled);
		secondArrowButton.setEnabled(enabled);
		thirdArrowButton.setEnabled(enabled);
		fourthArrowButton.setEnabled(enabled);
	}

	public GTabbedPaneTab getTab()
	{
		return tab;
	}
	
	public void setTabTabbedPane(final GTabbedPaneTab tab)
	{
		this.tab = tab;
	}

	/**
	 * Loads the data on the first call and presets the header filters to the parent users.
	 */
	public void loadOnce()
	{
		// Later calls do nothing. To reload again, call runRefreshTask directly.
		if (!this.initialized)
		{
			// Set before the refresh starts, so a second call made meanwhile does nothing.
			this.initialized = true;

			runRefreshTask();

			RoleSnapshot user = session.getSession();
			
			// Presets apply only to ROOT users, since the tables' initializeWidthColumns shows
			// columns 1 and 2 only to them.
			if (user != null && user.getType() == RoleType.ROOT)
			{
	        	UserNode parentUser = findUserById(this.rootUser.getInfo().getParentId());
	        	UserNode grandparentUser = parentUser != null ? findUserById(parentUser.getInfo().getParentId()) : null;
	        	
				// Column 1, filled with the grandparent's name, is visible only to the ROOT user
				// with id 1, so only that user gets this preset.
				if (user.getId() == 1)
				{
					if (grandparentUser != null)
					{
						((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) usersZonesTable.getTableHeader()).getCellEditor(1)).setEditorValue(grandparentUser.getName());
						((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) usersZonesLinkTable.getTableHeader()).getCellEditor(1)).setEditorValue(grandparentUser.getName());
					}
				}
				
				// Column 2 gets the parent's name for any ROOT user; both tables are preset with
				// the same value.
				if (parentUser != null)
				{
					((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) usersZonesTable.getTableHeader()).getCellEditor(2)).setEditorValue(parentUser.getName());
					((GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) usersZonesLinkTable.getTableHeader()).getCellEditor(2)).setEditorValue(parentUser.getName());
				}
			}
		}
	}



	/**
	 * @param event ActionEvent
	 */
	public void actionPerformed(final ActionEvent event)
	{
		// The single arrows need a selection in their source table, while the double arrows run
		// without one; each task is created and not stored.
		if (event.getSource().equals(firstArrowButton) && usersZonesTable.getSelectedRowCount() > 0)
		{
			new ProfileLinkSelectTask(this); 
		}
		else if (event.getSource().equals(secondArrowButton))
		{
			new ProfileLinkSelectAllTask(this); 
		}
		else if (event.getSource().equals(thirdArrowButton) && usersZonesLinkTable.getSelectedRowCount() > 0)
		{
			new ProfileLinkUpdateTask(this); 
		}
		else if (event.getSource().equals(fourthArrowButton))
		{
			new ProfileLinkUpdateAllTask(this); 
		}
	}

	/**
	 * @param event ListSelectionEvent
	 */
	public void valueChanged(final ListSelectionEvent event)
	{
		// Ignores events while a selection drag is still adjusting, so the zone table redraws once
		// per finished change.
		if (event.getValueIsAdjusting())
			return;

		// Redraws every row of the zone links table.
		if (event.getSource().equals(usersZonesLinkTable.getSelectionModel()))
			zonesLinkTable.getModel().fireTableDataChanged();
	}

	/**
	 * @param event ComponentEvent
	 */
	public void componentHidden(final ComponentEvent event) { }
	public void componentMoved(final ComponentEvent event) { }

	/**
	 * @param event ComponentEvent
	 */
	public void componentResized(final ComponentEvent event)
	{
		// Saves the divider position on every top panel resize; moving the divider resizes this
		// left panel, so the last position is what initializeComponents reads next time.
		if (event.getSource().equals(topPanel))
			UIManager.settings.put("UserAccessZonesPanelSplitPaneDividerLocation", Integer.valueOf(splitPane.getDividerLocation()));
	}

	/**
	 * @param event ComponentEvent
	 */
	public void componentShown(final ComponentEvent event) { }


	/**
	 * Called by loadOnce and by the access tasks after a save; each call creates a new
	 * RefreshLinksTask3.
	 */
	final void runRefreshTask()
	{
		new RefreshLinksTask3(this);
	}

	/**
	 * @param id int
	 * @return UserNode
	 */
	protected abstract UserNode findUserById(final int id);


	/**
	 * @param array List
	 * @return List
	 */
	final List toUserZoneLinks(final List array)
	{
		// Converts the list to ints with CommonUtils.getIntegerArray, then resolves those ids to
		// links.
		return linksForIds(CommonUtils.getIntegerArray(array));
	}
	
	/**
	 * Returns links in the order of ids; an id with no entry is skipped, and a null map or null or
	 * empty ids give an empty list. Example: ids {3, 9} with only 3 mapped give a one-element
	 * list.
	 */
	private List linksForIds(final int[] ids)
	{
		List dataArray = new ArrayList();
		
		if (linksById != null && ids != null && ids.length > 0)
		{
			// Each int is boxed to Integer to match the map's key type.
			for (final Integer id : ids)
			{
				final BUserZoneLink link = linksById.get(id);
				if (link != null)
					dataArray.add(link);
			}
		}
		
		return dataArray;
	}
}
