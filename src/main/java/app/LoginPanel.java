/*
 * Builds an undecorated login screen and turns its input into property-change events sent through
 * UIManager.propertyChangeSupport, covering login, exit, minimize, window state, location, size
 * and language changes. The constructor runs createComponents, layoutComponents and
 * initializeComponents in that order: the second adds what the first created, and the third
 * attaches listeners, loads saved accounts and applies the first refresh and layout.
 * updateLayoutBounds places a fixed-height top bar, a centered form area and a fixed-height bottom
 * bar. The two bars double as handles for moving the window, and the grip resizes it, with
 * painting taken from an off-screen buffer during those drags.
 */
package app;

import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GDialog;
import gts.client.swing.GLabel;
import gts.client.swing.GLoader;
import gts.client.swing.GOptionPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gfield.GPasswordField;
import gts.common.CommonUtils;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.catalog2.ChoicePopup;
import gts.common.catalog2.ColoredPanel;
import gts.common.catalog2.KeyDispatchPanel;
import gts.common.catalog2.LogoPanel;
import gts.common.account.SavedAccount;
import gts.common.account.SavedAccounts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;

public class LoginPanel extends KeyDispatchPanel implements ActionListener, ComponentListener, ItemListener, KeyListener, MouseListener, MouseMotionListener {

    /**
     * Saved accounts that fill the user combo; saveCredentials adds or removes the current user
     * here.
     */
    private SavedAccounts credentials = new SavedAccounts();

    private AppBrokerConnection owner;

    // GUI components
    private LogoPanel topPanel;
    private ColoredPanel bottomPanel;
    private GComponent centerPanel;
    private JLabel languageLabel;
    private GComboBox userCombo;
    private JLabel passwordLabel;
    private GPasswordField passwordField;
    private JLabel rememberLabel;
    private GCheckBox rememberCheck;
    private LanguageSelector languageSelector;
    /**
     * Package-visible so LanguageButton can position it and LanguageSelector can toggle it;
     * mouseExited hides it again.
     */
    ChoicePopup languageMenu;
    private GButton okButton;
    private GButton cancelButton;
    private GButton settingsButton;
    private GButton aboutButton;
    private GButton minimizeButton;
    private GButton maximizeButton;
    private GButton exitButton;
    private GLoader loader;
    private GComponent resizeGrip;

    // State flags
    private Point dragStart;
    /**
     * Set by mousePressed only when a move or resize may start, and cleared on release;
     * mouseDragged acts only while the matching flag is set.
     */
    private boolean dragging;
    private boolean resizing;
    /**
     * Count of outstanding busy requests from setBusy; the loader is shown while it is above zero.
     */
    private volatile int busyCount;


    public LoginPanel(AppBrokerConnection owner) {

        this.owner = owner;
        super(null, false);

        createComponents();
        layoutComponents();
        initializeComponents();
    }


