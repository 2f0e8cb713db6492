/*
 * Delayed repaint of history tracks for TrackStylePanel: once super.run() returns, it repaints
 * through the owner's monitor, but only if the owner still holds a repaintTimer reference.
 */
package gts.monitor.history;

import gts.client.swing.GThread;

/**
 * Таймер задержки перерисовки трэков, для изменения стиля трэков
 */

class RepaintTimer extends GThread {

    final TrackStylePanel owner;

    RepaintTimer (TrackStylePanel owner, int millis) {
        this.owner = owner;
        super (millis);
    }

    public void run () {
        super.run();
        // The owner's destroy clears this field, so a timer that finishes after destroy does
        // nothing; clearing it here lets the next style change start a new timer.
        if ( owner.repaintTimer != null ) {
            owner.repaintTimer = null;
            owner.monitor.repaintHistoryTracks ();
        }
    }

    public void afterRun () {
        super.afterRun ();
        owner.repaintTimer = null;
    }
}
