/*
 * Floating map search panel guarded by the mon_map_search session flag. setBounds places it
 * through the monitor even when minimized. On open it creates the monitor's MapSearchPanel once,
 * storing it in mapModeControl. It sets that panel as content only while the body is empty, so
 * reopening does not add it twice.
 */
package app.monitor;

import gts.client.swing.GOptionPane;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.catalog2.MonitorFloatPanel;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;

class MapSearchFrame extends MonitorFloatPanel {

    final MainMonitorPanel monitor;

    MapSearchFrame(MainMonitorPanel monitor, String title, Image icon, String tooltip, boolean closeButton,
                   boolean maximizeButton, boolean minimizeButton) {
        this.monitor = monitor;
        super(title, icon, tooltip, closeButton, maximizeButton, minimizeButton);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        Point pt = monitor.computeDialogPosition(this, x, y);
        Dimension dim = new Dimension(width, height);
        if (!isMinimized())
            dim = monitor.computeDialogSize(this, width, height);
        super.setBounds(pt.x, pt.y, dim.width, dim.height);
    }

    @Override
    public void open() {
        RoleSnapshot session = monitor.broker.getSession();
        if (session != null && !session.getFlag("mon_map_search",true)) {
            GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(411));
            saveProperties();
            // On refusal, properties are saved and the bottom bar's layers toggle is switched off
            // before returning.
            if (monitor.bottomPanel != null)
                monitor.bottomPanel.getMapSearchPanel().getLayersButton().setState(false);
            return;
        }

        if (monitor.mapModeControl == null) {
            monitor.mapModeControl = new MapSearchPanel(monitor);
        }
        // Installation is checked apart from creation, so a mapModeControl created before this
        // frame's first open is still installed here when the body is empty.
        if (bodyPanel.getComponentCount() == 0)
            set(monitor.mapModeControl);
        super.open();
    }
}
