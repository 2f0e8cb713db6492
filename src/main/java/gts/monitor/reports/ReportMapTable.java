/*
 * Report table that opens the owner's klPopup menu on a popup trigger. On a double-click of a row,
 * it selects that row's track points on the monitor and shows them in the history map window.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

import javax.swing.event.ListSelectionEvent;

class ReportMapTable extends DefaultTable {
    final ChartReport owner;

    ReportMapTable(ChartReport owner0, String aName, GTableConfig aConfig, GTableModel aModel) {
        super(aName, aConfig, aModel);
        owner = owner0;
    }

    @Override
    public boolean popupTrigger(MouseEvent e) {
        boolean result = super.popupTrigger(e);
        if (result) {
            owner.klPopup.show(this, e.getX() + 2, e.getY() + 2);
        }
        return result;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);

        // Acts only while the history map is hidden and a row is selected; a map that is already
        // visible is left alone.
        if (e.getClickCount() == 2 && owner.getMonitor() != null && getModel().getDataSelectedRow() != null
            && !owner.getMonitor().getHistoryMap().isVisible()) {
            // A synthetic, non-adjusting selection event spanning the current selection range lets
            // the owner update the monitor's selected track points before the map is shown.
            owner.valueChanged(
                new ListSelectionEvent(
                    selectionModel, selectionModel.getMinSelectionIndex(),
                    selectionModel.getMaxSelectionIndex(), false
                )
            );
            if (owner.getMonitor().getSelectedTrackPoints() == null) {
                return;
            }
            // The layout name is the table name plus "MapFrame", so each table name gets its own
            // layout key.
            owner.getMonitor().getHistoryMap().loadLayout(getName() + "MapFrame").setVisible(true);
            owner.getMonitor().centerMap(owner.getMonitor().getFirstSelectedTrackPoint().getCoord());
            owner.getMonitor().updateMapViewport();
        }
    }
}
