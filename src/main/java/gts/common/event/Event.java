package gts.common.event;

import gts.broker.BClasses;
import gts.broker.devices.BDeviceSensor;
import gts.broker.events.BEventDeviceSensor;
import gts.broker.events.BEventRoute;
import gts.broker.events.BEventRouteZone;
import gts.broker.events.BEventZone;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.DeviceSensor;

import java.io.Externalizable;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;
import java.util.Map;

/**
 * Класс события
 */
public class Event implements Externalizable {

    //типы событий
    public static final byte TYPE_DEVICE_SENSOR = 1;
    public static final byte TYPE_ZONE = 2;
    public static final byte TYPE_ROUTE_ZONE = 3;
    public static final byte TYPE_ROUTE = 4;

    /**
     * Built on first use by getEventStateNames: one array of state names per interface language.
     * The outer index is the language id, 0 to 3.
     */
    private static String[][] eventStateNames;
    /**
     * Built on first use by getEventPriorityNamesMap: one map per interface language. The array
     * index is the language id, 0 to 3.
     */
    private static Map[] eventPriorityNamesMap;

    //данные события
    private int eventId;
    private byte type;
    private int deviceSensorId;
    private double deviceSensorIntervalLow;
    private double deviceSensorIntervalHigh;
    private String deviceSensorIntervalText;
    private int zoneId;
    private int routeId;
    private int routeZoneId;
    private String eventValue;
    private byte state;
    private boolean alert;
    private Date dateTimeTrack; //броукер
    private String dateTimeTrackFormatted; //юзер
    private String timeTrackFormatted; //юзер
    private Date dateTimeServer; //броукер
    private String dateTimeServerFormatted; //юзер
    private String timeServerFormatted; //юзер
    private boolean popup;
    private byte priority;
    private boolean confirmed;
    private Date confirmDateTime; //броукер
    private String confirmDateTimeFormatted; //юзер
    private int confirmUserId;
    private String confirmUserFIO;
    private int confirmCatalogCauseEventId;
    private String confirmText;

    /**
     * Конструктор по умолчанию
     */
    public Event() {
    }

    /**
     * Конструктор инициализации по БД-броукерному событию от датчика
     *
     * @param bevent БД-броукерное событие от датчика
     */
    public Event(BEventDeviceSensor bevent) {
        // A sensor event is the only kind that fills the interval bounds, priority and
        // confirmation details. The other constructors leave these fields at 0, null or false.
        this.eventId = bevent.id;
        this.type = TYPE_DEVICE_SENSOR;
        this.deviceSensorId = bevent.deviceSensorId;
        this.deviceSensorIntervalLow = bevent.deviceSensorIntervalLow;
        this.deviceSensorIntervalHigh = bevent.deviceSensorIntervalHigh;
        this.eventValue = bevent.eventValue;
        this.state = bevent.state;
        this.alert = bevent.alert;
        this.dateTimeTrack = CommonUtils.decodeDate(bevent.trackerTime);
        this.dateTimeServer = CommonUtils.decodeDate(bevent.serverTime);
        this.popup = bevent.popup;
        this.priority = bevent.priority;
        this.confirmed = bevent.confirmed;
        this.confirmDateTime = CommonUtils.decodeDate(bevent.confirmTime);
        this.confirmUserId = bevent.confirmUserId;
        this.confirmUserFIO = bevent.confirmUserFIO;
        this.confirmCatalogCauseEventId = bevent.confirmCatalogCauseEventId;
        this.confirmText = bevent.confirmText;
    }

    /**
     * Конструктор инициализации по БД-броукерному событию попадания в зону
     *
     * @param bevent БД-броукерное событие зоны
     */
    public Event(BEventZone bevent) {
        // A zone event sets no priority and no confirmation time, user, cause or text. Those
        // getters return 0 or null for it.
        this.eventId = bevent.id;
        this.type = TYPE_ZONE;
        this.zoneId = bevent.zoneId;
        this.eventValue = bevent.eventValue;
        this.state = bevent.state;
        this.alert = bevent.alert;
        this.dateTimeTrack = CommonUtils.decodeDate(bevent.trackerTime);
        this.dateTimeServer = CommonUtils.decodeDate(bevent.serverTime);
        this.popup = bevent.popup;
        this.confirmed = bevent.confirmed;
    }

