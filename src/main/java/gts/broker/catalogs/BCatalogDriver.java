/*
 * Driver catalog record with its own binary form. writeExternal and readExternal move the same six
 * fields in the same order: id, userId, fio, rfid, edit and syncId. Any field added to one must be
 * added to the other at the same position, or every later field is read from the wrong bytes.
 * String fields pass through the BClasses helpers, and the primitive fields go straight to the
 * stream.
 */
package gts.broker.catalogs;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

@SuppressWarnings("FieldMayBeFinal")
public class BCatalogDriver extends BObject implements Externalizable {
    private static final long serialVersionUID = 0;

    public static short CLASS_ID = 0x001A;

    public int id;
    public int userId;
    public String fio;
    public String rfid;
    public boolean edit;

    public String syncId;

    /**
     * Externalizable needs a public no-argument constructor, because the runtime creates the
     * object with it and then calls readExternal to fill the fields.
     */
    public BCatalogDriver() {
    }

    public BCatalogDriver(int id, int userId, String fio, String rfid) {
        // Unlike the short constructors of sibling catalog classes, this one sets edit to true and
        // syncId to null.
        this(id, userId, fio, rfid, true, null);
    }

    public BCatalogDriver(int id, int userId, String fio, String rfid, boolean edit, String syncId) {
        this.id = id;
        this.userId = userId;
        this.fio = fio;
        this.rfid = rfid;
        this.edit = edit;
        this.syncId = syncId;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(id);
        out.writeInt(userId);
        BClasses.writeString(fio, out);
        BClasses.writeString(rfid, out);
        out.writeBoolean(edit);
        BClasses.writeString(syncId, out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads the fields back in exactly the order writeExternal wrote them.
        id = in.readInt();
        userId = in.readInt();
        fio = BClasses.readString(in);
        rfid = BClasses.readString(in);
        edit = in.readBoolean();
        syncId = BClasses.readString(in);
    }

    @Override
    public BCatalogDriver clone() {
        return new BCatalogDriver(
                id,
                userId,
                fio,
                rfid,
                edit,
                syncId
        );
    }
}
