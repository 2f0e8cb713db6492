/*
 * Abstract Swing panel for editing which fuel-station catalog entries a user is linked to. It is a
 * split pane with the catalog table and four arrow buttons on the left and the user's link table
 * on the right. The constructor creates, lays out and then initializes the components, in that
 * order, because each step uses what the one before built. Button clicks create separate task or
 * action objects, and loadData triggers the first refresh only once and presets header editors.
 * Subclasses supply user lookup through findUser, and the split divider position is saved in the
 * shared settings.
 */
package gts.useraccess;

import gts.client.swing.GArrowButton;
import gts.client.swing.GComponent;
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

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public abstract class UserAccessCatalogFuelStationsPanel extends GComponent implements ActionListener, ComponentListener
{
	/**
	 * Set by the first loadData call so that every later call returns at once.
	 */
	private boolean loaded;
	
	private String[] columnTitles;
	private String[] columnTooltips;
	private int[] columnAlignments;
	
	private String[] linkColumnTitles;
	private String[] linkColumnTooltips;
	private int[] linkColumnAlignments;
	
	AppBrokerConnection session;
	
	GArrowButton addLinkButton;
	private GArrowButton addButton;
	private GArrowButton removeLinkButton;
	private GArrowButton editButton;
	
	GTable catalogTable;
	GTable linkTable;
	
	private GComponent leftPanel;
	private GComponent rightPanel;
	
	private JSplitPane splitPane;
	
	Map usersById;
	/**
	 * The user whose links this panel edits; its parent chain decides both button permissions and
	 * header editor presets.
	 */
	UserNode currentUser;
	
	/**
	 * Optional tab holding this panel; it is set after construction through setTabTabbedPane.
	 */
	GTabbedPaneTab tabTabbedPane;

	public UserAccessCatalogFuelStationsPanel(AppBrokerConnection session, UserNode currentUser)
	{
		
		// Both fields are assigned before super() so they are already in place when the superclass
		// constructor runs.
		this.session = session;
		this.currentUser = currentUser;
		super(new GridBagLayout(), false);
		
		usersById = new HashMap();
		
		// These three calls must keep this order: layout places the tables and buttons created
		// first, and initialization moves the divider and enables the buttons.
		createComponents();
		
		layoutComponents();
		
		initializeComponents();
	}
	
	protected void createComponents()
	{
		super.createComponents();
		
		// Titles come from one localized string split on "::"; its entries line up by index with
		// the six-element alignment, sorting and resizing arrays below.
		columnTitles = UIManager.getStrings().get(1643).split("::");
		
		columnTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(1644).split("::"));
		
		columnAlignments = new int[] {SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT};
		
		linkColumnTitles = UIManager.getStrings().get(1645).split("::");
		
		linkColumnTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(1646).split("::"));
		
		// The link table has seven columns, one more than the catalog table; its last column is
		// centered.
		linkColumnAlignments = new int[] {SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER};
		
		leftPanel = new GComponent(new GridBagLayout());
		// Resizes of the left half are reported to componentResized, which saves the divider
		// position.
		leftPanel.addComponentListener(this);
		
		GTableConfig config = new GTableConfig();
		config.setHeaderColumnsTooltips(columnTooltips);
		config.setColumnsAlignment(columnAlignments);
		// In the catalog table, column 0 can be neither sorted nor resized; every other column can
		// be both.
		config.setColumnsSorting(new boolean[] {false, true, true, true, true, true});
		config.setColumnsResizing(new boolean[] {false, true, true, true, true, true});
		config.setHeaderEditorValueSaving(true);
		
		catalogTable = new FuelStationHeaderTable(this, "UsersCatalogFuelStationsTable", config, new StationTableModel(this, columnTitles));
		catalogTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		config = new GTableConfig();
		config.setHeaderColumnsTooltips(linkColumnTooltips);
		config.setColumnsAlignment(linkColumnAlignments);
		// In the link table, sorting is off for the first and last columns; resizing is off only
		// for the first.
		config.setColumnsSorting(new boolean[] {false, true, true, true, true, true, false});
		config.setColumnsResizing(new boolean[] {false, true, true, true, true, true, true});
		config.setHeaderEditorValueSaving(true);
		
		linkTable = new FuelStationLinksTable(this, "UsersCatalogFuelStationsLinkTable", config, new LinkTableModel(this, linkColumnTitles));
		linkTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		Dimension arrowButtonSize = null;
		// Arrow buttons are squares as large as the look-and-feel's GButton.minHeight when that is
		// positive; otherwise null is passed as the size.
		int minHeight = javax.swing.UIManager.getInt("GButton.minHeight");
		if (minHeight > 0)
		{
			arrowButtonSize = new Dimension(minHeight, minHeight);
		}
		
		addLinkButton = new GArrowButton(SwingConstants.EAST, arrowButtonSize);
		addLinkButton.setToolTipText(UIManager.getStrings().get(1647));
		addLinkButton.addActionListener(this);
		
		addButton = new GArrowButton(GArrowButton.TYPE_RIGHT_DBL, arrowButtonSize);
		addButton.setToolTipText(UIManager.getStrings().get(1648));
		addButton.addActionListener(this);
		
		removeLinkButton =  new GArrowButton(SwingConstants.WEST, arrowButtonSize);
		removeLinkButton.setToolTipText(UIManager.getStrings().get(1649));
		removeLinkButton.addActionListener(this);
		
		editButton =  new GArrowButton(GArrowButton.TYPE_LEFT_DBL, arrowButtonSize);
		editButton.setToolTipText(UIManager.getStrings().get(1650));
		editButton.addActionListener(this);
		
		rightPanel = new GComponent(new GridBagLayout());
		
		splitPane = new GSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
		
	}
	
	protected void layoutComponents()
	{
		super.layoutComponents();
		
		GScrollPane sp1 = new GScrollPane(catalogTable);
		GScrollPane sp2 = new GScrollPane(linkTable);
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.insets = new Insets(5, 5, 5, 2);
		constraints.fill = GridBagConstraints.BOTH;
		
		leftPanel.add(sp1, constraints);
		
		GComponent tmpPanel = new GComponent(new GridBagLayout());
		
		GridBagConstraints cs = new GridBagConstraints();
		cs.gridx = 0;
		cs.gridy = 0;
		cs.insets = new Insets(2, 2, 0, 0);
		cs.fill = GridBagConstraints.BOTH;
		
		tmpPanel.add(addLinkButton, cs);
		
		cs.gridy++;
		
		tmpPanel.add(addButton, cs);
		
		cs.gridy++;
		
		tmpPanel.add(removeLinkButton, cs);
		
		cs.gridy++;
		cs.insets = new Insets(2, 2, 2, 0);
		
		tmpPanel.add(editButton, cs);
		
		cs.gridy++;
		// The spacer takes all spare height, which keeps the four buttons packed at the top of
		// their column.
		cs.weighty = 1;
		cs.insets = new Insets(0, 0, 0, 0);
		
		tmpPanel.add(new GSpaceComponent(), cs);
		
		constraints.gridx++;
		// The button column gets no extra width or height, so the catalog table in column 0
		// absorbs all resizing.
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.insets = new Insets(5, 0, 0, 0);
		constraints.anchor = GridBagConstraints.FIRST_LINE_START;
		
		leftPanel.add(tmpPanel, constraints);
		
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.insets = new Insets(5, 0, 5, 5);
		constraints.fill = GridBagConstraints.BOTH;
		
		rightPanel.add(sp2, constraints);
		
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.fill = GridBagConstraints.BOTH;
		
		// The split pane is the only child of this panel and fills it.
		add(splitPane, constraints);
	}
	
	protected void initializeComponents()
	{
		super.initializeComponents();
		
		// Restores the divider position that componentResized saves under the same key.
		splitPane.setDividerLocation(UIManager.settings.getInteger("UserAccessCatalogFuelStationsPanelSplitPaneDividerLocation").intValue());
		
		// Buttons stay enabled unless a rule below turns them off; with no session account nothing
		// is restricted, and root account id 1 is never restricted.
		boolean value = true;
		
		RoleSnapshot account = session.getSession();
		if (account != null)
		{
			// A root account with an id above 1 may edit when the current user's parent sits
			// directly under it or has adm_managers_edit. For example, account 4 with parent 9
			// under 4 stays enabled, but parent 9 under account 2 without the flag disables
			// editing. A parent that is not found leaves editing on.
			if (account.getId() > 1 && account.getType() == RoleType.ROOT)
			{
				UserNode parent = findUser(currentUser.getInfo().getParentId());
				if (parent != null)
				{
					if (parent.getInfo().getParentId() != session.getSession().getId() && !parent.getInfo().getFlag("adm_managers_edit"))
					{
						value = false;
					}
				}
			}
			else if (account.getType() == RoleType.MANAGER && !account.getFlag("adm_users_edit"))
			{
				// Managers need their own adm_users_edit flag; account types that neither branch
				// covers keep the buttons enabled.
				value = false;
			}
		}
		
		// One flag drives all four buttons together.
		addLinkButton.setEnabled(value);
		addButton.setEnabled(value);
		removeLinkButton.setEnabled(value);
		editButton.setEnabled(value);
	}

	public GTabbedPaneTab getTabTabbedPane()
	{
		return tabTabbedPane;
	}

	public void setTabTabbedPane(GTabbedPaneTab tabTabbedPane)
	{
		this.tabTabbedPane = tabTabbedPane;
	}

	public void loadData()
	{
		if (loaded)
		{
			return;
		}
		
		// Set before refresh so that any later call returns at the check above.
		loaded = true;
		
		refresh();
		
		RoleSnapshot account = session.getSession();
		
		if (account != null && account.getType() == RoleType.ROOT)
		{
			// These are the parent and grandparent of the current user; either one is null when
			// findUser has no match.
			UserNode parent = findUser(currentUser.getInfo().getParentId());
			
			UserNode top = null;
			if (parent != null)
			{
				top = findUser(parent.getInfo().getParentId());
			}
			
			// Only account id 1 gets the column-1 header editor of both tables set to the
			// grandparent's name. The casts require groupable headers with combo-box editors in
			// columns 1 and 2.
			if (account.getId() == 1 && top != null)
			{
				GTableHeaderCellComboBoxEditor editor = (GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) catalogTable.getTableHeader()).getCellEditor(1);
				editor.setEditorValue(top.getName());
				
				editor = (GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) linkTable.getTableHeader()).getCellEditor(1);
				editor.setEditorValue(top.getName());
			}
			
			// Any root account whose current user has a known parent gets the column-2 header
			// editor of both tables set to the parent's name.
			if (parent != null)
			{
				GTableHeaderCellComboBoxEditor editor = (GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) catalogTable.getTableHeader()).getCellEditor(2);
				editor.setEditorValue(parent.getName());
				
				editor = (GTableHeaderCellComboBoxEditor) ((GTableHeaderGroupable) linkTable.getTableHeader()).getCellEditor(2);
				editor.setEditorValue(parent.getName());
			}
		}
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// Add-link and remove-link act only with a selection in their table; the add-all and remove-all buttons need none.
		if (e.getSource().equals(addLinkButton) && catalogTable.getSelectedRowCount() > 0)
		{
			new AddFuelStationLinksAction(this);
		}
		else if (e.getSource().equals(addButton))
		{
			new AddStationLinksTask(this);
		}
		else if (e.getSource().equals(removeLinkButton) && linkTable.getSelectedRowCount() > 0)
		{
			new RemoveSelectedLinksTask3(this);
		}
		else if (e.getSource().equals(editButton))
		{
			new RemoveAllLinksTask4(this);
		}
	}

	public void componentHidden(ComponentEvent e)
	{
	}

	public void componentMoved(ComponentEvent e)
	{
	}

	public void componentResized(ComponentEvent e)
	{
		// Only the left panel is registered, and in a horizontal split its width changes when the
		// divider moves, so this stores the new divider location.
		if (e.getSource().equals(leftPanel))
		{
			UIManager.settings.put("UserAccessCatalogFuelStationsPanelSplitPaneDividerLocation", Integer.valueOf(splitPane.getDividerLocation()));
		}
	}

	public void componentShown(ComponentEvent e)
	{
	}
	
	/**
	 * Returns the user with the given id, or null when none is known; the callers here check for
	 * null before using the result.
	 */
	protected abstract UserNode findUser(int id);

	/**
	 * Creates a new RefreshLinksTask bound to this panel on each call, with no guard against
	 * repeats.
	 */
	final void refresh()
	{
		new RefreshLinksTask(this);
	}
}
