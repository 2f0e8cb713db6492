/*
 * Turns each mouse click into the panel's TXT export: it calls actionPerformed on the panel with
 * linkedObjectsMenu as the source and the export command string.
 */
package gts.monitor.routes;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ExportTxtMouseListener extends MouseAdapter {
    ExportTxtMouseListener(RouteScheduleDeviceLinkPanel exportAction) {
        this.exportAction = exportAction;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        exportAction.actionPerformed(new ActionEvent(exportAction.linkedObjectsMenu, 0, "ACTION_ROUTESCHEDULEDEVICELINK_EXPORT_TXT"));
    }

    final RouteScheduleDeviceLinkPanel exportAction;
}
