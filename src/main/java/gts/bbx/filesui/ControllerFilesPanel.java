/*
 * Swing panel that lists a controller's files in a table, with add, delete and refresh buttons and
 * a matching right-click menu. The constructor stores the connection and controller, then creates,
 * lays out and initializes the widgets in that order, because layout and enabling work on the
 * buttons and table made first. Button clicks and popup items both reach actionPerformed, which
 * tells them apart by event source or action command. Adding opens a file chooser and then a
 * FileImportDialog that reads the file on a loader thread. Refreshing, and attaching the panel to
 * a tab, create a PanelReloadTask.
 */
package gts.bbx.filesui;

import gts.broker.BByteArrayOutputStream;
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
import gts.common.ExtensionFileFilter;
import gts.common.UIManager;
import gts.common.config.ExtendedController;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ControllerFilesPanel extends GComponent implements ActionListener {
    public ControllerFilesPanel(AppBrokerConnection app, ExtendedController controller) {

        // Fields are assigned before the superclass constructor runs, so they are already set if
        // that constructor calls overridden methods.
        this.app = app;
        this.session = controller;
        super(new GridBagLayout(), false);

        createComponents();
        layoutComponents();
        initializeComponents();
    }

    protected void createComponents() {
        super.createComponents();

        // Headers come from one localized string split on "::". The alignment, sorting and
        // resizing arrays each hold four entries, one per column, in header order.
        columnHeaders = UIManager.getStrings().get(1937).split("::");
        columnAlignments = new int[]{4, 2, 4, 2};
        // The first column, which RowNumberTableModel fills with row numbers, can be neither
        // sorted nor resized.
        columnSorting = new boolean[]{false, true, true, true};
        columnResizing = new boolean[]{false, true, true, true};

        GTableConfig tableConf = new GTableConfig();
        tableConf.setColumnsAlignment(columnAlignments);
        tableConf.setColumnsSorting(columnSorting);
        tableConf.setColumnsResizing(columnResizing);
        // The model starts with an empty list, so the table has no rows until data is put into the
        // model.
        table = new ControllerFilesTable(this, "BXControllerFilesPanelTable",
                tableConf, new RowNumberTableModel(this, columnHeaders, new ArrayList<>()));

        addButton = new GButton(this, UIManager.getStrings().get(0), UIManager.getStrings().get(1938));
        deleteButton = new GButton(this, UIManager.getStrings().get(2), UIManager.getStrings().get(1939));
        refreshButton = new GButton(this, UIManager.getStrings().get(3), UIManager.getStrings().get(1943));

        // Popup items reuse the button labels and carry the ACTION_* commands, so actionPerformed
        // handles a menu choice the same way as the matching button.
        popupMenu = new GPopupMenu();
        JMenuItem item;
        item = popupMenu.add(UIManager.getStrings().get(0));
        item.setActionCommand(ACTION_ADD_COMMAND);
        item.addActionListener(this);
        item = popupMenu.add(UIManager.getStrings().get(2));
        item.setActionCommand(ACTION_DELETE_COMMAND);
        item.addActionListener(this);
        item = popupMenu.add(UIManager.getStrings().get(3));
        item.setActionCommand(ACTION_REFRESH_COMMAND);
        item.addActionListener(this);
    }

    protected void layoutComponents() {
        super.layoutComponents();

        GScrollPane scrollPaneTable = new GScrollPane(table);

        GridBagConstraints gbc = new GridBagConstraints();

        // Row 0 holds add, delete, a stretching spacer and refresh, so refresh is pushed to the
        // right edge. Row 1 holds the table.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbc.fill = GridBagConstraints.NONE;
        add(addButton, gbc);

        gbc.gridx++;
        gbc.insets = new Insets(5, 5, 0, 5);
        add(deleteButton, gbc);

        gbc.gridx++;
        gbc.weightx = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        add(new GSpaceComponent(), gbc);

        gbc.gridx++;
        gbc.weightx = 0;
        gbc.insets = new Insets(5, 5, 0, 5);
        add(refreshButton, gbc);

        // The table spans every column of the button row. gridx reaches 3 at refresh, so gridwidth
        // becomes 4.
        gbc.gridwidth = gbc.gridx + 1;

        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(2, 5, 5, 5);
        gbc.fill = GridBagConstraints.BOTH;
        add(scrollPaneTable, gbc);
    }

    protected void initializeComponents() {
        super.initializeComponents();

        // Add and delete are enabled only when the controller's files are editable; refresh is always
        // available.
        addButton.setEnabled(this.session.isFilesEditable());
        deleteButton.setEnabled(this.session.isFilesEditable());
    }

    private String[] columnHeaders;
    private int[] columnAlignments;
    private boolean[] columnSorting;
    private boolean[] columnResizing;

    AppBrokerConnection app;
    private ExtendedController session;

    private GButton addButton;
    private GButton deleteButton;
    private GButton refreshButton;

    GTable table;

    JPopupMenu popupMenu;

    GTabbedPaneTab tab;

    /**
     * Returns null until setTabTabbedPane has been called.
     */
    public GTabbedPaneTab getTab() {
        return tab;
    }

    /**
     * Loader threads use this tab to show their busy indicator and skip it while tab is null.
     * Setting the tab also triggers a reload.
     */
    public void setTabTabbedPane(GTabbedPaneTab tab) {
        this.tab = tab;

        reloadFiles();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Each branch accepts either the button as source or the popup item's action command.
        if (e.getSource().equals(addButton) || e.getActionCommand().equals(ACTION_ADD_COMMAND)) {
            JFileChooser fileChooser = UIManager.getNewInstanceFileChooserImportExport();
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChooser.setMultiSelectionEnabled(false);
            fileChooser.setAcceptAllFileFilterUsed(false);
            // The chooser offers only this filter, built from a pattern of one ASCII letter
            // followed by word characters, because the accept-all filter is turned off.
            fileChooser.addChoosableFileFilter(new ExtensionFileFilter("^[a-zA-Z]{1}\\w*", UIManager.getStrings().get(1962)));

            UIManager.showDetailsView(fileChooser);

            if (fileChooser.showOpenDialog(UIManager.mainFrame) == JFileChooser.APPROVE_OPTION) {
                File file = fileChooser.getSelectedFile();

                // The selection is checked for null before its length is read.
                if (file == null)
                    return;

                // A file longer than 4294967296 bytes only gets a warning. Any smaller file, empty
                // ones included, goes to the import dialog.
                if (file.length() > 4294967296L) {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1956));
                } else {
                    // The dialog has one option, bound to Escape, and keeps the cancel option
                    // available. It receives the file so it can start reading it when shown.
                    GOptionPane d = new FileImportDialog(this, String.format(UIManager.getStrings().get(1942), file.getName()),
                            new String[]{UIManager.getStrings().get(46)},
                            new int[]{KeyEvent.VK_ESCAPE}, 0, null, 0, true, file);
                    d.showDialog(UIManager.mainFrame, null, UIManager.getStrings().get(1938), false, null);
                }
            }
        } else if (e.getSource().equals(deleteButton) || e.getActionCommand().equals(ACTION_DELETE_COMMAND)) {

        } else if (e.getSource().equals(refreshButton) || e.getActionCommand().equals(ACTION_REFRESH_COMMAND)) {
            reloadFiles();
        }
    }

    /**
     * Creates a PanelReloadTask, whose run ends by calling onFilesLoaded.
     */
    private void reloadFiles() {
        new PanelReloadTask(this);
    }

    /**
     * Called by PanelReloadTask after its run and by FileLoaderThread after the import dialog is
     * hidden.
     */
    final void onFilesLoaded() {

    }

    // Буфер для последующего помещения данных в объект
    static final ByteArrayOutputStream buffer = new BByteArrayOutputStream();

    /**
     * FileLoaderThread logs file read errors here.
     */
    static final Logger LOG = Logger.getLogger("BXControllerFilesPanelOld");
    /**
     * Popup menu items carry these commands, and actionPerformed compares against them.
     */
    public static final String ACTION_ADD_COMMAND = "ACTION_BXCONTROLLERFILE_ADD";
    public static final String ACTION_DELETE_COMMAND = "ACTION_BXCONTROLLERFILE_DEL";
    public static final String ACTION_REFRESH_COMMAND = "ACTION_BXCONTROLLERFILES_REFRESH";
}
