/*
 * Report table that shows the owner's sumPopup menu, offset 2 pixels right and down from the
 * pointer, whenever the inherited popup check reports a trigger.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

class ReportPopupTable extends DefaultTable {
    final ChartReport owner;

    ReportPopupTable(ChartReport owner0, String aName, GTableConfig aConfig, GTableModel aModel) {
        super(aName, aConfig, aModel);
        owner = owner0;
    }

    @Override
    public boolean popupTrigger(MouseEvent e) {
        boolean result = super.popupTrigger(e);
        if (result) {
            owner.sumPopup.show(this, e.getX() + 2, e.getY() + 2);
        }
        return result;
    }
}
