package gts.broker.agro;

import gts.broker.BClasses;
import gts.broker.BObject;
import gts.broker.catalogs.BCatalogDriver;
import gts.broker.catalogs.BCatalogObject;
import gts.broker.devices.BDevice;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

//////////////////////////////////////
//// Класс "Задание"
//////////////////////////////////////
public class BAgroOrder extends BObject implements Externalizable {

    /**
     * The byte layout is defined entirely by writeExternal and readExternal, not by this UID. Both
     * sides of a stream must agree on the exact field sequence written there.
     */
    private static final long serialVersionUID = 0L;
    /**
     * Type code for this class. It is public, static and not final, so code elsewhere can reassign
     * it at runtime.
     */
    public static short CLASS_ID = 142;

    // код задания
    public int id;
    // параметры работы
    public int startTime; // дата начала обработки документа (в секундах c 01.01.1970)
    /**
     * Both times are signed 32-bit seconds since 1970-01-01, so the largest value is 2147483647
     * seconds.
     */
    public int endTime; // дата окончания обработки документа (в секундах c 01.01.1970)
    public int clientObjectId; // клиент
    public int catalogDriverId0; // водитель №1
    public int catalogDriverId1; // водитель №2
    public int deviceId; // мобильная навигационная система
    // сельскохозяйственная техника
    public int agroEquipmentId; // сельскохозяйственная техника
    /**
     * Example: a width of 12 m over a 1000 m pass covers 12 000 m², which is 1.2 ha.
     */
    public double widthWork; // ширина захвата, м.
    public int agroWorkTypeId; // вид выполняемой работы
    // работа видом сельскохозяйственной техники
    public double fuelNormArea; // расход топлива на обработку площади
    public double fuelNormMove0; // расход топлива на перемещение между стоянками
    public double fuelNormMove1; // расход топлива на перемещение между зонами
    public double fuelNormMoveUnit0;
    public double fuelNormMoveUnit1;
    public double fuelNormWorkUnit0;
    public double fuelNormWorkUnit1;
    public double speedNormMove; // скорость на перемещение между стоянками или зонами
    public double speedNormMoveWork; // скорость на перемещение между стоянками или зонами во время обработки
    public String responsible; // ответственный (ФИО)
    // мониторинг
    public boolean monControl; // контролировать мониторинг
    // контроль качества GPS
    public boolean monControlErrorGPS; // контролировать качество GPS
    public double monControlErrorGPSValue; // значение контролируемой величины
    public boolean monControlErrorGPSAlarm; // звуковое оповещение
    public boolean monControlErrorGPSPopup; // всплывающее напоминание
    /**
     * Each priority is a single signed byte in the range -128..127. It is sent with writeByte and
     * read back with readByte, so it survives the round trip unchanged.
     */
    public byte monControlErrorGPSPriority; // приоритет
    // контроль потери связи
    public boolean monControlConnect; // контролировать потерю связи
    public double monControlConnectValue; // значение контролируемой величины
    public boolean monControlConnectAlarm; // звуковое оповещение
    public boolean monControlConnectPopup; // всплывающее напоминание
    public byte monControlConnectPriority; // приоритет
    // контроль нахождения вне работы
    public boolean monControlStop; // контролировать нахождения вне работы
    public double monControlStopValue; // значение контролируемой величины
    public boolean monControlStopAlarm; // звуковое оповещение
    public boolean monControlStopPopup; // всплывающее напоминание
    public byte monControlStopPriority; // приоритет
    // контроль скорости
    public boolean monControlSpeed; // контролировать скорость
    public double monControlSpeedValue; // значение контролируемой величины
    public boolean monControlSpeedAlarm; // звуковое оповещение
    public boolean monControlSpeedPopup; // всплывающее напоминание
    public byte monControlSpeedPriority; // приоритет

///// ДАННЫЕ ДОПОЛНЕНИЯ:

    public int addTime; // дата добавления задания
    public int addUserId; // код добавившего задание пользователя
    public String addUserFIO; // ФИО добавившего задание пользователя

    public int numbWorks; // количество работ в выполнении
    public int numbWorksClosed; // количество закрытых работ
    public int numbWorksTrans; // количество переданных работ

///// ПАРАМЕТРЫ СИНХРОНИЗАЦИИ:

