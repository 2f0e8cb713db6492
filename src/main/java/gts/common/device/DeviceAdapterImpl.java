/*
 * Forwards each call to the wrapped Device at call time, so results follow later setRecord
 * changes. getMEI returns the IMEI, and isProtocolM reads the record directly.
 */
package gts.common.device;

class DeviceAdapterImpl implements DeviceAdapter {

    final Device device;

    DeviceAdapterImpl(Device device) {
        this.device = device;
    }

    @Override
    public int getId() {
        return device.getId();
    }

    @Override
    public String getMEI() {
        return device.getImei();
    }

    @Override
    public boolean isProtocolM() {
        return device.record.isProtocolM();
    }
}
