/*
 * Base for a table cell holding one action button: the button's listener routes clicks to onClick,
 * which subclasses override, and the shared renderer or editor rebinds one instance to a row's
 * device and position before each use. paint takes its colors from the table model's types for
 * that row and column, using the highlighted variant when the device counts as selected.
 */
package app.monitor;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.common.device.Device;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;

class ActionCellPanel extends GComponent {
	private GButton button;
	
	/**
	 * Row and column last set by setPosition; paint reads them to look up this cell's color types
	 * in the table model.
	 */
	private int row;
	private int column;
	protected Device device;
	
	final DeviceSelector owner;
	
	public ActionCellPanel(DeviceSelector owner, Image activeImage, String tooltip) {
		
		this.owner = owner;
		super(new BorderLayout(2, 2));
		
		button = new GButton(new ButtonActionListener(this, owner), activeImage, activeImage);
		button.setToolTipText(tooltip);
		add(button);
	}

	public void onClick() {}
	
	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public void setPosition(int row, int column) {
		this.row = row;
		this.column = column;
	}

	@Override
	public void paint(Graphics graphics) {
		// Colors follow the table cell, highlighted when the device is selected
		boolean contains = false;
		if (device != null) {
			if (((owner.currentMode == 0 || owner.currentMode == 2) && ((Hashtable)owner.selectionByMode.get(owner.dialogOpen ? -1 : owner.currentMode)).get(device.getId()) != null) ||
				(owner.currentMode == 1 && (owner.monitor.getSelectedDevice() != null && owner.monitor.getSelectedDevice().equals(device)))) {
				contains = true;
			}
		}
		setForeground(GTableCellRendererDefault.getCellForegroundByType(owner.trackerTable.getModel().getCellForegroundType(row, column), contains));
		setBackground(GTableCellRendererDefault.getCellBackgroundByType(owner.trackerTable.getModel().getCellBackgroundType(row, column), contains));
		super.paint(graphics);
	}
}
