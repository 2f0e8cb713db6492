/*
 * Lets the user pick the map background: no map (mode 0), the google provider with three map types
 * (mode 1) or the yandex provider with two (mode 2), each shown as a radio, a preview image and a
 * bordered row of type radios. The constructor builds these rows, hides provider rows according to
 * the session flags, then calls updateFromMapMode so the controls mirror the viewport's current
 * mode and type. actionPerformed keeps the radios mutually exclusive by hand and, on OK, writes
 * the chosen type and mode to the monitor. The same panel lives in the monitor's map settings
 * frame or is shown as a dialog; the show and hide hooks flip closeOnHide, which decides what OK
 * and Cancel close, and the hide hook copies the dialog's size back to the frame.
 */
package app.monitor;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GImagePanel;
import gts.client.swing.GLabel;
import gts.client.swing.GRadioButton;
import gts.client.swing.GSpaceComponent;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;

public class MapSettingsDialog extends GDialogPanel implements ActionListener
{
    private MainMonitorPanel monitor;

    /**
     * Indexed by map mode: [0] for no map, [1] for google, [2] for yandex, matching the mode
     * numbers passed to setMapMode in actionPerformed; MapToolbar loads the same three images in
     * the same order.
     */
    private Image[] mapModeImages;

    /**
     * Each preview is built with this as its second argument, and actionPerformed treats events
     * from a preview exactly like a click on the matching provider radio.
     */
    private GImagePanel googlePreview;
    private GImagePanel yandexPreview;
    private GImagePanel nonePreview;

    private GComponent mainPanel;
    private GComponent googlePanel;
    private GComponent googleTypesPanel;
    private GComponent yandexPanel;
    private GComponent yandexTypesPanel;
    private GComponent nonePanel;
    private GComponent noneLabelPanel;

    /**
     * No ButtonGroup joins these radios, so actionPerformed and updateFromMapMode set and clear
     * every sibling explicitly to keep one provider and one type per provider checked.
     */
    private GRadioButton googleRadio;
    private GRadioButton googleTypeZeroRadio;
    private GRadioButton googleTypeOneRadio;
    private GRadioButton googleTypeTwoRadio;
    private GRadioButton yandexRadio;
    private GRadioButton yandexTypeZeroRadio;
    private GRadioButton yandexTypeOneRadio;
    private GRadioButton noneRadio;

    private GButton okButton;
    private GButton cancelButton;

    // true while the panel lives in its frame, false while it is shown as a dialog
    private boolean closeOnHide;

