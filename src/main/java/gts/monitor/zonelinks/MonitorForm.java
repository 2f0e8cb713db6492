/*
 * Shows a two-pane selection dialog over a UserSession: zone profiles on the left, zones on the
 * right, plus a count of active zones and OK and Cancel buttons. The constructor runs
 * createComponents, layoutComponents and initializeComponents in that order. Layout needs the
 * tables and buttons already made, and initialization needs the split pane. Selecting a profile
 * retitles the zones pane and tells the zones table its data changed. The split divider position
 * and the dialog size are saved in UIManager.settings and read back when the dialog is built and
 * shown.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSplitPane;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.progress.UserSession;
import gts.common.zones.ZonesProfile;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MonitorForm extends GDialogPanel implements ActionListener, ComponentListener, ListSelectionListener{
	
	public final String[] titles = UIManager.getStrings().get(778).split("::");
    

	/**
	 * Session passed to the profiles model. Its zone selection is cleared each time the dialog is
	 * shown.
	 */
	UserSession zones;

	private GComponent profilesPanel;	
	private String[] profileColumnNames;
	private String[] profileTooltips;
	private int[] profileAlignments;
	private boolean[] profileSortable;
	private boolean[] profileResizable;
	GTable profilesTable;

	private GComponent zonesPanel;
	private String[] zoneColumnNames;
	private String[] zoneTooltips;
	private int[] zoneAlignments;
	private boolean[] zoneSortable;
	private boolean[] zoneResizable;
	private GTable zonesTable;
	
	/**
	 * Set on each showing by showWithSelection. selectable decides whether the count label shows
	 * and whether a click on the checkbox column header starts ToggleAllThread.
	 */
	boolean selectable;	
	private JLabel countLabel;
	private GSplitPane splitPane;	
	GButton okButton;
	GButton cancelButton;
	int selectionMode;
	int[] selectedIds;
	

	public MonitorForm(UserSession z) {
		super(new GridBagLayout(), false);

		zones = z;

		createComponents();
		layoutComponents();
		initializeComponents();
	}


	protected void createComponents() {
		super.createComponents();

		// ----- profilesPanel	    	
		// init dialog components
		profileColumnNames= UIManager.getStrings().get(1577).split("::");
		profileTooltips= CommonUtils.normalizeStrings(UIManager.getStrings().get(1578).split("::"));
		// Per-column settings indexed by column position, so each array needs one entry per name
		// in profileColumnNames, five here. The fixed 40-pixel first column is neither sortable
		// nor resizable.
		profileAlignments= new int[] {SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.LEFT};
		profileSortable= new boolean[] {false, true, true, true, true};
		profileResizable= new boolean[] {false, true, true, true, true};
		
		GTableConfig profilesTableConfig = new GTableConfig();
		profilesTableConfig.setHeaderColumnsTooltips(profileTooltips);
		profilesTableConfig.setColumnsAlignment(profileAlignments);
		profilesTableConfig.setColumnsSorting(profileSortable);
		profilesTableConfig.setColumnsResizing(profileResizable);

		// init interface components
		profilesTable = new ZonesProfilesTable(this,"ZonesProfilesSelectTable", profilesTableConfig, (new GroupTableModel(this,profileColumnNames,zones)));
		profilesPanel = new GComponent(new GridBagLayout());
		profilesPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(183)));

		// ----- zonesPanel
		// init dialog components
		zoneColumnNames= UIManager.getStrings().get(1579).split("::");
		zoneTooltips= CommonUtils.normalizeStrings(UIManager.getStrings().get(1580).split("::"));
		// Eight columns. The first two, the checkbox column and the fixed 40-pixel column set up
		// in MonitorTablePanel, are neither sortable nor resizable.
		zoneAlignments= new int[] {SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.LEFT};
		zoneSortable= new boolean[] {false, false, true, true, true, true, true, true};
		zoneResizable= new boolean[] {false, false, true, true, true, true, true, true};
		GTableConfig zoneTableConfig5 = new GTableConfig();
		zoneTableConfig5.setHeaderColumnsTooltips(zoneTooltips);
		zoneTableConfig5.setColumnsAlignment(zoneAlignments);
		zoneTableConfig5.setColumnsSorting(zoneSortable);
		zoneTableConfig5.setColumnsResizing(zoneResizable);

		// init interface components
		zonesTable = new MonitorTablePanel(this,"ZonesSelectTable", zoneTableConfig5, (new ZoneTableModel(this,zoneColumnNames,new ArrayList())));
		zonesPanel = new GComponent(new GridBagLayout());
		// The pane title is HTML with its second part in bold; valueChanged later replaces it.
		zonesPanel.setBorder(new GTitledBorder(String.format("<html><nobr>%s&nbsp;-&nbsp;<font style=\"font-weight: bold;\">%s</font></nobr></html>", UIManager.getStrings().get(294), UIManager.getStrings().get(191))));

		// ----- other components
		splitPane = new GSplitPane(JSplitPane.HORIZONTAL_SPLIT, profilesPanel, zonesPanel);
		countLabel = GLabel.newInstance("", zonesTable.getFont(), SwingConstants.RIGHT);
		// Stays hidden until showWithSelection shows it for a selectable dialog.
		countLabel.setVisible(false);
		okButton = GButton.newInstanceOK(this);
		cancelButton = GButton.newInstanceCancel(this);
	}

	
	protected void layoutComponents() {
		super.layoutComponents();

		// ----- profilesPanel
		GScrollPane scrollPane = new GScrollPane(profilesTable);
		GridBagConstraints c0 = new GridBagConstraints();
		c0.gridx = 0;
		c0.gridy = 0;
		c0.insets = new Insets(2,5,5,5);
		c0.fill = GridBagConstraints.BOTH;
		c0.anchor = GridBagConstraints.CENTER;
		c0.weightx = 1.0;
		c0.weighty = 1.0;
		profilesPanel.add(scrollPane, c0);

		// ----- zonesPanel
		GScrollPane scrollPane5 = new GScrollPane(zonesTable);
		GridBagConstraints c01 = new GridBagConstraints();
		c01.gridx = 0;
		c01.gridy = 0;
		c01.insets = new Insets(2,5,5,5);
		c01.fill = GridBagConstraints.BOTH;
		c01.anchor = GridBagConstraints.CENTER;
		c01.weightx = 1.0;
		c01.weighty = 1.0;
		zonesPanel.add(scrollPane5, c01);

		// ----- dialog panel
		GridBagConstraints c1 = new GridBagConstraints();
		c1.gridx = 0;
		c1.gridy = 0;
		c1.weightx = 1.0;
		c1.weighty = 1.0;
		c1.insets = new Insets(5,5,5,5);
		c1.fill = GridBagConstraints.BOTH;
		c1.anchor = GridBagConstraints.CENTER;
		add(splitPane, c1);
		c1.gridy++;
		c1.weightx = 0;
		c1.weighty = 0;
		c1.insets = new Insets(-3,5,5,5);
		c1.fill = GridBagConstraints.NONE;
		c1.anchor = GridBagConstraints.LINE_END;
		add(countLabel, c1);
		c1.gridy++;
		c1.weighty = 0;
		c1.anchor = GridBagConstraints.LINE_END;
		c1.fill = GridBagConstraints.NONE;
		// Same layout as in other dialogs: OK's right inset leaves room for Cancel in the shared
		// cell.
		c1.insets = new Insets(5,10,10,20 + (int)cancelButton.getPreferredSize().getWidth());
		add(okButton, c1);
		c1.insets = new Insets(5,10,10,10);
		add(cancelButton, c1);
	}

	
	protected void initializeComponents() {
		super.initializeComponents();

		profilesTable.getSelectionModel().addListSelectionListener(this);
		// Restores the divider position that componentResized saved.
		splitPane.setDividerLocation(UIManager.settings.getInteger("ZonesSelectPanelSplitPaneDivLoc"));
		// Listening on the left panel works because moving the divider resizes it.
		profilesPanel.addComponentListener(this);
		
	}


	final void updateCountLabel() {
		// Fills string 1431 with the number of active zones in the session.
		countLabel.setText(String.format(UIManager.getStrings().get(1431), String.valueOf(zones.getActiveZones().size())));
	}

	
	public void openEditor() {
		setEditMode(true);
	}

	
	/**
	 * true refreshes through RefreshThread. false refreshes the session on this thread and then
	 * tells the profiles table its data changed.
	 */
	public void setEditMode(boolean enabled) {
		if (enabled)
			new RefreshThread(this);
		else
			refreshZones();
	}

	
	final void refreshZones() {
		zones.refresh(0, true, false, false, false);
		profilesTable.getModel().fireTableDataChanged();
	}

	
	public String open() {
		// Default showing: mode 0, no preselected ids, selectable.
		return showWithSelection(0, null, true);
	}
	
	
	/**
	 * Stores the selection arguments and shows the count label only for a selectable dialog. It
	 * clears every zone selection in the session and updates the count before showing, using the
	 * saved dialog size if there is one.
	 */
	public String showWithSelection(int _selectionMode, int[] _selectedIds, boolean _selectable) {
		this.selectionMode = _selectionMode;
		this.selectedIds = _selectedIds;
		this.selectable = _selectable;
		countLabel.setVisible(selectable);
		this.zones.deselectAllZones();
		updateCountLabel();

		return super.showDialog(UIManager.mainFrame, null, UIManager.getStrings().get(1581), true, UIManager.settings.getDimension("ZonesSelectPanel", (Dimension)null));
	}
	
	
	protected void afterShowDialog() {
		super.afterShowDialog();
		// Row selection is done by SelectRowThread once the dialog is on screen.
		new SelectRowThread(this);
	}
	

	protected boolean beforeHideDialog() {
		// Saves the front panel's size under the key that showWithSelection reads back.
		UIManager.settings.put("ZonesSelectPanel", dialog.getFrontPanel().getSize());
		return super.beforeHideDialog();
	}

	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(okButton))
			hideDialog("ACTION_OK");
		else if (e.getSource().equals(cancelButton))
			hideDialog("ACTION_CANCEL");

	}

	
	public void componentResized(ComponentEvent e) {
		if (e.getSource().equals(profilesPanel))
			UIManager.settings.put("ZonesSelectPanelSplitPaneDivLoc", splitPane.getDividerLocation());
	}

	public void componentMoved(ComponentEvent e) {}
	public void componentShown(ComponentEvent e) {}
	public void componentHidden(ComponentEvent e) {}

	public void valueChanged(ListSelectionEvent e) {
		// Events fired while the selection is still changing are ignored, so the pane updates once
		// per selection.
		if (e.getValueIsAdjusting()) return;
		if (e.getSource().equals(profilesTable.getSelectionModel())) {
			Object row = profilesTable.getModel().getDataSelectedRow();
			// The profile name is HTML-escaped because it is placed inside the HTML title. Any
			// other selection, including none, shows the fixed label 191.
			if (row!=null && row instanceof ZonesProfile)
				zonesPanel.setBorder(new GTitledBorder(String.format("<html><nobr>%s&nbsp;-&nbsp;<font style=\"font-weight: bold;\">%s</font></nobr></html>", UIManager.getStrings().get(210), CommonUtils.escapeHtml(((ZonesProfile)row).name))));
			else
				zonesPanel.setBorder(new GTitledBorder(String.format("<html><nobr>%s&nbsp;-&nbsp;<font style=\"font-weight: bold;\">%s</font></nobr></html>", UIManager.getStrings().get(210), UIManager.getStrings().get(191))));
			zonesTable.getModel().fireTableDataChanged();
		}
	}

}