    public String syncId; // код последней синхронизации
    public String syncName; // метка синхронизации
    public boolean syncAdd; // признак добавления задания

    /**
     * Externalizable requires a public no-argument constructor: the object is created empty and
     * then every field is filled by readExternal. BAgroOrderWork also creates orders this way
     * through reflection.
     */
    public BAgroOrder() {        
    }

    /**
     * Creates an order without addition data. The timestamp, the adding user, that user's full
     * name and all three work counters stay zero or null until set elsewhere or read from a
     * stream.
     */
    public BAgroOrder(
        int id, // код задания
        int startTime,
        int endTime,
        int clientObjectId,
        int catalogDriverId0,
        int catalogDriverId1,
        int deviceId,
        int agroEquipmentId,
        double widthWork,
        int agroWorkTypeId,
        double fuelNormArea,
        double fuelNormMove0,
        double fuelNormMove1,
        double fuelNormMoveUnit0,
        double fuelNormMoveUnit1,
        double fuelNormWorkUnit0,
        double fuelNormWorkUnit1,
        double speedNormMove,
        double speedNormMoveWork,
        String responsible,
        boolean monControl, // контролировать мониторинг
        // контроль качества GPS
        boolean monControlErrorGPS, // контролировать качество GPS
        double monControlErrorGPSValue, // значение контролируемой величины
        boolean monControlErrorGPSAlarm, // звуковое оповещение
        boolean monControlErrorGPSPopup, // всплывающее напоминание
        byte monControlErrorGPSPriority, // приоритет
        // контроль потери связи
        boolean monControlConnect, // контролировать потерю связи
        double monControlConnectValue, // значение контролируемой величины
        boolean monControlConnectAlarm, // звуковое оповещение
        boolean monControlConnectPopup, // всплывающее напоминание
        byte monControlConnectPriority, // приоритет
        // контроль нахождения вне работы
        boolean monControlStop, // контролировать нахождения вне работы
        double monControlStopValue, // значение контролируемой величины
        boolean monControlStopAlarm, // звуковое оповещение
        boolean monControlStopPopup, // всплывающее напоминание
        byte monControlStopPriority, // приоритет
        // контроль скорости
        boolean monControlSpeed, // контролировать скорость
        double monControlSpeedValue, // значение контролируемой величины
        boolean monControlSpeedAlarm, // звуковое оповещение
        boolean monControlSpeedPopup, // всплывающее напоминание
        byte monControlSpeedPriority, // приоритет
        // параметры синхронизации
        String syncId,
        String syncName,
        boolean syncAdd) {
        // Delegates to the full constructor with 0 for addTime, addUserId and the three counters,
        // and null for addUserFIO. Synchronization values are passed through unchanged.
        this(
            id, // код задания
            startTime,
            endTime,
            clientObjectId,
            catalogDriverId0,
            catalogDriverId1,
            deviceId,
            agroEquipmentId,
            widthWork,
            agroWorkTypeId,
            fuelNormArea,
            fuelNormMove0,
            fuelNormMove1,
            fuelNormMoveUnit0,
            fuelNormMoveUnit1,
            fuelNormWorkUnit0,
            fuelNormWorkUnit1,
            speedNormMove,
            speedNormMoveWork,
            responsible,
            monControl, // контролировать мониторинг
            // контроль качества GPS
            monControlErrorGPS, // контролировать качество GPS
            monControlErrorGPSValue, // значение контролируемой величины
            monControlErrorGPSAlarm, // звуковое оповещение
            monControlErrorGPSPopup, // всплывающее напоминание
            monControlErrorGPSPriority, // приоритет
            // контроль потери связи
            monControlConnect, // контролировать потерю связи
            monControlConnectValue, // значение контролируемой величины
            monControlConnectAlarm, // звуковое оповещение
            monControlConnectPopup, // всплывающее напоминание
            monControlConnectPriority, // приоритет
            // контроль нахождения вне работы
            monControlStop, // контролировать нахождения вне работы
            monControlStopValue, // значение контролируемой величины
            monControlStopAlarm, // звуковое оповещение
            monControlStopPopup, // всплывающее напоминание
            monControlStopPriority, // приоритет
            // контроль скорости
            monControlSpeed, // контролировать скорость
            monControlSpeedValue, // значение контролируемой величины
            monControlSpeedAlarm, // звуковое оповещение
            monControlSpeedPopup, // всплывающее напоминание
            monControlSpeedPriority, // приоритет
            // данные дополнения
            0, // дата добавления задания
            0, // код добавившего задание пользователя
            null,
            0,
            0,
            0,
            // параметры синхронизации
            syncId,
            syncName,
            syncAdd);
    }

