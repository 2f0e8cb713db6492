/*
 * Floating agro-control panel whose geometry and window-state changes are routed through the
 * shared MainMonitorPanel. While the panel is not minimized, setBounds lets the monitor adjust the
 * requested position and size. minimize, maximize, open and close each call arrangeMinimizedPanels
 * after the superclass acts, so the minimized strip is laid out again with the new state. open
 * first checks the session's mon_func_agro flag; without it the user is warned and the saved state
 * of three named layouts is reset instead of opening.
 */
package app.monitor;

import gts.client.swing.GOptionPane;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.catalog2.MonitorFloatPanel;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;

class AgroFrame extends MonitorFloatPanel {

    final MainMonitorPanel monitor;

    AgroFrame(MainMonitorPanel monitor, String title, Image icon, String tooltip, boolean closeButton,
                   boolean maximizeButton, boolean minimizeButton) {
        // Assigned before the super call, so any overridden method the superclass constructor
        // invokes, such as setBounds, already finds the monitor set.
        this.monitor = monitor;
        super(title, icon, tooltip, closeButton, maximizeButton, minimizeButton);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        Point pt = new Point(x, y);
        // A minimized panel keeps the raw coordinates; only a normal or maximized panel is placed
        // by the monitor.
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
        // A null session skips the check, so the panel opens when no session is known.
        if (session != null && !session.getFlag("mon_func_agro")) {
            GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1384));
            // Reset window positions
            setName("AgroControlFrame0");
            setVisibleMinPanel(true);
            initialize(true);
            saveProperties();
            setName("AgroControlFrame1");
            setVisibleMinPanel(true);
            initialize(true);
            saveProperties();
            setName("AgroControlFrame2");
            setVisibleMinPanel(true);
            initialize(true);
            saveProperties();
            return;
        }

        // Called only to make sure the agro control exists before the panel opens; the return
        // value is ignored.
        monitor.getAgroControl();
        super.open();
        monitor.arrangeMinimizedPanels();
    }

    @Override
    public void close(boolean autoClose) {
        super.close(autoClose);
        monitor.arrangeMinimizedPanels();
    }
}
