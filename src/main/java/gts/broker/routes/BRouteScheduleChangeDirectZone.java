package gts.broker.routes;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * The element of business layer that is used for information transfer
 * between the server and the client.
 *
 * @see BObject
 */
public class BRouteScheduleChangeDirectZone
extends BObject
{
  /**
   * This class is not Externalizable and declares no CLASS_ID, so it relies on the serialization
   * behaviour inherited from BObject.
   */
  private static final long serialVersionUID = 0;

  /** An array of identifiers of <code>BRouteSchedule</code> objects that
   * contains zone with identifier <code>changeDirectZoneId</code> in the list
   * of zones. */
  public int[] ids;
  /**
   * Identifier of zone that controls direction change for schedules with
   * identifiers stored in <code>ids</code> array.
   */
  public int changeDirectZoneId;

  /**
   * Constructor for local items creation. The typical deal of arguments
   * passing local methods is the resettable objects.
   *
   * @param ids an array of identifiers of <code>BRouteSchedule</code> objects that
   * contains zone with identifier <code>changeDirectZoneId</code> in the list
   * of zones.
   * @param changeDirectZoneId identifier of zone that controls direction change for schedules with
   * identifiers stored in <code>ids</code> array.
   */
  public BRouteScheduleChangeDirectZone(int[] ids, int changeDirectZoneId)
  {
    // The array is kept by reference, not copied.
    this.ids = ids;
    this.changeDirectZoneId = changeDirectZoneId;
  }

  /**
   * Constructor for local items creation. The typical deal of arguments
   * passing local methods is the resettable objects.
   *
   * @param ids an array of identifiers of <code>BRouteSchedule</code> objects that
   * contains zone with identifier <code>changeDirectZoneId</code> in the list
   * of zones.
   * @param changeDirectZoneId identifier of zone that controls direction change for schedules with
   * identifiers stored in <code>ids</code> array.
   */
  public BRouteScheduleChangeDirectZone(Integer[] ids, int changeDirectZoneId)
  {
    // Boxed ids are turned into a primitive array through BUtilities.
    this.ids = BUtilities.getIntegerArray(ids);
    this.changeDirectZoneId = changeDirectZoneId;
  }

  /**
   * Constructor for local items creation. The typical deal of arguments
   * passing local methods is the resettable objects.
   *
   * @param ids a list of identifiers of <code>BRouteSchedule</code> objects that
   * contains zone with identifier <code>changeDirectZoneId</code> in the list
   * of zones.
   * @param changeDirectZoneId identifier of zone that controls direction change for schedules with
   * identifiers stored in <code>ids</code> array.
   */
  public BRouteScheduleChangeDirectZone(List<Integer> ids, int changeDirectZoneId)
  {
    // A list of ids is turned into a primitive array through BUtilities.
    this.ids = BUtilities.getIntegerArray(ids);
    this.changeDirectZoneId = changeDirectZoneId;
  }

  @Override
  public BRouteScheduleChangeDirectZone clone()
  {
    // Copies ids so that the clone does not share its array with the original. Null is kept as
    // null.
    return new BRouteScheduleChangeDirectZone(ids != null ? Arrays.copyOf(ids, ids.length) : null, changeDirectZoneId);
  }

}