    /**
     * Assigns every field as given, with no checks. String references are shared with the caller,
     * which is harmless because strings are immutable.
     */
    public BAgroOrder(
        int id, // код задания
        int startTime,
        int endTime,
        int clientObjectId,
        int catalogDriverId0,
        int catalogDriverId1,
        int deviceId,
        int agroEquipmentId,
        double widthWork,
        int agroWorkTypeId,
        double fuelNormArea,
        double fuelNormMove0,
        double fuelNormMove1,
        double fuelNormMoveUnit0,
        double fuelNormMoveUnit1,
        double fuelNormWorkUnit0,
        double fuelNormWorkUnit1,
        double speedNormMove,
        double speedNormMoveWork,
        String responsible,
        boolean monControl, // контролировать мониторинг
        // контроль качества GPS
        boolean monControlErrorGPS, // контролировать качество GPS
        double monControlErrorGPSValue, // значение контролируемой величины
        boolean monControlErrorGPSAlarm, // звуковое оповещение
        boolean monControlErrorGPSPopup, // всплывающее напоминание
        byte monControlErrorGPSPriority, // приоритет
        // контроль потери связи
        boolean monControlConnect, // контролировать потерю связи
        double monControlConnectValue, // значение контролируемой величины
        boolean monControlConnectAlarm, // звуковое оповещение
        boolean monControlConnectPopup, // всплывающее напоминание
        byte monControlConnectPriority, // приоритет
        // контроль нахождения вне работы
        boolean monControlStop, // контролировать нахождения вне работы
        double monControlStopValue, // значение контролируемой величины
        boolean monControlStopAlarm, // звуковое оповещение
        boolean monControlStopPopup, // всплывающее напоминание
        byte monControlStopPriority, // приоритет
        // контроль скорости
        boolean monControlSpeed, // контролировать скорость
        double monControlSpeedValue, // значение контролируемой величины
        boolean monControlSpeedAlarm, // звуковое оповещение
        boolean monControlSpeedPopup, // всплывающее напоминание
        byte monControlSpeedPriority, // приоритет
        // данные дополнения
        int addTime, // дата добавления задания
        int addUserId, // код добавившего задание пользователя
        String addUserFIO,
        int numbWorks,
        int numbWorksClosed,
        int numbWorksTrans,
        // параметры синхронизации
        String syncId,
        String syncName,
        boolean syncAdd) {
        this.id = id; // код задания
        this.startTime = startTime;
        this.endTime = endTime;
        this.clientObjectId = clientObjectId;
        this.catalogDriverId0 = catalogDriverId0;
        this.catalogDriverId1 = catalogDriverId1;
        this.deviceId = deviceId;
        this.agroEquipmentId = agroEquipmentId;
        this.widthWork = widthWork;
        this.agroWorkTypeId = agroWorkTypeId;
        this.fuelNormArea = fuelNormArea;
        this.fuelNormMove0 = fuelNormMove0;
        this.fuelNormMove1 = fuelNormMove1;
        this.fuelNormMoveUnit0 = fuelNormMoveUnit0;
        this.fuelNormMoveUnit1 = fuelNormMoveUnit1;
        this.fuelNormWorkUnit0 = fuelNormWorkUnit0;
        this.fuelNormWorkUnit1 = fuelNormWorkUnit1;
        this.speedNormMove = speedNormMove;
        this.speedNormMoveWork = speedNormMoveWork;
        this.responsible = responsible;
        this.monControl = monControl; // контролировать мониторинг
        // контроль качества GPS
        this.monControlErrorGPS = monControlErrorGPS; // контролировать качество GPS
        this.monControlErrorGPSValue = monControlErrorGPSValue; // значение контролируемой величины
        this.monControlErrorGPSAlarm = monControlErrorGPSAlarm; // звуковое оповещение
        this.monControlErrorGPSPopup = monControlErrorGPSPopup; // всплывающее напоминание
        this.monControlErrorGPSPriority = monControlErrorGPSPriority; // приоритет
        // контроль потери связи
        this.monControlConnect = monControlConnect; // контролировать потерю связи
        this.monControlConnectValue = monControlConnectValue; // значение контролируемой величины
        this.monControlConnectAlarm = monControlConnectAlarm; // звуковое оповещение
        this.monControlConnectPopup = monControlConnectPopup; // всплывающее напоминание
        this.monControlConnectPriority = monControlConnectPriority; // приоритет
        // контроль нахождения вне работы
        this.monControlStop = monControlStop; // контролировать нахождения вне работы
        this.monControlStopValue = monControlStopValue; // значение контролируемой величины
        this.monControlStopAlarm = monControlStopAlarm; // звуковое оповещение
        this.monControlStopPopup = monControlStopPopup; // всплывающее напоминание
        this.monControlStopPriority = monControlStopPriority; // приоритет
        // контроль скорости
        this.monControlSpeed = monControlSpeed; // контролировать скорость
        this.monControlSpeedValue = monControlSpeedValue; // значение контролируемой величины
        this.monControlSpeedAlarm = monControlSpeedAlarm; // звуковое оповещение
        this.monControlSpeedPopup = monControlSpeedPopup; // всплывающее напоминание
        this.monControlSpeedPriority = monControlSpeedPriority; // приоритет
        // данные дополнения
        this.addTime = addTime; // дата добавления задания
        this.addUserId = addUserId; // код добавившего задание пользователя
        this.addUserFIO = addUserFIO;

        this.numbWorks = numbWorks; // количество работ в выполнении
        this.numbWorksClosed = numbWorksClosed; // количество закрытых работ
        this.numbWorksTrans = numbWorksTrans; // количество переданных работ
        // параметры синхронизации
        this.syncId = syncId;
        this.syncName = syncName;
        this.syncAdd = syncAdd;
    }

