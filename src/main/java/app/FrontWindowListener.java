/*
 * Raises the main frame when a value is removed, toggling always-on-top so it lands above other
 * windows without staying pinned; additions are ignored.
 */
package app;

import gts.common.ValueListener;

class FrontWindowListener implements ValueListener {
    final CommandFileThread owner;

    FrontWindowListener(CommandFileThread owner) {
        this.owner = owner;
    }

    public void onValueAdded(Object value) {
    }

    public void onValueRemoved(Object value) {
        MainGTS.mainFrame.toFront();
        MainGTS.mainFrame.setAlwaysOnTop(true);
        MainGTS.mainFrame.setAlwaysOnTop(false);
    }

}
