/*
 * Shows error or information dialogs for connection and login failures and turns the user's answer
 * into a boolean result. Some methods also fire a property-change event ("PROP_TO_LOGIN_SETTING",
 * "PROP_TO_EXIT" or "PROP_TO_LOGOUT"), and MainEventListener handles events with these names. Each
 * method treats JOptionPane.YES_OPTION, the first button, as agreement.
 */
package app;

import gts.client.swing.GOptionPane;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;

import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;

final class ConfirmationDialogs extends AppBrokerConnection {

    /**
     * Offered after a proxy authentication error. The first button fires PROP_TO_LOGIN_SETTING and
     * returns true. Any other answer fires PROP_TO_EXIT and returns false, so the user either goes
     * to the settings or the application exits.
     */
    protected boolean confirmLoginSettingIfErrorProxyAuth() {
        int answer = GOptionPane.showDialogError(UIManager.mainFrame, UIManager.getStrings().get(1631),
                new String[]{UIManager.getStrings().get(32), UIManager.getStrings().get(33)}, new int[]{KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE});
        if (answer == JOptionPane.YES_OPTION) {
            firePropertyChange("PROP_TO_LOGIN_SETTING", null, null);
            return true;
        } else {
            firePropertyChange("PROP_TO_EXIT", null, null);
            return false;
        }
    }

    protected boolean confirmExitIfErrorSocket(int errorCode) {
        // A positive errorCode selects message 396, and zero or a negative code selects message
        // 44. There is a single button, so PROP_TO_EXIT fires and true is returned only when that
        // button is chosen; any other result returns false without firing.
        int answer = GOptionPane.showDialogError(UIManager.mainFrame, (errorCode > 0 ? UIManager.getStrings().get(396) : UIManager.getStrings().get(44)),
                new String[]{UIManager.getStrings().get(46)}, new int[]{KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE},
                10, UIManager.getStrings().get(45), 1);
        if (answer == JOptionPane.YES_OPTION) {
            firePropertyChange("PROP_TO_EXIT", null, null);
            return true;
        } else
            return false;
    }

    protected boolean confirmCancelRequest() {
        // No dialog is shown when the content panel exists or there is no session. In those cases
        // cancelling goes ahead and true is returned.
        if (MainGTS.contentPanel != null) return true;
        else if (session == null) return true;
        int answer = GOptionPane.showDialogInform(UIManager.mainFrame, UIManager.getStrings().get(890),
                new String[]{UIManager.getStrings().get(32), UIManager.getStrings().get(33)}, new int[]{KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE},
                10, UIManager.getStrings().get(891),
                1);
        return (answer == JOptionPane.YES_OPTION);
    }

    protected boolean confirmLogoutIfErrorGetPublicRSA() {
        // Fires PROP_TO_LOGOUT only on the single button's YES result, so a dismissed dialog
        // leaves the session as it is and returns false.
        int answer = GOptionPane.showDialogError(UIManager.mainFrame, UIManager.getStrings().get(439),
                new String[]{UIManager.getStrings().get(46)}, new int[]{KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE},
                5, UIManager.getStrings().get(45), 1);
        if (answer == JOptionPane.YES_OPTION) {
            firePropertyChange("PROP_TO_LOGOUT", null, null);
            return true;
        } else
            return false;
    }

    protected boolean confirmLogoutIfErrorUserConnect() {
        // Same flow as the public RSA case above; only the message text, string 441, differs.
        int answer = GOptionPane.showDialogError(UIManager.mainFrame, UIManager.getStrings().get(441),
                new String[]{UIManager.getStrings().get(46)}, new int[]{KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE},
                5, UIManager.getStrings().get(45), 1);
        if (answer == JOptionPane.YES_OPTION) {
            firePropertyChange("PROP_TO_LOGOUT", null, null);
            return true;
        } else
            return false;
    }
}
