/*
 * When the event table is scrolled, this listener finds the track time of the event row in the
 * middle of its view. It then scrolls the history table so that the matching point sits in the
 * middle of that table's view. It reads the panel's package fields directly. Around its own scroll
 * it detaches the panel's history scroll listener, so the two scroll listeners do not drive each
 * other back and forth.
 */
package gts.monitor.history;

import gts.common.event.EventTrackPoint;
import gts.common.history.HistoryTrackPoint;

import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Date;

class EventScrollListener implements AdjustmentListener {

    /**
     * Owning panel, whose tables, scroll panes, opposite listener and monitor are read on every
     * adjustment.
     */
    final HistoryPointsPanel panel;


    EventScrollListener(HistoryPointsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {
        if (panel.eventTable.getRowCount() != 0) {
            // row in the middle of the visible area
            Rectangle visibleRect = panel.eventTable.getVisibleRect();
            // Example: a view at y 200 with height 100 and rows 20 pixels high gives (200 + 50) /
            // 20 = row 12.
            int pos = ((visibleRect.y + (visibleRect.height / 2)) / panel.eventTable.getRowHeight());
            // When the view reaches past the last row, the computed row is clamped to the last
            // one.
            if (pos >= panel.eventTable.getRowCount()) {
                pos = panel.eventTable.getRowCount() - 1;
            }

            try {
                Date date = ((EventTrackPoint) panel.eventTable.getModel().getFilteredDataList().get(pos)).getDateTimeTrack();

                Object[] events = panel.historyTable.getModel().getFilteredDataList().toArray();
                // If no history point is later than the event, the last history row is used.
                // Otherwise the row before the first later point is used: with points at 10:00,
                // 10:04 and 10:06 and an event at 10:05, the first later row is 2, so row 1 is
                // chosen. If row 0 is already later, row 0 is kept.
                pos = events.length - 1;
                for (int i = 0; i < events.length; i++) {
                    HistoryTrackPoint hp = (HistoryTrackPoint) events[i];
                    if (date != null && hp != null && hp.getDateTimeTrack() != null && date.getTime() < hp.getDateTimeTrack().getTime()) {
                        pos = (i != 0) ? i - 1 : 0;
                        break;
                    }
                }

                Rectangle rect = panel.historyTable.getCellRect(pos, 0, false);
                // The rectangle is one view high and starts half a view above the row, so
                // scrolling it into view leaves the row centred.
                rect.height = panel.historyTable.getVisibleRect().height;
                rect.y = rect.y - (panel.historyTable.getVisibleRect().height / 2);

                panel.historyScrollPane.getVerticalScrollBar().removeAdjustmentListener(panel.historyScrollListener);
                panel.historyTable.scrollRectToVisible(rect);
                panel.historyScrollPane.getVerticalScrollBar().addAdjustmentListener(panel.historyScrollListener);
            } catch (IndexOutOfBoundsException e) {
            }

            // This repaint runs even when the sync stopped early on an index outside the filtered
            // list.
            panel.monitor.getHistoryPoints1Frame().repaintBuffer();

        }
    }
}
