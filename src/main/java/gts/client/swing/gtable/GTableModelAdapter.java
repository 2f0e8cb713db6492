/*
 * Default GTableModelAdapterInterface implementation whose array and list getters all return null
 * and whose int getters return 0. With it, GTableModel keeps columns in their own positions, sorts
 * by column 0 and applies no value filters. Subclasses override only the settings they need, as
 * GTableModel's anonymous adapter does.
 */
package gts.client.swing.gtable;

import java.util.List;

@SuppressWarnings("rawtypes")
public class GTableModelAdapter implements GTableModelAdapterInterface {

    @Override
    public int[] getPositionColumns() {
        return null;
    }

    @Override
    public int[] getGroupsColumns() {
        return null;
    }
    
    @Override
    public int[] getGroupsColumnsNamesStringIds() {
        return null;
    }

    @Override
    public String[] getGroupsColumnsNames() {
        return null;
    }

    @Override
    public int[] getAlignmentColumns() {
        return null;
    }

    @Override
    public int getAlignmentColumnDefault() {
        return 0;
    }

    @Override
    public int[] getWidthColumns() {
        return null;
    }

    @Override
    public int getSortColumn() {
        return 0;
    }

    @Override
    public List instanceFilterValuesList() {
        return null;
    }

    @Override
    public List<Integer> getColumnsIndexesFiltersList() {
        return null;
    }
    
}
