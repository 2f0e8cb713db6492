package gts.monitor.history;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DataTable;

/**
 * Data table that keeps the panel it was created for.
 */
class HistoryPointsTable extends DataTable {

    final HistoryPointsPanel panel;


    HistoryPointsTable(HistoryPointsPanel panel, String name, GTableConfig config, GTableModel model) {
        super(name, config, model);
        this.panel = panel;
    }
}
