/*
 * Toggles the selected flag of the filtered rows in a RouteScheduleTable on a background thread
 * and repaints the table afterwards.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.routes.RouteRecord;

class ToggleRowsThread extends GThread {
  final RouteScheduleTable owner;

  ToggleRowsThread(RouteScheduleTable owner) {
    this.owner = owner;
    super();
  }

  @Override
  public void run() {
    super.run();
    boolean deselect = true;
    int k = 0;
    int selectedCount = 0;
    int unSelectedCount = 0;
    Object[] data = owner.getModel().getFilteredDataList().toArray();
    for (k = 0; k < data.length; k++) {
      if (((RouteRecord) data[k]).isSelected()) {
        selectedCount++;
      } else {
        unSelectedCount++;
      }
    }
    // deselect is the value written to every row: true unless all rows are already selected.
    // Example: with 1 of 3 rows selected it is true and marks all 3; with 3 of 3 it is false and
    // clears them. An empty list changes nothing.
    deselect = selectedCount <= 0 || unSelectedCount != 0;
    // With nothing selected, only rows whose removeTime is above 0 are marked, and selectedCount =
    // -1 skips the loop below. If no such row exists, every row is marked.
    if (deselect && selectedCount == 0) {
      for (k = 0; k < data.length; k++) {
        if (((RouteRecord) data[k]).removeTime > 0) {
          ((RouteRecord) data[k]).setSelected(true);
          selectedCount = -1;
        }
      }
    }
    if (selectedCount >= 0) {
      for (k = 0; k < data.length; k++) {
        ((RouteRecord) data[k]).setSelected(deselect);
      }
    }
  }

  @Override
  public void afterRun() {
    super.afterRun();
    // The repaint after the run lets the cell renderer show the changed flags.
    owner.repaint();
  }
}
