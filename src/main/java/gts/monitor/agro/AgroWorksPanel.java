/*
 * Builds a panel that lists works in a table next to a choice of two group trees, and that handles
 * adding, editing, deleting and copying works and starting an order from one. createComponents
 * makes every widget, and layoutComponents and initializeComponents then use them, so it has to
 * run first. Data comes from the AgroDataCache. refreshAll reloads it with reloadData, rebuilds
 * both trees with refreshTrees and then calls the onReloaded hook; showOrRefresh runs this
 * directly or hands it to LoadRowsThread. The panel can sit in a tab, whose loader it toggles, or
 * be shown as a dialog with a count label and OK/Cancel. The divider position, the subgroups
 * option and the dialog size are saved to settings.
 */
package gts.monitor.agro;

import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GRadioButton;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GSplitPane;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtree.GTree;
import gts.client.swing.gtree.GTreeNodeRoot;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.agrocache.AgroDataCache;
import gts.common.agrocache.AgroEquipmentGroup;
import gts.common.agrocache.AgroOrder;
import gts.common.agrocache.AgroWorkGroup;
import gts.common.agrocache.AgroWorkType;
import gts.common.agrocache.WorkNode;
import gts.common.account.RoleSnapshot;
import gts.common.catalog2.EquipmentGroupData;
import gts.common.catalog2.WorkGroupData;
import gts.common.catalog2.WorkGroupTreeNode;
import gts.common.device.DeviceList;
import app.monitor.DeviceSelector;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.tree.TreeSelectionModel;

/**
 * Acts as the listener for its own buttons, radios, popup items and checkbox, for resize events on
 * the groups panel, and for mouse events on both trees.
 */
