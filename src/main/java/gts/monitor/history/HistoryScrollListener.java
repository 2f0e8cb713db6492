/*
 * When the history table is scrolled, this listener finds the track time of the history row in the
 * middle of its view. It then scrolls the event table so the matching event sits in the middle of
 * that table's view. It mirrors the event scroll listener. It detaches the panel's event scroll
 * listener while it scrolls, so that listener does not push the history table back in turn.
 */
package gts.monitor.history;

import gts.common.event.EventTrackPoint;
import gts.common.history.HistoryTrackPoint;

import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Date;

class HistoryScrollListener implements AdjustmentListener {

    /**
     * Owning panel, whose tables, scroll panes, opposite listener and monitor are read on every
     * adjustment.
     */
    final HistoryPointsPanel panel;


    HistoryScrollListener(HistoryPointsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {
        if (panel.historyTable.getRowCount() != 0) {
            // row in the middle of the visible area
            Rectangle visibleRect = panel.historyTable.getVisibleRect();
            // Example: a view at y 400 with height 200 and rows 25 pixels high gives (400 + 100) /
            // 25 = row 20.
            int pos = ((visibleRect.y + (visibleRect.height / 2)) / panel.historyTable.getRowHeight());
            // When the view extends past the last row, the computed row is clamped to the last
            // one.
            if (pos >= panel.historyTable.getRowCount()) {
                pos = panel.historyTable.getRowCount() - 1;
            }

            try {
                Date date = ((HistoryTrackPoint) panel.historyTable.getModel().getFilteredDataList().get(pos)).getDateTimeTrack();

                Object[] events = panel.eventTable.getModel().getFilteredDataList().toArray();
                // If no event is later than the point, the last event row is used. Otherwise the
                // row before the first later event is used: with events at 09:00, 09:30 and 10:15
                // and a point at 10:00, the first later row is 2, so row 1 is chosen. If row 0 is
                // already later, row 0 is kept.
                pos = events.length - 1;
                for (int i = 0; i < events.length; i++) {
                    EventTrackPoint ep = (EventTrackPoint) events[i];
                    if (date != null && ep != null && ep.getDateTimeTrack() != null && date.getTime() < ep.getDateTimeTrack().getTime()) {
                        pos = (i != 0) ? i - 1 : 0;
                        break;
                    }
                }

                Rectangle rect = panel.eventTable.getCellRect(pos, 0, false);
                // The rectangle is one view high and starts half a view above the row, so
                // scrolling it into view leaves the row centred.
                rect.height = panel.eventTable.getVisibleRect().height;
                rect.y = rect.y - (panel.eventTable.getVisibleRect().height / 2);

                panel.eventScrollPane.getVerticalScrollBar().removeAdjustmentListener(panel.eventScrollListener);
                panel.eventTable.scrollRectToVisible(rect);
                panel.eventScrollPane.getVerticalScrollBar().addAdjustmentListener(panel.eventScrollListener);
            } catch (IndexOutOfBoundsException e) {
            }

            // This repaint runs even when the sync stopped early on an index outside the filtered
            // list.
            panel.monitor.getHistoryPoints2Frame().repaintBuffer();

        }
    }
}
