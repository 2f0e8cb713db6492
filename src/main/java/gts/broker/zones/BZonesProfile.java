/*
 * Holds one protection-zone profile record: ownership, naming, timestamps, zone type, up to three
 * security phones plus an email and notes, and two flags for editing and event delivery. The four
 * argument constructors chain down to the fifteen-argument one, and each fills what it omits with
 * fixed defaults. clone rebuilds the object through that same full constructor.
 */
package gts.broker.zones;

import gts.broker.BObject;

public class BZonesProfile extends BObject
{
    private static final long serialVersionUID = 0L;

    /** Идентификатор */
    public int id;

    /** Идентификатор пользователя */
    public int userId;

    /** Наименование */
    public String name;

    /** Дата создания */
    public int dateCreate;

    /** Дата последнего изменения */
    public int dateLastChange;

    /** Информация */
    public String info;

    /** Тип охранной зоны */
    public byte type;

    /** Информация для охраны */
    public String securityInfo;

    /** Телефон 1 для охраны */
    public String securityPhone1;

    /** Телефон 2 для охраны */
    public String securityPhone2;

    /** Телефон 3 для охраны */
    public String securityPhone3;

    /** Электронная почта для охраны */
    public String securityEmail;

    /** Признак доступности к редактированию */
    public boolean edit;

    /** Признак доступности прохождения событий на устройствах профиля */
    public boolean events;

    /** Идентификационная строка синхронизации */
    public String syncId;

    /**
     * Leaves every field at its Java default, so edit and events start false here, unlike the
     * chained constructors, which set both to true.
     */
    public BZonesProfile()
    {
    }

    /**
     * Short form that goes through the nine-argument constructor: type becomes 0, all security
     * strings and syncId are null, and edit and events are true.
     */
    public BZonesProfile(
            int id,
            int userId,
            String name,
            int dateCreate,
            int dateLastChange,
            String info)
    {
        this(
            id,
            userId,
            name,
            dateCreate,
            dateLastChange,
            info,
            true,
            true,
            null);
    }

    /**
     * Type 0 matches none of the ZONE_* values in TZoneType, which run from 1 to 3, and all five
     * security strings are passed as null.
     */
    public BZonesProfile(
            int id,
            int userId,
            String name,
            int dateCreate,
            int dateLastChange,
            String info,
            boolean edit,
            boolean events,
            String syncId)
    {
        this(
            id,
            userId,
            name,
            dateCreate,
            dateLastChange,
            info,
            (byte) 0,
            null,
            null,
            null,
            null,
            null,
            edit,
            events,
            syncId);
    }

    /**
     * The phones and the email come before securityInfo here, the reverse of the field order, and
     * all are String, so swapped arguments still compile.
     */
    public BZonesProfile(
            int id,
            int userId,
            String name,
            int dateCreate,
            int dateLastChange,
            String info,
            byte type,
            String securityPhone1,
            String securityPhone2,
            String securityPhone3,
            String securityEmail,
            String securityInfo)
    {
        this(
            id,
            userId,
            name,
            dateCreate,
            dateLastChange,
            info,
            type,
            securityPhone1,
            securityPhone2,
            securityPhone3,
            securityEmail,
            securityInfo,
            true,
            true,
            null);
    }

    /**
     * Every other constructor and clone end here; each parameter is assigned to the field of the
     * same name with no checks, so null strings stay null.
     */
    public BZonesProfile(
            int id,
            int userId,
            String name,
            int dateCreate,
            int dateLastChange,
            String info,
            byte type,
            String securityPhone1,
            String securityPhone2,
            String securityPhone3,
            String securityEmail,
            String securityInfo,
            boolean edit,
            boolean events,
            String syncId)
    {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.dateCreate = dateCreate;
        this.dateLastChange = dateLastChange;
        this.info = info;
        this.type = type;
        this.securityPhone1 = securityPhone1;
        this.securityPhone2 = securityPhone2;
        this.securityPhone3 = securityPhone3;
        this.securityEmail = securityEmail;
        this.securityInfo = securityInfo;
        this.edit = edit;
        this.events = events;
        this.syncId = syncId;
    }

    @Override
    public BZonesProfile clone()
    {
        // Passes all fifteen fields in the full constructor's order; primitives are copied by
        // value and strings are shared references, which is enough because String is immutable.
        return new BZonesProfile(
            id,
            userId,
            name,
            dateCreate,
            dateLastChange,
            info,
            type,
            securityPhone1,
            securityPhone2,
            securityPhone3,
            securityEmail,
            securityInfo,
            edit,
            events,
            syncId);
    }
}
