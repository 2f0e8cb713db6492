/*
 * Popup trigger handler that hides items 0 through 20 of the panel's shared menuDeviceTree and
 * then shows that menu at the click. Items from index 21 upward are not touched and keep whatever
 * visibility the last handler gave them. TreePopupMenuListener rebuilds the same items 0 to 20 for
 * its own popups, so the two handlers share the state of this one menu.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTablePopupTriggerListenerInterface;

import java.awt.Component;
import java.awt.event.MouseEvent;

class HideAllPopupListener implements GTablePopupTriggerListenerInterface {

    final AdminPanel panel;

    HideAllPopupListener(AdminPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean popupTrigger(MouseEvent mouseEvent) {
        // Visibility stays on the shared menu items after the popup closes, so the next handler
        // that opens this menu must set again any item it needs visible.
        panel.menuDeviceTree.getComponent(0).setVisible(false);
        panel.menuDeviceTree.getComponent(1).setVisible(false);
        panel.menuDeviceTree.getComponent(2).setVisible(false);
        panel.menuDeviceTree.getComponent(3).setVisible(false);
        panel.menuDeviceTree.getComponent(4).setVisible(false);
        panel.menuDeviceTree.getComponent(5).setVisible(false);
        panel.menuDeviceTree.getComponent(6).setVisible(false);
        panel.menuDeviceTree.getComponent(7).setVisible(false);
        panel.menuDeviceTree.getComponent(8).setVisible(false);
        panel.menuDeviceTree.getComponent(9).setVisible(false);
        panel.menuDeviceTree.getComponent(10).setVisible(false);
        panel.menuDeviceTree.getComponent(11).setVisible(false);
        panel.menuDeviceTree.getComponent(12).setVisible(false);
        panel.menuDeviceTree.getComponent(13).setVisible(false);
        panel.menuDeviceTree.getComponent(14).setVisible(false);
        panel.menuDeviceTree.getComponent(15).setVisible(false);
        panel.menuDeviceTree.getComponent(16).setVisible(false);
        panel.menuDeviceTree.getComponent(17).setVisible(false);
        panel.menuDeviceTree.getComponent(18).setVisible(false);
        panel.menuDeviceTree.getComponent(19).setVisible(false);
        panel.menuDeviceTree.getComponent(20).setVisible(false);
        // The event source is the anchor, so the position is relative to the component that was
        // clicked, and the 2-pixel offset places the menu just below and to the right of the
        // cursor.
        panel.menuDeviceTree.show((Component) mouseEvent.getSource(), mouseEvent.getX() + 2, mouseEvent.getY() + 2);
        // Returning true reports the trigger as handled.
        return true;
    }
}
