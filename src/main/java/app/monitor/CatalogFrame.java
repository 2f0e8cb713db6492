/*
 * Floating catalog panel with the same monitor-driven placement and arrangeMinimizedPanels calls
 * as the other monitor frames. open is gated by the session's mon_func_catalog flag, read through
 * the two-argument getFlag. When access is refused, a warning is shown and three saved layouts are
 * reset. When access is granted, the catalog control is made to exist, the panel opens and the
 * minimized panels are rearranged. Afterwards the stations table's first column is configured from
 * monitor.mode.
 */
package app.monitor;

import gts.client.swing.GOptionPane;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.catalog2.CatalogPanel;
import gts.common.catalog2.DeviceTabsPanel;
import gts.common.catalog2.MonitorFloatPanel;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;

class CatalogFrame extends MonitorFloatPanel {

    final MainMonitorPanel monitor;

    CatalogFrame(MainMonitorPanel monitor, String title, Image icon, String tooltip, boolean closeButton,
                   boolean maximizeButton, boolean minimizeButton) {
        this.monitor = monitor;
        // monitor is set before super so that overridden methods reached from the superclass
        // constructor can use it.
        super(title, icon, tooltip, closeButton, maximizeButton, minimizeButton);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        Point pt = new Point(x, y);
        // Position and size are adjusted by the monitor only while not minimized; a minimized
        // panel is placed exactly where asked.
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
        // Only a non-null session whose flag reads false blocks opening.
        if (session != null && !session.getFlag("mon_func_catalog",true)) {
            GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1662));
            // Reset window positions
            setName("CatalogControlFrame0");
            setVisibleMinPanel(true);
            initialize(true);
            saveProperties();
            setName("CatalogControlFrame1");
            setVisibleMinPanel(true);
            initialize(true);
            saveProperties();
            setName("CatalogControlFrame2");
            setVisibleMinPanel(true);
            initialize(true);
            saveProperties();
            return;
        }

        // Ensures monitor.catalogControl is populated before it is read below; the return value is
        // unused.
        monitor.getCatalogControl();
        super.open();
        monitor.arrangeMinimizedPanels();
        // This runs after super.open, so the table is configured on every open. Column 0 is passed
        // true for visibility only when monitor.mode is 2 (mode 1, for example, passes false).
        // Equal min and max widths then pin it to 20 pixels.
        if (monitor.catalogControl != null) {
            DeviceTabsPanel tabsPanel = monitor.catalogControl;
            if (tabsPanel != null) {
                CatalogPanel catalogPanel = tabsPanel.getRecordPanel();
                if (catalogPanel != null) {
                    catalogPanel.getStationsTable().setVisibleColumn(monitor.mode == 2, 0);
                    catalogPanel.getStationsTable().getColumnModel().getColumn(0).setMinWidth(20);
                    catalogPanel.getStationsTable().getColumnModel().getColumn(0).setMaxWidth(20);
                }
            }
        }
    }

    @Override
    public void close(boolean autoClose) {
        super.close(autoClose);
        monitor.arrangeMinimizedPanels();
    }
}
