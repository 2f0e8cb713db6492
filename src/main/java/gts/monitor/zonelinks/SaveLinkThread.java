package gts.monitor.zonelinks;

import gts.client.swing.GThread;
import gts.common.zones.ZoneDeviceLinkItem;

/**
 * Save link thread
 *
 */
class SaveLinkThread extends GThread {

    final ZoneDeviceLinkItem link, ovalue;
    final ZoneLinksTableModel model;

    /**
     * Constructs <code>SaveLinkThread</code>.
     *
     * @param model <code>ZoneLinksTableModel</code> that owns this thread
     * @param link <code>ZoneDeviceLinkItem</code> that should be updated
     * @param ovalue Old <code>ZoneDeviceLinkItem</code> state
     */
    SaveLinkThread(ZoneLinksTableModel model, ZoneDeviceLinkItem link, ZoneDeviceLinkItem ovalue) {

        this.model = model;
        this.link = link;
        this.ovalue = ovalue;
        super();
    }

    /**
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        super.run();

        // With both directions off only an id lookup is made, and a link with id 0 needs nothing.
        if (!link.enterOn && !link.exitOn) {
            if (link.id != 0) {
                // remove link
                model.owner.monitor.getMonitor().getBroker().deleteZoneDeviceLinks(link.id);
            }
        } else {
            // save link
            if (1 != model.owner.monitor.getMonitor().getBroker().send(link.toKey()).type) {
                // revert to old state
                link.revertTo(ovalue);
            }
        }

        // refresh monitor
        if (model.owner.profile.getDeviceLink(model.owner.device.getId()) == null) {
            model.owner.monitor.setEventsOpen(false);
        }
        model.owner.monitor.setLinksOpen(false);
    }
}
