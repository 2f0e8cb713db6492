/*
 * Background task that toggles selection over the owner table's filtered rows: if all are selected
 * it clears them, otherwise it selects them all, and afterRun repaints the table.
 */
package gts.monitor.reports;

import gts.client.swing.GThread;
import gts.common.agrocache.AgroOrderItem;

class ReportSelectAllThread extends GThread {

  final Report265Table owner;

  ReportSelectAllThread(Report265Table owner) {
	this.owner = owner;
	super();
  }

  @Override
  public void run() {
    super.run();
    int cntTrue = 0, cntFalse = 0;
    // Works on an array snapshot of the filtered rows, each cast to AgroOrderItem.
    Object[] objs = owner.getModel().getFilteredDataList().toArray();
    for (int i = 0; i < objs.length; i++) {
      AgroOrderItem woi = (AgroOrderItem) objs[i];
      if (woi.isSelected())
        cntTrue++;
      else
        cntFalse++;
    }
    // если отмечены все строки, снимаем отметку, иначе отмечаем все
    boolean bChecked = !(cntTrue > 0 && cntFalse == 0);
    for (int i = 0; i < objs.length; i++) {
      AgroOrderItem woi = (AgroOrderItem) objs[i];
      woi.setSelected(bChecked);
    }
  }

  @Override
  public void afterRun() {
	super.afterRun();
    // Repaint follows the whole pass so the new checkbox states show at once.
    owner.repaint();
  }

}
