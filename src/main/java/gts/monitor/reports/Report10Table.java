/*
 * Table for the flight report. It groups the twelve columns under four header captions: 0–2, 3–4,
 * 5–9 and 10–11. On a popup trigger it shows the owning panel's popup menu. The group indexes rely
 * on the column order set by the panel's header strings.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class Report10Table extends ReportTable4 {

    /**
     * Kept so popupTrigger can reach the panel's popupMenu field, which stays package-private for
     * this reason.
     */
    final Report10Panel panel;

    Report10Table(Report10Panel panel,  String name, GTableConfig config, GTableModel model) {

        this.panel = panel;
        super(name, config, model);
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();

        // A column can belong to only one of these groups. Changing the column count in
        // Report10Panel means changing these indexes too.
        GTableColumnGroup g = new GTableColumnGroup(302);
        g.add(columnModel.getColumn(0));
        g.add(columnModel.getColumn(1));
        g.add(columnModel.getColumn(2));
        tableHeaderGroupable.addGroup(g);

        g = new GTableColumnGroup(647);
        g.add(columnModel.getColumn(3));
        g.add(columnModel.getColumn(4));
        tableHeaderGroupable.addGroup(g);

        g = new GTableColumnGroup(303);
        g.add(columnModel.getColumn(5));
        g.add(columnModel.getColumn(6));
        g.add(columnModel.getColumn(7));
        g.add(columnModel.getColumn(8));
        g.add(columnModel.getColumn(9));
        tableHeaderGroupable.addGroup(g);

        g = new GTableColumnGroup(286);
        g.add(columnModel.getColumn(10));
        g.add(columnModel.getColumn(11));
        tableHeaderGroupable.addGroup(g);
    }

    @Override
    public boolean popupTrigger(MouseEvent event) {
        if (super.popupTrigger(event)) {
            // The menu opens 2 pixels right of and below the click point, and only when the base
            // class accepts the event as a trigger.
            panel.popupMenu.show(this, event.getX() + 2, event.getY() + 2);
            return true;
        }
        return false;
    }
}
