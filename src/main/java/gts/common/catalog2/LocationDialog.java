/*
 * Edits or creates a FuelStation whose position comes either from a chosen device or from typed
 * latitude, longitude and an id number. Two radio buttons switch between a device panel and a
 * coordinates panel, and only the visible panel is read when OK is pressed. initializeComponents
 * fills the form from the station and fixes the mode when the station already has an id above
 * zero. OK validates the input, writes it into a copy of the station and hands that copy to
 * LocationSaveThread, which changes the original only after the broker accepts it.
 */
package gts.common.catalog2;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GRadioButton;
import gts.client.swing.gfield.GLabelFieldBtn;
import gts.client.swing.gfield.GNumberFloatField;
import gts.client.swing.gfield.GNumberUnsignedField;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;
import gts.common.catalog.FuelStation;
import gts.common.device.Device2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LocationDialog extends GDialogPanel implements ActionListener {

    private String title;
    private GRadioButton deviceRadio, coordsRadio;
    private GComponent devicePanel, coordsPanel;
    /**
     * Device currently picked; null until one is chosen or loaded, and required by OK while the
     * device panel is showing.
     */
    private Device2 device;
    private GLabelFieldBtn devicePicker;
    private GTextField nameField;
    private GNumberFloatField longitudeField,
            latitudeField;
    private GNumberUnsignedField azsIdField;
    private GButton okButton, cancelButton;
    /**
     * Package-visible so LocationSaveThread can reach the broker and reload the panel through it.
     */
    CatalogPanel owner;
    /**
     * Original station, read for the initial values and updated in place by LocationSaveThread
     * only after a successful save.
     */
    FuelStation station;

    public LocationDialog(String title, FuelStation station,
            CatalogPanel owner) {
        this.title = title;
        this.station = station;
        this.owner = owner;
        super(new GridBagLayout(), false);

        createComponents();
        layoutComponents();
        initializeComponents();
    }//LocationDialog

    @Override
    protected void createComponents() {
        super.createComponents();

        deviceRadio = new GRadioButton(
                UIManager.getStrings().get(57));
        coordsRadio = new GRadioButton(
                UIManager.getStrings().get(2321));

        devicePicker = new GLabelFieldBtn(this,
                UIManager.getStrings().get(191));

        nameField = new GTextField();
        nameField.setPreferredSize(new Dimension(350, 0));
        // Latitude and longitude are limited to -90..90 and -180..180, and the id field accepts 0
        // up to Integer.MAX_VALUE.
        longitudeField = new GNumberFloatField(
                UIManager.getStrings().get(1627),
                true, -180, 180);
        longitudeField.setPreferredSize(new Dimension(100, 0));
        latitudeField = new GNumberFloatField(
                UIManager.getStrings().get(1626),
                true, -90, 90);
        latitudeField.setPreferredSize(new Dimension(100, 0));
        azsIdField = new GNumberUnsignedField(
                UIManager.getStrings().get(2252),
                true, 0, Integer.MAX_VALUE);
        azsIdField.setPreferredSize(new Dimension(100, 0));

        devicePanel = new GComponent(new GridBagLayout());
        coordsPanel = new GComponent(new GridBagLayout());

        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);
    }//createComponents

    @Override
    protected void layoutComponents() {
        super.layoutComponents();

        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;

        constraints.insets = new Insets(5, 5, 0, 0);
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.LINE_START;
        add(deviceRadio, constraints);

        // coordsRadio shares the deviceRadio cell, its left inset pushed past deviceRadio's
        // preferred width plus 20 so it sits to the right; an 80-pixel radio gives 5 + 80 + 20 =
        // 105.
        constraints.insets.left += (int) deviceRadio.getPreferredSize().
                getWidth() + 20;
        constraints.insets.right = 5;
        add(coordsRadio, constraints);

        GridBagConstraints constraints2 = new GridBagConstraints();

        constraints2.gridx = 0;
        constraints2.gridy = 0;
        constraints2.insets = new Insets(0, 0, 0, 0);
        constraints2.fill = GridBagConstraints.NONE;
        constraints2.anchor = GridBagConstraints.LINE_START;
        devicePanel.add(GLabel.newInstance(
                UIManager.getStrings().get(57)
                + ":"), constraints2);

        constraints2.gridy++;
        constraints2.insets = new Insets(2, 0, 0, 0);
        devicePanel.add(devicePicker, constraints2);

        // Every later row stays in column 0: the device panel, the name label and field, the
        // coordinates panel and the buttons. Both mode panels keep their rows, and one is hidden
        // at a time.
        constraints.gridy++;
        constraints.insets = new Insets(5, 5, 0, 5);
        add(devicePanel, constraints);

        constraints.gridy++;
        constraints.insets = new Insets(5, 5, 0, 5);
        constraints.fill = GridBagConstraints.NONE;
        add(GLabel.newInstance(
                UIManager.getStrings().get(90)
                + ":"), constraints);

        constraints.gridy++;
        constraints.insets = new Insets(2, 5, 0, 5);
        constraints.fill = GridBagConstraints.BOTH;
        add(nameField, constraints);

        // The coordinates panel has a row of labels over a row of fields in matching columns:
        // latitude, then longitude, then the id number.
        constraints2 = new GridBagConstraints();
        constraints2.gridx = 0;
        constraints2.gridy = 0;

        constraints2.insets = new Insets(0, 0, 0, 0);
        constraints2.fill = GridBagConstraints.NONE;
        constraints2.anchor = GridBagConstraints.LINE_START;
        coordsPanel.add(GLabel.newInstance(
                UIManager.getStrings().get(1626)
                + ":"), constraints2);

        constraints2.gridx++;
        constraints2.insets = new Insets(0, 20, 0, 0);
        coordsPanel.add(GLabel.newInstance(
                UIManager.getStrings().get(1627)
                + ":"), constraints2);

        constraints2.gridx++;
        coordsPanel.add(GLabel.newInstance(
                UIManager.getStrings().get(2252)
                + ":"), constraints2);

        constraints2.gridx = 0;
        constraints2.gridy++;
        constraints2.insets = new Insets(2, 0, 0, 0);
        coordsPanel.add(latitudeField, constraints2);

        constraints2.gridx++;
        constraints2.insets = new Insets(2, 20, 0, 0);
        coordsPanel.add(longitudeField, constraints2);

        constraints2.gridx++;
        coordsPanel.add(azsIdField, constraints2);

        constraints.gridy++;
        constraints.insets = new Insets(5, 5, 0, 5);
        constraints.fill = GridBagConstraints.NONE;
        add(coordsPanel, constraints);

        constraints.gridy++;
        constraints.gridheight = 1;
        constraints.gridwidth = 2;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.LINE_END;
        constraints.fill = GridBagConstraints.NONE;
        // OK and Cancel share one cell anchored to the line end. OK's right inset is 20 plus
        // Cancel's width and Cancel's is 10, leaving a 10-pixel gap; with a 90-pixel Cancel, OK
        // ends 110 pixels from the edge and Cancel spans 10 to 100.
        constraints.insets = new Insets(10, 10, 10, 20
                + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, constraints);
        constraints.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, constraints);
    }//layoutComponents

    @Override
    protected void initializeComponents() {
        super.initializeComponents();

        // Only a station with an id above zero counts as existing; anything else, including null,
        // opens in device mode with an empty form.
        if (station != null && station.id > 0) {

            // setDevice runs before the name is filled, so station.name overwrites any device text
            // that setDevice put into the empty name field.
            setDevice(station.deviceId <= 0 ? null
                : owner.findDevice(station.deviceId));
            if (station.deviceId > 0) {
                deviceRadio.setSelected(true);
                devicePanel.setVisible(true);
                coordsPanel.setVisible(false);
            } else {
                coordsRadio.setSelected(true);
                devicePanel.setVisible(false);
                coordsPanel.setVisible(true);

                // Coordinates are loaded only for stations without a device; in device mode OK
                // saves them as zero.
                longitudeField.setText(station.longitude);
                latitudeField.setText(station.latitude);
                azsIdField.setText(station.azsId);
            }
            // An existing station cannot switch between device and coordinates mode.
            deviceRadio.setEnabled(false);
            coordsRadio.setEnabled(false);
            nameField.setText(station.name);
        } else {
            deviceRadio.setSelected(true);
            devicePanel.setVisible(true);
            coordsPanel.setVisible(false);
        }//edit

        // Attaching the listeners last keeps the setSelected calls above out of actionPerformed.
        deviceRadio.addActionListener(this);
        coordsRadio.addActionListener(this);
    }//initializeComponents

    public String open() {
        return super.showDialog(UIManager.mainFrame,
                UIManager.getImages().get("images/144_.png"), title,
                false, null);
    }//open

    @Override
    public void disableControls() {
        super.disableControls();

        okButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }//disableControls

    @Override
    public void enableControls() {
        super.enableControls();

        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }//enableControls

    private void setDevice(Device2 device) {
        // Picking a device with the same id again is ignored, so the picker text and the name stay
        // as they are; a null-to-null call still resets the picker label.
        if (this.device != null && device != null &&
                this.device.getId() == device.getId()) {
            return;
        }//return
        this.device = device;

        if (device != null) {
            devicePicker.setText(device.getName());

            // The device's text fills the name only when the name is blank, so a name the user
            // typed survives a device change.
            if (nameField.getText().trim().isEmpty()) {
                nameField.setText(device.toString());
            }
        } else {
            devicePicker.setText(UIManager.getStrings().
                    get(191));
        }
    }//setDevice

    @Override
    public void actionPerformed(ActionEvent e) {

        // The radios are not grouped here, so each branch clears the other radio itself. It
        // detaches this listener meanwhile, so that any event from the change cannot re-enter the
        // handler.
        if (e.getSource().equals(deviceRadio)) {
            devicePanel.setVisible(true);
            coordsPanel.setVisible(false);

            coordsRadio.removeActionListener(this);
            coordsRadio.setSelected(false);
            coordsRadio.addActionListener(this);
        } else if (e.getSource().equals(coordsRadio)) {
            devicePanel.setVisible(false);
            coordsPanel.setVisible(true);

            deviceRadio.removeActionListener(this);
            deviceRadio.setSelected(false);
            deviceRadio.addActionListener(this);
        } else if (e.getSource().equals(devicePicker)) {

            // The picker reports its two buttons through the action command. Select asks
            // owner.findDevice, passing the current device, and clear resets to no device; any
            // other command is ignored.
            switch (e.getActionCommand()) {

                case "ACTION_SELECT_BTN": {
                    setDevice(owner.findDevice(device));
                    break;
                }
                case "ACTION_CLEAR_BTN": {
                    setDevice(null);
                    break;
                }
            }//switch
        } else if (e.getSource().equals(okButton)) {

            // Checks run in order: a blank name stops with an error, then in device mode a missing
            // device stops with a warning; nothing is sent after either failure.
            if (nameField.getText().trim().isEmpty()) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame,
                        UIManager.getStrings().get(1628));
                return;
            }
            // Changes go into a copy, so the station shown stays unchanged until a save succeeds.
            FuelStation edited = station.copy();

            if (devicePanel.isVisible()) {
                if (device == null) {
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame,
                            UIManager.getStrings().get(199));
                    return;
                }
                // Device mode sets deviceId from the pick; coordinates mode leaves deviceId as
                // copied.
                edited.deviceId = device.getId();
            }
            edited.name = nameField.getText().trim();

            if (coordsPanel.isVisible()) {
                try {
                    // Text that does not parse falls back to 0 rather than blocking the save; for
                    // example, an empty latitude field saves latitude 0.
                    edited.longitude = Double.parseDouble(
                            longitudeField.getText());
                } catch (NumberFormatException ex) {
                    edited.longitude = 0;
                }
                try {
                    edited.latitude = Double.parseDouble(
                            latitudeField.getText());
                } catch (NumberFormatException ex) {
                    edited.latitude = 0;
                }
                try {
                    edited.azsId = Integer.parseInt(
                            azsIdField.getText());
                } catch (NumberFormatException ex) {
                    edited.azsId = 0;
                }
            } else {
                // Device mode always clears the three coordinate values, so a device-bound station
                // stores zeros there.
                edited.longitude = 0;
                edited.latitude = 0;
                edited.azsId = 0;
            }

            new LocationSaveThread(this, edited);
        } else if (e.getSource().equals(cancelButton)) {
            // Cancel closes without touching station.
            hideDialog();
        }
    }//actionPerformed
}//LocationDialog
