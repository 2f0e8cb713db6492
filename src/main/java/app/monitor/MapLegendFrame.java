/*
 * Floating map legend panel guarded by the mon_map_ls session flag. Unlike frames that bypass the
 * monitor while minimized, setBounds always takes its position from computeDialogPosition; only
 * the size stays raw when minimized. On the first permitted open it builds a MapModeResetter,
 * stores it in the monitor and installs it as the panel content.
 */
package app.monitor;

import gts.client.swing.GOptionPane;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.catalog2.MonitorFloatPanel;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;

class MapLegendFrame extends MonitorFloatPanel {

    final MainMonitorPanel monitor;

    MapLegendFrame(MainMonitorPanel monitor, String title, Image icon, String tooltip, boolean closeButton,
                   boolean maximizeButton, boolean minimizeButton) {
        this.monitor = monitor;
        super(title, icon, tooltip, closeButton, maximizeButton, minimizeButton);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        // The position is adjusted even when minimized.
        Point pt = monitor.computeDialogPosition(this, x, y);
        Dimension dim = new Dimension(width, height);
        if (!isMinimized())
            dim = monitor.computeDialogSize(this, width, height);
        super.setBounds(pt.x, pt.y, dim.width, dim.height);
    }

    @Override
    public void open() {
        RoleSnapshot session = monitor.broker.getSession();
        if (session != null && !session.getFlag("mon_map_ls",true)) {
            GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(412));
            saveProperties();
            // On refusal, the bottom bar's Ls toggle is switched off so it does not stay on for a
            // panel that never opened. The null check covers a monitor without a bottom bar.
            if (monitor.bottomPanel != null)
                monitor.bottomPanel.getMapSearchPanel().getLsButton().setState(false);
            return;
        }

        // monitor.popupEditor doubles as a created-once guard: content is set only on the first
        // open, and later opens reuse it.
        if (monitor.popupEditor == null) {
            monitor.popupEditor = new MapModeResetter(this, monitor);
            set(monitor.popupEditor);
        }
        super.open();
    }
}
