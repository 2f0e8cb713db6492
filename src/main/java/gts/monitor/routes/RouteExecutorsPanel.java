/*
 * Shows catalog executors in a table with add, edit, delete and refresh buttons, plus a
 * right-click menu that sends the same action commands and holds an export submenu. The
 * constructor runs createComponents, layoutComponents and initializeComponents in that order,
 * because layout places the buttons and table made in the first step. Every button and menu item
 * ends in actionPerformed, which opens RouteEditDialog3, starts a delete or export thread, or asks
 * the owning RouteListPanel to reload.
 */
package gts.monitor.routes;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;
import gts.common.AppBrokerConnection;
import gts.common.ColumnVisibilityManager;
import gts.common.ExtensionFileFilter;
import gts.common.catalog.ComboItem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class RouteExecutorsPanel extends GComponent implements ActionListener {
	/**
	 * Each command is shared by a button and a popup item; actionPerformed matches either the
	 * event source or the command, so both paths behave the same.
	 */
	public static final String ACTION_ADD = "ACTION_CATALOG_OBJECT_ADD_EXECUTOR";
	public static final String ACTION_EDIT = "ACTION_CATALOG_OBJECT_EDIT_EXECUTOR";
	public static final String ACTION_DELETE = "ACTION_CATALOG_OBJECT_DEL_EXECUTOR";
	public static final String ACTION_REFRESH = "ACTION_CATALOG_OBJECT_REFRESH_EXECUTOR";
	/**
	 * Has no button; only ExportMenuListener fires it, with exportMenu as the source.
	 */
	private static final String ACTION_EXPORT = "ACTION_EXPORT_TXT";
	private GButton addButton, editButton, deleteButton, refreshButton;
	private String[] columnNames; // названия столбцов
	private int[] columnAlignments;
	private boolean[] columnSortable;
	private boolean[] columnResizable;
	protected GTable table;
	JPopupMenu popupMenu;
	GScrollMenu exportMenu;
	ColumnVisibilityManager exporter;
	RouteListPanel owner;
	GTabbedPaneTab tab;

	public RouteExecutorsPanel(RouteListPanel owner) {
		this.owner = owner;
		super(new GridBagLayout(), false);
		createComponents();
		layoutComponents();
		initializeComponents();
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		// Column names come from one string table entry split on "::"; the alignment, sorting and
		// resizing arrays below have six entries each, one per column, and keep the first column
		// right-aligned, unsortable and fixed.
		columnNames = UIManager.getStrings().get(Integer.valueOf(917)).split("::");
		columnAlignments = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT,
				SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
				SwingConstants.LEFT };
		columnSortable = new boolean[] { false, true, true, true, true, true };
		columnResizable = new boolean[] { false, true, true, true, true, true };
		popupMenu = new GPopupMenu();
		JMenuItem item = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(0)));
		item.setActionCommand(ACTION_ADD);
		item.addActionListener(this);
		item = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(1)));
		item.setActionCommand(ACTION_EDIT);
		item.addActionListener(this);
		item = popupMenu.add(UIManager.getStrings().get(Integer.valueOf(2)));
		item.setActionCommand(ACTION_DELETE);
		item.addActionListener(this);
		popupMenu.addSeparator();
		JMenu menu = new GScrollMenu(UIManager.getStrings().get(Integer.valueOf(1446)));
		// exportMenu is handed to the ColumnVisibilityManager below and rebuilt by it before each
		// popup, while a mouse click on the submenu itself starts the export through
		// ExportMenuListener.
		exportMenu = new GScrollMenu(UIManager.getStrings().get(Integer.valueOf(1846)), 20);
		exportMenu.addMouseListener(new ExportMenuListener(this));
		menu.add(exportMenu);
		popupMenu.add(menu);
		exporter = new ColumnVisibilityManager("RouteExecuterObjectsTableExport", exportMenu, columnNames, null, null);
		addButton = new GButton(this, UIManager.getStrings().get(
				Integer.valueOf(0)), UIManager.getStrings().get(Integer.valueOf(918)));
		addButton.setActionCommand(ACTION_ADD);
		editButton = new GButton(this, UIManager.getStrings().get(
				Integer.valueOf(1)), UIManager.getStrings().get(Integer.valueOf(919)));
		editButton.setActionCommand(ACTION_EDIT);
		deleteButton = new GButton(this, UIManager.getStrings().get(
				Integer.valueOf(2)), UIManager.getStrings().get(Integer.valueOf(920)));
		deleteButton.setActionCommand(ACTION_DELETE);
		refreshButton = new GButton(this, UIManager.getStrings().get(
				Integer.valueOf(3)), UIManager.getStrings().get(Integer.valueOf(921)));
		refreshButton.setActionCommand(ACTION_REFRESH);
		GTableConfig config = new GTableConfig();
		config.setColumnsAlignment(columnAlignments);
		config.setColumnsSorting(columnSortable);
		config.setColumnsResizing(columnResizable);
		// The model reads owner.monitor, so owner must already have its monitor set when this
		// panel is built.
		table = new RouteExecutorsTable(this, "RouteExecuterObjectsTable", config,
				new RouteZoneTableModel(columnNames, owner.monitor.getCatalogData().getSecondaryObjectList()));
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		GScrollPane scroll = new GScrollPane(table);
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets(5, 5, 0, 0);
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.LINE_START;
		add(addButton, gc);
		// The three left buttons share one grid cell; each later button's left inset grows by the
		// width of the one before it plus 5 pixels, so they line up in a row.
		gc.insets.left += 5 + addButton.getPreferredSize().width;
		add(editButton, gc);
		gc.insets.left += 5 + editButton.getPreferredSize().width;
		add(deleteButton, gc);
		gc.gridx++;
		gc.insets = new Insets(0, 0, 0, 0);
		gc.weightx = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.CENTER;
		// The spacer takes all extra width and pushes the refresh button to the right edge.
		add(new GSpaceComponent(), gc);
		gc.gridx++;
		gc.insets = new Insets(5, 5, 0, 5);
		gc.weightx = 0;
		add(refreshButton, gc);
		// gridx is 2 here, so the table spans all three columns of the button row and takes all
		// extra height.
		gc.gridwidth = gc.gridx + 1;
		gc.gridx = 0;
		gc.gridy++;
		gc.insets = new Insets(2, 5, 5, 5);
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.CENTER;
		gc.weightx = 1;
		gc.weighty = 1;
		add(scroll, gc);
	}

	public GTabbedPaneTab getTab() {
		return tab;
	}

	public void setTabTabbedPane(GTabbedPaneTab tab) {
		this.tab = tab;
		if (tab != null) {
			tab.setTitle(String.format("<html><nobr>%s</nobr></html>", UIManager
					.getStrings().get(Integer.valueOf(916))));
		}
	}

	/**
	 * Protected, so a subclass can override it to supply the connection RouteDeleteThread uses.
	 */
	protected AppBrokerConnection getBroker() {
		return null;
	}

	/**
	 * Only tells listeners that the model data changed; unlike the refresh action, it fetches
	 * nothing.
	 */
	public void refreshRows() {
		table.getModel().fireTableDataChanged();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(addButton) || e.getActionCommand() != null
				&& e.getActionCommand().equals(ACTION_ADD)) {
			// Adding edits a fresh ComboItem; the dialog fills its fields only for items with a
			// positive id.
			new RouteEditDialog3(UIManager.getStrings().get(Integer.valueOf(918)), new ComboItem((byte) 0, ""), owner)
					.openDialog();
		} else if (e.getSource().equals(editButton) || e.getActionCommand() != null
				&& e.getActionCommand().equals(ACTION_EDIT)) {
			Object o = table.getModel().getDataSelectedRow();
			// Edit and delete use the same checks: the selected row must be a ComboItem with its
			// edit flag set, or a warning is shown and nothing changes.
			if (o != null && o instanceof ComboItem) {
				ComboItem item = (ComboItem) o;
				if (item.edit) {
					new RouteEditDialog3(UIManager.getStrings().get(Integer.valueOf(919)), item, owner)
							.openDialog();
				} else {
					GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings()
							.get(Integer.valueOf(924)));
				}
			} else {
				GOptionPane
						.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(Integer.valueOf(923)));
			}
		} else if (e.getSource().equals(deleteButton) || e.getActionCommand() != null
				&& e.getActionCommand().equals(ACTION_DELETE)) {
			Object o = table.getModel().getDataSelectedRow();
			if (o != null && o instanceof ComboItem) {
				ComboItem item = (ComboItem) o;
				if (item.edit) {
					// Deletion starts only on a YES_OPTION result; any other result does nothing.
					if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings()
							.get(Integer.valueOf(920)) + "?") == JOptionPane.YES_OPTION) {
						new RouteDeleteThread(this, item);
					}
				} else {
					GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings()
							.get(Integer.valueOf(924)));
				}
			} else {
				GOptionPane
						.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(Integer.valueOf(923)));
			}
		} else if (e.getSource().equals(refreshButton) || e.getActionCommand() != null
				&& e.getActionCommand().equals(ACTION_REFRESH)) {
			owner.reloadExecutors();
		} else if (e.getActionCommand() != null && e.getActionCommand().equals(ACTION_EXPORT)) {
			// UIManager.thread guards against a second export: while it is non-null the request is
			// ignored, and RouteExportThread clears it in afterRun.
			if (UIManager.thread == null) {
				JFileChooser chooser = UIManager.getNewInstanceFileChooserImportExport();
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				chooser.setMultiSelectionEnabled(false); // нельзя выбрать несколько файлов
				chooser.setAcceptAllFileFilterUsed(false);
				// The filter is built from "txt|csv"; RouteExportThread separately appends .csv
				// when the chosen name has neither extension.
				chooser.addChoosableFileFilter(new ExtensionFileFilter("txt|csv"));
				UIManager.showDetailsView(chooser);
				if (chooser.showSaveDialog(UIManager.mainFrame) == JFileChooser.APPROVE_OPTION) {
					UIManager.thread = new RouteExportThread(this, chooser);
				}
			}
		}
	}
}
