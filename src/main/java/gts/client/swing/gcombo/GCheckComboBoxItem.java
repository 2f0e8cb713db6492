/*
 * Holds a check combo's state as an int array, with 1 for checked and 0 for unchecked and one
 * entry per name, plus the name arrays used to render it. When the item was built without an
 * array, setNameItems must run before the per-entry setters, because it allocates the array.
 * toString joins the checked entries into the summary shown by the combo.
 */
package gts.client.swing.gcombo;

public class GCheckComboBoxItem {
  private String[] nameItems;
  private String[] shortNameItems;
  private int[] selectItems;

  public GCheckComboBoxItem() {
    super();
  }

  public GCheckComboBoxItem(int[] selectItems) {
    super();
    this.selectItems = selectItems;
  }

  /**
   * An absent array becomes all zeros of the names' length; a supplied one must match it, e.g. 5
   * flags for 7 names throws.
   */
  public void setNameItems(String[] nameItems, String[] shortNameItems) {
    this.nameItems = nameItems;
    this.shortNameItems = shortNameItems;
    if (selectItems == null)
      selectItems = new int[nameItems.length];
    if (selectItems.length != nameItems.length)
      throw new IllegalArgumentException("GCheckComboBoxItem: selectItems.length != nameItems.length");
  }

  public int[] getSelectItems() {
    return selectItems;
  }

  public void setSelectItems(int[] selectItems) {
    this.selectItems = selectItems;
  }

  /**
   * The index must lie within the flags array, otherwise an ArrayIndexOutOfBoundsException is
   * thrown.
   */
  public void setSelectItem(int day, boolean select) {
    selectItems[day] = select ? 1 : 0;
  }

  public void setSelectAll(boolean select) {
    if (selectItems != null && selectItems.length > 0)
      for (int i = 0; i < selectItems.length; i++)
        selectItems[i] = select ? 1 : 0;
  }

  /**
   * A null or empty array counts as all selected, and isDeselectedAll also reports true for it.
   */
  public boolean isSelectedAll() {
    boolean result = true;
    if (selectItems != null && selectItems.length > 0)
      for (int i = 0; i < selectItems.length; i++)
        if (selectItems[i] == 0) {
          result = false;
          break;
        }
    return result;
  }

  /**
   * Any nonzero flag counts as selected here, while toString only lists entries equal to 1.
   */
  public boolean isDeselectedAll() {
    boolean result = true;
    if (selectItems != null && selectItems.length > 0)
      for (int i = 0; i < selectItems.length; i++)
        if (selectItems[i] != 0) {
          result = false;
          break;
        }
    return result;
  }

  @Override
  public String toString() {
    // Short names win over full names; e.g. flags {1,0,1} with short names {"A","B","C"} give "A,
    // C".
    if (selectItems == null)
      return null;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < selectItems.length; i++) {
      if (selectItems[i] == 1) {
        String w = "";
        if (shortNameItems != null)
          w = shortNameItems[i];
        else if (nameItems != null)
          w = nameItems[i];
        if (sb.length() > 0) {
          sb.append(",").append(" ");
        }
        sb.append(w);
      }
    }
    return sb.toString();
  }
}
