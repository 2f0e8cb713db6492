/*
 * Shows a flag for UIManager.LanguageId as a button and opens or closes the login panel's language
 * menu. A press on the button first moves the menu below it, and the button's action then toggles
 * the menu. A click or press on the selector's own area outside the button hides the menu.
 * LoginPanel calls updateLanguageImage again after a new language is picked.
 */
package app;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.common.UIManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

@SuppressWarnings("serial")
class LanguageSelector extends GComponent implements ActionListener, MouseListener {

    private Image[] flagImages;
    private GButton languageButton;

    final LoginPanel loginPanel;


    public LanguageSelector(LoginPanel loginPanel) {

        this.loginPanel = loginPanel;
        super(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.BOTH;

        gc.insets = new Insets(0, 0, 0, 0);

        // The images are in menu order, and the same array reaches the menu through getFlagImages,
        // so entry i shows image i.
        flagImages = new Image[4];

        flagImages[0] = UIManager.getImages().get("images/UA.png");
        flagImages[1] = UIManager.getImages().get("images/RU.png");
        flagImages[2] = UIManager.getImages().get("images/EN.png");
        flagImages[3] = UIManager.getImages().get("images/DE.png");

        // The selector is both owner and action listener. updateLanguageImage can only run after
        // this assignment, because it sets the button's images.
        languageButton = new LanguageButton(this, this, flagImages[0], flagImages[0], loginPanel);
        updateLanguageImage();

        languageButton.setPaintBorderForText(false);

        gc.gridx = 0;
        gc.gridy = 0;
        gc.weighty = 1d;
        add(languageButton, gc);

        // Listening on itself lets clicks and presses outside the button close the menu.
        addMouseListener(this);
    }


    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(languageButton)) {
            loginPanel.languageMenu.setVisible(!loginPanel.languageMenu.isVisible());
        }
    }


    public void updateLanguageImage() {
        // Ids 0 and 1 show images 1 and 0, undoing the swap itemStateChanged makes when it stores
        // a choice. For example, entry 1 stores id 0, which shows image 1 again. Any other id
        // indexes the array directly, so only 2 and 3 fall within the four images.
        switch (UIManager.LanguageId) {
            case 0:
                languageButton.setImg(flagImages[1], flagImages[1]);
                break;

            case 1:
                languageButton.setImg(flagImages[0], flagImages[0]);
                break;

            default:
                languageButton.setImg(flagImages[UIManager.LanguageId], flagImages[UIManager.LanguageId]);
        }
    }


    public void mouseClicked(MouseEvent e) {
        if (e.getSource().equals(this)) {
            loginPanel.languageMenu.setVisible(false);
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
        if (e.getSource().equals(loginPanel.languageMenu) && loginPanel.languageMenu.isVisible()) {
            loginPanel.languageMenu.setVisible(false);
        }
    }

    public void mousePressed(MouseEvent e) {
        if (e.getSource().equals(this)) {
            loginPanel.languageMenu.setVisible(false);
        }
    }

    public void mouseReleased(MouseEvent e) {
    }

    public Image[] getFlagImages() {
        return flagImages;
    }
}
