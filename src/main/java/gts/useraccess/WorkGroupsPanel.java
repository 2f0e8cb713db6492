/*
 * Builds the work-group access editor for one user: a split pane with the available groups on the
 * left, a column of four arrow buttons beside them, and the groups already linked on the right.
 * The constructor runs creation, layout and initialization in that order, and setTabTabbedPane
 * stores the tab and starts the first load. Button clicks start background tasks that add or
 * remove links. The split divider position is saved to and restored from the UI settings under one
 * key.
 */
package gts.useraccess;

import gts.client.swing.GArrowButton;
import gts.client.swing.GComponent;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GSplitPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.catalog2.UserNode;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class WorkGroupsPanel extends GComponent implements ActionListener,ComponentListener
{
    private  String[]                 groupHeaders;
    private  String[]                 groupTooltips;
    private  int[]                    groupAlignments;
    private  String[]                 linkHeaders;
    private  String[]                 linkTooltips;
    private  int[]                    linkAlignments;
    AdminPanel                    owner;
    private  GArrowButton             addButton;
    private  GArrowButton             addAllButton;
    private  GArrowButton             removeButton;
    private  GArrowButton             removeAllButton;
    GTable                        availableGroupsTable;
    GTable                        linkedGroupsTable;
    private  GComponent                    leftPanel;
    private  GComponent                    rightPanel;
    private  JSplitPane               splitPane;
    UserNode                      user;
    /**
     * Set by setTabTabbedPane; stays null until then.
     */
    GTabbedPaneTab tab;
    public WorkGroupsPanel(final  AdminPanel owner, final UserNode user)
    {

        this.owner    =  owner;

        this.user     =  user;
        super(new GridBagLayout(),false);


        // Creation must come first, because layout places the tables, buttons and split pane made
        // there, and initialization sets the divider on that split pane.
        this.createComponents();

        this.layoutComponents();

        this.initializeComponents();
    }
    @Override
    protected  void  createComponents()
    {
        super.createComponents();

        // Header texts come from the localized string table as one entry with columns separated by
        // "::". The tooltip entries are split the same way and passed through normalizeStrings.
        this.groupHeaders     =  UIManager.getStrings().get(1721).split("::");
        this.groupTooltips    =  CommonUtils.normalizeStrings(UIManager.getStrings().get(1722).split("::"));
        // There are three alignments, sort flags and resize flags each, one per column of the
        // available-groups table. Column 0 is neither sortable nor resizable.
        this.groupAlignments  =  new int[]{SwingConstants.RIGHT,SwingConstants.RIGHT,SwingConstants.LEFT};

        this.linkHeaders      =  UIManager.getStrings().get(1772).split("::");
        this.linkTooltips     =  CommonUtils.normalizeStrings(UIManager.getStrings().get(1773).split("::"));
        // Thirteen alignments, matching the thirteen sort and resize flags given to the linked
        // table below.
        this.linkAlignments   =  new int[]{SwingConstants.RIGHT,SwingConstants.RIGHT,SwingConstants.LEFT,SwingConstants.CENTER,SwingConstants.CENTER,SwingConstants.CENTER,SwingConstants.CENTER,SwingConstants.CENTER,SwingConstants.CENTER,SwingConstants.CENTER,SwingConstants.CENTER,SwingConstants.CENTER,SwingConstants.CENTER};


        this.leftPanel        =  new  GComponent(new  GridBagLayout());

        // Listening on the left panel lets componentResized record the divider location whenever
        // moving the divider resizes it.
        this.leftPanel.addComponentListener(this);


        final GTableConfig availableGroupsConfig;

        availableGroupsConfig  =  new  GTableConfig();

        availableGroupsConfig.setHeaderColumnsTooltips  (this.groupTooltips);
        availableGroupsConfig.setColumnsAlignment       (this.groupAlignments);
        availableGroupsConfig.setColumnsSorting         (new  boolean[]  {false, true, true});
        availableGroupsConfig.setColumnsResizing        (new  boolean[]  {false, true, true});
        availableGroupsConfig.setHeaderEditorValueSaving(true);

        // The available table gets its column widths and header editor from AvailableGroupsTable.
        // Both tables allow multiple-interval selection, so the single add and remove buttons can
        // act on several rows.
        this.availableGroupsTable  =  new AvailableGroupsTable(this, "RootBXControllersTable0",availableGroupsConfig,new ControllerListModel (this,this.groupHeaders));

        this.availableGroupsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);


        final GTableConfig linkedGroupsConfig;

        linkedGroupsConfig  =  new  GTableConfig();

        linkedGroupsConfig.setHeaderColumnsTooltips  (this.linkTooltips);
        // The linked table uses the same tooltip texts for its cells as for its headers.
        linkedGroupsConfig.setCellsTooltips          (this.linkTooltips);
        linkedGroupsConfig.setColumnsAlignment       (this.linkAlignments);
        // Only column 2 can be sorted, and only columns 2 to 4 can be resized.
        linkedGroupsConfig.setColumnsSorting         (new  boolean[]  {false, false, true, false, false,false, false, false, false, false, false, false, false});
        linkedGroupsConfig.setColumnsResizing        (new  boolean[]  {false, false, true, true, true, false, false, false, false, false, false, false, false});
        linkedGroupsConfig.setHeaderEditorValueSaving(true);

        this.linkedGroupsTable  =  new PermissionTable (this, "RootBXControllersTable1",linkedGroupsConfig,new PermissionTableModel(this,this.linkHeaders));

        this.linkedGroupsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);


        Dimension size;
        size  =  null;

        final int buttonSize;

        // javax.swing.UIManager.getInt gives 0 when the key is unset, so size stays null and null
        // is passed to GArrowButton. A positive value makes the buttons square; for example, 24
        // gives 24 by 24.
        if ((buttonSize  =  javax.swing.UIManager.getInt("GButton.minHeight")) > 0)
        {
            size  =  new Dimension(buttonSize,buttonSize);
        }

        // The east and west arrows act on the selected rows, and the double arrows act on all
        // rows.
        this.addButton  =  new GArrowButton(SwingConstants.EAST,size);

        this.addButton.setToolTipText(UIManager.getStrings().get(1723));

        this.addButton.addActionListener(this);

        this.addAllButton  =  new GArrowButton(GArrowButton.TYPE_RIGHT_DBL,size);

        this.addAllButton.setToolTipText(UIManager.getStrings().get(1724));

        this.addAllButton.addActionListener(this);

        this.removeButton  =  new GArrowButton(SwingConstants.WEST,size);

        this.removeButton.setToolTipText(UIManager.getStrings().get(1770));

        this.removeButton.addActionListener(this);

        this.removeAllButton  =  new GArrowButton(GArrowButton.TYPE_LEFT_DBL,size);

        this.removeAllButton.setToolTipText(UIManager.getStrings().get(1771));

        this.removeAllButton.addActionListener(this);



        this.rightPanel       =  new  GComponent(new  GridBagLayout());

        // The split pane is created last because it needs both side panels; their contents are
        // added in layoutComponents.
        this.splitPane        =  new GSplitPane(JSplitPane.HORIZONTAL_SPLIT,this.leftPanel,this.rightPanel);
    }
    @Override
    protected  void  layoutComponents()
    {
        super.layoutComponents();

        final GScrollPane availableGroupsScroll;

        availableGroupsScroll   =  new GScrollPane (this.availableGroupsTable);

        final GScrollPane linkedGroupsScroll;

        linkedGroupsScroll  =  new GScrollPane (this.linkedGroupsTable);


        final java.awt.GridBagConstraints rootConstraints;

        rootConstraints  =  new  java.awt.GridBagConstraints();


        final java.awt.GridBagConstraints leftConstraints;

        leftConstraints   =  new java.awt.GridBagConstraints();

        leftConstraints.gridx   =  0;
        leftConstraints.gridy   =  0;

        // The table cell takes all extra space. The arrow column added later at gridx 1 has zero
        // weight and keeps its preferred width.
        leftConstraints.weightx =  1;
        leftConstraints.weighty =  1;

        leftConstraints.insets  =  new Insets(5,5,5,2);

        leftConstraints.fill    =  GridBagConstraints.BOTH;

        this.leftPanel.add(availableGroupsScroll,leftConstraints);


        final GComponent arrowPanel;

        arrowPanel  =  new  GComponent(new  GridBagLayout());


        final java.awt.GridBagConstraints backageConstraints;

        backageConstraints   =  new java.awt.GridBagConstraints();

        backageConstraints.gridx   =  0;
        backageConstraints.gridy   =  0;

        // Buttons are stacked one per grid row with a 2-pixel gap, and only the last one gets a
        // bottom inset.
        backageConstraints.insets  =  new Insets(2,2,0,0);

        backageConstraints.fill    =  GridBagConstraints.BOTH;

        arrowPanel.add(this.addButton,backageConstraints);

        backageConstraints.gridy++;

        arrowPanel.add(this.addAllButton,backageConstraints);

        backageConstraints.gridy++;

        arrowPanel.add(this.removeButton,backageConstraints);

        backageConstraints.gridy++;

        backageConstraints.insets  =  new Insets(2,2,2,0);

        arrowPanel.add(this.removeAllButton,backageConstraints);

        backageConstraints.gridy++;

        // The spacer gets all extra height, which keeps the four buttons packed at the top of the
        // column.
        backageConstraints.weighty  =  1;

        backageConstraints.insets  =  new Insets(0,0,0,0);

        arrowPanel.add(new GSpaceComponent(),backageConstraints);


        // leftConstraints is reused for the same row and next column, with weights cleared and the
        // cell anchored top-left.
        leftConstraints.gridx++;

        leftConstraints.weightx  =  0;
        leftConstraints.weighty  =  0;

        leftConstraints.insets  =  new Insets(5,0,0,0);

        leftConstraints.anchor  =  GridBagConstraints.FIRST_LINE_START;

        this.leftPanel.add(arrowPanel,leftConstraints);


        final java.awt.GridBagConstraints rightConstraints;

        rightConstraints   =  new java.awt.GridBagConstraints();

        rightConstraints.gridx   =  0;
        rightConstraints.gridy   =  0;

        rightConstraints.weightx =  1;
        rightConstraints.weighty =  1;

        rightConstraints.insets  =  new Insets(5,0,5,5);

        rightConstraints.fill    =  GridBagConstraints.BOTH;

        this.rightPanel.add(linkedGroupsScroll,rightConstraints);


        rootConstraints.gridx   =  0;
        rootConstraints.gridy   =  0;

        rootConstraints.weightx =  1;
        rootConstraints.weighty =  1;

        rootConstraints.insets  =  new Insets(0,0,0,0);

        rootConstraints.fill    =  GridBagConstraints.BOTH;

        // The split pane fills the whole panel, and its two sides hold the scroll panes laid out
        // above.
        this.add  (this.splitPane, rootConstraints);
    }
    @Override
    protected  void  initializeComponents()
    {
        super.initializeComponents();

        // Restores the divider location saved by componentResized under the same settings key.
        this.splitPane.setDividerLocation(UIManager.settings.getInteger("RootAccessBXControllersPanelSplitPaneLocation").intValue());
    }
    public GTabbedPaneTab getTab()
    {
        return this.tab;
    }
    public void setTabTabbedPane(final GTabbedPaneTab tabbedPaneTab)
    {
        // Assigning the tab and then reloading means each new tab binding triggers a fresh load.
        this.tab  =  tabbedPaneTab;

        this.reload();
    }
    @Override
    public void actionPerformed(final ActionEvent event)
    {
        // Single add and remove act only when their table has a selection; the add-all and
        // remove-all buttons start their task even with empty tables.
        if      (event.getSource().equals(this.addButton) && this.availableGroupsTable.getSelectedRowCount() > 0)
        {
            new AddSelectedControllersTask(this);
        }
        else if (event.getSource().equals(this.addAllButton))
        {
            new AddAllControllersTask(this);
        }
        else if (event.getSource().equals(this.removeButton) && this.linkedGroupsTable.getSelectedRowCount() > 0)
        {
            new RemoveSelectedLinksTask2(this);
        }
        else if (event.getSource().equals(this.removeAllButton))
        {
            new RemoveAllLinksTask2(this);
        }
    }
    @Override
    public void componentHidden(final ComponentEvent event)
    {

    }
    @Override
    public void componentMoved(final ComponentEvent event)
    {

    }
    @Override
    public void componentResized(final ComponentEvent event)
    {
        // remember the divider position whenever the left side changes size
        if (event.getSource().equals(this.leftPanel))
        {
            UIManager.settings.put("RootAccessBXControllersPanelSplitPaneLocation",Integer.valueOf(this.splitPane.getDividerLocation()));
        }
    }
    @Override
    public void componentShown(final ComponentEvent event)
    {

    }
    final void reload()
    {
        new ReloadLinksTask(this);
    }
}
