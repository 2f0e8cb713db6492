/*
 * Describes one user-to-device link with an access value, a per-setting boolean array and payment
 * fields, and serializes itself by hand through Externalizable. The list and boxed-array
 * constructors convert accessSetting with BUtilities.getBooleanArray and delegate to the primitive
 * one, which sets every field. writeExternal and readExternal must keep the same field order: four
 * ints, the boolean array via BClasses, a flag byte, a double and three ints. clone copies
 * accessSetting into a new array.
 */
package gts.broker.users;

import gts.broker.BClasses;
import gts.broker.BObject;
import gts.broker.BUtilities;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.List;

public class BUserDeviceLink extends BObject implements Externalizable {
    private static final long serialVersionUID = 0L;

    /**
     * CLASS_ID is static but not final, so any code can reassign it for every instance.
     */
    public static short CLASS_ID = 73;

    public int id;
    public int userId;
    public int deviceId;
    public int accessTo;
    public boolean[] accessSetting;

    public boolean payment;
    public boolean paymentSIMSupport;
    public double paymentPrice;
    public int paymentFrom;
    public int paymentTo;
    public int paymentSIMSupportTo;

    /**
     * Externalizable needs this public no-arg constructor; deserialization creates the object with
     * it and then fills the fields in readExternal.
     */
    public BUserDeviceLink() {

    }

    public BUserDeviceLink(int id, int userId, int deviceId, int accessTo, List<Boolean> accessSetting,
                           boolean payment, boolean paymentSIMSupport, double paymentPrice, int paymentFrom, int paymentTo, int paymentSIMSupportTo) {
        this(id, userId, deviceId, accessTo, BUtilities.getBooleanArray(accessSetting), payment, paymentSIMSupport, paymentPrice, paymentFrom, paymentTo, paymentSIMSupportTo);
    }

    public BUserDeviceLink(int id, int userId, int deviceId, int accessTo, Boolean[] accessSetting,
                           boolean payment, boolean paymentSIMSupport, double paymentPrice, int paymentFrom, int paymentTo, int paymentSIMSupportTo) {
        this(id, userId, deviceId, accessTo, BUtilities.getBooleanArray(accessSetting), payment, paymentSIMSupport, paymentPrice, paymentFrom, paymentTo, paymentSIMSupportTo);
    }

    /**
     * Stores accessSetting by reference; the other two constructors end here after converting
     * their input.
     */
    public BUserDeviceLink(int id, int userId, int deviceId, int accessTo, boolean[] accessSetting,
                           boolean payment, boolean paymentSIMSupport, double paymentPrice, int paymentFrom, int paymentTo, int paymentSIMSupportTo) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.accessTo = accessTo;
        this.accessSetting = accessSetting;
        this.payment = payment;
        this.paymentSIMSupport = paymentSIMSupport;
        this.paymentPrice = paymentPrice;
        this.paymentFrom = paymentFrom;
        this.paymentTo = paymentTo;
        this.paymentSIMSupportTo = paymentSIMSupportTo;
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        output.writeInt(this.id);
        output.writeInt(this.userId);
        output.writeInt(this.deviceId);
        output.writeInt(this.accessTo);
        BClasses.writeBooleanArray(this.accessSetting, output);

        // Packs the two payment booleans into one byte: bit 0 for payment, bit 1 for
        // paymentSIMSupport; for example payment true and paymentSIMSupport false gives 1.
        byte flags = (byte) ((this.payment ? 1 : 0) | (this.paymentSIMSupport ? 2 : 0));
        output.writeByte(flags);

        output.writeDouble(this.paymentPrice);
        output.writeInt(this.paymentFrom);
        output.writeInt(this.paymentTo);
        output.writeInt(this.paymentSIMSupportTo);
    }

    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        this.id = input.readInt();
        this.userId = input.readInt();
        this.deviceId = input.readInt();
        this.accessTo = input.readInt();
        this.accessSetting = BClasses.readBooleanArray(input);

        // Each flag is tested by masking its own bit, so a byte of 3 sets both payment fields and
        // 2 sets only paymentSIMSupport.
        byte flags = input.readByte();
        this.payment = (flags & (byte) 1) == 1;
        this.paymentSIMSupport = (flags & (byte) 2) == 2;

        this.paymentPrice = input.readDouble();
        this.paymentFrom = input.readInt();
        this.paymentTo = input.readInt();
        this.paymentSIMSupportTo = input.readInt();
    }

    public BUserDeviceLink clone() {
        return new BUserDeviceLink(this.id, this.userId, this.deviceId, this.accessTo, this.accessSetting != null ? Arrays.copyOf(this.accessSetting, this.accessSetting.length) : null, this.payment, this.paymentSIMSupport, this.paymentPrice, this.paymentFrom, this.paymentTo, this.paymentSIMSupportTo);
    }
}
