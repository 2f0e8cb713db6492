/*
 * Holds one execution of an agro order: the zone, crop and crop year it covers, the work intervals
 * found, a report map, the closing time with the outlines and areas of the processed ground, who
 * closed it, and a sync code. The short constructor fills only the identifying fields and the two
 * work flags; the long one sets every field except the embedded order. The copy constructor
 * deep-copies arrays, the embedded order and the report map, and clone relies on it. writeExternal
 * and readExternal move the fields in one fixed order, so both must be changed together.
 */
package gts.broker.agro;

import gts.broker.BClasses;
import gts.broker.BJSONMap;
import gts.broker.BObject;
import gts.broker.BUtilities;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

//////////////////////////////////////
//// Класс "Выполнение"
//////////////////////////////////////
public class BAgroOrderWork extends BObject implements Externalizable {

    private static final long serialVersionUID = 0L;
    public static short CLASS_ID = 141;

    // код выполнения
    public int id;
    public int agroOrderId;
    /**
     * No constructor but the copy constructor sets this, so it stays null until assigned or read
     * back by readExternal; when present, it is written inline inside this object's stream.
     */
    public BAgroOrder agroOrder; // информация для дополнения

    public int zoneId;
    public int agroCropId;
    public int yearCrop;

    // признак повторной или новой (для зоны) работы, рабочее время
    public boolean workRepeated; // признак повторения работ начатых ранее
    public boolean workNew;
    /**
     * May be null; the short constructor leaves both start and end arrays null, and the copy
     * constructor copies each one on its own.
     */
    public int[] workStartTime; // время найденых вхождений работ
    public int[] workEndTime;
    /**
     * The short constructor supplies a new empty BJSONMap here instead of null, while the long
     * constructor stores whatever it is given, null included.
     */
    public BJSONMap workReport02; // отчет02 по работе
    // время закрытия и область(и) исполнения работ
    public int closeTime; // дата/время закрытия работы
    /**
     * Two-dimensional coordinate arrays, null until closing; the copy constructor copies each
     * through BUtilities.copyOfArray rather than sharing it.
     */
    public int[][] closeLng; // координаты закрытия работы (общая обработанная область)
    public int[][] closeLat; // координаты закрытия работы (общая обработанная область)
    public int[][] closeLngWork; // координаты проработанной площади
    public int[][] closeLatWork; // координаты проработанной площади
    // рабочая площадь
    public double closeAreaWork; // рабочая площадь
    public double closeAreaSpecified; // указанная площадь
    // информация о закрываемой работе
    public int closeUserId; // код пользователя, закрывшего работу
    public String closeUserFIO; // ФИО пользователя, закрывшего работу

    public String syncId; // код последней синхронизации

    public BAgroOrderWork() {        
    }

    // конструктор обычный
    public BAgroOrderWork(
        int id,
        int agroOrderId,
        int zoneId,
        int agroCropId,
        int yearCrop,
        boolean workRepeated,
        boolean workNew,
        // параметры последней синхронизации
        String syncId) {
        // Delegates to the full constructor, so all work-time and closing fields start as null or
        // zero.
        this(
            id,
            agroOrderId,
            zoneId,
            agroCropId,
            yearCrop,
            workRepeated,
            workNew,
            null,
            null,
            new BJSONMap(),
            0,
            null,
            null,
            null,
            null,
            0,
            0,
            0,
            null,
            syncId);
    }

    // конструктор обычный
    public BAgroOrderWork(
        int id,
        int agroOrderId,
        int zoneId,
        int agroCropId,
        int yearCrop,
        boolean workRepeated,
        boolean workNew,
        int[] workStartTime,
        int[] workEndTime,
        BJSONMap workReport02,
        int closeTime,
        int[][] closeLng,
        int[][] closeLat,
        int[][] closeLngWork,
        int[][] closeLatWork,
        double closeAreaWork,
        double closeAreaSpecified,
        int closeUserId,
        String closeUserFIO,
        // параметры последней синхронизации
        String syncId) {
        this.id = id;
        this.agroOrderId = agroOrderId;

        this.zoneId = zoneId;
        this.agroCropId = agroCropId;
        this.yearCrop = yearCrop;

        this.workRepeated = workRepeated;
        this.workNew = workNew;
        this.workStartTime = workStartTime;
        this.workEndTime = workEndTime;
        this.workReport02 = workReport02;
        this.closeTime = closeTime;
        this.closeLng = closeLng;
        this.closeLat = closeLat;
        this.closeLngWork = closeLngWork;
        this.closeLatWork = closeLatWork;
        this.closeAreaWork = closeAreaWork;
        this.closeAreaSpecified = closeAreaSpecified;
        this.closeUserId = closeUserId;
        this.closeUserFIO = closeUserFIO;
        // параметры последней синхронизации
        this.syncId = syncId;
    }

