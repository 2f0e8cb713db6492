/*
 * Root with nothing to load: initialize only sets the flag.
 */
package gts.client.swing.gtree;

public class GTreeNodeRoot extends GTreeNodeDefault{
  public GTreeNodeRoot(){
    super();
    setAllowsChildren(true);
  }

  @Override
  public void initialize() {
    initialize = true;
  }  
}
