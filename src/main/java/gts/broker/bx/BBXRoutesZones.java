package gts.broker.bx;

import gts.broker.BObject;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Описатель последовательности BBXRoutesZones маршрутов/зон отображаемых на Табло/бегущей строки.</p>
 */
public class BBXRoutesZones extends BObject {

  private static final long serialVersionUID = 0L;

  /** Описатель последовательности BBXRoutesZones маршрутов/зон отображаемых на Табло/бегущей строки. */
  private List<BBXRouteZone> values = new ArrayList<>();

  /**
   * <p>Описатель последовательности BBXRoutesZones маршрутов/зон отображаемых на Табло/бегущей строки.</p>
   */
  public BBXRoutesZones() {
    // values starts as an empty ArrayList from its field initialiser.
    super();
  }

  /**
   * <p>Описатель последовательности BBXRoutesZones маршрутов/зон отображаемых на Табло/бегущей строки.</p>
   * 
   * @param values Описатель последовательности BBXRoutesZones маршрутов/зон отображаемых на Табло/бегущей строки.
   */
  public BBXRoutesZones(List<BBXRouteZone> values) {
    super();
    // The given list is kept by reference, and null is accepted.
    this.values = values;
  }

  /**
   * <p>Получить описатель последовательности BBXRoutesZones маршрутов/зон отображаемых на Табло/бегущей строки.</p>
   * 
   * @return List<BBXRouteZone> Получить описатель последовательности BBXRoutesZones маршрутов/зон отображаемых на Табло/бегущей строки.
   */
  public List<BBXRouteZone> getValues() {
    // This returns the live list, so changes made to it change this object.
    return this.values;
  }

  /**
   * <p>Установить описатель последовательности BBXRoutesZones маршрутов/зон отображаемых на Табло/бегущей строки.</p>
   * 
   * @param values Описатель последовательности BBXRoutesZones маршрутов/зон отображаемых на Табло/бегущей строки.
   */
  public void setValues(List<BBXRouteZone> values) {
    this.values = values;
  }

  @Override
  public BBXRoutesZones clone() {
    // A null values list comes back as an empty list in the copy, not null, because the default
    // constructor has already created one. A non-null list is rebuilt with each route zone cloned.
    BBXRoutesZones object = new BBXRoutesZones();
    if (this.values != null) {
      object.values = new ArrayList<>();
      for (BBXRouteZone bBXRouteZone : this.values)
        object.values.add(bBXRouteZone.clone());
    }
    return object;
  }
}
