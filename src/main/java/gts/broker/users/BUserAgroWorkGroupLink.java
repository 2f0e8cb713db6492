/*
 * Records one user's access to one group of work operations: its own id, the user id, the group id
 * and an edit flag. writeExternal writes three ints and a boolean, and readExternal reads them
 * back in the same order, so both must change together. clone creates a new link from the four
 * primitive values.
 */
package gts.broker.users;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Доступ пользователя к группам технологических операций
 */
public class BUserAgroWorkGroupLink extends BObject implements Externalizable {
    private static final long serialVersionUID = 0;

    public static short CLASS_ID = 65;

    /**
     * Внутренний (системный) ID
     */
    public int id;
    /**
     * Внутренний ID пользователя
     */
    public int userId;
    /**
     * Внутренний ID группы технологических операций
     */
    public int agroWorkGroupId;
    /**
     * Флаг редактирования
     */
    public boolean edit;

    /**
     * Deserialization creates the object through this public no-argument constructor, and
     * readExternal then fills the fields.
     */
    public BUserAgroWorkGroupLink() {
    }

    public BUserAgroWorkGroupLink(int id, int userId, int agroWorkGroupId, boolean edit) {
        this.id = id;
        this.userId = userId;
        this.agroWorkGroupId = agroWorkGroupId;
        this.edit = edit;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(id);
        out.writeInt(userId);
        out.writeInt(agroWorkGroupId);
        out.writeBoolean(edit);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        id = in.readInt();
        userId = in.readInt();
        agroWorkGroupId = in.readInt();
        edit = in.readBoolean();
    }

    @Override
    public BUserAgroWorkGroupLink clone() {
        return new BUserAgroWorkGroupLink(
                id,
                userId,
                agroWorkGroupId,
                edit
        );
    }
}
