/*
 * Carries a request that sets which groups of work operations one user may access: a user id and
 * an array of group ids. The ids come as an int array, an Integer array or an Integer list. Boxed
 * forms go through BUtilities.getIntegerArray. clone copies the id array, keeping null as null.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * Назначить пользователю доступные группы технологических операций
 */
public class BUserAgroWorkGroupLinks0 extends BObject {
    private static final long serialVersionUID = 0;

    /**
     * Внутренний ID пользователя
     */
    public int userId;
    /**
     * Массив ID групп технологических операций
     */
    public int[] agroWorkGroupIds;

    /**
     * Keeps the caller's array itself, so later changes to it by the caller show through here.
     */
    public BUserAgroWorkGroupLinks0(int userId, int[] agroWorkGroupIds) {
        this.userId = userId;
        this.agroWorkGroupIds = agroWorkGroupIds;
    }

    public BUserAgroWorkGroupLinks0(int userId, Integer[] agroWorkGroupIds_) {
        this.userId = userId;
        this.agroWorkGroupIds = BUtilities.getIntegerArray(agroWorkGroupIds_);
    }

    public BUserAgroWorkGroupLinks0(int userId, List<Integer> agroWorkGroupIds_) {
        this.userId = userId;
        this.agroWorkGroupIds = BUtilities.getIntegerArray(agroWorkGroupIds_);
    }

    @Override
    public BUserAgroWorkGroupLinks0 clone() {
        return new BUserAgroWorkGroupLinks0(
                userId,
                agroWorkGroupIds != null ?
                        Arrays.copyOf(agroWorkGroupIds, agroWorkGroupIds.length) :
                        null
        );
    }

}
