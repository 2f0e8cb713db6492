/*
 * A clickable scale label that toggles the window's scale menu. When the menu is hidden, it opens
 * just above the label. The label's location is converted into the menu parent's coordinates and
 * then moved up by the menu's height.
 */
package app.monitor;

import gts.client.swing.GClickLabel;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ScaleLabel extends GClickLabel{
  final ZoomPanel owner;
  ScaleLabel(ZoomPanel owner, String text, boolean isTitle){
    this.owner = owner;
    super(text, isTitle);
  }
  @Override
  public void mousePressed(MouseEvent e){
  super.mousePressed(e);
  if(!owner.window.getScaleMenu().isVisible()){
    Point p = SwingUtilities.convertPoint(owner.scaleLabel.getParent(), owner.scaleLabel.getLocation(), owner.window.getScaleMenu().getParent());
    owner.window.showScaleMenu(new Point(p.x, p.y - owner.window.getScaleMenu().getHeight()));
    owner.window.getScaleMenu().setRequestFocusEnabled(true);
  }
  else{
    owner.window.getScaleMenu().setVisible(false);
  }
  }
}
