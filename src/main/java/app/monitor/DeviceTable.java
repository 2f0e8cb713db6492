/*
 * Shows devices, and device-group rows, in a Swing table whose layout depends on
 * monitor.currentMode; columns with the same role sit at different model indices in modes 0, 1 and
 * 2. initializeColumns and initializeWidthColumns install the cell renderers, editors and header
 * filters, fix the widths, and hide columns by default, by role flag or by payment status. The
 * mouse handlers read and change state held by the owning DeviceSelector. That state is the
 * selection map in selectionByMode, keyed by the current mode, or by -1 while a dialog is open,
 * plus the context menus and the map viewport. getToolTipText records the hovered cell in
 * tooltipRow/tooltipColumn, and getToolTipLocation places the tooltip from that record, so the
 * text must be computed before the location.
 */
package app.monitor;

import gts.client.swing.GCheckBox;
import gts.client.swing.GMenuItem;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableHeaderCellTextFieldEditor;
import gts.client.swing.gtable.GTableHeaderCellTextFieldRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.catalog2.DefaultTable;
import gts.common.device.Command;
import gts.common.device.Device;
import gts.common.device.DeviceGroupIdComparator;
import gts.common.device.DeviceGroup;
import gts.common.map.MapPoint;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Layout by mode: mode 0 has checkbox columns 16-18, color 19, edit/control/refresh buttons 20-22,
 * device 23 and tracker status 29. Mode 1 has checkbox 16, color 18, buttons 19-21, device 22 and
 * status 28. Mode 2 has buttons 16-18, device 19 and status 25. Every index check in this class
 * must follow this table.
 */
class DeviceTable extends DefaultTable {

	/**
	 * Cell of the last tooltip from getToolTipText, or -1/-1 when it produced none. The starting
	 * 0/0 points at the first cell until the first tooltip query.
	 */
	private int tooltipRow = 0, tooltipColumn = 0;

	/**
	 * Owner of the mode, selection maps, menus and flags read by every handler here; its own
	 * monitor field gives the broker session, the device list and the map viewport.
	 */
	final DeviceSelector monitor;

	/**
	 * The owner is assigned before the superclass constructor runs, so overridden methods that
	 * read monitor find it set if that constructor calls them.
	 */
	DeviceTable(DeviceSelector monitor, String name, GTableConfig tableConfig, GTableModel model) {
		this.monitor = monitor;
		super(name, tableConfig, model);
	}

	/**
	 * Factory override: cells of the given columns are drawn by a FilteredCellRenderer bound to
	 * this table.
	 */
	protected TableCellRenderer instanceTableCellRenderer(int[] columns) {
		return new FilteredCellRenderer(this, columns);
	}

