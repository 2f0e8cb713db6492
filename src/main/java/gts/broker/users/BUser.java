/*
 * Represents a user account: BRole data plus the owning managerId, contact strings, popup flags,
 * sensor lists and two optional nested settings objects. Because it is Externalizable,
 * writeExternal and readExternal set the whole stream format by hand. They must write and read the
 * same fields in the same fixed order, or every field after a mismatch is read from the wrong
 * bytes. Strings, string arrays and the JSON map go through BClasses helpers, and one presence
 * byte guards the nested objects. clone rebuilds a user through the full constructor.
 */
package gts.broker.users;

import gts.broker.BClasses;
import gts.broker.BJSONMap;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

/**
 * Пользователь
 */
public class BUser extends BRole implements Externalizable {
    private static final long serialVersionUID = 0;

    public static short CLASS_ID = 78;

    /**
     * Внутренний номер менеджера
     */
    public int managerId;
    /**
     * ФИО
     */
    public String fio;
    /**
     * E-mail list
     */
    public String emails;
    /**
     * Флаг отображения всплывающего окна регистрации событий
     */
    public boolean popupEventsReceive;
    /**
     * Флаг отображения всплывающего окна регистрации событий после входа
     */
    public boolean popupEventsReceiveLogin;
    /**
     * Флаг отображения всплывающего окна настройки E-mail после входа
     */
    public boolean popupEventsReceiveOnEmails;
    /**
     * Флаг отображения всплывающего окна проверка регистрации PushRegistration_{ID} после входа
     */
    public boolean popupEventsReceiveOnPush;
    /**
     * Массив разрешенных сенсоров для popUpEventsLogin
     */
    public String[] popupEventsReceiveSensors;
    /**
     * Массив сенсоров с разрешеным автоматическим подтверждением причины для popUpEventsLogin
     */
    public String[] popupEventsConfirmCausesSensors;
    /**
     * Запретить SMS-авторизацию
     */
    public boolean smsRegistration;
    /**
     * Дополнительные настройки пользователя
     */
    public BUserSetting userSetting;
    /**
     * Дополнительные настройки для использования Web API
     */
    public BUserWebAPI userWebAPI;

    /**
     * Externalizable needs a public no-argument constructor: deserialization creates the object
     * with it and then calls readExternal to fill every field.
     */
    public BUser() {
    }

    /**
     * Assigns each argument to its field without copying, so the arrays, the map and the nested
     * settings objects stay shared with the caller.
     */
    public BUser(int id, int managerId, String name, String password, int serverTime,
                 int accessTo, int addDate, BJSONMap appSetting, String[] msgAccessDenied,
                 String accessIP,
                 String fio, String emails,
                 boolean popupEventsReceive, boolean popupEventsReceiveLogin,
                 boolean popupEventsReceiveOnEmails, boolean popupEventsReceiveOnPush,
                 String[] popupEventsReceiveSensors, String[] popupEventsConfirmCausesSensors,
                 boolean smsRegistration,
                 BUserSetting userSetting, BUserWebAPI userWebAPI) {
        this.id = id;
        this.managerId = managerId;
        this.name = name;
        this.password = password;
        this.serverTime = serverTime;
        this.accessTo = accessTo;
        this.addDate = addDate;
        this.appSetting = appSetting;
        this.msgAccessDenied = msgAccessDenied;
        this.accessIP = accessIP;
        this.fio = fio;
        this.emails = emails;
        this.popupEventsReceive = popupEventsReceive;
        this.popupEventsReceiveLogin = popupEventsReceiveLogin;
        this.popupEventsReceiveOnEmails = popupEventsReceiveOnEmails;
        this.popupEventsReceiveOnPush = popupEventsReceiveOnPush;
        this.popupEventsReceiveSensors = popupEventsReceiveSensors;
        this.popupEventsConfirmCausesSensors = popupEventsConfirmCausesSensors;
        this.smsRegistration = smsRegistration;
        this.userSetting = userSetting;
        this.userWebAPI = userWebAPI;
    }

