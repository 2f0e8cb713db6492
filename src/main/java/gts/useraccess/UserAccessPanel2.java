/*
 * Builds an editor for one selected user's links: a company selector sits on top, and a split pane
 * holds a users table with four buttons on the left and a links table on the right. The
 * constructor creates, lays out and then initializes components, and initialization disables the
 * controls when the session's role may not edit this user. populateEditors later loads the links
 * once and, for root sessions, prefills header filter editors with owner names. Button and combo
 * events create task objects that receive the whole panel.
 */
package gts.useraccess;

import gts.client.swing.GArrowButton;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GSplitPane;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gcombo.GComboBox;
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
import gts.common.catalog.ComboItem;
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

public abstract class UserAccessPanel2 extends GComponent 
	implements ActionListener, ComponentListener
{
	/**
	 * Guards populateEditors so the links load and header prefill happen only on the first call.
	 */
	private boolean populated;
	
	/**
	 * Header and tooltip arrays come from localized strings split on "::"; the alignment, sorting
	 * and resizing arrays must hold one entry per column, five for users and six for links.
	 */
	private String[] usersHeaders;
	private String[] usersTooltips;
	private int[] usersAlignment;
	
	private String[] linksHeaders;
	private String[] linksTooltips;
	private int[] linksAlignment;
	
	AppBrokerConnection currentUser;
	GComboBox companyCombo;
	GArrowButton addButton;
	private GArrowButton editButton;
	private GArrowButton linkButton;
	private GArrowButton unlinkButton;
	GTable usersTable;
	GTable linksTable;
	private GComponent leftPanel;
	private GComponent rightPanel;
	private JSplitPane splitPane;
	Map editorValues;
	/**
	 * The user being edited; its parent id drives both the edit permission check and the header
	 * prefill.
	 */
	UserNode selectedEntity;
	GTabbedPaneTab tab;
	
	/**
	 * Order matters: layout adds the components made in createComponents, and initialization sets
	 * the divider and enables buttons that must already exist.
	 */
	public UserAccessPanel2 (AppBrokerConnection currentUser, UserNode selectedEntity)
	{
		this.currentUser = currentUser;
		this.selectedEntity = selectedEntity;
		this.editorValues = new HashMap ();
		super (new GridBagLayout (), false);
		this.createComponents ();
		this.layoutComponents ();
		this.initializeComponents ();
	}
	
	@Override
	protected void createComponents ()
	{
		super.createComponents ();
		this.companyCombo = new GComboBox ();
		this.companyCombo.addActionListener (this);
		
		this.usersHeaders = UIManager.getStrings ().get (1545).split ("::");
		this.usersTooltips = CommonUtils.normalizeStrings (UIManager.getStrings ().get (1546).split ("::"));
		this.usersAlignment = new int[] {SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT};
		this.linksHeaders = UIManager.getStrings ().get (1547).split ("::");
		this.linksTooltips = CommonUtils.normalizeStrings (UIManager.getStrings ().get (1548).split ("::"));
		this.linksAlignment = new int[] {SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER};
		this.leftPanel = new GComponent (new GridBagLayout ());
		// Resizes of the left panel are what componentResized uses to save the divider position.
		this.leftPanel.addComponentListener (this);
		
		// users table
		GTableConfig tableConfig = new GTableConfig ();
		tableConfig.setHeaderColumnsTooltips (this.usersTooltips);
		tableConfig.setColumnsAlignment (this.usersAlignment);
		// Column 0 can be neither sorted nor resized in either table.
		tableConfig.setColumnsSorting (new boolean[] {false, true, true, true, true});
		tableConfig.setColumnsResizing (new boolean[] {false, true, true, true, true});
		tableConfig.setHeaderEditorValueSaving (true);
		this.usersTable = new RootColumnsTable (this, "UsersExecutorsObjectsTable", tableConfig, new CatalogObjectTableModel2 (this, this.usersHeaders));
		this.usersTable.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		// links table
		tableConfig = new GTableConfig ();
		tableConfig.setHeaderColumnsTooltips (this.linksTooltips);
		tableConfig.setColumnsAlignment (this.linksAlignment);
		tableConfig.setColumnsSorting (new boolean[] {false, true, true, true, true, false});
		tableConfig.setColumnsResizing (new boolean[] {false, true, true, true, true, true});
		tableConfig.setHeaderEditorValueSaving (true);
		this.linksTable = new EditableLinksTable (this, "UsersExecutorsObjectsLinkTable", tableConfig, new UserLinkTableModel3 (this, this.linksHeaders));
		this.linksTable.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		Dimension minimumSize = null;
		// A positive "GButton.minHeight" UI default makes each button at least that size in both
		// directions; otherwise minimumSize stays null and is passed as such.
		int minHeight = javax.swing.UIManager.getInt ("GButton.minHeight");
		if (minHeight > 0)
			minimumSize = new Dimension (minHeight, minHeight);
		
		this.addButton = new GArrowButton (3, minimumSize);
		this.addButton.setToolTipText (UIManager.getStrings ().get (1553));
		this.addButton.addActionListener (this);
		
		this.editButton = new GArrowButton (108, minimumSize);
		this.editButton.setToolTipText (UIManager.getStrings ().get (1554));
		this.editButton.addActionListener (this);
		
		this.linkButton = new GArrowButton (7, minimumSize);
		this.linkButton.setToolTipText (UIManager.getStrings ().get (1555));
		this.linkButton.addActionListener (this);
		
		this.unlinkButton = new GArrowButton (107, minimumSize);
		this.unlinkButton.setToolTipText (UIManager.getStrings ().get (1556));
		this.unlinkButton.addActionListener (this);
		
		this.rightPanel = new GComponent (new GridBagLayout ());
		this.splitPane = new GSplitPane (JSplitPane.HORIZONTAL_SPLIT, this.leftPanel, this.rightPanel);
	}
	
	@Override
	protected void layoutComponents ()
	{
		super.layoutComponents ();
		
		// company
		GComponent companyPanel = new GComponent (new GridBagLayout ());
		companyPanel.setBorder (new GTitledBorder (UIManager.getStrings ().get (2114)));
		// Its resize events reach componentResized but are ignored there, which acts only on the
		// left panel.
		companyPanel.addComponentListener (this);
		
		GridBagConstraints gc = new GridBagConstraints ();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets (5, 5, 0, 5);
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.LINE_START;
		companyPanel.add (GLabel.newInstance (UIManager.getStrings ().get (2115) + ":"), gc);
		
		gc.gridy ++;
		gc.insets = new Insets (2, 5, 5, 5);
		companyPanel.add (this.companyCombo, gc);
		
		// The spacer in column 1 takes all extra width, keeping the combo at its preferred size on
		// the left.
		gc.gridx ++;
		gc.weightx = 1;
		gc.insets = new Insets (0, 0, 0, 0);
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.CENTER;
		companyPanel.add (new GSpaceComponent(), gc);
		
		// users table
		GScrollPane scrollPaneTable1 = new GScrollPane (this.usersTable);		
		
		// links table
		GScrollPane scrollPaneTable2 = new GScrollPane (this.linksTable);

		// table 1
		gc = new GridBagConstraints ();
		gc.gridx = 0;
		gc.gridy = 0;
		// The users table gets all extra space in the left panel; the button column beside it has
		// zero weight.
		gc.weightx = 1;
		gc.weighty = 1;
		gc.insets = new Insets (5, 5, 5, 2);
		gc.fill = GridBagConstraints.BOTH;
		this.leftPanel.add (scrollPaneTable1, gc);
		
		// right buttons
		GComponent panelButtons = new GComponent (new GridBagLayout ());
		
		gc = new GridBagConstraints ();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets (2, 2, 0, 0);
		gc.fill = GridBagConstraints.BOTH;
		panelButtons.add (this.addButton, gc);
		
		gc.gridy ++;
		panelButtons.add (this.editButton, gc);
		
		gc.gridy ++;
		panelButtons.add (this.linkButton, gc);
		
		gc.gridy ++;
		gc.insets = new Insets (2, 2, 2, 0);
		panelButtons.add (this.unlinkButton, gc);

		gc.gridy ++;
		// The trailing spacer soaks up extra height so the buttons stay stacked at the top.
		gc.weighty = 1;
		gc.insets = new Insets (0, 0, 0, 0);
		panelButtons.add (new GSpaceComponent(), gc);
		
		gc = new GridBagConstraints ();
		gc.gridx = 1;
		gc.gridy = 0;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.insets = new Insets (5, 0, 0, 0);
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.FIRST_LINE_START;
		this.leftPanel.add (panelButtons, gc);
		
		// table 2
		gc = new GridBagConstraints ();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.insets = new Insets (5, 0, 5, 5);
		gc.fill = GridBagConstraints.BOTH;
		this.rightPanel.add (scrollPaneTable2, gc);
		
		// this
		gc = new GridBagConstraints ();			
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1;
		gc.insets = new Insets (5, 5, 0, 5);
		gc.fill = GridBagConstraints.BOTH;
		this.add (companyPanel, gc);
		
		gc.gridy ++;
		// Only the split pane row has vertical weight, so the company panel keeps its preferred
		// height.
		gc.weighty = 1;
		gc.insets = new Insets (0, 0, 0, 0);
		gc.fill = GridBagConstraints.BOTH;
		this.add (this.splitPane, gc);
	}
	
	@Override
	protected void initializeComponents ()
	{
		super.initializeComponents ();
		// Restores the divider from the setting componentResized writes.
		this.splitPane.setDividerLocation (UIManager.settings.getInteger ("UserAccessExecutorsObjectsPanelSplitPaneDividerLocation").intValue ());
		
		// Controls stay enabled when there is no session role.
		boolean editable = true;
		// role
		RoleSnapshot currentRole = this.currentUser.getSession ();
		
		if(currentRole != null)
		{
			// Example: a root role with id 5 may edit when the selected user's parent has parent
			// id 5 or carries "adm_managers_edit"; with parent id 7 and no flag, every control is
			// disabled. A root with id 1 or less skips this check and stays enabled, as does a
			// missing parent.
			if(currentRole.getId () > 1 && currentRole.getType () == RoleType.ROOT)
			{
				// group
				UserNode parent = this.findEntity (this.selectedEntity.getInfo().getParentId ());
				
				if( parent != null && (parent.getInfo().getParentId () != this.currentUser.getSession ().getId () && !parent.getInfo().getFlag ("adm_managers_edit")))
					editable = false;
			}
			else if (currentRole.getType () == RoleType.MANAGER && !currentRole.getFlag ("adm_users_edit"))
				editable = false;
		}
		
		this.companyCombo.setEnabled (editable);
		this.addButton.setEnabled (editable);
		this.editButton.setEnabled (editable);
		this.linkButton.setEnabled (editable);
		this.unlinkButton.setEnabled (editable);
	}
	
	public GTabbedPaneTab getTab ()
	{
		return this.tab;
	}

	public void setTabTabbedPane (GTabbedPaneTab tab)
	{
		this.tab = tab;
	}
	
	/**
	 * Uses the tables built during construction. Links are refreshed before the role check, so
	 * every role loads them; only root roles go on to the header prefill.
	 */
	public void populateEditors ()
	{
		if (this.populated)
			return;
		this.populated = true;
		this.refreshLinks ();
		
		RoleSnapshot currentRole = this.currentUser.getSession ();
		
		if (currentRole == null || currentRole.getType () != RoleType.ROOT)
			return;
		
		// root
		UserNode parent = this.findEntity (this.selectedEntity.getInfo().getParentId ());
		// The selected user's grandparent, or null when the parent is missing.
		UserNode higherParent = parent != null ? this.findEntity (parent.getInfo().getParentId ()) : null;
		
		// Only the session with id 1 gets the grandparent's name in header editor 1 of both
		// tables.
		if (currentRole.getId () == 1 && higherParent != null)
		{
			((GTableHeaderCellComboBoxEditor)((GTableHeaderGroupable) this.usersTable.getTableHeader ()).getCellEditor (1)).setEditorValue (higherParent.getName ());
			((GTableHeaderCellComboBoxEditor)((GTableHeaderGroupable) this.linksTable.getTableHeader ()).getCellEditor (1)).setEditorValue (higherParent.getName ());
		}
		
		// Any root role gets the parent's name in header editor 2, but only when the parent was
		// found.
		if (parent == null)
			return;
		
		((GTableHeaderCellComboBoxEditor)((GTableHeaderGroupable) this.usersTable.getTableHeader ()).getCellEditor (2)).setEditorValue (parent.getName ());
		((GTableHeaderCellComboBoxEditor)((GTableHeaderGroupable) this.linksTable.getTableHeader ()).getCellEditor (2)).setEditorValue (parent.getName ());
	}
	
	@Override
	public void actionPerformed (ActionEvent e)
	{
		if (e.getSource ().equals (this.companyCombo))
		{
			Object item = this.companyCombo.getSelectedItem ();
			
			// A null or non-ComboItem selection sets the company id to 0 before the reload.
			if (item != null && item instanceof ComboItem)
				this.selectedEntity.getInfo().setCatalogObjectId (((ComboItem) item).id);
			else
				this.selectedEntity.getInfo().setCatalogObjectId (0);
			
			this.reload ();
		}
		else if (e.getSource ().equals (this.addButton))
		{
			// Selection is checked on the users table here and on the links table for linkButton;
			// editButton and unlinkButton act without any selection.
			if (this.usersTable.getSelectedRowCount () > 0)
				new LinkSelectedTask (this);
		}
		else if (e.getSource ().equals (this.editButton))
			new LinkAllTask (this);
		else if (e.getSource ().equals (this.linkButton))
		{
			if (this.linksTable.getSelectedRowCount () > 0)
				new UnlinkSelectedTask (this);
		}
		else if (e.getSource ().equals (this.unlinkButton))
			new UnlinkAllTask (this);
	}
	
	@Override
	public void componentHidden (ComponentEvent e)
	{

	}
	
	@Override
	public void componentMoved (ComponentEvent e)
	{

	}
	
	@Override
	public void componentResized (ComponentEvent e)
	{
		// Only left panel resizes count, since dragging the divider resizes it; the location goes
		// to the key initializeComponents reads.
		if (e.getSource ().equals (this.leftPanel))
			UIManager.settings.put ("UserAccessExecutorsObjectsPanelSplitPaneDividerLocation", Integer.valueOf (this.splitPane.getDividerLocation ()));
	}
	
	@Override
	public void componentShown (ComponentEvent e)
	{

	}
	
	/**
	 * reload and refreshLinks create different task classes; the combo handler uses reload,
	 * populateEditors uses refreshLinks.
	 */
	private void reload ()
	{
		new ReloadLinksTask2 (this);
	}
	
	final void refreshLinks ()
	{
		new LoadLinksTask2 (this);
	}

	/**
	 * Resolves a user by id; callers treat null as not found and skip the lookups that depend on
	 * it.
	 */
	protected abstract UserNode findEntity (int id);
}