    /**
     * Конструктор инициализации по БД-броукерному событию прохождения зоны маршрута
     *
     * @param bevent БД-броукерное событие зоны маршрута
     */
    public Event(BEventRouteZone bevent) {
        // A route-zone event has no event value, popup or confirmed flag. getEventValue returns
        // null and both flags stay false.
        this.eventId = bevent.id;
        this.type = TYPE_ROUTE_ZONE;
        this.routeZoneId = bevent.routeZoneId;
        this.state = bevent.state;
        this.alert = bevent.alert;
        this.dateTimeTrack = CommonUtils.decodeDate(bevent.trackerTime);
        this.dateTimeServer = CommonUtils.decodeDate(bevent.serverTime);
    }

    /**
     * Конструктор инициализации по БД-броукерному событию прохождения маршрута
     *
     * @param bevent БД-броукерное событие маршрута
     */
    public Event(BEventRoute bevent) {
        this.eventId = bevent.id;
        this.type = TYPE_ROUTE;
        this.routeId = bevent.routeId;
        this.state = bevent.state;
        this.alert = bevent.alert;
        this.dateTimeTrack = CommonUtils.decodeDate(bevent.trackerTime);
        this.dateTimeServer = CommonUtils.decodeDate(bevent.serverTime);
    }

    /**
     * Возвращает true, если событие является тревожным,
     * false в противном случае
     * @return признак тревожности
     */
    public boolean isAlert() {
        return alert;
    }

    /**
     * Возвращает состояние события
     * @return состояние события
     */
    public byte getState() {
        return state;
    }

    /**
     * Возвращает текст состояния события
     * @return текст состояния
     */
    public String getStateText() {
        // The same state number maps to a different name index for each type. For example, zone
        // state 1 and route-zone state 2 both give name 5. An unknown type or state gives "". The
        // name list for the current language needs at least 11 entries separated by "::", or this
        // throws ArrayIndexOutOfBoundsException.
        String stateText = "";
        switch(type) {
            case Event.TYPE_DEVICE_SENSOR:
                switch(state) {
                    case 0:
                        stateText = getEventStateNames()[0];
                        break;
                    case 1:
                        stateText = getEventStateNames()[1];
                        break;
                }
                break;
            case Event.TYPE_ZONE:
                switch(state) {
                    case 0:
                        stateText = getEventStateNames()[2];
                        break;
                    case 1:
                        stateText = getEventStateNames()[5];
                        break;
                }
                break;
            case Event.TYPE_ROUTE_ZONE:
                switch(state) {
                    case 0:
                        stateText = getEventStateNames()[8];
                        break;
                    case 1:
                        stateText = getEventStateNames()[7];
                        break;
                    case 2:
                        stateText = getEventStateNames()[5];
                        break;
                    case 3:
                        stateText = getEventStateNames()[6];
                        break;
                    case 4:
                        stateText = getEventStateNames()[4];
                        break;
                    case 5:
                        stateText = getEventStateNames()[2];
                        break;
                    case 6:
                        stateText = getEventStateNames()[3];
                        break;
                }
                break;
            case Event.TYPE_ROUTE:
                switch(state) {
                    case 0:
                        stateText = getEventStateNames()[9];
                        break;
                    case 1:
                        stateText = getEventStateNames()[10];
                        break;
                }
                break;
        }
        return stateText;
    }

    /**
     * Возвращает текст состояния события датчика
     * @param ds БД-клиентский датчик (используется только для событий датчиков!)
     * @return текст сосотояния
     */
    public String getStateText(DeviceSensor ds) {
        // Gives "" if ds is null, if this is not a sensor event, or if the state is neither 0 nor
        // 1.
        String stateText = "";
        if (ds != null) {
            if (type == Event.TYPE_DEVICE_SENSOR) {
                switch(state) {
                    case 0:
                        stateText = ds.nameOff;
                        break;
                    case 1:
                        stateText = ds.nameOn;
                        break;
                }
            }
        }
        return stateText;
    }

