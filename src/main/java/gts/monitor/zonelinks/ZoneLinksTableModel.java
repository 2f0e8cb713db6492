/*
 * Supplies the zone link table. Each row is a profile zone: column 0 shows a 1-based row number,
 * column 1 the zone name, and columns 2 to 7 the enter and exit trip, alarm and popup flags of
 * that zone's link to the panel's current device. Reads go through a one-link cache. An edit
 * adjusts the link's dependent flags and hands the link, with a copy of its old state, to
 * SaveLinkThread, which saves, deletes or reverts it.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GOptionPane;
import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.zones.Zone;
import gts.common.zones.ZoneDeviceLinkItem;

import java.util.List;

/**
 * Devices-Zone links table model
 *
 */
class ZoneLinksTableModel extends GTableModel {

    final ZoneDevicesLinksPanel owner;

    // cached link
    private ZoneDeviceLinkItem cachedLink;

    /**
     * Constructs <code>ZoneLinksTableModel</code>.
     *
     * @param owner <code>ZoneDevicesLinksPanel</code> that owns this model
     * @param columnNames Column names
     * @param zones Zones to show
     */
    public ZoneLinksTableModel(ZoneDevicesLinksPanel owner, String[] columnNames, List zones) {

        // Assigned before super() so owner is already set while the GTableModel constructor runs.
        this.owner = owner;
        super(columnNames, zones);
    }

    /**
     *
     * @see GTableModel#getValue(Object, int)
     */
    @Override
    public Object getValue(Object o, int columnIndex) {
        Object value = null;

        // A null or non-Zone row object yields null, which getValueAt turns into an empty string.
        if (o != null && (o instanceof Zone)) {

            Zone zone = (Zone) o;

            // if current device is not null
            if (owner.device != null) {
                // One-entry cache: consecutive calls for the same zone and device, such as the six
                // link cells of one row, share one profile lookup. A zone without a link stores
                // null, so the next call looks it up again.
                if (cachedLink == null
                        || cachedLink.zoneId != zone.id
                        || cachedLink.deviceId != owner.device.getId()) {
                    cachedLink = owner.profile.getZoneLink(zone.id, owner.device.getId());
                }
            } else {
                // With no device, every link column reads false.
                cachedLink = null;
            }

            switch (columnIndex) {
                case 0: // index of row
                {
                    // A placeholder; getValueAt replaces it with the row number.
                    value = 0;
                }
                break;

                case 1: // zone name
                {
                    value = zone.name;
                }
                break;

                case 2: // enter trip
                {
                    if (cachedLink != null) {
                        value = cachedLink.enterOn;
                    } else {
                        value = false;
                    }
                }
                break;

                case 3: { // enter alarm
                    if (cachedLink != null) {
                        value = cachedLink.enterAlarm;
                    } else {
                        value = false;
                    }
                }
                break;

                case 4: { // enter popup
                    if (cachedLink != null) {
                        value = cachedLink.enterPopup;
                    } else {
                        value = false;
                    }
                }
                break;

                case 5: { // exit trip
                    if (cachedLink != null) {
                        value = cachedLink.exitOn;
                    } else {
                        value = false;
                    }
                }
                break;

                case 6: { // exit alarm
                    if (cachedLink != null) {
                        value = cachedLink.exitAlarm;
                    } else {
                        value = false;
                    }
                }
                break;

                case 7: { // exit popup
                    if (cachedLink != null) {
                        value = cachedLink.exitPopup;
                    } else {
                        value = false;
                    }
                }
                break;

                default:
                    break;
            }
        }

        return value;
    }

    /**
     *
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int row, int column) {
        Object value = null;

        try {
            // A row past the end of the filtered list is caught and shown as an empty cell.
            value = getValue(getFilteredDataList().get(row), column);
        } catch (IndexOutOfBoundsException e) {
            // do nothing
        }

        if (value != null) {
            switch (column) {
                case 0: // index of row
                {
                    // Rows are numbered from 1, e.g. row 0 shows 1.
                    value = (row + 1);
                }
                break;

                default:
                    break;
            }
        }

        // Any null value, such as a null zone name or a column above 7, is shown as an empty
        // string.
        if (value == null) {
            value = "";
        }

        return value;
    }

    /**
     *
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        // The index and name columns are never editable; the link columns are editable only while
        // the profile's events flag is true.
        return (column > 1 ? owner.profile.events : false);
    }

    /**
     *
     * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
     */
    @Override
    public void setValueAt(Object aValue, int row, int column) {
        // Only Boolean values for link columns are handled; anything else is ignored.
        if (column > 1 && (aValue instanceof Boolean)) {
            if (owner.device == null) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(199));
                return;
            }
            Zone zone = (Zone) getFilteredDataList().get(row);
            ZoneDeviceLinkItem link = owner.profile.getZoneLink(zone.id, owner.device.getId());
            // A zone without a link gets a new one for the current device. If its enter and exit
            // trips both end up off, SaveLinkThread sends nothing for it.
            if (link == null) {
                link = new ZoneDeviceLinkItem(zone.id, owner.device.getId());
            }
            // The copy is taken before any flag changes so that SaveLinkThread can revert the link
            // to it when the broker does not answer with type 1.
            ZoneDeviceLinkItem ovalue = link.copy();
            // Turning a trip off clears its alarm and popup, and turning an alarm or popup on
            // turns its trip on. For example, ticking enter popup on a link with enter trip off
            // leaves both on.
            switch (column) {
                case 2: { // enter trip
                    link.enterOn = ((Boolean) aValue).booleanValue();
                    if (!link.enterOn) {
                        link.enterAlarm = false;
                        link.enterPopup = false;
                    }
                }
                break;

                case 3: { // enter alarm
                    link.enterAlarm = ((Boolean) aValue).booleanValue();
                    if (link.enterAlarm) {
                        link.enterOn = true;
                    }
                }
                break;

                case 4: { // enter popup
                    link.enterPopup = ((Boolean) aValue).booleanValue();
                    if (link.enterPopup) {
                        link.enterOn = true;
                    }
                }
                break;

                case 5: { // exit trip
                    link.exitOn = ((Boolean) aValue).booleanValue();
                    if (!link.exitOn) {
                        link.exitAlarm = false;
                        link.exitPopup = false;
                    }
                }
                break;

                case 6: { // exit alarm
                    link.exitAlarm = ((Boolean) aValue).booleanValue();
                    if (link.exitAlarm) {
                        link.exitOn = true;
                    }
                }
                break;

                case 7: { // exit popup
                    link.exitPopup = ((Boolean) aValue).booleanValue();
                    if (link.exitPopup) {
                        link.exitOn = true;
                    }
                }
                break;

                default:
                    break;
            }
            // The thread deletes a stored link whose enter and exit trips are both off, and
            // otherwise sends it. It then calls setLinksOpen(false) on the monitor, and also
            // setEventsOpen(false) when the profile has no device link for this device.
            new SaveLinkThread(this, link, ovalue);
        }
    }
}
