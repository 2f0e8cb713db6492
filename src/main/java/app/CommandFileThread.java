/*
 * Reads a one-line command from the file app.cmd in the working directory, drives the monitor
 * panel from it, and then deletes the file. A first pass over the file detects its charset, and a
 * second pass reads the line with that charset. The first field selects the panel mode. A history
 * command may also name a device and a date range; in that case the device is selected, both date
 * pickers are set, and history is loaded with a FrontWindowListener that raises the main window.
 * Nothing happens while MainGTS.monitorPanel is null.
 */
package app;

import gts.broker.BUtilities;
import gts.client.swing.GThread;
import gts.common.CommonUtils;
import gts.common.device.Device;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.TimeZone;

final class CommandFileThread extends GThread {
    CommandFileThread(int priority, boolean daemon) {
        super(priority, daemon);
    }

    public void run() {
        super.run();
        if (MainGTS.monitorPanel == null) return;
        File commandFile = new File("app.cmd");
        // No file means no pending command, and there is nothing to delete.
        if (!commandFile.exists()) return;
        Charset charSet = null;
        try {
            try (FileInputStream inputStream = new FileInputStream(commandFile)) {
                charSet = CommonUtils.identifyCharset(inputStream);
            }
        } catch (IOException exception) {
        }
        // An I/O error or an unrecognised charset leaves charSet null. The method then returns
        // before the try/finally below, so the file stays where it is.
        if (charSet == null) return;
        String command = null;
        try {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(commandFile), charSet))) {
                command = reader.readLine();
            }
        } catch (IOException exception) {
        }
        // An empty file yields a null line, and the file is likewise kept.
        if (command == null) return;
        // first line: mode[;load;device;startDate;endDate]
        final String[] commandItems = command.split(";");
        // String.split drops trailing empty strings, so a line of only semicolons such as ";;"
        // gives a zero-length array and the file is kept. An empty line gives one empty item,
        // matches no case and is deleted.
        if (commandItems.length == 0) return;
        // The finally block deletes the command file however the switch ends, even when a step
        // throws, so a handled command is not picked up again as long as deletion succeeds.
        try {
            switch (commandItems[0]) {
                case "tracking": {
                    if (MainGTS.monitorPanel != null) {
                        if (MainGTS.monitorPanel.getMode() != 0) {
                            MainGTS.monitorPanel.setMode(0);
                        }
                    }
                    break;
                }
                case "history": {
                    if (MainGTS.monitorPanel != null) {
                        if (MainGTS.monitorPanel.getMode() != 1) {
                            MainGTS.monitorPanel.setMode(1);
                        }
                    }
                    if (commandItems.length > 1) {
                        if (commandItems[1] != null) {
                            switch (commandItems[1]) {
                                case "load": {
                                    // Exactly five fields are needed. Because trailing empty items
                                    // are dropped, "history;load;12;a;" gives four items and is
                                    // ignored apart from the mode switch.
                                    if (commandItems.length == 5 && commandItems[2] != null && commandItems[3] != null && commandItems[4] != null) {
                                        Device device = null;
                                        Date startDate = null;
                                        Date endDate = null;
                                        Object[] devices = MainGTS.monitorPanel.getDevices().toArray();
                                        // The first device wins whose numeric id, IMEI or record
                                        // sync id equals the device field, and these are compared
                                        // in that order for each device.
                                        for (int i = 0, n = devices.length; i < n; i++) {
                                            Device d = (Device) devices[i];
                                            // A non-numeric device field makes parseInt throw for
                                            // every device. The exception is swallowed so the IMEI
                                            // and sync-id comparisons still run.
                                            try {
                                                if (d.getId() == Integer.parseInt(commandItems[2])) {
                                                    device = d;
                                                    break;
                                                }
                                            } catch (Exception exception) {
                                            }
                                            if (d.getImei().equals(commandItems[2]) ||
                                                    d.getRecord().getSyncId() != null &&
                                                    d.getRecord().getSyncId().equals(commandItems[2])) {
                                                device = d;
                                                break;
                                            }
                                        }
                                        // Both dates are decoded in the default time zone, and a
                                        // null result from decodeDate for either date cancels the
                                        // load.
                                        BUtilities broker = BUtilities.getInstance(TimeZone.getDefault());
                                        startDate = broker.decodeDate(commandItems[3]);
                                        endDate = broker.decodeDate(commandItems[4]);
                                        // If the device or either date was not found, only the
                                        // mode switch above has taken effect.
                                        if (device != null && startDate != null && endDate != null) {
                                            MainGTS.monitorPanel.selectDevice(device);
                                            MainGTS.monitorPanel.getDateFromPicker().setDateSelected(startDate);
                                            MainGTS.monitorPanel.getDateToPicker().setDateSelected(endDate);
                                            MainGTS.monitorPanel.loadHistoryWithCallback(new FrontWindowListener(this));
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
                case "reports": {
                    if (MainGTS.monitorPanel != null) {
                        if (MainGTS.monitorPanel.getMode() != 2) {
                            MainGTS.monitorPanel.setMode(2);
                        }
                    }
                    break;
                }
            }
        } finally {
            commandFile.delete();
        }
    }

}
