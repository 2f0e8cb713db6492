/*
 * Routes property-change events by name to application actions: loading indicators, broker
 * messages, login, logout, exit, socket state, file opening and frame state. The admin, content
 * and monitor panels are read from MainGTS static fields. Any of them may be null, and each helper
 * skips the missing ones. The socketOpened flag links PROP_SOCKET_INITIALIZED to
 * PROP_SOCKET_CLOSED, so a close greys the loaders only after an open.
 */
package app;

import gts.broker.BMessage;
import gts.client.swing.GDialog;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.catalog2.KeyDispatchPanel;
import gts.common.catalog2.MainLayeredPane;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFrame;

final class MainEventListener implements PropertyChangeListener {

    // Set once the socket is initialized, cleared on close or logout
    private boolean socketOpened;
    /**
     * Same literal that MessageDialogThread matches at the start of a broker message text to find
     * an error code.
     */
    private static final String ERROR_PREFIX = "error:";

    /**
     * Looks only at the first panel that exists, in the order admin, content, monitor. For
     * example, an idle admin panel gives false even when the content panel is busy. With no panels
     * the result is false.
     */
    private boolean isAnyLoading() {
        if (MainGTS.adminPanel != null)
            return (MainGTS.adminPanel.getBusyCount() > 0);
        else if (MainGTS.contentPanel != null)
            return (MainGTS.contentPanel.getBusyCount() > 0);
        else if (MainGTS.monitorPanel != null)
            return (MainGTS.monitorPanel.getBusyCount() > 0);
        else
            return false;
    }

    /**
     * Unlike isAnyLoading, this updates every panel that exists, not just the first.
     */
    private void setAllLoading(boolean value) {
        if (MainGTS.adminPanel != null)
            MainGTS.adminPanel.setBusy(value);
        if (MainGTS.contentPanel != null)
            MainGTS.contentPanel.setBusy(value);
        if (MainGTS.monitorPanel != null)
            MainGTS.monitorPanel.setBusy(value);
    }

