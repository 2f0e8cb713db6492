/*
 * Lets the header tell a renderer which column is currently being pressed.
 */
package gts.client.swing.gtable;

public interface GTableHeaderCellPressed {
  public void setPressedColumn(int TableHeaderCellPressedColumn);
}
