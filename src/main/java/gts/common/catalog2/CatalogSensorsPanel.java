/*
 * Builds the sensor catalog tab: Add, Edit and Delete buttons on the left, a Refresh button pushed
 * to the right, and a CatalogSensorsTable below them whose popup menu offers add, edit and delete.
 * Buttons and menu items share the ACTION_ constants, so actionPerformed handles both. Add and
 * Edit open a CatalogSensorEditPanel driven by an EditDialogHelper around a CatalogSensorDef,
 * Delete starts a DeleteThread2 and Refresh starts a RefreshThread2. The broker and store fields
 * are package-visible because those helpers reach them through this panel. A refresh, a delete and
 * a successful save all end in reloadData.
 */
package gts.common.catalog2;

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
import gts.common.UIManager;
import gts.common.catalog.CatalogRefresher;
import gts.common.catalog.CatalogSensor;
import gts.common.catalog.CatalogSensorDef;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Tab panel with a table listing the cataloged sensors.
 */
public class CatalogSensorsPanel extends GComponent implements ActionListener
{
	/**
	 * Action commands carried by both the popup menu items and the buttons; actionPerformed
	 * compares against these.
	 */
	public static final String ACTION_ADD = "ACTION_CATALOG_SENSOR_ADD";
	public static final String ACTION_EDIT = "ACTION_CATALOG_SENSOR_EDIT";
	public static final String ACTION_DELETE = "ACTION_CATALOG_SENSOR_DEL";
	public static final String ACTION_REFRESH = "ACTION_CATALOG_SENSOR_REFRESH";
	
	/**
	 * Used by the save and delete threads to send changes.
	 */
	AppBrokerConnection broker;
	/**
	 * Source of the sensor rows for the table and of the group and value lists for the edit
	 * dialog.
	 */
	CatalogRefresher store;
	
	private GButton addButton;
	private GButton editButton;
	private GButton deleteButton;
	private GButton refreshButton;
	
	private String[] columnNames;
	private int[] columnAlignments;
	private boolean[] columnSorting;
	private boolean[] columnResizing;
	
	private GTable table;
	
	/**
	 * Package-visible so CatalogSensorsTable can show it on a popup trigger.
	 */
	JPopupMenu popupMenu;
	
	/**
	 * Optional; when set, reloadData shows and hides its loader while reloading.
	 */
	private GTabbedPaneTab tabbedPaneTab;
	
	public CatalogSensorsPanel(AppBrokerConnection broker, CatalogRefresher store)
	{
		
		// Fields are set before super so they are already available to any override the superclass
		// constructor calls. createComponents must run before layoutComponents, which adds the
		// buttons and table that createComponents builds.
		this.broker = broker;
		this.store = store;
		super(new GridBagLayout(), false);
		
		createComponents();
		layoutComponents();
		initializeComponents();
	}
	
	protected void createComponents()
	{
		super.createComponents();
		
		// The localized header string is split on "::" into column names. The four arrays below
		// and the column groups in CatalogSensorsTable assume six columns.
		this.columnNames = UIManager.getStrings().get(1128).split("::");
		// The first column is aligned differently from the other five.
		this.columnAlignments = new int[]{0, 2, 2, 2, 2, 2};
		this.columnSorting = new boolean[]{true, true, true, true, true, true};
		this.columnResizing = new boolean[]{true, true, true, true, true, true};
		
		popupMenu = new GPopupMenu();
		JMenuItem menuItem;
		
		menuItem = popupMenu.add(UIManager.getStrings().get(0));
		menuItem.setActionCommand(ACTION_ADD);
		menuItem.addActionListener(this);
		
		menuItem = popupMenu.add(UIManager.getStrings().get(1));
		menuItem.setActionCommand(ACTION_EDIT);
		menuItem.addActionListener(this);
		
		menuItem = popupMenu.add(UIManager.getStrings().get(2));
		menuItem.setActionCommand(ACTION_DELETE);
		menuItem.addActionListener(this);
		
		addButton = new GButton(this, UIManager.getStrings().get(0), UIManager.getStrings().get(1129));
		addButton.setActionCommand(ACTION_ADD);
		editButton = new GButton(this, UIManager.getStrings().get(1), UIManager.getStrings().get(1130));
		editButton.setActionCommand(ACTION_EDIT);
		deleteButton = new GButton(this, UIManager.getStrings().get(2), UIManager.getStrings().get(1131));
		deleteButton.setActionCommand(ACTION_DELETE);
		refreshButton = new GButton(this, UIManager.getStrings().get(3), UIManager.getStrings().get(1132));
		refreshButton.setActionCommand(ACTION_REFRESH);
		
		GTableConfig config = new GTableConfig();
		config.setHeaderColumnsNames(columnNames);
		config.setHeaderColumnsTooltips(columnNames);
		config.setColumnsAlignment(columnAlignments);
		config.setColumnsSorting(columnSorting);
		config.setColumnsResizing(columnResizing);
		config.createMenusItems(popupMenu);
		// The model gets the same column names as the header.
		table = new CatalogSensorsTable(this, "CatalogSensorsTable", config, new SensorTableModel(this, columnNames));
	}
	