    // конструктор копирования
    public BAgroOrder(BAgroOrder agroOrder) {
        // A null source yields an object with Java defaults everywhere: 0, 0.0, false and null.
        if (agroOrder != null) {
            // код задания
            id = agroOrder.id;
            // параметры работы
            startTime = agroOrder.startTime;
            endTime = agroOrder.endTime;
            clientObjectId = agroOrder.clientObjectId;
            catalogDriverId0 = agroOrder.catalogDriverId0;
            catalogDriverId1 = agroOrder.catalogDriverId1;
            deviceId = agroOrder.deviceId;
            // сельскохозяйственная техника
            agroEquipmentId = agroOrder.agroEquipmentId;
            widthWork = agroOrder.widthWork;
            agroWorkTypeId = agroOrder.agroWorkTypeId;
            // работа видом сельскохозяйственной техники
            fuelNormArea = agroOrder.fuelNormArea;
            fuelNormMove0 = agroOrder.fuelNormMove0;
            fuelNormMove1 = agroOrder.fuelNormMove1;
            fuelNormMoveUnit0 = agroOrder.fuelNormMoveUnit0;
            fuelNormMoveUnit1 = agroOrder.fuelNormMoveUnit1;
            fuelNormWorkUnit0 = agroOrder.fuelNormWorkUnit0;
            fuelNormWorkUnit1 = agroOrder.fuelNormWorkUnit1;
            speedNormMove = agroOrder.speedNormMove;
            speedNormMoveWork = agroOrder.speedNormMoveWork;
            // All fields here are primitives or strings, so a plain assignment is already an
            // independent copy. This is why clone can rely on this constructor.
            responsible = agroOrder.responsible;
            // мониторинг
            monControl = agroOrder.monControl;
            // контроль качества GPS
            monControlErrorGPS = agroOrder.monControlErrorGPS;
            monControlErrorGPSValue = agroOrder.monControlErrorGPSValue;
            monControlErrorGPSAlarm = agroOrder.monControlErrorGPSAlarm;
            monControlErrorGPSPopup = agroOrder.monControlErrorGPSPopup;
            monControlErrorGPSPriority = agroOrder.monControlErrorGPSPriority;
            // контроль потери связи
            monControlConnect = agroOrder.monControlConnect;
            monControlConnectValue = agroOrder.monControlConnectValue;
            monControlConnectAlarm = agroOrder.monControlConnectAlarm;
            monControlConnectPopup = agroOrder.monControlConnectPopup;
            monControlConnectPriority = agroOrder.monControlConnectPriority;
            // контроль нахождения вне работы
            monControlStop = agroOrder.monControlStop;
            monControlStopValue = agroOrder.monControlStopValue;
            monControlStopAlarm = agroOrder.monControlStopAlarm;
            monControlStopPopup = agroOrder.monControlStopPopup;
            monControlStopPriority = agroOrder.monControlStopPriority;
            // контроль скорости
            monControlSpeed = agroOrder.monControlSpeed;
            monControlSpeedValue = agroOrder.monControlSpeedValue;
            monControlSpeedAlarm = agroOrder.monControlSpeedAlarm;
            monControlSpeedPopup = agroOrder.monControlSpeedPopup;
            monControlSpeedPriority = agroOrder.monControlSpeedPriority;
            // данные дополнения
            addTime = agroOrder.addTime;
            addUserId = agroOrder.addUserId;
            addUserFIO = agroOrder.addUserFIO;

            numbWorks = agroOrder.numbWorks;
            numbWorksClosed = agroOrder.numbWorksClosed;
            numbWorksTrans = agroOrder.numbWorksTrans;
            // параметры синхронизации
            syncId = agroOrder.syncId;
            syncName = agroOrder.syncName;
            syncAdd = agroOrder.syncAdd;
        }
    }