    public MapSettingsDialog(MainMonitorPanel monitor)
    {

        // Starts true because the panel first lives in its frame; only beforeShowDialog turns it
        // off and afterHideDialog turns it back on.
        closeOnHide = true;

        this.monitor = monitor;
        super(new GridBagLayout());

        mapModeImages = new Image[3];
        mapModeImages[0] = UIManager.getImages().get("images/131.png");
        mapModeImages[1] = UIManager.getImages().get("images/126.png");
        mapModeImages[2] = UIManager.getImages().get("images/136.png");

        GridBagConstraints c = new GridBagConstraints();

        mainPanel = new GComponent(new GridBagLayout());

        googleRadio = new GRadioButton();
        googleRadio.addActionListener(this);

        googlePreview = new GImagePanel(mapModeImages[1], this);

        googleTypeZeroRadio = new GRadioButton(UIManager.getStrings().get(203));
        googleTypeZeroRadio.addActionListener(this);
        googleTypeOneRadio = new GRadioButton(UIManager.getStrings().get(204));
        googleTypeOneRadio.addActionListener(this);
        googleTypeTwoRadio = new GRadioButton(UIManager.getStrings().get(205));
        googleTypeTwoRadio.addActionListener(this);

        googlePanel = new GComponent(new GridBagLayout());

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(4, 5, 4, 5);
        c.fill = GridBagConstraints.NONE;
        googlePanel.add(googleRadio, c);
        c.gridx++;
        c.fill = GridBagConstraints.BOTH;
        googlePanel.add(googlePreview, c);

        googleTypesPanel = new GComponent(new GridBagLayout());
        googleTypesPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.GRAY));

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(2, 5, 0, 5);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.LINE_START;
        googleTypesPanel.add(googleTypeZeroRadio, c);
        c.gridy++;
        googleTypesPanel.add(googleTypeOneRadio, c);
        c.gridy++;
        c.insets = new Insets(2, 5, 2, 5);
        googleTypesPanel.add(googleTypeTwoRadio, c);
        c.gridx++;
        c.gridy = 0;
        c.gridheight = 3;
        c.weightx = 1;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        googleTypesPanel.add(new GSpaceComponent(), c);

        // A null session leaves the google rows visible; updateAvailableMaps repeats this check
        // later against the then current session.
        final RoleSnapshot accessData = monitor.getBroker().getSession();

        googlePanel.setVisible(accessData == null || accessData.getFlag("mon_map_google", true));
        // The types row follows the provider row, so a hidden provider leaves no empty bordered
        // row behind.
        googleTypesPanel.setVisible(googlePanel.isVisible());

        yandexRadio = new GRadioButton();
        yandexRadio.addActionListener(this);

        yandexPreview = new GImagePanel(mapModeImages[2], this);

        yandexTypeZeroRadio = new GRadioButton(UIManager.getStrings().get(203));
        yandexTypeZeroRadio.addActionListener(this);
        yandexTypeOneRadio = new GRadioButton(UIManager.getStrings().get(204));
        yandexTypeOneRadio.addActionListener(this);

        yandexPanel = new GComponent(new GridBagLayout());

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(4, 5, 4, 5);
        c.fill = GridBagConstraints.NONE;
        yandexPanel.add(yandexRadio, c);
        c.gridx++;
        c.fill = GridBagConstraints.BOTH;
        yandexPanel.add(yandexPreview, c);

        yandexTypesPanel = new GComponent(new GridBagLayout());
        yandexTypesPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.GRAY));

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(2, 5, 0, 5);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.LINE_START;
        yandexTypesPanel.add(yandexTypeZeroRadio, c);
        c.gridy++;
        c.insets = new Insets(2, 5, 2, 5);
        yandexTypesPanel.add(yandexTypeOneRadio, c);
        c.gridx++;
        c.gridy = 0;
        c.gridheight = 2;
        c.weightx = 1;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        yandexTypesPanel.add(new GSpaceComponent(), c);

        // Unlike the google check, this also accepts a null broker; with a session, the flag is
        // read with false as its second argument where google passes true.
        yandexPanel.setVisible(monitor.getBroker() == null || monitor.getBroker().getSession() == null || monitor.getBroker().getSession().getFlag("mon_map_yandex", false));
        yandexTypesPanel.setVisible(yandexPanel.isVisible());

        noneRadio = new GRadioButton();
        noneRadio.addActionListener(this);

        nonePreview = new GImagePanel(mapModeImages[0], this);

        nonePanel = new GComponent(new GridBagLayout());

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(4, 5, 4, 5);
        c.fill = GridBagConstraints.NONE;
        nonePanel.add(noneRadio, c);
        c.gridx++;
        c.fill = GridBagConstraints.BOTH;
        nonePanel.add(nonePreview, c);

        noneLabelPanel = new GComponent(new GridBagLayout());
        noneLabelPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.GRAY));

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(4, 5, 4, 5);
        c.weightx = 1;
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        noneLabelPanel.add(GLabel.newInstance(UIManager.getStrings().get(651)), c);

        // mainPanel grid: row 0 holds no map, row 1 google, row 2 yandex; column 0 keeps radio and
        // preview at preferred size while column 1 takes the spare width, and rows hidden above
        // take no space.
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(0, 0, 0, 0);
        c.fill = GridBagConstraints.NONE;
        mainPanel.add(nonePanel, c);
        c.gridx++;
        c.weightx = 1;
        c.fill = GridBagConstraints.BOTH;
        mainPanel.add(noneLabelPanel, c);
        c.gridx = 0;
        c.gridy++;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        mainPanel.add(googlePanel, c);
        c.gridx++;
        c.weightx = 1;
        c.fill = GridBagConstraints.BOTH;
        mainPanel.add(googleTypesPanel, c);
        c.gridx = 0;
        c.gridy++;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        mainPanel.add(yandexPanel, c);
        c.gridx++;
        c.weightx = 1;
        c.fill = GridBagConstraints.BOTH;
        mainPanel.add(yandexTypesPanel, c);
        // gridx is 1 at this point, so the filler spans both columns, and its weighty of 1 pushes
        // the three rows to the top.
        c.gridwidth = c.gridx + 1;
        c.gridx = 0;
        c.gridy++;
        c.weighty = 1;
        mainPanel.add(new GSpaceComponent(), c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.weighty = 1;
        c.insets = new Insets(0, 0, 0, 0);
        c.fill = GridBagConstraints.BOTH;
        add(mainPanel, c);

        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);

        c.gridy = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.LINE_END;
        // OK and Cancel share one cell anchored at the line end; the larger right inset moves OK
        // clear of Cancel. Example: a Cancel 80 wide sits 10 from the edge, so OK's right inset of
        // 100 leaves a 10 pixel gap between them.
        c.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, c);
        c.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, c);

        // Runs last, after every radio exists, so the initial selection reflects the viewport
        // rather than the unchecked defaults.
        updateFromMapMode();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Map types are numbered across providers: google types are 0, 1 and 2 with mode 1, yandex
        // types are 3 and 4 with mode 2, and no map is type 5 with mode 0; the type is set before
        // the mode.
        if(e.getSource().equals(okButton))
        {
            if(googleRadio.isSelected())
            {
                if(googleTypeZeroRadio.isSelected())
                    monitor.getViewport().setMapType(0);
                else if(googleTypeOneRadio.isSelected())
                    monitor.getViewport().setMapType(1);
                else if(googleTypeTwoRadio.isSelected())
                    monitor.getViewport().setMapType(2);
                else
                {
                    // Fallback when no google type is checked: apply the first type and check its
                    // radio so the controls match what was applied.
                    monitor.getViewport().setMapType(0);
                    googleTypeZeroRadio.setSelected(true);
                }

                monitor.setMapMode(1);
            }
            else if(yandexRadio.isSelected())
            {
                if(yandexTypeZeroRadio.isSelected())
                    monitor.getViewport().setMapType(3);
                else if(yandexTypeOneRadio.isSelected())
                    monitor.getViewport().setMapType(4);
                else
                {
                    monitor.getViewport().setMapType(3);
                    yandexTypeZeroRadio.setSelected(true);
                }

                monitor.setMapMode(2);
            }
            else if(noneRadio.isSelected())
            {
                monitor.getViewport().setMapType(5);
                monitor.setMapMode(0);
            }

            // As a dialog, hideDialog runs the hide hooks; inside the frame, the frame itself is
            // closed instead.
            if(!closeOnHide)
                hideDialog();
            else
                monitor.getMapSettingsFrame().close();
        }
        else if(e.getSource().equals(cancelButton))
        {
            if(!closeOnHide)
                hideDialog();
            else
                monitor.getMapSettingsFrame().close();
        }
        else if(e.getSource().equals(googleRadio) || e.getSource().equals(googlePreview))
        {
            // Choosing a provider enables only its own type radios, checks the first type if none
            // is checked, and disables the other provider's types without clearing them, so
            // switching back restores the type picked earlier.
            googleRadio.setSelected(true);
            googleTypeZeroRadio.setEnabled(true);
            googleTypeOneRadio.setEnabled(true);
            googleTypeTwoRadio.setEnabled(true);
            if(!googleTypeZeroRadio.isSelected() && !googleTypeOneRadio.isSelected() && !googleTypeTwoRadio.isSelected())
                googleTypeZeroRadio.setSelected(true);

            yandexRadio.setSelected(false);
            yandexTypeZeroRadio.setEnabled(false);
            yandexTypeOneRadio.setEnabled(false);

            noneRadio.setSelected(false);
        }
        else if(e.getSource().equals(googleTypeZeroRadio))
        {
            // Type radios clear their siblings by hand because no group does it; the same pattern
            // holds for the yandex types below.
            googleTypeZeroRadio.setSelected(true);
            googleTypeOneRadio.setSelected(false);
            googleTypeTwoRadio.setSelected(false);
        }
        else if(e.getSource().equals(googleTypeOneRadio))
        {
            googleTypeZeroRadio.setSelected(false);
            googleTypeOneRadio.setSelected(true);
            googleTypeTwoRadio.setSelected(false);
        }
        else if(e.getSource().equals(googleTypeTwoRadio))
        {
            googleTypeZeroRadio.setSelected(false);
            googleTypeOneRadio.setSelected(false);
            googleTypeTwoRadio.setSelected(true);
        }
        else if(e.getSource().equals(yandexRadio) || e.getSource().equals(yandexPreview))
        {
            googleRadio.setSelected(false);
            googleTypeZeroRadio.setEnabled(false);
            googleTypeOneRadio.setEnabled(false);
            googleTypeTwoRadio.setEnabled(false);

            yandexRadio.setSelected(true);

            if(!yandexTypeZeroRadio.isSelected() && !yandexTypeOneRadio.isSelected())
                yandexTypeZeroRadio.setSelected(true);
            yandexTypeZeroRadio.setEnabled(true);
            yandexTypeOneRadio.setEnabled(true);

            noneRadio.setSelected(false);
        }
        else if(e.getSource().equals(yandexTypeZeroRadio))
        {
            yandexTypeZeroRadio.setSelected(true);
            yandexTypeOneRadio.setSelected(false);
        }
        else if(e.getSource().equals(yandexTypeOneRadio))
        {
            yandexTypeZeroRadio.setSelected(false);
            yandexTypeOneRadio.setSelected(true);
        }
        else if(e.getSource().equals(noneRadio) || e.getSource().equals(nonePreview))
        {
            // Choosing no map disables every type radio but keeps their checked state, so a later
            // provider click reuses the previous type.
            googleRadio.setSelected(false);
            googleTypeZeroRadio.setEnabled(false);
            googleTypeOneRadio.setEnabled(false);
            googleTypeTwoRadio.setEnabled(false);

            yandexRadio.setSelected(false);
            yandexTypeZeroRadio.setEnabled(false);
            yandexTypeOneRadio.setEnabled(false);

            noneRadio.setSelected(true);
        }
    }

    /**
     * Reloads every control from the viewport's mode and type. Example: mode 2 with type 4
     * unchecks google and disables its types, checks yandex and its second type, and unchecks no
     * map.
     */
    public void updateFromMapMode()
    {
        googleRadio.setSelected(monitor.getViewport().getMapMode() == 1);
        if(googleRadio.isSelected())
        {
            // Type radios are set only for the active provider; the inactive provider keeps its
            // earlier checked type, merely disabled.
            googleTypeZeroRadio.setSelected(monitor.getViewport().getMapType() == 0);
            googleTypeOneRadio.setSelected(monitor.getViewport().getMapType() == 1);
            googleTypeTwoRadio.setSelected(monitor.getViewport().getMapType() == 2);
        }
        googleTypeZeroRadio.setEnabled(googleRadio.isSelected());
        googleTypeOneRadio.setEnabled(googleRadio.isSelected());
        googleTypeTwoRadio.setEnabled(googleRadio.isSelected());

        yandexRadio.setSelected(monitor.getViewport().getMapMode() == 2);
        if(yandexRadio.isSelected())
        {
            yandexTypeZeroRadio.setSelected(monitor.getViewport().getMapType() == 3);
            yandexTypeOneRadio.setSelected(monitor.getViewport().getMapType() == 4);
        }
        yandexTypeZeroRadio.setEnabled(yandexRadio.isSelected());
        yandexTypeOneRadio.setEnabled(yandexRadio.isSelected());

        // A mode other than 0, 1 or 2 leaves all three provider radios unchecked.
        noneRadio.setSelected(monitor.getViewport().getMapMode() == 0);
    }

    /**
     * Shows or hides the provider rows from the current session's flags, and drops the monitor to
     * mode 0 if the active provider becomes hidden; the map type is left as it was. A null session
     * changes nothing.
     */
    public void updateAvailableMaps()
    {
        final RoleSnapshot accessData = monitor.getBroker().getSession();

        if(accessData != null)
        {
            if(accessData.getFlag("mon_map_google", true))
            {
                googlePanel.setVisible(true);
                googleTypesPanel.setVisible(true);
            }
            else
            {
                googlePanel.setVisible(false);
                googleTypesPanel.setVisible(false);
                if(monitor.getViewport().getMapMode() == 1)
                    monitor.setMapMode(0);
            }

            if(accessData.getFlag("mon_map_yandex", false))
            {
                yandexPanel.setVisible(true);
                yandexTypesPanel.setVisible(true);
            }
            else
            {
                yandexPanel.setVisible(false);
                yandexTypesPanel.setVisible(false);
                if(monitor.getViewport().getMapMode() == 2)
                    monitor.setMapMode(0);
            }
        }
    }

    @Override
    protected void beforeShowDialog()
    {
        super.beforeShowDialog();

        // From here on OK and Cancel call hideDialog instead of closing the map settings frame.
        closeOnHide = false;
    }

    /**
     * Opens the panel over the main frame at the map settings frame's current size, so both views
     * share one size, and returns showDialog's String result as is.
     */
    public String showMapSettings()
    {
        return showDialog(UIManager.mainFrame, UIManager.getImages().get("images/123_.png"),
                UIManager.getStrings().get(178), true, monitor.getMapSettingsFrame().getSize());
    }

    @Override
    protected boolean beforeHideDialog()
    {
        // Only when the superclass allows hiding is the dialog's front panel size copied to the
        // frame, followed by an end of resize property event; otherwise false is returned and the
        // size is left alone.
        if(super.beforeHideDialog())
        {
            monitor.getMapSettingsFrame().setSize(dialog.getFrontPanel().getSize());
            monitor.getMapSettingsFrame().firePropertyChange("PROP_END_CHANGE_SIZE_GPANEL", null, null);
            return true;
        }
        else return false;
    }

    @Override
    protected void afterHideDialog()
    {
        super.afterHideDialog();

        // Reset after hiding so OK and Cancel close the frame again once the panel is back in it.
        closeOnHide = true;
    }
}
