/*
 * Table in the export dialog whose column 0 is fixed at 40 pixels and whose column 1 header shows
 * a combo box that can also be edited in the header.
 */
package gts.monitor.reports.export;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

class ReportHeaderTable extends DefaultTable {

    final ReportExportDialog dialog;

    ReportHeaderTable(ReportExportDialog dialog, String name, GTableConfig gtc, GTableModel model) {

        this.dialog = dialog;
        super(name, gtc, model);
    }

    @Override
    protected void initializeColumns() {
        // The base columns are built first, so they exist before the changes below.
        super.initializeColumns();

        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);

        GTableHeaderCellComboBoxRenderer aggrenderer = new gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer();
        columnModel.getColumn(1).setHeaderRenderer(aggrenderer);
        // The editor is registered on the groupable header for column 1, the same column that gets
        // the renderer just above.
        tableHeaderGroupable.setCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
    }
}
