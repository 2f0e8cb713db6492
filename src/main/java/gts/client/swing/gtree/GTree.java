/*
 * Swing tree whose nodes load their children on demand and whose painting goes through an
 * off-screen image. Nodes are initialized when expanded, through expandRow or the expansion
 * listener, and when the recursive post-order enumeration reaches them during a search, so an id
 * search or a search with no selection loads the whole tree. refreshTree swaps in a new root and
 * restores expanded rows and selection by matching data ids. Searches and refreshes run between
 * setPaintBuffer(true) and setPaintBuffer(false); while the flag is true, paint copies the stored
 * image unless the repaintBuffer counter marks it stale and the clip covers the whole component.
 */
package gts.client.swing.gtree;

import gts.client.swing.GComponent;
import gts.client.swing.GScrollPane;
import gts.client.swing.GToolTip;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class GTree extends JTree implements 
  TreeSelectionListener,
  TreeExpansionListener{
  /* Ícones padrões da classe */
  public static Icon IconCollapsed = null;
  public static Icon IconExpanded  = null;
  private static Border border = null;
  
  // Buffer de imagens usado para melhorar a performance da pintura do componente
  protected BufferedImage bufferImage;
  // Quando 'true' a pintura reaproveita o buffer, salvo pedido de repintura
  private boolean paintBuffer;
  /**
   * Stale counter: above zero means the stored image must be redrawn on the next full paint, which
   * sets it back to zero.
   */
  protected int repaintBuffer;

  static{
    Image image = GComponent.GetResourceImage("images/tree_icon_collapsed.png");
    if (image != null) IconCollapsed = new ImageIcon(image);
    if (IconCollapsed == null) IconCollapsed = UIManager.getIcon("GTree.collapsedIcon");
    if (IconCollapsed == null) IconCollapsed = UIManager.getIcon("Tree.collapsedIcon");

    image = GComponent.GetResourceImage("images/tree_icon_expanded.png");
    if (image != null) IconExpanded = new ImageIcon(image);
    if (IconExpanded == null) IconExpanded = UIManager.getIcon("GTree.expandedIcon");
    if (IconExpanded == null) IconExpanded = UIManager.getIcon("Tree.expandedIcon");

    border = UIManager.getBorder("Tree.border");
  }
  
  /**
   * The cast is valid because the no-argument JTree constructor installs a DefaultTreeModel; its
   * sample root is replaced with an empty GTreeNodeRoot.
   */
  public GTree(){
    super();
    setBorder(border);
    ((DefaultTreeModel) getModel()).setRoot(new GTreeNodeRoot());
    getSelectionModel().addTreeSelectionListener(this);
    addTreeExpansionListener(this);
  }
  
  @Override
  public void setUI(TreeUI ui) {
    super.setUI(ui);
    
    // The icon setters exist only on BasicTreeUI, so other UIs keep their own icons.
    if (!(ui instanceof BasicTreeUI)) return;

    if (IconCollapsed != null) ((BasicTreeUI) ui).setCollapsedIcon(IconCollapsed);
    if (IconExpanded != null) ((BasicTreeUI) ui).setExpandedIcon(IconExpanded);
  }

  /**
   * Expanded rows are saved only when the current selection is a GTreeNodeDefault; otherwise the
   * new tree just selects row 0.
   */
  public synchronized void refreshTree(GTreeNodeRoot nodeRoot) {
    Object pathComponent = getLastSelectedPathComponent();
    List<GTreeNodeDefault> saveExpandedNodes = null;
    GTreeNodeDefault selectedNode = null;
      
    setPaintBuffer(true);
    // Salvar as linhas expandidas para voltar ao mesmo estado quando possível
    getSelectionModel().removeTreeSelectionListener(this);
    
    if(pathComponent != null && pathComponent instanceof GTreeNodeDefault){
      selectedNode = (GTreeNodeDefault) pathComponent;
      saveExpandedNodes = new ArrayList<>();
      for(int i=0; i < getRowCount(); i++){
        if(isExpanded(i)){
          // Rows are read top-down, so a parent is saved before its descendants.
          saveExpandedNodes.add((GTreeNodeDefault) getPathForRow(i).getLastPathComponent());
        }
      }
    }

    ((DefaultTreeModel) getModel()).setRoot(nodeRoot);
    getSelectionModel().addTreeSelectionListener(this);
    
    if(saveExpandedNodes != null){
      int selRow = 0;
      // Matching is by data id, not identity, because the new root holds new node objects.
      // Expanding in saved order opens a parent first, which creates the rows its saved children
      // need; for example, saved ids 1 then 7 under it: expanding id 1 adds the row for id 7,
      // found on the next pass.
      for(GTreeNodeDefault node : saveExpandedNodes){
        for(int i=0; i < getRowCount(); i++){
          if(node.data.getId() == ((GTreeNodeDefault) getPathForRow(i).getLastPathComponent()).data.getId()){              
            expandRow(i);//Expande a linha equivalente
            break;
          }
        }
      }
      
      if(selectedNode != null){
        // If no row carries the old id, selRow stays 0 and the first row is selected.
        for(int i=0; i < getRowCount(); i++){
          if(selectedNode.data.getId() == ((GTreeNodeDefault) getPathForRow(i).getLastPathComponent()).data.getId()){              
            selRow = i; break;
          }
        }          
      }else{
        expandPath(new TreePath(nodeRoot.getPath()));          
      }

      if(getRowCount() > selRow){
        setSelectionRow(selRow);
      }else{
        setSelectionRow(0);
      }            
    }else{
      setSelectionRow(0);        
    }
    // Changing the flag back to false revalidates and repaints the full tree.
    setPaintBuffer(false);
  }

  public void findNodeTree(String findName){
    // Null or empty names do nothing, not even the paint-buffer toggle.
    if(findName == null || findName.isEmpty())return;

    setPaintBuffer(true);
    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)((DefaultTreeModel) getModel()).getRoot();
    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) getLastSelectedPathComponent();
    Enumeration enumeration;
    DefaultMutableTreeNode currentNode = null;

    // With a selection, the search walks pre-order from the node after it, wrapping to the root at
    // the end, so repeated calls step through every match in turn. getNextNode only follows
    // children already loaded, so uninitialized nodes are not searched here.
    if(selectedNode != null){
      currentNode = selectedNode;
      
      do{
        currentNode = currentNode.getNextNode();
        if(currentNode == null) currentNode = rootNode;
        // Back at the starting node: no other match exists and the selection stays unchanged.
        if(currentNode.equals(selectedNode))break;
        
        // Names must match exactly, case included.
        if(currentNode instanceof GTreeNodeDefault && ((GTreeNodeDefault) currentNode).data != null && ((GTreeNodeDefault) currentNode).data.getName() != null && ((GTreeNodeDefault) currentNode).data.getName().equals(findName)){
          TreePath path = new TreePath(currentNode.getPath());
          scrollPathToVisible(path);
          setSelectionPath(path);
          break;
        }
      }while(true);
    }else{
      // Without a selection, the first match in post-order wins, so a deepest descendant is found
      // before its ancestors.
      enumeration = new PostorderEnumeration(rootNode);
      while(enumeration.hasMoreElements()){
        try{
          currentNode = (DefaultMutableTreeNode) enumeration.nextElement();
        }catch(NoSuchElementException  nse){
          break;
        }
        
        if(currentNode instanceof GTreeNodeDefault && ((GTreeNodeDefault) currentNode).data != null && ((GTreeNodeDefault) currentNode).data.getName() != null && ((GTreeNodeDefault) currentNode).data.getName().equals(findName)){
          TreePath path = new TreePath(currentNode.getPath());
          scrollPathToVisible(path);
          setSelectionPath(path);
          break;
        }
      }
    }
    setPaintBuffer(false);
  }

  public synchronized void findNodeTree(int findId){
    setPaintBuffer(true);
    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)((DefaultTreeModel) getModel()).getRoot();
    Enumeration enumeration = new PostorderEnumeration(rootNode);
    DefaultMutableTreeNode currentNode = null;

    while(enumeration.hasMoreElements()){
      try{
        currentNode = (DefaultMutableTreeNode) enumeration.nextElement();
      }catch(NoSuchElementException  nse){
        break;
      }
        
      // Ids are compared for every data class; the first node in post-order with the id is
      // selected.
      if(currentNode instanceof GTreeNodeDefault && ((GTreeNodeDefault) currentNode).data != null && ((GTreeNodeDefault) currentNode).data.getId() == findId){
        TreePath path = new TreePath(currentNode.getPath());
        scrollPathToVisible(path);
        setSelectionPath(path);
        break;
      }
    }
    setPaintBuffer(false);
  }
  
  public synchronized GTreeNodeDefault findNode(Class<?> findClassNodeData, int findId){
    return findNode(findClassNodeData, findId, true);
  }
  
  public synchronized GTreeNodeDefault findNode(Class<?> findClassNodeData, int findId, boolean selectRow){
    setPaintBuffer(true);
    try{
      DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)((DefaultTreeModel) getModel()).getRoot();
      Enumeration enumeration = new PostorderEnumeration(rootNode);
      DefaultMutableTreeNode currentNode = null;
      while(enumeration.hasMoreElements()){
        try{
          currentNode = (DefaultMutableTreeNode) enumeration.nextElement();
        }catch(NoSuchElementException nse){
          break;
        }
      
        if(!(currentNode instanceof GTreeNodeDefault))continue;
        GTreeNodeData data = ((GTreeNodeDefault) currentNode).data;
        if(data == null)continue;
        // Classes are compared by name, so a subclass of findClassNodeData does not match; a null
        // class matches any data.
        if((findClassNodeData == null || data.getClass().getName().equals(findClassNodeData.getName())) && data.getId() == findId){
          // The node is returned whether or not it gets selected.
          if(selectRow){
            TreePath path = new TreePath(currentNode.getPath());
            scrollPathToVisible(path);
            setSelectionPath(path);
          }
          return (GTreeNodeDefault) currentNode;
        }
      }
      return null;
    }finally{
      // Runs on every return and exception, so the flag never stays true.
      setPaintBuffer(false);
    }
  }
  
  
  @Override
  public void valueChanged(TreeSelectionEvent e) {
  }

  /**
   * Inicializa o nodo sob demanda antes de expandir a linha
   */
  @Override
  public void expandRow(int row) {
    // Children are created before the super call, and nodeStructureChanged makes the UI read them,
    // so the row opens with its content.
    GTreeNodeDefault node = (GTreeNodeDefault) getPathForRow(row).getLastPathComponent();
    if(!node.isInitialize()){
      node.initialize();
      ((DefaultTreeModel) getModel()).nodeStructureChanged(node);   
    }
    super.expandRow(row);
  }
  
  @Override
  public void treeExpanded(TreeExpansionEvent event) {
    // Covers expansions that do not pass through expandRow, such as expandPath.
    GTreeNodeDefault node = (GTreeNodeDefault) event.getPath().getLastPathComponent();
    if(!node.isInitialize()){
      node.initialize();
      ((DefaultTreeModel) getModel()).nodeStructureChanged(node);   
    }
    correntScroolUnitIncrement();
  }
  
  @Override
  public void treeCollapsed(TreeExpansionEvent event) {
    correntScroolUnitIncrement();
  }
  
  private void correntScroolUnitIncrement(){
    GScrollPane scroolPane = null;
    Container parent = getParent();
    // Only applies when the tree sits in a GScrollPane's viewport.
    if(parent == null || !(parent instanceof JViewport)) return;
    parent = parent.getParent();
    if(parent == null || !(parent instanceof GScrollPane)) return;
    scroolPane = (GScrollPane) parent ;
    
    // Increment is 1% of the scrollable height, at least 10 and at most one visible page; e.g. row
    // height 20, visibleRowCount 20 and 1000 rows give scrollHeight 19600, 1% is 196, so 196.
    int scrollMax = getVisibleRowCount() * getRowHeight();
    int scrollHeight = getRowCount() * getRowHeight() - getVisibleRowCount() * getRowHeight();
    if(scrollHeight > 0){
      scroolPane.getVerticalScrollBar().setUnitIncrement(Math.min(scrollMax, Math.max(10, (int) (scrollHeight * 0.01))));
    }else{
      scroolPane.getVerticalScrollBar().setUnitIncrement(GScrollPane.DEFAULT_UNIT_INCREMENT);
    }
  }

  @Override
  public JToolTip createToolTip(){
    return new GToolTip();
  }
  
  public BufferedImage getBufferImage() {
    return bufferImage;
  }
  
  public void setBufferImage(BufferedImage bufferImage) {
    this.bufferImage = bufferImage;
  }

  /**
   * After this the next paint finds no image and counts it as stale.
   */
  public void resetBufferImage(){
    if (bufferImage == null) return;
    bufferImage.flush();
    bufferImage = null;
  }

  public boolean isPaintBuffer(){
    return paintBuffer;
  }

  public boolean isRepaintBuffer(){
    return repaintBuffer > 0;
  }

  public void setPaintBuffer(boolean paintBuffer){
    // Only a real change revalidates and repaints, so nested true calls cost nothing.
    boolean repaint =  this.paintBuffer != paintBuffer;
    
    this.paintBuffer = paintBuffer;
    if (repaint){
      revalidate();
      repaint();
    }
  }

  public void repaintBuffer(){
    repaintBuffer(true);
  }
  
  public void repaintBuffer(boolean repaint){
    // With repaint false the image is only marked stale, to be redrawn by a later full paint.
    if (bufferImage != null) repaintBuffer++;
    if (repaint && (bufferImage == null || repaintBuffer >= 1)){
      revalidate();
      repaint();
    }
  }
  
  @Override
  public void paint(Graphics g) {
    Graphics2D g2D;
    Rectangle rectVisible = getVisibleRect();
    if(rectVisible == null || rectVisible.width <= 0 || rectVisible.height <= 0) return;
    
    // A missing image or a new visible size marks the buffer stale.
    if (bufferImage == null || bufferImage.getWidth() != rectVisible.width || bufferImage.getHeight() != rectVisible.height) repaintBuffer++;
    bufferImage = GComponent.GetBufferedImageFromHeap(this, rectVisible.width, rectVisible.height, 1);
    if (bufferImage == null) return;

    // Unbuffered mode always redraws; buffered mode redraws only a stale image and only for a
    // paint of the whole component, so partial repaints copy the old image.
    if (!isPaintBuffer() || (repaintBuffer > 0 && (g.getClip() == null || GComponent.EqualsSizes(g.getClip(), getSize())))){
      if (repaintBuffer > 0) repaintBuffer = 0;
      g2D = bufferImage.createGraphics();
      g2D.setRenderingHints(GComponent.RenderingHints);
      Composite composite = g2D.getComposite();
      g2D.setComposite(AlphaComposite.Clear);
      g2D.fillRect(0, 0, rectVisible.width, rectVisible.height); //Limpar
      g2D.setComposite(composite);
      g2D.setClip(0, 0, rectVisible.width, rectVisible.height);
      // Shifts tree coordinates so the visible rectangle lands at the buffer origin; with a
      // visible rectangle at y=200, the row at y=200 is drawn at y=0 and copied back to y=200.
      g2D.translate(-rectVisible.x, -rectVisible.y);
      super.paint(g2D);
      g2D.dispose();
    }

    g.drawImage(bufferImage, rectVisible.x, rectVisible.y, null);
  }  
  
  /**
   * Classe utilitária para realização de percurso sob demanda na arvore devido a
   * implementação de carregamento sob demanda dos nodos.
   */
  private class PostorderEnumeration implements Enumeration<TreeNode> {
    /**
     * Set to null once returned, which ends hasMoreElements.
     */
    protected TreeNode                        rootNode;
    protected Enumeration<? extends TreeNode> children;
    protected Enumeration<TreeNode>           subtree;

    public PostorderEnumeration(TreeNode rootNode) {
      super();
      this.rootNode = rootNode;
      // Each enumeration initializes its node before reading its children, so the walk loads every
      // node it reaches.
      if(this.rootNode instanceof GTreeNodeDefault && !((GTreeNodeDefault) this.rootNode).isInitialize()){
        ((GTreeNodeDefault) this.rootNode).initialize();
        ((DefaultTreeModel) getModel()).nodeStructureChanged(rootNode);
      }
      children = rootNode.children();
      subtree = DefaultMutableTreeNode.EMPTY_ENUMERATION;
    }

    @Override
    public boolean hasMoreElements() {
      return rootNode != null;
    }

    @Override
    public TreeNode nextElement() {
      TreeNode retval;

      // Order: each child's subtree in full, then the node itself; root R with children A (holding
      // A1) and B yields A1, A, B, R.
      if (subtree.hasMoreElements()) {
        retval = subtree.nextElement();
      }
      else if (children.hasMoreElements()) {
        subtree = new PostorderEnumeration(children.nextElement());
        retval = subtree.nextElement();
      }
      else {
        retval = rootNode;
        rootNode = null;
      }
      return retval;
    }
  }
}
