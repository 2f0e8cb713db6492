/*
 * Wraps a broker command with a display name, which getName and toString return, and defines how
 * commands are matched and sorted. Unsaved commands (id 0) match and sort by internalName, and
 * saved ones by id or internalNumber.
 */
package gts.common.device;

import gts.broker.devices.BDeviceCommand;

public class Command extends BDeviceCommand implements Comparable {

    private String displayName;

    public Command(BDeviceCommand c, String displayName) {
        copyFrom(c, displayName);
    }

    private void copyFrom(BDeviceCommand command, String displayName) {
        // A null source leaves every copied field at its default and displayName null, so getName
        // then returns null.
        if (command == null) {
            return;
        }
        id = command.id;
        deviceId = command.deviceId;
        internalNumber = command.internalNumber;
        internalName = command.internalName;
        this.displayName = displayName;
    }

    public String getName() {
        return displayName;
    }

    @Override
    public String toString() {
        return displayName;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof Command) {
            Command c = (Command) obj;
            // Two id-0 commands that both have names compare by name. Any other pair, including
            // one id-0 command and one saved command, compares by id alone.
            if (id == 0 && c.id == 0 && internalName != null && c.internalName != null) {
                return internalName.equals(c.internalName);
            } else {
                return id == c.id;
            }
        }
        return false;
    }

    public int compareCommands(Command o) {
        int compare = 0;
        if (o == null) {
            return compare;
        }
        // Saved commands of the same positive device sort by internalNumber, so 3 comes before 7.
        // Other pairs, such as commands of different devices, return 0 and stay tied.
        if (id > 0 && o.id > 0 && deviceId == o.deviceId && deviceId > 0) {
            return Integer.compare(internalNumber, o.internalNumber);
        } else if (id == 0 && o.id == 0 && internalNumber == 0 && o.internalNumber == 0 && internalName != null && o.internalName != null) {
            return internalName.compareTo(o.internalName);
        } else {
            return compare;
        }
    }

    @Override
    public int compareTo(Object o) {
        return compareCommands((Command) o);
    }
}
