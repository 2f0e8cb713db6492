/*
 * Flips the check mark of every row in the table's filtered list as one unit: if all rows are
 * checked they are all cleared, otherwise they are all checked. afterRun then repaints the table.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.catalog.FuelStation;

class SelectAllThread2 extends GThread {

    final CheckableTable table;

    SelectAllThread2(CheckableTable table) {
        this.table = table;
        super();
    }//SelectAllThread2

    @Override
    public void run() {
        super.run();

        int count = 0;
        int total_1 = 0;
        int total_2 = 0;
        Object[] data = table.getModel().
                getFilteredDataList().toArray();

        for (int i = 0; i < data.length; i++) {
            // Every row is cast to FuelStation, so the model must hold only stations.
            if (((FuelStation) data[i]).isSelected()) {
                total_1++;
            } else {
                total_2++;
            }
        }
        // checked is false only when at least one row is checked and none is unchecked: three
        // checked rows are cleared, two of three checked become all checked, and an empty list
        // changes nothing.
        boolean checked = total_1 > 0 && total_2 == 0 ? false : true;

        while (count < data.length) {
            ((FuelStation) data[count]).setSelected(checked);
            count++;
        }//while
    }//run

    @Override
    public void afterRun() {
        super.afterRun();
        table.repaint();
    }//afterRun
}//SelectAllThread2
