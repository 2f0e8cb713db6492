/*
 * Shows the payment status of one device in a table cell. A route button opens a payment dialog
 * for that device and is shown only when the device's sensor settings report payment. An alarm
 * button shows a rank-dependent notice with an icon and tooltip. setDevice turns the settings'
 * rank and dates into hour counts measured from the session's server time. updateDisplay then
 * builds the texts and stores the rank as state, which actionPerformed reads to choose the dialog
 * shown on click.
 */
package app.monitor;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GOptionPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.device.Device;

import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

class TrackerStatusPanel extends GComponent implements ActionListener {
    private GButton routeButton;
    private GButton alarmButton;
    /**
     * Holds the rank last passed to updateDisplay; -1 until the first update, and while it is -1 a
     * click on the alarm shows nothing.
     */
    private int state = -1;
    private String alarmText;
    private Device device;
    private int row;
    private int column;
    final DeviceSelector owner;

    public TrackerStatusPanel(DeviceSelector owner) {
        this.owner = owner;
        super(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.NONE;
        // Both buttons report clicks to this panel's actionPerformed.
        routeButton = new GButton(this, owner.routeIcon, owner.routeIcon);
        routeButton.setToolTipText(UIManager.getStrings().get(859));

        // The alarm starts with the warning image; updateDisplay switches the image per rank.
        alarmButton = new GButton(this, owner.warningImage, owner.warningImage);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(routeButton, gridBagConstraints);
        gridBagConstraints.gridx++;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(alarmButton, gridBagConstraints);
        gridBagConstraints.gridx++;
        // The trailing spacer takes all spare width, so the two buttons stay packed at the leading
        // edge.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        add(new GSpaceComponent(), gridBagConstraints);
    }

    /**
     * With no device set, clicks on either button are ignored.
     */
    public void actionPerformed(ActionEvent event) {
        if (device == null) {
            return;
        }

        if (event.getSource().equals(alarmButton)) {
            // Rank 1 and 2 show an information dialog and rank 4 a warning dialog, each with the
            // text built in updateDisplay; state 0, 3 and any other value show nothing.
            switch (state) {
                case 0:
                    break;
                case 1:
                case 2:
                    GOptionPane.showDialogInformOK(UIManager.mainFrame, alarmText);
                    break;
                case 4:
                    GOptionPane.showDialogWarningOK(UIManager.mainFrame, alarmText);
                    break;
            }
        } else if (event.getSource().equals(routeButton)) {
            if (device == null) {
                return;
            }

            List<Device> devices = new ArrayList<Device>();
            devices.add(device);
            // The payment dialog is opened for a list holding only this device.
            new FuelMonitorPanel(owner.monitor, devices).showPaymentDialog();
        }
    }

    public Device getDevice() {
        return device;
    }

    /**
     * The route button visibility is set before any early return, so it is hidden for a null
     * device or one without sensor settings.
     */
    public void setDevice(Device device) {
        this.device = device;
        if (device != null && device.getRecord().getSensorSettings() != null) {
            routeButton.setVisible(device.getRecord().getSensorSettings().isPayment());
        } else {
            routeButton.setVisible(false);
        }

        // For a null device or a missing session, the alarm button, its text and the state keep
        // their values from the previous device.
        if (device == null) {
            return;
        }

        RoleSnapshot roleSnapshot = owner.monitor.getBroker().getSession();
        if (roleSnapshot == null) {
            return;
        }

        // Without sensor settings, rank 0 is passed, which hides the alarm.
        if (device.getRecord().getSensorSettings() == null) {
            updateDisplay(device, 0, 0, 0);
            return;
        }

        // hours left until the status dates, measured from the server time
        int first = 0;
        int second = 0;
        // Ranks other than 1 and 2 pass both hour counts as 0.
        if (device.getRecord().getSensorSettings().getRank() == 1) {
            // Millisecond differences are divided by 3600000 and truncated, so 90 minutes gives 1
            // hour and a date already passed gives a negative count.
            first = (int)((device.getRecord().getSensorSettings().getPaymentFrom().getTime() - roleSnapshot.getServerTime().getTime()) / 3600000L);
        }
        else if (device.getRecord().getSensorSettings().getRank() == 2) {
            // While the start date lies ahead, both counts hold the hours until it. This makes
            // second equal first, so updateDisplay takes the single-duration text.
            if (device.getRecord().getSensorSettings().getPaymentFrom().after(roleSnapshot.getServerTime())) {
                first = (int) ((device.getRecord().getSensorSettings().getPaymentFrom().getTime() - roleSnapshot.getServerTime().getTime()) / 3600000L);
                second = first;
            }
            else {
                // A missing end date leaves its count at 0.
                if (device.getRecord().getSensorSettings().getPaymentTo() != null) {
                    first = (int) ((device.getRecord().getSensorSettings().getPaymentTo().getTime() - roleSnapshot.getServerTime().getTime()) / 3600000L);
                }
                if (device.getRecord().getSensorSettings().getPaymentSIMSupportTo() != null) {
                    second = (int) ((device.getRecord().getSensorSettings().getPaymentSIMSupportTo().getTime() - roleSnapshot.getServerTime().getTime()) / 3600000L);
                }
            }
        }

        updateDisplay(device, device.getRecord().getSensorSettings().getRank(), first, second);
    }

    /**
     * Builds the route tooltip and the alarm content for a rank, then records the rank as state.
     */
    private void updateDisplay(Device device, int trackerState, int first, int second) {
        if (device == null) {
            return;
        }

        // The route tooltip lists each payment end and SIM support end date that is set, one per
        // line, with the text escaped for HTML.
        if (device.getRecord().getSensorSettings() != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(UIManager.getStrings().get(859));
            if (device.getRecord().getSensorSettings().getPaymentTo() != null) {
                stringBuilder.append('\n').append(String.format(UIManager.getStrings().get(871), device.getName(), UIManager.dateFormat.format(device.getRecord().getSensorSettings().getPaymentTo())));
            }

            if (device.getRecord().getSensorSettings().getPaymentSIMSupportTo() != null) {
                stringBuilder.append('\n').append(String.format(UIManager.getStrings().get(969), device.getName(), UIManager.dateFormat.format(device.getRecord().getSensorSettings().getPaymentSIMSupportTo())));
            }

            routeButton.setToolTipText(String.format("<html>%s</html>", CommonUtils.escapeHtml(stringBuilder.toString())));
        }

        switch (trackerState) {
            case 0:
                // Rank 0 hides the alarm button.
                alarmButton.setVisible(false);
                break;
            case 1:
                alarmButton.setImg(owner.eventImage, owner.eventImage);
                // Hours are turned into seconds for formatting; for example, 50 hours becomes
                // 180000 seconds, shown in days and hours.
                alarmText = String.format(UIManager.getStrings().get(1543), device.getName(), CommonUtils.formatDuration(first * 60 * 60, "DH"));
                alarmButton.setToolTipText(String.format("<html>%s</html>", CommonUtils.escapeHtml(alarmText)));
                alarmButton.setVisible(true);
                break;
            case 2:
                alarmButton.setImg(owner.eventImage, owner.eventImage);
                // When SIM support lasts longer than payment, the text gives the SIM hours and
                // adds the payment end date if it is set.
                if (second > first) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(String.format(UIManager.getStrings().get(970), device.getName(), CommonUtils.formatDuration(second * 60 * 60, "DH")));
                    if (device.getRecord().getSensorSettings().getPaymentTo() != null) {
                        stringBuilder.append('\n').append(String.format(UIManager.getStrings().get(871), device.getName(), UIManager.dateFormat.format(device.getRecord().getSensorSettings().getPaymentTo())));
                    }

                    alarmText = stringBuilder.toString();
                }
                else {
                    alarmText = String.format(UIManager.getStrings().get(862), device.getName(), CommonUtils.formatDuration(first * 60 * 60, "DH"));
                }
                alarmButton.setToolTipText(String.format("<html>%s</html>", CommonUtils.escapeHtml(alarmText)));
                alarmButton.setVisible(true);
                break;
            // Rank 3, like any rank not listed here, leaves the alarm button's image, tooltip and
            // visibility as they were.
            case 3:
                break;
            case 4:
                alarmButton.setImg(owner.warningImage, owner.warningImage);
                // If the SIM support end date is after the payment end date, it is the one shown;
                // otherwise the payment end date is used, and a text without a date is used when
                // neither applies.
                if (device.getRecord().getSensorSettings().getPaymentTo() != null && device.getRecord().getSensorSettings().getPaymentSIMSupportTo() != null && device.getRecord().getSensorSettings().getPaymentSIMSupportTo().after(device.getRecord().getSensorSettings().getPaymentTo())) {
                    alarmText = String.format(UIManager.getStrings().get(971), device.getName(), UIManager.dateFormat.format(device.getRecord().getSensorSettings().getPaymentSIMSupportTo()));
                }
                else if (device.getRecord().getSensorSettings().getPaymentTo() != null) {
                    alarmText = String.format(UIManager.getStrings().get(860), device.getName(), UIManager.dateFormat.format(device.getRecord().getSensorSettings().getPaymentTo()));
                }
                else {
                    alarmText = String.format(UIManager.getStrings().get(861), device.getName());
                }
                alarmButton.setToolTipText(String.format("<html>%s</html>", CommonUtils.escapeHtml(alarmText)));
                alarmButton.setVisible(true);
                break;
        }

        // The state is set even for ranks the switch does not handle, and actionPerformed then
        // shows no dialog for them.
        state = trackerState;
    }

    public void setPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /**
     * Selection follows the same per-mode rule as ColorCellPanel.paint, and the stored row and
     * column pick the cell's colors from the tracker table model.
     */
    public void paint(Graphics g) {
        boolean selected = false;
        if (device != null && (
                (owner.currentMode == 0 || owner.currentMode == 2)
                && ((Hashtable)owner.selectionByMode.get(
                        owner.dialogOpen ? -1 : owner.currentMode)).get(device.getId()) != null
            ||
                (owner.currentMode == 1
                && owner.monitor.getSelectedDevice() != null && owner.monitor.getSelectedDevice().equals(device)))) {
            selected = true;
        }
        setForeground(GTableCellRendererDefault.getCellForegroundByType(
                owner.trackerTable.getModel().getCellForegroundType(row, column),
                selected));
        setBackground(GTableCellRendererDefault.getCellBackgroundByType(
                owner.trackerTable.getModel().getCellBackgroundType(row, column),
                selected));
        super.paint(g);
    }
}
