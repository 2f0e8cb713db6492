/*
 * Main application window that tracks its own bounds. When the frame is not marked maximized in
 * the settings, each bounds change schedules a delayed save through BoundsSaveThread.
 * BoundsSaveThread clears the shared boundsTimer field after saving. Size changes are passed on to
 * whichever of the admin, monitor and content panels exist.
 */
package app;

import gts.client.swing.GThread;
import gts.common.UIManager;

import java.awt.Rectangle;

import javax.swing.JFrame;

final class MainFrame extends JFrame {
    GThread boundsTimer;

    MainFrame(String s) {
        super(s);
    }

    // Saves the frame bounds after a short delay, restarting the delay on each change
    private void scheduleBoundsSave() {
        // A null boundsTimer means no save is pending. Otherwise the pending thread's timer is
        // reset instead of a second thread being started.
        if (boundsTimer == null)
            boundsTimer = new BoundsSaveThread(this, 500);
        else
            boundsTimer.resetTimer();
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        // The old bounds are captured before the super call so the width and height can be
        // compared afterwards.
        Rectangle oldBounds = getBounds();
        super.setBounds(x, y, width, height);
        // While the maximized setting is true, which is the default, nothing is saved. The stored
        // bounds therefore stay those of the last non-maximized layout.
        if (!UIManager.settings.getBoolean(this.getName() + "FrameMaximized", Boolean.TRUE))
            scheduleBoundsSave();
        // A pure move keeps the same width and height, so the panels are not resized.
        if ((oldBounds.width != width) || (oldBounds.height != height)) {
            if (MainGTS.adminPanel != null)
                MainGTS.adminPanel.setSize(this.getSize());
            if (MainGTS.monitorPanel != null)
                MainGTS.monitorPanel.setSize(this.getSize());
            if (MainGTS.contentPanel != null)
                MainGTS.contentPanel.setSize(this.getSize());
        }
    }
}
