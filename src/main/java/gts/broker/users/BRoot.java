/*
 * Holds the root manager account: the BRole fields plus its own rootId, laid out with the same
 * constructor and clone as BManager but as a separate type. clone returns a new BRoot with a
 * BJSONMap.clone of appSetting and a new copy of the msgAccessDenied array, keeping null as null.
 * Strings and ints carry over as they are.
 */
package gts.broker.users;

import gts.broker.BJSONMap;

import java.util.Arrays;

/**
 * Главный менеджер
 */
public class BRoot extends BRole {
    private static final long serialVersionUID = 0;

    /**
     * Внутренний номер главного менеджера или 0
     */
    public int rootId;

    public BRoot(int id, int rootId, String name, String password, int serverTime,
                 int accessTo, int addDate, BJSONMap appSetting,
                 String[] msgAccessDenied, String accessIP) {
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
    public BRoot clone() {
        return new BRoot(
                id,
                rootId,
                name,
                password,
                serverTime,
                accessTo,
                addDate,
                appSetting != null ? appSetting.clone() : null,
                msgAccessDenied != null ? Arrays.copyOf(msgAccessDenied, msgAccessDenied.length) : null,
                accessIP
        );
    }
}
