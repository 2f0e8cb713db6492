/*
 * Shows catalog drivers in a table with add, edit, delete and refresh buttons and a matching popup
 * menu. When a user list is given, it also shows a user combo box that narrows the rows. Rows come
 * from a shared CatalogRefresher that the table model, the worker threads and the count label all
 * read. Reloads never replace the model; they refresh the store and fire fireTableDataChanged so
 * the model filters again. The constructor builds, lays out and initializes components in that
 * order, because layout needs the built components. openDialog shows the panel modally with the
 * checkbox column, while afterHideDialog restores the embedded view.
 */
package gts.common.catalog2;

import gts.broker.users.BUserCatalogDriverLink;
import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.catalog.CatalogDriver;
import gts.common.catalog.CatalogRefresher;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/**
 * One listener serves every button, popup item and the combo box, and actionPerformed tells them
 * apart by source or action command.
 */
public class CatalogDriversPanel extends GDialogPanel implements ActionListener {

	//************************************************ STATIC ***************************************************************************************************************

	public static final String ACTION_ADD = "ACTION_CATALOG_DRIVER_ADD";
	public static final String ACTION_EDIT = "ACTION_CATALOG_DRIVER_EDIT";
	public static final String ACTION_DEL = "ACTION_CATALOG_DRIVER_DEL";
	public static final String ACTION_REFRESH = "ACTION_CATALOG_DRIVER_REFRESH";

	//************************************************ VARIABLES ************************************************************************************************************

	AppBrokerConnection broker;

	/**
	 * Holds the driver list, the user-driver link map and the per-driver selection flags used
	 * across the panel, model and threads.
	 */
	CatalogRefresher catalogDriverStore;
	private List users;
	/**
	 * Stays null unless a non-empty user list was given, and every reader checks for null before
	 * using it.
	 */
	GComboBox userComboBox;

	private GButton addButton;
	private GButton editButton;
	private GButton deleteButton;
	private GButton refreshButton;

	private String[] columnNames;
	private String[] columnTooltips;
	private int[] columnAlignments;
	private boolean[] columnSorting;
	private boolean[] columnResizing;
	GTable driverTable;
	/**
	 * Holds the add, edit and delete items, and is shown by the table's popupTrigger.
	 */
	JPopupMenu popupMenu;
	private GTabbedPaneTab tab;

	/**
	 * Set by openDialog. A click on the checkbox column header toggles all rows only while this is
	 * true.
	 */
	boolean selectionMode;
	private JLabel countLabel;
	GButton okButton;
	GButton cancelButton;

	//************************************************ METHODS **************************************************************************************************************

	public CatalogDriversPanel(AppBrokerConnection broker, CatalogRefresher catalogDriverStore, List users) {

		this.broker = broker;
		this.catalogDriverStore = catalogDriverStore;
		this.users = users;
		super(new GridBagLayout(), false);

		createComponents();
		layoutComponents();
		initializeComponents();
	}