    /**
     * Возвращает текст состояния события датчика
     * @param bds БД-брокерный датчик (используется только для событий датчиков!)
     * @return текст сосотояния
     */
    public String getStateText(BDeviceSensor bds) {
        // Same rules as the DeviceSensor overload, but it reads the names from the broker sensor.
        String stateText = "";
        if (bds != null) {
            if (type == Event.TYPE_DEVICE_SENSOR) {
                switch(state) {
                    case 0:
                        stateText = bds.nameOff;
                        break;
                    case 1:
                        stateText = bds.nameOn;
                        break;
                }
            }
        }
        return stateText;
    }

    /**
     * Возвращает id события
     * @return id события
     */
    public int getId() {
        return eventId;
    }

    /**
     * Возвращает id датчика
     * @return id датчика
     */
    public int getDeviceSensorId() {
        return deviceSensorId;
    }

    /**
     * Возвращает нижнюю границу интервала
     * @return нижняя граница интервала
     */
    public double getDeviceSensorIntervalLow() {
        return deviceSensorIntervalLow;
    }

    /**
     * Возвращает верхнюю границу интервала
     * @return верхняя граница интервала
     */
    public double getDeviceSensorIntervalHigh() {
        return deviceSensorIntervalHigh;
    }

    /**
     * Возвращает текст интервала события (для интервальных событий датчиков)
     * @return текст интервала события
     */
    public String getDeviceSensorIntervalText() {
        // Builds the text only when at least one bound is non-zero, then keeps it. For bounds 10.0
        // and 20.5 the text is "[10.0, 20.5]". When both bounds are 0 it returns the stored value
        // unchanged, which is null unless readExternal set it.
        if (deviceSensorIntervalLow != 0 || deviceSensorIntervalHigh != 0) {
            if (deviceSensorIntervalText == null) {
                deviceSensorIntervalText = "["+deviceSensorIntervalLow+","+" "+deviceSensorIntervalHigh+"]";
            }
        }
        return deviceSensorIntervalText;
    }

    /**
     * Возвращает id зоны (если событие зоны)
     * @return id зоны
     */
    public int getZoneId() {
        return zoneId;
    }

    /**
     * Возвращает id маршрута (если событие маршрута)
     * @return id маршрут
     */
    public int getRouteId() {
        return routeId;
    }

    /**
     * Возвращает id зоны маршрута (если событие зоны маршрута)
     * @return id зоны маршрута
     */
    public int getRouteZoneId() {
        return routeZoneId;
    }

    /**
     * Возвращает текст события
     * @return текст события
     */
    public String getEventValue() {
        return eventValue;
    }

    /**
     * Возвращает тип события
     * @return тип события
     */
    public byte getType() {
        return type;
    }

    /**
     * Возвращает дату и время события по треку
     * @return дата и время события по треку
     */
    public Date getDateTimeTrack() {
        return dateTimeTrack;
    }

    /**
     * Возвращает дату и время события по треку пользователя
     * @return дата и время события по треку
     */
    public String getDateTimeTrackFormatted() {
        // Formats once and keeps the result, so a later change of UIManager format or language
        // does not refresh it. A null date yields "", and that "" is kept too. The other
        // *Formatted getters follow the same rule.
        if (dateTimeTrackFormatted == null) {
            dateTimeTrackFormatted = (dateTimeTrack != null ? UIManager.dateTimeFormat.format(dateTimeTrack) : "");
        }
        return dateTimeTrackFormatted;
    }

    /**
     * Возвращает время события по треку пользователя
     * @return время события по треку
     */
    public String getTimeTrackFormatted() {
        if (timeTrackFormatted == null) {
            timeTrackFormatted = (dateTimeTrack != null ? UIManager.timeFormat.format(dateTimeTrack) : "");
        }
        return timeTrackFormatted;
    }

    /**
     * Возвращает дату и время события по серверу (Broker)
     * @return дата и время события по серверу
     */
    public Date getDateTimeServer() {
        return dateTimeServer;
    }

    /**
     * Возвращает дату и время события по серверу пользователя
     * @return дата и время события по серверу
     */
    public String getDateTimeServerFormatted() {
        if (dateTimeServerFormatted == null) {
            dateTimeServerFormatted = (dateTimeServer != null ? UIManager.dateTimeFormat.format(dateTimeServer) : "");
        }
        return dateTimeServerFormatted;
    }

