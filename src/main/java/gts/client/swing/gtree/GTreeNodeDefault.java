/*
 * Tree node holding a GTreeNodeData payload and an initialize flag. Subclasses load children in
 * initialize() and must set the flag, since GTree calls initialize() whenever isInitialize() is
 * false before expanding or enumerating a node.
 */
package gts.client.swing.gtree;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public abstract class GTreeNodeDefault extends DefaultMutableTreeNode{
  public GTreeNodeData data;
  
  protected boolean initialize;
  
  /**
   * Returns the highest ancestor, or this node, of the same runtime class that sits directly under
   * a GTreeNodeRoot; null if there is none.
   */
  public TreeNode getParentRoot(){
    TreeNode currentNode = this;
    
    while(currentNode.getParent() != null){
      if(currentNode.getClass().equals(this.getClass()) && currentNode.getParent() instanceof GTreeNodeRoot)return currentNode;
      currentNode = currentNode.getParent();
    }
    return null;
  }
  
  /**
   * Appends to the children vector, creating it first if needed; the child's parent is not set
   * here.
   */
  public void insert(MutableTreeNode treeNode) {
    if(children == null){
      children = new Vector<>();
    }
    children.add(treeNode);
  }
    
  /**
   * Clears GTreeNodeDefault descendants depth first, then empties this list; the initialize flag
   * is left as it was.
   */
  public void clear(){
    if(children == null)return;

    for(Object object : children){
      GTreeNodeDefault node = object != null && object instanceof GTreeNodeDefault ? (GTreeNodeDefault) object : null;
      if(node == null)continue;
      
      node.clear();
    }
    children.clear();
  }
    
  public boolean isInitialize() {
    return initialize;
  }
  
  public abstract void initialize();
}
