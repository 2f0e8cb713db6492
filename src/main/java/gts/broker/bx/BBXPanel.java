package gts.broker.bx;

import gts.broker.BObject;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Описатель Panel для Табло/бегущей строки.</p>
 */
public class BBXPanel extends BObject {

  private static final long serialVersionUID = 0L;

  /** Расположение X. */
  public int x;
  /** Расположение Y. */
  public int y;
  /** Ширина. */
  public int width;
  /** Высота. */
  public int height;
  /** Описатель последовательности Label (базового элемента) для Табло/бегущей строки. */
  public List<BBXLabel> bxLabels;
  /** Описатель последовательности Label (базового элемента), получаемых с внешнего сервиса, для Табло/бегущей строки. */
  public List<BBXLabelData> bxLabelsData;

  /**
   * <p>Описатель Panel для Табло/бегущей строки.</p>
   */
  public BBXPanel() {
    // Both lists start empty, so clone can iterate them directly.
    super();
    this.bxLabels = new ArrayList<>();
    this.bxLabelsData = new ArrayList<>();
  }

  /**
   * <p>Описатель Panel для Табло/бегущей строки.</p>
   * 
   * @param x Расположение X.
   * @param y Расположение Y.
   * @param width Ширина.
   * @param height Высота.
   * @param bxLabels Описатель последовательности Label (базового элемента) для Табло/бегущей строки.
   * @param bxLabelsData Описатель последовательности Label (базового элемента), получаемых с внешнего сервиса, для Табло/бегущей строки.
   */
  public BBXPanel(int x, int y, int width, int height, List<BBXLabel> bxLabels, List<BBXLabelData> bxLabelsData) {
    super();
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    // The passed lists are kept by reference. Neither may be null if clone is to be called, since
    // clone iterates both.
    this.bxLabels = bxLabels;
    this.bxLabelsData = bxLabelsData;
  }

  @Override
  public BBXPanel clone() {
    // This is a deep copy: each label and each data label is cloned into a fresh ArrayList. A
    // BBXLabelData placed in bxLabels keeps its own type through its clone override.
    List<BBXLabel> _bxLabels = new ArrayList<>();
    for (BBXLabel bxLabel : this.bxLabels)
      _bxLabels.add(bxLabel.clone());
    List<BBXLabelData> _bxLabelsData = new ArrayList<>();
    for (BBXLabelData bxLabelData : this.bxLabelsData)
      _bxLabelsData.add(bxLabelData.clone());
    return new BBXPanel(this.x, this.y, this.width, this.height, _bxLabels, _bxLabelsData);
  }
}