    /**
     * The write order here is the wire format. readExternal must read the same types in the same
     * order, and any field added, removed or reordered must change both methods together.
     */
    @Override
    public void writeExternal (ObjectOutput out) throws IOException {
        // код задания
        out.writeInt(id);
        // параметры работы
        out.writeInt(startTime);
        out.writeInt(endTime);
        out.writeInt(clientObjectId);
        out.writeInt(catalogDriverId0);
        out.writeInt(catalogDriverId1);
        out.writeInt(deviceId);
        // сельскохозяйственная техника
        out.writeInt(agroEquipmentId);
        out.writeDouble(widthWork);
        out.writeInt(agroWorkTypeId);
        // работа видом сельскохозяйственной техники
        out.writeDouble(fuelNormArea);
        out.writeDouble(fuelNormMove0);
        out.writeDouble(fuelNormMove1);
        out.writeDouble(fuelNormMoveUnit0);
        out.writeDouble(fuelNormMoveUnit1);
        out.writeDouble(fuelNormWorkUnit0);
        out.writeDouble(fuelNormWorkUnit1);
        out.writeDouble(speedNormMove);
        out.writeDouble(speedNormMoveWork);
        // ответственный
        BClasses.writeString(responsible, out);
        // мониторинг
        out.writeBoolean(monControl);
        // контроль качества GPS
        out.writeBoolean(monControlErrorGPS);
        out.writeDouble(monControlErrorGPSValue);
        out.writeBoolean(monControlErrorGPSAlarm);
        out.writeBoolean(monControlErrorGPSPopup);
        // writeByte emits the low 8 bits of the value and readByte restores the sign, so a byte
        // priority comes back exactly as written.
        out.writeByte(monControlErrorGPSPriority);
        // контроль потери связи
        out.writeBoolean(monControlConnect);
        out.writeDouble(monControlConnectValue);
        out.writeBoolean(monControlConnectAlarm);
        out.writeBoolean(monControlConnectPopup);
        out.writeByte(monControlConnectPriority);
        // контроль нахождения вне работы
        out.writeBoolean(monControlStop);
        out.writeDouble(monControlStopValue);
        out.writeBoolean(monControlStopAlarm);
        out.writeBoolean(monControlStopPopup);
        out.writeByte(monControlStopPriority);
        // контроль скорости
        out.writeBoolean(monControlSpeed);
        out.writeDouble(monControlSpeedValue);
        out.writeBoolean(monControlSpeedAlarm);
        out.writeBoolean(monControlSpeedPopup);
        out.writeByte(monControlSpeedPriority);
        // данные дополнения
        out.writeInt(addTime);
        out.writeInt(addUserId);
        // The short constructor leaves addUserFIO null, so this write must accept null or the
        // serialization of such orders fails here.
        BClasses.writeString(addUserFIO, out);
        // количество работ
        out.writeInt(numbWorks);
        out.writeInt(numbWorksClosed);
        out.writeInt(numbWorksTrans);
        // параметры синхронизации
        BClasses.writeString(syncId, out);
        BClasses.writeString(syncName, out);
        out.writeBoolean(syncAdd);
    }