    /**
     * Create the components that will be used in this Panel
     * <li>Use this method to call constructors for all of the components
     */
    @Override
    protected void createComponents() {
        super.createComponents();

        settingsButton = new GButton(this, UIManager.getImages().get("images/net_setting.png"), UIManager.getImages().get("images/net_setting.png"));
        settingsButton.setToolTipText(UIManager.getStrings().get(160));

        loader = new GLoader(26, CommonUtils.roundTo(3.25, 2), Resources.labelFont, Color.DARK_GRAY);
        // Hidden until setBusy raises the busy count above zero.
        loader.setVisible(false);

        languageSelector = new LanguageSelector(this);
        // One menu entry per label in the "::"-separated string, drawn with the selector's four
        // flag images; itemStateChanged handles events whose source is this menu.
        languageMenu = new ChoicePopup(UIManager.getStrings().get(2244).split("::"), languageSelector.getFlagImages(), languageSelector.getFlagImages(), this, 0, 26);

        aboutButton = new GButton(this, UIManager.getImages().get("images/about.png"), UIManager.getImages().get("images/about.png"));
        // The version setting is formatted into the tooltip text and HTML-escaped before the html
        // tags are added, so characters such as < in it show as text.
        aboutButton.setToolTipText(String.format("<html>%s</html>", CommonUtils.escapeHtml(String.format(UIManager.getStrings().get(4), UIManager.settings.getString("Version", "")))));

        minimizeButton = new GButton(this, UIManager.getImages().get("images/minimized.png"), UIManager.getImages().get("images/minimized.png"));
        minimizeButton.setToolTipText(UIManager.getStrings().get(5));

        // No tooltip or final icon is set here; refresh picks the icon from the saved maximized
        // state.
        maximizeButton = new GButton(this, UIManager.getImages().get("images/window.png"), UIManager.getImages().get("images/window.png"));

        exitButton = new GButton(this, UIManager.getImages().get("images/exit.png"), UIManager.getImages().get("images/exit.png"));
        exitButton.setToolTipText(UIManager.getStrings().get(6));

        topPanel = new LogoPanel(new GridBagLayout(), Resources.TOP_PANEL_HEIGHT);

        languageLabel = GLabel.newInstance(UIManager.getStrings().get(80) + ":" + " ", UIManager.getFontDelta(1), Color.BLACK, SwingConstants.RIGHT);
        passwordLabel = GLabel.newInstance(UIManager.getStrings().get(161) + ":" + " ", UIManager.getFontDelta(1), Color.BLACK, SwingConstants.RIGHT);
        rememberLabel = GLabel.newInstance(UIManager.getStrings().get(1787) + ":" + " ", UIManager.getFontDelta(1), Color.BLACK, SwingConstants.RIGHT);

        userCombo = new GComboBox();
        userCombo.setEditable(true);
        userCombo.setFont(UIManager.getFontDelta(1));
        // Height 0 leaves the row height to the label beside it, and the BOTH fill used in
        // layoutComponents stretches the field to that row.
        userCombo.setPreferredSize(new Dimension(200, 0));

        languageLabel.setLabelFor(userCombo);

        // Lets focusUserName move keyboard focus into the editable text part of the combo.
        userCombo.getEditor().getEditorComponent().setFocusable(true);

        passwordField = new GPasswordField();
        passwordField.setPreferredSize(new Dimension(200, 0));
        passwordLabel.setLabelFor(passwordField);

        rememberCheck = new GCheckBox();

        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstance(UIManager.getStrings().get(6), null, this, okButton.getFont(), false);

        bottomPanel = new ColoredPanel(new GridBagLayout(), Resources.BOTTOM_PANEL_HEIGHT);

        resizeGrip = new ResizeGrip(this);
        // 12 by 12 matches the triangle ResizeGrip paints and the hit test in mousePressed.
        resizeGrip.setPreferredSize(new Dimension(12, 12));
        resizeGrip.setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
    }


