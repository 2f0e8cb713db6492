/*
 * Sorts report rows by one column and settles ties between two track points with a second rule. A
 * tie on column 1 falls back to point id order, and a tie on column 2 falls back to the base
 * comparison for column 1.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;
import gts.common.event.EventTrackPoint;

class Report05_0Comparator extends GTableComparator {
   final Report_05_0_TM ownerModel;

   Report05_0Comparator(Report_05_0_TM ownerModel, GTableModel model, int column) {
      this.ownerModel = ownerModel;
      super(model, column);
   }

   public int compare(Object object1, Object object2) {
      int result = super.compare(object1, object2);
      // break ties between track points on equal values
      if (result == 0 && object1 != null && object2 != null && object1 instanceof EventTrackPoint && object2 instanceof EventTrackPoint) {
         EventTrackPoint a = (EventTrackPoint)object1;
         EventTrackPoint b = (EventTrackPoint)object2;
         switch(this.sortColumn) {
         case 1:
            result = !this.desc ? Double.compare((double)a.getId(), (double)b.getId()) : Double.compare((double)b.getId(), (double)a.getId());
            break;
         case 2:
            // The base compare reads sortColumn, so it is switched to 1 for a single call and set
            // back to 2 so that later comparisons still sort by column 2.
            this.sortColumn = 1;
            result = super.compare(object1, object2);
            this.sortColumn = 2;
         }
      }

      return result;
   }
}
