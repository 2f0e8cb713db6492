/*
 * Time header editor for a DeviceReportTable column that hides the base editor's sign combo box
 * after its components are created.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableHeaderCellTimeEditor;

class TimeHeaderEditorNoSign extends GTableHeaderCellTimeEditor {

    final DeviceReportTable owner;

    TimeHeaderEditorNoSign(DeviceReportTable value) {
        super();

        owner = value;
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        signCBox.setVisible(false);
    }

}
