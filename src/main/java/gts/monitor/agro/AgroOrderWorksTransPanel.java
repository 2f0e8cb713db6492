/*
 * Shows and edits the transport work entries of one AgroOrder: a table over the order's
 * getOrderWorkTrans list, plus add, edit and delete buttons and popup items that all route to
 * actionPerformed. The constructor runs createComponents, layoutComponents and
 * initializeComponents in that order, because layout places the components that creation builds
 * and initialization refreshes the table already made. Each action first checks session permission
 * flags, then opens ShipmentDialog with a new or selected node, or for delete starts
 * AgroOrderDeleteThread. tab is optional; setTabTabbedPane writes its title, and the delete thread
 * shows its loader when it is set.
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
import gts.common.UIManager;
import gts.common.agrocache.AgroOrder;
import gts.common.agrocache.OrderWorkTransNode;
import gts.common.account.RoleSnapshot;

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
 *  Панель отобр-я таблицы заданий на выполнение работ
 */

@SuppressWarnings("serial")
public class AgroOrderWorksTransPanel extends GComponent implements ActionListener{

    // стандартные комманды 
    public static final String actionAddCommand     = "ACTION_AGRO_ORDER_WORK_TRANS_ADD", 
                               actionEditCommand    = "ACTION_AGRO_ORDER_WORK_TRANS_EDIT", 
                               actionDeleteCommand  = "ACTION_AGRO_ORDER_WORK_TRANS_DEL", 
                               actionRefreshCommand = "ACTION_AGRO_ORDER_WORK_TRANS_REFRESH";

    // компоненты
    private GButton addButton, editButton, deleteButton; 

    /**
     * One name per model column, loaded from a resource string; the three arrays below have seven
     * entries to match.
     */
    private String[] headerNames; // имена заголовков таблицы

    private int[] columnAlignments; // выравнивание колонок таблицы

    /**
     * Both arrays are all true, so every column can be sorted and resized.
     */
    private boolean[] columnSortable, 
                      columnResizable; // сортируемые, пер-мые колонки

    protected GTable table;

    /**
     * Package-visible because AgroOrderWorksTransTable shows it and AgroOrderDeleteThread reaches
     * the panel through its fields.
     */
    JPopupMenu popupMenu;

    /** Card-панель родительский {@link AgroOrdersPanel2}*/
    AgroOrdersPanel2 parentPanel;

    /** Задание на перевозку**/
    private AgroOrder agroOrder;

    /** Таб c карточкой документа */
    GTabbedPaneTab tab;

    //***************************************** 
    /**
     * Конструктор
     */
    public AgroOrderWorksTransPanel(AgroOrdersPanel2 parentPanel, AgroOrder agroOrder){

	// Both fields are set before super(...), so they are already set if the superclass constructor
	// reaches an override; createComponents needs agroOrder to build the model.
	this.parentPanel = parentPanel;
	this.agroOrder = agroOrder;
	super(new GridBagLayout(), false);

	// создать компоненты
	createComponents();

	// распределить компоненты по местам	
	layoutComponents();

	// инициализация компонентов
	initializeComponents(); 
    }

