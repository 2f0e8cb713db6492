/*
 * Carries the user ids and one edit flag for a request that gives those users access to a field.
 * The ids come as an int array kept as given, or as an Integer array or list converted by
 * BUtilities.getIntegerArray. clone copies the array, and a null one stays null.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * Назначить пользователям доступ к полю
 */
public class BUserAgroCropLinks1 extends BObject {
    private static final long serialVersionUID = 0;

    /**
     * Массив ID ушеров
     */
    public int[] ids;
    /**
     * Флаг редактирования
     */
    public boolean edit;

    public BUserAgroCropLinks1(int[] ids, boolean edit) {
        this.ids = ids;
        this.edit = edit;
    }

    public BUserAgroCropLinks1(Integer[] ids_, boolean edit) {
        this.ids = BUtilities.getIntegerArray(ids_);
        this.edit = edit;
    }

    public BUserAgroCropLinks1(List<Integer> ids_, boolean edit) {
        this.ids = BUtilities.getIntegerArray(ids_);
        this.edit = edit;
    }

    @Override
    public BUserAgroCropLinks1 clone() {
        return new BUserAgroCropLinks1(
                ids != null ?
                        Arrays.copyOf(ids, ids.length) :
                        null,
                edit
        );
    }
}
