package gts.broker.bx;

import gts.broker.BObject;

/**
 * <p>Описатель Label (базового элемента) для Табло/бегущей строки.</p>
 */
public class BBXLabel extends BObject {

  private static final long serialVersionUID = 0L;

  /** ID Label. */
  public long id;
  /** Расположение X. */
  public int x;
  /** Расположение Y. */
  public int y;
  /** Ширина. */
  public int width;
  /** Высота. */
  public int height;
  /** Шрифт. */
  public String font;
  /** Размер шрифта. */
  public int fontSize;
  /** Цвет шрифта. */
  public int fontColor;
  /** Align Horizontal: 0 - none, 1 - Left, 2 - Center, 4 - Right */
  public int alignH;
  /** Align Vertical: 0 - none, 1 - Top, 2 - Center, 4 - Bottom */
  public int alignV;
  /** Сглаживание. */
  public boolean antialiasing;
  /** Преобразовывать в UpperCase. */
  public boolean upperCase;
  /** Перенос строк. */
  public boolean wrap;
  /** Текст. */
  public String text;

  /**
   * <p>Описатель Label (базового элемента) для Табло/бегущей строки.</p>
   */
  public BBXLabel() {
    // All fields stay at their defaults: id, coordinates, sizes and alignments are 0, flags are
    // false, and font and text are null.
    super();
  }

  /**
   * <p>Описатель Label (базового элемента) для Табло/бегущей строки.</p>
   * 
   * @param id ID Label.
   * @param x Расположение X.
   * @param y Расположение Y.
   * @param width Ширина.
   * @param height Высота.
   * @param font Шрифт.
   * @param fontSize Размер шрифта.
   * @param fontColor Цвет шрифта.
   * @param alignH Horizontal: 0 - none, 1 - Left, 2 - Center, 4 - Right.
   * @param alignV Vertical: 0 - none, 1 - Top, 2 - Center, 4 - Bottom.
   * @param antialiasing Сглаживание.
   * @param upperCase Преобразовывать в UpperCase.
   * @param wrap Перенос строк.
   * @param text Текст.
   */
  public BBXLabel(long id, int x, int y, int width, int height, String font, int fontSize, int fontColor, int alignH, int alignV, boolean antialiasing, boolean upperCase, boolean wrap, String text) {
    super();
    this.id = id;
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.font = font;
    this.fontSize = fontSize;
    this.fontColor = fontColor;
    this.alignH = alignH;
    this.alignV = alignV;
    this.antialiasing = antialiasing;
    this.upperCase = upperCase;
    this.wrap = wrap;
    this.text = text;
  }

  /**
   * <p>Описатель Label (базового элемента) для Табло/бегущей строки.</p>
   * 
   * @param bBXLabel Описатель Label (базового элемента) для Табло/бегущей строки.
   */
  public BBXLabel(BBXLabel bBXLabel) {
    // This copies field by field, and the font and text strings are shared. Passing a BBXLabelData
    // yields a plain BBXLabel without dataId, listId and serialId. A null argument throws
    // NullPointerException.
    this(bBXLabel.id, bBXLabel.x, bBXLabel.y, bBXLabel.width, bBXLabel.height, bBXLabel.font, bBXLabel.fontSize, bBXLabel.fontColor, bBXLabel.alignH, bBXLabel.alignV, bBXLabel.antialiasing, bBXLabel.upperCase, bBXLabel.wrap, bBXLabel.text);
  }

  /**
   * Labels are equal when their ids match, whatever their position, font or text. A BBXLabelData
   * with the same id also counts as equal, since it inherits this method.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj != null && obj instanceof BBXLabel) {
      BBXLabel bBXLabel = (BBXLabel) obj;
      return this.id == bBXLabel.id;
    }
    return false;
  }

  @Override
  public int hashCode() {
    return (int) (id ^ (id >>> 32));
  }

  /**
   * When called through a BBXLabel reference that holds a BBXLabelData, the subclass override runs
   * instead, so panel clones keep the data fields.
   */
  @Override
  public BBXLabel clone() {
    return new BBXLabel(id, x, y, width, height, font, fontSize, fontColor, alignH, alignV, antialiasing, upperCase, wrap, text);
  }
}
