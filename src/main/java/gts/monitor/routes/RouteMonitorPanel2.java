/*
 * Lists monitor catalog objects in a table and lets the user add, edit, delete and refresh them
 * through four buttons or a popup menu. Buttons and menu items share action commands, so
 * actionPerformed handles both with one branch per action. The table model wraps the primary
 * object list of the screen's monitor catalog data. Add and edit open a RouteNameDialogPanel,
 * while a confirmed delete creates a DeleteMonitorThread.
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
import gts.common.UIManager;
import gts.common.catalog.ComboItem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/**
 * Panel de monitores de rutas.
 */
public class RouteMonitorPanel2
   extends GComponent
   implements ActionListener {

   // <editor-fold desc="Constants">
   public static final String ACTION_ADD_MONITOR = "ACTION_CATALOG_OBJECT_ADD_MONITOR";
   public static final String ACTION_EDIT_MONITOR = "ACTION_CATALOG_OBJECT_EDIT_MONITOR";
   public static final String ACTION_DEL_MONITOR = "ACTION_CATALOG_OBJECT_DEL_MONITOR";
   public static final String ACTION_REFRESH_MONITOR = "ACTION_CATALOG_OBJECT_REFRESH_MONITOR";

   private GButton addButton;
   private GButton editButton;
   private GButton deleteButton;
   private GButton refreshButton;

   private String[] columnNames;
   private int[] columnAlignments;
   private boolean[] columnSorting;
   private boolean[] columnResizing;

   // Table
   private GTable objectsTable;

   /**
    * Shown by MonitorObjectsTable on a popup trigger; it holds add, edit and delete items but no
    * refresh item.
    */
   JPopupMenu popupMenu;

   RouteListPanel screen;

   private GTabbedPaneTab tab;
   // </editor-fold>

   /**
    * Método constructor
    *
    * @param screen   ventana principal de la aplicación
    */
   public RouteMonitorPanel2( final RouteListPanel screen ) {

      this.screen = screen;
      super( new GridBagLayout() );

      JMenuItem menuItem;

      // Create the popup menu.
      popupMenu = new GPopupMenu();
      // Each menu item carries the same action command as the matching button, so actionPerformed
      // treats a menu click and a button click alike.
      menuItem = popupMenu.add( UIManager.getStrings().get( 0 ) );
      menuItem.setActionCommand( ACTION_ADD_MONITOR );
      menuItem.addActionListener( this );
      menuItem = popupMenu.add( UIManager.getStrings().get( 1 ) );
      menuItem.setActionCommand( ACTION_EDIT_MONITOR );
      menuItem.addActionListener( this );
      menuItem = popupMenu.add( UIManager.getStrings().get( 2 ) );
      menuItem.setActionCommand( ACTION_DEL_MONITOR );
      menuItem.addActionListener( this );

      // Each button reuses its menu item's string key plus a second key; keys 936 to 938 return
      // later as the add and edit dialog titles and the delete prompt.
      addButton = new GButton( this, UIManager.getStrings().get( 0 ),
         UIManager.getStrings().get( 936 ) );
      addButton.setActionCommand( ACTION_ADD_MONITOR );
      editButton = new GButton( this, UIManager.getStrings().get( 1 ),
         UIManager.getStrings().get( 937 ) );
      editButton.setActionCommand( ACTION_EDIT_MONITOR );
      deleteButton = new GButton( this, UIManager.getStrings().get( 2 ),
         UIManager.getStrings().get( 938 ) );
      deleteButton.setActionCommand( ACTION_DEL_MONITOR );
      refreshButton = new GButton( this, UIManager.getStrings().get( 3 ),
         UIManager.getStrings().get( 921 ) );
      refreshButton.setActionCommand( ACTION_REFRESH_MONITOR );

      GTableConfig config = new GTableConfig();
      // These are the arrays createComponents fills, with settings for three columns each.
      config.setColumnsAlignment( columnAlignments );
      config.setColumnsSorting( columnSorting );
      config.setColumnsResizing( columnResizing );

      objectsTable = new MonitorObjectsTable(
         this, "RouteMonitorObjectsTable", config,
         new RouteZoneTableModel( columnNames, screen.monitor.getCatalogData().getPrimaryObjectList() ) );

      GScrollPane scrollPane = new GScrollPane( objectsTable );

      GridBagConstraints gridBagConstraints = new GridBagConstraints();

      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.insets = new Insets( 5, 5, 0, 0 );
      gridBagConstraints.fill = GridBagConstraints.NONE;
      gridBagConstraints.anchor = GridBagConstraints.LINE_START;
      add( addButton, gridBagConstraints );
      // The three left buttons share grid cell 0,0 and are spread out by growing the left inset by
      // the previous button's preferred width plus 5. Example: with an add button 80 pixels wide,
      // edit starts at 5 + 5 + 80 = 90.
      gridBagConstraints.insets.left += 5 + addButton.getPreferredSize().width;
      add( editButton, gridBagConstraints );
      gridBagConstraints.insets.left += 5 + editButton.getPreferredSize().width;
      add( deleteButton, gridBagConstraints );
      ++gridBagConstraints.gridx;
      gridBagConstraints.insets = new Insets( 0, 0, 0, 0 );
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.CENTER;
      // The spacer takes all extra width, which pushes the refresh button to the right edge.
      add( new GSpaceComponent(), gridBagConstraints );
      ++gridBagConstraints.gridx;
      gridBagConstraints.insets = new Insets( 5, 5, 0, 5 );
      gridBagConstraints.weightx = 0.0;
      add( refreshButton, gridBagConstraints );
      // gridx is 2 here, so the scroll pane spans 3 columns below the whole button row and takes
      // all remaining space with both weights at 1.0.
      gridBagConstraints.gridwidth = gridBagConstraints.gridx + 1;
      gridBagConstraints.gridx = 0;
      ++gridBagConstraints.gridy;
      gridBagConstraints.insets = new Insets( 2, 5, 5, 5 );
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.CENTER;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      add( scrollPane, gridBagConstraints );
   }

   /**
    * Crea los componentes de esta clase
    */
   @Override
   protected void createComponents() {
      super.createComponents();

      // Table model
      columnNames = UIManager.getStrings().get( 935 ).split( "::" );
      // Column names come from one localized string split on "::". The first column is
      // right-aligned and neither sortable nor resizable, matching the fixed 40-pixel width
      // MonitorObjectsTable gives it.
      columnAlignments = new int[]{SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT};
      columnSorting = new boolean[]{false, true, true};
      columnResizing = new boolean[]{false, true, true};
   }

   // <editor-fold defaultstate="collapsed" desc="Public Methods">
   public GTabbedPaneTab getTab() {
      return tab;
   }

   public void setTabTabbedPane( final GTabbedPaneTab tab ) {
      this.tab = tab;

      if ( tab != null ) {
         // The nobr wrapper keeps the title on one line under Swing's HTML rendering; a null tab
         // is stored without a title being set.
         tab.setTitle( String.format(
            "<html><nobr>%s</nobr></html>",
            UIManager.getStrings().get( 939 ) ) );
      }
   }

   /**
    * Recarga los datos de la tabla
    */
   public void reloadData() {
      // Only notifies the table's listeners that all rows changed so they are read again; the list
      // behind the model is not reloaded here.
      objectsTable.getModel().fireTableDataChanged();
   }
   // </editor-fold>

   // <editor-fold defaultstate="collapsed" desc="ActionListener">
   @Override
   public void actionPerformed( final ActionEvent event ) {
      Object selected;
      // Each branch matches either the button as event source or its action command, which covers
      // the popup menu items; the command is checked for null first.
      if ( event.getSource().equals( addButton ) ||
         ( event.getActionCommand() != null && event.getActionCommand().equals( ACTION_ADD_MONITOR ) ) ) {
         // añadir monitor
         final RouteNameDialogPanel dialog = new RouteNameDialogPanel(
            UIManager.getStrings().get( 936 ), new ComboItem( (byte) 1, "" ), screen );

         // A new monitor is described by a ComboItem with byte 1 and an empty name, passed to the
         // dialog with the screen.
         dialog.askName();
      } else if ( event.getSource().equals( editButton ) ||
         ( event.getActionCommand() != null && event.getActionCommand().equals( ACTION_EDIT_MONITOR ) ) ) {
         // editar monitor
         selected = objectsTable.getModel().getDataSelectedRow();
         // No selection or a row that is not a ComboItem shows warning 942; an entry whose edit
         // flag is false shows warning 943 instead of the dialog.
         if ( selected == null || !( selected instanceof ComboItem ) ) {
            GOptionPane.showDialogWarningOK( UIManager.mainFrame, UIManager.getStrings().get( 942 ) );
         } else {
            final ComboItem selectedEntry = (ComboItem) selected;

            if ( !selectedEntry.edit ) {
               GOptionPane.showDialogWarningOK( UIManager.mainFrame, UIManager.getStrings().get( 943 ) );
            } else {

               // muestra diálogo de edición
               final RouteNameDialogPanel dialog = new RouteNameDialogPanel(
                  UIManager.getStrings().get( 937 ), selectedEntry, screen );

               dialog.askName();

            }
         }
      } else if ( event.getSource().equals( deleteButton ) ||
         ( event.getActionCommand() != null && event.getActionCommand().equals( ACTION_DEL_MONITOR ) ) ) {
         // borrar monitor
         selected = objectsTable.getModel().getDataSelectedRow();
         // Delete applies the same two checks as edit and then asks for confirmation; only a YES
         // answer creates the DeleteMonitorThread.
         if ( selected == null || !( selected instanceof ComboItem ) ) {
            GOptionPane.showDialogWarningOK( UIManager.mainFrame, UIManager.getStrings().get( 942 ) );
         } else {
            final ComboItem selectedEntry = (ComboItem) selected;
            if ( !selectedEntry.edit ) {
               GOptionPane.showDialogWarningOK( UIManager.mainFrame, UIManager.getStrings().get( 943 ) );
            } else if ( GOptionPane.showDialogConfirmYesNo( UIManager.mainFrame,
                  UIManager.getStrings().get( 938 ) + "?" ) == JOptionPane.YES_OPTION ) {

               // Borramos objeto monitor seleccionado
               new DeleteMonitorThread( this, selectedEntry );
            }
         }
      } else if ( event.getSource().equals( refreshButton ) ||
         ( event.getActionCommand() != null && event.getActionCommand().equals( ACTION_REFRESH_MONITOR ) ) )
      {
         screen.reloadMonitors();
      }
   }
   // </editor-fold>

}
