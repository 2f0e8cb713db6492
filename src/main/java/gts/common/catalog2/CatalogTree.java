/*
 * Tree in the vehicles panel that reacts to each selection change in two ways. It tells the
 * vehicle table model its data changed, and it retitles the vehicle panel's border with the
 * selected node's name.
 */
package gts.common.catalog2;

import gts.client.swing.GTitledBorder;
import gts.client.swing.gtree.GTree;
import gts.client.swing.gtree.GTreeNodeDefault;
import gts.common.CommonUtils;
import gts.common.UIManager;

import javax.swing.event.TreeSelectionEvent;

class CatalogTree extends GTree {

	final CatalogVehiclesPanel owner;

	CatalogTree(CatalogVehiclesPanel owner) {
		this.owner = owner;		
		super();
	}
	
	@Override
	public void valueChanged(TreeSelectionEvent event) {
		super.valueChanged(event);
		
		// Firing a full data change makes the vehicle table redraw for the new tree selection.
		owner.vehicleTable.getModel().fireTableDataChanged();
		
		Object lastSelectedComponent = event.getPath().getLastPathComponent();
		// A path ending in anything but a GTreeNodeDefault gets a fixed string in the title
		// instead of a node name. Node names are HTML-escaped because the title is built as HTML.
		if (lastSelectedComponent == null || !(lastSelectedComponent instanceof GTreeNodeDefault)) {
			owner.vehiclePanel.setBorder(new GTitledBorder(String.format("<html><nobr>%s&nbsp;-&nbsp;<font " +
					"style=\"font-weight: bold;\">%s</font></nobr></html>", UIManager.getStrings().get(1451),
					UIManager.getStrings().get(191))));
		} else {
			owner.vehiclePanel.setBorder(new GTitledBorder(String.format("<html><nobr>%s&nbsp;-&nbsp;<font " +
					"style=\"font-weight: bold;\">%s</font></nobr></html>", UIManager.getStrings().get(1451),
					CommonUtils.escapeHtml(((GTreeNodeDefault) lastSelectedComponent).data.getName()))));
		}
	}

}
