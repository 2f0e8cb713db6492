package gts.broker.routes;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * The element of business layer.
 *
 * @see BObject
 */
public class BRouteScheduleDeviceLinkDevice
extends BObject
{
  /**
   * Not Externalizable; serialization comes from BObject.
   */
  private static final long serialVersionUID = 0;

  public int[] ids;
  public int deviceId;

  /**
   * Constructor for local items creation. The typical deal of arguments
   * passing local methods is the resettable objects.
   *
   * @param ids an array of identifiers
   * @param deviceId identifier of <code>BDevice</code> object
   */
  public BRouteScheduleDeviceLinkDevice(int[] ids, int deviceId)
  {
    // The array is kept by reference, not copied.
    this.ids = ids;
    this.deviceId = deviceId;
  }

  /**
   * Constructor for local items creation. The typical deal of arguments
   * passing local methods is the resettable objects.
   *
   * @param ids an array of identifiers
   * @param deviceId identifier of <code>BDevice</code> object
   */
  public BRouteScheduleDeviceLinkDevice(Integer[] ids, int deviceId)
  {
    // Boxed ids are converted to a primitive array through BUtilities.
    this.ids = BUtilities.getIntegerArray(ids);
    this.deviceId = deviceId;
  }

  /**
   * Constructor for local items creation. The typical deal of arguments
   * passing local methods is the resettable objects.
   *
   * @param ids a list of identifiers
   * @param deviceId identifier of <code>BDevice</code> object
   */
  public BRouteScheduleDeviceLinkDevice(List<Integer> ids, int deviceId)
  {
    // A list of ids is converted to a primitive array through BUtilities.
    this.ids = BUtilities.getIntegerArray(ids);
    this.deviceId = deviceId;
  }

  @Override
  public BRouteScheduleDeviceLinkDevice clone()
  {
    // Copies ids so that the clone does not share its array with the original. Null stays null.
    return new BRouteScheduleDeviceLinkDevice(ids != null ? Arrays.copyOf(ids, ids.length) : null, deviceId);
  }

}
