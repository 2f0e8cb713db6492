/*
 * Records one user's access to one field: its own id, the user id, the field id and whether
 * editing is allowed. writeExternal writes three ints and a boolean, and readExternal reads them
 * back in the same order, so the two methods must change together. clone copies the four primitive
 * values into a new object.
 */
package gts.broker.users;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Доступ пользователя к полям
 */
public class BUserAgroCropLink extends BObject implements Externalizable {
    private static final long serialVersionUID = 0;

    public static short CLASS_ID = 105;

    /**
     * Внутренний (системный) ID
     */
    public int id;
    /**
     * Внутренний ID пользователя
     */
    public int userId;
    /**
     * Внутренний ID поля
     */
    public int agroCropId;
    /**
     * Флаг редактирования
     */
    public boolean edit;

    /**
     * Deserialization creates the object through this public no-argument constructor, and
     * readExternal then fills the four fields.
     */
    public BUserAgroCropLink() {
    }

    public BUserAgroCropLink(int id, int userId, int agroCropId, boolean edit) {
        this.id = id;
        this.userId = userId;
        this.agroCropId = agroCropId;
        this.edit = edit;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(id);
        out.writeInt(userId);
        out.writeInt(agroCropId);
        out.writeBoolean(edit);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        id = in.readInt();
        userId = in.readInt();
        agroCropId = in.readInt();
        edit = in.readBoolean();
    }

    @Override
    public BUserAgroCropLink clone() {
        return new BUserAgroCropLink(
                id,
                userId,
                agroCropId,
                edit
        );
    }
}
