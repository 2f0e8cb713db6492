/*
 * Dialog panel for choosing a time window before and after an event as minutes and seconds, a
 * radius, and a device. initializeComponents loads these values from UIManager settings, and
 * pressing OK writes them back, storing each side as total seconds. Device selection loads a map
 * layout, puts one history point built from the report's start location into the report items, and
 * shows the map controller as a dialog. It then takes the device of the first visible item. The
 * map controller, report items and device lookup hooks return null here, so device selection
 * returns early unless they are overridden.
 */
package gts.monitor.agro;

import gts.broker.reports.BReport30;
import gts.client.swing.GArrowButton;
import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GCounter;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gfield.GLabelFieldBtn;
import gts.client.swing.gfield.GNumberFloatUnsignedField;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.history.HistoryTrackPoint;
import gts.common.report.ReportHistoryPoint;
import gts.monitor.map.MapControlPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

public class DownloadTimeDialog extends GDialogPanel implements ActionListener {

    /**
     * Results handed to hideDialog for OK and Cancel; YES_ACTION is also set as the OK button's
     * action command.
     */
    public static final String YES_ACTION = "ACTION_YES";
    public static final String NO_ACTION = "ACTION_NO";

    /**
     * Each side of the time window is split into a minutes counter and a seconds counter and is
     * recombined as minutes * 60 + seconds.
     */
    GCounter beforeMinutes;
    GCounter beforeSeconds;
    protected GArrowButton beforeResetButton;

    GCounter afterMinutes;
    GCounter afterSeconds;
    protected GArrowButton afterResetButton;

    GNumberFloatUnsignedField radiusField;
    private GLabelFieldBtn deviceField;

    private GButton okButton;
    private GButton cancelButton;

    /**
     * Report whose locationStart seeds the history point created when a device is being selected.
     */
    BReport30 report;
    private Device device;
    /**
     * Chosen device and track point; both stay null until selection finds a visible item with a
     * known device, and the clear button resets both.
     */
    private HistoryTrackPoint trackPoint;

