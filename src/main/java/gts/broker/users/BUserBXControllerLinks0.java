/*
 * Carries a request that sets which controllers one user is linked to: a user id and an array of
 * controller ids. An int array is kept as given, while an Integer array or list is converted by
 * BUtilities.getIntegerArray. clone copies the id array so the copy owns separate storage, and
 * null stays null.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * Назначить пользователю контроллеры
 */
public class BUserBXControllerLinks0 extends BObject {
    private static final long serialVersionUID = 0;

    /**
     * Внутренний ID пользователя
     */
    public int userId;
    /**
     * Массив ID контроллеров
     */
    public int[] bxControllerIds;

    /**
     * Stores the caller's array itself, so later changes the caller makes to it show through here.
     */
    public BUserBXControllerLinks0(int userId, int[] bxControllerIds) {
        this.userId = userId;
        this.bxControllerIds = bxControllerIds;
    }

    public BUserBXControllerLinks0(int userId, Integer[] bxControllerIds_) {
        this.userId = userId;
        this.bxControllerIds = BUtilities.getIntegerArray(bxControllerIds_);
    }

    public BUserBXControllerLinks0(int userId, List<Integer> bxControllerIds_) {
        this.userId = userId;
        this.bxControllerIds = BUtilities.getIntegerArray(bxControllerIds_);
    }

    @Override
    public BUserBXControllerLinks0 clone() {
        return new BUserBXControllerLinks0(
                userId,
                bxControllerIds != null ?
                        Arrays.copyOf(bxControllerIds, bxControllerIds.length) :
                        null
        );
    }

}