    /**
     * This method is where you actually build the Panel, Create any components
     * that will be added to the Panel, set the layout manager for the Panel,
     * and add the sub-components to the Panel
     */
    @Override
    protected void layoutComponents() {
        super.layoutComponents();

        setBackground(Color.LIGHT_GRAY);
        setBorder(BorderFactory.createLineBorder(Color.BLACK));

        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new Insets(0, 2, 0, 2);
        topPanel.add(settingsButton, gc);
        // align right
        gc.gridx++;
        // The spacer takes all spare width, pushing the loader, language selector and window
        // buttons to the right end of the bar.
        gc.weightx = 1d;
        topPanel.add(new GSpaceComponent(), gc);
        gc.gridx++;
        // Reset so the remaining items keep their preferred widths.
        gc.weightx = 0d;
        topPanel.add(loader, gc);
        gc.gridx++;
        gc.insets = new Insets(0, 5, 0, 0);
        topPanel.add(languageSelector, gc);
        gc.gridx += 1;
        topPanel.add(aboutButton, gc);
        gc.gridx += 1;
        topPanel.add(minimizeButton, gc);
        gc.gridx += 1;
        topPanel.add(maximizeButton, gc);
        gc.gridx += 1;
        gc.insets = new Insets(0, 5, 0, 2);
        topPanel.add(exitButton, gc);

        GridBagConstraints gc2 = new GridBagConstraints();
        gc2.fill = GridBagConstraints.BOTH;
        gc2.gridx = 0;
        gc2.gridy = 0;
        gc2.weightx = 1d;
        gc2.weighty = 1d;
        gc2.insets = new Insets(0, 0, 0, 0);
        // The stretching spacer and the LAST_LINE_END anchor together push the grip into the
        // bottom right corner.
        bottomPanel.add(new GSpaceComponent(), gc2);
        gc2.gridx++;
        gc2.weightx = 0d;
        gc2.weighty = 0d;
        gc2.anchor = GridBagConstraints.LAST_LINE_END;
        gc2.fill = GridBagConstraints.NONE;
        gc2.insets = new Insets(0, 0, 0, 0);
        bottomPanel.add(resizeGrip, gc2);

        centerPanel = new GComponent(new GridBagLayout());

        GridBagConstraints gc3 = new GridBagConstraints();
        gc3.fill = GridBagConstraints.BOTH;
        gc3.gridx = 0;
        gc3.gridy = 0;
        gc3.gridwidth = 4;
        gc3.weightx = 1d;
        gc3.weighty = 1d;
        gc3.insets = new Insets(0, 0, 0, 0);
        // The center grid has four columns. Stretching spacers on the top row, the bottom row and
        // in columns 0 and 3 surround the form in columns 1 and 2, keeping it centered both ways.
        centerPanel.add(new GSpaceComponent(), gc3);
        gc3.gridy++;
        gc3.gridwidth = 1;
        // The two side spacers span the three field rows.
        gc3.gridheight = 3;
        gc3.weighty = 0d;
        centerPanel.add(new GSpaceComponent(), gc3);
        gc3.gridx = 3;
        centerPanel.add(new GSpaceComponent(), gc3);
        gc3.gridx = 1;
        gc3.gridheight = 1;
        gc3.weightx = 0d;
        gc3.insets = new Insets(4, 2, 4, 2);
        centerPanel.add(languageLabel, gc3);
        gc3.gridx++;
        centerPanel.add(userCombo, gc3);
        gc3.gridx = 1;
        gc3.gridy++;
        centerPanel.add(passwordLabel, gc3);
        gc3.gridx++;
        centerPanel.add(passwordField, gc3);
        gc3.gridx = 1;
        gc3.gridy++;
        centerPanel.add(rememberLabel, gc3);
        gc3.gridx++;
        // NONE keeps the check box at its own size, anchored left beside its label.
        gc3.fill = GridBagConstraints.NONE;
        gc3.anchor = GridBagConstraints.LINE_START;
        centerPanel.add(rememberCheck, gc3);
        gc3.gridx = 1;
        gc3.gridy++;
        gc3.gridwidth = 2;
        gc3.anchor = GridBagConstraints.LINE_END;
        // Cancel and OK share one cell spanning both form columns, both anchored to its right end.
        centerPanel.add(cancelButton, gc3);
        // Widening OK's right inset by Cancel's width plus 10 places OK left of Cancel with a 10
        // pixel gap. For example, a Cancel 80 wide turns the right inset of 2 into 92.
        gc3.insets = new Insets(gc3.insets.top, gc3.insets.left, gc3.insets.bottom, gc3.insets.right + (int) cancelButton.getPreferredSize().getWidth() + 10);
        centerPanel.add(okButton, gc3);
        gc3.gridx = 0;
        gc3.gridy++;
        gc3.gridwidth = 4;
        gc3.weightx = 1d;
        gc3.weighty = 1d;
        gc3.fill = GridBagConstraints.BOTH;
        gc3.insets = new Insets(0, 0, 0, 0);
        centerPanel.add(new GSpaceComponent(), gc3);


        // Added first so it has the top z-order and paints over the bars and form when shown.
        add(languageMenu);
        add(topPanel);
        add(centerPanel);
        add(bottomPanel);
    }


