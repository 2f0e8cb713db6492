/*
 * Holds one manager account: the BRole fields plus rootId. The constructor stores every argument
 * as given. clone builds a new BManager from the same values, with two exceptions: appSetting is
 * replaced by a separate map from BJSONMap.clone, and msgAccessDenied by a fresh array, so setting
 * a slot on the copy's array leaves the original's array as it was.
 */
package gts.broker.users;

import gts.broker.BJSONMap;

import java.util.Arrays;

/**
 * Менеджер
 */
public class BManager extends BRole {
    private static final long serialVersionUID = 0;

    /**
     * Внутренний номер главного менеджера или 0
     */
    public int rootId;

    /**
     * Arrays and the map are kept as the caller's own references, so the caller still shares them
     * with this object until clone is used.
     */
    public BManager(int id, int rootId, String name, String password, int serverTime,
                    int accessTo, int addDate, BJSONMap appSetting, String[] msgAccessDenied,
                    String accessIP) {
        this.id = id;
        this.rootId = rootId;
        this.name = name;
        this.password = password;
        this.serverTime = serverTime;
        this.accessTo = accessTo;
        this.addDate = addDate;
        this.appSetting = appSetting;
        this.msgAccessDenied = msgAccessDenied;
        this.accessIP = accessIP;
    }

    @Override
    public BManager clone() {
        return new BManager(
                id,
                rootId,
                name,
                password,
                serverTime,
                accessTo,
                addDate,
                appSetting != null ?
                        appSetting.clone() :
                        null,
                msgAccessDenied != null ?
                        Arrays.copyOf(msgAccessDenied, msgAccessDenied.length) :
                        null,
                accessIP
        );
    }
}