    /**
     * Fields are read strictly in the order writeExternal wrote them. Reading one field with the
     * wrong type shifts every later read and corrupts the rest of the object and the stream.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // код задания
        id = in.readInt();
        // параметры работы
        startTime = in.readInt();
        endTime = in.readInt();
        clientObjectId = in.readInt();
        catalogDriverId0 = in.readInt();
        catalogDriverId1 = in.readInt();
        deviceId = in.readInt();
        // сельскохозяйственная техника
        agroEquipmentId = in.readInt();
        widthWork = in.readDouble();
        agroWorkTypeId = in.readInt();
        // работа видом сельскохозяйственной техники
        fuelNormArea = in.readDouble();
        fuelNormMove0 = in.readDouble();
        fuelNormMove1 = in.readDouble();
        fuelNormMoveUnit0 = in.readDouble();
        fuelNormMoveUnit1 = in.readDouble();
        fuelNormWorkUnit0 = in.readDouble();
        fuelNormWorkUnit1 = in.readDouble();
        speedNormMove = in.readDouble();
        speedNormMoveWork = in.readDouble();
        // ответственный
        responsible = BClasses.readString(in);
        // мониторинг
        monControl = in.readBoolean();
        // контроль качества GPS
        monControlErrorGPS = in.readBoolean();
        monControlErrorGPSValue = in.readDouble();
        monControlErrorGPSAlarm = in.readBoolean();
        monControlErrorGPSPopup = in.readBoolean();
        monControlErrorGPSPriority = in.readByte();
        // контроль потери связи
        monControlConnect = in.readBoolean();
        monControlConnectValue = in.readDouble();
        monControlConnectAlarm = in.readBoolean();
        monControlConnectPopup = in.readBoolean();
        monControlConnectPriority = in.readByte();
        // контроль нахождения вне работы
        monControlStop = in.readBoolean();
        monControlStopValue = in.readDouble();
        monControlStopAlarm = in.readBoolean();
        monControlStopPopup = in.readBoolean();
        monControlStopPriority = in.readByte();
        // контроль скорости
        monControlSpeed = in.readBoolean();
        monControlSpeedValue = in.readDouble();
        monControlSpeedAlarm = in.readBoolean();
        monControlSpeedPopup = in.readBoolean();
        monControlSpeedPriority = in.readByte();
        // данные дополнения
        addTime = in.readInt();
        addUserId = in.readInt();
        addUserFIO = BClasses.readString(in);
        // количество работ
        numbWorks = in.readInt();
        numbWorksClosed = in.readInt();
        numbWorksTrans = in.readInt();
        // параметры синхронизации
        syncId = BClasses.readString(in);
        syncName = BClasses.readString(in);
        syncAdd = in.readBoolean();
    }

    @Override
    public BAgroOrder clone() {
        // Cloning goes through the copy constructor rather than Object.clone. Every field is
        // copied, and because all fields are primitives or strings, the two objects share no
        // mutable state.
        return new BAgroOrder(this);
    }

    /**
     * This accessor and the five below always return null in this class. Callers must handle a
     * null result.
     */
    public BCatalogObject getBCatalogObjectClient() {
        return null;
    }

    public BCatalogDriver getBCatalogDriver0() {
        return null;
    }

    public BCatalogDriver getBCatalogDriver1() {
        return null;
    }

    public BDevice getBDevice() {
        return null;
    }

    public BAgroEquipment getBAgroEquipment() {
        return null;
    }

    public BAgroWorkType getBAgroWorkType() {
        return null;
    }

}
