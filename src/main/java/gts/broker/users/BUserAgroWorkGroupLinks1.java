/*
 * Carries the user ids and one edit flag for a request that gives those users access to a group of
 * work operations. An int array is stored as given, while an Integer array or list is converted by
 * BUtilities.getIntegerArray. clone copies the ids array so the copy has separate storage, and a
 * null array stays null.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * Назначить пользователям доступ к группе технологических операций
 */
public class BUserAgroWorkGroupLinks1 extends BObject {
    private static final long serialVersionUID = 0;

    /**
     * Массив ID ушеров
     */
    public int[] ids;
    /**
     * Флаг редактирования
     */
    public boolean edit;

    public BUserAgroWorkGroupLinks1(int[] ids, boolean edit) {
        this.ids = ids;
        this.edit = edit;
    }

    public BUserAgroWorkGroupLinks1(Integer[] ids_, boolean edit) {
        this.ids = BUtilities.getIntegerArray(ids_);
        this.edit = edit;
    }

    public BUserAgroWorkGroupLinks1(List<Integer> ids_, boolean edit) {
        this.ids = BUtilities.getIntegerArray(ids_);
        this.edit = edit;
    }

    @Override
    public BUserAgroWorkGroupLinks1 clone() {
        return new BUserAgroWorkGroupLinks1(
                ids != null ?
                        Arrays.copyOf(ids, ids.length) :
                        null,
                edit
        );
    }
}
