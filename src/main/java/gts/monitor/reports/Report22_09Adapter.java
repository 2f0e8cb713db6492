/*
 * Resolves catalog item ids for the 22_09 report through the monitor's catalog data, reached via
 * the table model's panel, and converts a found item to its broker form.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogObject;
import gts.common.catalog.ComboItem;
import gts.common.report.ReportAdapterDefault;

class Report22_09Adapter extends ReportAdapterDefault {
    final Report22_09TableModel tableModel;

    Report22_09Adapter(final Report22_09TableModel tableModel) {
        this.tableModel = tableModel;
    }

    @Override
    public BCatalogObject getCatalogObjectById(int catalogItemId) {
        ComboItem comboItem = this.tableModel.panel.getMonitor().getCatalogData().findObject(catalogItemId);
        // An unknown id yields null.
        return comboItem != null ? comboItem.toBroker() : null;
    }
}
