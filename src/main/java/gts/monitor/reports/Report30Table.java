/*
 * Table for Report30Panel that groups header columns, installs header filter renderers and
 * editors, and hides columns based on the saved layout and session role flags. It also drives the
 * panel's popup menu and the history map. popupTrigger reads the row under the mouse from the
 * filtered data list. A double click passes the current selection to owner.valueChanged before it
 * opens the map.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport30;
import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableHeaderCellTextFieldEditor;
import gts.client.swing.gtable.GTableHeaderCellTextFieldRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;

import java.awt.event.MouseEvent;

import javax.swing.event.ListSelectionEvent;

class Report30Table extends ReportTable4 {

	final Report30Panel owner;

	Report30Table(Report30Panel owner, String name, GTableConfig config,
			GTableModel model) {
		this.owner = owner;
		super(name, config, model);
	}

	@Override
	protected void initializeColumns() {
		// The super call must run first, because the groups below fetch columns from columnModel
		// by position.
		super.initializeColumns();

		GTableColumnGroup group;

		// Columns 5 to 16 go under header group 1986 and columns 17 to 27 under group 1987, so
		// each index here must match a columnModel position.
		group = new GTableColumnGroup(1986);
		group.add(columnModel.getColumn(5));
		group.add(columnModel.getColumn(6));
		group.add(columnModel.getColumn(7));
		group.add(columnModel.getColumn(8));
		group.add(columnModel.getColumn(9));
		group.add(columnModel.getColumn(10));
		group.add(columnModel.getColumn(11));
		group.add(columnModel.getColumn(12));

		group.add(columnModel.getColumn(13));
		group.add(columnModel.getColumn(14));
		group.add(columnModel.getColumn(15));
		group.add(columnModel.getColumn(16));
		tableHeaderGroupable.addGroup(group);

		group = new GTableColumnGroup(1987);
		group.add(columnModel.getColumn(17));
		group.add(columnModel.getColumn(18));
		group.add(columnModel.getColumn(19));
		group.add(columnModel.getColumn(20));
		group.add(columnModel.getColumn(21));
		group.add(columnModel.getColumn(22));
		group.add(columnModel.getColumn(23));
		group.add(columnModel.getColumn(24));

		group.add(columnModel.getColumn(25));
		group.add(columnModel.getColumn(26));
		group.add(columnModel.getColumn(27));
		tableHeaderGroupable.addGroup(group);
		
		// One combo-box renderer instance is shared by every combo column, while each column gets
		// its own editor instance.
		GTableHeaderCellComboBoxRenderer cellComboBoxRenderer =
				new GTableHeaderCellComboBoxRenderer();
		// задаем рендереры и редакторы для шапки
		setHeaderCellRenderer(cellComboBoxRenderer, 5);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
		setHeaderCellRenderer(cellComboBoxRenderer, 6);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
		setHeaderCellRenderer(cellComboBoxRenderer, 7);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
		setHeaderCellRenderer(cellComboBoxRenderer, 8);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);
		setHeaderCellRenderer(cellComboBoxRenderer, 9);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 9);
		setHeaderCellRenderer(cellComboBoxRenderer, 10);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 10);
		setHeaderCellRenderer(cellComboBoxRenderer, 11);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 11);
		setHeaderCellRenderer(cellComboBoxRenderer, 12);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 12);

		setHeaderCellRenderer(cellComboBoxRenderer, 13);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 13);
		setHeaderCellRenderer(cellComboBoxRenderer, 14);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 14);
		setHeaderCellRenderer(cellComboBoxRenderer, 15);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 15);
		setHeaderCellRenderer(cellComboBoxRenderer, 16);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 16);

		setHeaderCellRenderer(cellComboBoxRenderer, 17);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 17);
		setHeaderCellRenderer(cellComboBoxRenderer, 18);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 18);
		setHeaderCellRenderer(cellComboBoxRenderer, 19);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 19);
		setHeaderCellRenderer(cellComboBoxRenderer, 20);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 20);
		setHeaderCellRenderer(cellComboBoxRenderer, 21);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 21);
		setHeaderCellRenderer(cellComboBoxRenderer, 22);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 22);
		setHeaderCellRenderer(cellComboBoxRenderer, 23);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 23);
		setHeaderCellRenderer(cellComboBoxRenderer, 24);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 24);

		// Column 25 gets a plain text-field header, column 27 a combo box, and column 28 the
		// number-field pair built for this table.
		setHeaderCellRenderer(new GTableHeaderCellTextFieldRenderer(), 25);
		setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(), 25);
		setHeaderCellRenderer(cellComboBoxRenderer, 27);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 27);
		setHeaderCellRenderer(new NumberFieldHeaderRenderer(this), 28);
		setHeaderCellEditor(new NumberFieldHeaderEditor(this), 28);

	}

	@Override
	protected void initializeWidthColumns() {
		// The saved width layout under getName() + "_WidthCols" is read before
		// super.initializeWidthColumns runs.
		int[] allENW = CommonUtils.parseIntArray(UIManager.settings
				.getString(getName() + "_WidthCols"), ",");

		super.initializeWidthColumns();

		// Columns 7 to 12 are hidden by default only when parsing the saved layout gives null.
		if (allENW == null) {
			setVisibleColumn(false, 7);
			setVisibleColumn(false, 8);
			setVisibleColumn(false, 9);
			setVisibleColumn(false, 10);
			setVisibleColumn(false, 11);
			setVisibleColumn(false, 12);
		}

		// With no session role, column menus and visibility stay as set above.
		RoleSnapshot role = owner.monitor.getBroker().getSession();
		if (role != null) {
			// Компания
			if (!role.getFlag("mon_device_info_plus_company", true)) {
				// выключаем показ
				tableConfig.getColumnsInMenu()[7] = false;
				tableConfig.getColumnsInMenu()[8] = false;
				tableConfig.getColumnsInMenuCopy()[7] = false;
				tableConfig.getColumnsInMenuCopy()[8] = false;
				// Columns 7 and 8 are removed from both the column menu and the copy menu, then
				// hidden, and the width layout is written back.
				setVisibleColumn(false, 7);
				setVisibleColumn(false, 8);
				writePropertiesWidthColumns();
			}
			// The same steps apply to columns 9 to 12 under the second flag.
			if (!role.getFlag("mon_device_info_plus_auto", true)) {
				// выключаем показ
				tableConfig.getColumnsInMenu()[9] = false;
				tableConfig.getColumnsInMenu()[10] = false;
				tableConfig.getColumnsInMenu()[11] = false;
				tableConfig.getColumnsInMenu()[12] = false;
				tableConfig.getColumnsInMenuCopy()[9] = false;
				tableConfig.getColumnsInMenuCopy()[10] = false;
				tableConfig.getColumnsInMenuCopy()[11] = false;
				tableConfig.getColumnsInMenuCopy()[12] = false;
				setVisibleColumn(false, 9);
				setVisibleColumn(false, 10);
				setVisibleColumn(false, 11);
				setVisibleColumn(false, 12);
				writePropertiesWidthColumns();
			}
		}		
	}

	@Override
	public boolean popupTrigger(MouseEvent e) {
		if (super.popupTrigger(e)) {

			// Item 5 is re-enabled on every popup, so a disabled state from an earlier row does
			// not carry over.
			owner.popupMenu.getComponent(5).setEnabled(true);

			// A row index outside the filtered list throws IndexOutOfBoundsException, which is
			// caught and leaves item 5 enabled.
			int row = rowAtPoint(e.getPoint());
			try {
				Object obj = getModel().getFilteredDataList().get(row);
				if (obj != null && obj instanceof BReport30) {
					BReport30 report = (BReport30) obj;
					// Rows whose deviceIdDownload equals Integer.MIN_VALUE + 1 get popup item 5
					// disabled.
					if (report.deviceIdDownload == Integer.MIN_VALUE + 1) {
						owner.popupMenu.getComponent(5).setEnabled(false);
					}
				}
			} catch (IndexOutOfBoundsException ignore) {
			}

			owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);

		// A double click acts only while the history map is hidden.
		if (e.getClickCount() == 2
				&& !owner.getMonitor().getHistoryMap().isVisible()) {

			// A non-adjusting selection event spanning the current selection range makes the panel
			// handle the selection again before the selected track points are checked.
			owner.valueChanged(new ListSelectionEvent(selectionModel,
					selectionModel.getMinSelectionIndex(), selectionModel
							.getMaxSelectionIndex(), false));

			// The map frame opens only when track points are selected. It is then centered on the
			// first one and its viewport is updated.
			if (!owner.getMonitor().getSelectedTrackPoints().isEmpty()) {
				owner.getMonitor().getHistoryMap().loadLayout(getName() + "MapFrame")
						.setVisible(true);

				owner.getMonitor().centerMap(
						owner.getMonitor().getFirstSelectedTrackPoint()
								.getCoord());
				owner.getMonitor().updateMapViewport();
			}
		}
	}
}