    /**
     * Возвращает время события по серверу пользователя
     * @return время события по серверу
     */
    public String getTimeServerFormatted() {
        if (timeServerFormatted == null) {
            timeServerFormatted = (dateTimeServer != null ? UIManager.timeFormat.format(dateTimeServer) : "");
        }
        return timeServerFormatted;
    }

    /**
     * Возвращает true, если у события имеется всплывающее сообщение,
     * false в противном случае
     * @return признак всплывающего сообщения
     */
    public boolean isPopup() {
        return popup;
    }

    /**
     * Возвращает приоритет события
     * @return приоритет события
     */
    public byte getPriority() {
        return priority;
    }

    /**
     * Возвращает true, если событие подтверждено пользователем,
     * false в противном случае
     * @return признак подтвержденности события
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Возвращает дату и время подтверждения события по серверу (Broker)
     * @return дата и время подтверждения события по серверу
     */
    public Date getConfirmDateTime() {
        return confirmDateTime;
    }

    /**
     * Возвращает дату и время подтверждения события по серверу пользователя
     * @return дата и время подтверждения события пользователем
     */
    public String getConfirmDateTimeFormatted() {
        if (confirmDateTimeFormatted == null) {
            confirmDateTimeFormatted = (confirmDateTime != null ? UIManager.dateTimeFormat.format(confirmDateTime) : "");
        }
        return confirmDateTimeFormatted;
    }

    /**
     * Возвращает id пользователя, подтвердившего событие
     * @return id пользователя, подтвердившего событие
     */
    public int getConfirmUserId() {
        return confirmUserId;
    }

    /**
     * Возвращает текст ФИО пользователя, подтвердившего событие
     * @return текст ФИО пользователя, подтвердившего событие
     */
    public String getConfirmUserFIO() {
        return confirmUserFIO;
    }

    /**
     * Возвращает id причины, подтвердившей событие
     * @return id причины, подтвердившей событие
     */
    public int getConfirmCatalogCauseEventId() {
        return confirmCatalogCauseEventId;
    }

    /**
     * Возвращает текст, введенный пользователем при подтверждении события
     * @return текст, введенный пользователем при подтверждении события
     */
    public String getConfirmText() {
        return confirmText;
    }

    /**
     * Возвращает true если события равны, false в противном случае;
     * равенство событий определяется по id-шникам и типам событий.
     * @param obj other event
     * @return признак равенства
     */
    @Override
    public boolean equals(Object obj) {
        // Two events are equal only when both the id and the type match. Events of different types
        // with the same id are not equal.
        if (obj != null && obj instanceof Event) {
            Event e = (Event)obj;
            return (eventId == e.eventId && type == e.type);
        }
        else {
            return false;
        }
    }

    /**
     * Возвращает хеш-код события по id и типу (согласован с equals)
     * @return хеш-код
     */
    @Override
    public int hashCode() {
        return 31 * eventId + type;
    }

