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
public class BRouteScheduleDeviceLinkMonitorObject
extends BObject
{
  /**
   * Not Externalizable; serialization comes from BObject.
   */
  private static final long serialVersionUID = 0;

  public int[] ids;
  public int monitorObjectId;

  /**
   * Constructor for local items creation. The typical deal of arguments
   * passing local methods is the resettable objects.
   *
   * @param ids an array of identifiers
   * @param monitorObjectId identifier of object that performs control function
   */
  public BRouteScheduleDeviceLinkMonitorObject(int[] ids, int monitorObjectId)
  {
    // The array is kept by reference, not copied, so changes made by the caller are visible here.
    this.ids = ids;
    this.monitorObjectId = monitorObjectId;
  }

  /**
   * Constructor for local items creation. The typical deal of arguments
   * passing local methods is the resettable objects.
   *
   * @param ids an array of identifiers
   * @param monitorObjectId identifier of object that performs control function
   */
  public BRouteScheduleDeviceLinkMonitorObject(Integer[] ids, int monitorObjectId)
  {
    // Boxed ids are converted to a primitive array through BUtilities.
    this.ids = BUtilities.getIntegerArray(ids);
    this.monitorObjectId = monitorObjectId;
  }

  /**
   * Constructor for local items creation. The typical deal of arguments
   * passing local methods is the resettable objects.
   *
   * @param ids a list of identifiers
   * @param monitorObjectId identifier of object that performs control function
   */
  public BRouteScheduleDeviceLinkMonitorObject(List<Integer> ids, int monitorObjectId)
  {
    // A list of ids is converted to a primitive array through BUtilities.
    this.ids = BUtilities.getIntegerArray(ids);
    this.monitorObjectId = monitorObjectId;
  }

  @Override
  public BRouteScheduleDeviceLinkMonitorObject clone()
  {
    // Copies ids so that the clone does not share its array with the original. Null stays null.
    return new BRouteScheduleDeviceLinkMonitorObject(ids != null ? Arrays.copyOf(ids, ids.length) : null, monitorObjectId);
  }

}
