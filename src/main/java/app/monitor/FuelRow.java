/*
 * Holds one device's state in the payment table; two rows count as equal when their devices have
 * the same id.
 */
package app.monitor;

import gts.common.device.Device;

class FuelRow{
public int serviceId;
public Device device;
public int index;
public double amount;
final FuelMonitorPanel owner;
  public FuelRow(FuelMonitorPanel owner, Device device){
  this.owner = owner;
  this.device = device;
  }
  @Override
  public boolean equals(Object o){
  if(o == null || !(o instanceof FuelRow)){
  return false;
  }
  return device.getId() == ((FuelRow)o).device.getId();
  }
}
