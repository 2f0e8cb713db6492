/*
 * Holds one tracker position record for a device: times, coordinates, satellites, altitude,
 * azimuth, speed, a mileage value, sensor and counter data, addresses and four system cycle
 * values. The two shorter constructors chain into the full one, filling the missing values with
 * zeros or nulls. writeExternal and readExternal move the fields as one fixed binary sequence, so
 * both must list them in the same order. clone gives a copy whose arrays are new, while String
 * values stay shared.
 */
package gts.broker.location;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

/**
 * Координаты для ТС
 */
public class BLocation extends BObject implements Externalizable {
    /**
     * Kept fixed because it is checked against the stream's class descriptor; changing it stops
     * streams written before the change from being read.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Public, static and not final, so any code can reassign it for every instance at once.
     */
    public static short CLASS_ID = 8;

    /** Идентификатор */
    public int id;
    /** Идентификатор Devices */
    public int deviceId;
    /** Время трекера */
    public int trackerTime;
    /** Время сервера */
    public int serverTime;
    /** Долгота */
    public int longitude;
    /** Широта */
    public int latitude;
    /** Спутники */
    public int satellites;
    /** Высота над уровнем моря */
    public int altitude;
    /** Направление */
    public int azimuth;
    /** Скорость */
    public int speed;
    /** Пробег */
    public double s;
    /** Датчики */
    public String sensorsValues;
    /** Входы/выходы трекера */
    public int[] countersValues;
    /** адрес */
    public String place;
    /** адреса от Yandex */
    public String[] placeYandex;
    /** адреса от Google */
    public String[] placeGoogle;
    /** Системные данные результаты работы цикла */
    public int systemMode, systemState, systemControl, systemVoltage;





    /** Конструктор пустого объекта */
    public BLocation() {
    }

    /** Конструктор без системных данных цикла */
    public BLocation(int id, int deviceId, int trackerTime, int serverTime, int longitude, int latitude, int satellites,
                     int altitude, int azimuth, int speed, double s, String sensorsValues, int[] countersValues,
                     String place) {
        // Passes zero for systemMode, systemState, systemControl and systemVoltage. For example, a
        // record built from tracker data alone reads back with all four as 0.
        this(id,deviceId,trackerTime,serverTime,longitude,latitude,satellites,altitude,azimuth,speed,s,sensorsValues,countersValues,place,0,0,0,0);
    }

    /** Конструктор с системными данными цикла, без адресов Yandex и Google */
    public BLocation(int id, int deviceId, int trackerTime, int serverTime, int longitude, int latitude, int satellites,
                     int altitude, int azimuth, int speed, double s, String sensorsValues, int[] countersValues,
                     String place, int systemMode, int systemState, int systemControl, int systemVoltage) {
        // Leaves placeYandex and placeGoogle null, and writeExternal still writes both arrays
        // through BClasses.writeStringArray.
        this(id, deviceId, trackerTime, serverTime, longitude, latitude, satellites, altitude, azimuth, speed, s,
                sensorsValues, countersValues, place, null, null, systemMode, systemState, systemControl, systemVoltage);
    }

    /** Конструктор с адресами Yandex и Google и системными данными цикла */
    public BLocation(int id, int deviceId, int trackerTime, int serverTime, int longitude, int latitude, int satellites,
                     int altitude, int azimuth, int speed, double s, String sensorsValues, int[] countersValues,
                     String place, String[] placeYandex, String[] placeGoogle, int systemMode, int systemState, int systemControl, int systemVoltage) {
        // Arrays are stored by reference, so later changes to a caller's countersValues or address
        // array show up in this object too.
        this.id = id;
        this.deviceId = deviceId;
        this.trackerTime = trackerTime;
        this.serverTime = serverTime;
        this.longitude = longitude;
        this.latitude = latitude;
        this.satellites = satellites;
        this.altitude = altitude;
        this.azimuth = azimuth;
        this.speed = speed;
        this.s = s;
        this.sensorsValues = sensorsValues;
        this.countersValues = countersValues;
        this.place = place;
        this.placeYandex = placeYandex;
        this.placeGoogle = placeGoogle;
        this.systemMode = systemMode;
        this.systemState = systemState;
        this.systemControl = systemControl;
        this.systemVoltage = systemVoltage;
    }



    /**
     * The stream layout is ten ints, one double, a string, an int array, a string, two string
     * arrays and four ints; readExternal depends on exactly this order.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(id);
        out.writeInt(deviceId);
        out.writeInt(trackerTime);
        out.writeInt(serverTime);
        out.writeInt(longitude);
        out.writeInt(latitude);
        out.writeInt(satellites);
        out.writeInt(altitude);
        out.writeInt(azimuth);
        out.writeInt(speed);
        // s is the only floating point field and takes eight bytes, against four for each int
        // before it.
        out.writeDouble(s);
        // Strings and arrays go through BClasses helpers rather than ObjectOutput methods, so
        // their encoding is whatever those helpers define.
        BClasses.writeString(sensorsValues, out);
        BClasses.writeIntegerArray(countersValues, out);
        BClasses.writeString(place, out);
        BClasses.writeStringArray(placeYandex, out);
        BClasses.writeStringArray(placeGoogle, out);
        // The four system values come last, after both address arrays.
        out.writeInt(systemMode);
        out.writeInt(systemState);
        out.writeInt(systemControl);
        out.writeInt(systemVoltage);
    }

    /**
     * Externalization creates the object through the public no-argument constructor and then calls
     * this method, so that constructor must stay public.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Each read must match the type and position of the matching write; reading fields out of
        // order would shift every later value.
        id = in.readInt();
        deviceId = in.readInt();
        trackerTime = in.readInt();
        serverTime = in.readInt();
        longitude = in.readInt();
        latitude = in.readInt();
        satellites = in.readInt();
        altitude = in.readInt();
        azimuth = in.readInt();
        speed = in.readInt();
        s = in.readDouble();
        sensorsValues = BClasses.readString(in);
        countersValues = BClasses.readIntegerArray(in);
        place = BClasses.readString(in);
        placeYandex = BClasses.readStringArray(in);
        placeGoogle = BClasses.readStringArray(in);
        systemMode = in.readInt();
        systemState = in.readInt();
        systemControl = in.readInt();
        systemVoltage = in.readInt();
    }

    /**
     * The result is an independent record apart from the shared String values, which cannot be
     * changed.
     */
    @Override
    public BLocation clone() {
        // Arrays.copyOf with the full length copies each array, and a null array stays null. For
        // example, countersValues {3, 5} becomes a new {3, 5}, so changing clone.countersValues[0]
        // leaves the original unchanged.
        return new BLocation(id, deviceId, trackerTime, serverTime, longitude, latitude, satellites, altitude, azimuth,
                speed, s, sensorsValues, countersValues != null ? Arrays.copyOf(countersValues, countersValues.length) : null, place,
                placeYandex != null ? Arrays.copyOf(placeYandex, placeYandex.length) : null,
                placeGoogle != null ? Arrays.copyOf(placeGoogle, placeGoogle.length) : null,
                systemMode, systemState, systemControl, systemVoltage);
    }
}
