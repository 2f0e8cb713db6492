package gts.broker.routes;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Binding of a device to schedule element.
 *
 * @see BObject
 */
public class BRouteScheduleDeviceLink
extends BObject implements Externalizable
{
  /**
   * Kept at zero so that the serialized form stays compatible; the layout is defined by
   * writeExternal and readExternal.
   */
  private static final long serialVersionUID = 0;
  /**
   * Numeric class tag for this type. It is public and not final, so code reading it sees whatever
   * value it currently holds.
   */
  public static short CLASS_ID = 61;

  /** Unique identifier. */
  public int id;
  /** Identifier of <code>BRouteSchedule</code> object that the link belongs to. */
  public int routeScheduleId;
  /** Identifier of <code>BDevice</code> object. */
  public int deviceId;
  /** Identifier of <code>BDeviceGroup</code> object. */
  public int deviceGroupId;
  /** Identifier of object that performs control function. */
  public int monitorObjectId;
  /** Identificator of first object that performs executive function. */
  public int executorObjectId0;
  /** Identificator of second object that performs executive function. */
  public int executorObjectId1;
  /** The number of free seats. */
  public int countPassengerPlaces;
  /** The time of adding a device to the route schedule. */
  public int addTime;
  /** The time of removing a device from the route schedule. */
  public int removeTime;
  /** Автоматически назначен рейс. */
  public boolean auto;

  /**
   * Standard constructor for default completion by
   * the <code>readExternal</code> method.
   */
  public BRouteScheduleDeviceLink()
  {
  }

  /**
   * Constructor for local items creation. The typical deal of arguments
   * passing local methods is the resettable objects.
   *
   * @param routeScheduleId identifier of <code>BRouteSchedule</code> object that the link belongs to
   * @param deviceId identifier of <code>BDevice</code> object
   * @param deviceGroupId identifier of <code>BDeviceGroup</code> object
   * @param monitorObjectId identifier of object that performs control function
   * @param executorObjectId0 identificator of first object that performs executive function
   * @param executorObjectId1 identificator of second object that performs executive function
   * @param countPassengerPlaces the number of free seats
   * @param addTime the time of adding a device to the route schedule
   * @param auto Автоматически назначен рейс
   */
  public BRouteScheduleDeviceLink(int routeScheduleId, int deviceId, int deviceGroupId, int monitorObjectId, int executorObjectId0, int executorObjectId1, int countPassengerPlaces, int addTime, boolean auto)
  {
    // For new links: id and removeTime are set to zero and every other value is taken from the
    // arguments.
    this(0, routeScheduleId, deviceId, deviceGroupId, monitorObjectId, executorObjectId0, executorObjectId1, countPassengerPlaces, addTime, 0, auto);
  }

  /**
   * Constructor for remote items creation. The typical deal of arguments
   * passing remote methods is the resettable objects.
   *
   * @param id unique identifier
   * @param routeScheduleId identifier of <code>BRouteSchedule</code> object that the link belongs to
   * @param deviceId identifier of <code>BDevice</code> object
   * @param deviceGroupId identifier of <code>BDeviceGroup</code> object
   * @param monitorObjectId identifier of object that performs control function
   * @param executorObjectId0 identificator of first object that performs executive function
   * @param executorObjectId1 identificator of second object that performs executive function
   * @param countPassengerPlaces the number of free seats
   * @param addTime the time of adding a device to the route schedule
   * @param removeTime the time of removing a device from the route schedule
   * @param auto Автоматически назначен рейс
   */
  public BRouteScheduleDeviceLink(int id, int routeScheduleId, int deviceId, int deviceGroupId, int monitorObjectId, int executorObjectId0, int executorObjectId1, int countPassengerPlaces, int addTime, int removeTime, boolean auto)
  {
    this.id = id;
    this.routeScheduleId = routeScheduleId;
    this.deviceId = deviceId;
    this.deviceGroupId = deviceGroupId;
    this.monitorObjectId = monitorObjectId;
    this.executorObjectId0 = executorObjectId0;
    this.executorObjectId1 = executorObjectId1;
    this.countPassengerPlaces = countPassengerPlaces;
    this.addTime = addTime;
    this.removeTime = removeTime;
    this.auto = auto;
  }

  /**
   * Eleven fields are written in a fixed order: ten ints followed by one boolean. readExternal
   * must read them in the same sequence.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    out.writeInt(id);
    out.writeInt(routeScheduleId);
    out.writeInt(deviceId);
    out.writeInt(deviceGroupId);
    out.writeInt(monitorObjectId);
    out.writeInt(executorObjectId0);
    out.writeInt(executorObjectId1);
    out.writeInt(countPassengerPlaces);
    out.writeInt(addTime);
    out.writeInt(removeTime);
    out.writeBoolean(auto);
  }

  /**
   * Mirrors writeExternal field for field. Changing the order in only one of the two methods
   * shifts every value that follows.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    id = in.readInt();
    routeScheduleId = in.readInt();
    deviceId = in.readInt();
    deviceGroupId = in.readInt();
    monitorObjectId = in.readInt();
    executorObjectId0 = in.readInt();
    executorObjectId1 = in.readInt();
    countPassengerPlaces = in.readInt();
    addTime = in.readInt();
    removeTime = in.readInt();
    auto = in.readBoolean();
  }

  @Override
  public BRouteScheduleDeviceLink clone()
  {
    // All fields are primitives, so passing them to the constructor produces a fully independent
    // copy.
    return new BRouteScheduleDeviceLink(id, routeScheduleId, deviceId, deviceGroupId, monitorObjectId, executorObjectId0, executorObjectId1, countPassengerPlaces, addTime, removeTime, auto);
  }

}
