/*
 * A DefaultTable for history points that also holds its owning panel, which it stores before the
 * superclass constructor runs.
 */
package gts.monitor.history;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

class HistoryPointsTable extends DefaultTable {

    final HistoryPointsPanel panel;


    HistoryPointsTable(HistoryPointsPanel panel, String name, GTableConfig config, GTableModel model) {
        this.panel = panel;
        super(name, config, model);
    }
}
