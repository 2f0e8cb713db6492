/*
 * Cell renderer that gives selected cells the "GTree.selectionBorder" border, drawn only around
 * the text right of the icon, and paints each cell into one off-screen ARGB image that is copied
 * to the screen. That image is static, so all renderers share it; it grows to the largest cell
 * drawn and never shrinks.
 */
package gts.client.swing.gtree;

import gts.client.swing.GComponent;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellRenderer;

public class GTreeCellRenderer extends DefaultTreeCellRenderer{
  /* Bordas padrões da classe */
  private static Border BorderSelection = UIManager.getBorder("GTree.selectionBorder");
  // Buffer de imagens compartilhado usado na pintura das células
  private static BufferedImage BufferImage;

  public GTreeCellRenderer(){
    super();
  }
  
  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    Component component =  super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    if (component instanceof JComponent){
      if (sel){
        ((JComponent)component).setBorder(BorderSelection);
      }else{
        ((JComponent)component).setBorder(null);
      }
    }
    
    return component;
  }

  @Override
  protected void paintBorder(Graphics g){
    Border border = getBorder();
    int left = 0;
    Icon icon;
    
    if (border == null) return;
    icon = getIcon();
    if (icon != null){
      // e.g. a 16-pixel icon and a gap of 4 put the border at x=19, so the icon stays outside it.
      left = icon.getIconWidth() + Math.max(0, getIconTextGap() - 1);
    }
    border.paintBorder(this, g, left, 0, getWidth() - left, getHeight());
  }
  
  @Override
  public void paint(Graphics g){
    Graphics2D g2D;
    
    // Replaced only when too small in width or height; a zero-size cell needing a larger image
    // draws nothing.
    if (BufferImage == null || BufferImage.getWidth() < getWidth() || BufferImage.getHeight() < getHeight()){
      if (getWidth() <= 0 || getHeight() <= 0) return;

      if (BufferImage != null) BufferImage.flush();
      BufferImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
    }
    g2D = BufferImage.createGraphics();
    g2D.setRenderingHints(GComponent.RenderingHints);
    Composite composite = g2D.getComposite();
    g2D.setComposite(AlphaComposite.Clear);
    g2D.fillRect(0, 0, getWidth(), getHeight()); //Limpar
    g2D.setComposite(composite);
    // The image is cleared over the whole cell, but drawing keeps to the caller's clip.
    g2D.setClip(g.getClip());
    if (getBackground() != null && getBackground().getAlpha() > 0){
      g2D.setColor(getBackground());
      g2D.fillRect(0, 0, getWidth(), getHeight());
      g2D.setComposite(composite);
    }
    super.paint(g2D);
    g2D.dispose();
    g.drawImage(BufferImage, 0, 0, null);
  }
}
