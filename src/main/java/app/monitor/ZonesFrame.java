/*
 * Floating zones panel mirroring RoutesFrame. Placement is monitor-driven while not minimized, and
 * state changes rerun arrangeMinimizedPanels. open is gated by mon_func_zones; a refused open
 * warns and resets three saved layouts. A permitted open ensures the zones control exists, closes
 * a visible routes frame, then opens and rearranges. close does nothing beyond the rearrangement.
 */
package app.monitor;

import gts.client.swing.GOptionPane;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.catalog2.MonitorFloatPanel;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;

class ZonesFrame extends MonitorFloatPanel {

    final MainMonitorPanel monitor;

    ZonesFrame(MainMonitorPanel monitor, String title, Image icon, String tooltip, boolean closeButton,
                   boolean maximizeButton, boolean minimizeButton) {
        this.monitor = monitor;
        // The monitor is set before super so any overridden method the superclass constructor
        // invokes can use it.
        super(title, icon, tooltip, closeButton, maximizeButton, minimizeButton);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        Point pt = new Point(x, y);
        if (!isMinimized())
            pt = monitor.computeDialogPosition(this, x, y);
        Dimension dim = new Dimension(width, height);
        if (!isMinimized())
            dim = monitor.computeDialogSize(this, width, height);
        super.setBounds(pt.x, pt.y, dim.width, dim.height);
    }

    @Override
    public boolean  minimize() {
        boolean result = super.minimize();
        monitor.arrangeMinimizedPanels();
        return result;
    }

    @Override
    public boolean  maximize() {
        boolean result = super.maximize();
        monitor.arrangeMinimizedPanels();
        return result;
    }

    @Override
    public void open() {
        RoleSnapshot session = monitor.broker.getSession();
        // A null session opens without a check; only a false flag on a known session refuses.
        if (session != null && !session.getFlag("mon_func_zones",true)) {
            GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(188));
            // Reset window positions
            setName("ZonesProfileControlFrame0");
            setVisibleMinPanel(true);
            initialize(true);
            saveProperties();
            setName("ZonesProfileControlFrame1");
            setVisibleMinPanel(true);
            initialize(true);
            saveProperties();
            setName("ZonesProfileControlFrame2");
            setVisibleMinPanel(true);
            initialize(true);
            saveProperties();
            return;
        }

        // Ensures the zones control exists before opening; the returned value is ignored.
        monitor.getZonesControl();
        // RoutesFrame.open closes this frame likewise, keeping the zones and routes panels from
        // being open together.
        if (monitor.routeFrame != null && monitor.routeFrame.isVisible())
            monitor.routeFrame.close();
        super.open();
        monitor.arrangeMinimizedPanels();
    }

    @Override
    public void close(boolean autoClose) {
        super.close(autoClose);
        monitor.arrangeMinimizedPanels();
    }
}
