package gts.broker.bx;

import gts.broker.BObject;

/**
 * <p>Описатель маршрутов/зон отображаемых на Табло/бегущей строки.</p>
 */
public class BBXRouteZone extends BObject {

  private static final long serialVersionUID = 0L;

  /** ID маршрута. */
  public int routeId;
  /** ID зоны. */
  public int routeZoneId;
  /** ID зоны отображаемой в приоритете. */
  public int routeZoneIdFixed;
  /** Переводить в вывод сообщения в синий цвет если прибытие на остановку раньше текущего времени на величину. */
  public int timeArrivalMin;
  /** Выводить сообщение с устройства если дата прибытия на остановку превышает текущее время на величину. */
  public int timeArrivalMax;
  /** Время стоянки, после которого выводить соответствующее сообщение об опоздании. */
  public int timeStopMax;
  /** Текст сообщения об опозданиях. */
  public String textStopMax;
  /** Порядок отображения (сортировка). */
  public int listId;

  /**
   * <p>Описатель маршрутов/зон отображаемых на Табло/бегущей строки.</p>
   */
  public BBXRouteZone() {
    // All ids and limits are 0 and textStopMax is null.
    super();
  }

  /**
   * <p>Описатель маршрутов/зон отображаемых на Табло/бегущей строки.</p>
   * 
   * @param routeId ID маршрута.
   * @param routeZoneId ID зоны.
   */
  public BBXRouteZone(int routeId, int routeZoneId) {
    // Only the route and zone ids are filled in. routeZoneIdFixed, the time limits and listId stay
    // 0, and textStopMax stays null. The two ids are enough for equals.
    super();
    this.routeId = routeId;
    this.routeZoneId = routeZoneId;
  }

  /**
   * <p>Описатель маршрутов/зон отображаемых на Табло/бегущей строки.</p>
   * 
   * @param routeId ID маршрута.
   * @param routeZoneId ID зоны.
   * @param routeZoneIdFixed ID зоны отображаемой в приоритете.
   * @param timeArrivalMin Переводить в вывод сообщения в синий цвет если прибытие на остановку раньше текущего времени на величину.
   * @param timeArrivalMax Выводить сообщение с устройства если дата прибытия на остановку превышает текущее время на величину.
   * @param timeStopMax Время стоянки, после которого выводить соответствующее сообщение об опоздании.
   * @param textStopMax Текст сообщения об опозданиях.
   * @param listId Порядок отображения (сортировка).
   */
  public BBXRouteZone(int routeId, int routeZoneId, int routeZoneIdFixed, int timeArrivalMin, int timeArrivalMax, int timeStopMax, String textStopMax, int listId) {
    super();
    this.routeId = routeId;
    this.routeZoneId = routeZoneId;
    this.routeZoneIdFixed = routeZoneIdFixed;
    this.timeArrivalMin = timeArrivalMin;
    this.timeArrivalMax = timeArrivalMax;
    this.timeStopMax = timeStopMax;
    this.textStopMax = textStopMax;
    this.listId = listId;
  }

  /**
   * Identity is the (routeId, routeZoneId) pair; the time limits, text and listId are ignored.
   * Example: (5, 2) with listId 1 equals (5, 2) with listId 9, but not (5, 3). List.contains,
   * indexOf and remove(Object) depend on this.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj != null && obj instanceof BBXRouteZone) {
      BBXRouteZone bBXRouteZone = (BBXRouteZone) obj;
      return this.routeId == bBXRouteZone.routeId && this.routeZoneId == bBXRouteZone.routeZoneId;
    }
    return false;
  }

  @Override
  public BBXRouteZone clone() {
    // All fields are copied and the textStopMax string is shared.
    return new BBXRouteZone(this.routeId, this.routeZoneId, this.routeZoneIdFixed, this.timeArrivalMin, this.timeArrivalMax, this.timeStopMax, this.textStopMax, this.listId);
  }
}
