/*
 * Gives code such as the history track a device's id, its getMEI string and its isProtocolM flag.
 */
package gts.common.device;

public interface DeviceAdapter {
    int getId();
    String getMEI();
    boolean isProtocolM();
}
