/*
 * Holds one table column's fixed model index and name, plus a visibility flag that starts true;
 * the manager reorders these objects without changing their index.
 */
package gts.common;

public class ColumnInfo {

    private int index;

    private String columnName;

    private boolean visible = true;

    public ColumnInfo(int index, String columnName) {
        this.index = index;
        this.columnName = columnName;
    }

    public int getIndex() {
        return this.index;
    }

    public String getName() {
        return this.columnName;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    
}