	@Override
	protected void  createComponents() {
		super.createComponents();

		// Headers and tooltips each come from one localized string split on "::", one piece per
		// column. The model serves four columns: checkbox, row number, and two data columns.
		columnNames = UIManager.getStrings().get(1339).split("::");
		columnTooltips = UIManager.getStrings().get(1742).split("::");
		// Each array holds one entry per column in that order. Only the two data columns can be
		// sorted and resized.
		columnAlignments = new int[]{
			0,
			4,
			2,
			2,
		};
		columnSorting = new boolean[]{
			false,
			false,
			true,
			true,
		};
		columnResizing = new boolean[]{
			false,
			false,
			true,
			true,
		};

		// Without users there is no combo box, so filtering by user and the default userId for new
		// drivers are both skipped.
		if((users != null) && (!users.isEmpty())) {
			userComboBox = new GComboBox(this.users);
			userComboBox.addActionListener(this);
		}

		popupMenu = new GPopupMenu();
		JMenuItem item;
		item = popupMenu.add(UIManager.getStrings().get(0));
		item.setActionCommand(ACTION_ADD);
		item.addActionListener(this);

		item = popupMenu.add(UIManager.getStrings().get(1));
		item.setActionCommand(ACTION_EDIT);
		item.addActionListener(this);

		item = popupMenu.add(UIManager.getStrings().get(2));
		item.setActionCommand(ACTION_DEL);
		item.addActionListener(this);

		addButton = new GButton(this, UIManager.getStrings().get(0), UIManager.getStrings().get(1340));
		addButton.setActionCommand(ACTION_ADD);
		editButton = new GButton(this, UIManager.getStrings().get(1), UIManager.getStrings().get(1341));
		editButton.setActionCommand(ACTION_EDIT);
		deleteButton = new GButton(this, UIManager.getStrings().get(2), UIManager.getStrings().get(1342));
		deleteButton.setActionCommand(ACTION_DEL);
		refreshButton = new GButton(this, UIManager.getStrings().get(3), UIManager.getStrings().get(1343));
		refreshButton.setActionCommand(ACTION_REFRESH);

		GTableConfig driverTableConfig = new GTableConfig();
		driverTableConfig.setHeaderColumnsTooltips(columnTooltips);
		driverTableConfig.setColumnsAlignment(columnAlignments);
		driverTableConfig.setColumnsSorting(columnSorting);
		driverTableConfig.setColumnsResizing(columnResizing);

		// The model reads the store's driver list, and later reloads refresh the store instead of
		// building a new model.
		driverTable = new CatalogDriversTable(this, "CatalogDriversTable", driverTableConfig, new CatalogDriversTableModel(this, columnNames, catalogDriverStore.getDriverList()));
		// The count label, OK and Cancel start hidden and are shown only by openDialog.
		countLabel = GLabel.newInstance("", driverTable.getFont(), SwingConstants.RIGHT);
		countLabel.setVisible(false);
		okButton = GButton.newInstanceOK(this);
		okButton.setVisible(false);
		cancelButton = GButton.newInstanceCancel(this);
		cancelButton.setVisible(false);
	}

