/*
 * Chart that installs DefaultXAxisRuler and DefaultYAxisRuler and follows the horizontal pan and
 * zoom of a source chart. propertyChange takes pane location and size changes from a Chart source
 * and copies only their x position or width onto this panel's own content, leaving the vertical
 * axis alone. Copying happens only while the mouse pointer is outside this panel.
 */
package gts.common.chart;

import java.awt.Dimension;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.SwingUtilities;

public class SyncedZoomPanel extends Chart {
  
  public SyncedZoomPanel(ChartModel model, ActionListener listener) {
    super(model, listener);
  }

  protected AxisPanel instanceChartXRule() {
    return new DefaultXAxisRuler(this, super.chartModel);
  }
  
  protected AxisRulerY instanceChartYRule() {
    return new DefaultYAxisRuler(this, super.chartModel);
  }
  
  
  public void propertyChange(PropertyChangeEvent evt) {
    super.propertyChange(evt);
    if (evt.getSource() instanceof Chart) {
      Chart view = (Chart) evt.getSource();
      // The pointer is converted into the parent's coordinates because getBounds is expressed
      // there.
      Point mouseLoc = MouseInfo.getPointerInfo().getLocation();
      SwingUtilities.convertPointFromScreen(mouseLoc, getParent());
      if (!getBounds().contains(mouseLoc)) {
        if (evt.getPropertyName().equals(ZoomPanel.PANE_LOCATION_PROP)) { // Moved
          if (evt.getNewValue() != null && evt.getNewValue() instanceof java.awt.Point) {
            if (this.view.getContent() != null) {
              Point p = this.view.getContent().getLocation(); 
              p.x = ((Point) evt.getNewValue()).x;
              this.view.getContent().setLocation(p);
            }
          }
        }
        else if (evt.getPropertyName().equals(ZoomPanel.PANE_SIZE_PROP)) { // Resized
          if (evt.getNewValue() != null && evt.getNewValue() instanceof Dimension) {
            if (this.view.getContent() != null) {
              Dimension d = this.view.getContent().getSize();
              d.width = ((java.awt.Dimension) evt.getNewValue()).width;
              this.view.getContent().setSize(d);
              // The source's X zoom level is copied as well, so the next zoom step here starts
              // from the same level as the resized source.
              this.view.setZoomLevelX(view.getView().getZoomLevelX());
            }
          }
        }
      }
    }
  }
  
}
