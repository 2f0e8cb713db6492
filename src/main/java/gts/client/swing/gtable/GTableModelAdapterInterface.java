/*
 * Settings that GTableModel reads to place, sort and filter rows: column position mapping,
 * grouping, alignment, widths, sort column, per-column filter values and the order in which
 * filters are applied.
 */
package gts.client.swing.gtable;

import java.util.List;

@SuppressWarnings("rawtypes")
public interface GTableModelAdapterInterface {

    public int[] getPositionColumns();

    public int[] getGroupsColumns();
    
    public int[] getGroupsColumnsNamesStringIds();

    public String[] getGroupsColumnsNames();
    
    public int[] getAlignmentColumns();
    
    public int getAlignmentColumnDefault();
    
    public int[] getWidthColumns();
    
    public int getSortColumn();
    
    public List instanceFilterValuesList();
    
    public List<Integer> getColumnsIndexesFiltersList();
}
