/*
 * Record that links a counter (counterId) to a zones-profile device link and to one boolean
 * sensor, identified by a short internal number. clone rebuilds it field by field, so the copy
 * shares no state.
 */
package gts.broker.zones;

import gts.broker.BObject;

/**
 * Ссылки датчиков на счетчик
 *
 */
public class BCounterDeviceLink extends BObject {
    private static final long serialVersionUID = 0L;

    public int id;
    public int  counterId;
    public int  zonesProfileDeviceLinkId;
    /**
     * Held as a short, so callers with an int value must cast it before using the four-argument
     * constructor.
     */
    public short internalNumberBoolSensor;

    public BCounterDeviceLink() {
    }

    public BCounterDeviceLink(int id, int counterId, int zonesProfileDeviceLinkId, short internalNumberBoolSensor) {
        this.id = id;
        this.counterId = counterId;
        this.zonesProfileDeviceLinkId = zonesProfileDeviceLinkId;
        this.internalNumberBoolSensor = internalNumberBoolSensor;
    }

    public BCounterDeviceLink clone() {
        return new BCounterDeviceLink(id, counterId, zonesProfileDeviceLinkId, internalNumberBoolSensor);
    }
}
