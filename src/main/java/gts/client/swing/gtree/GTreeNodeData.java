/*
 * Node payload: an id used for matching, and an editable name.
 */
package gts.client.swing.gtree;

public interface  GTreeNodeData {
  public int getId();
  public String getName();
  public void setName(String name);
}