    // конструктор копирования
    public BAgroOrderWork(BAgroOrderWork agroOrderWork) {
        // A null source leaves every field at its Java default: zeros, false and nulls.
        if (agroOrderWork != null) {
            // код выполнения
            id = agroOrderWork.id;
            agroOrderId = agroOrderWork.agroOrderId;
            // Cloning the nested order gives the copy its own order object, so changing one copy's
            // order fields does not touch the other's.
            agroOrder = agroOrderWork.agroOrder != null ? agroOrderWork.agroOrder.clone() : null;

            zoneId = agroOrderWork.zoneId;
            agroCropId = agroOrderWork.agroCropId;
            yearCrop = agroOrderWork.yearCrop;

            workRepeated = agroOrderWork.workRepeated;
            workNew = agroOrderWork.workNew;
            // Arrays.copyOf over the full length yields a separate array with the same values, so
            // writes to one copy's array do not show in the other.
            workStartTime = agroOrderWork.workStartTime != null ? Arrays.copyOf(agroOrderWork.workStartTime, agroOrderWork.workStartTime.length) : null;
            workEndTime = agroOrderWork.workEndTime != null ? Arrays.copyOf(agroOrderWork.workEndTime, agroOrderWork.workEndTime.length) : null;
            workReport02 = agroOrderWork.workReport02 != null ? agroOrderWork.workReport02.clone() : null;
            closeTime = agroOrderWork.closeTime;
            closeLng = agroOrderWork.closeLng != null ? BUtilities.copyOfArray(agroOrderWork.closeLng) : null;
            closeLat = agroOrderWork.closeLat != null ? BUtilities.copyOfArray(agroOrderWork.closeLat) : null;
            closeLngWork = agroOrderWork.closeLngWork != null ? BUtilities.copyOfArray(agroOrderWork.closeLngWork) : null;
            closeLatWork = agroOrderWork.closeLatWork != null ? BUtilities.copyOfArray(agroOrderWork.closeLatWork) : null;
            closeAreaWork = agroOrderWork.closeAreaWork;
            closeAreaSpecified = agroOrderWork.closeAreaSpecified;
            closeUserId = agroOrderWork.closeUserId;
            // Strings are immutable, so sharing the reference is enough here.
            closeUserFIO = agroOrderWork.closeUserFIO;
            // параметры синхронизации
            syncId = agroOrderWork.syncId;
        }
    }

    @Override
    public void writeExternal (ObjectOutput out) throws IOException {
        // код выполнения
        out.writeInt(id);
        out.writeInt(agroOrderId);
        // Presence flag, 1 when an order follows and 0 when not; readExternal must see it before
        // the order's own fields.
        out.writeByte(agroOrder != null ? 1 : 0);
        if (agroOrder != null) {
            // The nested order's fields follow directly in the same stream, with no class header,
            // so the reader must know to expect a BAgroOrder.
            agroOrder.writeExternal(out);
        }
        out.writeInt(zoneId);
        out.writeInt(agroCropId);
        out.writeInt(yearCrop);
        out.writeBoolean(workRepeated);
        out.writeBoolean(workNew);
        BClasses.writeIntegerArray(workStartTime, out);
        BClasses.writeIntegerArray(workEndTime, out);
        BClasses.writeJSONMap(workReport02, out);
        out.writeInt(closeTime);
        BClasses.writeIntegerArray2(closeLng, out);
        BClasses.writeIntegerArray2(closeLat, out);
        BClasses.writeIntegerArray2(closeLngWork, out);
        BClasses.writeIntegerArray2(closeLatWork, out);
        out.writeDouble(closeAreaWork);
        out.writeDouble(closeAreaSpecified);
        out.writeInt(closeUserId);
        BClasses.writeString(closeUserFIO, out);
        // параметры синхронизации
        BClasses.writeString(syncId, out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // код выполнения
        id = in.readInt();
        agroOrderId = in.readInt();
        byte b = in.readByte();
        // Only the lowest bit is tested, so any odd flag byte means an embedded order follows.
        if ((b & 0x01) == 0x01) {
            try {
                // A new BAgroOrder is made through its no-argument constructor and then fills
                // itself from the stream in its own field order.
                agroOrder = BAgroOrder.class.getDeclaredConstructor().newInstance();
                agroOrder.readExternal(in);
            } catch (Exception e) {
                // Any exception while creating or reading the nested order, IOException included,
                // is caught here; agroOrder becomes null and reading goes on with zoneId.
                agroOrder = null;
            }
        } else {
            agroOrder = null;
        }
        zoneId = in.readInt();
        agroCropId = in.readInt();
        yearCrop = in.readInt();
        workRepeated = in.readBoolean();
        workNew = in.readBoolean();
        // From here on, each read must match writeExternal's order exactly: ints, then the two
        // flags, the arrays, the report map and the close fields.
        workStartTime = BClasses.readIntegerArray(in);
        workEndTime = BClasses.readIntegerArray(in);
        workReport02 = BClasses.readJSONMap(in);
        closeTime = in.readInt();
        closeLng = BClasses.readIntegerArray2(in);
        closeLat = BClasses.readIntegerArray2(in);
        closeLngWork = BClasses.readIntegerArray2(in);
        closeLatWork = BClasses.readIntegerArray2(in);
        closeAreaWork = in.readDouble();
        closeAreaSpecified = in.readDouble();
        closeUserId = in.readInt();
        closeUserFIO = BClasses.readString(in);
        // параметры синхронизации
        syncId = BClasses.readString(in);
    }

    @Override
    public BAgroOrderWork clone() {
        // Returns a deep copy by way of the copy constructor, so arrays, the report map and the
        // nested order are not shared with this object.
        return new BAgroOrderWork(this);
    }

}
