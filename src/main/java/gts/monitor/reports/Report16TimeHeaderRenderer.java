/*
 * Time header renderer matching Report16TimeHeaderEditor: after the base class creates its
 * components, signCBox and dayC are hidden, so the header shows the same fields.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableHeaderCellTimeRenderer;

class Report16TimeHeaderRenderer extends GTableHeaderCellTimeRenderer {
    final Report16Table parent;

    Report16TimeHeaderRenderer(Report16Table parent) {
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
