/*
 * Shows the zones of one ZonesProfile in a table tab and turns button clicks, context-menu picks,
 * radio toggles and row selection into dialogs, background threads or broker messages for those
 * zones. The constructor builds the popup menu, buttons, radios and table and ends with refresh().
 * Once built, actionPerformed handles every command: most edits first check profile.edit, then act
 * on the checked zones of the filtered list, or on the selected row when none are checked.
 * valueChanged keeps the map's selected zone in line with the table while the create button's
 * state is on. importAgroCropFile reads a text file of zone-name and crop-name pairs and sends all
 * matched pairs in one BZoneEditAgroCrop message.
 */
package gts.monitor.zonelinks;

import gts.broker.zones.BZoneEditAgroCrop;
import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GMenuItem;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GRadioButton;
import gts.client.swing.GScrollMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.ColumnVisibilityManager;
import gts.common.CommonUtils;
import gts.common.ExtensionFileFilter;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.agrocache.CatalogRecord;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;
import gts.common.report.ReportExportThread;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Tab panel listing the zones of one ZonesProfile, with buttons, a context menu and file
 * import/export. It handles its own action commands and table selection changes. Most actions
 * first check that the profile is editable (profile.edit) and stop with a warning if it is not.
 */
public class ZoneMonitorPanel extends GComponent implements ActionListener, ListSelectionListener {
	
	/**
	 * Action command strings shared by menu items, buttons and actionPerformed. Copy and move
	 * items append "-" and a target profile id to their command, so those two are matched with
	 * contains() rather than equals().
	 */
	public static final String ZONE_CREATE_COMMAND = "ACTION_ZONE_CREATE";
	public static final String ZONE_EDIT_COMMAND = "ACTION_ZONE_EDIT";
	public static final String ZONE_EDIT_RADIUS_COMMAND = "ACTION_ZONE_EDIT_RADIUS";
	public static final String ZONE_EDIT_TYPE_COMMAND = "ACTION_ZONE_EDIT_TYPE";
	public static final String ZONE_EDIT_AGRO_CROP_COMMAND = "ACTION_ZONE_EDIT_AGRO_CROP";
	public static final String ZONE_EDIT_TRANSPARENT_COMMAND = "ACTION_ZONE_EDIT_TRANSPARENT";

	public static final String ZONE_DELETE_COMMAND = "ACTION_ZONE_DEL";
	public static final String ZONE_DELETE_SELECTED_COMMAND = "ACTION_ZONE_DELSEL";
	public static final String ZONE_DELETE_ALL_COMMAND = "ACTION_ZONE_DELALL";

	public static final String ZONE_COPY_COMMAND = "ACTION_ZONE_COPY";
	public static final String ZONE_MOVE_COMMAND = "ACTION_ZONE_MOVE";

	public static final String ZONE_IMPORT_KML_COMMAND = "ACTION_ZONE_IMPORT_KML";
	public static final String ZONE_EXPORT_KML_COMMAND = "ACTION_ZONE_EXPORT_KML";
	public static final String ZONE_IMPORT_AGRO_CROP_COMMAND = "ACTION_ZONE_IMPORT_AGRO_CROP";
	public static final String ZONE_EXPORT_TXT_COMMAND = "ACTION_ZONE_EXPORT_TXT";
	public static final String ZONE_EXPORT_TABLE_COMMAND = "ACTION_ZONE_EXPORT_TABLE";

	/**
	 * Its state (isState/setState) is the create-mode flag that valueChanged and the create branch
	 * read before selecting a zone on the map.
	 */
	GButton createButton;
	private GButton editButton;
	private GButton deleteButton;
	/**
	 * Two radios that actionPerformed keeps mutually exclusive by hand; either change makes the
	 * host call updateMapMode().
	 */
	private GRadioButton selectionRadio;
	private GRadioButton secondaryRadio;
	
	/**
	 * Column header texts and tooltips, split from "::"-separated resource strings in
	 * createComponents.
	 */
	String[] headerNames;
	private String[] headerTooltips;
	private String[] cellTooltips;
	
	/**
	 * Per-column settings indexed by column position alongside headerNames. The constructor hands
	 * them to GTableConfig, so they must be filled before it builds the table.
	 */
	private int[] columnAlignments;
	private boolean[] columnSorting;
	private boolean[] columnResizing;
	private boolean[] columnsInMenuCopy;
	
	GTable zoneTable;
	private GScrollPane tableScrollPane;
	JPopupMenu popupMenu;

	private GScrollMenu copyMenu;
	private GScrollMenu moveMenu;
	/**
	 * Created only when the session grants import/export, so it stays null otherwise and
	 * tableExport is then never built.
	 */
	GScrollMenu exportZonesMenu;

	/**
	 * Column chooser for text export, tied to exportZonesMenu; null when the import/export menus
	 * are absent.
	 */
	ColumnVisibilityManager tableExport;

	ZoneListPanel host;
	ZonesProfile profile;
	GTabbedPaneTab tab;
	