    public DownloadTimeDialog(BReport30 report)
    {
        // The report is stored before the superclass constructor runs. The three setup steps must
        // run in this order, since layout adds the created components and initialization fills
        // them with stored values.
        this.report = report;
        super(new GridBagLayout(), false);
        createComponents();
        layoutComponents();
        initializeComponents();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        beforeMinutes = new GCounter(
                0, 59, 0, GComponent.GetResourceString("MinutesShort"), this
        );
        beforeMinutes.setToolTipText(UIManager.getStrings().get(267));
        beforeMinutes.setPreferredSize(new Dimension(40, 0));
        beforeSeconds = new GCounter(
                0, 59, 0, GComponent.GetResourceString("SecondsShort"), this
        );
        beforeSeconds.setToolTipText(UIManager.getStrings().get(270));
        beforeSeconds.setPreferredSize(new Dimension(40, 0));
        beforeResetButton = new GArrowButton(GArrowButton.TYPE_X);
        beforeResetButton.addActionListener(this);

        afterMinutes = new GCounter(
                0, 59, 0, GComponent.GetResourceString("MinutesShort"), this
        );
        afterMinutes.setToolTipText(UIManager.getStrings().get(267));
        afterMinutes.setPreferredSize(new Dimension(40, 0));
        afterSeconds = new GCounter(
                0, 59, 0, GComponent.GetResourceString("SecondsShort"), this
        );
        afterSeconds.setToolTipText(UIManager.getStrings().get(270));
        afterSeconds.setPreferredSize(new Dimension(40, 0));
        afterResetButton = new GArrowButton(GArrowButton.TYPE_X);
        afterResetButton.addActionListener(this);

        radiusField = new GNumberFloatUnsignedField();
        radiusField.setPreferredSize(new Dimension(80, 0));
        // The device field starts with string resource 191, the same text setDevice shows when no
        // device is set.
        deviceField = new GLabelFieldBtn(this, UIManager.getStrings().get(191));
        // actionPerformed matches OK and Cancel by event source, not by action command.
        okButton = GButton.newInstanceOK(this);
        okButton.setActionCommand(YES_ACTION);
        cancelButton = GButton.newInstanceCancel(this);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(5, 5, 0, 0);
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.LINE_END;
        add(GLabel.newInstance(UIManager.getStrings().get(2257) + ":"), constraints);

        constraints.gridx++;
        constraints.anchor = GridBagConstraints.LINE_START;
        add(beforeMinutes, constraints);
        // Minutes, seconds and the reset button share one grid cell; each is shifted right by
        // growing the left inset by the preceding component's preferred width. Because the insets
        // object is mutated, the next row starts with a new Insets.
        constraints.insets.left += beforeMinutes.getPreferredSize().width;
        add(beforeSeconds, constraints);
        constraints.insets.left += beforeSeconds.getPreferredSize().width;
        constraints.insets.right = 5;
        add(beforeResetButton, constraints);

        // The reset button is made square using the seconds counter's preferred height; this is
        // set after add, so it takes effect in the next layout pass.
        beforeResetButton.setPreferredSize(new Dimension(
                beforeSeconds.getPreferredSize().height,
                beforeSeconds.getPreferredSize().height
        ));

        constraints.gridx = 0;
        constraints.gridy++;
        constraints.insets = new Insets(5, 5, 5, 0);
        constraints.anchor = GridBagConstraints.LINE_END;
        add(GLabel.newInstance(UIManager.getStrings().get(2258) + ":"), constraints);

        constraints.gridx++;
        constraints.anchor = GridBagConstraints.LINE_START;
        add(afterMinutes, constraints);
        constraints.insets.left += afterMinutes.getPreferredSize().width;
        add(afterSeconds, constraints);
        constraints.insets.left += afterSeconds.getPreferredSize().width;
        constraints.insets.right = 5;
        add(afterResetButton, constraints);

        afterResetButton.setPreferredSize(new Dimension(
                afterSeconds.getPreferredSize().height,
                afterSeconds.getPreferredSize().height
        ));

        constraints.gridx = 0;
        constraints.gridy++;
        constraints.insets = new Insets(5, 5, 5, 0);
        constraints.anchor = GridBagConstraints.LINE_END;
        add(GLabel.newInstance(UIManager.getStrings().get(1324) + ":"), constraints);

        constraints.gridx++;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.insets = new Insets(5, 5, 5, 0);
        add(radiusField, constraints);
        // The unit label shares the radius field's cell and is offset by the field's width plus 2
        // pixels.
        constraints.insets.left += radiusField.getPreferredSize().width + 2;
        constraints.insets.right = 5;
        add(GLabel.newInstance(UIManager.getStrings().get(169)), constraints);

        constraints.gridx = 0;
        constraints.gridy++;
        constraints.anchor = GridBagConstraints.LINE_END;
        constraints.insets = new Insets(5, 5, 5, 0);
        add(GLabel.newInstance(UIManager.getStrings().get(57) + ":"), constraints);

        constraints.gridx++;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.insets = new Insets(5, 5, 5, 5);
        add(deviceField, constraints);

        // A spacer in the third grid column takes all extra width, so the fields stay
        // left-aligned.
        constraints.gridx++;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        add(new GSpaceComponent(), constraints);

        // The buttons span every column used so far: gridx is 2 after the spacer, so gridwidth
        // becomes 3.
        constraints.gridwidth = constraints.gridx + 1;
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weightx = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.LINE_END;
        // OK and Cancel share one cell anchored at the line end. OK's right inset is Cancel's
        // width plus 20, so OK ends 10 pixels left of Cancel, which keeps a 10-pixel margin.
        constraints.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, constraints);

