/*
 * Clears the pressed-key state and hides the map layer tooltips when the main window is activated,
 * and exits the application once the window has closed.
 */
package app;

import gts.common.UIManager;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MainWindowListener extends WindowAdapter {
    @Override
    public void windowActivated(WindowEvent windowEvent) {
        super.windowActivated(windowEvent);
        // ClearVKKeysPressState runs once for each panel that exists, so it does not run at all
        // when no panel exists.
        if (MainGTS.contentPanel != null) {
            UIManager.ClearVKKeysPressState();
        }
        if (MainGTS.adminPanel != null) {
            UIManager.ClearVKKeysPressState();
        }
        if (MainGTS.monitorPanel != null) {
            UIManager.ClearVKKeysPressState();
            // Hover popups of every existing map layer are hidden, since the pointer may have moved
            // while the frame was inactive; absent layers are skipped.
            if (MainGTS.monitorPanel.getMapPanel().getHistoryLayer() != null)
                MainGTS.monitorPanel.getMapPanel().getHistoryLayer().hideTooltips();
            if (MainGTS.monitorPanel.getMapPanel().getTrackingLayer() != null)
                MainGTS.monitorPanel.getMapPanel().getTrackingLayer().hideTooltips();
            if (MainGTS.monitorPanel.getMapPanel().getReportLayer() != null)
                MainGTS.monitorPanel.getMapPanel().getReportLayer().hideTooltips();
        }
    }

    @Override
    public void windowClosed(WindowEvent windowEvent) {
        super.windowClosed(windowEvent);
        // windowClosed fires only after the window has actually been disposed, so exiting here
        // follows the real close rather than a close request.
        MainGTS.exitApp();
    }
}