    /**
     * Use this method to setup listeners and set initial values for data members
     */
    @Override
    protected void initializeComponents() {
        super.initializeComponents();

        // The bars and the grip feed mousePressed, mouseDragged and mouseReleased for moving and
        // resizing the window; double clicks on the top bar also arrive here.
        topPanel.addMouseListener(this);
        topPanel.addMouseMotionListener(this);
        bottomPanel.addMouseListener(this);
        bottomPanel.addMouseMotionListener(this);
        resizeGrip.addMouseListener(this);
        resizeGrip.addMouseMotionListener(this);

        // The saved accounts become the combo's items, which updatePasswordFromSelection searches.
        userCombo.setObjects(credentials.getAccounts());
        // Key listeners go on the combo's editor and on the password field, so keyReleased can
        // refill the password as a name is typed and can start login on Enter.
        userCombo.getEditor().getEditorComponent().addKeyListener(this);
        userCombo.addItemListener(this);
        passwordField.addKeyListener(this);
        // Restores the remember choice that actionPerformed stores under the same key.
        rememberCheck.setSelected(UIManager.settings.getBoolean("UserRemember", false));
        rememberCheck.addActionListener(this);

        addComponentListener(this);
        // Listening on the panel itself lets mouseExited hide the language menu when the pointer
        // leaves.
        addMouseListener(this);

        refresh();
        updateLayoutBounds();
    }

    /**
     * Refresh Login Panel
     * <li>Use this method to update any user values that might change the appearance of this Panel
     */
    @Override
    public void refresh() {
        // The key is the main frame's name followed by FrameMaximized, and a missing value counts
        // as maximized. mousePressed reads the same key to block window moves.
        boolean maximized = UIManager.settings.getBoolean(UIManager.mainFrame.getName() + "FrameMaximized", true);
        // While maximized, the button shows the window image and the grip is hidden, so no resize
        // can be started.
        if (maximized) {
            maximizeButton.setImg(UIManager.getImages().get("images/window.png"), UIManager.getImages().get("images/window.png"));
        } else {
            maximizeButton.setImg(UIManager.getImages().get("images/maximized.png"), UIManager.getImages().get("images/maximized.png"));
        }
        resizeGrip.setVisible(!maximized);
    }

    public String getUserName() {
        // The editor's text is used, not the selected item, so a typed name that matches no saved
        // account is still returned; null gives an empty string.
        return userCombo.getEditor().getItem() != null ? userCombo.getEditor().getItem().toString() : "";
    }

    public void setUserName(String str) {
        userCombo.getEditor().setItem(str);
        // Keeps the password field in step with the new name.
        updatePasswordFromSelection();
    }

    public String getPassword() {
        return passwordField.getPassword() != null ? new String(passwordField.getPassword()) : "";
    }

    /**
     * A String is shown as it is, and a SavedAccount with a stored password has that password
     * decoded. Null, any other object, an empty stored password or a decoding failure all leave
     * the field empty.
     */
    public void setPassword(Object obj) {
        if (obj == null) {
            passwordField.setText("");
            return;
        }
        if (obj instanceof String) {
            passwordField.setText((String) obj);
            return;
        }
        if (obj instanceof SavedAccount) {
            SavedAccount sa = (SavedAccount) obj;
            if (sa.password != null && !sa.password.isEmpty()) {
                try {
                    passwordField.setText(CommonUtils.decodePassword(sa.password));
                } catch (Exception e) {
                    passwordField.setText("");
                }
                return;
            }
        }
        passwordField.setText("");
    }

    public void focusUserName() {
        userCombo.getEditor().getEditorComponent().requestFocusInWindow();
    }

    public void focusPassword() {
        passwordField.requestFocusInWindow();
    }