	@Override
	protected void  layoutComponents() {
		super.layoutComponents();

		GScrollPane centerPanel = new GScrollPane(driverTable);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;

		// The combo box row spans the three button-row columns, with the combo box aligned to the
		// line end.
		if(userComboBox != null) {
			constraints.gridwidth = 3;
			constraints.insets = new Insets(5, 0, 0, 5);
			constraints.anchor = GridBagConstraints.LINE_END;
			add(userComboBox, constraints);
			// the label sits left of the combo box in the same cell
			constraints.insets = new Insets(5, 5, 0, constraints.insets.right + userComboBox.getPreferredSize().width + 2);
			add(GLabel.newInstance(UIManager.getStrings().get(80) + ":"), constraints);
			constraints.gridwidth = 1;
			++constraints.gridy;
		}

		// add, edit and delete buttons share one cell, shifted by the left inset
		constraints.insets = new Insets(5, 5, 0, 0);
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.LINE_START;
		add(addButton, constraints);
		constraints.insets.left += 5 + addButton.getPreferredSize().width;
		add(editButton, constraints);
		constraints.insets.left += 5 + editButton.getPreferredSize().width;
		add(deleteButton, constraints);
		++constraints.gridx;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		add(new GSpaceComponent(), constraints);

		++constraints.gridx;
		constraints.insets = new Insets(5, 5, 0, 5);
		constraints.weightx = 0;
		add(refreshButton, constraints);

		// After the buttons (gridx 0), the spacer (1) and refresh (2), gridx is 2, so the table
		// spans 3 columns.
		constraints.gridwidth = constraints.gridx + 1;
		constraints.gridx = 0;
		++constraints.gridy;
		constraints.insets = new Insets(2, 5, 5, 5);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weightx = 1;
		constraints.weighty = 1;
		add(centerPanel, constraints);

		++constraints.gridy;
		constraints.weightx = 0;
		constraints.weighty = 0;
		// The negative top inset pulls the label 3 px up toward the table.
		constraints.insets = new Insets(-3, 5, 5, 5);
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.LINE_END;
		add(countLabel, constraints);

		++constraints.gridy;
		constraints.weighty = 0;
		constraints.anchor = GridBagConstraints.LINE_END;
		constraints.fill = GridBagConstraints.NONE;
		// OK and Cancel share one cell. OK's right inset is 20 plus Cancel's width, so it sits
		// left of Cancel with a 10 px gap, given Cancel's own 10 px right inset.
		constraints.insets = new Insets(5, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
		add(okButton, constraints);
		constraints.insets = new Insets(5, 10, 10, 10);
		add(cancelButton, constraints);
	}

	public AppBrokerConnection getBroker() {
		return broker;
	}

	public GTabbedPaneTab getTab() {
		return tab;
	}

	public void setTabTabbedPane(GTabbedPaneTab tab) {
		this.tab = tab;
	}

	/**
	 * Empty hook that reloadData calls only after a loader-showing reload.
	 */
	public void afterLoad() {
	}

	public CatalogDriversPanel refresh() {
		return refresh(true, true);
	}

	public CatalogDriversPanel refresh(boolean async) {
		return refresh(async, true);
	}

	/**
	 * With async, a LoadThread runs reloadData. Otherwise reloadData runs on the calling thread,
	 * which blocks it during the server round trip.
	 */
	public CatalogDriversPanel refresh(boolean async, boolean showLoader) {
		if(async) {
			new LoadThread(this, showLoader);
		} else {
			reloadData(showLoader);
		}

		return this;
	}

	/**
	 * The loader is shown only when a tab is attached, and finally hides it even if a refresh call
	 * throws.
	 */
	private void loadFromServer() {
		if(tab != null) {
			tab.setVisibleGLoader(true, true);
		}

		try {
			catalogDriverStore.refreshDrivers(false);
			catalogDriverStore.rebuildUserDriverLinks();
		} finally {
			if(tab != null) {
				tab.setVisibleGLoader(false, true); 
			}
		}
	}

	private void refreshTable() {
		driverTable.getModel().fireTableDataChanged(); 
	}

	/**
	 * showLoader also decides whether data is fetched at all: false only re-fires the table on the
	 * current store contents.
	 */
	final void reloadData(boolean showLoader) {
		if(showLoader) {
			loadFromServer();
		}

		refreshTable();

		if(showLoader) {
			afterLoad();
		}
	}

	public String openDialog(){
		return openDialog(false);
	}

	/**
	 * Shows the checkbox column, shows the count only in selection mode, and clears all driver
	 * selections before the dialog opens. OK and Cancel close the dialog through hideDialog with
	 * ACTION_OK or ACTION_CANCEL.
	 */
	public String openDialog(boolean selectionMode){
		this.selectionMode = selectionMode;
		driverTable.setVisibleColumn(true, 0);
		countLabel.setVisible(selectionMode);

		catalogDriverStore.resetDriverSelection();
		updateCountLabel();

		okButton.setVisible(true);
		cancelButton.setVisible(true);

		// The size is read from the "CatalogDriversPanel" settings key, the same key
		// beforeHideDialog writes on close.
		return super.showDialog(
			UIManager.mainFrame,
			UIManager.getImages().get("images/144_.png"),
			UIManager.getStrings().get(1743),
			true,
			UIManager.settings.getDimension("CatalogDriversPanel", (Dimension) null)
			);
	}

	@Override
	protected void afterShowDialog() {
		super.afterShowDialog();

		// Refreshes the store once the dialog is up. RefreshThread disables OK and Cancel while it
		// runs.
		new RefreshThread(this);
	}

	@Override
	protected boolean beforeHideDialog() {
		UIManager.settings.put("CatalogDriversPanel", dialog.getFrontPanel().getSize());

		return super.beforeHideDialog();
	}

	@Override
	protected void afterHideDialog(){
		super.afterHideDialog();

		// Undoes what openDialog changed, so the panel returns to its embedded layout.
		driverTable.setVisibleColumn(false, 0);
		countLabel.setVisible(false);

		okButton.setVisible(false);
		cancelButton.setVisible(false);
	}

	final void updateCountLabel() {
		// Counts the store's active drivers, not the checked rows, and formats that number into
		// localized string 1431.
		countLabel.setText(String.format(UIManager.getStrings().get(1431), String.valueOf(catalogDriverStore.getActiveDrivers().size())));
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// Add and edit share one branch, since both need a CatalogDriver and open PersonEditPanel.
		if(((actionEvent.getSource().equals(addButton)) || ((actionEvent.getActionCommand() != null) && (actionEvent.getActionCommand().equals(ACTION_ADD)))) ||
				((actionEvent.getSource().equals(editButton)) || ((actionEvent.getActionCommand() != null) && (actionEvent.getActionCommand().equals(ACTION_EDIT))))
		)
		{
			CatalogDriver driver = null;
			BUserCatalogDriverLink driverUserLink = null;
			if((actionEvent.getSource().equals(addButton)) || ((actionEvent.getActionCommand() != null) && (actionEvent.getActionCommand().equals(ACTION_ADD)))) {
				driver = new CatalogDriver();
				driver.edit = true;
				if(userComboBox != null) {
					Object obj = userComboBox.getSelectedItem();
					// A UserNode with id 0 means no user filter, so the new driver's userId is set
					// only for a real chosen user.
					if((obj != null) && (obj instanceof UserNode) && (((UserNode) obj).getId() != 0)) {
						driver.userId = ((UserNode) obj).getId();
					}
				}

				new PersonEditPanel(UIManager.getStrings().get(1340), driver, this).showEditor();
			} else {
				// A selected row is either a driver or a user link. A link is resolved to its
				// driver by catalogDriverId and may be null if the store has no such driver.
				Object obj = driverTable.getModel().getDataSelectedRow();
				if(obj != null) {
					if(obj instanceof CatalogDriver) {
						driver = (CatalogDriver) obj;
					} else if(obj instanceof BUserCatalogDriverLink) {
						driverUserLink = (BUserCatalogDriverLink) obj;
						driver = catalogDriverStore.findDriver(driverUserLink.catalogDriverId);
					}
				}

				if(driver == null) {
					GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1357));
					return;
				} else if((!driver.edit) || ((driverUserLink != null) && (!driverUserLink.edit))) {
					GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1354));
					return;
				} else {
					new PersonEditPanel(UIManager.getStrings().get(1341), driver, this).showEditor();
				}
			}
		} else if(((actionEvent.getSource().equals(deleteButton)) || ((actionEvent.getActionCommand() != null) && (actionEvent.getActionCommand().equals(ACTION_DEL))))) {
			CatalogDriver driver = null;
			BUserCatalogDriverLink driverUserLink = null;
			Object obj = driverTable.getModel().getDataSelectedRow();
			if(obj != null) {
				if(obj instanceof CatalogDriver) {
					driver = (CatalogDriver)obj;
				} else if(obj instanceof BUserCatalogDriverLink) {
					driverUserLink = (BUserCatalogDriverLink) obj;
					driver = catalogDriverStore.findDriver(driverUserLink.catalogDriverId);
				}
			}

			if(driver == null) {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1357));
				return;
			} else if((!driver.edit) || ((driverUserLink != null) && (!driverUserLink.edit))) {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1355));
				return;
			} else {
				// Deletion runs only on YES. DeleteThread calls the broker and then reloads from
				// the server.
				if(GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(1356)) == JOptionPane.YES_OPTION) {
					new DeleteThread(this, driver);
				}
			}
		}
		else if(((actionEvent.getSource().equals(refreshButton)) || ((actionEvent.getActionCommand() != null) && (actionEvent.getActionCommand().equals(ACTION_REFRESH)))))
		{
			refresh();
		}
		else if(actionEvent.getSource().equals(okButton)){
			hideDialog("ACTION_OK");
		}
		else if(actionEvent.getSource().equals(cancelButton)){
			hideDialog("ACTION_CANCEL");
		}
		else if(actionEvent.getSource().equals(userComboBox))
		{
			// Re-firing the data makes the model run filter again with the newly chosen user.
			driverTable.getModel().fireTableDataChanged();
		}
	}

}
