/*
 * Moves one vehicle to another group and reopens the owner panel. The group id is the second
 * dash-separated part of the action command, so "move-12" gives 12, and a part that is not a
 * number throws NumberFormatException. The id is set on a copy of the vehicle, and that copy is
 * sent through the owner's broker.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.catalog.CatalogVehicle;

import java.awt.event.ActionEvent;

class VehicleGroupChangeThread extends GThread {
	
	final ActionEvent event;
	final CatalogVehicle vehicle;
	final CatalogVehiclesPanel owner;
	
	VehicleGroupChangeThread(CatalogVehiclesPanel owner, ActionEvent event, CatalogVehicle vehicle) {
		this.owner = owner;
		this.event = event;
		this.vehicle = vehicle;
		super();
	}
	
	@Override
	public void run() {
		super.run();
		
		int groupId = Integer.parseInt(event.getActionCommand().split("-")[1]);
		CatalogVehicle entry = vehicle.copy();
		entry.catalogVehicleGroupId = groupId;
		owner.broker.send(entry.toBroker());
		owner.openDialog(false);
	}
}
