/*
 * Shows one controller's media storage in a split panel: the broker's media directories and files
 * on the left, the files assigned to the controller on the right, and a usage bar for its eMMC
 * storage. The left tree holds directories that sit directly under "pg_media". Choosing one makes
 * MediaTree filter this panel's mediaFiles list into the media table. Arrow buttons and action
 * commands turn the selected media row into a new controller file or remove the selected
 * controller file, each through a task object. reloadMediaTree and reloadFilesTable fetch from the
 * broker and rebuild the views. Nothing loads until setTabTabbedPane is called.
 */
package gts.bbx.filesui;

import gts.broker.bx.BBXController;
import gts.broker.bx.BBXControllerFile;
import gts.broker.bx.BBXMediaDir;
import gts.broker.bx.BBXMediaFile;
import gts.client.swing.GArrowButton;
import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GSplitPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtree.GTree;
import gts.client.swing.gtree.GTreeNodeRoot;
import gts.common.UIManager;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.config.ExtendedController;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.tree.TreePath;

public class ControllerFilesPanel2 
    extends GComponent
    implements ActionListener, ComponentListener {

    /**
     * actionPerformed accepts these commands as an alternative to a button source, so any sender
     * with the matching command can trigger add, delete or either refresh.
     */
    public final static String ACTION_MEDIA_FILES_REFRESH = "ACTION_BXMEDIAFILES_REFRESH";
    public final static String ACTION_CONTROLLER_FILE_ADD = "ACTION_BXCONTROLLERFILE_ADD";
    public final static String ACTION_CONTROLLER_FILE_DEL = "ACTION_BXCONTROLLERFILE_DEL";
    public final static String ACTION_CONTROLLER_FILES_REFRESH = "ACTION_BXCONTROLLERFILES_REFRESH";

    String[] mediaTabTitles = UIManager.getStrings().get(1936).split("::");

    AppBrokerConnection broker;

    /**
     * The fields are assigned before the superclass constructor runs. The three build steps then
     * run in order: layout adds components that createComponents made, and initialization reads
     * controllerInfo and the split pane.
     */
    public ControllerFilesPanel2(AppBrokerConnection broker, ExtendedController controllerInfo) {
        this.broker = broker;
        this.controllerInfo = controllerInfo;
        super(new GridBagLayout(), false);
        createComponents();
        layoutComponents();
        initializeComponents();
    }

    private ExtendedController controllerInfo;

    /**
     * Holds every media file last fetched for the controller, of any directory. reloadMediaTree
     * replaces it, and MediaTree reads it directly to fill the media table for the selected
     * directory.
     */
    List mediaFiles = new ArrayList();
    GTree mediaTree;
    private String[] mediaColumnNames;
    private String[] mediaColumnTooltips;
    private int[] mediaColumnAlignments;
    private boolean[] mediaColumnSorting;
    private boolean[] mediaColumnResizing;
    GTable mediaTable;
    JPopupMenu mediaPopupMenu;
    private String[] fileColumnNames;
    private String[] fileColumnTooltips;
    private int[] fileColumnAlignments;
    private boolean[] fileColumnSorting;
    private boolean[] fileColumnResizing;
    GTable fileTable;
    JPopupMenu filePopupMenu;

    private JProgressBar usageBar;

    private GArrowButton upButton;
    private GArrowButton downButton;
    private GButton refreshMediaButton;
    private GButton refreshFilesButton;
    private GButton viewButton;
    private GButton editButton;

    private GComponent leftPanel;
    private GComponent rightPanel;
    private JSplitPane splitPane;

    /**
     * Column names and tooltips come from localized strings split on "::". The alignment, sorting
     * and resizing arrays have one entry per column: four for the media table and six for the
     * controller-file table.
     */
    protected void createComponents() {
        super.createComponents();

        leftPanel = new GComponent(new GridBagLayout());
        leftPanel.addComponentListener(this);

        mediaTree = new MediaTree(this);
        mediaTree.setCellRenderer(new DirTreeCellRenderer(this));
        // With a toggle click count of 0, a mouse click never matches the count, so clicking a
        // node only selects it and expanding is left to the handles.
        mediaTree.setToggleClickCount(0);
        mediaTree.getSelectionModel().setSelectionMode(
            javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
        // The root is hidden and its handles are shown, so the top-level media directories look
        // like roots, each with its own expand handle.
        mediaTree.setRootVisible(false);
        mediaTree.setShowsRootHandles(true);

        mediaColumnNames =
            UIManager.getStrings().get(1964).split("::");
        mediaColumnTooltips =
            UIManager.getStrings().get(1965).split("::");
        mediaColumnAlignments = new int[] {JLabel.RIGHT, JLabel.LEFT, JLabel.RIGHT, JLabel.CENTER};
        mediaColumnSorting = new boolean[] {false, true, true, true};
        mediaColumnResizing = new boolean[] {false, true, true, true};
        GTableConfig tableConfig = new GTableConfig();
        tableConfig.setHeaderColumnsTooltips(mediaColumnTooltips);
        tableConfig.setColumnsAlignment(mediaColumnAlignments);
        tableConfig.setColumnsSorting(mediaColumnSorting);
        tableConfig.setColumnsResizing(mediaColumnResizing);
        mediaTable = new FilePopupTable(this, "BXControllerMediaFilesPanelTable",
                                        tableConfig,
                                        new MediaFilesTableModel(this,
            mediaColumnNames, new ArrayList()));

        fileColumnNames =
            UIManager.getStrings().get(1937).split("::");
        fileColumnTooltips =
                UIManager.getStrings().get(1963).split("::");
        fileColumnAlignments = new int[] {JLabel.RIGHT, JLabel.LEFT, JLabel.RIGHT, JLabel.CENTER, JLabel.LEFT,
                                         JLabel.CENTER};
        fileColumnSorting = new boolean[] {true, true, true, true, true, true};
        fileColumnResizing = new boolean[] {false, true, true, true, true, true};
        GTableConfig mediaTableConfig = new GTableConfig();
        mediaTableConfig.setHeaderColumnsTooltips(fileColumnTooltips);
        mediaTableConfig.setColumnsAlignment(fileColumnAlignments);
        mediaTableConfig.setColumnsSorting(fileColumnSorting);
        mediaTableConfig.setColumnsResizing(fileColumnResizing);
        fileTable = new MediaPopupTable(this, "BXControllerFilesPanelTable",
                                        mediaTableConfig,
                                        new ControllerFilesTableModel(this,
            fileColumnNames, new ArrayList()));

        usageBar = new JProgressBar(JProgressBar.HORIZONTAL);
        usageBar.setSize(new Dimension(500, 40));
        usageBar.setStringPainted(true);
        // The maximum is 100 so that the percentage computed in reloadFilesTable can be set
        // directly as the bar value.
        usageBar.setMaximum(100);

        Dimension arrowSize = null;
        // Arrow buttons are square and use the look-and-feel minimum button height. If that key is
        // missing or not positive, arrowSize stays null.
        int minHeight = javax.swing.UIManager.getInt("GButton.minHeight");
        if (minHeight > 0) {
            arrowSize = new Dimension(minHeight, minHeight);
        }
        // The east arrow points toward the right-hand controller list, so it adds the selected
        // media file. The west arrow removes the selected controller file.
        upButton = new GArrowButton(SwingConstants.EAST, arrowSize);
        upButton.setToolTipText(UIManager.getStrings().get(1938));
        upButton.addActionListener(this);
        downButton = new GArrowButton(SwingConstants.WEST, arrowSize);
        downButton.setToolTipText(UIManager.getStrings().get(1939));
        downButton.addActionListener(this);
        // Both refresh buttons share one label, so actionPerformed can only tell them apart by
        // their source.
        refreshMediaButton = new GButton(this, UIManager.getStrings().get(3));
        refreshFilesButton = new GButton(this, UIManager.getStrings().get(3));
        viewButton = new GButton(this, UIManager.getStrings().get(616), UIManager.getStrings().get(1943));
        editButton = new GButton(this, UIManager.getStrings().get(617), UIManager.getStrings().get(1955));
        rightPanel = new GComponent(new GridBagLayout());

        // Both panels must already exist here, since the split pane takes them as its two sides.
        splitPane = new GSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
    }

    /**
     * The left panel uses column 0 for a header row, the tree, a label and the media table. The
     * tree and table each have weighty 0.5, so they split the spare height evenly. The arrow
     * buttons go in column 1.
     */
    protected void layoutComponents() {
        super.layoutComponents();

        GScrollPane treeScroll = new GScrollPane(mediaTree);
        GScrollPane tableScroll = new GScrollPane(mediaTable);
        GScrollPane fileTableScroll = new GScrollPane(fileTable);

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new Insets(5, 5, 0, 5);
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.LAST_LINE_START;
        leftPanel.add(GLabel.newInstance(UIManager.getStrings().get(1966) + ":"),
                      gc);
        // Same cell as the label, but anchored to the opposite end, so the refresh button sits at
        // the right of the header row.
        gc.anchor = GridBagConstraints.LAST_LINE_END;
        leftPanel.add(refreshMediaButton, gc);

        gc.gridy++;
        gc.weightx = 1;
        gc.weighty = 0.5;
        gc.insets = new Insets(2, 5, 0, 2);
        gc.fill = GridBagConstraints.BOTH;
        leftPanel.add(treeScroll, gc);

        gc.gridy++;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.insets = new Insets(5, 5, 0, 2);
        leftPanel.add(GLabel.newInstance(UIManager.getStrings().get(1967) + ":"),
                      gc);

        gc.gridy++;
        gc.weighty = 0.5;
        gc.insets = new Insets(2, 5, 5, 2);
        leftPanel.add(tableScroll, gc);

        GComponent buttonsPanel = new GComponent(new GridBagLayout());
        GridBagConstraints gc1 = new GridBagConstraints();
        gc1.gridx = 0;
        gc1.gridy = 0;
        gc1.insets = new Insets(2, 2, 0, 0);
        gc1.fill = GridBagConstraints.BOTH;
        buttonsPanel.add(upButton, gc1);
        gc1.gridy++;
        buttonsPanel.add(downButton, gc1);
        gc1.gridy++;
        gc1.weighty = 1;
        gc1.insets = new Insets(0, 0, 0, 0);
        buttonsPanel.add(new GSpaceComponent(), gc1);

        // gc.gridy is 3 at this point, so the button column gets gridheight 3 starting at row 3.
        // That places it beside the media table, not beside the tree.
        gc.gridx++;
        gc.gridheight = gc.gridy;
        gc.gridy = 3;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.insets = new Insets(0, 0, 0, 0);
        leftPanel.add(buttonsPanel, gc);

        GridBagConstraints gc2 = new GridBagConstraints();
        gc2.gridx = 0;
        gc2.gridy = 0;
        gc2.insets = new Insets(5, 0, 0, 5);
        gc2.fill = GridBagConstraints.NONE;
        gc2.anchor = GridBagConstraints.LAST_LINE_START;
        rightPanel.add(GLabel.newInstance(UIManager.getStrings().get(1968) + ":"),
            gc2);
        gc2.anchor = GridBagConstraints.LAST_LINE_END;
        rightPanel.add(refreshFilesButton, gc2);
        // The label, refresh, edit and view controls all share one cell anchored at the end.
        // Growing the right inset by each earlier button's width lays them out right to left. For
        // example, with a 70-pixel refresh button, edit sits 5 + 70 + 20 = 95 pixels from the
        // right edge.
        gc2.insets.right += refreshFilesButton.getPreferredSize().width + 20;
        rightPanel.add(editButton, gc2);
        gc2.insets.right += editButton.getPreferredSize().width + 5;
        rightPanel.add(viewButton, gc2);

        gc2.gridy++;
        gc2.weightx = 1;
        gc2.weighty = 1;
        gc2.insets = new Insets(2, 0, 0, 5);
        gc2.fill = GridBagConstraints.BOTH;
        rightPanel.add(fileTableScroll, gc2);

        gc2.gridy++;
        gc2.weighty = 0;
        gc2.insets = new Insets(5, 0, 5, 5);
        rightPanel.add(usageBar, gc2);

        GridBagConstraints gc0 = new GridBagConstraints();
        gc0.gridx = 0;
        gc0.gridy = 0;
        gc0.weightx = 1;
        gc0.weighty = 1;
        gc0.insets = new Insets(0, 0, 0, 0);
        gc0.fill = GridBagConstraints.BOTH;
        add(splitPane, gc0);
    }


    /**
     * Runs after layout, because the divider location only applies to a split pane that already
     * holds both panels.
     */
    protected void initializeComponents() {
        super.initializeComponents();
        // Restores the divider position saved by componentResized.
        // Until one is saved, -1 lets the split pane place the divider by the preferred sizes.
        splitPane.setDividerLocation(UIManager.settings.getInteger(
            "BXControllerFilesPanelSplitPaneDividerLocation", -1));

        // Moving files either way is allowed only when the controller's files are editable.
        upButton.setEnabled(controllerInfo.isFilesEditable());
        downButton.setEnabled(controllerInfo.isFilesEditable());
    }


    /**
     * Set by setTabTabbedPane, which also triggers the first loads of both lists.
     */
    GTabbedPaneTab tab;

    public GTabbedPaneTab getTab() {
        return tab;
    }

    /**
     * Storing the tab and starting both refreshes here means the panel stays empty until it is
     * attached to a tab.
     */
    public void setTabTabbedPane(GTabbedPaneTab tab) {
        this.tab = tab;
        startMediaRefresh();
        startFilesRefresh();
    }


    /**
     * Only leftPanel registers this listener. Moving the divider resizes the left panel, so each
     * move saves the new divider location under the same key that initializeComponents reads.
     */
    public void componentResized(ComponentEvent e) {
        if (e.getSource().equals(leftPanel)) {
            UIManager.settings.put(
                "BXControllerFilesPanelSplitPaneDividerLocation",
                splitPane.getDividerLocation());
        }
    }

    public void componentMoved(ComponentEvent e) {}

    public void componentShown(ComponentEvent e) {}

    public void componentHidden(ComponentEvent e) {}


    /**
     * The first matching branch wins. Add, delete and the two refreshes match either their button
     * or their action command. View and edit match only by source.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(upButton) ||
            e.getActionCommand().equals(ACTION_CONTROLLER_FILE_ADD)) {

            // add file
            Object selectedObject = mediaTable.getModel().getDataSelectedRow();
            if (selectedObject != null) {
                if (selectedObject instanceof BBXMediaFile) {
                    BBXMediaFile selectedFile = (BBXMediaFile) selectedObject;

                    // create new Controller File
                    BBXControllerFile file = new BBXControllerFile(
                        0,
                        controllerInfo.id,
                        selectedFile.dirFullName,
                        selectedFile.fileName,
                        selectedFile.fileSize,
                        selectedFile.fileTimeChange,
                        (byte)0,
                        -1,
                        0);
                    // The task is created and not kept; the panel holds no reference to it.
                    new AddFileTask(this, file);
                }
            }
        }
        else if (e.getSource().equals(downButton) ||
                 e.getActionCommand().equals(ACTION_CONTROLLER_FILE_DEL)) {
            // delete file
            Object selectedObject = fileTable.getModel().getDataSelectedRow();
            if (selectedObject != null) {
                if (selectedObject instanceof BBXControllerFile) {
                    BBXControllerFile selectedFile = (BBXControllerFile) selectedObject;
                    new DeleteFileTask(this, selectedFile);
                }
            }
        } else if (e.getSource().equals(viewButton)) {
            // decrease number
            Object selectedObject = fileTable.getModel().getDataSelectedRow();
            if (selectedObject != null) {
                if (selectedObject instanceof BBXControllerFile) {
                    BBXControllerFile selectedFile = (BBXControllerFile) selectedObject;
                    new DecreaseNumbTask(this, selectedFile);
                }
            }
        } else if (e.getSource().equals(editButton)) {
            // increase number
            Object selectedObject = fileTable.getModel().getDataSelectedRow();
            if (selectedObject != null) {
                if (selectedObject instanceof BBXControllerFile) {
                    BBXControllerFile selectedFile = (BBXControllerFile) selectedObject;
                    new IncreaseNumbTask(this, selectedFile);
                }
            }
        } else if (e.getSource().equals(refreshMediaButton) ||
                 e.getActionCommand().equals(ACTION_MEDIA_FILES_REFRESH)) {
            startMediaRefresh();

        } else if (e.getSource().equals(refreshFilesButton) ||
                   e.getActionCommand().equals(ACTION_CONTROLLER_FILES_REFRESH)) {
            startFilesRefresh();
        }
    }

    /**
     * The fetching is handed to a task object; reloadMediaTree holds the actual rebuild.
     */
    private void startMediaRefresh() {
        new ControllerRefreshTask(this);
    }

    /**
     * A null or empty broker result gives an empty list, so the tree and table are cleared rather
     * than left stale. mediaFiles is replaced before the tree is rebuilt, so later selection
     * events filter the new data.
     */
    final void reloadMediaTree() {
        //  get bbxMediaFiles
        ArrayList listOfMediaFiles = new ArrayList();
        BBXMediaFile[] mediaFiles = broker.
            fetchBXMediaFiles(null, controllerInfo.id);
        if (mediaFiles != null && mediaFiles.length > 0) {
            Collections.addAll(listOfMediaFiles, mediaFiles);
        }
        this.mediaFiles = listOfMediaFiles;

        // get bbxMediaDirs
        List listOfMediaDirs = new ArrayList();
        BBXMediaDir[] mediaDirs = broker.fetchBXMediaDirs(null,
            controllerInfo.id);
        if (mediaDirs != null && mediaDirs.length > 0) {
            Collections.addAll(listOfMediaDirs, mediaDirs);
        }


        // make treeroot node and add to tree of dirs (only dirs directly under "pg_media")
        GTreeNodeRoot rootNodes = new GTreeNodeRoot();
        MediaDirTreeNode dirNode;
        for (Iterator it = listOfMediaDirs.iterator(); it.hasNext(); ) {
            BBXMediaDir mediaDir = (BBXMediaDir) it.next();
            if (mediaDir.dirFullName != null && mediaDir.dirName != null) {
                // Cuts the last separator and dirName off the full name to get the parent path.
                // For example, "pg_media/clips" with dirName "clips" gives 14 - 5 - 1 = 8
                // characters, "pg_media", so that directory becomes a top-level node.
                if (mediaDir.dirFullName.substring(0,
                    mediaDir.dirFullName.length() - mediaDir.dirName.length() -
                    1).equals("pg_media")) {
                    // Each top-level node gets the whole directory list along with its own data.
                    dirNode = new MediaDirTreeNode(this,
                        rootNodes,
                        new MediaDirData(this, mediaDir), listOfMediaDirs);
                    rootNodes.insert(dirNode);
                }
            }
        }

        // refresh tree
        Object lastSelectedNode = mediaTree.getLastSelectedPathComponent();
        mediaTree.refreshTree(rootNodes);
        TreePath tpath;
        // getRowCount is re-read on every pass, and expanding a row adds its children as new rows.
        // The loop therefore reaches and expands nested levels too.
        for (int i = 0; i < mediaTree.getRowCount(); i++) {
            tpath = mediaTree.getPathForRow(i);
            if (tpath != null && tpath.getLastPathComponent() != null)
                mediaTree.expandRow(i);
        }
        if (lastSelectedNode != null &&
            lastSelectedNode instanceof MediaDirTreeNode) {
            // The old node belongs to the discarded tree, so the directory is found again by its
            // name in the new one.
            mediaTree.findNodeTree(((MediaDirData)((MediaDirTreeNode)lastSelectedNode).data).getName());
        }
        mediaTable.getModel().fireTableDataChanged();
    }

    private void startFilesRefresh() {
        new ControllerReloadTask(this);
    }

    /**
     * Reloads the controller's file list into the table, then refreshes the storage info behind
     * the usage bar.
     */
    final void reloadFilesTable() {
        // get bbxControllerFiles
        ArrayList listOfControllerFiles = new ArrayList();
        BBXControllerFile[] controllerFiles = broker.getBXControllerFiles(controllerInfo.
            id);
        if (controllerFiles != null && controllerFiles.length > 0) {
            Collections.addAll(listOfControllerFiles, controllerFiles);
        }
        fileTable.getModel().fireTableDataChanged(listOfControllerFiles);

        // Progress Bar
        BBXController controller = broker.getBXController(controllerInfo.id);
        // If the broker returns no controller, the previously held storage info is kept and shown
        // again.
        if (controller != null) {
            controllerInfo.yqEMMCInfo = controller.yqEMMCInfo;
            controllerInfo.yqSDInfo = controller.yqSDInfo;
        }
        if (controllerInfo.yqEMMCInfo != null) {
            // The bar shows used over total as a truncated percentage. For example, 3 GB used of 8
            // GB gives 37.5, set as 37 and shown as "37%". The tooltip lists total, used and free.
            usageBar.setValue((int)(((double) controllerInfo.yqEMMCInfo.sizeUsed /
              (double) controllerInfo.yqEMMCInfo.sizeTotal)*100));
            usageBar.setString(usageBar.getValue() + "%");
            usageBar.setToolTipText(CommonUtils.formatSize(controllerInfo.yqEMMCInfo.sizeTotal) + " "+ "/" + " " +
                                    CommonUtils.formatSize(controllerInfo.yqEMMCInfo.sizeUsed) + " " + "/" + " " +
                                    CommonUtils.formatSize(controllerInfo.yqEMMCInfo.sizeFree));
        } else {
            // Without eMMC info the bar is emptied and marked "???".
            usageBar.setValue(0);
            usageBar.setString("???");
        }
    }

}
