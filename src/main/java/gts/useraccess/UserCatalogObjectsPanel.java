/*
 * Abstract split panel with a client table on the left and a table of linked objects on the right,
 * separated by four arrow buttons that launch add and remove actions. The constructor creates,
 * lays out and configures the components in that order. loadHeaders later starts the first reload
 * once and presets header filters from the user hierarchy found through the subclass's findUser.
 * The divider position is read from UI settings at start and written back when the left side is
 * resized, and the session's role and flags decide whether the buttons are enabled.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogObject;
import gts.client.swing.GArrowButton;
import gts.client.swing.GComponent;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GSplitPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderGroupable;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Панель с таблицами источников учёта и объектов у клиентов
 */
public abstract class UserCatalogObjectsPanel
	extends GComponent
	implements ActionListener, ComponentListener {

	/**
	 * Makes loadHeaders do its work only on the first call.
	 */
	private boolean           initialized;
	private String[]          clientsColumnNames;
	private int[]             clientsColumnAlignment;
	private String[]          linksColumnNames;
	private int[]             linksColumnAlignment;
	/**
	 * Broker connection whose session decides button access and the header presets.
	 */
	AppBrokerConnection service;
	// Панель клавиш
	GArrowButton        addSelectedButton;
	private GArrowButton        addAllButton;
	private GArrowButton        removeSelectedButton;
	private GArrowButton        removeAllButton;
	// Таблица клиентов
	GTable       clientsTable;
	// Таблица источников учета и прикрепленных объектов
	GTable       linksTable;
	private GComponent left2Panel;
	private GComponent right2Panel;
	private JSplitPane        splitPane;
	Map<Integer, BCatalogObject>             typesById;
	// Владелец таблиц
	UserNode owner;
	/**
	 * Tab that holds this panel; it stays null until setTabTabbedPane is called.
	 */
	GTabbedPaneTab       tab;

	//~ Constructors ///////////////////////////////////////////////////////////
	public UserCatalogObjectsPanel(
		AppBrokerConnection service,
		UserNode    owner) {
		// Fields are assigned before super(...) so they are already set if the base constructor
		// calls overridden methods.
		this.service = service;
		this.owner = owner;
		this.typesById = new HashMap<Integer, BCatalogObject>();
		super(new GridBagLayout(), false);
		// Order matters: layout adds the components created first, and initialization needs the
		// split pane and the buttons to exist.
		createComponents();
		layoutComponents();
		initializeComponents();
	}

	//~ Methods ////////////////////////////////////////////////////////////////

	/**
	 * Функция создания компонентов панели
	 * @see GComponent#createComponents()
	 */
	protected void createComponents() {
		super.createComponents();
		// Each header set comes from one UI string split on "::". The alignment, sorting and
		// resizing arrays cover 6 client columns and 7 link columns.
		clientsColumnNames = UIManager.getStrings().get(1870).split("::");
		clientsColumnAlignment=new int[]{ SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
				SwingConstants.LEFT };
		linksColumnNames = UIManager.getStrings().get(1871).split("::");
		linksColumnAlignment=new int[]{ SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
				SwingConstants.LEFT, SwingConstants.CENTER };
		left2Panel = new GComponent(new GridBagLayout());
		// Resize events from the left side are how divider moves get saved; see componentResized.
		left2Panel.addComponentListener(this);
		GTableConfig gTableConfig = new GTableConfig();
		gTableConfig.setColumnsAlignment(clientsColumnAlignment);
		// Column 0 is neither sortable nor resizable, while every other client column is both.
		gTableConfig.setColumnsSorting( new boolean[] {false,
			true,
			true,
			true,
			true,
			true
	});
	gTableConfig.setColumnsResizing( new boolean[] {false,
		true,
		true,
		true,
		true,
		true
	});
	gTableConfig.setHeaderEditorValueSaving(true);
	clientsTable = new SimpleLinksTable(
		this,
		"UsersCatalogObjectsClientsTable",
		gTableConfig,
		new CatalogObjectTableModel(this, clientsColumnNames));
	clientsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	GTableConfig gTableConfig2 = new GTableConfig();
	gTableConfig2.setColumnsAlignment(linksColumnAlignment);
	// In the link table the last column is also excluded from sorting but stays resizable.
	gTableConfig2.setColumnsSorting( new boolean[] {false,
		true,
		true,
		true,
		true,
		true,
		false
});
gTableConfig2.setColumnsResizing( new boolean[] {false,
	true,
	true,
	true,
	true,
	true,
	true
});
gTableConfig2.setHeaderEditorValueSaving(true);
linksTable = new CheckedLinksTable(
	this,
	"UsersCatalogObjectsClientsLinkTable",
	gTableConfig2,
	new LinkTableModel5(this, linksColumnNames));
linksTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	Dimension buttonSize = null;
	// Buttons are square at the look-and-feel's GButton.minHeight. UIManager.getInt gives 0 when
	// the key is missing, and then the size stays null.
	int minHeight = javax.swing.UIManager.getInt("GButton.minHeight");
	if (minHeight > 0) {
		buttonSize = new Dimension(minHeight, minHeight);
	}
	addSelectedButton = new GArrowButton(SwingConstants.EAST, buttonSize);
	addSelectedButton.setToolTipText(UIManager.getStrings().get(1872));
	addSelectedButton.addActionListener(this);
	addAllButton = new GArrowButton(GArrowButton.TYPE_RIGHT_DBL, buttonSize);
	addAllButton.setToolTipText(UIManager.getStrings().get(1873));
	addAllButton.addActionListener(this);
	removeSelectedButton = new GArrowButton(SwingConstants.WEST, buttonSize);
	removeSelectedButton.setToolTipText(UIManager.getStrings().get(1874));
	removeSelectedButton.addActionListener(this);
	removeAllButton = new GArrowButton(GArrowButton.TYPE_LEFT_DBL, buttonSize);
	removeAllButton.setToolTipText(UIManager.getStrings().get(1875));
	removeAllButton.addActionListener(this);
	right2Panel = new GComponent(new GridBagLayout());
	splitPane = new GSplitPane(JSplitPane.HORIZONTAL_SPLIT, left2Panel, right2Panel);
}

/**
 * Функция размещения компонентов на панели
 * @see GComponent#layoutComponents()
 */
protected void layoutComponents() {
	super.layoutComponents();
	// The client table and the button column go into the left panel and the link table into the
	// right one. The split pane then fills the whole panel.
	GScrollPane scrollPadeInternalService = new GScrollPane(clientsTable);
	GScrollPane scrollPadeService = new GScrollPane(linksTable);
	GridBagConstraints gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.weightx = 1.0;
	gridBagConstraints.weighty = 1.0;
	gridBagConstraints.insets = new Insets(5, 5, 5, 2);
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	left2Panel.add(scrollPadeInternalService, gridBagConstraints);
	GComponent buttons2Panel = new GComponent(new GridBagLayout());
	GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
	gridBagConstraints2.gridx = 0;
	gridBagConstraints2.gridy = 0;
	gridBagConstraints2.insets = new Insets(2, 2, 0, 0);
	gridBagConstraints2.fill = GridBagConstraints.BOTH;
	// Buttons stack as add selected, add all, remove selected and remove all. The trailing spacer
	// takes the extra height and keeps them at the top.
	buttons2Panel.add(addSelectedButton, gridBagConstraints2);
	gridBagConstraints2.gridy++;
	buttons2Panel.add(addAllButton, gridBagConstraints2);
	gridBagConstraints2.gridy++;
	buttons2Panel.add(removeSelectedButton, gridBagConstraints2);
	gridBagConstraints2.gridy++;
	gridBagConstraints2.insets = new Insets(2, 2, 2, 0);
	buttons2Panel.add(removeAllButton, gridBagConstraints2);
	gridBagConstraints2.gridy++;
	gridBagConstraints2.weighty = 1.0;
	gridBagConstraints2.insets = new Insets(0, 0, 0, 0);
	buttons2Panel.add(new GSpaceComponent(), gridBagConstraints2);
	// The button column sits right of the client table, takes no extra space and is anchored to
	// the top-left.
	gridBagConstraints.gridx++;
	gridBagConstraints.weightx = 0.0;
	gridBagConstraints.weighty = 0.0;
	gridBagConstraints.insets = new Insets(5, 0, 0, 0);
	gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
	left2Panel.add(buttons2Panel, gridBagConstraints);
	GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
	gridBagConstraints3.gridx = 0;
	gridBagConstraints3.gridy = 0;
	gridBagConstraints3.weightx = 1.0;
	gridBagConstraints3.weighty = 1.0;
	gridBagConstraints3.insets = new Insets(5, 0, 5, 5);
	gridBagConstraints3.fill = GridBagConstraints.BOTH;
	right2Panel.add(scrollPadeService, gridBagConstraints3);
	GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
	gridBagConstraints4.gridx = 0;
	gridBagConstraints4.gridy = 0;
	gridBagConstraints4.weightx = 1.0;
	gridBagConstraints4.weighty = 1.0;
	gridBagConstraints4.insets = new Insets(0, 0, 0, 0);
	gridBagConstraints4.fill = GridBagConstraints.BOTH;
	add(splitPane, gridBagConstraints4);
}

/**
 * Функция настройки компонентов панели
 * @see GComponent#initializeComponents()
 */
protected void initializeComponents() {
	super.initializeComponents();
	// Restores the saved divider position; the setting must exist, since intValue is called on the
	// result directly.
	splitPane.setDividerLocation(
		UIManager.settings.getInteger("UserAccessCatalogObjectsClientsPanelSplitPaneDividerLocation").intValue());
	// Buttons default to enabled. This covers a null session, the ROOT user with id 1 and any role
	// other than ROOT and MANAGER.
	boolean enabled = true;
	RoleSnapshot session = service.getSession();
	if (session != null) {
		// A ROOT session other than id 1 is refused only when the owner's company exists, has a
		// different parent and lacks adm_managers_edit. For example, company parent 5, session 4
		// and the flag off disable the buttons.
		if (session.getId() > 1 && session.getType() == RoleType.ROOT) {
			UserNode company=findUser(owner.getInfo().getParentId());
			if (company != null && 
				(company.getInfo().getParentId() != service.getSession().getId()) &&
				(! (company.getInfo().getFlag("adm_managers_edit")))) {
				enabled = false;
			}
		}
		else if (session.getType() == RoleType.MANAGER &&
			(! (session.getFlag("adm_users_edit")))) {
			// A MANAGER session without adm_users_edit gets disabled buttons.
			enabled = false;
		}
	}
	addSelectedButton.setEnabled(enabled);
	addAllButton.setEnabled(enabled);
	removeSelectedButton.setEnabled(enabled);
	removeAllButton.setEnabled(enabled);
}

/**
 * Функция получения закладки
 * @return  {@link GTabbedPaneTab}
 */
public GTabbedPaneTab getTab() {
	return tab;
}

/**
 * Функция установки закладки
 * @param tab {@link GTabbedPaneTab}
 */
public void setTabTabbedPane(GTabbedPaneTab tab) {
	this.tab = tab;
}

/**
 * Загрузка заголовков при создании панели
 */
public void loadHeaders() {
	if (initialized) {
		return;
	}
	initialized = true;
	// The reload is launched before the header presets are set.
	reload();
	RoleSnapshot session = service.getSession();
	// Presets apply only to ROOT sessions. The company is the owner's parent and the boss is the
	// company's parent, both looked up through findUser and possibly null.
	if (session != null && session.getType() == RoleType.ROOT) {
		UserNode company = findUser(owner.getInfo().getParentId());
		UserNode boss = (company != null) ? 
			findUser(company.getInfo().getParentId()) : 
			null;
		if (session.getId() == 1 && boss != null) {
			// The casts require both tables' headers to be GTableHeaderGroupable with combo-box
			// editors in columns 1 and 2; otherwise a ClassCastException is thrown.
			GTableHeaderCellComboBoxEditor editor =
				(GTableHeaderCellComboBoxEditor) ( (GTableHeaderGroupable) (clientsTable.getTableHeader()))
				.getCellEditor(1);
			editor.setEditorValue(boss.getName());
			editor = (GTableHeaderCellComboBoxEditor) ( (GTableHeaderGroupable) (linksTable.getTableHeader()))
				.getCellEditor(1);
			editor.setEditorValue(boss.getName());
		}
		// Column 2 of both tables is preset to the company name for any ROOT session whenever the
		// company is found.
		if (company != null) {
			GTableHeaderCellComboBoxEditor editor =
				(GTableHeaderCellComboBoxEditor) ( (GTableHeaderGroupable) (clientsTable.getTableHeader()))
				.getCellEditor(2);
			editor.setEditorValue(company.getName());
			editor = (GTableHeaderCellComboBoxEditor) ( (GTableHeaderGroupable) (linksTable.getTableHeader()))
				.getCellEditor(2);
			editor.setEditorValue(company.getName());
		}
	}
}

/**
 * Обработчик событий
 * @param event {@link ActionEvent}
 */
public void actionPerformed(ActionEvent event) {
	// The "selected" buttons act only when at least one row is selected, while the "all" buttons
	// act regardless of selection.
	if (event.getSource().equals(addSelectedButton)) {
		if (clientsTable.getSelectedRowCount() > 0) {
			// The action is only constructed here; no reference is kept and no start call is made.
			new AddSelectedLinksAction(this);
		}
	}
	else if (event.getSource().equals(addAllButton)) {
		new AddAllLinksAction(this);
	}
	else if (event.getSource().equals(removeSelectedButton)) {
		if (linksTable.getSelectedRowCount() > 0) {
			new RemoveSelectedLinksAction(this);
		}
	}
	else if (event.getSource().equals(removeAllButton)) {
		new RemoveAllLinksAction(this);
	}
}

/**
 * Обработчики интерфейса {@link ComponentListener}
 */
public void componentHidden(ComponentEvent event) {}
public void componentMoved(ComponentEvent event) {}
public void componentResized(ComponentEvent event) {
	// Only resizes of the left side store the divider position, under the key that
	// initializeComponents reads.
	if (event.getSource().equals(left2Panel)) {
		UIManager.settings.put("UserAccessCatalogObjectsClientsPanelSplitPaneDividerLocation",
			Integer.valueOf(splitPane.getDividerLocation()));
	}
}
public void componentShown(ComponentEvent event) {}
final void reload() {
	// Each call constructs a fresh RefreshLinksTask2 without keeping it, so repeated calls each
	// start their own reload.
	new RefreshLinksTask2(this);
}
/**
 * Subclasses supply the user lookup by id, and the callers here accept a null result.
 */
protected abstract UserNode findUser(int id);
}
