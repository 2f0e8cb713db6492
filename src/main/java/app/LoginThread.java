/*
 * Runs a login on its own thread. It marks the login panel busy, logs in using the current UI
 * language and, on success, shows the panel that suits the account's role and destroys the login
 * panel. The closing block re-enables the login panel only if it still exists, which is the case
 * exactly when the login was not accepted.
 */
package app;

import gts.broker.BMessage;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;

import java.awt.KeyboardFocusManager;

final class LoginThread extends Thread {
    final String userName;
    final String password;

    LoginThread(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public void run() {
        if (MainGTS.contentPanel != null) {
            MainGTS.contentPanel.setBusy(true);
            MainGTS.contentPanel.disableControls();
        }
        MainGTS.session.setLNG((byte) UIManager.LanguageId);
        BMessage message = MainGTS.session.login(userName, password);
        RoleSnapshot account = MainGTS.session.getSession();
        // Success requires a session account, a non-null reply and reply type 1. Otherwise the
        // login panel stays and is re-enabled below.
        if (account != null && message != null && message.type == 1) {
            if (MainGTS.contentPanel != null) {
                // The login panel's key dispatcher is removed before the panel is destroyed, so it
                // stops intercepting keystrokes.
                KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(MainGTS.contentPanel);
                // Credentials are saved for MANAGER and USER accounts but not for ROOT.
                if (account.getType() == RoleType.MANAGER || account.getType() == RoleType.USER) {
                    MainGTS.contentPanel.saveCredentials();
                }
            }
            // ROOT and MANAGER go to the start panel and USER goes to the monitor panel. Any other
            // role gets neither, yet the login panel is still destroyed below.
            if (account.getType() == RoleType.ROOT || account.getType() == RoleType.MANAGER) {
                MainGTS.showStartPanel();
            } else
            if (account.getType() == RoleType.USER) {
                MainGTS.showMonitorPanel();
            }
            if (MainGTS.contentPanel != null) {
                MainGTS.contentPanel.destroy();
                MainGTS.contentPanel = null;
            }
        }
        if (MainGTS.contentPanel != null) {
            MainGTS.contentPanel.setBusy(false);
            MainGTS.contentPanel.enableControls();
        }
    }

}
