/*
 * Device sensor edit panel that takes two decisions from the admin panel that opened it. It reads
 * the permission check from the broker session, and it reads sensor-group locale rows from the
 * admin panel's catalog refresher. The parent user node supplies the ownership and rights used in
 * that check.
 */
package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.account.RoleType;
import gts.common.catalog.CatalogSensorGroup;
import gts.common.device.Device2;
import gts.common.catalog2.DeviceSensorsEditDialogPanel;
import gts.common.catalog2.UserNode;

import java.util.List;

class DeviceListEditPanel extends DeviceSensorsEditDialogPanel {

    final UserNode parentNode;
    final AdminPanel owner;

    DeviceListEditPanel(AdminPanel owner, AppBrokerConnection source, Device2 node, List list, boolean isNew, UserNode parentNode) {
        this.owner = owner;
        this.parentNode = parentNode;
        // The fields are assigned before super, so owner and parentNode already hold values while
        // the superclass constructor runs.
        super(source, node, list, isNew);
    }

    // Root accounts may edit for the main root, their own managers or managers with the edit right;
    // managers need the device edit right
    @Override
    protected boolean isSensorFilterEnabled() {
        // && binds tighter than ||, so the result is true for a ROOT session when any one of the
        // four sub-conditions holds, or for a MANAGER session whose adm_devices_edit flag is set.
        // For example, a ROOT session with id 5 editing under a parent node whose parent id is 5
        // passes without checking adm_managers_edit. A null parentNode lets any ROOT session pass
        // before getInfo is reached.
        return owner.broker.getSession().getType() == RoleType.ROOT
                && (owner.broker.getSession().getId() == 1
                || parentNode == null
                || parentNode.getInfo().getParentId() == owner.broker.getSession().getId()
                || parentNode.getInfo().getFlag("adm_managers_edit"))
                || owner.broker.getSession().getType() == RoleType.MANAGER
                && owner.broker.getSession().getFlag("adm_devices_edit");
    }

    @Override
    protected CatalogSensorGroup getLocaleRow(int groupId) {
        // The lookup by group id goes to the owner's shared catalog refresher.
        return owner.catalogRefresher.findSensorGroupLocale(groupId);
    }
}
