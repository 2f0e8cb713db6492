/*
 * Table for report 09-1. It puts combo-box header filters on columns 0 to 7, hides columns by
 * default and according to the session's role flags, and shows the panel's popup menu. On a
 * double-click it opens the history map on the selected track point. Column visibility is settled
 * in initializeWidthColumns after the inherited widths are applied, and any role-based change is
 * saved with writePropertiesWidthColumns.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;

import java.awt.event.MouseEvent;

import javax.swing.event.ListSelectionEvent;

class Report091Table extends ReportTable4 {

	final Report091Panel panel;

	Report091Table(Report091Panel panel, String name, GTableConfig tableConfig, GTableModel tableModel) {
		// panel is set first: the superclass constructor may call the overridden initializers
		this.panel = panel;
		super(name, tableConfig, tableModel);
	}

	@Override
	protected void initializeColumns() {
		super.initializeColumns();
		// ---
		GTableHeaderCellComboBoxRenderer cellComboBoxRenderer = new GTableHeaderCellComboBoxRenderer();
		// ---
		setHeaderCellRenderer(cellComboBoxRenderer, 0);
		// One renderer is shared by header columns 0 to 7, while each of these columns gets its
		// own editor instance.
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 0);
		// ---
		setHeaderCellRenderer(cellComboBoxRenderer, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
		// ---
		setHeaderCellRenderer(cellComboBoxRenderer, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		// ---
		setHeaderCellRenderer(cellComboBoxRenderer, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
		// ---
		setHeaderCellRenderer(cellComboBoxRenderer, 4);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
		// ---
		setHeaderCellRenderer(cellComboBoxRenderer, 5);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
		// ---
		setHeaderCellRenderer(cellComboBoxRenderer, 6);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
		// ---
		setHeaderCellRenderer(cellComboBoxRenderer, 7);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
	}

	@Override
	protected void initializeWidthColumns() {
		// The saved "<name>_WidthCols" setting is read before the base class applies widths. When
		// it parses to no array, columns 2 to 7 start hidden; a parsed layout is left to the base
		// class.
		int []widthColumns = CommonUtils.parseIntArray(UIManager.settings.getString(getName() + "_WidthCols"), ",");
		super.initializeWidthColumns();
		if (widthColumns == null) {
			setVisibleColumn(false, 2);
			setVisibleColumn(false, 3);
			setVisibleColumn(false, 4);
			setVisibleColumn(false, 5);
			setVisibleColumn(false, 6);
			setVisibleColumn(false, 7);
		}
		// ---
		RoleSnapshot roleSnapshot = panel.monitor.getBroker().getSession();
		// Without a session, no role limits apply. getFlag defaults to true, so a flag that is
		// absent keeps the columns available.
		if (roleSnapshot != null) {
			// Without the company flag, columns 2 and 3 are removed from both the column menu and
			// the copy menu, hidden, and the layout is saved so they stay hidden.
			if (!roleSnapshot.getFlag("mon_device_info_plus_company", true)) {
				tableConfig.getColumnsInMenu()[2] = false;
				tableConfig.getColumnsInMenu()[3] = false;
				tableConfig.getColumnsInMenuCopy()[2] = false;
				tableConfig.getColumnsInMenuCopy()[3] = false;
				// ---
				setVisibleColumn(false, 2);
				setVisibleColumn(false, 3);
				// ---
				writePropertiesWidthColumns();
			}
			// ---
			if (!roleSnapshot.getFlag("mon_device_info_plus_auto", true)) {
				// Without the auto flag, columns 4 to 7 get the same treatment: they are removed
				// from both menus, hidden and saved.
				tableConfig.getColumnsInMenu()[4] = false;
				tableConfig.getColumnsInMenu()[5] = false;
				tableConfig.getColumnsInMenu()[6] = false;
				tableConfig.getColumnsInMenu()[7] = false;
				tableConfig.getColumnsInMenuCopy()[4] = false;
				tableConfig.getColumnsInMenuCopy()[5] = false;
				tableConfig.getColumnsInMenuCopy()[6] = false;
				tableConfig.getColumnsInMenuCopy()[7] = false;
				// ---
				setVisibleColumn(false, 4);
				setVisibleColumn(false, 5);
				setVisibleColumn(false, 6);
				setVisibleColumn(false, 7);
				// ---
				writePropertiesWidthColumns();
			}
		}
	}

	@Override
	public boolean popupTrigger(MouseEvent e) {
		if (super.popupTrigger(e)) {
			// The menu opens 2 pixels right of and below the click, and only when the base class
			// accepts the event as a popup trigger.
			panel.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
			return true;
		}
		return false;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		// ---
		if (e.getClickCount() == 2) {
			// This runs only while the history map is hidden; when it is visible, valueChanged
			// already recenters it on each selection.
			if (!panel.getMonitor().getHistoryMap().isVisible()) {
				// A non-adjusting event built from the current selection makes the panel select
				// the track point first. If no point ends up selected, the map stays closed.
				panel.valueChanged(new ListSelectionEvent(selectionModel, selectionModel.getMinSelectionIndex(), selectionModel.getMaxSelectionIndex(), false));
				if (panel.getMonitor().getSelectedTrackPoints().isEmpty()) {
					return;
				}
				// ---
				panel.getMonitor().getHistoryMap().loadLayout(getName() + "MapFrame").setVisible(true);
				panel.getMonitor().centerMap(panel.getMonitor().getFirstSelectedTrackPoint().getCoord());
				panel.getMonitor().updateMapViewport();
			}
		}
	}
}
