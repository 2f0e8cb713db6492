package gts.broker.bx;

import gts.broker.BObject;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Описатель Panel Back для Табло/бегущей строки.</p>
 */
public class BBXPanelBack extends BObject {

  private static final long serialVersionUID = 0L;

  /** Описатель последовательности Label (базового элемента) для Табло/бегущей строки. */
  public List<BBXLabel> bxLabels;
  /** Описатель последовательности Label (базового элемента), прокручиваемых по экрану, для Табло/бегущей строки. */
  public List<BBXLabel> bxLabelsTickers;
  /** Скорость перемещения бегущей строки. */
  public int speedTickers;
  /** Описатель цифрового видео-контента для Табло/бегущей строки. */
  public BBXVideo bxVideo;

  /**
   * <p>Описатель Panel Back для Табло/бегущей строки.</p>
   */
  public BBXPanelBack() {
    // Both label lists start empty, speedTickers is 0 and bxVideo is null.
    super();
    this.bxLabels = new ArrayList<>();
    this.bxLabelsTickers = new ArrayList<>();
  }

  /**
   * <p>Описатель Panel Back для Табло/бегущей строки.</p>
   * 
   * @param bxLabels Описатель последовательности Label (базового элемента) для Табло/бегущей строки.
   * @param bxLabelsTickers Описатель последовательности Label (базового элемента), прокручиваемых по экрану, для Табло/бегущей строки.
   * @param speedTickers Скорость перемещения бегущей строки.
   */
  public BBXPanelBack(List<BBXLabel> bxLabels, List<BBXLabel> bxLabelsTickers, int speedTickers) {
    // This is the same as the full constructor with no video.
    this(bxLabels, bxLabelsTickers, speedTickers, null);
  }

  /**
   * <p>Описатель Panel Back для Табло/бегущей строки.</p>
   * 
   * @param bxLabels Описатель последовательности Label (базового элемента) для Табло/бегущей строки.
   * @param bxLabelsTickers Описатель последовательности Label (базового элемента), прокручиваемых по экрану, для Табло/бегущей строки.
   * @param speedTickers Скорость перемещения бегущей строки.
   * @param bxVideo Описатель цифрового видео-контента для Табло/бегущей строки.
   */
  public BBXPanelBack(List<BBXLabel> bxLabels, List<BBXLabel> bxLabelsTickers, int speedTickers, BBXVideo bxVideo) {
    super();
    // The lists are kept by reference. Both must be non-null for clone to work.
    this.bxLabels = bxLabels;
    this.bxLabelsTickers = bxLabelsTickers;
    this.speedTickers = speedTickers;
    this.bxVideo = bxVideo;
  }

  @Override
  public BBXPanelBack clone() {
    // Both label lists are copied element by element and must not be null. The video is cloned
    // only when present; otherwise the copy has none.
    List<BBXLabel> _bxLabels = new ArrayList<>();
    for (BBXLabel bxLabel : this.bxLabels)
      _bxLabels.add(bxLabel.clone());
    List<BBXLabel> _bxLabelsTickers = new ArrayList<>();
    for (BBXLabel bxLabelTicker : this.bxLabelsTickers)
      _bxLabelsTickers.add(bxLabelTicker.clone());
    return new BBXPanelBack(_bxLabels, _bxLabelsTickers, this.speedTickers, bxVideo != null ? bxVideo.clone() : null);
  }
}