    public void enableControls() {
        userCombo.setEnabled(true);
        passwordField.setEnabled(true);
        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    /**
     * Turns off the same four controls that enableControls turns on; the remember box and the
     * top-bar buttons are left as they are.
     */
    public void disableControls() {
        userCombo.setEnabled(false);
        passwordField.setEnabled(false);
        okButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    public GLoader getLoader() {
        return loader;
    }

    public int getBusyCount() {
        return busyCount;
    }

    /**
     * Busy requests nest: true, true, false leaves the count at 1 with the loader visible, and a
     * second false brings it to 0 and hides it. Clamping at 0 stops extra false calls from leaving
     * the loader hidden after a later true.
     */
    public void setBusy(boolean busy) {
        if (busy)
            busyCount++;
        else
            busyCount--;
        if (busyCount < 0)
            busyCount = 0;
        if (loader != null)
            loader.setVisible(busyCount > 0);
    }


    private void login() {
        // An empty name shows an error dialog and stops there. Otherwise the PROP_TO_LOGIN event
        // carries this panel as its new value.
        if (getUserName().isEmpty()) {
            GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(162));
        } else {
            UIManager.propertyChangeSupport.firePropertyChange("PROP_TO_LOGIN", null, this);
        }
    }

    private void updatePasswordFromSelection() {
        // Arrays.binarySearch needs the combo's objects sorted in an order the typed item compares
        // against. With no match it returns a negative index, which falls to the else branch and
        // clears the password.
        int index = Arrays.binarySearch(userCombo.getObjects(), userCombo.getEditor().getItem());
        if (index > 0) {
            userCombo.setSelectedIndex(index);
            setPassword(userCombo.getSelectedItem());
        } else {
            setPassword(null);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Menu positions 0 and 1 swap to language ids 1 and 0, and other positions are used as the
        // id. updateLanguageImage reverses the swap, so choosing entry 0 stores id 1 and puts flag
        // image 0 on the button.
        if (e.getSource().equals(languageMenu)) {
            // The item must be an Integer; the cast unboxes it and throws ClassCastException for
            // any other type.
            switch ((int) e.getItem()) {
                case 0:
                    UIManager.LanguageId = 1;
                    break;
                case 1:
                    UIManager.LanguageId = 0;
                    break;
                default:
                    UIManager.LanguageId = (int) e.getItem();
                    break;
            }

            // Stored under GUILangID in the settings, then the button's flag is updated from the
            // new id before the logout event fires.
            UIManager.settings.put("GUILangID", UIManager.LanguageId);
            languageSelector.updateLanguageImage();
            UIManager.propertyChangeSupport.firePropertyChange("PROP_TO_LOGOUT", null, true);
            return;
        }

        if (e.getSource().equals(userCombo)) {
            // Only SELECTED events act, so the DESELECTED event for the previous item changes
            // nothing.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                if (userCombo.getSelectedIndex() > 0) {
                    setPassword(userCombo.getSelectedItem());
                } else {
                    setPassword(null);
                }
            }
            return;
        }
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        // Re-places the bars whenever the size is set directly; componentResized covers other ways
        // the size changes.
        updateLayoutBounds();
    }


    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getSource().equals(topPanel)) {
            // A double click on the top bar sends the same state-change event as the maximize
            // button.
            if (e.getClickCount() == 2) {
                UIManager.propertyChangeSupport.firePropertyChange("PROP_FRAME_CHANGE_STATE", null, null);
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Every press resets both flags, so a drag starts only from a press that qualifies below.
        dragStart = e.getPoint();
        dragging = false;
        resizing = false;

        // An x + y sum greater than the grip width picks points below the grip's diagonal, inside
        // the triangle ResizeGrip draws. With the 12 pixel grip, a press at (10, 8) gives 18 and
        // starts a resize, while (3, 4) gives 7 and is ignored.
        if (e.getSource().equals(resizeGrip) && (dragStart.x + dragStart.y) > resizeGrip.getWidth()) {
            repaintBuffer();
            // Buffered painting is switched on for the drag, so paint can reuse the stored image
            // instead of re-rendering every child at each step; mouseReleased switches it off.
            setPaintBuffer(true);
            resizing = true;
            return;
        }

        if (!(e.getSource().equals(topPanel) || e.getSource().equals(bottomPanel))) {
            return;
        }

        // A maximized window is not moved by dragging the bars; this uses the same setting key as
        // refresh.
        if (UIManager.settings.getBoolean(UIManager.mainFrame.getName() + "FrameMaximized", true)) {
            return;
        }

        repaintBuffer();
        setPaintBuffer(true);
        dragging = true;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Buffered painting ends on any release, whichever component was pressed.
        setPaintBuffer(false);

        if (dragging) {
            dragging = false;
        }

        if (resizing) {
            resizing = false;
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Leaving the panel, either bar or the grip hides the language menu.
        languageMenu.setVisible(false);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // dragStart is null until the first press, so a drag with no recorded press is ignored.
        if (dragStart == null) {
            return;
        }

        if ((e.getSource().equals(topPanel) || e.getSource().equals(bottomPanel)) && dragging) {
            Point offset = e.getPoint();
            // The offset is the pointer's move from the press point in the bar's coordinates.
            // Because the bar moves with the frame, the press point stays under the pointer, so
            // each event carries only the latest step. For example, a press at (100, 10) and a
            // pointer now at (130, 15) give (30, 5), moving a frame at (200, 200) to (230, 205).
            offset.translate(-dragStart.x, -dragStart.y);
            Point location = UIManager.getLocationMainFrame();
            // No event is sent when the frame location is unavailable.
            if (location != null) {
                location.translate(offset.x, offset.y);
                UIManager.propertyChangeSupport.firePropertyChange("PROP_FRAME_CHANGE_LOCATION", null, location);
            }
            return;
        }

        if (e.getSource().equals(resizeGrip) && resizing) {
            // The new size is the current frame size plus the pointer's offset from the press
            // point inside the grip. A frame of 800 by 600 pressed at (10, 8) and dragged to (15,
            // 12) is asked to become 805 by 604.
            UIManager.propertyChangeSupport.firePropertyChange("PROP_FRAME_CHANGE_SIZE", null, new Dimension(UIManager.getWidthMainFrame() + e.getX() - dragStart.x, UIManager.getHeightMainFrame() + e.getY() - dragStart.y));
            return;
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }


    @Override
    public void componentResized(ComponentEvent e) {
        updateLayoutBounds();
    }

    @Override
    public void componentMoved(ComponentEvent e) {
    }

    @Override
    public void componentShown(ComponentEvent e) {
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(settingsButton)) {
            // The settings dialog gets the broker connection this panel was built with.
            new ProxySettingsDialog(owner).showSettingsDialog();
            return;
        }

        // Cancel and the exit button both send the same exit event.
        if (e.getSource().equals(cancelButton) || e.getSource().equals(exitButton)) {
            UIManager.propertyChangeSupport.firePropertyChange("PROP_TO_EXIT", null, null);
            return;
        }

        if (e.getSource().equals(okButton)) {
            login();
            return;
        }

        if (e.getSource().equals(minimizeButton)) {
            UIManager.propertyChangeSupport.firePropertyChange("PROP_FRAME_MINIMIZE", null, null);
            return;
        }

        if (e.getSource().equals(maximizeButton)) {
            UIManager.propertyChangeSupport.firePropertyChange("PROP_FRAME_CHANGE_STATE", null, null);
            return;
        }

        if (e.getSource().equals(rememberCheck)) {
            // The remember choice is saved as soon as it changes, under the key
            // initializeComponents reads. Accounts themselves are only stored or dropped in
            // saveCredentials.
            UIManager.settings.put("UserRemember", rememberCheck.isSelected());
            return;
        }
    }


    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Every key released in the user field reruns the lookup. Typing until the name matches a
        // saved account fills in its password, and any other text clears it.
        if (e.getSource().equals(userCombo) || e.getSource().equals(userCombo.getEditor().getEditorComponent())) {
            updatePasswordFromSelection();
        }

        switch (e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                // Enter starts login from either field, but only while the field is on screen.
                if (((Component) e.getSource()).isShowing()) {
                    login();
                }
                break;
        }
    }

    public void saveCredentials() {
        // With remember on, the current name and password are added as an account. With it off, an
        // account built from the current name and an empty password is passed for removal.
        if (rememberCheck.isSelected()) {
            credentials.addAccount(new SavedAccount(getUserName(), getPassword()));
        } else {
            credentials.removeAccount(new SavedAccount(getUserName(), ""));
        }
    }

    private void updateLayoutBounds() {
        // The insets come from the border set in layoutComponents, and each bar is skipped while
        // still null. The center panel gets whatever height the two fixed bars and the insets
        // leave. For example, with a 1 pixel border, an 800 by 600 panel and bar heights of 40 and
        // 20, it sits at (1, 41) and is 798 by 538.
        Insets insets = getBorder().getBorderInsets(this);
        if (topPanel != null) {
            topPanel.setLocation(insets.left, insets.top);
            topPanel.setSize(getWidth() - insets.left - insets.right, Resources.TOP_PANEL_HEIGHT);
        }
        if (bottomPanel != null) {
            bottomPanel.setLocation(insets.left, getHeight() - Resources.BOTTOM_PANEL_HEIGHT - insets.bottom);
            bottomPanel.setSize(getWidth() - insets.left - insets.right, Resources.BOTTOM_PANEL_HEIGHT);
        }
        if (centerPanel != null) {
            centerPanel.setLocation(insets.left, insets.top + Resources.TOP_PANEL_HEIGHT);
            centerPanel.setSize(getWidth() - insets.left - insets.right, getHeight() - Resources.TOP_PANEL_HEIGHT - Resources.BOTTOM_PANEL_HEIGHT - insets.top - insets.bottom);
        }
        // Revalidating lets each bar lay out its own children at their new sizes.
        revalidate();
    }

    @Override
    public void paint(Graphics g) {
        // A missing buffer, or one whose size no longer matches the panel, forces a full render
        // below.
        if (bufferImage == null || bufferImage.getWidth() != getWidth() || bufferImage.getHeight() != getHeight()) {
            repaintBuffer++;
        }

        // The image is fetched again on each paint; if none is available, nothing is drawn.
        bufferImage = getBufferedImageFromHeap(BufferedImage.TYPE_INT_RGB);
        if (bufferImage == null) {
            return;
        }

        // Children are rendered into the buffer when buffered painting is off or a render was
        // forced. During a window move or resize with no forced render, the last image is drawn
        // unchanged.
        if (!isPaintBuffer() || repaintBuffer > 0) {
            if (repaintBuffer > 0) {
                repaintBuffer = 0;
            }

            Graphics2D g2 = bufferImage.createGraphics();

            g2.setRenderingHints(RenderingHints);
            // Copying the clip limits the render to the region being repainted.
            g2.setClip(g.getClip());

            super.paint(g2);

            g2.dispose();
        }
        // The buffer is then drawn at the panel's origin.
        g.drawImage(bufferImage, 0, 0, null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Events the superclass consumes stop here, and only key releases are handled after that.
        if (super.dispatchKeyEvent(e)) {
            return true;
        }

        if (e.getID() != KeyEvent.KEY_RELEASED) {
            return false;
        }

        switch (e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                // Enter goes to the last entry in DIALOGS_LIST.
                if (!GDialog.DIALOGS_LIST.isEmpty()) {
                    GDialog dialog = GDialog.DIALOGS_LIST.get(GDialog.DIALOGS_LIST.size() - 1);
                    dialog.actionKeyEvent(e);
                }
                break;

            case KeyEvent.VK_ESCAPE:
                // With a menu open, Escape only clears the menu selection path, which closes it,
                // and goes no further.
                if (menuOpen) {
                    MenuElement[] ell = MenuSelectionManager.defaultManager().getSelectedPath();
                    if (ell != null && ell.length > 0 && ell[0] != null) {
                        MenuSelectionManager.defaultManager().clearSelectedPath();
                    }
                    break;
                }

                GDialog dialog = null;
                if (!GDialog.DIALOGS_LIST.isEmpty()) {
                    dialog = GDialog.DIALOGS_LIST.get(GDialog.DIALOGS_LIST.size() - 1);
                }
                // An option pane dialog always gets Escape. Otherwise owner.cancelLoading runs
                // first, even with no dialog open, and the dialog gets Escape only when that call
                // returns false.
                if (dialog != null && dialog.getContentPane() instanceof GOptionPane)
                    dialog.actionKeyEvent(e);
                else if (!owner.cancelLoading() && dialog != null)
                    dialog.actionKeyEvent(e);
                break;
        }

        // Returning false lets the event continue through normal dispatch even after it was acted
        // on here.
        return false;
    }
}
