package gts.common.catalog2;

import gts.client.swing.gtree.GTreeNodeData;
import gts.common.device.Device2;
import gts.common.track.TrackPoint;

/**
 * Устройство с точкой трека для отображения в дереве
 */
public class DeviceTrackNode
implements GTreeNodeData {
    
    /**
     * Устройство
     */
    private Device2 device;
    
    /**
     * Точка трека
     */
    private TrackPoint trackPoint;
    

    /**
     * Конструктор
     * 
     * @param _device устройство
     */
    public DeviceTrackNode(Device2 _device) {
        // The device is held by reference; getId and getName read it on each call, so a null
        // device fails there.
        this.device = _device;
    }

    /**
     * @return Идентификатор узла, равный идентификатору устройства
     */
    @Override
    public int getId() {
        return device.getId();
    }

    /**
     * @return Наименование устройства
     */
    @Override
    public String getName() {
        return device.getName();
    }
    
    /**
     * Устанавливает наименование устройства
     * 
     * @param _name наименование устройства
     */
    public void setName(String _name) {
        // Renames the shared device object, not a copy.
        this.device.setName(_name);
    }

    /**
     * Переопределённый метод
     */
    @Override
    public String toString() {
        return getName();
    }

    /**
     * @return Устройство
     */
    public Device2 getDevice() {
        return device;
    }
    
    /**
     * @param _device устройство
     */
    public void setDevice(Device2 _device) {
        this.device = _device;
    }
    
    /**
     * @return Точка трека
     */
    public TrackPoint getTrackPoint() {
        return trackPoint;
    }
    
    /**
     * @param _trackPoint точка трека
     */
    public void setTrackPoint(TrackPoint _trackPoint) {
        this.trackPoint = _trackPoint;
    }
    
    /**
     * Узлы равны, если равны идентификаторы устройств
     */
    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the device id; the track point is ignored.
        if (obj != null && obj instanceof DeviceTrackNode) {
            return (this.getId() == ((DeviceTrackNode) obj).getId());
        }
        return false;
    }
}
