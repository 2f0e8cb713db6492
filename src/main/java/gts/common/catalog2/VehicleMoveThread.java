/*
 * Moves every checked vehicle in the table's filtered list to one group with a single
 * BCatalogVehicleMove message. The group id is the second dash-separated part of the action
 * command. When no vehicle is checked, nothing is sent and the panel is not reopened.
 */
package gts.common.catalog2;

import gts.broker.catalogs.BCatalogVehicleMove;
import gts.client.swing.GThread;
import gts.common.CommonUtils;
import gts.common.catalog.CatalogVehicle;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

class VehicleMoveThread extends GThread {
	
	final ActionEvent event;
	final CatalogVehiclesPanel owner;
	
	VehicleMoveThread(CatalogVehiclesPanel owner, ActionEvent event) {
		this.owner = owner;
		this.event = event;
		super();
	}
	
	@Override
	public void run() {
		super.run();
		
		// Only the filtered rows are scanned, so checked vehicles hidden by the current filter are
		// not moved.
		Object[] items = owner.vehicleTable.getModel().getFilteredDataList().toArray();
		List<Integer> selected = new ArrayList<Integer>();
		for (Object o : items) {
			CatalogVehicle v = (CatalogVehicle) o;
			if (v.isSelected()) {
				selected.add(v.id);
			}
		}
		if (!selected.isEmpty()) {
			int groupId = Integer.parseInt(event.getActionCommand().split("-")[1]);
			owner.broker.send(new BCatalogVehicleMove(CommonUtils.getIntegerArray(selected), groupId));
			owner.openDialog(false);
		}
	}
}