    /**
     * The monitor panel's loader is reached through its top panel, while the other two panels
     * expose their loader directly.
     */
    private void initAllColors(java.awt.Color fontColor, java.awt.Color color) {
        if (MainGTS.adminPanel != null)
            MainGTS.adminPanel.getLoader().initColors(fontColor,color);
        if (MainGTS.contentPanel != null)
            MainGTS.contentPanel.getLoader().initColors(fontColor,color);
        if (MainGTS.monitorPanel != null)
            MainGTS.monitorPanel.getTopPanel().getLoader().initColors(fontColor,color);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // PROP_LOADING is handled only when it comes from an AppBrokerConnection with a Boolean
        // value. Otherwise it falls through the remaining branches and matches none of them.
        if ((event.getSource() != null) && (event.getSource() instanceof AppBrokerConnection)
                && event.getPropertyName().equals("PROP_LOADING") && (event.getNewValue() != null)
                && (event.getNewValue() instanceof Boolean)) {
            if (((Boolean) event.getNewValue())) {
                // The connection's loading flag is taken from isAnyLoading after the panels
                // change, not from the event value directly.
                setAllLoading(true);
                ((AppBrokerConnection) event.getSource()).setLoading(isAnyLoading());
                if (!GDialog.DIALOGS_LIST.isEmpty()) {
                    // Iterates over a snapshot array, so changes to DIALOGS_LIST while the loop
                    // runs do not affect it.
                    GDialog[] dialogs = GDialog.DIALOGS_LIST.toArray(new GDialog[0]);
                    for (GDialog dialog : dialogs) {
                        dialog.setVisibleGLoader(true);
                    }
                }
            } else {
                // Mirrors the true branch: the panels are cleared first, then the connection's
                // flag is read back from them and the dialog loaders are hidden.
                setAllLoading(false);
                ((AppBrokerConnection) event.getSource()).setLoading(isAnyLoading());
                if (!GDialog.DIALOGS_LIST.isEmpty()) {
                    GDialog[] dialogs = GDialog.DIALOGS_LIST.toArray(new GDialog[0]);
                    for (GDialog dialog : dialogs) {
                        dialog.setVisibleGLoader(false);
                    }
                }
            }
        } else if (event.getPropertyName().equals("PROP_TO_PROCESS_MESSAGE") && (event.getNewValue() != null)
                && (event.getNewValue() instanceof BMessage)) {
            (new MessageDialogThread(this, event)).start();
        } else if (event.getPropertyName().equals("PROP_TO_LOGIN")) {
            // Login runs only when the event carries a LoginPanel. Any other value is ignored.
            if ((event.getNewValue() != null) && (event.getNewValue() instanceof LoginPanel))
                MainGTS.connect(((LoginPanel) event.getNewValue()).getUserName(), ((LoginPanel) event.getNewValue()).getPassword());
        } else if (event.getPropertyName().equals("PROP_TO_LOGOUT")) {
            // A Boolean value is passed to refreshContent, and any other value leads to a full
            // refresh.
            try {
                if ((event.getNewValue() != null) && (event.getNewValue() instanceof Boolean))
                    MainGTS.refreshContent((Boolean) event.getNewValue());
                else
                    MainGTS.refresh();
            } finally {
                // Cleared in finally so that socketOpened is reset even if the refresh throws. A
                // later PROP_SOCKET_CLOSED then leaves the loaders alone.
                socketOpened = false;
            }
        } else if (event.getPropertyName().equals("PROP_TO_EXIT")) {
            MainGTS.exitApp();
        } else if (event.getPropertyName().equals("PROP_SOCKET_CLOSED")) {
            // Only the first close after an initialization greys the loaders. Repeated close
            // events are ignored until the next PROP_SOCKET_INITIALIZED.
            if (socketOpened) {
                initAllColors(Resources.labelFont, Color.DARK_GRAY);
                setAllLoading(true);
                socketOpened = false;
            }
        } else if (event.getPropertyName().equals("PROP_SOCKET_INITIALIZED")) {
            initAllColors(Resources.connectedFontColor, Color.DARK_GRAY);
            setAllLoading(false);
            socketOpened = true;
        } else if (event.getPropertyName().equals("PROP_TO_CHECK_UPDATES")) {
            // Here this event only saves the application state.
            MainGTS.saveState();
        } else if (event.getPropertyName().equals("PROP_TO_OPEN_FILE") && (event.getNewValue() != null)
                && (event.getNewValue() instanceof File)) {
            MainGTS.openFile((File) event.getNewValue());
        } else if (event.getPropertyName().equals("PROP_FRAME_MINIMIZE")) {
            // A null value or a value that is not a JFrame is passed on as null.
            UIManager.minimizeFrame(((event.getNewValue() != null) && (event.getNewValue() instanceof JFrame)) ? ((JFrame) event.getNewValue()) : null);
        } else if (event.getPropertyName().equals("PROP_FRAME_CHANGE_STATE")) {
            UIManager.changeStateFrame(((event.getNewValue() != null) && (event.getNewValue() instanceof JFrame)) ? ((JFrame) event.getNewValue()) : null);
            // After the state change, the content pane is refreshed only if it is a
            // KeyDispatchPanel or a MainLayeredPane. Other panes are left as they are.
            Container contentPane = MainGTS.mainFrame.getContentPane();
            if (contentPane != null) {
                if (contentPane instanceof KeyDispatchPanel)
                    ((KeyDispatchPanel) contentPane).refresh();
                else if (contentPane instanceof MainLayeredPane)
                    ((MainLayeredPane) contentPane).refresh();
            }
        } else if (event.getPropertyName().equals("PROP_FRAME_CHANGE_LOCATION") && (event.getNewValue() != null)
                && (event.getNewValue() instanceof java.awt.Point)) {
            UIManager.setLocationMainFrame((java.awt.Point) event.getNewValue());
        } else if (event.getPropertyName().equals("PROP_FRAME_CHANGE_SIZE") && (event.getNewValue() != null)
                && (event.getNewValue() instanceof java.awt.Dimension)) {
            UIManager.setSizeMainFrame((java.awt.Dimension) event.getNewValue());
        } else if (event.getPropertyName().equals("PROP_TO_LOGIN_SETTING")) {
            // ConfirmationDialogs fires this event after a proxy authentication error, and here it
            // opens MainGTS.showAbout.
            MainGTS.showAbout();
        }
    }
}
