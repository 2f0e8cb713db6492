package gts.broker.bx;

/**
 * <p>Описатель Label (базового элемента) получаемый с внешнего сервиса.</p>
 */
public class BBXLabelData extends BBXLabel {

  private static final long serialVersionUID = 0L;

  /** ID данных Label. */
  public String dataId;
  /** Для сортировки. */
  public int listId;
  /** Для сортировки. */
  public int serialId;

  /**
   * <p>Описатель Label (базового элемента) получаемый с внешнего сервиса.</p>
   */
  public BBXLabelData() {
    super();
  }

  /**
   * <p>Описатель Label (базового элемента) получаемый с внешнего сервиса.</p>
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
   * @param upperCase Обрабатываемое значение в верхнем регистре.
   * @param wrap Перенос строк.
   * @param text Текст.
   * @param dataId DataId.
   * @param listId Для сортировки.
   * @param serialId Для сортировки.
   */
  public BBXLabelData(long id, int x, int y, int width, int height, String font, int fontSize, int fontColor, int alignH, int alignV, boolean antialiasing, boolean upperCase, boolean wrap, String text, String dataId, int listId, int serialId) {
    super(id, x, y, width, height, font, fontSize, fontColor, alignH, alignV, antialiasing, upperCase, wrap, text);
    this.dataId = dataId;
    this.listId = listId;
    this.serialId = serialId;
  }

  /**
   * <p>Описатель Label (базового элемента) получаемый с внешнего сервиса.</p>
   * 
   * @param bBXLabel Описатель Label (базового элемента) получаемый с внешнего сервиса.
   */
  public BBXLabelData(BBXLabel bBXLabel) {
    // Only the label's own fields are taken: dataId stays null, and listId and serialId stay 0. A
    // null argument throws NullPointerException.
    super(bBXLabel.id, bBXLabel.x, bBXLabel.y, bBXLabel.width, bBXLabel.height, bBXLabel.font, bBXLabel.fontSize, bBXLabel.fontColor, bBXLabel.alignH, bBXLabel.alignV, bBXLabel.antialiasing, bBXLabel.upperCase, bBXLabel.wrap, bBXLabel.text);
  }

  /**
   * This keeps dataId, listId and serialId, which the inherited BBXLabel.clone would lose.
   * Equality still comes from BBXLabel and compares id alone.
   */
  @Override
  public BBXLabelData clone() {
    return new BBXLabelData(id, x, y, width, height, font, fontSize, fontColor, alignH, alignV, antialiasing, upperCase, wrap, text, dataId, listId, serialId);
  }
}
