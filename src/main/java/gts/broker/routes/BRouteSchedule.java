package gts.broker.routes;

import gts.broker.BClasses;
import gts.broker.BObject;
import gts.broker.BUtilities;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.List;

/**
 * The element of business layer is route schedule.
 *
 * @see BObject
 */
public class BRouteSchedule
extends BObject implements Externalizable
{
  /**
   * Kept at zero so that the serialized form stays compatible; with Externalizable the field order
   * in writeExternal and readExternal is what defines the wire format.
   */
  private static final long serialVersionUID = 0;
  /**
   * Numeric class tag for this type. It is public and not final, so any code that reads it sees
   * whatever value it currently holds.
   */
  public static short CLASS_ID = 34;

  /** Unique identifier. */
  public int id;
  /** Identifier of <code>BRoute</code> object that schedule belongs to. */
  public int routeId;
  /** Name of schedule. */
  public String name;
  /** Start date of schedule usage. */
  public int startDate;
  /** End date of schedule usage. */
  public int endDate;
  /** Type of schedule -- season or floating. */
  public byte type;
  /** Usage of schedule on weekend. */
  public boolean weekend;
  /** Sift of schedule. */
  public byte shift;
  /** Motion direction. */
  public byte direct;
  /** Identifier of zone that controls direction chanage. */
  public int changeDirectZoneId;
  /** Auto assing a device. */
  public boolean auto;
  /** Left amplitude of deviation. */
  public int deviationIntervalLeft;
  /** Right amplitude of deviation. */
  public int deviationIntervalRight;
  /** An array of identifiers of <code>BZone</code> objects that
   * belong to schedule. */
  public int[] zoneIds;
  /** The count of <code>BZones</code> links in the schedule. */
  public int countZonesLinks;
  /** The count of <code>BRouteScheduleFlight</code> objects in the schedule. */
  public int countFlights;
  /** The count of <code>BZone</code> objects in the schedule. */
  public int countZones;
  /** Lenght of route, meters. */
  public double distance;
  /**
   * An array that contains distances from the beginning of
   * route to any <code>BZone</code> of the schedule, meters.
   */
  public double[] distances;
  /** Can editing the schedule. */
  public boolean edit;
  /** Can editing flights information. */
  public boolean editFlights;
  /** Can editing links of zones. */
  public boolean editZonesLink;
  /** Can editing zones list. */
  public boolean editZones;
  /** Description of version synchronization. */
  public String syncId;

  /**
   * Standard constructor for default completion by
   * the <code>readExternal</code> method.
   */
  public BRouteSchedule()
  {
  }

  /**
   * Constructor for remote items creation. Typical use is an arguments
   * passing of remote methods of the resettable objects.
   *
   * @param id unique identifier
   * @param routeId identifier of <code>BRoute</code> object that schedule
   * belongs to
   * @param name name of schedule
   * @param startDate start date of schedule usage
   * @param endDate end date of schedule usage
   * @param type type of schedule -- season or floating
   * @param weekend usage of schedule on weekend
   * @param shift sift of schedule
   * @param direct motion direction
   * @param changeDirectZoneId identifier of zone that controls direction chanage
   * @param auto auto assing a device
   * @param deviationIntervalLeft left amplitude of deviation
   * @param deviationIntervalRight right amplitude of deviation
   */
  public BRouteSchedule(int id, int routeId, String name, int startDate, int endDate, byte type, boolean weekend, byte shift, byte direct, int changeDirectZoneId, boolean auto, int deviationIntervalLeft, int deviationIntervalRight)
  {
    // The remote form carries no zone, distance or sync data. Arrays and syncId are null, counts
    // and distance are zero, and all four edit flags default to true.
    this(id, routeId, name, startDate, endDate, type, weekend, shift, direct, changeDirectZoneId, auto, deviationIntervalLeft, deviationIntervalRight, (int[])null, 0, 0, 0, 0, (double[])null, true, true, true, true, null);
  }

  /**
   * Constructor for local items creation. Typical use is an arguments
   * passing of local methods of the resettable objects.
   *
   * @param id unique identifier
   * @param routeId identifier of <code>BRoute</code> object that schedule
   * belongs to
   * @param name name of schedule
   * @param startDate start date of schedule usage
   * @param endDate end date of schedule usage
   * @param type type of schedule -- season or floating
   * @param weekend usage of schedule on weekend
   * @param shift sift of schedule
   * @param direct motion direction
   * @param changeDirectZoneId identifier of zone that controls direction chanage
   * @param auto auto assing a device
   * @param deviationIntervalLeft left amplitude of deviation
   * @param deviationIntervalRight right amplitude of deviation
   * @param zoneIds an array of identifiers of <code>BZone</code> objects that
   * belong to schedule
   * @param countZonesLinks the count of <code>BZones</code> links in the schedule
   * @param countFlights the count of <code>BRouteScheduleFlight</code> objects
   * in the schedule
   * @param countZones the count of <code>BZone</code> objects in the schedule
   * @param distance lenght of route, meters
   * @param distances an array that contains distances from the beginning of
   * route to any <code>BZone</code> of the schedule, meters
   * @param syncId description of version synchronization
   */
  public BRouteSchedule(int id, int routeId, String name, int startDate, int endDate, byte type, boolean weekend, byte shift, byte direct, int changeDirectZoneId, boolean auto, int deviationIntervalLeft, int deviationIntervalRight, List<Integer> zoneIds, int countZonesLinks, int countFlights, int countZones, double distance, List<Double> distances, String syncId)
  {
    // The list-based local constructor grants every edit permission (all four flags true). Use the
    // full overload to restrict them.
    this(id, routeId, name, startDate, endDate, type, weekend, shift, direct, changeDirectZoneId, auto, deviationIntervalLeft, deviationIntervalRight, zoneIds, countZonesLinks, countFlights, countZones, distance, distances, true, true, true, true, syncId);
  }

  /**
   * Constructor for local items creation. Typical use is an arguments
   * passing of local methods of the resettable objects.
   *
   * @param id unique identifier
   * @param routeId identifier of <code>BRoute</code> object that schedule
   * belongs to
   * @param name name of schedule
   * @param startDate start date of schedule usage
   * @param endDate end date of schedule usage
   * @param type type of schedule -- season or floating
   * @param weekend usage of schedule on weekend
   * @param shift sift of schedule
   * @param direct motion direction
   * @param changeDirectZoneId identifier of zone that controls direction chanage
   * @param auto auto assing a device
   * @param deviationIntervalLeft left amplitude of deviation
   * @param deviationIntervalRight right amplitude of deviation
   * @param zoneIds an array of identifiers of <code>BZone</code> objects that
   * belong to schedule
   * @param countZonesLinks the count of <code>BZones</code> links in the schedule
   * @param countFlights the count of <code>BRouteScheduleFlight</code> objects
   * in the schedule
   * @param countZones the count of <code>BZone</code> objects in the schedule
   * @param distance lenght of route, meters
   * @param distances an array that contains distances from the beginning of
   * route to any <code>BZone</code> of the schedule, meters
   * @param syncId description of version synchronization
   */
  public BRouteSchedule(int id, int routeId, String name, int startDate, int endDate, byte type, boolean weekend, byte shift, byte direct, int changeDirectZoneId, boolean auto, int deviationIntervalLeft, int deviationIntervalRight, Integer[] zoneIds, int countZonesLinks, int countFlights, int countZones, double distance, Double[] distances, String syncId)
  {
    // Boxed-array variant. It behaves the same as the list variant, and all edit flags are true.
    this(id, routeId, name, startDate, endDate, type, weekend, shift, direct, changeDirectZoneId, auto, deviationIntervalLeft, deviationIntervalRight, zoneIds, countZonesLinks, countFlights, countZones, distance, distances, true, true, true, true, syncId);
  }

  /**
   * Constructor for local items creation. Typical use is an arguments
   * passing of local methods of the resettable objects.
   *
   * @param id unique identifier
   * @param routeId identifier of <code>BRoute</code> object that schedule
   * belongs to
   * @param name name of schedule
   * @param startDate start date of schedule usage
   * @param endDate end date of schedule usage
   * @param type type of schedule -- season or floating
   * @param weekend usage of schedule on weekend
   * @param shift sift of schedule
   * @param direct motion direction
   * @param changeDirectZoneId identifier of zone that controls direction chanage
   * @param auto auto assing a device
   * @param deviationIntervalLeft left amplitude of deviation
   * @param deviationIntervalRight right amplitude of deviation
   * @param zoneIds an array of identifiers of <code>BZone</code> objects that
   * belong to schedule
   * @param countZonesLinks the count of <code>BZones</code> links in the schedule
   * @param countFlights the count of <code>BRouteScheduleFlight</code> objects
   * in the schedule
   * @param countZones the count of <code>BZone</code> objects in the schedule
   * @param distance lenght of route, meters
   * @param distances an array that contains distances from the beginning of
   * route to any <code>BZone</code> of the schedule, meters
   * @param syncId description of version synchronization
   */
  public BRouteSchedule(int id, int routeId, String name, int startDate, int endDate, byte type, boolean weekend, byte shift, byte direct, int changeDirectZoneId, boolean auto, int deviationIntervalLeft, int deviationIntervalRight, int[] zoneIds, int countZonesLinks, int countFlights, int countZones, double distance, double[] distances, String syncId)
  {
    // Primitive-array variant. The arrays are stored as passed, with no copy, so the caller and
    // this object share them.
    this(id, routeId, name, startDate, endDate, type, weekend, shift, direct, changeDirectZoneId, auto, deviationIntervalLeft, deviationIntervalRight, zoneIds, countZonesLinks, countFlights, countZones, distance, distances, true, true, true, true, syncId);
  }

  /**
   * Constructor for local items creation. Typical use is an arguments
   * passing of local methods of the resettable objects.
   *
   * @param id unique identifier
   * @param routeId identifier of <code>BRoute</code> object that schedule
   * belongs to
   * @param name name of schedule
   * @param startDate start date of schedule usage
   * @param endDate end date of schedule usage
   * @param type type of schedule -- season or floating
   * @param weekend usage of schedule on weekend
   * @param shift sift of schedule
   * @param direct motion direction
   * @param changeDirectZoneId identifier of zone that controls direction chanage
   * @param auto auto assing a device
   * @param deviationIntervalLeft left amplitude of deviation
   * @param deviationIntervalRight right amplitude of deviation
   * @param zoneIds an array of identifiers of <code>BZone</code> objects that
   * belong to schedule
   * @param countZonesLinks the count of <code>BZones</code> links in the schedule
   * @param countFlights the count of <code>BRouteScheduleFlight</code> objects
   * in the schedule
   * @param countZones the count of <code>BZone</code> objects in the schedule
   * @param distance lenght of route, meters
   * @param distances an array that contains distances from the beginning of
   * route to any <code>BZone</code> of the schedule, meters
   * @param edit can editing the schedule
   * @param editFlights can editing flights information
   * @param editZonesLink can editing links of zones
   * @param editZones can editing zones list
   * @param syncId description of version synchronization
   */
  public BRouteSchedule(int id, int routeId, String name, int startDate, int endDate, byte type, boolean weekend, byte shift, byte direct, int changeDirectZoneId, boolean auto, int deviationIntervalLeft, int deviationIntervalRight, List<Integer> zoneIds, int countZonesLinks, int countFlights, int countZones, double distance, List<Double> distances, boolean edit, boolean editFlights, boolean editZonesLink, boolean editZones, String syncId)
  {
    // Lists are converted to primitive arrays through BUtilities before being handed to the full
    // constructor.
    this(id, routeId, name, startDate, endDate, type, weekend, shift, direct, changeDirectZoneId, auto, deviationIntervalLeft, deviationIntervalRight, BUtilities.getIntegerArray(zoneIds), countZonesLinks, countFlights, countZones, distance, BUtilities.getDoubleArray(distances), edit, editFlights, editZonesLink, editZones, syncId);
  }

  /**
   * Constructor for local items creation. Typical use is an arguments
   * passing of local methods of the resettable objects.
   *
   * @param id unique identifier
   * @param routeId identifier of <code>BRoute</code> object that schedule
   * belongs to
   * @param name name of schedule
   * @param startDate start date of schedule usage
   * @param endDate end date of schedule usage
   * @param type type of schedule -- season or floating
   * @param weekend usage of schedule on weekend
   * @param shift sift of schedule
   * @param direct motion direction
   * @param changeDirectZoneId identifier of zone that controls direction chanage
   * @param auto auto assing a device
   * @param deviationIntervalLeft left amplitude of deviation
   * @param deviationIntervalRight right amplitude of deviation
   * @param zoneIds an array of identifiers of <code>BZone</code> objects that
   * belong to schedule
   * @param countZonesLinks the count of <code>BZones</code> links in the schedule
   * @param countFlights the count of <code>BRouteScheduleFlight</code> objects
   * in the schedule
   * @param countZones the count of <code>BZone</code> objects in the schedule
   * @param distance lenght of route, meters
   * @param distances an array that contains distances from the beginning of
   * route to any <code>BZone</code> of the schedule, meters
   * @param edit can editing the schedule
   * @param editFlights can editing flights information
   * @param editZonesLink can editing links of zones
   * @param editZones can editing zones list
   * @param syncId description of version synchronization
   */
  public BRouteSchedule(int id, int routeId, String name, int startDate, int endDate, byte type, boolean weekend, byte shift, byte direct, int changeDirectZoneId, boolean auto, int deviationIntervalLeft, int deviationIntervalRight, Integer[] zoneIds, int countZonesLinks, int countFlights, int countZones, double distance, Double[] distances, boolean edit, boolean editFlights, boolean editZonesLink, boolean editZones, String syncId)
  {
    // Boxed arrays are converted to primitive arrays through BUtilities before being handed to the
    // full constructor.
    this(id, routeId, name, startDate, endDate, type, weekend, shift, direct, changeDirectZoneId, auto, deviationIntervalLeft, deviationIntervalRight, BUtilities.getIntegerArray(zoneIds), countZonesLinks, countFlights, countZones, distance, BUtilities.getDoubleArray(distances), edit, editFlights, editZonesLink, editZones, syncId);
  }

  /**
   * Constructor for local items creation. Typical use is an arguments
   * passing of local methods of the resettable objects.
   *
   * @param id unique identifier
   * @param routeId identifier of <code>BRoute</code> object that schedule
   * belongs to
   * @param name name of schedule
   * @param startDate start date of schedule usage
   * @param endDate end date of schedule usage
   * @param type type of schedule -- season or floating
   * @param weekend usage of schedule on weekend
   * @param shift sift of schedule
   * @param direct motion direction
   * @param changeDirectZoneId identifier of zone that controls direction chanage
   * @param auto auto assing a device
   * @param deviationIntervalLeft left amplitude of deviation
   * @param deviationIntervalRight right amplitude of deviation
   * @param zoneIds an array of identifiers of <code>BZone</code> objects that
   * belong to schedule
   * @param countZonesLinks the count of <code>BZones</code> links in the schedule
   * @param countFlights the count of <code>BRouteScheduleFlight</code> objects
   * in the schedule
   * @param countZones the count of <code>BZone</code> objects in the schedule
   * @param distance lenght of route, meters
   * @param distances an array that contains distances from the beginning of
   * route to any <code>BZone</code> of the schedule, meters
   * @param edit can editing the schedule
   * @param editFlights can editing flights information
   * @param editZonesLink can editing links of zones
   * @param editZones can editing zones list
   * @param syncId description of version synchronization
   */
  public BRouteSchedule(int id, int routeId, String name, int startDate, int endDate, byte type, boolean weekend, byte shift, byte direct, int changeDirectZoneId, boolean auto, int deviationIntervalLeft, int deviationIntervalRight, int[] zoneIds, int countZonesLinks, int countFlights, int countZones, double distance, double[] distances, boolean edit, boolean editFlights, boolean editZonesLink, boolean editZones, String syncId)
  {
    // All other constructors delegate here. zoneIds and distances are kept by reference, so a
    // later change to the caller's array is visible in this object.
    this.id = id;
    this.routeId = routeId;
    this.name = name;
    this.startDate = startDate;
    this.endDate = endDate;
    this.type = type;
    this.weekend = weekend;
    this.shift = shift;
    this.direct = direct;
    this.changeDirectZoneId = changeDirectZoneId;
    this.auto = auto;
    this.deviationIntervalLeft = deviationIntervalLeft;
    this.deviationIntervalRight = deviationIntervalRight;
    this.zoneIds = zoneIds;
    this.countZonesLinks = countZonesLinks;
    this.countFlights = countFlights;
    this.countZones = countZones;
    this.distance = distance;
    this.distances = distances;
    this.edit = edit;
    this.editFlights = editFlights;
    this.editZonesLink = editZonesLink;
    this.editZones = editZones;
    this.syncId = syncId;
  }

  /**
   * Field order here must match readExternal exactly. Any field added, removed or reordered has to
   * change in both methods at once, or every later field is read misaligned.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    out.writeInt(id);
    out.writeInt(routeId);
    BClasses.writeString(name, out);
    out.writeInt(startDate);
    out.writeInt(endDate);
    out.writeByte(type);
    out.writeBoolean(weekend);
    out.writeByte(shift);
    out.writeByte(direct);
    out.writeInt(changeDirectZoneId);
    out.writeInt(deviationIntervalLeft);
    out.writeInt(deviationIntervalRight);
    // zoneIds and distances go through BClasses helpers, which must pair with the matching read
    // helpers so that the array encoding stays symmetric.
    BClasses.writeIntegerArray(zoneIds, out);
    out.writeInt(countZonesLinks);
    out.writeInt(countFlights);
    out.writeInt(countZones);
    out.writeDouble(distance);
    BClasses.writeDoubleArray(distances, out);
    // boolean flags packed into a single byte
    out.writeByte((auto ? 1 : 0) | (edit ? 2 : 0) | (editFlights ? 4 : 0) | (editZonesLink ? 8 : 0) | (editZones ? 16 : 0));
    // syncId is written after the flag byte. readExternal reads it in the same last position.
    BClasses.writeString(syncId, out);
  }

  /**
   * Reads fields in the exact order writeExternal wrote them. weekend stays a separate boolean,
   * while auto and the four edit flags come from one packed byte.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    id = in.readInt();
    routeId = in.readInt();
    name = BClasses.readString(in);
    startDate = in.readInt();
    endDate = in.readInt();
    type = in.readByte();
    weekend = in.readBoolean();
    shift = in.readByte();
    direct = in.readByte();
    changeDirectZoneId = in.readInt();
    deviationIntervalLeft = in.readInt();
    deviationIntervalRight = in.readInt();
    zoneIds = BClasses.readIntegerArray(in);
    countZonesLinks = in.readInt();
    countFlights = in.readInt();
    countZones = in.readInt();
    distance = in.readDouble();
    distances = BClasses.readDoubleArray(in);
    // Bit layout: 1 = auto, 2 = edit, 4 = editFlights, 8 = editZonesLink, 16 = editZones. For
    // example, auto with only editZones set gives 1 | 16 = 17. Bits 32 and above are ignored.
    byte flags = in.readByte();
    auto = (flags & 1) == 1;
    edit = (flags & 2) == 2;
    editFlights = (flags & 4) == 4;
    editZonesLink = (flags & 8) == 8;
    editZones = (flags & 16) == 16;
    syncId = BClasses.readString(in);
  }

  /**
   * The two arrays get fresh copies, so a clone can be changed without affecting the source. Null
   * arrays stay null. Strings are shared because they are immutable.
   */
  @Override
  public BRouteSchedule clone()
  {
    return new BRouteSchedule(id, routeId, name, startDate, endDate, type, weekend, shift, direct, changeDirectZoneId, auto, deviationIntervalLeft, deviationIntervalRight, zoneIds != null ? Arrays.copyOf(zoneIds, zoneIds.length) : null, countZonesLinks, countFlights, countZones, distance, distances != null ? Arrays.copyOf(distances, distances.length) : null, edit, editFlights, editZonesLink, editZones, syncId);
  }

}
