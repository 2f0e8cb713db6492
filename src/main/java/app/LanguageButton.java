/*
 * Flag button that, on each mouse press, moves the login panel's language menu to just below
 * itself; its action listener then opens or closes that menu.
 */
package app;

import gts.client.swing.GButton;

import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
class LanguageButton extends GButton {

    final LanguageSelector selector;
    final LoginPanel loginPanel;

    LanguageButton(LanguageSelector selector, ActionListener actionListener, Image imageUp, Image imageDown, LoginPanel loginPanel) {

        this.selector = selector;
        this.loginPanel = loginPanel;
        super(actionListener, imageUp, imageDown);
    }

    // positions the language menu right below this button
    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        // The button's location is converted from its parent's coordinates to the login panel's,
        // where the menu lives. Adding the preferred height puts the menu's top edge at the
        // button's bottom.
        Point p = SwingUtilities.convertPoint(getParent(), getLocation(), selector.loginPanel);
        selector.loginPanel.languageMenu.setLocation(p.x, p.y+getPreferredSize().height);
    }
}
