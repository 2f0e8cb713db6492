/*
 * A delayed worker that rebuilds the settings table from the source picked in ReportSettingPanel.
 * It reads the owner's radios and source hooks, collects unique names, drops ticked names that are
 * gone, and passes the list to the table model. afterRun then clears the owner's refreshThread, so
 * the next initialize starts a new thread.
 */
package gts.monitor.reports;

import gts.client.swing.GThread;
import gts.common.device.Device;
import gts.common.device.DeviceSensor;
import gts.common.zones.ZonesProfile;
import gts.common.routes.Route;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SettingRefreshThread extends GThread {

    final ReportSettingPanel owner;

    SettingRefreshThread(ReportSettingPanel panel, int delay) {
        super(delay);
        owner = panel;
    }

    @Override
    public void run() {
        super.run();
        // When the owner's refreshThread is already null, for example after destroy, the rebuild
        // is skipped.
        if (owner.refreshThread != null) {
            List nameList = new ArrayList();
            if (owner.internalRadio.isSelected() || owner.externalRadio.isSelected()) {
                List ll = owner.getDevices();
                if (ll != null && !ll.isEmpty()) {
                    for (Iterator it = ll.iterator(); it.hasNext();) {
                        for (DeviceSensor ds : (List<DeviceSensor>) ((Device) it.next()).getParams()) {
                            // A sensor is listed when it is not hidden and its internalNumber fits
                            // the chosen radio (0 or less for one, above 0 for the other). Each
                            // name is listed once.
                            if (!ds.hide && ((owner.internalRadio.isSelected() && ds.internalNumber <= 0)
                                    || (owner.externalRadio.isSelected() && ds.internalNumber > 0))
                                    && nameList.indexOf(ds.name) == -1) {
                                nameList.add(ds.name);
                            }
                        }
                    }
                }
            } else if (owner.zoneRadio.isSelected()) {
                ZonesProfile zp[] = owner.getZoneProvider() != null ? owner.getZoneProvider().toProfileArray() : null;
                if (zp != null && zp.length > 0) {
                    for (int i = 0; i < zp.length; i++) {
                        // Zone and route entries are listed by toString, the same text getRows
                        // matches on.
                        if (zp[i] != null && zp[i] instanceof ZonesProfile && nameList.indexOf(zp[i].toString()) == -1) {
                            nameList.add(zp[i].toString());
                        }
                    }
                }
            } else if (owner.routeRadio.isSelected()) {
                Route rp[] = owner.getRouteProvider() != null ? owner.getRouteProvider().toRouteArray() : null;
                if (rp != null && rp.length > 0) {
                    for (int i = 0; i < rp.length; i++) {
                        if (rp[i] != null && rp[i] instanceof Route && nameList.indexOf(rp[i].toString()) == -1) {
                            nameList.add(rp[i].toString());
                        }
                    }
                }
            }
            // drop selections that are no longer present in the list
            String selectedNamesT[] = (String[]) owner.selectedNames.toArray(new String[]{});
            for (int i = 0; i < selectedNamesT.length; i++) {
                if (selectedNamesT[i] == null || !nameList.contains(selectedNamesT[i])) {
                    owner.selectedNames.remove(selectedNamesT[i]);
                }
            }
            // The table is refreshed only after selectedNames is pruned, so it never shows a tick
            // for a name that is no longer listed.
            owner.settingTable.getModel().fireTableDataChanged(nameList);
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();
        // Clearing the field lets the owner's next initialize create a new thread instead of
        // calling resetTimer on this finished one.
        owner.refreshThread = null;
    }
}
