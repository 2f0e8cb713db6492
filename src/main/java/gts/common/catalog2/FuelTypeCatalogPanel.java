/*
 * Panel that lists fuel types in a table and offers Add, Edit and Delete both as buttons and as
 * popup items, plus a Refresh button. Every action goes through actionPerformed, matched by source
 * or by action command. Add and Edit open FuelTypeEditPanel, and Delete asks for confirmation
 * before starting DeleteFuelTypeThread. A reload refreshes the fuel types and user links in the
 * shared CatalogRefresher and then fires a data change on the table. startReload does this either
 * on a ReloadFuelTypeThread or on the calling thread, and shows the tab's loader when a tab is
 * set.
 */
package gts.common.catalog2;

import gts.broker.users.BUserCatalogFuelTypeLink;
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
import gts.common.catalog.FuelType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class FuelTypeCatalogPanel extends GComponent implements ActionListener
{
   /**
    * The buttons and the popup items carry these same commands, so a single branch of
    * actionPerformed serves both.
    */
   final public static String ADD_COMMAND = "ACTION_CATALOG_FUELTYPE_ADD";
   final public static String EDIT_COMMAND = "ACTION_CATALOG_FUELTYPE_EDIT";
   final public static String DELETE_COMMAND = "ACTION_CATALOG_FUELTYPE_DEL";
   final public static String REFRESH_COMMAND = "ACTION_CATALOG_FUELTYPE_REFRESH";

   AppBrokerConnection broker;
   CatalogRefresher catalog;
   private GButton addButton;
   private GButton editButton;
   private GButton deleteButton;
   private GButton refreshButton;
   private String[] headerTitles;
   private int[] columnAlignments;
   private boolean[] columnSorting;
   private boolean[] columnResizing;
   private GTable table;
   JPopupMenu popupMenu;

   DeviceTabsPanel userPanel;//для диалога при добавке данных по новому юзеру
   /**
    * Stays null until setTabTabbedPane is called, and until then loadData shows no loader.
    */
   private GTabbedPaneTab tab;

   public FuelTypeCatalogPanel(AppBrokerConnection broker, CatalogRefresher catalog, DeviceTabsPanel userPanel)
   {

      this.broker = broker;
      this.catalog = catalog;
      this.userPanel = userPanel;
      super(new GridBagLayout(), false);

      // The order matters: layoutComponents adds the buttons and the table that createComponents
      // builds.
      createComponents();
      layoutComponents();
      initializeComponents();
   }

   @Override
   protected void createComponents()
   {
      super.createComponents();

      // The header string is split on '::', and the three per-column arrays below expect three
      // titles. Column 0, which FuelTypeTable pins to 40 px, can be neither sorted nor resized.
      headerTitles = UIManager.getStrings().get(1615).split("::");
      columnAlignments = new int[] {
			4,
			4,
			2,
		};
      columnSorting = new boolean[] {false, true, true};
      columnResizing = new boolean[] {false, true, true};

      // popup menu
      popupMenu = new GPopupMenu();
      JMenuItem mi;

      mi = popupMenu.add(UIManager.getStrings().get(0));
      mi.setActionCommand(ADD_COMMAND);
      mi.addActionListener(this);

      mi = popupMenu.add(UIManager.getStrings().get(1));
      mi.setActionCommand(EDIT_COMMAND);
      mi.addActionListener(this);

		mi = popupMenu.add(UIManager.getStrings().get(2));
      mi.setActionCommand(DELETE_COMMAND);
      mi.addActionListener(this);

      // panel buttons
      addButton = new GButton(this, UIManager.getStrings().get(0), UIManager.getStrings().get(1616));
      addButton.setActionCommand(ADD_COMMAND);
      editButton = new GButton(this, UIManager.getStrings().get(1), UIManager.getStrings().get(1617));
      editButton.setActionCommand(EDIT_COMMAND);
      deleteButton = new GButton(this, UIManager.getStrings().get(2), UIManager.getStrings().get(1618));
      deleteButton.setActionCommand(DELETE_COMMAND);
      refreshButton = new GButton(this, UIManager.getStrings().get(3), UIManager.getStrings().get(921));
      refreshButton.setActionCommand(REFRESH_COMMAND);

      // Create table
      GTableConfig tableConfig = new GTableConfig();
      tableConfig.setHeaderColumnsTooltips(headerTitles);
      tableConfig.setColumnsAlignment(columnAlignments);
      tableConfig.setColumnsSorting(columnSorting);
      tableConfig.setColumnsResizing(columnResizing);
      // The model gets the catalog's fuel type list here. Later reloads reach the table only
      // through fireTableDataChanged on this same model.
      table = new FuelTypeTable(this, "CatalogFuelTypesTable", tableConfig, new UserFuelTypeTableModel(this, headerTitles, catalog.getFuelTypeList()));
   }

   @Override
   protected void layoutComponents()
   {
      super.layoutComponents();

      // scrollpane
      GScrollPane scroll = new GScrollPane(table);

      // layout
      GridBagConstraints c = new GridBagConstraints();

      c.gridx = 0;
      c.gridy = 0;
      c.insets = new Insets(5, 5, 0, 0);
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.LINE_START;
      add(addButton, c);
      // Add, Edit and Delete share cell (0,0), and each left inset grows by the previous button's
      // width plus 5, which lines them up in a row. For example, an 80 px Add gives Edit a left
      // inset of 5 + 5 + 80 = 90.
      c.insets.left += 5 + addButton.getPreferredSize().width;
      add(editButton, c);
      c.insets.left += 5 + editButton.getPreferredSize().width;
      add(deleteButton, c);
      c.gridx++;
      c.insets = new Insets(0, 0, 0, 0);
      c.weightx = 1.0;
      c.fill = GridBagConstraints.BOTH;
      c.anchor = GridBagConstraints.CENTER;
      // The spacer takes all the extra width because its weightx is 1, which pushes Refresh to the
      // right edge.
      add(new GSpaceComponent(), c);

      c.gridx++;
      c.insets = new Insets(5, 5, 0, 5);
      c.weightx = 0.0;
      add(refreshButton, c);

      // gridx is 2 at this point, so a gridwidth of 3 makes the scroll pane span every column of
      // the button row.
      c.gridwidth =  c.gridx+1;
      c.gridx = 0;
      c.gridy++;
      c.insets = new Insets(2, 5, 5, 5);
      c.fill = GridBagConstraints.BOTH;
      c.anchor = GridBagConstraints.CENTER;
      c.weightx = 1;
      c.weighty = 1;
      add(scroll, c);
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
    * Empty hook that reloadNow calls only after a reload that fetched data.
    */
   public void onDataLoaded(){
   }

   // *********************
   // Load fuel types from Broker
   public FuelTypeCatalogPanel reloadAsync(){
      // Used by Refresh: fetches in the background and shows the loader.
      return startReload(true, true);
   }

   /**
    * The delete and save threads call this with false, so the reload runs on their own background
    * thread.
    */
   public FuelTypeCatalogPanel reload(boolean async){
      return startReload(async, true);
   }

   /**
    * allowLoader reaches reloadNow as showLoader. When it is false, no data is fetched and the
    * table only re-fires with what the catalog already holds.
    */
   public FuelTypeCatalogPanel startReload(boolean async, boolean allowLoader){
      if (async){
         new ReloadFuelTypeThread(this, allowLoader);
      } else{
         reloadNow(allowLoader);
      }
      return this;
   }

   /** This method loads data from the server (it is not GUI method, simple data (broker call) method)
    * @see #onDataLoaded()
    */
   private void loadData(){
      // Because of the finally block, the loader is hidden even when a catalog call throws. The
      // exception still propagates to the caller.
      if (tab != null){
         tab.setVisibleGLoader(true, true);
      }
      try {
         catalog.refreshFuelTypes(false);
         catalog.rebuildUserFuelTypeLinks();

      } finally{
         if (tab != null){
            tab.setVisibleGLoader(false, true);
         }
      }
   }

   public void refreshTable(){
      table.getModel().fireTableDataChanged();
   }

   /**
    * Runs on whichever thread calls it, so no Swing-thread hand-off happens here.
    */
   final void reloadNow(boolean showLoader) {

      if (showLoader){
         this.loadData();
      }

      refreshTable();

      if (showLoader){
         this.onDataLoaded();
      }
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
		// Each branch matches either the button itself or the action command, because popup items
		// carry only the command.
		if (e.getSource().equals(addButton) || (e.getActionCommand() != null && e.getActionCommand().equals(ADD_COMMAND))) {
         FuelType fuelType = new FuelType();
         // A new fuel type is marked editable. When the selector holds a UserNode with a non-zero
         // id, that id becomes the fuel type's userId; otherwise userId keeps FuelType's default.
         fuelType.edit = true;
         Object item = userPanel.getSelector() != null ? userPanel.getSelector().getSelectedItem() : null;
         if (item != null && item instanceof UserNode && ((UserNode)item).getId() != 0){
           fuelType.userId = ((UserNode)item).getId();
         }

         new FuelTypeEditPanel(UIManager.getStrings().get(1616), fuelType, this).showEditDialog();
		} else
      if (e.getSource().equals(editButton) || e.getActionCommand() != null &&	e.getActionCommand().equals(EDIT_COMMAND)) {
         // The selected row is either a FuelType or a BUserCatalogFuelTypeLink, and a link is
         // resolved to its catalog fuel type by id.
         Object rowData = table.getModel().getDataSelectedRow();

         FuelType fuelType1 = null;
         BUserCatalogFuelTypeLink link = null;
         if (rowData != null) {
            if (rowData instanceof FuelType) {
              fuelType1 = (FuelType) rowData;
            } else
            if (rowData instanceof BUserCatalogFuelTypeLink) {
              link = (BUserCatalogFuelTypeLink) rowData;
              fuelType1 = catalog.findFuelType(link.catalogFuelTypeId);
            }
         }


         // Reached when nothing is selected, when the row has another type, or when a link's fuel
         // type is not found.
         if (fuelType1 == null) {
            GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1621));
            return;
         }
         // Editing needs the fuel type's edit flag and, for a link row, the link's edit flag as
         // well. Because && binds tighter than ||, the link test applies only when link is
         // non-null.
         if (!fuelType1.edit || link != null && !link.edit) {
            GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1620));
            return;
         }

         // The catalog's own instance is passed. The dialog edits a copy, and SaveFuelTypeThread
         // updates this instance only when the broker answers OK.
         new FuelTypeEditPanel(UIManager.getStrings().get(1617), fuelType1, this).showEditDialog();
		} else
      if (e.getSource().equals(deleteButton) || e.getActionCommand() != null && e.getActionCommand().equals(DELETE_COMMAND)) {
         // The row is resolved the same way as in Edit.
         Object rowData = table.getModel().getDataSelectedRow();

         FuelType fuelType = null;
         BUserCatalogFuelTypeLink link = null;
         if (rowData != null) {
            if (rowData instanceof FuelType) {
              fuelType = (FuelType) rowData;
            } else
            if (rowData instanceof BUserCatalogFuelTypeLink) {
               link = (BUserCatalogFuelTypeLink) rowData;
               fuelType = catalog.findFuelType(link.catalogFuelTypeId);
            }
         }

         if (fuelType == null) {
            GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1621));
            return;
         }
         // Uses the same permission rule as Edit but shows a different message.
         if (!fuelType.edit || link != null && !link.edit) {
            GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1622));
            return;
         }

         // Deletion starts only on YES; any other answer does nothing.
         if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(1623)) == JOptionPane.YES_OPTION) {
            new DeleteFuelTypeThread(this, fuelType);
         }
		} else
      if (e.getSource().equals(refreshButton) || e.getActionCommand() != null && e.getActionCommand().equals(REFRESH_COMMAND)) {
             // Refresh always reloads in the background with the loader shown.
             reloadAsync();
		}
	}
}
