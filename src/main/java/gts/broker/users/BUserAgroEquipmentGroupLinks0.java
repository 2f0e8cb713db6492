/*
 * Carries a request that sets which equipment groups one user may access: a user id and an array
 * of group ids. The ids can come as an int array, an Integer array or an Integer list. Boxed forms
 * are converted by BUtilities.getIntegerArray. clone copies the group id array, keeping null as
 * null.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * Назначить пользователю доступные группы техники
 */
public class BUserAgroEquipmentGroupLinks0 extends BObject {
    private static final long serialVersionUID = 0;

    /**
     * Внутренний ID пользователя
     */
    public int userId;
    /**
     * Массив ID групп техники
     */
    public int[] agroEquipmentGroupIds;

    /**
     * Stores the caller's array itself rather than a copy, so later changes the caller makes to it
     * show through here.
     */
    public BUserAgroEquipmentGroupLinks0(int userId, int[] agroEquipmentGroupIds) {
        this.userId = userId;
        this.agroEquipmentGroupIds = agroEquipmentGroupIds;
    }

    public BUserAgroEquipmentGroupLinks0(int userId, Integer[] agroEquipmentGroupIds_) {
        this.userId = userId;
        this.agroEquipmentGroupIds = BUtilities.getIntegerArray(agroEquipmentGroupIds_);
    }

    public BUserAgroEquipmentGroupLinks0(int userId, List<Integer> agroEquipmentGroupIds_) {
        this.userId = userId;
        this.agroEquipmentGroupIds = BUtilities.getIntegerArray(agroEquipmentGroupIds_);
    }

    @Override
    public BUserAgroEquipmentGroupLinks0 clone() {
        return new BUserAgroEquipmentGroupLinks0(
                userId,
                agroEquipmentGroupIds != null ?
                        Arrays.copyOf(agroEquipmentGroupIds, agroEquipmentGroupIds.length) :
                        null
        );
    }

}
