/*
 * Links one user to one controller, with per-link settings held in the inherited setting map.
 * writeExternal writes id, userId and bxControllerId, then the map through BClasses.writeJSONMap.
 * readExternal reads them back in that same order, so the two methods must stay in step. clone
 * builds a new link from the four values.
 */
package gts.broker.users;

import gts.broker.BClasses;
import gts.broker.BJSONMap;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Привязка пользователя к контроллеру
 */
public class BUserBXControllerLink extends BUserLinkDefault implements Externalizable {
    private static final long serialVersionUID = 0;

    public static short CLASS_ID = 101;

    /**
     * Внутренний (системный) ID
     */
    public int id;
    /**
     * Внутренний ID пользователя
     */
    public int userId;
    /**
     * Внутренний ID контроллера
     */
    public int bxControllerId;

    /**
     * Deserialization creates the object through this public no-argument constructor, then
     * readExternal fills the ids and the setting map.
     */
    public BUserBXControllerLink() {
    }

    public BUserBXControllerLink(int id, int userId, int bxControllerId, BJSONMap setting) {
        this.id = id;
        this.userId = userId;
        this.bxControllerId = bxControllerId;
        this.setting = setting;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(id);
        out.writeInt(userId);
        out.writeInt(bxControllerId);
        // The map is written after the three ints, and readExternal reads it at that same
        // position.
        BClasses.writeJSONMap(setting, out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        id = in.readInt();
        userId = in.readInt();
        bxControllerId = in.readInt();
        setting = BClasses.readJSONMap(in);
    }

    @Override
    public BUserBXControllerLink clone() {
        return new BUserBXControllerLink(
                id,
                userId,
                bxControllerId,
                setting
        );
    }
}
