/*
 * Time header editor for report-16 column 7: after the base class creates its components, signCBox
 * and dayC are hidden, so only the remaining fields show.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableHeaderCellTimeEditor;

class Report16TimeHeaderEditor extends GTableHeaderCellTimeEditor {
    final Report16Table parent;

    Report16TimeHeaderEditor(Report16Table parent) {
        this.parent = parent;
        super();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        signCBox.setVisible(false);
        dayC.setVisible(false);
    }
}