    //*****************************************
    @Override
    protected void createComponents(){
	super.createComponents();	

	// Header names are split on "::"; the count should equal the seven columns that getValue
	// fills.
	this.headerNames = UIManager.getStrings().get(2176).split("::");
	// Only the row-number and weight columns are right-aligned.
	this.columnAlignments = new int[] {SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.RIGHT}; 
	this.columnSortable = new boolean[] {true, true, true, true, true, true, true};
	this.columnResizable = new boolean[] {true, true, true, true, true, true, true};

	this.popupMenu = new GPopupMenu();

	/////////////////////////////////////////
	JMenuItem miTemp = popupMenu.add(UIManager.getStrings().get(0)); 
	miTemp.setActionCommand(actionAddCommand); 
	miTemp.addActionListener(this);	

	miTemp = popupMenu.add(UIManager.getStrings().get(1)); 
	miTemp.setActionCommand(actionEditCommand); 
	miTemp.addActionListener(this);

	miTemp = popupMenu.add(UIManager.getStrings().get(2)); 
	miTemp.setActionCommand(actionDeleteCommand); 
	miTemp.addActionListener(this);	

	/////////////////////////////////////////
	addButton    = new GButton(this, UIManager.getStrings().get(0), UIManager.getStrings().get(2324)); 
	// Buttons carry the same commands as the popup items, so either the source check or the
	// command check selects the branch.
	addButton.setActionCommand(actionAddCommand); 

	editButton    = new GButton(this, UIManager.getStrings().get(1), UIManager.getStrings().get(2325)); 
	editButton.setActionCommand(actionEditCommand); 

	deleteButton = new GButton(this, UIManager.getStrings().get(2), UIManager.getStrings().get(2326)); 
	deleteButton.setActionCommand(actionDeleteCommand); 	

	GTableConfig gtConfig = new GTableConfig();	
	gtConfig.setHeaderColumnsNames(headerNames);
	gtConfig.setHeaderColumnsTooltips(headerNames);
	gtConfig.setColumnsAlignment(columnAlignments);
	gtConfig.setColumnsSorting(columnSortable);
	gtConfig.setColumnsResizing(columnResizable);	
	// The table config appends its own items to popupMenu after the three edit items.
	gtConfig.createMenusItems(popupMenu);

	// The model is built over the list returned by getOrderWorkTrans; refreshTable asks the table
	// to reread it.
	AgroOrderWorksTransModel model = new AgroOrderWorksTransModel(this, headerNames, agroOrder.getOrderWorkTrans());
	table = new AgroOrderWorksTransTable(this, "AgroOrdersWorksTransTable", gtConfig, model);
    }

    //*****************************************
    /**
     * Распределить компоненты по местам
     */
    @Override
    protected void layoutComponents(){
	super.layoutComponents();

	GScrollPane scrollPane = new GScrollPane(table);

	GridBagConstraints c = new GridBagConstraints(); 	

	c.gridx = 0; c.gridy = 0; 
	c.insets = new Insets(5, 5, 0, 0); 
	c.fill = GridBagConstraints.NONE; c.anchor = GridBagConstraints.LINE_START; 
	add(addButton, c);

	// All three buttons share cell (0,0) and each later one is pushed right by the previous width
	// plus 5 px: with an add button 80 px wide, edit starts at 5 + 85 = 90 px.
	c.insets.left += 5 + addButton.getPreferredSize().width; 
	add(editButton, c);

	c.insets.left += 5 + editButton.getPreferredSize().width; 
	add(deleteButton, c);

	// gridx is 0 here, so gridwidth becomes 1 and the scroll pane sits alone in row 1, taking all
	// spare space through its weights.
	c.gridwidth = c.gridx + 1; 
	c.gridx = 0; c.gridy++;

	c.insets = new Insets(2, 5, 5, 5); 
	c.fill = GridBagConstraints.BOTH; c.anchor = GridBagConstraints.CENTER; 
	c.weightx = 1; c.weighty = 1; 
	add(scrollPane, c);
    }

    //*****************************************
    /**
     * Инициализация компонентов
     */
    @Override
    protected void initializeComponents(){
	super.initializeComponents();

	// Refreshing here updates the tab title, which does nothing while tab is still null, and fires
	// a data change so the table reads the order's entries.
	refreshTable();
    }    

    //*****************************************
    public AgroOrdersPanel2 getParentPanel(){
	return parentPanel;
    }

    //*****************************************
    public AgroOrder getAgroOrder(){
	return agroOrder;
    }

    public GTabbedPaneTab getTab() {
	return tab;
    }

    //*****************************************
    public void setTabTabbedPane(GTabbedPaneTab tab) {
	this.tab = tab;
	// The title joins label 2175, the HTML-escaped order text, and string 1382 appended only when
	// syncName is null or empty; nobr keeps it on one line.
	if(tab!=null){
	    tab.setTitle(String.format("<html><nobr>%s</nobr></html>", 
		"<font style=\"font-weight: normal;\">"+UIManager.getStrings().get(2175)+" - </font>" + gts.common.CommonUtils.escapeHtml(agroOrder.toString())+
		((this.agroOrder.syncName!=null&&!this.agroOrder.syncName.isEmpty())?
		    "":"&nbsp;"+UIManager.getStrings().get(1382))));
	}
    }

