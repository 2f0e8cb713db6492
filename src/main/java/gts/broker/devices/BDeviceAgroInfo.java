/*
 * Holds a device's agricultural settings as nine primitive fields: an equipment id, sensor
 * numbers, three crop flags, a scaling factor and an RFID number. writeExternal and readExternal
 * move all nine fields in the same fixed order. equals and clone both cover all nine fields, so a
 * clone or a serialization round trip compares equal to the source, except when the factor is NaN.
 */
package gts.broker.devices;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BDeviceAgroInfo extends BObject implements Externalizable {
    private static final long serialVersionUID = 0L;

    public static short CLASS_ID = 108;

    public int agroEquipmentId;
    public int agroWorkUnitSensorNumber;
    public boolean agroCropUpload;
    public boolean agroCropStreamScales;
    public boolean agroCropReloader;
    public int agroCropStatusUploadSensorNumber;
    public int agroCropValueUploadSensorNumber;
    public double agroCropValueUploadFactor;
    public int agroCropDownloadRFIDNumber;

    public BDeviceAgroInfo() {}

    /**
     * Sets only the equipment id and work-unit sensor number; the crop flags stay false and the
     * other numbers stay at zero.
     */
    public BDeviceAgroInfo(int agroEquipmentId, int agroWorkUnitSensorNumber) {
        this.agroEquipmentId = agroEquipmentId;
        this.agroWorkUnitSensorNumber = agroWorkUnitSensorNumber;
    }

    public BDeviceAgroInfo(int agroEquipmentId, int agroWorkUnitSensorNumber, boolean agroCropUpload, boolean agroCropStreamScales, boolean agroCropReloader, int agroCropStatusUploadSensorNumber, int agroCropValueUploadSensorNumber, double agroCropValueUploadFactor, int agroCropDownloadRFIDNumber) {
        this.agroEquipmentId = agroEquipmentId;
        this.agroWorkUnitSensorNumber = agroWorkUnitSensorNumber;
        this.agroCropUpload = agroCropUpload;
        this.agroCropStreamScales = agroCropStreamScales;
        this.agroCropReloader = agroCropReloader;
        this.agroCropStatusUploadSensorNumber = agroCropStatusUploadSensorNumber;
        this.agroCropValueUploadSensorNumber = agroCropValueUploadSensorNumber;
        this.agroCropValueUploadFactor = agroCropValueUploadFactor;
        this.agroCropDownloadRFIDNumber = agroCropDownloadRFIDNumber;
    }

    /**
     * Checks every field in declaration order and returns false at the first difference.
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof BDeviceAgroInfo)) {
            return false;
        }
        BDeviceAgroInfo objInfo = (BDeviceAgroInfo) obj;

        if (agroEquipmentId != objInfo.agroEquipmentId) {
            return false;
        }
        if (agroWorkUnitSensorNumber != objInfo.agroWorkUnitSensorNumber) {
            return false;
        }
        if (agroCropUpload != objInfo.agroCropUpload) {
            return false;
        }
        if (agroCropStreamScales != objInfo.agroCropStreamScales) {
            return false;
        }
        if (agroCropReloader != objInfo.agroCropReloader) {
            return false;
        }
        if (agroCropStatusUploadSensorNumber != objInfo.agroCropStatusUploadSensorNumber) {
            return false;
        }
        if (agroCropValueUploadSensorNumber != objInfo.agroCropValueUploadSensorNumber) {
            return false;
        }
        // Plain double comparison: 0.0 and -0.0 count as equal, and a NaN factor never equals
        // anything, not even itself.
        if (agroCropValueUploadFactor != objInfo.agroCropValueUploadFactor) {
            return false;
        }
        if (agroCropDownloadRFIDNumber != objInfo.agroCropDownloadRFIDNumber) {
            return false;
        }
        return true;
    }

    /**
     * Fixed layout of 31 bytes: five ints make 20 bytes, three booleans make 3 bytes, and one
     * double makes 8 bytes.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(agroEquipmentId);
        out.writeInt(agroWorkUnitSensorNumber);
        out.writeBoolean(agroCropUpload);
        out.writeBoolean(agroCropStreamScales);
        out.writeBoolean(agroCropReloader);
        out.writeInt(agroCropStatusUploadSensorNumber);
        out.writeInt(agroCropValueUploadSensorNumber);
        out.writeDouble(agroCropValueUploadFactor);
        out.writeInt(agroCropDownloadRFIDNumber);
    }

    /**
     * Must read in the same order and widths as writeExternal, since swapping two reads would
     * shift every later field.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        agroEquipmentId = in.readInt();
        agroWorkUnitSensorNumber = in.readInt();
        agroCropUpload = in.readBoolean();
        agroCropStreamScales = in.readBoolean();
        agroCropReloader = in.readBoolean();
        agroCropStatusUploadSensorNumber = in.readInt();
        agroCropValueUploadSensorNumber = in.readInt();
        agroCropValueUploadFactor = in.readDouble();
        agroCropDownloadRFIDNumber = in.readInt();
    }

    /**
     * Every field is a primitive, so the new instance shares no state with this one.
     */
    public BDeviceAgroInfo clone() {
        return new BDeviceAgroInfo(agroEquipmentId, agroWorkUnitSensorNumber, agroCropUpload, agroCropStreamScales, agroCropReloader, agroCropStatusUploadSensorNumber, agroCropValueUploadSensorNumber, agroCropValueUploadFactor, agroCropDownloadRFIDNumber);
    }
}