    /**
     * The order is: ids, then the inherited role fields, the two contact strings, the four popup
     * flags, the two sensor arrays and smsRegistration, with the optional nested objects last.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(id);
        out.writeInt(managerId);

        BClasses.writeString(name, out);
        BClasses.writeString(password, out);
        out.writeInt(serverTime);
        out.writeInt(accessTo);
        out.writeInt(addDate);
        BClasses.writeJSONMap(appSetting, out);
        BClasses.writeStringArray(msgAccessDenied, out);
        BClasses.writeString(accessIP, out);

        BClasses.writeString(fio, out);
        BClasses.writeString(emails, out);

        out.writeBoolean(popupEventsReceive);
        out.writeBoolean(popupEventsReceiveLogin);
        out.writeBoolean(popupEventsReceiveOnEmails);
        out.writeBoolean(popupEventsReceiveOnPush);

        BClasses.writeStringArray(popupEventsReceiveSensors, out);
        BClasses.writeStringArray(popupEventsConfirmCausesSensors, out);

        out.writeBoolean(smsRegistration);

        // Packs which optional objects exist into one byte: bit 1 for userSetting and bit 2 for
        // userWebAPI. With both present it is 3, with only userWebAPI it is 2, and with neither it
        // is 0. Only the present objects follow, userSetting first.
        out.writeByte((userSetting != null ? 1 : 0) | (userWebAPI != null ? 2 : 0));
        if (userSetting != null) userSetting.writeExternal(out);
        if (userWebAPI != null)  userWebAPI.writeExternal(out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        id = in.readInt();
        managerId = in.readInt();

        name = BClasses.readString(in);
        password = BClasses.readString(in);
        serverTime = in.readInt();
        accessTo = in.readInt();
        addDate = in.readInt();
        appSetting = BClasses.readJSONMap(in);
        msgAccessDenied = BClasses.readStringArray(in);
        accessIP = BClasses.readString(in);

        fio = BClasses.readString(in);
        emails = BClasses.readString(in);

        popupEventsReceive = in.readBoolean();
        popupEventsReceiveLogin = in.readBoolean();
        popupEventsReceiveOnEmails = in.readBoolean();
        popupEventsReceiveOnPush = in.readBoolean();

        popupEventsReceiveSensors = BClasses.readStringArray(in);
        popupEventsConfirmCausesSensors = BClasses.readStringArray(in);

        smsRegistration = in.readBoolean();

        // Each bit is tested on its own, so a byte of 2 skips userSetting and reads only
        // userWebAPI, matching what writeExternal put after it.
        byte b = in.readByte();
        if ((b & 1) == 1) {
            // Creates the object through its no-argument constructor by reflection, then lets it
            // read its own fields from the same stream. Any exception from either step is caught
            // and leaves userSetting null instead of failing the whole read.
            try {
                userSetting = BUserSetting.class.getDeclaredConstructor().newInstance();
                userSetting.readExternal(in);
            } catch (Exception e) {
                userSetting = null;
            }
        } else {
            // A cleared bit still assigns null, overwriting whatever the field held before this
            // read.
            userSetting = null;
        }
        if ((b & 2) == 2) {
            // Handles bit 2 the same way as userSetting: a failure to construct or read userWebAPI
            // is caught and leaves the field null.
            try {
                userWebAPI = BUserWebAPI.class.getDeclaredConstructor().newInstance();
                userWebAPI.readExternal(in);
            } catch (Exception e) {
                userWebAPI = null;
            }
        } else {
            userWebAPI = null;
        }
    }

    /**
     * The copy gets its own appSetting via BJSONMap.clone and a new msgAccessDenied array.
     * userSetting and userWebAPI are cloned when present, and null stays null.
     */
    @Override
    public BUser clone() {
        return new BUser(
                id,
                managerId,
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
                accessIP,
                fio,
                emails,
                popupEventsReceive,
                popupEventsReceiveLogin,
                popupEventsReceiveOnEmails,
                popupEventsReceiveOnPush,
                popupEventsReceiveSensors,
                popupEventsConfirmCausesSensors,
                smsRegistration,
                userSetting != null ?
                        userSetting.clone() :
                        null,
                userWebAPI != null ?
                        userWebAPI.clone() :
                        null
        );
    }
}
