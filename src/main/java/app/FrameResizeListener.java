/*
 * Re-maximizes the main frame whenever it is shown or resized while its "FrameMaximized" setting
 * is true. The setting counts as true when it is absent.
 */
package app;

import gts.common.UIManager;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class FrameResizeListener extends ComponentAdapter {
    @Override
    public void componentShown(ComponentEvent componentEvent) {
        if (UIManager.settings.getBoolean(MainGTS.mainFrame.getName() + "FrameMaximized", Boolean.TRUE))
            UIManager.maximizeFrame(MainGTS.mainFrame);
    }

    @Override
    public void componentResized(ComponentEvent componentEvent) {
        if (UIManager.settings.getBoolean(MainGTS.mainFrame.getName() + "FrameMaximized", Boolean.TRUE))
            UIManager.maximizeFrame(MainGTS.mainFrame);
    }
}
