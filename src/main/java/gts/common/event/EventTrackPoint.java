package gts.common.event;

import gts.broker.BClasses;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceSensor;
import gts.broker.location.BLocation;
import gts.common.CommonUtils;
import gts.common.track.TrackPoint;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

/**
 * Класс событийной контрольной точки
 */
public class EventTrackPoint extends TrackPoint {

    /**
     * Must stay sorted ascending, because getSensorValue and getAnalogValue look ids up with
     * Arrays.binarySearch. For these sensor ids the value comes from the event, not from the
     * point's own data.
     */
    private static final int[] eventSensorIds = new int[] {
        -50, -49, -45, -44, -40, -39, -35, -34, -30, -29, -25, -24,
        -20, -19, -15, -14, -10, -9, -8, -7, -6, -5, -4
    };

    //событие контрольной точки
    private Event event;

    //устройство события
    private BDevice device;

    //датчик события
    private BDeviceSensor deviceSensor;

    /**
     * Конструктор по умолчанию
     */
    public EventTrackPoint() {
    }

    /**
     * Конструктор инициализации по определению точки и событию
     *
     * @param location определение точки
     * @param event событие
     */
    public EventTrackPoint(BLocation location, Event event) {
        // device and deviceSensor start as null here. They are set only through the setters.
        super(location);
        this.event = event;
    }

    /**
     * Конструктор инициализации по контрольной точке и событию
     *
     * @param point контрольная точка
     * @param event событие
     */
    public EventTrackPoint(TrackPoint point, Event event) {
        super(point);
        this.event = event;
    }

    /**
     * Возвращает событие контрольной точки
     * @return событие контрольной точки
     */
    public Event getEvent() {
        return event;
    }

    /**
     * Возвращает устройство события контрольной точки
     * @return устройство события контрольной точки
     */
    public BDevice getDevice() {
        return device;
    }

    /**
     * Задает устройство события контрольной точки
     * @param device устройство события контрольной точки
     */
    public void setDevice(BDevice device) {
        this.device = device;
    }

    /**
     * Возвращает датчик события контрольной точки
     * @return датчик события контрольной точки
     */
    public BDeviceSensor getDeviceSensor() {
        return deviceSensor;
    }

    /**
     * Задает датчик события контрольной точки
     * @param deviceSensor датчик событий контрольной точки
     */
    public void setDeviceSensor(BDeviceSensor deviceSensor) {
        this.deviceSensor = deviceSensor;
    }
    
    /**
     * Возвращает текстовое значение датчика по id идентификатору датчика
     * @param sensorId идентификатор датчика
     * @return значение датчика
     */
    @Override
    public String getSensorValue(int sensorId) {
        // If the event is null, this falls back to the point's own value. If the event exists but
        // its value is null, it returns "".
        if (Arrays.binarySearch(eventSensorIds, sensorId) >= 0 && event != null) {
            return (event.getEventValue() != null ? event.getEventValue() : "");
        }
        else {
            return super.getSensorValue(sensorId);
        }
    }
    
    /**
     * Возвращает цифровое значение датчика по id идентификатору датчика
     * @param sensorId идентификатор датчика
     * @return значение датчика
     */
    @Override
    public double getAnalogValue(int sensorId) {
        // For listed ids the result never comes from the parent class, even when there is no
        // event. This differs from getSensorValue.
        if (Arrays.binarySearch(eventSensorIds, sensorId) >= 0) {
            if (event != null && event.getEventValue() != null) {
                try {
                    // The event value is parsed as a number and rounded to 2 decimals with
                    // CommonUtils.roundTo.
                    return CommonUtils.roundTo(Double.parseDouble(event.getEventValue()), 2);
                }
                catch (Exception ex) {
                    // Double.MIN_VALUE is the smallest positive double, not a negative value. It
                    // marks a missing or non-numeric event value.
                    return Double.MIN_VALUE;
                }
            }
            else {
                return Double.MIN_VALUE;
            }
        }
        else {
            return super.getAnalogValue(sensorId);
        }
    }
    
    /**
     * Возвращает true если событийные контрольные точки равны, false в противном случае
     * @param obj other track point
     * @return признак равенства
     */
    @Override
    public boolean equals(Object obj) {
        // Requires the parent's equality as well as equal events (same id and type). A point whose
        // event is null is never equal to anything, not even itself.
        return (super.equals(obj) && obj != null && obj instanceof EventTrackPoint
        && event != null && event.equals(((EventTrackPoint)obj).event));
    }

    /**
     * Переопределенный (Externalizable) метод (запись)
     *
     * @param out where to put the data
     */
    @Override
    public void writeExternal(ObjectOutput out) {
        try {
            super.writeExternal(out);

            // Presence flag for the event, 1 or 0, written after the parent's data. readExternal
            // reads the same order. device and deviceSensor are not written, so they are null
            // after readExternal.
            out.writeByte((event != null ? 1 : 0));
            if (event != null) {
                event.writeExternal(out);
            }
        }
        catch (Throwable ex) {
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
            super.readExternal(in);

            byte tnull = in.readByte();
            if ((tnull & 1) == 1) {
                // A new Event is created for each read; it is never filled in place.
                event = new Event();
                event.readExternal(in);
            }
            else {
                event = null;
            }
        }
        catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Возвращает размер объекта в байтах
     * @return размер объекта в байтах
     */
    @Override
    public int sizeOf() {
        int size = 0;

        size += super.sizeOf();

        // The reference to the event, plus the event's own estimated size when it is present.
        size += (BClasses.DATA_MODEL == 32 ? 4 : 8) + (event != null ? event.sizeOf() : 0); //event
        size += (BClasses.DATA_MODEL == 32 ? 4 : 8); //дополнительная ссылка

        return (8 * ((size + 7) / 8)); //округляем размер до числа, кратного 8
    }

    //пробрасывает исключение без объявления в сигнатуре
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
