package gts.client.swing.gtree;

import java.text.Collator;
import java.util.Comparator;

/**
 * Sorts by name with the default-locale Collator, treating a null item or null name as empty;
 * empty names go after all others and equal each other, so "", "b", "a" sorts to "a", "b", "".
 */
public class GTreeNodeDataComparatorByName implements Comparator<GTreeNodeData>{
  private Collator collator;

  public GTreeNodeDataComparatorByName(){
    super();
    collator = Collator.getInstance();
  }
  
  @Override
  public int compare(GTreeNodeData o1, GTreeNodeData o2) {
    int compValue = 0;
    String s1 = o1 != null && o1.getName() != null ? o1.getName() : "";
    String s2 = o2 != null && o2.getName() != null ? o2.getName() : "";
    
    if(s1.isEmpty() && !s2.isEmpty()){
      compValue = 1;
    }else if(s2.isEmpty() && !s1.isEmpty()){
      compValue = -1;
    }else if(!s1.isEmpty() && !s2.isEmpty()){
      compValue = collator.compare(s1, s2);
    }
    
    return compValue;    
  }  
}