    /**
     * Переопределенный (Externalizable) метод (запись)
     *
     * @param out where to put the data
     */
    @Override
    public void writeExternal(ObjectOutput out) {
        try {
            // Bit mask of which dates are present: 1 for track time, 2 for server time, 4 for
            // confirm time. For example, track and confirm times present with no server time gives
            // 5. It must be written first, because readExternal needs it before it reaches the
            // optional date fields.
            byte tnull =
                (byte)((dateTimeTrack != null ? 1 : 0)
                       | (dateTimeServer != null ? 2 : 0)
                       | (confirmDateTime != null ? 4 : 0));
            out.writeByte(tnull);

            // The field order here must match readExternal exactly. A field added, removed or
            // moved on one side only shifts every later read.
            out.writeInt(eventId);
            out.writeByte(type);
            out.writeInt(deviceSensorId);
            out.writeDouble(deviceSensorIntervalLow);
            out.writeDouble(deviceSensorIntervalHigh);
            BClasses.writeString(deviceSensorIntervalText, out);
            out.writeInt(zoneId);
            out.writeInt(routeId);
            out.writeInt(routeZoneId);
            BClasses.writeString(eventValue, out);
            out.writeByte(state);
            out.writeBoolean(alert);
            if (dateTimeTrack != null) {
                // A date is written as one int, and only when its bit is set in the mask.
                // Otherwise nothing is written for it.
                out.writeInt(CommonUtils.encodeDate(dateTimeTrack));
            }
            BClasses.writeString(dateTimeTrackFormatted, out);
            BClasses.writeString(timeTrackFormatted, out);
            if (dateTimeServer != null) {
                out.writeInt(CommonUtils.encodeDate(dateTimeServer));
            }
            BClasses.writeString(dateTimeServerFormatted, out);
            out.writeBoolean(popup);
            out.writeByte(priority);
            out.writeBoolean(confirmed);
            if (confirmDateTime != null) {
                out.writeInt(CommonUtils.encodeDate(confirmDateTime));
            }
            BClasses.writeString(confirmDateTimeFormatted, out);
            out.writeInt(confirmUserId);
            BClasses.writeString(confirmUserFIO, out);
            out.writeInt(confirmCatalogCauseEventId);
            BClasses.writeString(confirmText, out);
        }
        catch (Throwable ex) {
            // Lets IOException and other checked exceptions escape, even though writeExternal here
            // declares none.
            throw sneakyThrow(ex);
        }
    }

    /**
     * Переопределенный (Externalizable) метод (чтение)
     *
     * @param in where to get the data
     */
    @Override
    public void readExternal(ObjectInput in) {
        try {
            // The mask is read first. Each optional date is read only when its bit is set, which
            // keeps the reads aligned with what writeExternal wrote.
            byte tnull = in.readByte();

            eventId = in.readInt();
            type = in.readByte();
            deviceSensorId = in.readInt();
            deviceSensorIntervalLow = in.readDouble();
            deviceSensorIntervalHigh = in.readDouble();
            deviceSensorIntervalText = BClasses.readString(in);
            zoneId = in.readInt();
            routeId = in.readInt();
            routeZoneId = in.readInt();
            eventValue = BClasses.readString(in);
            state = in.readByte();
            alert = in.readBoolean();
            if ((tnull & 1) == 1) {
                dateTimeTrack = CommonUtils.decodeDate(in.readInt());
            }
            else {
                // Set to null explicitly so a reused instance does not keep a date from a previous
                // read.
                dateTimeTrack = null;
            }
            dateTimeTrackFormatted = BClasses.readString(in);
            timeTrackFormatted = BClasses.readString(in);
            if ((tnull & 2) == 2) {
                dateTimeServer = CommonUtils.decodeDate(in.readInt());
            }
            else {
                dateTimeServer = null;
            }
            dateTimeServerFormatted = BClasses.readString(in);
            popup = in.readBoolean();
            priority = in.readByte();
            confirmed = in.readBoolean();
            if ((tnull & 4) == 4) {
                confirmDateTime = CommonUtils.decodeDate(in.readInt());
            }
            else {
                confirmDateTime = null;
            }
            confirmDateTimeFormatted = BClasses.readString(in);
            confirmUserId = in.readInt();
            confirmUserFIO = BClasses.readString(in);
            confirmCatalogCauseEventId = in.readInt();
            confirmText = BClasses.readString(in);
        }
        catch (Throwable ex) {
            // Passes checked read failures on unchanged, without declaring them.
            throw sneakyThrow(ex);
        }
    }

