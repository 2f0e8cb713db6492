package gts.common.catalog2;

import gts.broker.devices.BDeviceCommandTask;
import gts.common.AppBrokerConnection;
import gts.common.device.Command;
import gts.common.device.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Controller of one device's command tasks: opens DeviceCommandTasksPanel, reloads its tasks from
 * the broker and resolves task command ids. Subclasses look the commands up where their screen
 * keeps them by overriding getCommand.
 */
public class DeviceCommandCatalog {
    final AppBrokerConnection broker;
    final Device device;
    private DeviceCommandTasksPanel panel;

    public DeviceCommandCatalog(AppBrokerConnection broker, Device device) {
        this.broker = broker;
        this.device = device;
    }

    public AppBrokerConnection getBroker() {
        return broker;
    }

    /**
     * The device command with the given id, from the device's own command list; null when the
     * device has no such command.
     */
    public Command getCommand(int id) {
        // A null command list and non-Command entries are skipped; the first command with a
        // matching id wins.
        List commands = device.getCommands();
        if (commands != null) {
            for (Object o : commands) {
                if (o instanceof Command && ((Command) o).id == id) {
                    return (Command) o;
                }
            }
        }
        return null;
    }

    /**
     * Opens the device's command tasks window and waits until it is closed.
     */
    public void show() {
        // Each show builds a new panel, and reloadTasks writes into the one opened last.
        panel = new DeviceCommandTasksPanel(this);
        panel.showPanel();
    }

    /**
     * Reads the device's command tasks from the broker into the open window; a failed read shows
     * an empty table.
     */
    public void reloadTasks() {
        BDeviceCommandTask[] tasks = broker.getDeviceCommandTasks(device.getId());
        // Tasks read before any show has opened a panel are dropped.
        if (panel != null) {
            // A null reply becomes an empty list; the ArrayList copy gives the model a resizable
            // list, since Arrays.asList is fixed-size.
            panel.setTasks(tasks != null ? new ArrayList(Arrays.asList(tasks)) : new ArrayList());
        }
    }
}