public class AgroWorksPanel
extends GDialogPanel
implements ActionListener, ComponentListener, MouseListener
{

	/**
	 * Per-column table settings, filled in createComponents and handed to GTableConfig. The names
	 * and tooltips come from "::"-separated strings; the other three arrays hold 25 entries each.
	 */
	private String[] headerNames;
	private String[] headerTooltips;
	private int[]     columnAlignments;
	private boolean[] columnsSortable;
	private boolean[] columnsResizable;

	// data
	AppBrokerConnection broker;
	/**
	 * Source for the trees, the active-work count and data reloads; other classes in the package
	 * also reach it through the getter.
	 */
	AgroDataCache agroData;
	DeviceList deviceSource;
	private DeviceSelector monitorContext;

	private GComponent groupsPanel;
	private GRadioButton treeRadio;
	private GRadioButton listRadio;
	private GButton refreshButton;
	/**
	 * Work-group tree and equipment-group tree. Only one of the two scroll panes is visible at a
	 * time, switched by the radio buttons.
	 */
	GTree groupTree;
	GTree groupFlatTree;
	GScrollPane groupTreeScroll;
	GScrollPane groupFlatScroll;

	/**
	 * Its border title is rewritten by AgroGroupTree whenever the selection changes.
	 */
	GComponent tablePanel;
	private GButton addButton;
	private GButton editButton;
	private GButton deleteButton;
	GCheckBox subgroupsCheckBox;
	protected GTable workTable;
	JPopupMenu popupMenu;

	private GSplitPane splitPane;

	/**
	 * Action commands shared by the buttons and the popup items, so actionPerformed handles both
	 * kinds of source with one check.
	 */
	public final static String WORK_ADD_ACTION    = "ACTION_AGRO_WORK_ADD";
	public final static String WORK_EDIT_ACTION   = "ACTION_AGRO_WORK_EDIT";
	public final static String WORK_DEL_ACTION    = "ACTION_AGRO_WORK_DEL";
	public final static String WORK_COPY_ACTION   = "ACTION_AGRO_WORK_COPY";
	public final static String ORDER_ADD_ACTION   = "ACTION_AGRO_ORDER_ADD";
	public final static String WORK_REFRESH_ACTION   = "ACTION_AGRO_WORK_REFRESH";

	private JLabel countLabel;

	AgroOrdersPanel orderContext;
	
	/**
	 * Optional. When set, its loader indicator is shown while data or trees are being rebuilt.
	 */
	private GTabbedPaneTab tabbedPaneTab;
	/**
	 * Hidden unless the panel is shown through showWorksDialog.
	 */
	GButton okButton;
	GButton cancelButton;
	
	public AgroWorksPanel(
			AppBrokerConnection broker,
			AgroDataCache agroData,
			DeviceList deviceSource,
			DeviceSelector monitorContext,
			AgroOrdersPanel orderContext
		)
	{

		this.broker = broker;
		this.agroData = agroData;
		this.deviceSource = deviceSource;
		this.monitorContext = monitorContext;
		this.orderContext = orderContext;
		// The fields are assigned before super() so they are set before the superclass constructor
		// runs.
		super(new GridBagLayout());
		
	}

	@Override
	protected void createComponents()
	{
		super.createComponents();

		// The header string is split on "::", so each segment becomes one column name; the
		// tooltips are split the same way.
		headerNames = 
				UIManager.getStrings().get(1418).split("::");
		headerTooltips = 
				UIManager.getStrings().get(1533).split("::");

		// Twenty-five entries, indexed by column position, as with the two boolean arrays below.
		columnAlignments = new int[] {
			0, 4, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
			4, 4, 4, 4, 4, 4, 4, 4, 4, 4
		};
		
		// The first two columns cannot be sorted or resized; every other column can.
		columnsSortable = new boolean[] {
			false, false, true,  true,  true,
			true,  true,  true,  true,  true,
			true,  true,  true,  true,  true,
			true,  true,  true,  true,  true,
			true,  true,  true,  true,  true
		};
		
		columnsResizable = new boolean[] {
			false, false, true,  true,  true,
			true,  true,  true,  true,  true,
			true,  true,  true,  true,  true,
			true,  true,  true,  true,  true,
			true,  true,  true,  true,  true
		};

		treeRadio = new GRadioButton(UIManager.getStrings().get(1419));
		// Tree mode is the starting state, which matches groupFlatScroll being hidden below.
		treeRadio.setSelected(true);
		treeRadio.addActionListener(this);
		listRadio = new GRadioButton(UIManager.getStrings().get(1420));
		listRadio.addActionListener(this);
		refreshButton = new GButton(this,
				UIManager.getStrings().get(3),
				UIManager.getStrings().get(1424));
		refreshButton.setActionCommand(WORK_REFRESH_ACTION);

		groupTree = new AgroGroupTree(this);
		groupTree.setCellRenderer(new GroupTreeRenderer(this));
		// With a toggle click count of 0, clicks do not expand or collapse nodes; the root handles
		// do that instead.
		groupTree.setToggleClickCount(0);
		groupTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// The root is hidden, so the top-level groups that buildGroupTree inserts show as the
		// first level.
		groupTree.setRootVisible(false);
		groupTree.setShowsRootHandles(true);
		groupTree.addMouseListener(this);
		groupTreeScroll = new GScrollPane(groupTree);

		// The second tree shows equipment groups built by buildEquipmentTree, with its own
		// renderer.
		groupFlatTree = new DeviceTree(this);
		groupFlatTree.setCellRenderer(new EquipmentTreeRenderer(this));
		groupFlatTree.setToggleClickCount(0);
		groupFlatTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		groupFlatTree.setRootVisible(false);
		groupFlatTree.setShowsRootHandles(true);
		groupFlatTree.addMouseListener(this);
		groupFlatScroll = new GScrollPane(groupFlatTree);
		groupFlatScroll.setVisible(false);

		groupsPanel = new GComponent(new GridBagLayout());
		groupsPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(9)));

		// Popup menu...
		popupMenu = new GPopupMenu();
		JMenuItem menuItem;
		menuItem = popupMenu.add(UIManager.getStrings().get(0));
		menuItem.setActionCommand(WORK_ADD_ACTION);
		menuItem.addActionListener(this);
		menuItem = popupMenu.add(UIManager.getStrings().get(1));
		menuItem.setActionCommand(WORK_EDIT_ACTION);
		menuItem.addActionListener(this);
		menuItem = popupMenu.add(UIManager.getStrings().get(2));
		menuItem.setActionCommand(WORK_DEL_ACTION);
		menuItem.addActionListener(this);
		popupMenu.addSeparator();
		menuItem = popupMenu.add(UIManager.getStrings().get(145));
		menuItem.setActionCommand(WORK_COPY_ACTION);
		menuItem.addActionListener(this);
		popupMenu.addSeparator();
		menuItem = popupMenu.add(UIManager.getStrings().get(1366));
		menuItem.setActionCommand(ORDER_ADD_ACTION);
		menuItem.addActionListener(this);
		// ...context menu

		addButton = new GButton(this,
				UIManager.getStrings().get(0),
				UIManager.getStrings().get(1350));
		addButton.setActionCommand(WORK_ADD_ACTION);
		editButton = new GButton(this,
				UIManager.getStrings().get(1),
				UIManager.getStrings().get(1351));
		editButton.setActionCommand(WORK_EDIT_ACTION);
		deleteButton = new GButton(this,
				UIManager.getStrings().get(2),
				UIManager.getStrings().get(1352));
		deleteButton.setActionCommand(WORK_DEL_ACTION);
		
		// The starting state is read from settings; actionPerformed writes it back whenever the
		// box is toggled.
		subgroupsCheckBox = new GCheckBox(
				UIManager.getStrings().get(1428),
				UIManager.settings.getBoolean("AgroWorksPanelShowAgroWorksOfSubGroups").booleanValue());
		subgroupsCheckBox.addActionListener(this);

		GTableConfig tableConfig = new GTableConfig();
		tableConfig.setHeaderColumnsNames(headerNames);
		tableConfig.setHeaderColumnsTooltips(headerTooltips);
		tableConfig.setColumnsAlignment(columnAlignments);
		tableConfig.setColumnsSorting(columnsSortable);
		tableConfig.setColumnsResizing(columnsResizable);
		tableConfig.createMenusItems(popupMenu);
		
		// The model starts with an empty row list.
		workTable = new DeviceTable(this, "AgroWorksTable", tableConfig,
				new DeviceTableModel(this, headerNames, new ArrayList<>()));

		tablePanel = new GComponent(new GridBagLayout());
		// The starting title uses the same fallback string that AgroGroupTree shows when no group
		// is selected.
		tablePanel.setBorder(new GTitledBorder(
				String.format("<html><nobr>%s&nbsp;-&nbsp;<font style=\"font-weight: bold;\">%s</font></nobr></html>", UIManager.getStrings().get(1386), UIManager.getStrings().get(191))));

		splitPane = new GSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				groupsPanel, tablePanel);
		
		// Hidden until showWorksDialog refreshes its text and shows it.
		countLabel = GLabel.newInstance("", workTable.getFont(), JLabel.RIGHT);
		countLabel.setVisible(false);
		
		okButton = GButton.newInstanceOK(this);
		okButton.setVisible(false);

		cancelButton = GButton.newInstanceCancel(this);
		cancelButton.setVisible(false);
		
	}

	@Override
	protected void layoutComponents()
	{
		super.layoutComponents();

		GridBagConstraints gridBC = new GridBagConstraints();
		GridBagConstraints gridBC2 = new GridBagConstraints();

		int y = 0;
		gridBC.gridx = 0; gridBC.gridy = y; // Row 1
		gridBC.insets = new Insets(5, 5, 0, 0);
		gridBC.fill = GridBagConstraints.NONE;
		gridBC.anchor = GridBagConstraints.LINE_START;
		groupsPanel.add(treeRadio, gridBC);
			// listRadio goes into the same grid cell as treeRadio, with its left inset grown by
			// treeRadio's width plus 5. For example, a width of 60 gives 5 + 5 + 60 = 70, so
			// listRadio sits just to the right of treeRadio.
			gridBC.insets.left += (5 + treeRadio.getPreferredSize().width);
		groupsPanel.add(listRadio, gridBC);
			gridBC.gridx++;
			gridBC.insets = new Insets(0, 0, 0, 0);
			gridBC.weightx = 1.0;
			gridBC.fill = GridBagConstraints.BOTH;
			gridBC.anchor = GridBagConstraints.CENTER;
		groupsPanel.add(new GSpaceComponent(), gridBC);
			// gridx is 1 here, so gridwidth becomes 2 and the tree row spans the radio column and
			// the spacer column.
			gridBC.gridwidth = gridBC.gridx + 1;
			y++;
		gridBC.gridx = 0; gridBC.gridy = y; // Row 2
			gridBC.insets = new Insets(2, 5, 5, 5);
			gridBC.fill = GridBagConstraints.BOTH;
			gridBC.anchor = GridBagConstraints.CENTER;
			gridBC.weightx = 1.0;
			gridBC.weighty = 1.0;
		// Both scroll panes share one cell; because only one is visible, they swap in place.
		groupsPanel.add(groupTreeScroll,  gridBC);
		groupsPanel.add(groupFlatScroll, gridBC);

		GScrollPane tableScrollPane = new GScrollPane(workTable);

		y = 0;
		gridBC2.gridx = 0; gridBC2.gridy = y;
		gridBC2.insets = new Insets(5, 5, 0, 0);
		gridBC2.fill = GridBagConstraints.NONE;
		gridBC2.anchor = GridBagConstraints.LINE_START;
		tablePanel.add(addButton, gridBC2);
			gridBC2.gridx++;
		tablePanel.add(editButton, gridBC2);
			gridBC2.gridx++;
			gridBC2.insets = new Insets(5, 5, 0, 5);
		tablePanel.add(deleteButton, gridBC2);
			gridBC2.gridx++;
			gridBC2.weightx = 1.0;
			gridBC2.insets = new Insets(0, 0, 0, 0);
			gridBC2.fill = GridBagConstraints.BOTH;
			gridBC2.anchor = GridBagConstraints.CENTER;
		tablePanel.add(new GSpaceComponent(), gridBC2);
			gridBC2.gridx++;
			gridBC2.weightx = 0;
			gridBC2.insets = new Insets(5, 0, 0, 0);
			gridBC2.fill = GridBagConstraints.NONE;
		tablePanel.add(subgroupsCheckBox, gridBC2);
			gridBC2.gridx++;
			gridBC2.insets = new Insets(5, 5, 0, 5);
			gridBC2.anchor = GridBagConstraints.CENTER;
		tablePanel.add(refreshButton, gridBC2);
			// The refresh button ends at gridx 5, so gridwidth becomes 6 and the table spans every
			// column of the button row.
			gridBC2.gridwidth = gridBC2.gridx + 1;
			y++; gridBC2.gridx = 0; gridBC2.gridy = y;
			gridBC2.insets = new Insets(2, 5, 5, 5);
			gridBC2.fill = GridBagConstraints.BOTH;
			gridBC2.anchor = GridBagConstraints.CENTER;
			gridBC2.weightx = 1.0;
			gridBC2.weighty = 1.0;
		tablePanel.add(tableScrollPane, gridBC2);
			
		GridBagConstraints constraints = new GridBagConstraints();
		int cY = 0;
		
		constraints.gridx = 0;
		constraints.gridy = cY;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.fill = GridBagConstraints.BOTH;
		add(splitPane, constraints);

		cY++;
		constraints.gridy = cY;
		constraints.weightx = 0;
		constraints.weighty = 0;
		// The negative top inset pulls the count label up toward the split pane.
		constraints.insets = new Insets(-3, 5, 5, 5);
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.LINE_END;
		add(countLabel, constraints);

		cY++;
		constraints.gridy = cY;
		// OK and Cancel share the same cell anchored at LINE_END. OK's right inset is Cancel's
		// width plus 20, so OK sits to Cancel's left; with a Cancel width of 80 OK's right inset
		// is 100, while Cancel keeps 10.
		constraints.insets = new Insets(5, 10, 10,
				20 + (int) cancelButton.getPreferredSize().getWidth());
		add(okButton, constraints); // OK

		constraints.insets = new Insets(5, 10, 10, 10);
		add(cancelButton, constraints);
	}

	@Override
	protected void initializeComponents()
	{
		// The divider is restored from settings here. The resize listener added next saves it
		// again, since moving the divider resizes groupsPanel.
		super.initializeComponents();

		splitPane.setDividerLocation(
				UIManager.settings.getInteger("AgroWorksPanelSplitPaneDivLoc"));

		groupsPanel.addComponentListener(this);
	}
	
	public AppBrokerConnection getBroker()
	{
		return broker;
	}
	
	public AgroDataCache getAgroData()
	{
		return agroData;
	}

	public DeviceList getDeviceSource()
	{
		return deviceSource;
	}

	public DeviceSelector getMonitorContext()
	{
		return monitorContext;
	}

	public AgroOrdersPanel getOrderContext()
	{
		return orderContext;
	}

	/**
	 * Null entries are skipped. Only groups whose parentId is 0 or equal to their own id are
	 * inserted under the root; this method never inserts any other group itself.
	 */
	protected GTreeNodeRoot buildGroupTree()
	{
		// Build the tree
		GTreeNodeRoot root = new GTreeNodeRoot();
		
		AgroWorkGroup[] groups = agroData.getWorkGroupsList()
				.toArray(new AgroWorkGroup[agroData.getWorkGroupsList().size()]);

		for(int i = 0; i < groups.length; i++)
		{
			AgroWorkGroup group = groups[i];
			if(group != null)
			{
				if(group.parentId == 0 || group.parentId == group.id)
					root.insert(
							new WorkGroupTreeNode(root, new WorkGroupData(group), agroData));
			}
		}
		return root;
	}

	/**
	 * Uses the same top-level rule as buildGroupTree, but applied to equipment groups wrapped in
	 * EquipmentGroupData.
	 */
	protected GTreeNodeRoot buildEquipmentTree()
	{
		// Build the tree
		GTreeNodeRoot root = new GTreeNodeRoot();
		
		AgroEquipmentGroup[] groups = agroData.getEquipmentGroupsList()
				.toArray(new AgroEquipmentGroup[agroData.getEquipmentGroupsList().size()]);

		for(int i = 0; i < groups.length; i++)
		{
			AgroEquipmentGroup group = groups[i];
			if(group != null)
			{
				if(group.parentId == 0 || group.parentId == group.id)
					root.insert(
							new WorkGroupTreeNode(root, new EquipmentGroupData(group), agroData));
			}
		}
		return root;
	}

	final void updateCountLabel()
	{
		// The count of active works is passed as a String into the format from string 1431.
		countLabel.setText(
				String.format(
						UIManager.getStrings().get(1431),
						String.valueOf(agroData.getActiveWorks().size())));
	}

	/**
	 * Returns null when no row is selected or the selected row is not an AgroWorkType.
	 */
	public AgroWorkType getSelectedWork()
	{
		Object row = workTable.getModel().getDataSelectedRow();
		if(row == null || !(row instanceof AgroWorkType))
			return null;
		return (AgroWorkType)row;
	}

	public String showWorksDialog()
	{
		// Refreshes the count and reveals the controls that are only used in dialog mode before
		// the dialog opens. The size is read under the same settings key that beforeHideDialog
		// writes.
		updateCountLabel();
		countLabel.setVisible(true);
		okButton.setVisible(true);
		cancelButton.setVisible(true);
		return super.showDialog(
				UIManager.mainFrame,
				UIManager.getImages().get("images/agro_16x16.png"),
				UIManager.getStrings().get(1413), true,
				UIManager.settings.getDimension("AgroWorksPanel", (Dimension) null));
	}

	@Override
	protected void afterShowDialog()
	{
		super.afterShowDialog();
		// The refresh is started on a RefreshThread once the dialog is showing.
		new RefreshThread(this);
	}

	@Override
	protected boolean beforeHideDialog()
	{
		// Saves the current size under the key that showWorksDialog reads next time.
		UIManager.settings.put("AgroWorksPanel", dialog.getFrontPanel().getSize());
		return super.beforeHideDialog();
	}

	@Override
	protected void afterHideDialog()
	{
		super.afterHideDialog();
		// Hides the dialog-only controls again, back to the state createComponents set.
		okButton.setVisible(false);
		cancelButton.setVisible(false);
		countLabel.setVisible(false);
	}

	public AgroWorksPanel showDefault()
	{
		// Same as showOrRefresh(true, true, 0): hand the work to LoadRowsThread, force a data
		// reload, reselect nothing.
		return showReloading(true);
	}

	public AgroWorksPanel showReloading(boolean withSelect)
	{
		return showOrRefresh(withSelect, true, 0);
	}

	public AgroWorksPanel showSelecting(boolean withSelect, boolean forceRefresh)
	{
		return showOrRefresh(withSelect, forceRefresh, 0);
	}

	/**
	 * withSelect hands off to LoadRowsThread. Otherwise the refresh runs directly. A
	 * restoreGroupId of 0 or less reselects nothing.
	 */
	public AgroWorksPanel showOrRefresh(
			boolean withSelect, boolean forceRefresh, int restoreGroupId
		)
	{
		if (withSelect)
			new LoadRowsThread(this, forceRefresh, restoreGroupId);
		else
			refreshAll(forceRefresh, restoreGroupId);
		
		// Returns this so calls can be chained.
		return this;
	}

	private void reloadData()
	{
		// The finally block hides the loader even when a refresh throws. Works are refreshed
		// first, then work groups, then equipment groups.
		if (tabbedPaneTab != null) {
			tabbedPaneTab.setVisibleGLoader(true);
		}
		try {
			agroData.refreshWorks(false);
			agroData.refreshWorkGroups(false);
			agroData.refreshEquipmentGroups(false);
		} finally {
			if (tabbedPaneTab != null) {
				tabbedPaneTab.setVisibleGLoader(false);
			}
		}
	}

	private void refreshTrees(int restoreGroupId)
	{
		if (tabbedPaneTab != null) {
			tabbedPaneTab.setVisibleGLoader(true);
		}
		try {
			groupTree.refreshTree(buildGroupTree());
			// The same id is searched for in both trees, so it is looked up among work groups and
			// also among equipment groups.
			if (restoreGroupId > 0)
				groupTree.findNodeTree(restoreGroupId);

			groupFlatTree.refreshTree(buildEquipmentTree());
			if (restoreGroupId > 0)
				groupFlatTree.findNodeTree(restoreGroupId);
		} finally {
			if (tabbedPaneTab != null) {
				tabbedPaneTab.setVisibleGLoader(false);
			}
		}
	}

	/**
	 * onReloaded runs only when data was reloaded, and only after both trees are rebuilt from that
	 * data.
	 */
	final void refreshAll(boolean reloadData, int restoreGroupId)
	{
		if (reloadData)
			reloadData();
		refreshTrees(restoreGroupId);
		if (reloadData)
			onReloaded();
	}

	/**
	 * Empty hook for subclasses, called after a forced reload.
	 */
	public void onReloaded()
	{
	}
	

	public GTabbedPaneTab getTabbedPaneTab() {
		return tabbedPaneTab;
	}

	public void setTabTabbedPane(GTabbedPaneTab tabbedPaneTab) {
		this.tabbedPaneTab = tabbedPaneTab;
	}

	/**
	 * Reads the selection of whichever tree is visible; returns null if neither scroll pane is
	 * visible.
	 */
	public Object getSelectedComponent()
	{
		if(groupTreeScroll.isVisible())
			return groupTree.getLastSelectedPathComponent();
		else if(groupFlatScroll.isVisible())
			return groupFlatTree.getLastSelectedPathComponent();
		return null;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Each branch matches either a button as the source or a popup item's action command. The
		// refresh check comes first, and the source-only radio, checkbox and dialog-button checks
		// come after the command checks.
		if(ae.getSource().equals(refreshButton)
				|| (ae.getActionCommand() != null
				&& ae.getActionCommand().equals(WORK_REFRESH_ACTION)))
		{
			// Refresh Button
			showDefault();
		}
		else if(ae.getSource().equals(addButton)
				|| (ae.getActionCommand() != null
				&& ae.getActionCommand().equals(WORK_ADD_ACTION)))
		{
			// Add button
			new AgroNormPanel(UIManager.getStrings().get(1421),
					new WorkNode(), this).openDialog();
		}
		else if(ae.getSource().equals(editButton)
				|| (ae.getActionCommand() != null
				&& ae.getActionCommand().equals(WORK_EDIT_ACTION)))
		{
			// Edit button
			Object selectedRow = workTable.getModel().getDataSelectedRow();
			// Edit, delete, copy and create-order all need the selected row to be a WorkNode;
			// otherwise they show the same warning and stop.
			if(selectedRow == null || !(selectedRow instanceof WorkNode))
			{
				GOptionPane.showDialogWarningOK(UIManager.mainFrame,
						UIManager.getStrings().get(1425));
				return;
			}
			// OK
			new AgroNormPanel(UIManager.getStrings().get(1422),
					(WorkNode)selectedRow, this).openDialog();
		}
		else if(ae.getSource().equals(deleteButton)
				|| (ae.getActionCommand() != null
				&& ae.getActionCommand().equals(WORK_DEL_ACTION)))
		{
			// Delete button
			Object selectedRow = workTable.getModel().getDataSelectedRow();
			if(selectedRow == null || !(selectedRow instanceof WorkNode))
			{
				GOptionPane.showDialogWarningOK(UIManager.mainFrame,
						UIManager.getStrings().get(1425));
				return;
			}
			WorkNode t = (WorkNode)selectedRow;
			// A return value of 0 counts as confirmation; only then is the removal started on a
			// RemoveItemThread.
			if(GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame,
						UIManager.getStrings().get(1426)) == 0)
				new RemoveItemThread(this, t);
		}
		else if(ae.getActionCommand() != null
				&& ae.getActionCommand().equals(WORK_COPY_ACTION))
		{
			// Copy
			Object selectedRow = workTable.getModel().getDataSelectedRow();
			if(selectedRow == null || !(selectedRow instanceof WorkNode))
			{
				GOptionPane.showDialogWarningOK(UIManager.mainFrame,
						UIManager.getStrings().get(1425));
				return;
			}
			// OK
			WorkNode t = ((WorkNode)selectedRow).copy();
			t.id = 0;
			new AgroNormPanel(UIManager.getStrings().get(1421),
					t, this).openDialog();
			
		}
		else if(ae.getActionCommand() != null
				&& ae.getActionCommand().equals(ORDER_ADD_ACTION))
		{
			// Create order
			Object selectedRow = workTable.getModel().getDataSelectedRow();
			if(selectedRow == null || !(selectedRow instanceof WorkNode))
			{
				GOptionPane.showDialogWarningOK(UIManager.mainFrame,
						UIManager.getStrings().get(1425));
				return;
			}
			// An order cannot be created unless the order context holds an orders panel.
			if(getOrderContext().getAgroOrdersPanel() == null)
			{
				GOptionPane.showDialogWarningOK(UIManager.mainFrame,
						UIManager.getStrings().get(1853));
				return;
			}
			// Get editor role
			RoleSnapshot role = broker.getSession();
			// Verify role
			if(role == null || !role.getFlag("mon_func_agro_order_edit", true))
			{
				GOptionPane.showDialogWarningOK(UIManager.mainFrame,
						UIManager.getStrings().get(1854));
				return;
			}
			// OK
			WorkNode t = (WorkNode)selectedRow;
			// The new order is prefilled from the work's device, equipment, work type, width, fuel
			// norms and speed norms; every other field keeps its AgroOrder default.
			AgroOrder newOrder = new AgroOrder();
			newOrder.deviceId = t.deviceId;
			newOrder.agroEquipmentId = t.agroEquipmentId;
			newOrder.agroWorkTypeId = t.agroWorkTypeId;
			newOrder.widthWork = t.widthWork;
			newOrder.fuelNormArea = t.fuelNormArea;
			newOrder.fuelNormMove0 = t.fuelNormMove0;
			newOrder.fuelNormMove1 = t.fuelNormMove1;
			newOrder.fuelNormMoveUnit0 = t.fuelNormMoveUnit0;
			newOrder.fuelNormMoveUnit1 = t.fuelNormMoveUnit1;
			newOrder.fuelNormWorkUnit0 = t.fuelNormWorkUnit0;
			newOrder.fuelNormWorkUnit1 = t.fuelNormWorkUnit1;
			newOrder.speedNormMove = t.speedNormMove;
			newOrder.speedNormMoveWork = t.speedNormMoveWork;
			new AgroOrderEditPanel(UIManager.getStrings().get(1366),
					newOrder, getOrderContext().getAgroOrdersPanel()).showEditor();
		}
		else if(ae.getSource().equals(treeRadio))
		{
			treeRadio.setSelected(true);
			listRadio.setSelected(false);
			groupTreeScroll.setVisible(true);
			groupFlatScroll.setVisible(false);
			// Runs after groupTreeScroll is made visible, because AgroGroupTree only updates the
			// table and title while that pane is showing.
			groupTree.valueChanged(null);
		}
		else if(ae.getSource().equals(listRadio))
		{
			treeRadio.setSelected(false);
			listRadio.setSelected(true);
			groupTreeScroll.setVisible(false);
			groupFlatScroll.setVisible(true);
			groupFlatTree.valueChanged(null);
		}	
		else if(ae.getSource().equals(subgroupsCheckBox))
		{
			// The choice is saved first, then the table is told to reread its rows so it reflects
			// the new option.
			UIManager.settings.put("AgroWorksPanelShowAgroWorksOfSubGroups", Boolean.valueOf(subgroupsCheckBox.isSelected()));
			workTable.getModel().fireTableDataChanged();
		}
		else if(ae.getSource().equals(okButton)) {
			// OK and Cancel close the dialog with different action strings.
			hideDialog("ACTION_OK");
		} else if(ae.getSource().equals(cancelButton)){
			hideDialog("ACTION_CANCEL");
		}
	}

	@Override
	public void componentResized(ComponentEvent ce)
	{
		// Fires on any resize of groupsPanel, including a window resize, so the saved divider
		// position always follows the last layout.
		if(ce.getSource().equals(groupsPanel))
		{
			UIManager.settings.put("AgroWorksPanelSplitPaneDivLoc",
					Integer.valueOf(splitPane.getDividerLocation()));
		}
	}

	@Override
	public void componentMoved(ComponentEvent e) {}
	
	@Override
	public void componentShown(ComponentEvent e) {}
	
	@Override
	public void componentHidden(ComponentEvent e) {}
	
	/**
	 * Both trees register this panel as a mouse listener, but every mouse method here is empty.
	 */
	@Override
	public void mouseClicked(MouseEvent me) {}
	
	@Override
	public void mousePressed(MouseEvent me) {}
	
	@Override
	public void mouseReleased(MouseEvent me) {}
	
	@Override
	public void mouseEntered(MouseEvent me) {}
	
	@Override
	public void mouseExited(MouseEvent me) {}
}