    //*****************************************
    public void refreshTable(){
	// Reapplying the title picks up any change to the order text or syncName since the last
	// refresh.
	setTabTabbedPane(this.tab);
	table.getModel().fireTableDataChanged();
    }

    //*****************************************
    @Override
    public void actionPerformed(ActionEvent e){
	// By operator precedence this reads: source is addButton, or the command is non-null and
	// equals the add command.
	if(e.getSource().equals(addButton) || e.getActionCommand() != null && e.getActionCommand().equals(actionAddCommand)) {
	    final RoleSnapshot roleSnapshot = parentPanel.getBroker().getSession();
	    // The edit flag counts as granted when absent and the API flag as denied when absent; a
	    // null session falls to warning 1854.
	    if(roleSnapshot!=null&&roleSnapshot.getFlag("mon_func_agro_order_edit", true)){
		// An order with syncAdd set that another user added is blocked unless the session holds
		// the API-edit flag; the edit and delete branches repeat the same rule.
		if(this.agroOrder.syncAdd==true&&this.agroOrder.addUserId!=roleSnapshot.getId()&&!roleSnapshot.getFlag("mon_func_agro_order_api_edit", false)){
		    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(2188));
		}else{
		    // The new node is bound to this order's id, and the dialog receives this panel.
		    ShipmentDialog dialog = new ShipmentDialog(UIManager.getStrings().get(2324), new OrderWorkTransNode(agroOrder.id), AgroOrderWorksTransPanel.this);
		    dialog.showWithTitle();		    
		}
	    }else{
		GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1854));
	    }
	}else if(e.getSource().equals(editButton) || e.getActionCommand() != null && e.getActionCommand().equals(actionEditCommand)){
	    final RoleSnapshot roleSnapshot = parentPanel.getBroker().getSession();
	    if(roleSnapshot!=null&&roleSnapshot.getFlag("mon_func_agro_order_edit", true)){
		if(this.agroOrder.syncAdd==true&&this.agroOrder.addUserId!=roleSnapshot.getId()&&!roleSnapshot.getFlag("mon_func_agro_order_api_edit", false)){
		    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(2188));
		}else{
		    //Выбор элемент
		    Object data = table.getModel().getDataSelectedRow(); 
		    // No selected row, or a row that is not a node, ends in warning 2327.
		    if(data!=null&&(data instanceof OrderWorkTransNode)){
			OrderWorkTransNode node = (OrderWorkTransNode) data;		
			ShipmentDialog dialog = new ShipmentDialog(UIManager.getStrings().get(2325), node, AgroOrderWorksTransPanel.this);
			dialog.showWithTitle();	
		    }else{
			GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(2327));
		    }
		}
	    }else{
		GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1854));
	    }
	}else if(e.getSource().equals(deleteButton) || e.getActionCommand() != null && e.getActionCommand().equals(actionDeleteCommand)){			    
	    final RoleSnapshot roleSnapshot = parentPanel.getBroker().getSession();
	    if(roleSnapshot!=null&&roleSnapshot.getFlag("mon_func_agro_order_edit", true)){
		if(this.agroOrder.syncAdd==true&&this.agroOrder.addUserId!=roleSnapshot.getId()&&!roleSnapshot.getFlag("mon_func_agro_order_api_edit", false)){
		    GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(2188));
		}else{
		    Object data = table.getModel().getDataSelectedRow(); 
		    if(data!=null&&(data instanceof OrderWorkTransNode)){
			// Deletion goes ahead only on a YES answer; this panel does not refresh its own table
			// here.
			if(GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(2328)) == JOptionPane.YES_OPTION){
			    // удаление записи
			    final OrderWorkTransNode node = (OrderWorkTransNode) data;				
			    // The delete request and the parent's shipment reload happen in
			    // AgroOrderDeleteThread.run, which shows the tab loader while it works.
			    new AgroOrderDeleteThread(this, node);
			}
		    }else{
			GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(2327));
		    }
		}
	    }else{
		GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1854));
	    }
	}	
    }
}