	/**
	 * Builds the popup in a fixed order: edit items, a colour submenu, delete items, copy and move
	 * submenus, then import/export when allowed. Next it builds the buttons, radios and table,
	 * lays them out and calls refresh() to fill the copy/move submenus.
	 */
	public ZoneMonitorPanel(ZoneListPanel host, ZonesProfile profile) {
		this.host = host;
		this.profile = profile;
		super(new GridBagLayout());

		popupMenu = new GPopupMenu();
		JMenuItem item = popupMenu.add(UIManager.getStrings().get(1));
		item.setActionCommand(ZONE_EDIT_COMMAND);
		item.addActionListener(this);
		item = popupMenu.add(UIManager.getStrings().get(1572));
		item.setActionCommand(ZONE_EDIT_RADIUS_COMMAND);
		item.addActionListener(this);
		item = popupMenu.add(UIManager.getStrings().get(1833));
		item.setActionCommand(ZONE_EDIT_TYPE_COMMAND);
		item.addActionListener(this);
		item = popupMenu.add(UIManager.getStrings().get(1835));
		item.setActionCommand(ZONE_EDIT_AGRO_CROP_COMMAND);
		item.addActionListener(this);

		// The outline and fill colour items use literal command strings that actionPerformed
		// passes on to the host handler; the transparency item uses ZONE_EDIT_TRANSPARENT_COMMAND.
		JMenu zoneEditColorMenu = new GScrollMenu(UIManager.getStrings().get(1806));
		item = zoneEditColorMenu.add(UIManager.getStrings().get(540));
		item.setActionCommand("ACTION_ZONE_EDIT_OUTLINECOLOR");
		item.addActionListener(this);
		item = zoneEditColorMenu.add(UIManager.getStrings().get(539));
		item.setActionCommand("ACTION_ZONE_EDIT_FILLCOLOR");
		item.addActionListener(this);
		
		item = zoneEditColorMenu.add(UIManager.getStrings().get(155));
	    item.setActionCommand(ZONE_EDIT_TRANSPARENT_COMMAND);
	    item.addActionListener(this);		
		
		popupMenu.add(zoneEditColorMenu);

		item = popupMenu.add(UIManager.getStrings().get(2));
		item.setActionCommand(ZONE_DELETE_COMMAND);
		item.addActionListener(this);
		
		popupMenu.addSeparator();
		item = popupMenu.add(UIManager.getStrings().get(956));
		item.setActionCommand(ZONE_DELETE_SELECTED_COMMAND);
		item.addActionListener(this);
		item = popupMenu.add(UIManager.getStrings().get(292));
		item.setActionCommand(ZONE_DELETE_ALL_COMMAND);
		item.addActionListener(this);
		popupMenu.addSeparator();
		
		// The copy and move submenus start empty; fillZoneMenu fills them with one item per other
		// profile each time refresh() runs.
		copyMenu = new GScrollMenu(UIManager.getStrings().get(145), 20);
		popupMenu.add(copyMenu);
		
		popupMenu.addSeparator();

		moveMenu = new GScrollMenu(UIManager.getStrings().get(8), 20);
		popupMenu.add(moveMenu);
		
		// The import/export submenus appear only when a session exists and its
		// "mon_func_zones_importexport" flag is true; without a session they are left out.
		RoleSnapshot session = host.getMonitor().getBroker().getSession();
		if (session != null && session.getFlag("mon_func_zones_importexport", false)) {
			// Дополнительное меню
			popupMenu.addSeparator();

			// import
			JMenu importMenu = new GScrollMenu(UIManager.getStrings().get(1678));
			item = importMenu.add(UIManager.getStrings().get(1801));
			item.setActionCommand(ZONE_IMPORT_KML_COMMAND);
			item.addActionListener(this);
			
			item = importMenu.add(UIManager.getStrings().get(1837));
			item.setActionCommand(ZONE_IMPORT_AGRO_CROP_COMMAND);
			item.addActionListener(this);

			popupMenu.add(importMenu);

			// export
			JMenu exportMenu = new GScrollMenu(UIManager.getStrings().get(1446));
			item = exportMenu.add(UIManager.getStrings().get(1801));
			item.setActionCommand(ZONE_EXPORT_KML_COMMAND);
			item.addActionListener(this);
			
			// The text-export submenu gets a mouse listener instead of an action command, and it
			// is also the menu that ColumnVisibilityManager fills below.
			exportZonesMenu = new GScrollMenu(UIManager.getStrings().get(1846), 20);
			exportZonesMenu.addMouseListener(new ExportTxtMouseListener(this));			
			exportMenu.add(exportZonesMenu);
			
			item = exportMenu.add(UIManager.getStrings().get(1838));
			item.setActionCommand(ZONE_EXPORT_TABLE_COMMAND);
			item.addActionListener(this);

			popupMenu.add(exportMenu);
		}

		createButton = new GButton(this,
				UIManager.getStrings().get(335),
				UIManager.getStrings().get(336),
				true);
		editButton = new GButton(this,
				UIManager.getStrings().get(1),
				UIManager.getStrings().get(337));
		deleteButton = new GButton(this,
				UIManager.getStrings().get(2),
				UIManager.getStrings().get(338));
		
		selectionRadio = new GRadioButton(UIManager.getStrings().get(339), true);
		selectionRadio.setToolTipText(UIManager.getStrings().get(340));
		selectionRadio.addActionListener(this);
		
		secondaryRadio = new GRadioButton(UIManager.getStrings().get(342), false);
		secondaryRadio.setToolTipText(UIManager.getStrings().get(341));
		secondaryRadio.addActionListener(this);
		
		// Built only when exportZonesMenu exists, because the manager fills that menu with column
		// toggles from the header arrays.
		if (exportZonesMenu != null) {
			tableExport = new ColumnVisibilityManager("ZonesControlTableExport", exportZonesMenu,
					headerNames, headerTooltips, columnsInMenuCopy);
		}
		
		GTableConfig zonesControlTableConfig = new GTableConfig();
		zonesControlTableConfig.setHeaderColumnsNames(headerNames);
		zonesControlTableConfig.setHeaderColumnsTooltips(headerTooltips);
		zonesControlTableConfig.setCellsTooltips(cellTooltips);
		zonesControlTableConfig.setColumnsAlignment(columnAlignments);
		zonesControlTableConfig.setColumnsSorting(columnSorting);
		zonesControlTableConfig.setColumnsResizing(columnResizing);
		zonesControlTableConfig.setColumnsInMenuCopy(columnsInMenuCopy);
		// Lets the table config add its own items to the same popup, after the zone items built
		// above.
		zonesControlTableConfig.createMenusItems(popupMenu);
		
		// The table model wraps profile.getZones() directly, so row data are the Zone objects that
		// actionPerformed casts and reads.
		zoneTable = new ZoneTable(this, "ZonesControlTable", zonesControlTableConfig, new EditableTableModel(this,
				headerNames, profile.getZones()));
		// This panel listens to its own table selection; selectRow detaches it for a while so that
		// programmatic selection does not reach the map.
		zoneTable.getSelectionModel().addListSelectionListener(this);
		
		tableScrollPane = new GScrollPane(zoneTable);


		// Row 0 holds create, edit and delete in columns 0–2, a spacer in column 3 and the two
		// radios in columns 4–5. Row 1 holds the scroll pane across all six columns.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(5, 5, 0, 0);
		c.fill = GridBagConstraints.BOTH;
		add(createButton, c);
		c.gridx++;
		add(editButton, c);
		c.gridx++;
		c.insets = new Insets(5, 5, 0, 5);
		add(deleteButton, c);
		c.gridx++;
		c.insets = new Insets(0, 0, 0, 0);
		c.weightx = 1;
		// Only the spacer has weightx 1, so extra width goes to it and the radios stay pinned to
		// the right edge.
		add(new GSpaceComponent(), c);
		c.gridx++;
		c.insets = new Insets(5, 5, 0, 0);
		c.weightx = 0;
		add(selectionRadio, c);
		c.gridx++;
		c.insets = new Insets(5, 5, 0, 5);
		add(secondaryRadio, c);
		// gridx is 5 here, so gridwidth becomes 6 and the table spans every column of the button
		// row; weighty 1 lets it take all extra height.
		c.gridwidth = c.gridx+1;
		c.gridx = 0;
		c.gridy++;
		c.insets = new Insets(2, 5, 5, 5);
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		c.weightx = 1;
		c.weighty = 1;
		add(tableScrollPane, c);
		
		//-------------------
		refresh();
		//-------------------
	}
	
