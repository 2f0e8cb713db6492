/*
 * Builds the report's work list from devices that carry a recognised driver tag. onValueAdded
 * scans the broker's current locations for the group and keeps each device whose rfid1 reading
 * matches a catalog driver. onValueRemoved adds the device of each EventTrackPoint in the
 * delivered LoaderReport_05. It then turns every collected id into a new selected AgroOrderItem on
 * the panel and refreshes the table. The load-tags button stays disabled from onValueAdded until
 * the finally block in onValueRemoved.
 */
package gts.monitor.reports;

import gts.broker.location.BLocation;
import gts.common.DelegatingListener;
import gts.common.agrocache.AgroOrder;
import gts.common.agrocache.AgroOrderItem;
import gts.common.device.DeviceSensor;
import gts.common.event.EventTrackPoint;
import gts.common.report.LoaderReport_05;
import gts.common.track.TrackPoint;

import java.util.ArrayList;
import java.util.List;

class Rfid1LocationLoader extends DelegatingListener {

    final int groupId;
    final Report25SettingPanel panel;
    /**
     * Holds the collected device ids. The list is only appended to and never cleared, so ids found
     * in onValueAdded carry into onValueRemoved. The indexOf checks keep each id once.
     */
    private List deviceIds = new ArrayList();

    Rfid1LocationLoader(Report25SettingPanel panel, int groupId) {
        super();

        this.panel = panel;
        this.groupId = groupId;
    }

    @Override
    public void onValueAdded(Object result) {
        panel.workList.clear();
        panel.loadTagsButton.setEnabled(false);
        panel.loadTagsButton.setVisibleGLoader(true);

        // Метки. Идентифицируем по rfid1
        BLocation[] boList = panel.getBroker().getGroupLocations(groupId);
        if (boList != null)
            for (BLocation bo : boList)
                if (deviceIds.indexOf(bo.deviceId) < 0) {
                    // A device without an rfid1 sensor is skipped. Otherwise the sensor's reading
                    // at its internalNumber is taken from the location.
                    DeviceSensor ds = panel.monitor.getDevices().getSensorByName(bo.deviceId, "rfid1");
                    if (ds != null) {
                        TrackPoint tp = new TrackPoint(bo);
                        if (panel.monitor.getCatalogData().findDriverByRfid(tp.getSensorValue(ds.internalNumber)) != null)
                            deviceIds.add(bo.deviceId);
                    }
                }
        super.onValueAdded(result);
    }

    @Override
    public void onValueRemoved(Object result) {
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
            // The finally block restores the button and notifies the table even if the cast of
            // result or of an id throws. Any such exception still propagates afterwards.
            panel.loadTagsButton.setEnabled(true);
            panel.loadTagsButton.setVisibleGLoader(false);
            panel.table.getModel().fireTableDataChanged();
            super.onValueRemoved(result);
        }
    }

}
