/*
 * Named group of colors kept in a raw HashMap.
 */
package gts.common.progress.model;

import java.util.HashMap;
import java.util.Map;

public class ColorGroup {
    public String name;
    public Map colors = new HashMap();

}
