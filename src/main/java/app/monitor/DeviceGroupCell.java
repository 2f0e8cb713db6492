package app.monitor;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.gtable.GTableCellRendererDefault;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;

/**
 * Group row of the trackers table: an expand/collapse button and the group's name. The shared
 * panel is rebound by the renderer and editor before each use.
 */
class DeviceGroupCell extends GComponent implements ActionListener {
	private GButton toggleButton;
	private JLabel nameLabel;

	private int groupId;
	private int row;
	private int column;

	final DeviceSelector owner;

	public DeviceGroupCell(DeviceSelector owner) {

		this.owner = owner;
		super(new BorderLayout(2, 2));

		// Starts with the expanded image; bind swaps it for the group's actual state.
		toggleButton = new GButton(this, DeviceSelector.treeExpandedImage, DeviceSelector.treeExpandedImage);
		nameLabel = new JLabel();
		add(toggleButton, BorderLayout.WEST);
		add(nameLabel, BorderLayout.CENTER);
	}

	private boolean isExpanded() {
		// A group with no stored state counts as expanded, so groups start open.
		Boolean expanded = (Boolean)owner.groupExpandedState.get(groupId);
		return expanded == null || expanded.booleanValue();
	}

	public void bind(int groupId, String text, int row, int column) {
		this.groupId = groupId;
		this.row = row;
		this.column = column;
		nameLabel.setText(text);
		// Only column 0 holds the toggle; the other columns show the name alone.
		toggleButton.setVisible(column == 0);
		if (isExpanded()) {
			toggleButton.setImg(DeviceSelector.treeExpandedImage, DeviceSelector.treeExpandedImage);
		} else {
			toggleButton.setImg(DeviceSelector.treeCollapsedImage, DeviceSelector.treeCollapsedImage);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The editor is cancelled first, as the expand/collapse-all buttons do.
		owner.trackerTable.editingCanceled(new ChangeEvent(this));
		// Flips the stored state, then refreshTable rebuilds the table from it.
		owner.groupExpandedState.put(groupId, Boolean.valueOf(!isExpanded()));
		owner.refreshTable();
	}

	@Override
	public void paint(Graphics graphics) {
		// Colours come from the model's cell types for the bound row and column, so the shared
		// panel matches the cell it is painted in; bind must run first.
		setForeground(GTableCellRendererDefault.getCellForegroundByType(owner.trackerTable.getModel().getCellForegroundType(row, column), false));
		setBackground(GTableCellRendererDefault.getCellBackgroundByType(owner.trackerTable.getModel().getCellBackgroundType(row, column), false));
		nameLabel.setForeground(getForeground());
		super.paint(graphics);
	}
}
