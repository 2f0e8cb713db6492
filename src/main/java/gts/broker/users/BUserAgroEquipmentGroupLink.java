/*
 * Records one user's access to one equipment group: its own id, the user id, the group id and
 * whether editing is allowed. writeExternal writes three ints then a boolean, and readExternal
 * reads them in exactly that order, so adding a field means changing both. clone builds a new link
 * from the four primitive values.
 */
package gts.broker.users;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Доступ пользователя к группам техники
 */
public class BUserAgroEquipmentGroupLink extends BObject implements Externalizable {
    private static final long serialVersionUID = 0;

    public static short CLASS_ID = 64;

    /**
     * Внутренний (системный) ID
     */
    public int id;
    /**
     * Внутренний ID пользователя
     */
    public int userId;
    /**
     * Внутренний ID группы техники
     */
    public int agroEquipmentGroupId;
    /**
     * Флаг редактирования
     */
    public boolean edit;

    /**
     * Deserialization creates the object through this public no-argument constructor before
     * readExternal sets the four fields.
     */
    public BUserAgroEquipmentGroupLink() {
    }

    public BUserAgroEquipmentGroupLink(int id, int userId, int agroEquipmentGroupId, boolean edit) {
        this.id = id;
        this.userId = userId;
        this.agroEquipmentGroupId = agroEquipmentGroupId;
        this.edit = edit;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(id);
        out.writeInt(userId);
        out.writeInt(agroEquipmentGroupId);
        out.writeBoolean(edit);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        id = in.readInt();
        userId = in.readInt();
        agroEquipmentGroupId = in.readInt();
        edit = in.readBoolean();
    }

    @Override
    public BUserAgroEquipmentGroupLink clone() {
        return new BUserAgroEquipmentGroupLink(
                id,
                userId,
                agroEquipmentGroupId,
                edit
        );
    }
}
