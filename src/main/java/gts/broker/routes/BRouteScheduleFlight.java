package gts.broker.routes;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * The element of business layer.
 *
 * @see BObject
 */
public class BRouteScheduleFlight
extends BObject implements Externalizable
{
  /**
   * Kept at zero so that the serialized form stays compatible; the layout is defined by
   * writeExternal and readExternal.
   */
  private static final long serialVersionUID = 0;
  /**
   * Numeric class tag for this type. It is public and not final.
   */
  public static short CLASS_ID = 35;

  /** Unique identifier. */
  public int id;
  /** Identifier of <code>BRouteSchedule</code> object that the flight belongs to. */
  public int routeScheduleId;
  /** Day number of leaving. */
  public int departureDayNumber;
  /** Day time of leaving. */
  public int departureDayTime;
  /** Time of leaving. */
  public int departureTime;
  /** Day number of arriving. */
  public int arrivalDayNumber;
  /** Day time of arriving. */
  public int arrivalDayTime;
  /** Time of arriving. */
  public int arrivalTime;

  /**
   * Standard constructor for default completion by
   * the <code>readExternal</code> method.
   */
  public BRouteScheduleFlight()
  {
  }

  /**
   * Constructor for local items creation. The typical deal of arguments
   * passing local methods is the resettable objects.
   *
   * @param id unique identifier
   * @param routeScheduleId identifier of <code>BRouteSchedule</code> object that the flight belongs to
   * @param departureDayNumber day number of leaving
   * @param departureDayTime day time of leaving
   * @param departureTime time of leaving
   * @param arrivalDayNumber day number of arriving
   * @param arrivalDayTime day time of arriving
   * @param arrivalTime time of arriving
   */
  public BRouteScheduleFlight(int id, int routeScheduleId, int departureDayNumber, int departureDayTime, int departureTime, int arrivalDayNumber, int arrivalDayTime, int arrivalTime)
  {
    this.id = id;
    this.routeScheduleId = routeScheduleId;
    this.departureDayNumber = departureDayNumber;
    this.departureDayTime = departureDayTime;
    this.departureTime = departureTime;
    this.arrivalDayNumber = arrivalDayNumber;
    this.arrivalDayTime = arrivalDayTime;
    this.arrivalTime = arrivalTime;
  }

  /**
   * Eight ints are written in declaration order, from id through arrivalTime. readExternal depends
   * on this exact sequence.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    out.writeInt(id);
    out.writeInt(routeScheduleId);
    out.writeInt(departureDayNumber);
    out.writeInt(departureDayTime);
    out.writeInt(departureTime);
    out.writeInt(arrivalDayNumber);
    out.writeInt(arrivalDayTime);
    out.writeInt(arrivalTime);
  }

  /**
   * Reads the eight ints in the same order writeExternal wrote them. Reordering either method
   * alone swaps the departure and arrival values.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    id = in.readInt();
    routeScheduleId = in.readInt();
    departureDayNumber = in.readInt();
    departureDayTime = in.readInt();
    departureTime = in.readInt();
    arrivalDayNumber = in.readInt();
    arrivalDayTime = in.readInt();
    arrivalTime = in.readInt();
  }

  @Override
  public BRouteScheduleFlight clone()
  {
    // Every field is a primitive int, so the constructor call gives an independent copy.
    return new BRouteScheduleFlight(id, routeScheduleId, departureDayNumber, departureDayTime, departureTime, arrivalDayNumber, arrivalDayTime, arrivalTime);
  }

}