        constraints.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, constraints);
    }

    @Override
    protected void initializeComponents() {
        super.initializeComponents();
        // A stored total is split into minutes and seconds: the default 300 gives 5 and 0, and 125
        // gives 2 and 5. A total of 0 or less skips setValue entirely.
        int beforeTotal = UIManager.settings.getInteger("AgroCropUploadConfirmDeviceDownloadTimeBefore", 300);
        if (beforeTotal > 0) {
            beforeMinutes.setValue(beforeTotal / 60);
            // Same as beforeTotal % 60 for positive totals.
            int seconds = beforeTotal - ((beforeTotal / 60) * 60);
            beforeSeconds.setValue(seconds);
        }

        int afterTotal = UIManager.settings.getInteger("AgroCropUploadConfirmDeviceDownloadTimeAfter", 300);
        if (afterTotal > 0) {
            afterMinutes.setValue(afterTotal / 60);
            int seconds = afterTotal - ((afterTotal / 60) * 60);
            afterSeconds.setValue(seconds);
        }

        // The radius defaults to 50.0 when no setting is stored.
        radiusField.setText(UIManager.settings.getDouble(
                "AgroCropUploadConfirmDeviceDownloadRadius", 50.0d)
        );
    }

    @Override
    public void disableControls() {
        super.disableControls();
        // Adds the OK and Cancel buttons to what the base class disables; enableControls mirrors
        // this.
        okButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    @Override
    public void enableControls() {
        super.enableControls();
        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    /**
     * Default hooks return null. Device selection returns early when the map controller or the
     * report items are null, and a null from findDevice keeps the current device.
     */
    protected AppBrokerConnection getBroker() {
        return null;
    }

    protected MapControlPanel getMapController() {
        return null;
    }

    protected List getReportItems() {
        return null;
    }

    protected Device findDevice(int deviceId) {
        return null;
    }

    public Device getDevice() {
        return device;
    }

    public HistoryTrackPoint getTrackPoint() {
        return trackPoint;
    }

    /**
     * A null device resets the field to the fallback text; the track point is stored as given in
     * both cases.
     */
    private void setDevice(Device device, HistoryTrackPoint trackPoint) {
        this.device = device;
        this.trackPoint  = trackPoint;
        if (device != null)
            deviceField.setText(device.getName());
        else
            deviceField.setText(UIManager.getStrings().get(191));
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource().equals(okButton)) {
            // Example: 4 minutes and 30 seconds are stored as 270, which initializeComponents
            // splits back the next time the dialog opens.
            int beforeTotalSeconds = (beforeMinutes.getValue() * 60) + beforeSeconds.getValue();
            UIManager.settings.put("AgroCropUploadConfirmDeviceDownloadTimeBefore", beforeTotalSeconds);

            int afterTotalSeconds = (afterMinutes.getValue() * 60) + afterSeconds.getValue();
            UIManager.settings.put("AgroCropUploadConfirmDeviceDownloadTimeAfter", afterTotalSeconds);

            // Radius text that does not parse leaves the stored radius unchanged, and the dialog
            // still closes with YES_ACTION.
            try {
                UIManager.settings.put("AgroCropUploadConfirmDeviceDownloadRadius", Double.valueOf(radiusField.getText()));
            } catch (NumberFormatException e) {
                // do nothing
            }
            hideDialog(YES_ACTION);
        } else if (evt.getSource().equals(cancelButton)) {
            hideDialog(NO_ACTION);
        } else if (evt.getSource().equals(beforeResetButton)) {
            beforeMinutes.setValue(0);
            beforeSeconds.setValue(0);
        } else if (evt.getSource().equals(afterResetButton)) {
            afterMinutes.setValue(0);
            afterSeconds.setValue(0);
        } else if (evt.getSource().equals(deviceField)) {
            switch (evt.getActionCommand()) {
                case "ACTION_CLEAR_BTN": {
                    setDevice(null, null);
                    break;
                }
                case "ACTION_SELECT_BTN": {
                    if (getMapController() == null || getReportItems() == null)
                        return;
                    // The map layout is loaded and a HistoryLoadThread is registered as pending
                    // before the report items are rebuilt, so that they hold only the new point
                    // when the dialog is shown.
                    getMapController().loadLayout("MapDialog");
                    getMapController().setPendingThread(new HistoryLoadThread(
                            this, false, false
                    ));
                    getReportItems().clear();
                    // The new point starts at the report's start location and takes the radius as
                    // its value; if the radius text does not parse, it keeps whatever value
                    // TrackReportItem gave it.
                    ReportHistoryPoint historyPoint = new TrackReportItem(this, report.locationStart);
                    try {
                        historyPoint.setValue(Double.parseDouble(radiusField.getText()));
                    } catch (NumberFormatException e) {
                        // do nothing
                    }
                    getReportItems().add(historyPoint);
                    onItemCreated(historyPoint);

                    // Report items are inspected after showAsDialog returns. The loop walks an
                    // array copy, stops at the first visible ReportHistoryPoint, and keeps the
                    // current device if that point's device is not found.
                    getMapController().showAsDialog();

                    for (Object o : getReportItems().toArray()) {
                        if (o != null && o instanceof ReportHistoryPoint
                                && ((ReportHistoryPoint) o).isVisible()) {
                            Device device = findDevice(((ReportHistoryPoint) o).getDeviceId());
                            if (device != null)
                                setDevice(device, (ReportHistoryPoint) o);
                            break;
                        }
                    }

                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Extension hook, called with the new history point after it joins the report items and before
     * the map dialog is shown.
     */
    protected void onItemCreated(ReportHistoryPoint historyPoint) {
        // No default action
    }

    /**
     * Shows the dialog over the main frame with the agro icon and title string 1997, and returns
     * what showDialog returns.
     */
    public String open() {
        return super.showDialog(
                UIManager.mainFrame,
                UIManager.getImages().get("images/agro_16x16.png"),
                UIManager.getStrings().get(1997),
                false,
                null
        );
    }

}
