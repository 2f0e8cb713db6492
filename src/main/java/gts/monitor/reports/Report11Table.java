package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

/**
 * Report 11 table; its popup menu holds the confirm, cancel-confirmation and history actions of
 * the panel.
 */
class Report11Table extends ReportTable4 {
    final Report11Panel panel;

    Report11Table(Report11Panel panel, String name, GTableConfig config, GTableModel model) {
        // The panel is set before super() so that it is already in place if the base constructor
        // reaches popupTrigger.
        this.panel = panel;
        super(name, config, model);
    }

    @Override
    public boolean popupTrigger(MouseEvent e) {
        if (super.popupTrigger(e)) {
            panel.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
            return true;
        }
        return false;
    }
}
