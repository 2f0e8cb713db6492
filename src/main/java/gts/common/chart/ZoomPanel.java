/*
 * Zooms and pans one plot component, a LinePlot by default, by resizing and moving it inside this
 * transparent panel. Per-axis zoom levels compound the panel's own size by 20% per step. After
 * each zoom the plot is shifted so that the point under the mouse, or the current pan fraction,
 * stays in place. Zoom-out and panning clamp the location so the plot keeps covering the visible
 * area. The wheel zooms both axes, dragging pans, moving updates the tooltip, and plot moves and
 * resizes are re-published as property changes.
 */
package gts.common.chart;

import gts.client.swing.GToolTip;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class ZoomPanel extends JComponent 
implements ComponentListener, MouseListener, MouseMotionListener, MouseWheelListener {
  
  /**
   * Fired with the plot's new location and a null old value; with a null old value the property
   * change always reaches listeners.
   */
  public static final String PANE_LOCATION_PROP = "PROP_CHANGED_PANE_LOCATION";
  public static final String PANE_SIZE_PROP = "PROP_CHANGED_PANE_SIZE";
  
  /**
   * Fired with null values after five clicks on this panel with no mouse movement between them,
   * because mouseMoved resets the count.
   */
  public static final String MOUSE_CLICK_5_PROP = "PROP_MOUSE_CLICK_5";
  
  /**
   * Level n multiplies a dimension by 1.2 n times, truncating to int at each step.
   */
  public static final int INITIAL_ZOOM = 20; // In percentage (%)
  
  /**
   * Passed to the default plot, used as the coordinate space in computeRatioX/Y, and supplies the
   * X and Y bars whose bounds also count as the pointer being inside.
   */
  protected Chart view;
  private AbstractPlot content;
  
  /**
   * Zoom-out stops at 0; zoom-in and the setters set no upper limit.
   */
  private int zoomLevelX;
  private int zoomLevelY;
  /**
   * Pointer position at the last press or drag; null until the first press.
   */
  private Point dragOrigin;
  private int clickCount;
  
  /**
   * Listens to its own resizes and to the plot's moves and resizes; the plot starts at the origin.
   */
  public ZoomPanel(Chart view) {
    this.view = view;
    super();
    setOpaque(false);
    content = createContent();
    if (content != null)
    {
      add(content);
      content.setLocation(0, 0);
      content.addComponentListener(this);
    }
    addMouseListener(this);
    addMouseMotionListener(this);
    addMouseWheelListener(this);
    addComponentListener(this);
  }
  
  /**
   * Subclasses may return another plot or null; most methods then do nothing, but getContentBorder
   * and getContentColor need a plot.
   */
  protected AbstractPlot createContent() {
    return new LinePlot(view);
  }
  
  public AbstractPlot getContent() {
    return content;
  }
  
  public void setBackground(Color color) {
    super.setBackground(color);
    if (content != null) content.setBackground(color);
  }
  
  public void setForeground(Color color) {
    super.setForeground(color);
    if (content != null) content.setForeground(color);
  }
  
  public void setFont(Font font) {
    super.setFont(font);
    if (content != null) content.setFont(font);
  }
  
  public Border getContentBorder() {
    return content.getPlotBorder();
  }
  
  public void setContentBorder(Border border) {
    if (content != null) content.setPlotBorder(border);
  }
  
  public Color getContentColor() {
    return content.getPlotColor();
  }
  
  public void setContentColor(Color color) {
    if (content != null) content.setPlotColor(color);
  }
  
  /**
   * Gives the fraction of the plot width that should stay fixed while zooming. With the pointer
   * over this panel or the X bar, it is the pointer's x within the plot over the plot width: a
   * 1000-wide plot at x -200 with the pointer at panel x 300 gives 500/1000 = 0.5. Otherwise it is
   * the pan fraction: x -200, width 1000 and visible width 500 give 200/500 = 0.4.
   */
  private double computeRatioX() {
    double ratio = 0.0d;
    if (content != null) {
      // the actual point in the 'zoomed' board 
      Point mouseLoc = MouseInfo.getPointerInfo().getLocation();
      SwingUtilities.convertPointFromScreen(mouseLoc, view);
      if (getBounds().contains(mouseLoc)
          || view.getXBar().getBounds().contains(mouseLoc))
      {
        // formula: the actual point-X / the zoomed size-X
        mouseLoc = MouseInfo.getPointerInfo().getLocation();
        SwingUtilities.convertPointFromScreen(mouseLoc, content);
        ratio = (double) mouseLoc.x / content.getWidth();
      } 
      else 
      {
        // alternative formula: the actual panned-X / the zoomed size-X
        Point panned = content.getLocation();
        Rectangle panSizeNow = content.getVisibleRect();
        ratio = (double) Math.abs(panned.x) / (content.getWidth() - panSizeNow.width);      
      }
    }
    return ratio;
  }
  
  /**
   * Vertical counterpart of computeRatioX, using the Y bar and heights.
   */
  private double computeRatioY() {
    double ratio = 0.0d;
    if (content != null) {
      // the actual point in the 'zoomed' board 
      Point mouseLoc = MouseInfo.getPointerInfo().getLocation();
      SwingUtilities.convertPointFromScreen(mouseLoc, view);
      if (getBounds().contains(mouseLoc) 
          || view.getYBar().getBounds().contains(mouseLoc))
      {
        // formula: the actual point-Y / the zoomed size-Y
        mouseLoc = MouseInfo.getPointerInfo().getLocation();
        SwingUtilities.convertPointFromScreen(mouseLoc, content);
        ratio = (double) mouseLoc.y / content.getHeight();
      }
      else 
      {
        // alternative formula: the actual panned-Y / the zoomed size-Y
        Point panned = content.getLocation();
        Rectangle panSizeNow = content.getVisibleRect();
        ratio = (double) Math.abs(panned.y) / (content.getHeight() - panSizeNow.height);      
      }
    }
    return ratio;
  }
  
  public int getZoomLevelX() {
    return zoomLevelX;
  }
  
  public void setZoomLevelX(int zoomLevelX) {
    this.zoomLevelX = zoomLevelX;
  }
  
  public int getZoomLevelY() {
    return zoomLevelY;
  }
  
  public void setZoomLevelY(int zoomLevelY) {
    this.zoomLevelY = zoomLevelY;
  }
  
  /**
   * The ratio is read before setBounds, so it refers to the old size. Shifting by the growth times
   * the ratio keeps the anchor in place: width 1000 to 1200 at ratio 0.5 moves x from -200 to
   * -300, so plot point 500, now at 600, stays at panel x 300.
   */
  public void zoomInXY() {
    if (content != null)
    {
      zoomLevelX++;
      zoomLevelY++;
      Dimension sizePrev = content.getSize();
      Dimension sizeNow = computeZoomedSize();
      Point pannedLoc = content.getLocation();
      pannedLoc.x -= (int) ((sizeNow.width - sizePrev.width) * computeRatioX());
      pannedLoc.y -= (int) ((sizeNow.height - sizePrev.height) * computeRatioY());
      content.setBounds(new Rectangle(pannedLoc, sizeNow));
    }
  }
  
  /**
   * The height is recomputed from the unchanged Y level, and y is kept.
   */
  public void zoomInX() {
    if (content != null)
    {
      zoomLevelX++;
      Dimension sizePrev = content.getSize();
      Dimension sizeNow = computeZoomedSize();
      Point pannedLoc = content.getLocation();
      pannedLoc.x -= (int) ((sizeNow.width - sizePrev.width) * computeRatioX());
      content.setBounds(new Rectangle(pannedLoc, sizeNow));
    }
  }
  
  public void zoomInY() {
    if (content != null)
    {
      zoomLevelY++;
      Dimension sizePrev = content.getSize();
      Dimension sizeNow = computeZoomedSize();
      Point pannedLoc = content.getLocation();
      pannedLoc.y -= (int) ((sizeNow.height - sizePrev.height) * computeRatioY());
      content.setBounds(new Rectangle(pannedLoc, sizeNow));
    }
  }
  
  /**
   * Decrements only axes above 0, so an axis at 0 stays there while the other zooms out; with both
   * at 0 nothing changes.
   */
  public void zoomOutXY() {
    if (content == null) return;
    if (zoomLevelX > 0 || zoomLevelY > 0)
    {
      if (zoomLevelX > 0) zoomLevelX--;
      if (zoomLevelY > 0) zoomLevelY--;
      // Take care of pan here
      Dimension sizePrev = content.getSize();
      Dimension sizeNow = computeZoomedSize();
      Point pannedLoc = content.getLocation();
      pannedLoc.x += (int) ((sizePrev.width - sizeNow.width) * computeRatioX());
      // The left edge may not pass 0, and the right edge may not end left of the panel's right
      // edge. For panel width 500, new width 600 and computed x -150, the right edge is at 450, so
      // x becomes -100.
      if (pannedLoc.x > 0) pannedLoc.x = 0;
      else if (pannedLoc.x + sizeNow.width < getWidth())
        pannedLoc.x += getWidth() - (pannedLoc.x + sizeNow.width); // difference
      pannedLoc.y += (int) ((sizePrev.height - sizeNow.height) * computeRatioY());
      if (pannedLoc.y > 0) pannedLoc.y = 0;
      else if (pannedLoc.y + sizeNow.height < getHeight())
        pannedLoc.y += getHeight() - (pannedLoc.y + sizeNow.height); // difference
      content.setBounds(new Rectangle(pannedLoc, sizeNow));
    }
  }
  
  public void zoomOutX() {
    if (zoomLevelX > 0 && content != null)
    {
      zoomLevelX--;
      // Take care of pan here
      Dimension sizePrev = content.getSize();
      Dimension sizeNow = computeZoomedSize();
      Point pannedLoc = content.getLocation();
      pannedLoc.x += (int) ((sizePrev.width - sizeNow.width) * computeRatioX());
      if (pannedLoc.x > 0) pannedLoc.x = 0;
      else if (pannedLoc.x + sizeNow.width < getWidth())
        pannedLoc.x += getWidth() - (pannedLoc.x + sizeNow.width); // difference
      content.setBounds(new Rectangle(pannedLoc, sizeNow));
    }
  }
  
  public void zoomOutY() {
    if (zoomLevelY > 0 && content != null)
    {
      zoomLevelY--;
      // Take care of pan here
      Dimension sizePrev = content.getSize();
      Dimension sizeNow = computeZoomedSize();
      Point pannedLoc = content.getLocation();
      pannedLoc.y += (int) ((sizePrev.height - sizeNow.height) * computeRatioY());
      if (pannedLoc.y > 0) pannedLoc.y = 0;
      else if (pannedLoc.y + sizeNow.height < getHeight())
        pannedLoc.y += getHeight() - (pannedLoc.y + sizeNow.height); // difference
      content.setBounds(new Rectangle(pannedLoc, sizeNow));
    }
  }
  
  /**
   * Resets both levels and returns the plot to the origin at the panel's own size.
   */
  public void centered() {
    if (content == null) return;
    zoomLevelX = 0;
    zoomLevelY = 0;
    content.setBounds(new Rectangle(new Point(0, 0), computeZoomedSize()));
  }
  
  /**
   * Grows the panel's current size once per level: width 500 at X level 2 becomes 500+100 = 600,
   * then 600+120 = 720. Returns null without a plot.
   */
  private Dimension computeZoomedSize() {
    Dimension size = null;
    if (content != null)
    {
      size = getSize();
      if (zoomLevelX > 0)
        for (int i = 1; i <= zoomLevelX; i++)
          size.width += (int) (size.width * (ZoomPanel.INITIAL_ZOOM * 0.01)); // e.g. 120% * zoomLevelX
      if (zoomLevelY > 0)
        for (int i = 1; i <= zoomLevelY; i++)
          size.height += (int) (size.height * (ZoomPanel.INITIAL_ZOOM * 0.01)); // e.g. 120% * zoomLevelY
    }
    return size;
  }
  
  /**
   * Clamps x to the range from visible width minus plot width up to 0, and y likewise: a plot 720
   * wide with a visible width of 500 allows x from -220 to 0.
   */
  private void panContent(Point translation) {
    if (content != null)
    {
      Point newLocation = content.getLocation();
      newLocation.translate(translation.x, translation.y);
      Rectangle panSize = content.getVisibleRect();
      if (newLocation.x < panSize.width - content.getWidth()) 
        newLocation.x = panSize.width - content.getWidth();
      else if (newLocation.x > 0) 
        newLocation.x = 0;
      if (newLocation.y < panSize.height - content.getHeight())
        newLocation.y = panSize.height - content.getHeight();
      else if (newLocation.y > 0) 
        newLocation.y = 0;
      content.setLocation(newLocation);
    } 
  }
  
  public void mouseClicked(MouseEvent evt) {
    if (evt.getSource().equals(this))
    {
      clickCount++;
      if (clickCount >= 5) // fire on every 5th click
      {
        firePropertyChange(MOUSE_CLICK_5_PROP, null, null);
        clickCount = 0;
      }
    }
  }
  
  public void mouseEntered(MouseEvent evt) {
  }
  
  public void mouseExited(MouseEvent evt) {
  }
  
  public void mousePressed(MouseEvent evt) {
    if (evt.getSource().equals(this))
      dragOrigin = evt.getPoint();
  }
  
  public void mouseReleased(MouseEvent evt) {
  }
  
  public void mouseDragged(MouseEvent evt) {
    if (evt.getSource().equals(this) && dragOrigin != null)
    {
      Point p = evt.getPoint();
      p.translate(-dragOrigin.x, -dragOrigin.y);
      panContent(p);
      // Resetting the origin makes each drag event apply only the movement since the previous
      // event.
      dragOrigin = evt.getPoint();
    }
  }
  
  public void mouseMoved(MouseEvent evt) {
    if (evt.getSource().equals(this)) {
      clickCount = 0;
      // Update tooltip data here
      if (content != null)
      {
        Point p = SwingUtilities.convertPoint(this, evt.getPoint(), content);
        // The y passed to yLabelAt is measured up from the plot's bottom edge.
        setToolTipText(content.xLabelAt(p.x) + "," 
            + " " + content.yLabelAt(content.getHeight() - p.y));
      }
    }
  }
  
  public void mouseWheelMoved(MouseWheelEvent evt) {
    if (evt.getSource().equals(this))
    {
      // Positive units zoom out; zero or negative units zoom in.
      if (evt.getUnitsToScroll() > 0) // Wheel scrolled Down - Zoom Out
        zoomOutXY();
      else // Wheel scrolled Up - Zoom In
        zoomInXY();
    }
  }
  
  public void componentHidden(ComponentEvent evt) {}
  
  public void componentMoved(ComponentEvent evt) {
    if (content != null && evt.getSource().equals(content))
      firePropertyChange(PANE_LOCATION_PROP, null, content.getLocation());
  }
  
  public void componentResized(ComponentEvent evt) {
    // A panel resize recomputes the plot size at the current zoom levels and keeps its location; a
    // plot resize is re-published as PANE_SIZE_PROP.
    if (content != null && evt.getSource().equals(this))
    {
      content.setSize(computeZoomedSize());
    } 
    else if (content != null && evt.getSource().equals(content))
    {
     firePropertyChange(PANE_SIZE_PROP, null, content.getSize());
    }
  }
  
  public void componentShown(ComponentEvent evt) {}
  
  public JToolTip createToolTip() {
    return new GToolTip();
  }
  
  public void paint(Graphics gp) {
    Graphics2D g2 = (Graphics2D) gp;
    // Children are painted first, then the bottom and left edge lines are drawn over them.
    super.paint(g2);
    g2.setColor(getForeground());
    g2.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1);
    g2.drawLine(0, 0, 0, getHeight() - 1);
  }

}
