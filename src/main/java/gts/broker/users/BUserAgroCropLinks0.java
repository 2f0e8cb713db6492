/*
 * Carries a request that sets which fields one user may access: a user id and an array of field
 * ids. An int array is kept as given, while an Integer array or list is converted by
 * BUtilities.getIntegerArray. clone copies the id array so the copy has separate storage, and a
 * null array stays null.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * Назначить пользователю доступные поля
 */
public class BUserAgroCropLinks0 extends BObject {
    private static final long serialVersionUID = 0;

    /**
     * Внутренний ID пользователя
     */
    public int userId;
    /**
     * Массив ID полей
     */
    public int[] agroCropIds;

    public BUserAgroCropLinks0(int userId, int[] agroCropIds) {
        this.userId = userId;
        this.agroCropIds = agroCropIds;
    }

    public BUserAgroCropLinks0(int userId, Integer[] agroCropIds_) {
        this.userId = userId;
        this.agroCropIds = BUtilities.getIntegerArray(agroCropIds_);
    }

    public BUserAgroCropLinks0(int userId, List<Integer> agroCropIds_) {
        this.userId = userId;
        this.agroCropIds = BUtilities.getIntegerArray(agroCropIds_);
    }

    @Override
    public BUserAgroCropLinks0 clone() {
        return new BUserAgroCropLinks0(
                userId,
                agroCropIds != null ?
                        Arrays.copyOf(agroCropIds, agroCropIds.length) :
                        null
        );
    }

}
