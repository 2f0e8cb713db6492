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
public class BRouteScheduleDeviceLinkExecutorObject0
extends BObject
{
  /**
   * Not Externalizable; serialization comes from BObject.
   */
  private static final long serialVersionUID = 0;

  public int[] ids;
  public int executorObjectId0;

  /**
   * Constructor for local items creation. The typical deal of arguments
   * passing local methods is the resettable objects.
   *
   * @param ids an array of identifiers
   * @param executorObjectId0 identificator of first object that performs executive function
   */
  public BRouteScheduleDeviceLinkExecutorObject0(int[] ids, int executorObjectId0)
  {
    // The array is kept by reference, not copied, so changes made by the caller are visible here.
    this.ids = ids;
    this.executorObjectId0 = executorObjectId0;
  }

  /**
   * Constructor for local items creation. The typical deal of arguments
   * passing local methods is the resettable objects.
   *
   * @param ids an array of identifiers
   * @param executorObjectId0 identificator of first object that performs executive function
   */
  public BRouteScheduleDeviceLinkExecutorObject0(Integer[] ids, int executorObjectId0)
  {
    // Boxed ids are converted to a primitive array through BUtilities.
    this.ids = BUtilities.getIntegerArray(ids);
    this.executorObjectId0 = executorObjectId0;
  }

  /**
   * Constructor for local items creation. The typical deal of arguments
   * passing local methods is the resettable objects.
   *
   * @param ids a list of identifiers
   * @param executorObjectId0 identificator of first object that performs executive function
   */
  public BRouteScheduleDeviceLinkExecutorObject0(List<Integer> ids, int executorObjectId0)
  {
    // A list of ids is converted to a primitive array through BUtilities.
    this.ids = BUtilities.getIntegerArray(ids);
    this.executorObjectId0 = executorObjectId0;
  }

  @Override
  public BRouteScheduleDeviceLinkExecutorObject0 clone()
  {
    // Copies ids so that the clone does not share its array with the original. Null stays null.
    return new BRouteScheduleDeviceLinkExecutorObject0(ids != null ? Arrays.copyOf(ids, ids.length) : null, executorObjectId0);
  }

}
