/*
 * Carries the user ids and one settings map for a request that gives those users access to a
 * controller. The ids come as an int array kept as given, or as an Integer array or list converted
 * by BUtilities.getIntegerArray. The map is stored as passed in. clone copies the id array and
 * takes BJSONMap.clone of the map, keeping null as null for each.
 */
package gts.broker.users;

import gts.broker.BJSONMap;
import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * Назначить пользователям доступ к контроллеру
 */
public class BUserBXControllerLinks1 extends BObject {
    private static final long serialVersionUID = 0;

    /**
     * Массив ID ушеров
     */
    public int[] ids;
    /**
     * Настройки для сенсоров
     */
    public BJSONMap setting;

    public BUserBXControllerLinks1(int[] ids, BJSONMap sett) {
        this.ids = ids;
        this.setting = sett;
    }

    public BUserBXControllerLinks1(Integer[] ids_, BJSONMap sett) {
        this.ids = BUtilities.getIntegerArray(ids_);
        this.setting = sett;
    }

    public BUserBXControllerLinks1(List<Integer> ids_, BJSONMap sett) {
        this.ids = BUtilities.getIntegerArray(ids_);
        this.setting = sett;
    }

    @Override
    public BUserBXControllerLinks1 clone() {
        return new BUserBXControllerLinks1(
                ids != null ?
                        Arrays.copyOf(ids, ids.length) :
                        null,
                setting != null ?
                        setting.clone() :
                        null
        );
    }
}
