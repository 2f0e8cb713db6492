/*
 * Shows the works of one agro order in a table, with add, edit and delete buttons and matching
 * popup menu items. The constructor builds the components, lays them out, and then refresh sets
 * the tab title and fires a data change on the table model. actionPerformed routes button clicks
 * by source and menu clicks by action command. Each route checks the session role before it opens
 * FieldWorkDialog or starts AgroOrderWorkDeleteThread, which deletes on the server and reloads
 * through the monitor.
 */
package gts.monitor.agro;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.agrocache.AgroOrder;
import gts.common.agrocache.AgroOrderItem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class AgroOrderWorksPanel extends GComponent implements ActionListener {

    /**
     * The buttons and the popup items share these commands, so both reach the same branch of
     * actionPerformed.
     */
    public static final String ACTION_WORK_ADD     = "ACTION_AGRO_ORDER_WORK_ADD";
    public static final String ACTION_WORK_EDIT    = "ACTION_AGRO_ORDER_WORK_EDIT";
    public static final String ACTION_WORK_DEL     = "ACTION_AGRO_ORDER_WORK_DEL";
    public static final String ACTION_WORK_REFRESH = "ACTION_AGRO_ORDER_WORK_REFRESH";

    private GButton addButton;
    private GButton editButton;
    private GButton deleteButton;

    private String[] columnNames;
    private int[] columnAlignments;
    private boolean[] columnSortable;
    private boolean[] columnResizable;

    protected GTable table;

    /**
     * Package-visible so that AgroOrderWorksTable can show it when a popup is triggered.
     */
    JPopupMenu popupMenu;
    /**
     * Gives access to the broker and session, the zone and crop lookups used by the model, and the
     * works reload.
     */
    AgroOrdersPanel2 monitor;

    private AgroOrder agroOrder;


    /**
     * Stays null until setTabTabbedPane receives a tab. The delete thread checks for null before
     * toggling the loader.
     */
    GTabbedPaneTab tab;

    /**
     * monitor and agroOrder are set before super so they exist during superclass construction. The
     * three calls must run in this order: layout adds the table and buttons that createComponents
     * builds, and initializeComponents calls refresh, which needs the table.
     */
    public AgroOrderWorksPanel(AgroOrdersPanel2 monitor, AgroOrder agroOrder) {
        this.monitor   = monitor;
        this.agroOrder = agroOrder;
        super(new GridBagLayout(),false);

        createComponents();
        layoutComponents();
        initializeComponents();
    }

    /*---------------------------------------------------------------------------------------------*/

    /** Oбъекты */
    @Override
    protected void createComponents() {
        super.createComponents();

        // Column names come from string 1890 split on "::". Each of the arrays below has 11
        // entries, one for each column index 0 to 10 that the model handles.
        columnNames = UIManager.getStrings().get(1890).split("::");

		columnAlignments = new int[] {
			 4,  // номер строки
			 2,  //  хоз
             2,  //  поле
             0,  // новый ?
             0,  // повт ?
             2,  // культура
             4,  // год культуры
             0,  // закрыт (время)
             2,  // закрыт (пользователь)
             4,  // площадь выполнено
             4,  // площадь запипсанная
		};


		columnSortable = new boolean[] {
            true,true,true,true,true,true,
            true,true,true,true,true,
        };

		columnResizable = new boolean[] {
            true,true,true,true,true,true,
            true,true,true,true,true,
        };

        popupMenu = new GPopupMenu();

        // The menu items reuse labels 0, 1 and 2 of the buttons and their action commands.
        JMenuItem jmi1 = popupMenu.add (UIManager.getStrings().get(0));
        jmi1.setActionCommand(ACTION_WORK_ADD);
        jmi1.addActionListener(this);

        JMenuItem jmi2 = popupMenu.add (UIManager.getStrings().get(1));
        jmi2.setActionCommand(ACTION_WORK_EDIT);
        jmi2.addActionListener(this);

        JMenuItem jmi3 = popupMenu.add (UIManager.getStrings().get(2));
        jmi3.setActionCommand(ACTION_WORK_DEL);
        jmi3.addActionListener(this);

        addButton = new GButton(this,
                UIManager.getStrings().get(0),
                UIManager.getStrings().get(1891)
        );
        addButton.setActionCommand(ACTION_WORK_ADD);

        editButton = new GButton(this,
                UIManager.getStrings().get(1),
                UIManager.getStrings().get(1892)
        );
        editButton.setActionCommand(ACTION_WORK_EDIT);


        deleteButton = new GButton(this,
                UIManager.getStrings().get(2),
                UIManager.getStrings().get(1893)
        );
        deleteButton.setActionCommand(ACTION_WORK_DEL);


        GTableConfig tableConfig = new GTableConfig();
        tableConfig.setHeaderColumnsNames(columnNames);
        tableConfig.setHeaderColumnsTooltips(columnNames);
        tableConfig.setColumnsAlignment(columnAlignments);
        tableConfig.setColumnsSorting(columnSortable);
        tableConfig.setColumnsResizing(columnResizable);

        tableConfig.createMenusItems(popupMenu);

        // The model is built over the list that agroOrder.getOrderWorks() returns at this point,
        // and refresh later reuses this model.
        AgroOrderWorksModel tableModel = new AgroOrderWorksModel(
                this,
                this.columnNames,
                agroOrder.getOrderWorks()
        );

        table = new AgroOrderWorksTable(
                this,
                "AgroOrdersWorksTable",
                tableConfig,
                tableModel
        );

    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();

        // All three buttons share grid cell (0,0) and are placed side by side by growing the left
        // inset. add copies the constraints, so changing c.insets afterwards does not move buttons
        // already added.
        GScrollPane jsp = new GScrollPane(table);
        GridBagConstraints c;
        c = new GridBagConstraints();
        c.gridx = 0; c.gridy = 0;
        c.insets = new Insets(5,5,0,0);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.LINE_START;

        add(addButton, c);

        // The edit button starts at 5 + 5 + the add button's preferred width, and the delete
        // button is pushed on by the edit button's width plus 5.
        c.insets.left += 5 + addButton.getPreferredSize().width;
        add(editButton,c);

        c.insets.left += 5 + editButton.getPreferredSize().width;
        add(deleteButton,c);

        // The scroll pane goes in the next row, fills both directions, and takes all extra space
        // because of the weights of 1.
        c.gridwidth = c.gridx + 1; c.gridx = 0; c.gridy++;
        c.insets = new Insets(2,5,5,5);
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.weightx = 1;
        c.weighty = 1;
        add(jsp,c);

    }

    @Override
    protected void initializeComponents() {
        super.initializeComponents();
        // Sets the title of a tab already given and fires an initial data change.
        refresh();
    }

    public AgroOrdersPanel2 getMonitor() {
        return monitor;
    }

    public AgroOrder getAgroOrder() {
        return agroOrder;
    }

    public GTabbedPaneTab getTab() {
        return tab;
    }

    /**
     * A null tab is only stored and no title is set. The order text is HTML-escaped so that
     * characters such as < or & show literally. String 1382 is appended when syncName is null or
     * empty.
     */
    public void setTabTabbedPane(GTabbedPaneTab tabbedPaneTab) {
        this.tab = tabbedPaneTab;

        if (tabbedPaneTab!=null) {
            tabbedPaneTab.setTitle(String.format(
                    "<html><nobr>%s</nobr></html>",
                    ("<font style=\"font-weight: normal;\">" +  UIManager.getStrings().get(1877) + " - </font>") + CommonUtils.escapeHtml(agroOrder.toString())
                    +
                    (agroOrder.syncName!=null && !agroOrder.syncName.isEmpty() ? "" : "&nbsp;" +  UIManager.getStrings().get(1382))));

        }

    }

    public void refresh() {
        // Rebuilds the title from the current state of the order, then tells the table that all
        // data may have changed.
        setTabTabbedPane(tab);
        table.getModel().fireTableDataChanged();
    }

    /** Обработчик <b>ActionListener</b> */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Every branch checks in the same order. With no session or no mon_func_agro_order_edit
        // flag, warning 1854 is shown. For an order added by sync by another user, the role also
        // needs the API edit flag, otherwise warning 2188 is shown. Source is compared first, so
        // menu items, whose source is not a button, match by command.
        RoleSnapshot uRole;

        if (event.getSource().equals(addButton) ||
            (event.getActionCommand()!=null && event.getActionCommand().equals(ACTION_WORK_ADD))) {

            uRole  = monitor.getBroker().getSession();
            if(
                    uRole!=null
                    && uRole.getFlag("mon_func_agro_order_edit",true)
                    ) {

                if(agroOrder.syncAdd && agroOrder.addUserId != uRole.getId() && !uRole.getFlag("mon_func_agro_order_api_edit" /*Право на редактирование заказов созданных по API*/,false)) {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame,UIManager.getStrings().get(2188));
                } else {
                    // A new AgroOrderItem bound to this order's id is opened in the dialog
                    // together with this panel.
                    FieldWorkDialog operEditor = new FieldWorkDialog(UIManager.getStrings().get(1891),new AgroOrderItem(agroOrder.id),this);
                    operEditor.showWithTitle();
                }

            } else {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame,UIManager.getStrings().get(1854));
            }

        } else if(event.getSource().equals(editButton) ||
                (event.getActionCommand()!=null && event.getActionCommand().equals(ACTION_WORK_EDIT))) {

            uRole  = monitor.getBroker().getSession();
            if(
                    uRole!=null
                            && uRole.getFlag("mon_func_agro_order_edit",true)
                    ) {

                if(agroOrder.syncAdd && agroOrder.addUserId != uRole.getId() && !uRole.getFlag("mon_func_agro_order_api_edit" /*Право на редактирование заказов созданных по API*/,false)) {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame,UIManager.getStrings().get(2188));
                } else {

                    // The selection comes from the model. No row, or a row that is not a work,
                    // shows warning 1894.
                    Object selected = table.getModel().getDataSelectedRow();
                    if(selected!=null && selected  instanceof AgroOrderItem) {
                        AgroOrderItem work = (AgroOrderItem) selected;
                        FieldWorkDialog operEditor = new FieldWorkDialog(UIManager.getStrings().get(1892),work,this);
                        operEditor.showWithTitle();
                    } else {
                        GOptionPane.showDialogWarningOK(UIManager.mainFrame,UIManager.getStrings().get(1894));
                    }

                }

            } else {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame,UIManager.getStrings().get(1854));
            }

        } else if(event.getSource().equals(deleteButton) ||
                (event.getActionCommand()!=null && event.getActionCommand().equals(ACTION_WORK_DEL))) {

            uRole  = monitor.getBroker().getSession();
            if(
                    uRole!=null
                            && uRole.getFlag("mon_func_agro_order_edit",true)
                    ) {

                if(agroOrder.syncAdd && agroOrder.addUserId != uRole.getId() && !uRole.getFlag("mon_func_agro_order_api_edit" /*Право на редактирование заказов созданных по API*/,false)) {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame,UIManager.getStrings().get(2188));
                } else {

                    Object selected = table.getModel().getDataSelectedRow();
                    if(selected!=null && selected  instanceof AgroOrderItem) {
                        int result = GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame,
                                    UIManager.getStrings().get(1895)
                        );
                        // Only a Yes answer leads to deletion. Any other answer closes the dialog
                        // and nothing changes.
                        if(result==JOptionPane.YES_OPTION) {
                            AgroOrderItem work = (AgroOrderItem) selected;
                            // The deletion is handed to AgroOrderWorkDeleteThread, whose run
                            // deletes by work id and reloads the works while the tab loader is
                            // shown.
                            new AgroOrderWorkDeleteThread(this,work);
                        }

                    } else {
                        GOptionPane.showDialogWarningOK(UIManager.mainFrame,UIManager.getStrings().get(1894));
                    }

                }

            } else {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame,UIManager.getStrings().get(1854));
            }

        }

    }

}
