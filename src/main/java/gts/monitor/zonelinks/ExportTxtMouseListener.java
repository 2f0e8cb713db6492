/*
 * Turns any mouse click on the component it is attached to into the panel's text-export action, so
 * a click takes the same actionPerformed path as the export menu.
 */
package gts.monitor.zonelinks;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Grabs <i>export to text</i> mouse click events
 *
 */
class ExportTxtMouseListener extends MouseAdapter {

    final ZoneMonitorPanel owner;

    /**
     * Constructs <code>ExportTxtMouseListener</code>.
     *
     * @param owner <code>ZoneMonitorPanel</code>
     */
    ExportTxtMouseListener(ZoneMonitorPanel owner) {
        super();

        this.owner = owner;
    }

    /**
     *
     * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        // The export menu is passed as the event source with id 0.
        owner.actionPerformed(new ActionEvent(owner.exportZonesMenu,
                0,
                "ACTION_ZONE_EXPORT_TXT"));
    }
}
