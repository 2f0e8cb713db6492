package gts.monitor.zonelinks;

import gts.client.swing.GThread;
import gts.common.zones.Zone;
import gts.common.zones.ZoneDeviceLinkItem;

/**
 * Applies link values to all zones links
 *
 */
class ApplyLinksThread extends GThread {

    /**
     * Set once any link is added to or removed from the profile. It decides whether afterRun
     * refreshes the monitor.
     */
    private boolean changed;
    final int column;
    final ZoneLinksTable table;

    /**
     * Constructs <code>ApplyLinksThread</code>.
     *
     * @param table <code>ZoneLinksTable</code>
     * @param column <code>int</code> Number of table column
     */
    ApplyLinksThread(ZoneLinksTable table, int column) {

        this.table = table;
        this.column = column;
        super();
    }

    /**
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        super.run();

        // get enabled zones counter
        int enabledZones = 0;
        // get disabled zones counter
        int disabledZones = 0;

        // get array of all shown zones
        Object[] unfiltered = table.getModel().getFilteredDataList().toArray();
        // get array of all selected zones
        int[] selected = table.getSelectedRows();

        // A single selected row counts as no selection, so every filtered row is processed.
        // Selected indexes are taken as positions in the filtered list.
        for (int i = 0; i < (selected.length > 1 ? selected.length : unfiltered.length); i++) {
            // get zone
            Zone zone = (Zone) (selected.length > 1 ? unfiltered[selected[i]] : unfiltered[i]);
            // get link for this zone
            ZoneDeviceLinkItem link = table.owner.getProfile().getZoneLink(zone.id, table.owner.getDevice().getId());
            // if such link exists
            if (link != null) {
                switch (column) {
                    case 2: { // enter trip
                        if (link.enterOn) {
                            // increase enabled zones counter
                            enabledZones++;
                        } else {
                            // increase disabled zones counter
                            disabledZones++;
                        }
                    }
                    break;

                    case 3: { // enter alarm
                        if (link.enterAlarm) {
                            // increase enabled zones counter
                            enabledZones++;
                        } else {
                            // increase disabled zones counter
                            disabledZones++;
                        }
                    }
                    break;

                    case 4: { // enter popup
                        if (link.enterPopup) {
                            // increase enabled zones counter
                            enabledZones++;
                        } else {
                            // increase disabled zones counter
                            disabledZones++;
                        }
                    }
                    break;

                    case 5: { // exit trip
                        if (link.exitOn) {
                            // increase enabled zones counter
                            enabledZones++;
                        } else {
                            // increase disabled zones counter
                            disabledZones++;
                        }
                    }
                    break;

                    case 6: { // exit alarm
                        if (link.exitAlarm) {
                            // increase enabled zones counter
                            enabledZones++;
                        } else {
                            // increase disabled zones counter
                            disabledZones++;
                        }
                    }
                    break;

                    case 7: { // exit popup
                        if (link.exitPopup) {
                            // increase enabled zones counter
                            enabledZones++;
                        } else {
                            // increase disabled zones counter
                            disabledZones++;
                        }
                    }
                    break;

                    default:
                        break;
                }
            }
        }

        // if all existing links are enabled, disable them; otherwise enable
        boolean value = (enabledZones > 0 && disabledZones == 0 ? false : true);

        for (int i = 0; i < (selected.length > 1 ? selected.length : unfiltered.length); i++) {
            // get zone
            Zone zone = (Zone) (selected.length > 1 ? unfiltered[selected[i]] : unfiltered[i]);
            // get link for this zone
            ZoneDeviceLinkItem link = table.owner.getProfile().getZoneLink(zone.id, table.owner.getDevice().getId());
            // if such link not exists
            if (link == null) {
                // create new
                link = new ZoneDeviceLinkItem(zone.id, table.owner.getDevice().getId());
            }
            // keep previous link state
            ZoneDeviceLinkItem ovalue = link.copy();
            // trying to update
            switch (column) {
                case 2: { // enter trip
                    link.enterOn = value;
                    // Turning trip off also turns off alarm and popup. Turning alarm or popup on
                    // turns trip on.
                    if (!link.enterOn) {
                        link.enterAlarm = false;
                        link.enterPopup = false;
                    }
                }
                break;

                case 3: { // enter alarm
                    link.enterAlarm = value;
                    if (link.enterAlarm) {
                        link.enterOn = true;
                    }
                }
                break;

                case 4: { // enter popup
                    link.enterPopup = value;
                    if (link.enterPopup) {
                        link.enterOn = true;
                    }
                }
                break;

                case 5: { // exit trip
                    link.exitOn = value;
                    if (!link.exitOn) {
                        link.exitAlarm = false;
                        link.exitPopup = false;
                    }
                }
                break;

                case 6: { // exit alarm
                    link.exitAlarm = value;
                    if (link.exitAlarm) {
                        link.exitOn = true;
                    }
                }
                break;

                case 7: { // exit popup
                    link.exitPopup = value;
                    if (link.exitPopup) {
                        link.exitOn = true;
                    }
                }
                break;

                default:
                    break;
            }
            // A link with both directions off is removed. An id of 0 means it was never stored, so
            // there is nothing to remove.
            if (!link.enterOn && !link.exitOn) {
                if (link.id != 0) {
                    // remove link
                    if (table.owner.getMonitor().getMonitor().getBroker().deleteZoneDeviceLinks(link.id).type == 1) {
                        table.owner.getProfile().getZoneDeviceLinks().remove(link);
                        changed = true;
                    } else {
                        return;
                    }
                }
            } else {
                // save link
                if (table.owner.getMonitor().getMonitor().getBroker().send(link.toKey()).type == 1) {
                    // Only a new link, id 0, is added to the list. An existing one was already
                    // changed in place.
                    if (link.id == 0) {
                        table.owner.getProfile().getZoneDeviceLinks().add(link);
                    }
                    changed = true;
                } else {
                    // A refused existing link is put back and the loop stops. A refused new link
                    // is simply not added.
                    if (link.id > 0) {
                        link.revertTo(ovalue);
                        return;
                    }
                }
            }
        }
    }

    /**
     *
     * @see GThread#afterRun()
     */
    @Override
    public void afterRun() {
        super.afterRun();

        if (changed) {
            // refresh monitor
            if (table.owner.getProfile().getDeviceLink(table.owner.getDevice().getId()) == null) {
                table.owner.getMonitor().setEventsOpen(false);
            }
            table.owner.getMonitor().setLinksOpen(false);
        }
    }
}
