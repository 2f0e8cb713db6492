package app;

import gts.common.UIManager;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MainWindowListener extends WindowAdapter {
    @Override
    public void windowActivated(WindowEvent windowEvent) {
        super.windowActivated(windowEvent);
        // Key press state is cleared whenever any panel is present, so keys held while the frame
        // lost focus do not stay pressed.
        if (MainGTS.contentPanel != null) {
            UIManager.ClearVKKeysPressState();
        }
        if (MainGTS.adminPanel != null) {
            UIManager.ClearVKKeysPressState();
        }
        if (MainGTS.monitorPanel != null) {
            UIManager.ClearVKKeysPressState();
            // Every existing monitor view is told of the activation; absent views are skipped.
            if (MainGTS.monitorPanel.getWorkspace().getSecondaryView() != null)
                MainGTS.monitorPanel.getWorkspace().getSecondaryView().onFrameActivated();
            if (MainGTS.monitorPanel.getWorkspace().getPrimaryView() != null)
                MainGTS.monitorPanel.getWorkspace().getPrimaryView().onFrameActivated();
            if (MainGTS.monitorPanel.getWorkspace().getTertiaryView() != null)
                MainGTS.monitorPanel.getWorkspace().getTertiaryView().onFrameActivated();
        }
    }

    @Override
    public void windowClosed(WindowEvent windowEvent) {
        super.windowClosed(windowEvent);
        // Closing the main window ends the whole application.
        MainGTS.exitApp();
    }
}
