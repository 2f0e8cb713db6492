package gts.common.agrocache;

import java.util.Comparator;

/**
 * Orders unflagged items before flagged ones, then by ascending id.
 */
public class ItemComparator
  implements Comparator
{
  public int compareItems(AgroOrderItem paramAgroOrderItem1, AgroOrderItem paramAgroOrderItem2)
  {
    // A null on either side compares equal to anything, which does not give a consistent total
    // order when sorting.
    if ((paramAgroOrderItem1 == null) || (paramAgroOrderItem2 == null)) {
      return 0;
    }
    int i = Double.compare(paramAgroOrderItem1.isSelected() ? 1.0D : 0.0D, paramAgroOrderItem2.isSelected() ? 1.0D : 0.0D);
    if (i == 0) {
      i = Double.compare(paramAgroOrderItem1.id, paramAgroOrderItem2.id);
    }
    return i;
  }
  
  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareItems((AgroOrderItem)paramObject1, (AgroOrderItem)paramObject2);
  }
}
