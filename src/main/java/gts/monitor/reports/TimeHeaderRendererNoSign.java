/*
 * Time header renderer for a DeviceReportTable column that hides the base renderer's sign combo
 * box after its components are created.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableHeaderCellTimeRenderer;

class TimeHeaderRendererNoSign extends GTableHeaderCellTimeRenderer {

    final DeviceReportTable owner;

    TimeHeaderRendererNoSign(DeviceReportTable value) {
        super();

        owner = value;
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        signCBox.setVisible(false);
    }

}
