/*
 * Turns a mouse click into an "ACTION_EXPORT_TXT" action with the export menu as its source and
 * hands it to the selector's action handler.
 */
package app.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ExportTxtListener extends MouseAdapter {
    final DeviceSelector owner;

    ExportTxtListener(DeviceSelector owner) {
        super();
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent event) {
        owner.actionPerformed(new ActionEvent(owner.exportMenu, 0, "ACTION_EXPORT_TXT"));
    }
}
