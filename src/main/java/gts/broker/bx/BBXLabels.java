package gts.broker.bx;

import gts.broker.BObject;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Описатель последовательности Label (базового элемента) для Табло/бегущей строки.</p>
 */
public class BBXLabels extends BObject {

  private static final long serialVersionUID = 0L;

  /** Описатель последовательности Label (базового элемента) для Табло/бегущей строки. */
  private List<BBXLabel> values = new ArrayList<>();

  /**
   * <p>Описатель последовательности Label (базового элемента) для Табло/бегущей строки.</p>
   */
  public BBXLabels() {
    // values starts as an empty ArrayList from its field initialiser.
    super();
  }

  /**
   * <p>Описатель последовательности Label (базового элемента) для Табло/бегущей строки.</p>
   * 
   * @param values Описатель последовательности Label (базового элемента) для Табло/бегущей строки.
   */
  public BBXLabels(List<BBXLabel> values) {
    super();
    // The given list itself is kept, not a copy. A null list is accepted here but makes clone
    // throw.
    this.values = values;
  }

  /**
   * <p>Получить описатель последовательности Label (базового элемента) для Табло/бегущей строки.</p>
   * 
   * @return List<BBXLabel> Получить описатель последовательности Label (базового элемента) для Табло/бегущей строки.
   */
  public List<BBXLabel> getValues() {
    // This returns the live list, so changes made to it change this object.
    return this.values;
  }

  /**
   * <p>Установить описатель последовательности Label (базового элемента) для Табло/бегущей строки.</p>
   * 
   * @param values Описатель последовательности Label (базового элемента) для Табло/бегущей строки.
   */
  public void setValues(List<BBXLabel> values) {
    this.values = values;
  }

  @Override
  public BBXLabels clone() {
    // The new object already owns an empty list from the default constructor, and each label is
    // cloned into it. values must be non-null here.
    BBXLabels object = new BBXLabels();
    for (BBXLabel BXLabel : values)
      object.values.add(BXLabel.clone());
    return object;
  }
}
