/*
 * A table of event track points for EventsPanel, whose shared selectedPoints list it reads and
 * changes. Clicking a row toggles its point in that list, and the header of the checkbox column
 * selects all rows or none. After either change it asks the panel to re-check whether the cause
 * filter should show. A double-click resolves the event's device, then either starts tracking it
 * after a yes/no confirmation or centres the map on its last position.
 */
package app.monitor;

import gts.client.swing.GCheckBox;
import gts.client.swing.GOptionPane;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.catalog2.DefaultTable;
import gts.common.device.Device;
import gts.common.device.DeviceSensor;
import gts.common.event.EventTrackPoint;
import gts.common.map.MapPoint;

import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.table.TableCellRenderer;

class EventTable extends DefaultTable {

	/**
	 * The owning panel: it holds the shared selection list and the popup menu, and decides whether
	 * the filter panel is shown.
	 */
	final EventsPanel owner;
	
	EventTable(EventsPanel owner, String name, GTableConfig config, GTableModel model) {
		this.owner = owner;
		super(name, config, model);
	}

    protected TableCellRenderer instanceTableCellRenderer(int columsAlign[]) {
        return new SelectedRowRenderer(owner, columsAlign);
    }
	
	@Override
	protected void initializeColumns() {
		super.initializeColumns();
		
		GCheckBox checkEditor = new GCheckBox();
		checkEditor.setFont(getFont());
		checkEditor.setForeground(getForeground());
		// Column 0 is the checkbox column. Setting its minimum and maximum width to 20 fixes its
		// width.
		columnModel.getColumn(0).setCellEditor(new GTableCellEditorDefault(checkEditor));
		columnModel.getColumn(0).setMinWidth(20);
		columnModel.getColumn(0).setMaxWidth(20);
		
		// All combo headers share one renderer, but each column gets its own editor. Columns 5, 6,
		// 10 and 14 keep the plain header.
		GTableHeaderCellComboBoxRenderer headerRenderer = new GTableHeaderCellComboBoxRenderer();
		final int columnsWithCombo[] = new int[]{1, 2, 3, 4, 7, 8, 9, 11, 12, 13}; 
		for (int columnIndex : columnsWithCombo) {
			setHeaderCellRenderer(headerRenderer, columnIndex);
			setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), columnIndex);
		}
	}

	@Override
	public boolean popupTrigger(MouseEvent e) {
		if (super.popupTrigger(e)) {
			// Returning true tells the caller the popup menu was handled here.
			owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
			return true;
		}
		
		return false;
	}

    @Override
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		if (e.isPopupTrigger()) {
			return;
		}
		
		int colIndex = columnAtPoint(e.getPoint());
		int rowIndex = rowAtPoint(e.getPoint());
		// Clicks in the checkbox column (index 0) skip the row toggling below.
		if (colIndex > 0) {
			Object obj = null;
			try {
				// rowAtPoint gives -1 below the last row. get(-1) then throws, obj stays null, and
				// the method returns.
				obj = getModel().getFilteredDataList().get(rowIndex);
			}
			catch (IndexOutOfBoundsException e1) {
			}
			if (obj == null || !(obj instanceof EventTrackPoint)) {
				return;
			}
			EventTrackPoint point = (EventTrackPoint) obj;
			// A double-click sends a click count of 1 and then 2. On an unselected row the first
			// event adds the point and the second leaves it. On a selected row the first removes
			// it and the second adds it back. So a double-click always ends with the row selected.
			if (owner.selectedPoints.indexOf(point) == -1) {
				owner.selectedPoints.add(point);
			}
			else {
				if (e.getClickCount() == 1) {
					owner.selectedPoints.remove(point);
				}
			}
			owner.updateFilterVisibility();
			if (e.getClickCount() == 2) {
				Device device = owner.getOwner().getDevices().getDevice(point.getDeviceId());
				// Events that carry no device id are resolved through their sensor's deviceId.
				if (device == null) {
					DeviceSensor ds = owner.getOwner().getDevices().getSensor(
							point.getEvent().getDeviceSensorId());
					if (ds != null) {
						device = owner.getOwner().getDevices().getDevice(ds.deviceId);
					}
				}
				if (device != null) {
					if (point.getEvent().isAlert() && device.hasGps() && !device.isBlocked()) {
						int result = GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, 
								UIManager.getStrings().get(133));
						if (result == JOptionPane.YES_OPTION) {
							if (owner.getOwner().getMode() != 0) {
								owner.getOwner().setMode(0);
								// A synthetic ItemEvent from the mode switcher lets the owner
								// react as if the user had changed the mode.
								owner.getOwner().itemStateChanged(new ItemEvent(owner.getOwner().getModeSwitcher(), 
										0, 0, 0));
							}
							owner.getOwner().getDevices().resetTracking();
							owner.getOwner().getViewport().setScaleStepIndex(3);
							device.setTracking(true);
							repaint();
							// Returning here skips map centring: the tracked device drives the
							// view instead.
							return;
						}
					}
					MapPoint point1 = device.getLastPoint().getCoord();
					// A coordinate of exactly 0,0 leaves the map unchanged.
					if (point1.lon != 0 || point1.lat != 0) {
						owner.getOwner().centerMap(point1);
						// Caps the scale step index at 5 and leaves lower values alone.
						if (owner.getOwner().getViewport().getScaleStepIndex() > 5) {
							owner.getOwner().getViewport().setScaleStepIndex(5);
						}
						owner.getOwner().updateMapViewport();
					}
				}
			}

			repaint();
		}
	}

	@Override
	public void mouseClickedHeader(MouseEvent e) {
		super.mouseClickedHeader(e);
		// the checkbox column header selects all rows or clears the selection
		if (columnModel.getColumnIndexAtX(e.getPoint().x) == 0) {
			// Select-all happens only when nothing is selected and there are rows. A partial
			// selection, for example 1 of 3 rows, is cleared, not completed.
			boolean selectAll = false;
			if (!owner.selectedPoints.isEmpty() 
					&& owner.selectedPoints.size() >= getModel().getFilteredDataList().size()) {
				selectAll = false;
			}
			else {
				if (owner.selectedPoints.isEmpty() && !getModel().getFilteredDataList().isEmpty()) {
					selectAll = true;
				}
			}
			if (selectAll) {
				owner.selectedPoints.clear();
				for (Object event : getModel().getFilteredDataList().toArray()) {
					if (event != null && event instanceof EventTrackPoint) {
						owner.selectedPoints.add(event);
					}
				}
			}
			else {
				owner.selectedPoints.clear();
			}
			owner.updateFilterVisibility();
			repaint();
		}
	}

}
