/*
 * Stores the frame's bounds in the settings under its name plus "FrameBounds", then clears the
 * frame's boundsTimer so a later change creates a new thread.
 */
package app;

import gts.client.swing.GThread;
import gts.common.UIManager;

class BoundsSaveThread extends GThread {

    final MainFrame frame;

    BoundsSaveThread(MainFrame frame, int interval) {
        this.frame = frame;
        super(interval);
    }

    @Override
    public void run() {
        UIManager.settings.put(frame.getName() + "FrameBounds", frame.getBounds());
    }

    @Override
    public void afterRun() {
        frame.boundsTimer = null;
    }
}