    /**
     * Возвращает размер объекта в байтах
     * @return размер объекта в байтах
     */
    public int sizeOf() {
        // Estimates the heap footprint of the object. Each reference field counts 4 bytes when
        // BClasses.DATA_MODEL is 32 and 8 bytes otherwise, plus what BClasses.sizeOf reports for
        // the object it points to.
        int size = 0;

        // Object header size: 8 bytes when DATA_MODEL is 32, else 16.
        size += (BClasses.DATA_MODEL == 32 ? 8 : 16); //объект

        size += 4; //eventId
        size += 1; //type
        size += 4; //deviceSensorId
        size += 8; //deviceSensorIntervalLow
        size += 8; //deviceSensorIntervalHigh
        size += (BClasses.DATA_MODEL == 32 ? 4 : 8) + BClasses.sizeOf(deviceSensorIntervalText); //deviceSensorIntervalText
        size += 4; //zoneId
        size += 4; //routeId
        size += 4; //routeZoneId
        size += (BClasses.DATA_MODEL == 32 ? 4 : 8) + BClasses.sizeOf(eventValue); //eventValue

        size += 1; //state
        size += 1; //alert
        size += (BClasses.DATA_MODEL == 32 ? 4 : 8) + BClasses.sizeOf(dateTimeTrack); //dateTimeTrack
        size += (BClasses.DATA_MODEL == 32 ? 4 : 8) + BClasses.sizeOf(dateTimeTrackFormatted); //dateTimeTrackFormatted
        size += (BClasses.DATA_MODEL == 32 ? 4 : 8) + BClasses.sizeOf(timeTrackFormatted); //timeTrackFormatted
        size += (BClasses.DATA_MODEL == 32 ? 4 : 8) + BClasses.sizeOf(dateTimeServer); //dateTimeServer
        size += (BClasses.DATA_MODEL == 32 ? 4 : 8) + BClasses.sizeOf(dateTimeServerFormatted); //dateTimeServerFormatted
        size += 1; //popup
        size += 1; //priority
        size += 1; //confirmed
        size += (BClasses.DATA_MODEL == 32 ? 4 : 8) + BClasses.sizeOf(confirmDateTime); //confirmDateTime
        size += (BClasses.DATA_MODEL == 32 ? 4 : 8) + BClasses.sizeOf(confirmDateTimeFormatted); //confirmDateTimeFormatted
        size += 4; //confirmUserId
        size += (BClasses.DATA_MODEL == 32 ? 4 : 8) + BClasses.sizeOf(confirmUserFIO); //confirmUserFIO
        size += 4; //confirmCatalogCauseEventId
        size += (BClasses.DATA_MODEL == 32 ? 4 : 8) + BClasses.sizeOf(confirmText); //confirmText

        // For example, a raw total of 141 gives 8 * ((141 + 7) / 8) = 8 * 18 = 144.
        return (8 * ((size + 7) / 8)); //округляем размер до числа, кратного 8
    }

    //по одному набору названий на каждый из 4 языков интерфейса
    public static String[] getEventStateNames() {
        // The first call splits string 126 on "::" for all four languages at once. Later calls
        // only pick the array for UIManager.LanguageId, which must be 0 to 3.
        if (eventStateNames == null) {
            eventStateNames = new String[][] {
                UIManager.getStrings(0).get(126).split("::"),
                UIManager.getStrings(1).get(126).split("::"),
                UIManager.getStrings(2).get(126).split("::"),
                UIManager.getStrings(3).get(126).split("::")
            };
        }
        return eventStateNames[UIManager.LanguageId];
    }

    public static Map getEventPriorityNamesMap() {
        // The first call builds all four maps. For each language, the keys come from string 2226
        // and the names from string 2227, both split on "::".
        if (eventPriorityNamesMap == null) {
            eventPriorityNamesMap = new Map[4];

            eventPriorityNamesMap[0] = CommonUtils.createMap(
                CommonUtils.splitKeys(UIManager.getStrings(0).get(2226), "::"),
                UIManager.getStrings(0).get(2227).split("::")
            );
            eventPriorityNamesMap[1] = CommonUtils.createMap(
                CommonUtils.splitKeys(UIManager.getStrings(1).get(2226), "::"),
                UIManager.getStrings(1).get(2227).split("::")
            );
            eventPriorityNamesMap[2] = CommonUtils.createMap(
                CommonUtils.splitKeys(UIManager.getStrings(2).get(2226), "::"),
                UIManager.getStrings(2).get(2227).split("::")
            );
            eventPriorityNamesMap[3] = CommonUtils.createMap(
                CommonUtils.splitKeys(UIManager.getStrings(3).get(2226), "::"),
                UIManager.getStrings(3).get(2227).split("::")
            );
        }
        return eventPriorityNamesMap[UIManager.LanguageId];
    }

    //пробрасывает исключение без объявления в сигнатуре
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast is unchecked, so the original throwable is thrown as it is.
        // The return type only lets callers write "throw sneakyThrow(ex)"; this method never
        // returns.
        throw (T) thrown;
    }

}