	@Override
	protected void createComponents() {
		super.createComponents();
		
		headerNames = UIManager.getStrings().get(536).split("::");
		headerTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(
				731).split("::"));
		cellTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(
				732).split("::"));
		
		// Fourteen alignments, one per column by position; entry i applies to headerNames[i].
		columnAlignments = new int[] { 
				SwingConstants.CENTER,
				SwingConstants.RIGHT,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.CENTER,
				SwingConstants.RIGHT,
				SwingConstants.RIGHT,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.LEFT
				};

		// Columns 0, 1, 7 and 8 are neither sortable nor resizable; the other ten columns are
		// both.
		columnSorting = new boolean[] { 
				false,
				false,
				true,
				true,
				true,
				true,
				true,
				false,
				false,
				true,
				true,
				true,
				true,
				true
				};

		columnResizing = new boolean[] { 
				false,
				false,
				true,
				true,
				true,
				true,
				true,
				false,
				false,
				true,
				true,
				true,
				true,
				true
				};

		// Same pattern as the sorting flags, except that column 1 is also copyable, so only
		// columns 0, 7 and 8 stay out of the copy menu.
		columnsInMenuCopy = new boolean[] { 
			    false,
				true,
				true,
				true,
				true,
				true,
			  	true,
				false,
				false,
				true,
				true,
				true,
				true,
				true
				};
		
	}

	public GTabbedPaneTab getTabItem() {
		return tab;
	}
	
	/**
	 * Stores the tab and, when it is not null, sets an HTML title of a fixed label plus the
	 * profile name. The name is HTML-escaped so that markup characters in it show as text.
	 * refresh() calls this again with the stored tab to update the title.
	 */
	public void setTabTabbedPane(GTabbedPaneTab tab) {
		this.tab = tab;
		if (tab != null) {
            tab.setTitle(
            		"<html><nobr><font style=\"font-weight: normal;\">" +
            		UIManager.getStrings().get(294) + 
                    " - " +
                    "</font>" + CommonUtils.escapeHtml(this.profile.name) + "</nobr></html>");
		}
	}

	public ZoneListPanel getHost() {
		return host;
	}

	public ZonesProfile getProfile() {
		return profile;
	}

	/**
	 * Returns the selected row's data only when it is a Zone; any other row object, or no
	 * selection, gives null.
	 */
	public Zone getSelectedZone() {
		
		Object obj = zoneTable.getModel().getDataSelectedRow();
		if (obj != null && obj instanceof Zone) {
			return (Zone) obj;
		}
		return null;
	}

	public GButton getCreateButton() {
		return createButton;
	}

	/**
	 * Selects a row without telling this panel's listener, so valueChanged does not change the
	 * map's selected zone. An out-of-range row, including -1, clears the selection instead.
	 */
	public void selectRow (int row) {
		zoneTable.getSelectionModel().removeListSelectionListener(this);
		if (row != -1 && row >= 0 && row < profile.getZones().size()) {
			zoneTable.getSelectionModel().setSelectionInterval(row, row);
			// Centres the row in the viewport: take the cell's mid-point, then make the rect as
			// tall as the visible area around it. Example: cell y=200, height 20, viewport 300
			// high gives mid-point 210 and rect y=60, height 300, so scrollRectToVisible centres
			// row 200..220.
			Rectangle r = zoneTable.getCellRect(row, 0, true);
			r.y += r.height / 2;
			r.height = tableScrollPane.getViewport().getVisibleRect().height;
			r.y -= r.height / 2;
			zoneTable.scrollRectToVisible(r);
		}
		else {
			zoneTable.getSelectionModel().clearSelection();
		}
		// Re-attaches the listener removed above; without this step, user clicks would stop
		// updating the map.
		zoneTable.getSelectionModel().addListSelectionListener(this);
	}			
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		if (profile == null)
			return;
		
		// Create mode. A non-editable profile resets the create button's state and warns.
		// Otherwise the map is shown, a hidden profile is made visible and zoomed to, and the host
		// refreshes its map mode.
		if (e.getSource().equals(createButton) || 
				e.getActionCommand().equals(ZONE_CREATE_COMMAND)) {
			// режим создания метки
			if (!profile.edit) {
				createButton.setState(false, false);
				GOptionPane.showDialogWarningOK(UIManager.mainFrame,
						UIManager.getStrings().get(733));
				return;
			}

			if (!host.getMonitor().getMapPanel().isVisible()) {
				host.getMonitor().getMapPanel().setVisible(true);
			}			
			// установка видимости зоны
			if (!profile.isVisible()) {
				profile.setVisible(true);
				// The view rect is doubled around its centre before zooming. Example: x=10, width
				// 4 gives x=8, width 8, so the span 8..16 keeps centre 12. Follow-track is
				// switched off first so that it does not pull the view away again.
				Rectangle2D.Double bounds = host.getMonitor().getViewport().getMapRectForZonesProfile(profile);
				if (bounds != null) {
					if (host.getMonitor().isFollowTrack()) {
						host.getMonitor().setFollowTrack(false);	
					}
					bounds.x -= bounds.width * 0.5;
					bounds.width += bounds.width;
					bounds.y -= bounds.height * 0.5;
					bounds.height += bounds.height;
					host.getMonitor().zoomToRect(bounds);
					host.getMonitor().updateMapViewport();
				}
			}
			host.updateMapMode(); 
			Object obj = zoneTable.getModel().getDataSelectedRow();
			// Puts the selected row's zone on the map layer only while the create button's state
			// is on, the same rule valueChanged applies.
			if (obj != null && obj instanceof Zone && createButton.isState()) {
				host.getMonitor().getMapPanel().getZonesLayer().setSelectedZone((Zone) obj);
			}
		}
		else
		/////////////// EDIT /////////////////////////////////
		if (e.getSource().equals(editButton) || 
			(e.getActionCommand() != null && 
				e.getActionCommand().equals(ZONE_EDIT_COMMAND))) {
			// редактирование метки
			if (!profile.edit) {
				// Resets the create button's state along with the warning, the same as the create
				// and delete branches do for a read-only profile.
				createButton.setState(false, false);
				GOptionPane.showDialogWarningOK(UIManager.mainFrame,
						UIManager.getStrings().get(733));
				return;
			}
			Object obj = zoneTable.getModel().getDataSelectedRow();
			if (obj != null && obj instanceof Zone) {
				// The local zone is the selected row; this.profile below is the
				// profile whose type chooses the extra dialog lists.
				Zone zone = (Zone) obj;
				if (!zone.edit) {
					GOptionPane.showDialogWarningOK(UIManager.mainFrame,
							UIManager.getStrings().get(735));
					return;
				}
				// Only a profile of type 2 gives the dialog a type list and a crop list; for other
				// types both stay null.
				String[] types = null;
				List<CatalogRecord> crops = null;
				switch (this.profile.type) {
				case 2:
					types = UIManager.getStrings().get(1812).split("::");
					crops = host.getMonitor().getAgroData().getCropsList();
					break;
				}
				ZoneEditDialog dlg = new ZoneEditDialog(
						UIManager.getStrings().get(337),
						zone,
						types,
						crops,
						host);
				dlg.showEditDialog();
			} else {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(361));
			}
		} // средактировать
		/////////////// DELETE /////////////////////////////////
		else if (e.getSource().equals(deleteButton) || 
			(e.getActionCommand() != null && 
			e.getActionCommand().equals(ZONE_DELETE_COMMAND))) {
			// удаления метки
			if (!profile.edit) {
				createButton.setState(false, false);
				GOptionPane.showDialogWarningOK(UIManager.mainFrame,
						UIManager.getStrings().get(733));
				return;
			}
			// Deletes only the selected row, never the checked set. Each zone's own edit flag is
			// checked before the confirm, and the deletion runs in a DeleteZoneThread only after a
			// Yes.
			Object obj = zoneTable.getModel().getDataSelectedRow();
			if (obj != null && obj instanceof Zone) {
				Zone zone = (Zone) obj;
				if (!zone.edit) {
					GOptionPane.showDialogWarningOK(UIManager.mainFrame,
							UIManager.getStrings().get(736));
					return;
				}
				int res = GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame,
						UIManager.getStrings().get(338) + "?");
				if (res == JOptionPane.YES_OPTION) {
					// удаление метки
					new DeleteZoneThread(this, zone);
				}
			} else {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(361));
			}
		} // удаление зоны
		/////////////// EDIT_RADIUS ////////////////////////////////
		else if (e.getActionCommand() != null && e.getActionCommand().equals(ZONE_EDIT_RADIUS_COMMAND)) {
			// редактирование радиуса метки
			if (!profile.edit) {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame,
					UIManager.getStrings().get(733));
				return;
			}
			// The checked zones of kind 2 in the filtered list are the targets here; checked zones
			// of other kinds are ignored. The confirm dialog shows only when more than one zone is
			// targeted.
			Object[] zones = zoneTable.getModel().getFilteredDataList().toArray(); 
			List<Integer> ids = new ArrayList<Integer>();
			for (Object obj : zones) {
				Zone subZone = (Zone) obj;
				if (subZone.isChecked() && subZone.kind == 2) {
					ids.add(subZone.id);
				}
			}
			if (!ids.isEmpty()) {
				if (ids.size() == 1 || 
						GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame,
						UIManager.getStrings().get(1575)) 
						== JOptionPane.YES_OPTION) {
					
					// The start value comes from the "ZoneRadius" setting. When that is 0, it is
					// the average radius over every kind-2 zone in the filtered list, checked or
					// not.
					double initialRadius = UIManager.settings.getDouble("ZoneRadius", 0.);
					if (initialRadius == 0.) {
						// вычисление среднего радиуса
						int cnt = 0;
						for (Object obj : zones) {
							Zone subZone = (Zone) obj;
							if (subZone.kind == 2) {
								cnt++;
								initialRadius += subZone.radius;
							}
						}
						// The sum is cast to int and then divided as an int, so the result is
						// whole. Example: radii 100.4 and 51 sum to 151.4, which becomes 151, and
						// 151 / 2 gives 75.0.
						initialRadius = (int) initialRadius / cnt;						
					}
					
					ZoneRadiusDialog dlg = new ZoneRadiusDialog(
							UIManager.getStrings().get(1572),
							CommonUtils.getIntegerArray(ids),
							initialRadius,
							host);
					dlg.openDialog();
				}
			} else {
				// отправка для одной метки
				Object obj = zoneTable.getModel().getDataSelectedRow();
				if (obj != null && obj instanceof Zone) {
					Zone zone = (Zone) obj;
					if (zone.kind == 2) {
						ZoneRadiusDialog dlg = new ZoneRadiusDialog(
								UIManager.getStrings().get(1572),
								new int[] { zone.id },
								CommonUtils.roundTo(zone.radius, 2),
								host);
						dlg.openDialog();
					}
				} 
			}
		} // изменение радиуса метки
		/////////////// EDIT_TYPE ////////////////////////////////
		else if (e.getActionCommand() != null && e.getActionCommand().equals(ZONE_EDIT_TYPE_COMMAND)) {
			// редактирование типа метки
			if (!profile.edit) {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame,
					UIManager.getStrings().get(733));
				return;
			}
			
			// The type list exists only for profile type 2; any other type, or an empty list, ends
			// the branch without a message.
			String[] types = null;
			switch (this.profile.type) {
			case 2:
				types = UIManager.getStrings().get(1812).split("::");
				break;
			}
			if (types == null || types.length == 0) {
				return;
			}
			//
			Object[] zones = zoneTable.getModel().getFilteredDataList().toArray(); 
			List<Integer> ids = new ArrayList<Integer>();
			for (Object obj : zones) {
				Zone subZone = (Zone) obj;
				if (subZone.isChecked()) {
					ids.add(subZone.id);
				}
			}
			if (!ids.isEmpty()) {
				if (ids.size() == 1 || 
						GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame,
						UIManager.getStrings().get(1834)) == JOptionPane.YES_OPTION) {
					// For several zones the dialog starts at type 0; for the one selected zone it
					// starts at that zone's current type.
					ZoneTypeDialog dlg = new ZoneTypeDialog(
							UIManager.getStrings().get(1833),
							CommonUtils.getIntegerArray(ids),
							0,
							types,
							host);
					dlg.openDialog();
				}
			} else {
				// отправка для одной метки
				Object obj = zoneTable.getModel().getDataSelectedRow();
				if (obj != null && obj instanceof Zone) {
					Zone zone = (Zone) obj;
					ZoneTypeDialog dlg = new ZoneTypeDialog(
							UIManager.getStrings().get(1833),
							new int[] { zone.id },
							zone.type,
							types,
							host);
					dlg.openDialog();
				}
			}
		} // изменение типа метки
		/////////////// EDIT_AGRO_CROP ////////////////////////////////
		else if (e.getActionCommand() != null && e.getActionCommand().equals(ZONE_EDIT_AGRO_CROP_COMMAND)) {
			// редактирование культуры метки
			if (!profile.edit) {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame,
					UIManager.getStrings().get(733));
				return;
			}
			
			// The crop list comes from the agro data and only for profile type 2; with no crops
			// the branch ends silently.
			List<CatalogRecord> types = null;
			switch (this.profile.type) {
			case 2:
				types = host.getMonitor().getAgroData().getCropsList();
				break;
			}
			if (types == null || types.isEmpty()) {
				return;
			}
			//
			Object[] zones = zoneTable.getModel().getFilteredDataList().toArray(); 
			List<Integer> ids = new ArrayList<Integer>();
			for (Object obj : zones) {
				Zone subZone = (Zone) obj;
				if (subZone.isChecked()) {
					ids.add(subZone.id);
				}
			}
			if (!ids.isEmpty()) {
				if (ids.size() == 1 || 
						GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame,
						UIManager.getStrings().get(1836)) == JOptionPane.YES_OPTION) {
					// The dialog shows through chooseCrop() rather than openDialog(). The ids are
					// the checked zones, or the selected one when none are checked.
					AgroCropDialog dlg = new AgroCropDialog(
							UIManager.getStrings().get(1835),
							CommonUtils.getIntegerArray(ids),
							0,
							types,
							host);
					dlg.chooseCrop();
				}
			} else {
				// отправка для одной метки
				Object obj = zoneTable.getModel().getDataSelectedRow();
				if (obj != null && obj instanceof Zone) {
					Zone zone = (Zone) obj;
					AgroCropDialog dlg = new AgroCropDialog(
							UIManager.getStrings().get(1835),
							new int[] { zone.id },
							zone.type,
							types,
							host);
					dlg.chooseCrop();
				}
			}
		} // изменение культуры метки
		
		/////////////// ZONE_EDIT_TRANSPARENT_COMMAND ////////////////////////////////
		else if (e.getActionCommand() != null && e.getActionCommand().equals(ZONE_EDIT_TRANSPARENT_COMMAND)) {
  		    if (!profile.edit) {
			   GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(733));
			   return;
		    }
		    
		    // Checked zones take precedence over the selected row, the same as the type and crop
		    // branches.
		    Object[] zones = zoneTable.getModel().getFilteredDataList().toArray(); 
		    List<Integer> ids = new ArrayList<Integer>();
		    for (Object obj : zones) {
			   Zone subZone = (Zone) obj;
			   if (subZone.isChecked()) {
				  ids.add(subZone.id);
			   }
		    }
		    
		    if (!ids.isEmpty()) {
	
		    	if ((ids.size() == 1) || (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame,  
						UIManager.getStrings().get(542)) == JOptionPane.YES_OPTION)) { 
			   
					  // The start alpha is the selected row's fill-colour alpha, or 255 when no
					  // zone row is selected.
					  int a = 255;
					  Object obj = zoneTable.getModel().getDataSelectedRow();
					  if (obj != null && obj instanceof Zone) {
						  a = ((Zone) obj).getFillColor().getAlpha();
					  }
					  ZoneTransparentColorDialog dlg = new ZoneTransparentColorDialog(UIManager.getStrings().get(1807),
							  CommonUtils.getIntegerArray(ids), a, host);
					  dlg.openDialog();		    	
		    	}
		    } else {
			   // отправка для одной метки
			   Object obj = zoneTable.getModel().getDataSelectedRow();
			   if (obj != null && obj instanceof Zone) {
				   Zone zone = (Zone) obj;
				   ZoneTransparentColorDialog dlg = new ZoneTransparentColorDialog(UIManager.getStrings().get(1807), 
						   new int[] { zone.id }, zone.getFillColor().getAlpha(), host);
				   dlg.openDialog();
			   }
		    }   	
	    } // изменение прозрачности метки		
		/////////////// EDIT_OUTLINECOLOR ////////////////////////////////
		else if (e.getActionCommand() != null && e.getActionCommand().equals("ACTION_ZONE_EDIT_OUTLINECOLOR")) {
			// Colour edits are handed to the host's handler after it is told the table, profile
			// and selected zone. These two branches do not check profile.edit here.
			Object obj = zoneTable.getModel().getDataSelectedRow();
			if (obj != null && obj instanceof Zone) {
		    	host.getHandler().setSelection(zoneTable, profile, (Zone) obj);
		    	host.getHandler().actionPerformed(e);
			}
		} // изменение цвета контура
		/////////////// EDIT_FILLCOLOR ////////////////////////////////
		else if (e.getActionCommand() != null && e.getActionCommand().equals("ACTION_ZONE_EDIT_FILLCOLOR")) {
			Object obj = zoneTable.getModel().getDataSelectedRow();
			if (obj != null && obj instanceof Zone) {
				host.getHandler().setSelection(zoneTable, profile, (Zone) obj);
		    	host.getHandler().actionPerformed(e);
			}
		} // изменение цвета заливки
		////////////// ZONE_DELETE_SELECTED_COMMAND /////////////////////////
		else if (e.getActionCommand() != null && e.getActionCommand().equals(ZONE_DELETE_SELECTED_COMMAND)) {
			// удалить выделенные метки
			if (!profile.edit) {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame,
						UIManager.getStrings().get(733));
				return;
			}
			// Deletes every checked zone in the filtered list, after one confirm, in a
			// DeleteZonesThread; with none checked, nothing happens and no message shows.
			Object[] zones = zoneTable.getModel().getFilteredDataList().toArray(); 
			List<Integer> ids = new ArrayList<Integer>();
			for (Object obj : zones) {
				Zone subZone = (Zone) obj;
				if (subZone.isChecked()) {
					ids.add(subZone.id);
				}
			}
			if ((!ids.isEmpty())) {
				int res = GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame,
						UIManager.getStrings().get(1319) + "?");
				if (res == JOptionPane.YES_OPTION) {
					new DeleteZonesThread(this, ids);
				}
			}
		}
		////////////// ZONE_DELETE_ALL_COMMAND /////////////////////////
		else if (e.getActionCommand() != null && e.getActionCommand().equals(ZONE_DELETE_ALL_COMMAND)) {
			// удалить все метки
			if (!profile.edit) {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame,
						UIManager.getStrings().get(733));
				return;
			}
			int res = GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame,
					UIManager.getStrings().get(1320) + "?");
			// Deletes all zones of the profile in a DeleteAllZonesThread after one confirm.
			if (res == JOptionPane.YES_OPTION) {
				new DeleteAllZonesThread(this);
			}
		}
		////////////// selectionRadio / secondaryRadio /////////////////////
		else if (e.getSource().equals(secondaryRadio)) {
			selectionRadio.setSelected(false);
			secondaryRadio.setSelected(true);
			host.updateMapMode();
		} else if (e.getSource().equals(selectionRadio)) {
			selectionRadio.setSelected(true);
			secondaryRadio.setSelected(false);
			host.updateMapMode();
		}
		else if (e.getActionCommand().contains(ZONE_MOVE_COMMAND)) {
			// The command is "ACTION_ZONE_MOVE-<id>" as built by fillZoneMenu. For example
			// "ACTION_ZONE_MOVE-17" splits into the name and "17", giving target id 17. An id with
			// no matching profile makes the branch do nothing.
			String[] command = e.getActionCommand().split("-");
			int destId = Integer.parseInt(command[1]);
			ZonesProfile destZone = host.getProfiles().getProfile(destId);
			if (destZone != null) {
				// A move changes both profiles, so both must be editable. A copy below only needs
				// the target profile to be editable.
				if (!profile.edit || !destZone.edit) {
					GOptionPane.showDialogWarningOK(UIManager.mainFrame,
							UIManager.getStrings().get(733));
					return;
				}
				// перемещение метки в другую зону
				Object obj = zoneTable.getModel().getDataSelectedRow();
				if (obj != null && obj instanceof Zone) {
					new MoveZonesThread(this, obj, destId);
				}
			}
		}
		else if (e.getActionCommand().contains(ZONE_COPY_COMMAND)) {
			String[] command = e.getActionCommand().split("-");
			int destId = Integer.parseInt(command[1]);
			ZonesProfile destZone = host.getProfiles().getProfile(destId);
			if (destZone != null) {
				if (!destZone.edit) {
					GOptionPane.showDialogWarningOK(UIManager.mainFrame,
							UIManager.getStrings().get(733));
					return;
				}
				// копирование метки в другую зону
				Object obj = zoneTable.getModel().getDataSelectedRow();
				if (obj != null && obj instanceof Zone) {
					new CopyZonesThread(this, obj, destId);
				}
			}
		} else if (e.getActionCommand() != null
				&& e.getActionCommand().equals(ZONE_IMPORT_KML_COMMAND)) {
			// UIManager.thread acts as a single slot: a new import or export starts only when no
			// thread is stored there, and the new thread is stored in it.
			if (UIManager.thread == null) {
				JFileChooser chooser = UIManager.getNewInstanceFileChooserImportExport();			
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				// Several KML/KMZ files can be chosen at once for import; the export below allows
				// one target file.
				chooser.setMultiSelectionEnabled(true);
				chooser.setAcceptAllFileFilterUsed(false);
				chooser.addChoosableFileFilter(new ExtensionFileFilter("kmz|kml"));
				UIManager.showDetailsView(chooser);
				int value = chooser.showOpenDialog(UIManager.mainFrame);
				if (value == JFileChooser.APPROVE_OPTION) {
					UIManager.thread = new ImportZonesThread(this, chooser); // импорт файла kmz
				}
			}
		} else if (e.getActionCommand() != null
				&& e.getActionCommand().equals(ZONE_EXPORT_KML_COMMAND)) {
			if (UIManager.thread == null) {
				JFileChooser chooser = UIManager.getNewInstanceFileChooserImportExport();			
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				chooser.setMultiSelectionEnabled(false);
				chooser.setAcceptAllFileFilterUsed(false);
				chooser.addChoosableFileFilter(new ExtensionFileFilter("kmz|kml"));
				UIManager.showDetailsView(chooser);
				int value = chooser.showSaveDialog(UIManager.mainFrame);
				if (value == JFileChooser.APPROVE_OPTION) {
					UIManager.thread = new SaveFileThread(this, chooser); // экспорт файла kmz
				}
			}
		} else if (e.getActionCommand() != null
				&& e.getActionCommand().equals(ZONE_EXPORT_TXT_COMMAND)) {

			if (UIManager.thread != null) {
				return;
			}

			// Text export applies only to profiles of type 2; other types return without a
			// message.
			if (profile.type != 2) {
				return;
			}

			JFileChooser chooser = UIManager
					.getNewInstanceFileChooserImportExport();
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.setMultiSelectionEnabled(false);
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.addChoosableFileFilter(new ExtensionFileFilter("txt|csv"));
			UIManager.showDetailsView(chooser);

			int value = chooser.showSaveDialog(UIManager.mainFrame);

			if (value == JFileChooser.APPROVE_OPTION) {
				UIManager.thread = new ExportReportThread(this, chooser);
			}
		} else if (e.getActionCommand() != null
				&& e.getActionCommand().equals(ZONE_EXPORT_TABLE_COMMAND)) {
			// The Excel export of the current table model starts at once. It is not stored in
			// UIManager.thread, so the single-slot guard neither blocks it nor is blocked by it.
			new ReportExportThread(ReportExportThread.FORMAT_EXCEL,
					-3, null, null,
					(String[][]) null, 
					null,
					zoneTable.getModel(), new ReportOpenListener(this)).start();
		} else if (e.getActionCommand() != null
				&& e.getActionCommand().equals(ZONE_IMPORT_AGRO_CROP_COMMAND)) {
					
			if (UIManager.thread != null) {
				return;
			}

			// Crop import is limited to type-2 profiles and to a free UIManager.thread slot. The
			// chosen file is handed to an OpenFileThread.
			if (profile.type != 2) {
				return;
			}

			JFileChooser chooser = UIManager
					.getNewInstanceFileChooserImportExport();
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.setMultiSelectionEnabled(false);
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.addChoosableFileFilter(new ExtensionFileFilter("txt|csv"));
			UIManager.showDetailsView(chooser);

			int value = chooser.showSaveDialog(UIManager.mainFrame);

			if (value == JFileChooser.APPROVE_OPTION) {
				UIManager.thread = new OpenFileThread(this, chooser);
			}
		}
	}
	
	public GRadioButton getSelectionRadio() {
		return selectionRadio;
	}

	public GRadioButton getSecondaryRadio() {
		return secondaryRadio;
	}

	/**
	 * Rebuilds a submenu with one item per profile other than this one, in the natural sort order
	 * of ZonesProfile. Each item's command is the base command, a "-" and the profile id, which is
	 * what the copy and move branches parse.
	 */
	private void fillZoneMenu(GScrollMenu menu, String actionCommand) {
		menu.removeAll();
		ZonesProfile[] es = host.getProfiles().toProfileArray();
		if (es != null) {
			Arrays.sort(es);
			JMenuItem item;
			for (int i=0; i<es.length; i++) {
				ZonesProfile z = es[i];
				if (z.id != this.profile.id) {
					item = new GMenuItem(z.toString());
					item.setActionCommand(actionCommand + "-" + z.id);
					item.addActionListener(this);
					menu.add(item);
				}
			}
		}
	}

	/**
	 * Updates the tab title, rebuilds the copy and move submenus from the current profile list and
	 * tells the table its data changed; call it after profiles or zones change.
	 */
	public void refresh () {

		setTabTabbedPane(tab);

		fillZoneMenu(copyMenu, ZONE_COPY_COMMAND);
		fillZoneMenu(moveMenu, ZONE_MOVE_COMMAND);

		zoneTable.getModel().fireTableDataChanged();
	}

	////////////////////////////////////////////////////////////////
	@Override
	public void valueChanged(ListSelectionEvent e) {
	// обработчик нажатия на строки таблицы
		if (e.getValueIsAdjusting()) {
			return;
		}

		if (e.getSource().equals(zoneTable.getSelectionModel())) {
			// выбрана строка объекта
			Object obj = zoneTable.getModel().getDataSelectedRow();
			// A selected zone goes to the map layer only while the create button's state is on; a
			// non-zone row or no selection clears the layer's selected zone. The map is repainted
			// in both cases.
			if (obj != null && obj instanceof Zone) {
				if (createButton.isState()) {
					// выбран объект
					host.getMonitor().getMapPanel().getZonesLayer().setSelectedZone((Zone) obj);
				}
			} else {
				host.getMonitor().getMapPanel().getZonesLayer().setSelectedZone(null);
			}
			host.getMonitor().getMapPanel().repaint();
		}
	}

	
	/**
	 * Reads a text file with one "zone name, crop name" pair per line and sends all matched pairs
	 * in one BZoneEditAgroCrop message. Nothing is sent when no pair matches both a zone of this
	 * profile and a known crop. A null file is ignored.
	 */
	final void importAgroCropFile(File source) {
		
		if (source == null)
			return;
		
		try {
			Charset encoding = null;
			// The file is opened once only to detect its charset. A failure here, a missing file
			// included, returns with no message, because FileNotFoundException is an IOException.
			try (FileInputStream stream = new FileInputStream(source)) {
				encoding = CommonUtils.identifyCharset(stream);
			} catch (IOException e) {
				return;
			}
			// An undetected charset is thrown as CharacterCodingException so that the outer catch
			// shows the encoding notice.
			if (encoding == null) {
				throw new CharacterCodingException();
			}

			try (BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(source), encoding))) {
				String line = null;
				int row = 0;
				List<String[]> rows = new ArrayList<String[]>();
				while (true) {
					line = br.readLine();
					if (line != null) {
						row++;
						if (row == 1) {
							// удаление BOM
							if (encoding.equals(StandardCharsets.UTF_8)) {
								if (line.startsWith("\uFEFF")) {
									line = line.substring(1);
								}
							}
						}
						try {
							if (line == null || line.isEmpty()) {
								// пустая строка прерывает импорт без применения
								return;
							}
							// Fields split on any single tab, comma, semicolon or space, and only
							// the first two are kept. Example: "North\tWheat" gives the pair
							// ("North", "Wheat"). "North,,Wheat" yields an empty middle field and
							// raises the row error.
							String[] data = line.split("[\t,; ]");
							if (data.length < 2) {
								throw new Exception(UIManager.getStrings()
										.get(1683));
							}
							for (int i = 0; i < data.length; i++) {
								String value = data[i];
								if (value == null || value.trim().isEmpty()) {
									throw new Exception(UIManager.getStrings()
											.get(1683));
								}
								data[i] = value.trim();
							}
							rows.add(new String[] { data[0], data[1] });
						} catch (Exception e) {
							if (e.getMessage() != null) {
							// The resource message is a format template that receives the 1-based
							// row number and the file name.
							GOptionPane.showDialogErrorOK(
									UIManager.mainFrame,
									String.format(
											e.getMessage(),
											String.valueOf(row), source.getName()));
							}
							// после ошибки применяются уже прочитанные строки
							break;
						}
					} else {
						break;
					}
				}

				if (!rows.isEmpty()) {

					// пары: id метки, id культуры
					List<Integer> s = new ArrayList<Integer>();
					for (String[] string : rows) {
						
						// Rows whose zone name is not found in this profile, or whose crop name is
						// not found in the agro data, are skipped without a message.
						Zone zone = this.profile.findZoneByName(string[0]);
						if (zone == null) {
							continue;
						}
						
						CatalogRecord cropPreset =	host.getMonitor().getAgroData().findCropByName(string[1]);
						
						
						if (cropPreset == null) {
							continue;
						}
						// The list is flattened as zoneId, cropId, zoneId, cropId and so on.
						// Example: two matched rows give four ints in one message.
						s.add(zone.id);
						s.add(cropPreset.id);
					}
					if (!s.isEmpty()) {
						host.getMonitor().getBroker().send(new BZoneEditAgroCrop(CommonUtils.getIntegerArray(s), -1));
					}
				}			
			}
		} catch (Exception e) {
			
			if (e instanceof CharacterCodingException) {
				GOptionPane.showDialog(
					UIManager.mainFrame,
					JOptionPane.INFORMATION_MESSAGE,
					UIManager.getStrings().get(1679) + " " + source.getName(),
					UIManager.getStrings()
							.get(1680),
					new String[] { UIManager.getStrings().get(
							17) },
					new int[] { KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE });
			}
			
			// This notice can come only from the second open, since a missing file at the first
			// open has already returned silently.
			if (e instanceof FileNotFoundException) {
				GOptionPane.showDialog(
					UIManager.mainFrame,
					JOptionPane.INFORMATION_MESSAGE,
					UIManager.getStrings().get(1679),
					String.format(
							UIManager.getStrings().get(1682),
							source.getName()),
						new String[] { UIManager.getStrings().get(
								17) },
						new int[] { KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE });
				}
			}		
		
		
	} 
}
