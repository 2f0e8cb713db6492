/*
 * Builds a profile's counter editor. It has a counters table with Add, Edit and Delete buttons on
 * the left of a split pane. A titled detail area on the right holds two tabbed tables. The popup
 * menu items and the buttons share the same action commands, so actionPerformed handles both by
 * source or command. Changing the counters selection refreshes both detail tables and puts the
 * selected rule's name in the detail border. The split divider position is saved when the left
 * panel resizes and read back at construction.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GSplitPane;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.zones.AlarmRule;
import gts.common.zones.ZonesProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CountersPanel extends GComponent implements ActionListener, ComponentListener, ListSelectionListener {
	
	/**
	 * These action commands are shared by the buttons and the popup menu items, and
	 * actionPerformed compares against them.
	 */
	public static final String ADD_ACTION = "ACTION_COUNTER_ADD";
	public static final String EDIT_ACTION = "ACTION_COUNTER_EDIT";
	public static final String DELETE_ACTION = "ACTION_COUNTER_DEL";
	
	private GButton addButton;
	private GButton editButton;
	private GButton deleteButton;
	
	private String[] columnNames;
	private String[] columnTooltips;	
	private int[] columnAlignments;
	private boolean[] columnSorting;
	private boolean[] columnResizing;	
	
	private GComponent buttonsPanel;
	/**
	 * Package-visible so CountersTable can show countersPopupMenu and the detail models can read
	 * the selection.
	 */
	GTable countersTable;
	JPopupMenu countersPopupMenu;
	
	private String[] propertyColumnNames;	
	/**
	 * Package-visible because CountersDetailTable reads index 9 for its combo box editor. It must
	 * hold one entry per property column, ten in all.
	 */
	int[] propertyColumnAlignments;
	private boolean[] propertyColumnSorting;
	private boolean[] propertyColumnResizing;	
	private GTable propertyTable;
	JPopupMenu propertyPopupMenu;
	
	private String[] secondColumnNames;
	private String[] secondColumnTooltips;
	private int[] secondColumnAlignments;
	private boolean[] secondColumnSorting;
	private boolean[] secondColumnResizing;
	private GTable secondTable;
	
	private GTabbedPane tabbedPane;
	private GComponent detailPanel;	
	private GSplitPane splitPane;
	
	/**
	 * The owning list panel. Dialogs and threads opened from here use it to reach the broker and
	 * to close the counters view.
	 */
	ZoneListPanel monitor;
	ZonesProfile profile;
	GTabbedPaneTab tab;
	
	public CountersPanel(ZoneListPanel m, ZonesProfile z) {
		super(new GridBagLayout());
		monitor = m;
		profile = z;	
		
		// Popup items reuse the button labels, strings 0 to 2, and the same commands, so a
		// right-click does what the matching button does.
		countersPopupMenu = new GPopupMenu();
		JMenuItem popupMenuItem = countersPopupMenu.add(UIManager.getStrings().get(0));
		popupMenuItem.setActionCommand(ADD_ACTION);
		popupMenuItem.addActionListener(this);
		popupMenuItem = countersPopupMenu.add(UIManager.getStrings().get(1));
		popupMenuItem.setActionCommand(EDIT_ACTION);
		popupMenuItem.addActionListener(this);
		popupMenuItem = countersPopupMenu.add(UIManager.getStrings().get(2));
		popupMenuItem.setActionCommand(DELETE_ACTION);
		popupMenuItem.addActionListener(this);
		
		propertyPopupMenu = new GPopupMenu();
		
		buttonsPanel = new GComponent(new GridBagLayout());
		// Listening on buttonsPanel lets componentResized save the divider position, since
		// dragging the divider resizes this panel.
		buttonsPanel.addComponentListener(this);
		addButton = new GButton(this, UIManager.getStrings().get(0), UIManager.getStrings().get(562));
		addButton.setActionCommand(CountersPanel.ADD_ACTION);
		editButton = new GButton(this, UIManager.getStrings().get(1), UIManager.getStrings().get(565));
		editButton.setActionCommand(CountersPanel.EDIT_ACTION);
		deleteButton = new GButton(this, UIManager.getStrings().get(2), UIManager.getStrings().get(566));
		deleteButton.setActionCommand(CountersPanel.DELETE_ACTION);
		// Only tooltips are set on this config; the column names go to the model instead.
		// columnTooltips and the other arrays are assigned only in createComponents, so they must
		// already be filled when this line runs.
		GTableConfig tableConfig = new GTableConfig();
		tableConfig.setHeaderColumnsTooltips(columnTooltips);
		tableConfig.setColumnsAlignment(columnAlignments);
		tableConfig.setColumnsSorting(columnSorting);
		tableConfig.setColumnsResizing(columnResizing);		
		// The model wraps the profile's own counters list, so refresh shows changes made to that
		// list.
		countersTable = new CountersTable(this, "CountersPanelTable0", tableConfig, new FormulaTableModel(this, columnNames, profile.getCounters()));
		countersTable.getSelectionModel().addListSelectionListener(this);
		GScrollPane scrollPane = new GScrollPane(countersTable);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.fill = GridBagConstraints.BOTH;		
		buttonsPanel.add(addButton, gbc);
		gbc.gridx++;
		gbc.insets = new Insets(0, 5, 0, 0);
		buttonsPanel.add(editButton, gbc);		
		gbc.gridx++;
		gbc.insets = new Insets(0, 5, 0, 0);
		buttonsPanel.add(deleteButton, gbc);		
		gbc.gridx++;
		gbc.insets = new Insets(0, 0, 0, 0);
		buttonsPanel.add(new GSpaceComponent(), gbc);		
		// After the spacer gridx is 3, so gridwidth becomes 4 and the table in row 1 spans the
		// buttons and the spacer. Weights of 1 give it all the extra space.
		gbc.gridwidth = gbc.gridx + 1; gbc.gridx = 0; gbc.gridy++;
		gbc.weightx = 1; gbc.weighty = 1;		
		gbc.insets = new Insets(2, 0, 0, 0);
		buttonsPanel.add(scrollPane, gbc);		
		
		GTableConfig tableConfig5 = new GTableConfig();
		tableConfig5.setHeaderColumnsNames(propertyColumnNames);
		tableConfig5.setColumnsAlignment(propertyColumnAlignments);
		tableConfig5.setColumnsSorting(propertyColumnSorting);
		tableConfig5.setColumnsResizing(propertyColumnResizing);
		// The property popup is filled from this config's column menu items, the ones
		// CountersDetailTable clears by role flag.
		tableConfig5.createMenusItems(propertyPopupMenu);		
		propertyTable = new CountersDetailTable(this, "CountersPanelTable10", tableConfig5, new DeviceBindingTableModel(this, propertyColumnNames));
		GScrollPane scrollPane1 = new GScrollPane(propertyTable);
		
		GTableConfig tableConfig6 = new GTableConfig();
		tableConfig6.setHeaderColumnsTooltips(secondColumnTooltips);
		tableConfig6.setColumnsAlignment(secondColumnAlignments);
		tableConfig6.setColumnsSorting(secondColumnSorting);
		tableConfig6.setColumnsResizing(secondColumnResizing);
		secondTable = new ConfigurableTableWithNumberColumn(this, "CountersPanelTable11", tableConfig6, new PlanCountTableModel(this, secondColumnNames));		
		GScrollPane scrollPane2 = new GScrollPane(secondTable);
		
		tabbedPane = new GTabbedPane();
		tabbedPane.add(UIManager.getStrings().get(186), scrollPane1);
		tabbedPane.add(UIManager.getStrings().get(745), scrollPane2);
		
		detailPanel = new GComponent(new GridBagLayout());
		detailPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(744))); 
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weightx = 1; gbc.weighty = 1;
		gbc.insets = new Insets(2, 5, 5, 5);
		gbc.fill = GridBagConstraints.BOTH;				
		detailPanel.add(tabbedPane, gbc);
		
		splitPane = new GSplitPane(JSplitPane.HORIZONTAL_SPLIT, buttonsPanel, detailPanel);
		// Restores the divider position saved by componentResized.
		splitPane.setDividerLocation(UIManager.settings.getInteger("CountersPanelSplitPaneDivLoc"));	
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weightx = 1; gbc.weighty = 1;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.BOTH;
		add(splitPane, gbc);
	}
	
	/**
	 * Splits the "::"-separated header strings and fills the per-column arrays. Each array must
	 * match its table's column count: 3 for the counters and second tables, 10 for the property
	 * table.
	 */
	protected void createComponents() {
		super.createComponents();				
		columnNames = UIManager.getStrings().get(534).split("::");
		columnTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(535).split("::"));
		columnAlignments = new int[] {SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT};
		columnSorting = new boolean[] {false, true, true};
		columnResizing = new boolean[] {false, true, true};		
		propertyColumnNames = UIManager.getStrings().get(537).split("::");
		propertyColumnAlignments = new int[] {SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT,
											  SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
											  SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
											  SwingConstants.LEFT};
		propertyColumnSorting = new boolean[] {false, true, true, true, true, 
											   true, true, true, true, true};
		propertyColumnResizing = new boolean[] {false, true, true, true, true, 
				                                true, true, true, true, true};
		secondColumnNames = UIManager.getStrings().get(538).split("::");
		secondColumnTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(543).split("::"));
		secondColumnAlignments = new int[] {SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.RIGHT};
		secondColumnSorting = new boolean[] {false, true, true};
		secondColumnResizing = new boolean[] {false, true, true};
	}
	
	public GTabbedPaneTab getTab() {
		return tab;
	}
	
	/**
	 * The profile name is HTML-escaped before it goes into the HTML title. A null tab is stored
	 * without setting a title.
	 */
	public void setTabTabbedPane(GTabbedPaneTab tab) {
		this.tab = tab;
		if (tab != null) {
			tab.setTitle("<html><nobr><font style=\"font-weight: normal;\">" + UIManager.getStrings().get(88) +
						 " - </font>" + CommonUtils.escapeHtml(profile.name) + "</nobr></html>");
		}
	}
	
	public ZoneListPanel getMonitor() {
		return monitor;
	}
	
	public ZonesProfile getProfile() {
		return profile;
	}
	
	/**
	 * Reapplying the tab title picks up a renamed profile before all three tables re-read their
	 * data.
	 */
	public void refresh() {
		setTabTabbedPane(tab);
		countersTable.getModel().fireTableDataChanged();
		propertyTable.getModel().fireTableDataChanged();
		secondTable.getModel().fireTableDataChanged();
	}

	/**
	 * A null profile ignores every action. A profile without edit rights gets a warning before any
	 * dialog opens.
	 */
	public void actionPerformed(ActionEvent e) {
		if (profile != null) {
			if (!profile.edit) {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(733));
				return;
			}
			if (e.getSource().equals(addButton) || ((e.getActionCommand() != null) && e.getActionCommand().equals(CountersPanel.ADD_ACTION))) {
				// A new rule is created with the profile's id and handed to the dialog, which is
				// opened for adding.
				new FormulaDialog(UIManager.getStrings().get(562), new AlarmRule(profile.id), monitor).open();
			} else {
				if (e.getSource().equals(editButton) || ((e.getActionCommand() != null) && e.getActionCommand().equals(CountersPanel.EDIT_ACTION))) {
					// Edit and Delete both need a selected AlarmRule row; otherwise warning 567 is
					// shown.
					Object data = countersTable.getModel().getDataSelectedRow();
					if ((data != null) && (data instanceof AlarmRule)) {
						new FormulaDialog(UIManager.getStrings().get(565), (AlarmRule)data, monitor).open();
					} else {
						GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(567));
					}
				} else {					
					if (e.getSource().equals(deleteButton) || ((e.getActionCommand() != null) && e.getActionCommand().equals(CountersPanel.DELETE_ACTION))) {
						Object data = countersTable.getModel().getDataSelectedRow();
						if ((data != null) && (data instanceof AlarmRule)) {							
							AlarmRule p = (AlarmRule)data;
							if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(566) + "?") == JOptionPane.YES_OPTION) {
								// Runs only after the user answers Yes to the delete confirmation.
								new RemoveRuleThread(this, p);															
							}
						} else {
							GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(567));
						}
					}					
				}
			}
		}
	}

	public void valueChanged(ListSelectionEvent e) {
		// Intermediate selection events are skipped so the detail tables rebuild only once per
		// selection change.
		if (e.getValueIsAdjusting()) {
			return;
		}
		// The event source may be the table or its selection model, so both are accepted.
		if (e.getSource().equals(countersTable) || e.getSource().equals(countersTable.getSelectionModel())) {
			// Editing is cancelled first so an open cell editor is not left over the rows of the
			// previously selected rule.
			propertyTable.editingCanceled(null);
			secondTable.editingCanceled(null);
			propertyTable.getModel().fireTableDataChanged();
			secondTable.getModel().fireTableDataChanged();
			// The rule is read from the property model after the refresh, and its escaped name
			// goes in bold in the border title. With no rule selected, only the plain title is
			// shown.
			AlarmRule counterEd = ((DeviceBindingTableModel)propertyTable.getModel()).getSelectedRule();
			if (counterEd != null) {
				detailPanel.setBorder(new GTitledBorder(String.format("<html><nobr>%s&nbsp;-&nbsp;<font style=\"font-weight: bold;\">%s</font></nobr></html>", UIManager.getStrings().get(744), CommonUtils.escapeHtml(counterEd.name))));
			} else {
				detailPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(744)));
			}
		}
	}

	public void componentHidden(ComponentEvent e) {
		
	}

	public void componentMoved(ComponentEvent e) {
		
	}

	/**
	 * Only resizes of buttonsPanel store the divider location, under the key read in the
	 * constructor.
	 */
	public void componentResized(ComponentEvent e) {
		if (e.getSource().equals(buttonsPanel)) {
			UIManager.settings.put("CountersPanelSplitPaneDivLoc", splitPane.getDividerLocation());
		}
	}

	public void componentShown(ComponentEvent e) {
		
	}

}
