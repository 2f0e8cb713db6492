/*
 * Builds the report's work list from devices that carry a recognised equipment tag. onValueAdded
 * scans the broker's current locations for the group and keeps a device when its rfid2 reading, or
 * failing that its rfid3 reading, matches equipment in the agro store. onValueRemoved adds the
 * device of each EventTrackPoint in the LoaderReport_05 not already collected. It then builds one
 * selected AgroOrderItem per id and refreshes the table. The load-equipment button stays disabled
 * from onValueAdded until the finally block in onValueRemoved.
 */
package gts.monitor.reports;

import gts.broker.location.BLocation;
import gts.common.DelegatingListener;
import gts.common.agrocache.AgroEquipment;
import gts.common.agrocache.AgroOrder;
import gts.common.agrocache.AgroOrderItem;
import gts.common.device.DeviceSensor;
import gts.common.event.EventTrackPoint;
import gts.common.report.LoaderReport_05;
import gts.common.track.TrackPoint;

import java.util.ArrayList;
import java.util.List;

class Rfid23LocationLoader extends DelegatingListener {

    final int groupId;
    final Report25SettingPanel panel;
    /**
     * Holds the collected device ids. The list is only appended to and never cleared, so ids from
     * both methods accumulate, and the indexOf checks keep each one once.
     */
    private List deviceIds = new ArrayList();

    Rfid23LocationLoader(Report25SettingPanel panel, int groupId) {
        super();

        this.panel = panel;
        this.groupId = groupId;
    }

    @Override
    public void onValueAdded(Object result) {
        panel.workList.clear();
        panel.loadEquipmentButton.setEnabled(false);
        panel.loadEquipmentButton.setVisibleGLoader(true);

        // Машины. Идентифицируем по rfid2 и rfid3
        BLocation[] boList = panel.getBroker().getGroupLocations(groupId);
        if (boList != null)
            for (BLocation bo : boList)
                if (deviceIds.indexOf(bo.deviceId) < 0) {
                    // Only devices that have an rfid2 sensor are considered, so a device with
                    // rfid3 but no rfid2 is never added in this step. The rfid3 sensor is read
                    // only when the rfid2 value matches no equipment. A missing rfid3 sensor skips
                    // the device.
                    DeviceSensor ds = panel.monitor.getDevices().getSensorByName(bo.deviceId, "rfid2");
                    if (ds != null) {
                        TrackPoint tp = new TrackPoint(bo);
                        // Without an agro store, both equipment lookups give null. In that case no
                        // device is added here, and only devices from the track points in
                        // onValueRemoved reach the list.
                        AgroEquipment ae = (panel.getAgroStore() != null) ? panel.getAgroStore().getEquipmentByRfid(tp.getSensorValue(ds.internalNumber)) : null;
                        if (ae == null) {
                            ds = panel.monitor.getDevices().getSensorByName(bo.deviceId, "rfid3");
                            if (ds == null) {
                                continue;
                            }
                            ae = (panel.getAgroStore() != null) ? panel.getAgroStore().getEquipmentByRfid(tp.getSensorValue(ds.internalNumber)) : null;
                        }
                        if (ae != null)
                            deviceIds.add(bo.deviceId);
                    }
                }
        super.onValueAdded(result);
    }

    @Override
    public void onValueRemoved(Object result) {
        // The list is cleared again because the data may have changed since onValueAdded cleared it.
        panel.workList.clear();
        try {
            List events = ((LoaderReport_05) result).getDataList();
            if (events != null)
                for (Object item : events) {
                    if (item == null || false == (item instanceof EventTrackPoint))
                        continue;
                    EventTrackPoint trackPoint = (EventTrackPoint) item;
                    if (deviceIds.indexOf(trackPoint.getDeviceId()) >= 0)
                        continue;
                    deviceIds.add(trackPoint.getDeviceId());
                }
            for (Object deviceId : deviceIds) {
                AgroOrder order = new AgroOrder();
                // Each id gets a fresh AgroOrder and is cast to Integer. The item is marked
                // selected, and panel.fillEquipmentData fills in its equipment fields before it
                // joins workList.
                order.deviceId = (Integer) deviceId;
                AgroOrderItem item = new AgroOrderItem(order.id);
                item.setAgroOrder(order);
                item.setSelected(true);
                panel.fillEquipmentData(item);
                panel.workList.add(item);
            }
        } finally {
            // These steps run even if the cast of result or of an id throws, so the button is
            // re-enabled and the table refreshed before the exception propagates.
            panel.loadEquipmentButton.setEnabled(true);
            panel.loadEquipmentButton.setVisibleGLoader(false);
            panel.table.getModel().fireTableDataChanged();
            super.onValueRemoved(result);
        }
    }

}
