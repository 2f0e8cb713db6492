/*
 * Carries a request to put a set of managers under one root manager: the manager ids and the
 * target rootId. Boxed ids, from an Integer array or a list, are turned into an int array by
 * BUtilities.getIntegerArray. clone copies the ids array, and a null array stays null.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * Изменение основного менеджера для менеджеров
 */
public class BManagerMove extends BObject {
    private static final long serialVersionUID = 0;

    /**
     * int[] Массив ID обновляемых менеджеров
     */
    public int[] ids;
    /**
     * Внутренний ID основного менеджера
     */
    public int rootId;

    /**
     * Keeps the caller's array itself, so later changes the caller makes to it show through here.
     */
    public BManagerMove(int[] ids, int rootId) {
        this.ids = ids;
        this.rootId = rootId;
    }

    public BManagerMove(Integer[] ids_, int rootId) {
        this.ids = BUtilities.getIntegerArray(ids_);
        this.rootId = rootId;
    }

    public BManagerMove(List<Integer> ids_, int rootId) {
        this.ids = BUtilities.getIntegerArray(ids_);
        this.rootId = rootId;
    }

    @Override
    public BManagerMove clone() {
        return new BManagerMove(
                ids != null ?
                        Arrays.copyOf(ids, ids.length) :
                        null,
                rootId
        );
    }
}
