/*
 * Floating routes panel with the same minimized-aware placement and arrangeMinimizedPanels calls
 * as the other monitor frames. open is gated by mon_func_routes. When permitted, it ensures the
 * routes control exists, closes a visible zones frame, opens and rearranges, then refreshes the
 * map route. close also turns off route creation, so creation mode does not outlive the panel.
 */
package app.monitor;

import gts.client.swing.GOptionPane;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.catalog2.MonitorFloatPanel;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;

class RoutesFrame extends MonitorFloatPanel {

    final MainMonitorPanel monitor;

    RoutesFrame(MainMonitorPanel monitor, String title, Image icon, String tooltip, boolean closeButton,
                   boolean maximizeButton, boolean minimizeButton) {
        this.monitor = monitor;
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
        // Only a non-null session whose flag is false blocks opening; the warning then replaces
        // the open.
        if (session != null && !session.getFlag("mon_func_routes",true)) {
            GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(724));
            // Reset window positions
            setName("RouteControlFrame0");
            setVisibleMinPanel(true);
            initialize(true);
            saveProperties();
            setName("RouteControlFrame1");
            setVisibleMinPanel(true);
            initialize(true);
            saveProperties();
            setName("RouteControlFrame2");
            setVisibleMinPanel(true);
            initialize(true);
            saveProperties();
            return;
        }

        monitor.getRoutesControl();
        // ZonesFrame.open closes this frame in the same way, so at most one of the two panels
        // stays visible.
        if (monitor.zonesFrame != null && monitor.zonesFrame.isVisible())
            monitor.zonesFrame.close();
        super.open();
        monitor.arrangeMinimizedPanels();
        // This runs after super.open. It is skipped if routesControl is still null after
        // getRoutesControl.
        if (monitor.routesControl != null)
            monitor.routesControl.updateMapRoute();
    }

    @Override
    public void close(boolean autoClose) {
        super.close(autoClose);
        monitor.arrangeMinimizedPanels();
        // Route creation is cleared on every close, whether automatic or by the user.
        if (monitor.routesControl != null)
            monitor.routesControl.setCreateState(false);
    }
}
