/*
 * Sorts order items with unselected ones first, then by ascending id; a null on either side
 * compares equal.
 */
package gts.common.agrocache;

import java.util.Comparator;

public class ItemComparator
  implements Comparator
{
  public int compareItems(AgroOrderItem item1, AgroOrderItem item2)
  {
    if ((item1 == null) || (item2 == null)) {
      return 0;
    }
    // For example, unselected id 5 against selected id 2 gives -1, because selection is compared
    // before id.
    int i = Double.compare(item1.isSelected() ? 1.0D : 0.0D, item2.isSelected() ? 1.0D : 0.0D);
    if (i == 0) {
      i = Double.compare(item1.id, item2.id);
    }
    return i;
  }
  
  @Override
  public int compare(Object o1, Object o2)
  {
    return compareItems((AgroOrderItem)o1, (AgroOrderItem)o2);
  }
}
