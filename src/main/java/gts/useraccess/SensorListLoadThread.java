/*
 * Loads the sensor choices for the interval dialog. It fetches the device sensors for the first
 * sensor id and keeps the visible, non-boolean ones in a map keyed by internal name. It then fills
 * the combo with an empty entry followed by each catalog sensor that has a map entry, in catalog
 * order.
 */
package gts.useraccess;

import gts.broker.devices.BDeviceSensor;
import gts.client.swing.GThread;
import gts.common.catalog.CatalogSensor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SensorListLoadThread extends GThread
{
    final SensorIntervalPanel panel;

    SensorListLoadThread(SensorIntervalPanel panel)
    {
        this.panel = panel;
        super();
    }

    @Override
    public void run()
    {
        super.run();
        Map decentralizationMap = new HashMap();
        // Only sensorIds[0] is queried; the panel starts this thread only when the array is
        // non-empty.
        BDeviceSensor[] bdeviceSensors = panel.adminPanel.broker.fetchDeviceSensors(Integer.valueOf(panel.sensorIds[0]));
        if (bdeviceSensors != null
                && bdeviceSensors.length > 0)
        {
            for (BDeviceSensor bds : bdeviceSensors)
            {
                if (!bds.hide
                        && !bds.isBool)
                {
                    // If two sensors share an internal name, the later one replaces the earlier
                    // one.
                    decentralizationMap.put(bds.internalName, bds);
                }
            }
        }

        // Assigned before the combo is filled, so any selection from the new list finds its entry.
        panel.sensorsByName = decentralizationMap;

        List groups = new ArrayList();
        // в начале пустой пункт
        groups.add("");

        // Refreshes the sensor catalog before reading its localized list.
        panel.adminPanel.catalogRefresher.refreshSensors(false);
        List tmp = panel.adminPanel.catalogRefresher.getSensorLocaleList();
        if (tmp != null)
        {
            for (Object o : tmp)
            {
                CatalogSensor cs = (CatalogSensor) o;
                // Catalog sensors missing from the fetched set, including hidden and boolean ones,
                // are left out of the combo.
                if (panel.sensorsByName.get(cs.internalName) == null)
                {
                    continue;
                }
                groups.add(cs);
            }
        }
        panel.groupCombo.setObjects(groups);
    }
}