	protected void layoutComponents()
	{
		super.layoutComponents();
		
		GScrollPane scrollPaneTable = new GScrollPane(table);
		
		GridBagConstraints c = new GridBagConstraints();
		
		// All three left buttons share the cell at gridx 0. Each next button's left inset grows by
		// the previous button's width plus 5, so they sit side by side; with an Add button 80
		// wide, Edit gets a left inset of 5 + 85 = 90. GridBagLayout stores a copy of the
		// constraints at each add, so changing c.insets afterwards does not move buttons already
		// added.
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(5, 5, 0, 0);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_START;
		add(addButton, c);
		c.insets.left += 5 + addButton.getPreferredSize().width;
		add(editButton, c);
		c.insets.left += 5 + editButton.getPreferredSize().width;
		add(deleteButton, c);
		
		c.gridx++;
		c.insets = new Insets(0, 0, 0, 0);
		// The spacer takes all spare width, pushing the refresh button to the right edge.
		c.weightx = 1;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		add(new GSpaceComponent(), c);
		
		c.gridx++;
		c.insets = new Insets(5, 5, 0, 5);
		c.weightx = 0;
		add(refreshButton, c);
		
		// gridx is 2 here, so the table spans three columns across the full width and takes all
		// spare height.
		c.gridwidth = c.gridx + 1;
		c.gridx = 0;
		c.gridy++;
		c.insets = new Insets(2, 5, 5, 5);
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		c.weightx = 1;
		c.weighty = 1;
		add(scrollPaneTable, c);
	}
	
	public GTabbedPaneTab getTabTabbedPane()
	{
		return tabbedPaneTab;
	}
	
	public void setTabTabbedPane(GTabbedPaneTab tabbedPaneTab)
	{
		this.tabbedPaneTab = tabbedPaneTab;
	}
	
	public CatalogSensorsPanel refreshAsync()
	{
		return refresh(true);
	}
	
	/**
	 * With async true the reload goes to a RefreshThread2; otherwise it runs on the calling
	 * thread, which is how the delete and save threads refresh after their broker call.
	 */
	public CatalogSensorsPanel refresh(boolean async)
	{
		if (async)
			new RefreshThread2(this);
		else
			reloadData();
		
		return this;
	}
	
	/**
	 * Shows the tab's loader, asks the store to refresh and notify, then hands the model a new
	 * list copied from the store's sensor list. The finally block hides the loader even when the
	 * refresh throws.
	 */
	final void reloadData()
	{
		if (tabbedPaneTab != null)
			tabbedPaneTab.setVisibleGLoader(true, true);
		
		try
		{
			store.refreshSensorsAndNotify();
			table.getModel().fireTableDataChanged(new ArrayList(store.getSensorLocaleList()));
		}
		finally
		{
			if (tabbedPaneTab != null)
				tabbedPaneTab.setVisibleGLoader(false, true);
		}
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// Each branch matches either its button as the event source or its command string, which
		// the popup menu items carry.
		if (e.getSource().equals(addButton) || (e.getActionCommand() != null && e.getActionCommand().equals(ACTION_ADD)))
		{
			//obiekt bazowy
			CatalogSensor cs = null;
			// When a row is selected, the new sensor starts as a copy of its definition with
			// internalName cleared, so the copy does not carry the source's identifier. With no
			// selection or no matching definition it starts blank.
			Object selectedObject = table.getModel().getDataSelectedRow();
			if (selectedObject != null && selectedObject instanceof CatalogSensor)
				cs = (CatalogSensor)selectedObject;

			CatalogSensorDef sensorDef = new CatalogSensorDef();
			
			//sklonuj z grupa (bez internalName)
			if (cs != null)
			{
				CatalogSensorDef existingSensor = store.findSensorByInternalName(cs.internalName);
				
				if (existingSensor != null)
				{
					sensorDef = existingSensor.copy();
					sensorDef.internalName = null;
				}
			}
			
			showEditDialog(UIManager.getStrings().get(1129), sensorDef);
		}
		else if (e.getSource().equals(editButton) || (e.getActionCommand() != null && e.getActionCommand().equals(ACTION_EDIT)))
		{
			Object selectedObject = table.getModel().getDataSelectedRow();
			CatalogSensor cs = null;
			if (selectedObject != null && selectedObject instanceof CatalogSensor)
				cs = (CatalogSensor)selectedObject;
			
			// Edit and delete need a selected row and show warning string 1137 otherwise.
			if (cs == null)
			{
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1137));
				return;
			}
			
			//edytuj
			CatalogSensorDef sensorDef = store.findSensorByInternalName(cs.internalName);
			if (sensorDef != null)
				showEditDialog(UIManager.getStrings().get(1130), sensorDef);
		}
		else if (e.getSource().equals(deleteButton) || (e.getActionCommand() != null && e.getActionCommand().equals(ACTION_DELETE)))
		{
			Object selectedObject = table.getModel().getDataSelectedRow();
			CatalogSensor cs = null;
			if (selectedObject != null && selectedObject instanceof CatalogSensor)
				cs = (CatalogSensor)selectedObject;
			
			if (cs == null)
			{
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1137));
				return;
			}
			
			// The delete runs on a DeleteThread2 only after the user answers yes.
			if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(1131)) == JOptionPane.YES_OPTION)
				new DeleteThread2(this, cs);
		}
		else if (e.getSource().equals(refreshButton) || (e.getActionCommand() != null && e.getActionCommand().equals(ACTION_REFRESH)))
		{
			refreshAsync();
		}
	}
	
	/**
	 * The helper and the dialog get the same definition object, which SaveThread fills from the
	 * dialog controls.
	 */
	private void showEditDialog(String title, CatalogSensorDef sensorDef)
	{
		EditDialogHelper helper = new EditDialogHelper(this, sensorDef);
		UserEditDialog d2;
		d2 = new CatalogSensorEditPanel(this, title, helper, sensorDef);
		d2.open();
	}
}
