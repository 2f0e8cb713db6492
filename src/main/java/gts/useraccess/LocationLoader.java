/*
 * Fetches current device locations for the user behind a tree node, then writes them into the
 * panel's device nodes and refreshes the table. run asks the broker for the locations. afterRun
 * copies each one into the DeviceTrackNode found under its device id in deviceTrackNodeMap and
 * rebuilds the rows for the current selection. The locations array is the only state shared
 * between these two phases, and afterDestroy clears it.
 */
package gts.useraccess;

import gts.broker.location.BLocation;
import gts.client.swing.GThread;
import gts.common.catalog2.DeviceInfoNode;
import gts.common.catalog2.DeviceTrackNode;
import gts.common.catalog2.LocalizedLabelNodeA;
import gts.common.track.TrackPoint;

class LocationLoader extends GThread {

    final AdminTreeNode node;
    final AdminPanel panel;
    private BLocation[] locations;

    LocationLoader(AdminPanel panel, int type, AdminTreeNode node) {
        this.panel = panel;
        this.node = node;
        super(type);
    }

    @Override
    public void run() {
        super.run();
        // For a LocalizedLabelNodeA the user id is the id of the parent tree node. For a
        // DeviceInfoNode it is the owner of the node's group. Any other data type leaves locations
        // null, so afterRun does nothing.
        if (node.data instanceof LocalizedLabelNodeA) {
            locations = panel.broker.getLocations(((AdminTreeNode) node.getParent()).data.getId());
        } else if (node.data instanceof DeviceInfoNode) {
            DeviceInfoNode eventNode = (DeviceInfoNode) node.data;
            locations = panel.broker.getLocations(eventNode.getGroup().getUserId());
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();
        // Reads the selection at the time afterRun runs, not the loader's own node, so the refresh
        // follows whatever the user has selected by then.
        AdminTreeNode selectedNode = (AdminTreeNode) panel.tree.getLastSelectedPathComponent();
        if (locations != null && locations.length > 0) {
            DeviceTrackNode deviceNode;
            for (BLocation location : locations) {
                deviceNode = (DeviceTrackNode) panel.deviceTrackNodeMap.get(location.deviceId);
                // Locations whose device id has no entry in the map are skipped.
                if (deviceNode != null) {
                    deviceNode.setTrackPoint(new TrackPoint(location));
                }
            }
            // Rebuilds rows only when a table exists and the current selection is one of the two
            // node types this loader fetches for.
            if (panel.table != null && selectedNode != null && selectedNode.data != null && (selectedNode.data instanceof LocalizedLabelNodeA || selectedNode.data instanceof DeviceInfoNode)) {
                panel.table.getModel().fireTableDataChanged(panel.buildRows(selectedNode));
            }
        }
    }

    @Override
    public void afterDestroy() {
        super.afterDestroy();
        locations = null;
    }
}