	/**
	 * Runs after the superclass has built the columns, then replaces renderers and editors by
	 * model index for the current mode. A mode outside 0-2 keeps the superclass defaults. Each
	 * fixed-width column takes a sample panel's preferred width plus one as its preferred, minimum
	 * and maximum width. For example, a 24-pixel panel gives a column locked at 25 that the user
	 * cannot resize.
	 */
	@Override
	protected void initializeColumns() {
		// Must come first: the column model is filled here, and every getColumn(n) below depends
		// on it.
		super.initializeColumns();
		TableCellEditor editor;
		GCheckBox checkBox;
		int width;
		int id;

		// Each case repeats the same recipe at that mode's indices; a change to one mode usually
		// needs the matching change in the others.
		switch (monitor.currentMode) {
		case 0:
			// Column 0, the selection checkbox in every mode, is edited through MonitorCellEditor
			// and drawn with MonitorCellRenderer, both tied to the owner, and is pinned to 20
			// pixels.
			checkBox = new GCheckBox();
			checkBox.setFont(this.getFont());
			checkBox.setForeground(this.getForeground());
			checkBox.setHorizontalAlignment(SwingConstants.CENTER);
			checkBox.setBackground(this.getSelectionBackground());
			columnModel.getColumn(0).setMinWidth(20);
			columnModel.getColumn(0).setMaxWidth(20);
			editor = new MonitorCellEditor(monitor, checkBox);
			columnModel.getColumn(0).setCellEditor(editor);
			columnModel.getColumn(0).setCellRenderer(new MonitorCellRenderer(monitor, tableConfig.getColumnsAlignment()));

			// Columns 16, 17 and 18 get plain checkbox editors at a fixed 20 pixels; clicks on
			// their headers are handled separately in mouseClickedHeader.
			checkBox = new GCheckBox();
			checkBox.setFont(this.getFont());
			checkBox.setForeground(this.getForeground());
			id = 16;
			columnModel.getColumn(id).setMinWidth(20);
			columnModel.getColumn(id).setMaxWidth(20);
			columnModel.getColumn(id).setCellEditor(new GTableCellEditorDefault(checkBox));

			checkBox = new GCheckBox();
			checkBox.setFont(this.getFont());
			checkBox.setForeground(this.getForeground());
			id = 17;
			columnModel.getColumn(id).setMinWidth(20);
			columnModel.getColumn(id).setMaxWidth(20);
			columnModel.getColumn(id).setCellEditor(new GTableCellEditorDefault(checkBox));

			checkBox = new GCheckBox();
			checkBox.setFont(this.getFont());
			checkBox.setForeground(this.getForeground());
			id = 18;
			columnModel.getColumn(id).setMinWidth(20);
			columnModel.getColumn(id).setMaxWidth(20);
			columnModel.getColumn(id).setCellEditor(new GTableCellEditorDefault(checkBox));

			// The first ColorCellPanel only measures the width; the renderer and the editor each
			// get their own component, so drawing and editing never share one panel.
			width = new ColorCellPanel(monitor).getPreferredSize().width + 1;
			columnModel.getColumn(19).setPreferredWidth(width);
			columnModel.getColumn(19).setMinWidth(width);
			columnModel.getColumn(19).setMaxWidth(width);
			columnModel.getColumn(19).setCellRenderer(new ColorCellRenderer(monitor));
			columnModel.getColumn(19).setCellEditor(new ColorCellEditor(monitor, new ColorCellPanel(monitor)));

			// actionCellPanel is reused for edit, control and refresh in turn. The renderer keeps
			// the measured instance and the editor receives a fresh panel of the same class.
			ActionCellPanel actionCellPanel = new EditCellPanel(monitor);
			width = actionCellPanel.getPreferredSize().width + 1;
			columnModel.getColumn(20)
					.setPreferredWidth(width);
			columnModel.getColumn(20).setMinWidth(
					width);
			columnModel.getColumn(20).setMaxWidth(
					width);
			columnModel.getColumn(20).setCellRenderer(
					new ButtonCellRenderer(monitor, actionCellPanel));
			columnModel.getColumn(20).setCellEditor(
					new ButtonCellEditor(monitor, new EditCellPanel(monitor)));

			actionCellPanel = new ControlCellPanel(monitor);
			width = actionCellPanel.getPreferredSize().width + 1;
			columnModel.getColumn(21)
					.setPreferredWidth(width);
			columnModel.getColumn(21)
					.setMinWidth(width);
			columnModel.getColumn(21)
					.setMaxWidth(width);
			columnModel.getColumn(21)
					.setCellRenderer(new ButtonCellRenderer(monitor, actionCellPanel));
			columnModel.getColumn(21)
					.setCellEditor(
							new ButtonCellEditor(monitor, new ControlCellPanel(monitor)));

			actionCellPanel = new RefreshCellPanel(monitor);
			width = actionCellPanel.getPreferredSize().width + 1;
			columnModel.getColumn(22).setPreferredWidth(
					width);
			columnModel.getColumn(22).setMinWidth(width);
			columnModel.getColumn(22).setMaxWidth(width);
			columnModel.getColumn(22).setCellRenderer(
					new ButtonCellRenderer(monitor, actionCellPanel));
			columnModel.getColumn(22).setCellEditor(
					new ButtonCellEditor(monitor, new RefreshCellPanel(monitor)));

			// The device column gets a renderer only; its header filter is set below.
			columnModel.getColumn(23).setCellRenderer(
					new DeviceCellRenderer(monitor, tableConfig.getColumnsAlignment()));

			// The tracker-status editor shares the panel used to measure the width, and the
			// renderer is a separate TrackerStatusRenderer; initializeWidthColumns later measures
			// this editor's panel again.
			TrackerStatusPanel deviceCellPanel = new TrackerStatusPanel(monitor);
			width = deviceCellPanel.getPreferredSize().width + 1;
			columnModel.getColumn(29)
					.setPreferredWidth(width);
			columnModel.getColumn(29).setMinWidth(width);
			columnModel.getColumn(29).setMaxWidth(width);
			columnModel.getColumn(29).setCellRenderer(
					new TrackerStatusRenderer(monitor));
			columnModel.getColumn(29).setCellEditor(
					new DeviceCellEditor(monitor, deviceCellPanel));

			// Header filters: one renderer instance per kind is shared by all its columns, but
			// each column gets its own editor. Text fields go on 1, 4, 9 and 11. Combo boxes go on
			// 2, 3, 5-8, 10, 12, 13 and the device column.
			GTableHeaderCellTextFieldRenderer textFieldRenderer = new GTableHeaderCellTextFieldRenderer();
			this.setHeaderCellRenderer(textFieldRenderer, 1);
			this.setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(), 1);
			this.setHeaderCellRenderer(textFieldRenderer, 4);
			this.setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(), 4);
			this.setHeaderCellRenderer(textFieldRenderer, 9);
			this.setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(),
					9);
			GTableHeaderCellComboBoxRenderer comboBoxRenderer = new GTableHeaderCellComboBoxRenderer();
			this.setHeaderCellRenderer(comboBoxRenderer, 2);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
			this.setHeaderCellRenderer(comboBoxRenderer, 3);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);

			this.setHeaderCellRenderer(comboBoxRenderer, 5);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
			this.setHeaderCellRenderer(comboBoxRenderer, 6);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
			this.setHeaderCellRenderer(comboBoxRenderer, 7);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
			this.setHeaderCellRenderer(comboBoxRenderer, 8);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);
			this.setHeaderCellRenderer(comboBoxRenderer, 10);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),
					10);

			this.setHeaderCellRenderer(textFieldRenderer, 11);
			this.setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(),
					11);
			this.setHeaderCellRenderer(comboBoxRenderer, 12);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),
					12);
			this.setHeaderCellRenderer(comboBoxRenderer, 13);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),
					13);
			this.setHeaderCellRenderer(comboBoxRenderer, 23);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),
					23);
			break;

		// Mode 1 keeps only the 16 checkbox column; the color, button, device and status columns
		// move down one index against mode 0.
		case 1:
			checkBox = new GCheckBox();
			checkBox.setFont(this.getFont());
			checkBox.setForeground(this.getForeground());
			checkBox.setHorizontalAlignment(SwingConstants.CENTER);
			checkBox.setBackground(this.getSelectionBackground());
			columnModel.getColumn(0).setMinWidth(20);
			columnModel.getColumn(0).setMaxWidth(20);
			editor = new MonitorCellEditor(monitor, checkBox);
			columnModel.getColumn(0).setCellEditor(editor);
			columnModel.getColumn(0).setCellRenderer(new MonitorCellRenderer(monitor, tableConfig.getColumnsAlignment()));

			// Unlike column 0, this checkbox is not centered and takes the selection background.
			checkBox = new GCheckBox();
			checkBox.setFont(this.getFont());
			checkBox.setForeground(this.getForeground());
			checkBox.setBackground(this.getSelectionBackground());
			id = 16;
			columnModel.getColumn(id).setMinWidth(20);
			columnModel.getColumn(id).setMaxWidth(20);
			columnModel.getColumn(id).setCellEditor(new GTableCellEditorDefault(checkBox));

			width = new ColorCellPanel(monitor).getPreferredSize().width + 1;
			columnModel.getColumn(18).setPreferredWidth(width);
			columnModel.getColumn(18).setMinWidth(width);
			columnModel.getColumn(18).setMaxWidth(width);
			columnModel.getColumn(18).setCellRenderer(new ColorCellRenderer(monitor));
			columnModel.getColumn(18).setCellEditor(
					new ColorCellEditor(monitor, new ColorCellPanel(monitor)));

			actionCellPanel = new EditCellPanel(monitor);
			width = actionCellPanel.getPreferredSize().width + 1;
			columnModel.getColumn(19).setPreferredWidth(
					width);
			columnModel.getColumn(19).setMinWidth(width);
			columnModel.getColumn(19).setMaxWidth(width);
			columnModel.getColumn(19).setCellRenderer(
					new ButtonCellRenderer(monitor, actionCellPanel));
			columnModel.getColumn(19).setCellEditor(
					new ButtonCellEditor(monitor, new EditCellPanel(monitor)));

			actionCellPanel = new ControlCellPanel(monitor);
			width = actionCellPanel.getPreferredSize().width + 1;
			columnModel.getColumn(20)
					.setPreferredWidth(width);
			columnModel.getColumn(20).setMinWidth(width);
			columnModel.getColumn(20).setMaxWidth(width);
			columnModel.getColumn(20).setCellRenderer(
					new ButtonCellRenderer(monitor, actionCellPanel));
			columnModel.getColumn(20).setCellEditor(
					new ButtonCellEditor(monitor, new ControlCellPanel(monitor)));

			actionCellPanel = new RefreshCellPanel(monitor);
			width = actionCellPanel.getPreferredSize().width + 1;
			columnModel.getColumn(21)
					.setPreferredWidth(width);
			columnModel.getColumn(21).setMinWidth(width);
			columnModel.getColumn(21).setMaxWidth(width);
			columnModel.getColumn(21).setCellRenderer(
					new ButtonCellRenderer(monitor, actionCellPanel));
			columnModel.getColumn(21).setCellEditor(
					new ButtonCellEditor(monitor, new RefreshCellPanel(monitor)));

			columnModel.getColumn(22).setCellRenderer(
					new DeviceCellRenderer(monitor, tableConfig.getColumnsAlignment()));

			deviceCellPanel = new TrackerStatusPanel(monitor);
			width = deviceCellPanel.getPreferredSize().width + 1;
			columnModel.getColumn(28)
					.setPreferredWidth(width);
			columnModel.getColumn(28).setMinWidth(width);
			columnModel.getColumn(28).setMaxWidth(width);
			columnModel.getColumn(28).setCellRenderer(
					new TrackerStatusRenderer(monitor));
			columnModel.getColumn(28).setCellEditor(
					new DeviceCellEditor(monitor, deviceCellPanel));

			// Same header filters as mode 0, except the device column combo box is at 22.
			textFieldRenderer = new GTableHeaderCellTextFieldRenderer();
			this.setHeaderCellRenderer(textFieldRenderer, 1);
			this.setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(), 1);
			this.setHeaderCellRenderer(textFieldRenderer, 4);
			this.setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(), 4);
			this.setHeaderCellRenderer(textFieldRenderer, 9);
			this.setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(),
					9);
			comboBoxRenderer = new GTableHeaderCellComboBoxRenderer();
			this.setHeaderCellRenderer(comboBoxRenderer, 2);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
			this.setHeaderCellRenderer(comboBoxRenderer, 3);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);

			this.setHeaderCellRenderer(comboBoxRenderer, 5);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
			this.setHeaderCellRenderer(comboBoxRenderer, 6);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
			this.setHeaderCellRenderer(comboBoxRenderer, 7);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
			this.setHeaderCellRenderer(comboBoxRenderer, 8);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);
			this.setHeaderCellRenderer(comboBoxRenderer, 10);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),
					10);

			this.setHeaderCellRenderer(textFieldRenderer, 11);
			this.setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(),
					11);
			this.setHeaderCellRenderer(comboBoxRenderer, 12);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),
					12);
			this.setHeaderCellRenderer(comboBoxRenderer, 13);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),
					13);
			this.setHeaderCellRenderer(comboBoxRenderer, 22);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),
					22);
			break;

		// Mode 2 has no checkbox or color columns, so the buttons start at 16 and the status
		// column is 25.
		case 2:
			checkBox = new GCheckBox();
			checkBox.setFont(this.getFont());
			checkBox.setForeground(this.getForeground());
			checkBox.setHorizontalAlignment(SwingConstants.CENTER);
			checkBox.setBackground(this.getSelectionBackground());
			columnModel.getColumn(0).setMinWidth(20);
			columnModel.getColumn(0).setMaxWidth(20);
			editor = new MonitorCellEditor(monitor, checkBox);
			columnModel.getColumn(0).setCellEditor(editor);
			columnModel.getColumn(0).setCellRenderer(new MonitorCellRenderer(monitor, tableConfig.getColumnsAlignment()));

			actionCellPanel = new EditCellPanel(monitor);
			width = actionCellPanel.getPreferredSize().width + 1;
			columnModel.getColumn(16).setPreferredWidth(
					width);
			columnModel.getColumn(16).setMinWidth(width);
			columnModel.getColumn(16).setMaxWidth(width);
			columnModel.getColumn(16).setCellRenderer(
					new ButtonCellRenderer(monitor, actionCellPanel));
			columnModel.getColumn(16).setCellEditor(
					new ButtonCellEditor(monitor, new EditCellPanel(monitor)));

			actionCellPanel = new ControlCellPanel(monitor);
			width = actionCellPanel.getPreferredSize().width + 1;
			columnModel.getColumn(17)
					.setPreferredWidth(width);
			columnModel.getColumn(17).setMinWidth(width);
			columnModel.getColumn(17).setMaxWidth(width);
			columnModel.getColumn(17).setCellRenderer(
					new ButtonCellRenderer(monitor, actionCellPanel));
			columnModel.getColumn(17).setCellEditor(
					new ButtonCellEditor(monitor, new ControlCellPanel(monitor)));

			actionCellPanel = new RefreshCellPanel(monitor);
			width = actionCellPanel.getPreferredSize().width + 1;
			columnModel.getColumn(18)
					.setPreferredWidth(width);
			columnModel.getColumn(18).setMinWidth(width);
			columnModel.getColumn(18).setMaxWidth(width);
			columnModel.getColumn(18).setCellRenderer(
					new ButtonCellRenderer(monitor, actionCellPanel));
			columnModel.getColumn(18).setCellEditor(
					new ButtonCellEditor(monitor, new RefreshCellPanel(monitor)));

			columnModel.getColumn(19).setCellRenderer(
					new DeviceCellRenderer(monitor, tableConfig.getColumnsAlignment()));

			deviceCellPanel = new TrackerStatusPanel(monitor);
			width = deviceCellPanel.getPreferredSize().width + 1;
			columnModel.getColumn(25)
					.setPreferredWidth(width);
			columnModel.getColumn(25).setMinWidth(width);
			columnModel.getColumn(25).setMaxWidth(width);
			columnModel.getColumn(25).setCellRenderer(
					new TrackerStatusRenderer(monitor));
			columnModel.getColumn(25).setCellEditor(
					new DeviceCellEditor(monitor, deviceCellPanel));

			// Same header filters as the other modes, with the device column combo box at 19.
			textFieldRenderer = new GTableHeaderCellTextFieldRenderer();
			this.setHeaderCellRenderer(textFieldRenderer, 1);
			this.setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(), 1);
			this.setHeaderCellRenderer(textFieldRenderer, 4);
			this.setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(), 4);
			this.setHeaderCellRenderer(textFieldRenderer, 9);
			this.setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(),
					9);
			comboBoxRenderer = new GTableHeaderCellComboBoxRenderer();
			this.setHeaderCellRenderer(comboBoxRenderer, 2);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
			this.setHeaderCellRenderer(comboBoxRenderer, 3);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);

			this.setHeaderCellRenderer(comboBoxRenderer, 5);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
			this.setHeaderCellRenderer(comboBoxRenderer, 6);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
			this.setHeaderCellRenderer(comboBoxRenderer, 7);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
			this.setHeaderCellRenderer(comboBoxRenderer, 8);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);
			this.setHeaderCellRenderer(comboBoxRenderer, 10);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),
					10);

			this.setHeaderCellRenderer(textFieldRenderer, 11);
			this.setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(),
					11);
			this.setHeaderCellRenderer(comboBoxRenderer, 12);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),
					12);
			this.setHeaderCellRenderer(comboBoxRenderer, 13);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),
					13);
			this.setHeaderCellRenderer(comboBoxRenderer, 19);
			this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(),
					19);
			break;
		}
	}

	/**
	 * Applies visibility and width rules after the superclass restores saved widths. Default
	 * hiding runs only when no saved layout exists. Role restrictions and the payment status
	 * column apply on every call.
	 */
	@Override
	protected void initializeWidthColumns() {
		TableColumn column = null;
		// Read before the superclass call. A null result means no saved width list for this table
		// name could be parsed, and only then are the default columns hidden, so a saved layout
		// stays as the user left it.
		int[] grid = CommonUtils.parseIntArray(UIManager.settings.getString(getName()
				+ "_WidthCols"), ",");
		super.initializeWidthColumns();

		// Default layout: columns 2-15 hidden, plus 28, 27 or 24 for modes 0, 1 and 2, which is
		// one index before that mode's status column.
		if (grid == null) {
			setVisibleColumn(false, 2);
			setVisibleColumn(false, 3);
			setVisibleColumn(false, 4);
			setVisibleColumn(false, 5);
			setVisibleColumn(false, 6);
			setVisibleColumn(false, 7);
			setVisibleColumn(false, 8);
			setVisibleColumn(false, 9);
			setVisibleColumn(false, 10);
			setVisibleColumn(false, 11);
			setVisibleColumn(false, 12);
			setVisibleColumn(false, 13);
			setVisibleColumn(false, 14);
			setVisibleColumn(false, 15);
			switch (monitor.currentMode) {
			case 0:
				setVisibleColumn(false, 28);
				break;
			case 1:
				setVisibleColumn(false, 27);
				break;
			case 2:
				setVisibleColumn(false, 24);
				break;
			}
		}

		// Without a session no role restriction applies, and the status column stays hidden. Each
		// flag is queried with true as the second argument.
		RoleSnapshot roleSnapshot = monitor.monitor.getBroker().getSession();
		if (roleSnapshot != null) {
			// Clearing the menu arrays removes columns 2 and 3 from the column chooser and from
			// the copy list, so the user cannot show them again. The layout is then written back.
			if (!roleSnapshot.getFlag("mon_device_info_plus_company",
					true)) {
				tableConfig.getColumnsInMenu()[2] = false;
				tableConfig.getColumnsInMenu()[3] = false;
				tableConfig.getColumnsInMenuCopy()[2] = false;
				tableConfig.getColumnsInMenuCopy()[3] = false;
				setVisibleColumn(false, 2);
				setVisibleColumn(false, 3);
				writePropertiesWidthColumns();
			}
			// The broad flag hides 5-12 from view and from both menus. Only when it is set does
			// the narrower flag apply, and that hides column 9 and removes it from the chooser
			// menu, not from the copy menu.
			if (!roleSnapshot.getFlag("mon_device_info_plus_auto", true)) {
				tableConfig.getColumnsInMenu()[5] = false;
				tableConfig.getColumnsInMenu()[6] = false;
				tableConfig.getColumnsInMenu()[7] = false;
				tableConfig.getColumnsInMenu()[8] = false;
				tableConfig.getColumnsInMenu()[9] = false;
				tableConfig.getColumnsInMenu()[10] = false;
				tableConfig.getColumnsInMenu()[11] = false;
				tableConfig.getColumnsInMenu()[12] = false;
				tableConfig.getColumnsInMenuCopy()[5] = false;
				tableConfig.getColumnsInMenuCopy()[6] = false;
				tableConfig.getColumnsInMenuCopy()[7] = false;
				tableConfig.getColumnsInMenuCopy()[8] = false;
				tableConfig.getColumnsInMenuCopy()[9] = false;
				tableConfig.getColumnsInMenuCopy()[10] = false;
				tableConfig.getColumnsInMenuCopy()[11] = false;
				tableConfig.getColumnsInMenuCopy()[12] = false;
				setVisibleColumn(false, 5);
				setVisibleColumn(false, 6);
				setVisibleColumn(false, 7);
				setVisibleColumn(false, 8);
				setVisibleColumn(false, 9);
				setVisibleColumn(false, 10);
				setVisibleColumn(false, 11);
				setVisibleColumn(false, 12);
				writePropertiesWidthColumns();
			} else if (!roleSnapshot.getFlag("mon_device_info_plus_auto_cond", true)) {
				tableConfig.getColumnsInMenu()[9] = false;
				setVisibleColumn(false, 9);
				writePropertiesWidthColumns();
			}
		}

		// The tracker-status column is shown only when the session reports payment; column stays
		// null for a mode outside 0-2.
		switch (monitor.currentMode) {
		case 0:
			setVisibleColumn((roleSnapshot != null && roleSnapshot.isPayment()),
					29);
			column = columnModel.getColumn(29);
			break;
		case 1:
			setVisibleColumn((roleSnapshot != null && roleSnapshot.isPayment()),
					28);
			column = columnModel.getColumn(28);
			break;
		case 2:
			setVisibleColumn((roleSnapshot != null && roleSnapshot.isPayment()),
					25);
			column = columnModel.getColumn(25);
			break;
		}

		if (column != null) {
			TableCellEditor cellEditor = column.getCellEditor();
			// Re-pins the width to the editor panel's preferred width plus one, because restored
			// saved widths may differ, and persists the result.
			if (cellEditor instanceof DeviceCellEditor) {
				int width = ((DeviceCellEditor) cellEditor).getEditor().getPreferredSize().width + 1;
				column.setPreferredWidth(width);
				column.setMinWidth(width);
				column.setMaxWidth(width);
				writePropertiesWidthColumns();
			}
		}
	}

	/**
	 * Places the tooltip three quarters across and down the recorded cell. For a cell at x=100,
	 * width 80, y=40, height 20 that gives (100+40+20, 40+10+5) = (160, 55). Null leaves Swing's
	 * default placement.
	 */
	@Override
	public Point getToolTipLocation(MouseEvent event) {
		if (tooltipRow != -1 && tooltipColumn != -1) {
			Rectangle rect = getCellRect(tooltipRow, tooltipColumn, false);
			return new Point(rect.x + rect.width / 2 + rect.width / 4, rect.y
					+ rect.height / 2 + rect.height / 4);
		}
		return null;
	}

	/**
	 * Text comes from the table config by model column. Columns 14 and 15 append the formatted
	 * counter start date, or show nothing if there is no auto info or the date is 0. Group rows
	 * get no tooltip.
	 */
	@Override
	public String getToolTipText(MouseEvent event) {
		String returnValue = null;
		Point p = event.getPoint();
		// rowAtPoint gives -1 off the rows; the list lookup then throws IndexOutOfBoundsException.
		// That is swallowed and null is returned, leaving the recorded cell unchanged.
		int realRow = rowAtPoint(p);
		int realColumn = convertColumnIndexToModel(columnAtPoint(p));
		try {
			// Looked up in the filtered list, so view row i is taken to be element i of that list.
			Object obj = getModel().getFilteredDataList().get(realRow);
			if (obj instanceof Device) {
				Device device = (Device) obj;
				returnValue = tableConfig.getCellTooltip(realColumn);
				switch (realColumn) {
				// Model indices 14 and 15 are the same in every mode, so no mode switch is needed
				// here.
				case 14:
					if (device.getRecord().getAutoInfo() != null
							&& device.getRecord().getAutoInfo().autoCounterMotoTimeStartDate > 0) {
						returnValue += " "
								+ UIManager.dateFormat.format(CommonUtils
										.decodeDate(device.getRecord().getAutoInfo().autoCounterMotoTimeStartDate));
					} else {
						returnValue = null;
					}
					break;
				case 15:
					if (device.getRecord().getAutoInfo() != null
							&& device.getRecord().getAutoInfo().autoCounterDistanceStartDate > 0) {
						returnValue += " "
								+ UIManager.dateFormat.format(CommonUtils
										.decodeDate(device.getRecord().getAutoInfo().autoCounterDistanceStartDate));
					} else {
						returnValue = null;
					}
					break;
				}
			}
			// Records the cell only when a tooltip exists, so getToolTipLocation falls back to the
			// default for cells without one.
			if (returnValue == null) {
				tooltipRow = -1;
				tooltipColumn = -1;
			} else {
				tooltipRow = realRow;
				tooltipColumn = realColumn;
			}
		} catch (IndexOutOfBoundsException ex) {
		}
		return returnValue;
	}

	/**
	 * Returns false when the superclass finds no popup gesture. Otherwise it resets the device
	 * context menu by item index, enables items for the row under the pointer, shows it and
	 * returns true. A group row opens the group menu instead.
	 */
	@Override
	public boolean popupTrigger(MouseEvent event) {
		if (super.popupTrigger(event)) {
			Device device = null;
			int realRow;

			RoleSnapshot roleSnapshot = monitor.monitor.getBroker().getSession();

			// Rebuilt first so the export entries are current before the fixed items 0-7 are
			// adjusted.
			monitor.tableExporter.rebuildMenu();

			// Every item starts disabled or hidden for the case of no device row. Items 4 and 5
			// are visible only in mode 1 when the session allows the routes function.
			monitor.contextMenu.getComponent(0).setEnabled(false);
			monitor.contextMenu.getComponent(1).setEnabled(false);
			monitor.contextMenu.getComponent(2).setVisible(false);
			monitor.contextMenu.getComponent(3).setVisible(false);
			monitor.contextMenu.getComponent(4).setVisible(
					(monitor.currentMode == 1 && roleSnapshot != null && roleSnapshot.getFlag("mon_func_routes", true)));
			monitor.contextMenu.getComponent(5).setEnabled(false);
			monitor.contextMenu.getComponent(5).setVisible(
					(monitor.currentMode == 1 && roleSnapshot != null && roleSnapshot.getFlag("mon_func_routes", true)));
			monitor.contextMenu.getComponent(6).setVisible(false);
			monitor.contextMenu.getComponent(7).setEnabled(false);
			monitor.contextMenu.getComponent(7).setVisible(false);

			// Uses the row under the pointer, not the selected row. A point outside the list
			// leaves device null and still shows the reset menu.
			realRow = rowAtPoint(event.getPoint());
			try {
				Object obj = getModel().getFilteredDataList().get(
						realRow);
				if (obj != null && obj instanceof Device) {
					device = (Device) obj;
				}
				if (obj instanceof DeviceGroup) {
					showGroupMenu((DeviceGroup) obj, event);
					return true;
				}
			} catch (IndexOutOfBoundsException ex) {
			}

			// Items 0 and 1 are enabled only with groups shown and this device in the active
			// selection map. Item 1 also needs a nonzero group id and carries it in its command,
			// for example group 7 gives "ACTION_MOVE_FROM_DEVICEGROUP-7".
			if (device != null) {
				if (monitor.showGroupsButton.isState()
						&& ((Hashtable) monitor.selectionByMode
								.get(!monitor.dialogOpen ? monitor.currentMode : -1)).get(device
								.getId()) != null) {
					monitor.contextMenu.getComponent(0).setEnabled(true);
					monitor.contextMenu.getComponent(1).setEnabled(
							device.getGroup().getId() != 0);
					((JMenuItem) monitor.contextMenu.getComponent(1))
							.setActionCommand("ACTION_MOVE_FROM_DEVICEGROUP-"
									+ device.getGroup().getId());
				}

				// Items 2 and 3 are shown and the submenu is refilled with one entry per command.
				// The command id is appended after "-", so command 12 gives
				// "ACTION_SEND_DEVICECOMMAND-12", handled by the owner as listener.
				if (!device.getCommands().isEmpty()) {
					monitor.contextMenu.getComponent(2).setVisible(true);
					monitor.contextMenu.getComponent(3).setVisible(true);
					monitor.groupSubMenu.removeAll();
					Object[] os = device.getCommands().toArray();
					for (int i = 0, I = os.length; i < I; i++) {
						Command command = (Command) os[i];
						JMenuItem menuItem = new GMenuItem(command
								.toString());
						menuItem
								.setActionCommand("ACTION_SEND_DEVICECOMMAND-" + command.id);
						menuItem.addActionListener(monitor);
						monitor.groupSubMenu.add(menuItem);
					}
				}

				// Item 5 is enabled only when the device has a non-empty history track.
				monitor.contextMenu.getComponent(5).setEnabled(
						device.getHistoryTrack().getTrack() != null && !device.getHistoryTrack()
								.getTrack().isEmpty());
			}

			// Collects selected devices whose sensor settings mark payment; item 7 is enabled only
			// if there is at least one, and shown only for a payment session.
			Enumeration e = ((Hashtable) monitor.selectionByMode
					.get(!monitor.dialogOpen ? monitor.currentMode : -1)).elements();
			List devicesStatement = new ArrayList();
			while (e.hasMoreElements()) {
				try {
					Device device3 = (Device) e.nextElement();
					if (device3.getRecord().getSensorSettings() != null
							&& device3.getRecord().getSensorSettings().isPayment()) {
						devicesStatement.add(device3.getId());
					}
				} catch (NoSuchElementException ex) {
					break;
				}
			}
			if (roleSnapshot != null && roleSnapshot.isPayment()) {
				monitor.contextMenu.getComponent(6).setVisible(true);
				monitor.contextMenu.getComponent(7).setVisible(true);
			}
			monitor.contextMenu.getComponent(7).setEnabled(!devicesStatement.isEmpty());

			// Offset by 2 pixels so the menu does not open under the pointer.
			monitor.contextMenu.show(this, event.getX() + 2, event.getY() + 2);

			return true;
		}
		return false;
	}

	/**
	 * The group row's menu: its history, edit and delete items carry the group id after "-", and
	 * the command menu lists by name the commands of the group's devices, each once.
	 */
	private void showGroupMenu(DeviceGroup group, MouseEvent event) {
		((JMenuItem) monitor.groupPopupMenu.getComponent(0)).setActionCommand("ACTION_DEVICEGROUP_LOAD_HISTORY-" + group.getId());
		((JMenuItem) monitor.groupPopupMenu.getComponent(3)).setActionCommand("ACTION_DEVICEGROUP_EDIT-" + group.getId());
		((JMenuItem) monitor.groupPopupMenu.getComponent(4)).setActionCommand("ACTION_DEVICEGROUP_DEL-" + group.getId());
		// Entries from a previous group are cleared first. Devices are walked in the order
		// getDevicesByGroup returns them, so a name shared by several devices shows the label of
		// the first one met.
		monitor.commandMenu.removeAll();
		List names = new ArrayList();
		for (Object member : monitor.monitor.getDevices().getDevicesByGroup(group.getId())) {
			for (Object item : ((Device) member).getCommands()) {
				Command command = (Command) item;
				if (!names.contains(command.internalName)) {
					names.add(command.internalName);
					JMenuItem menuItem = new GMenuItem(command.toString());
					// For group 3 the command becomes "ACTION_DEVICEGROUP_SEND_DEVICECOMMAND-3-"
					// followed by the internal name, so the owner sends it by name to the whole
					// group.
					menuItem.setActionCommand("ACTION_DEVICEGROUP_SEND_DEVICECOMMAND-" + group.getId() + "-" + command.internalName);
					menuItem.addActionListener(monitor);
					monitor.commandMenu.add(menuItem);
				}
			}
		}
		// A group whose devices have no commands gets a disabled command menu rather than an empty
		// one.
		monitor.commandMenu.setEnabled(!names.isEmpty());
		monitor.groupPopupMenu.show(this, event.getX() + 2, event.getY() + 2);
	}

	/**
	 * Acts only on a double click, and uses the selected row rather than the click point. What
	 * happens depends on the mode and on whether a dialog is open.
	 */
	@Override
	public void mouseClicked(MouseEvent event) {
		super.mouseClicked(event);
		int currentRow;

		switch (monitor.currentMode) {
		case 0:
			currentRow = getSelectedRow();
			if (currentRow >= 0 && currentRow < getRowCount()) {
				if (event.getClickCount() == 2) {
					Object obj = getModel().getFilteredDataList().get(
							currentRow);
					if (obj != null && obj instanceof Device) {
						Device device = (Device) obj;
						// With a dialog open the device goes into the dialog's map, keyed -1. In
						// selectionMode 0 the map is first cleared and the dialog closed with
						// "ACTION_OK"; any other selectionMode adds the device and keeps the
						// dialog open.
						if (monitor.dialogOpen) {
							Map selection = (Map) monitor.selectionByMode.get(-1);
							if (selection != null) {
								if (monitor.selectionMode == 0) {
									selection.clear();
								}
								selection.put(new Integer(device.getId()), device);
								if (monitor.selectionMode == 0) {
									monitor.resultAction = "ACTION_OK";
									monitor.hideDialog();
								}
							}
						} else {
							// Outside a dialog, mode 0 centers the map on the last point. A (0,0)
							// coordinate is skipped, and the zoom is clamped to scale step 5 when
							// it is above that.
							MapPoint position = device.getLastPoint().getCoord();
							if (!(position.lon == 0D && position.lat == 0D)) {
								monitor.monitor.getViewport().setCenterLonLat(position);
								if (monitor.monitor.getViewport().getScaleStepIndex() > 5) {
									monitor.monitor.getViewport().setScaleStepIndex(5);
								}
								monitor.monitor.updateMapViewport();
							}
						}
					}
				}
			}
			break;

		case 1:
			currentRow = getSelectedRow();
			if (currentRow >= 0 && currentRow < getRowCount()) {
				if (event.getClickCount() == 2) {
					Object obj = getModel().getFilteredDataList().get(
							currentRow);
					if (obj != null && obj instanceof Device) {
						Device device = (Device) obj;
						if (monitor.dialogOpen) {
							Map selection = (Map) monitor.selectionByMode.get(-1);
							if (selection != null) {
								if (monitor.selectionMode == 0) {
									selection.clear();
								}
								selection.put(new Integer(device.getId()), device);
								if (monitor.selectionMode == 0) {
									monitor.resultAction = "ACTION_OK";
									monitor.hideDialog();
								}
							}
						} else {
							// Mode 1 replaces the selection with this one device and repaints so
							// the checkbox column shows it.
							monitor.selectOnly(device);
							repaint();
						}
					}
				}
			}
			break;

		case 2:
			currentRow = getSelectedRow();
			if (currentRow >= 0 && currentRow < getRowCount()) {
				if (event.getClickCount() == 2) {
					Object obj = getModel().getFilteredDataList().get(
							currentRow);
					if (obj != null && obj instanceof Device) {
						Device device = (Device) obj;
						// Mode 2 only adds to the map for the mode or the dialog. It never clears
						// or closes, so each double click adds one more device.
						Map selection = (Map) monitor.selectionByMode
								.get(!monitor.dialogOpen ? monitor.currentMode : -1);
						if (selection != null) {
							selection.put(new Integer(device.getId()), device);

							repaint();
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * Header clicks by model index: 16 toggles trackers in mode 0 or tracks in mode 1, and 18
	 * toggles history in mode 0 only. Column 0 in modes 0 and 2 selects or clears the visible
	 * devices.
	 */
	@Override
	public void mouseClickedHeader(MouseEvent event) {
		super.mouseClickedHeader(event);
		int columnIndex = convertColumnIndexToModel(columnModel
				.getColumnIndexAtX(event.getPoint().x));

		if (columnIndex == 16) {
			if (monitor.currentMode == 0) {
				monitor.toggleTrackersVisibility();
			} else if (monitor.currentMode == 1) {
				monitor.toggleTracksVisibility();
			}
		} else if (columnIndex == 18 && monitor.currentMode == 0) {
			monitor.toggleHistoryVisibility();
		} else if (columnIndex == 0 && (monitor.currentMode == 0 || monitor.currentMode == 2)) {
			// Selects all shown devices when none of them is selected, otherwise clears the shown selection
			int action = 0;
			// Key -1 while a dialog is open, otherwise the current mode; group rows in the
			// filtered list are skipped.
			Map selection = (Map) monitor.selectionByMode.get(!monitor.dialogOpen ? monitor.currentMode : -1);
			List devices, selected;
			Device device3;
			DeviceGroup deviceGroup = null;
			Boolean isVisible = null;
			devices = new ArrayList();
			selected = new ArrayList();
			Object[] objList = (getModel().getFilteredDataList().toArray());
			for (int i = 0, I = objList.length; i < I; i++) {
				if (objList[i] instanceof Device) {
					devices.add((Device) objList[i]);
					if (selection.get(new Integer(((Device) objList[i]).getId())) != null) {
						selected.add((Device) objList[i]);
					}
				}
			}
			// All selected or some selected both give action 0, which clears. Only none selected
			// gives 1, which selects. For example, with 5 shown and 2 selected, those 2 are
			// removed.
			if (!selected.isEmpty() && selected.size() == devices.size()) {
				action = 0;
			} else if (selected.isEmpty()) {
				action = 1;
			} else {
				action = 0;
			}
			// Updates are suspended during the bulk change, and the finally block turns them back
			// on and refreshes the count even if a put fails.
			monitor.updatesEnabled = false;
			try {
				if (action != 0) {
					// Sorting by group id makes each group's devices consecutive, so the
					// expanded-state lookup runs once per run of a group.
					Collections.sort(devices, new DeviceGroupIdComparator());
					for (Iterator i = devices.iterator(); i.hasNext();) {
						Device device = (Device) i.next();
						boolean isOk = false;
						// With groups shown, only devices of expanded groups are selected. A
						// device without a group, or a group with no stored state, gets null and
						// is left out.
						if (monitor.showGroupsButton.isState()) {
							if (deviceGroup == null || device.getGroup() == null
									|| deviceGroup.getId() != device.getGroup().getId()) {
								deviceGroup = device.getGroup();
								isVisible = deviceGroup != null
										? (Boolean) monitor.groupExpandedState.get(new Integer(deviceGroup.getId()))
										: null;
							}
							if (isVisible != null && isVisible.booleanValue()) {
								isOk = true;
							}
						} else {
							isOk = true;
						}
						if (isOk) {
							selection.put(new Integer(device.getId()), device);
						}
					}
				} else {
					// Clearing removes only the shown devices that were selected; selections
					// hidden by the filter remain.
					for (Iterator i = selected.iterator(); i.hasNext();) {
						device3 = (Device) i.next();
						selection.remove(new Integer(device3.getId()));
					}
				}
			} finally {
				monitor.updatesEnabled = true;
				monitor.updateCountLabel();
			}
			repaint();
		}
	}

	/**
	 * Hovering starts editing on action cells so their panels react directly. The early return
	 * keeps the current editor while the pointer stays on its cell; any other move cancels editing
	 * first.
	 */
	@Override
	public void mouseMoved(MouseEvent event) {
		super.mouseMoved(event);
		int currentRow;
		int realColumn;
		int currentColumn;
		Point p = event.getPoint();
		currentRow = rowAtPoint(p);
		currentColumn = columnAtPoint(p);
		// currentColumn is the view index passed to editCellAt, while realColumn is the model
		// index matched against the mode table.
		realColumn = convertColumnIndexToModel(columnAtPoint(p));

		if (getEditingRow() == currentRow && getEditingColumn() == currentColumn)
			return;
		if (cellEditor != null) {
			cellEditor.cancelCellEditing();
		}

		try {
			Object obj = getModel().getFilteredDataList().get(currentRow);
			// On group rows only column 0 is editable by hover.
			if (obj instanceof DeviceGroup) {
				switch (realColumn) {
				case 0:
					editCellAt(currentRow, currentColumn);
					break;
				}
			} else if (obj instanceof Device) {
				switch (monitor.currentMode) {
				case 0:
					// binarySearch needs each index array in ascending order; these are the color,
					// button and status columns of each mode, and a new entry must keep the order.
					if (Arrays.binarySearch(new int[] { 19, 20, 21, 22,
							29 }, realColumn) >= 0) {
						editCellAt(currentRow, currentColumn);
					}
					break;
				case 1:
					if (Arrays.binarySearch(new int[] { 18, 19, 20, 21,
							28 }, realColumn) >= 0) {
						editCellAt(currentRow, currentColumn);
					}
					break;
				case 2:
					if (Arrays.binarySearch(new int[] { 16, 17, 18,
							25 }, realColumn) >= 0) {
						editCellAt(currentRow, currentColumn);
					}
					break;
				}
			}
		} catch (IndexOutOfBoundsException ex) {
		}
	}
}
