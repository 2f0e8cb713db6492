/*
 * Holds the map zoom controls: zoom out, a scale label, zoom in, and a rectangle-zoom button,
 * grouped in one bordered box. The zoom buttons change the window's viewport and then call the
 * window's updateMapViewport. The rectangle button passes its state to the map panel. A
 * PROP_SCALE_CHANGE property event carries the new scale name at index 1 of an Object array; that
 * name replaces the label text and the label is resized to fit it.
 */
package app.monitor;

import gts.client.swing.GButton;
import gts.client.swing.GClickLabel;
import gts.client.swing.GComponent;
import gts.client.swing.GGroupBorder;
import gts.common.UIManager;
import gts.common.map.MapViewport;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ZoomPanel extends GComponent implements ActionListener, PropertyChangeListener{
  MainMonitorPanel window;
  private GGroupBorder zoomGroup;
  private GButton zoomRectButton, zoomInButton, zoomOutButton;
  GClickLabel scaleLabel;
  public ZoomPanel(MainMonitorPanel window){
    this.window = window;
    super(new GridBagLayout());
    buildControls();
  }
  private void buildControls(){
    // Clears existing children, so a second call rebuilds the controls instead of adding a
    // duplicate set.
    removeAll();
  GridBagConstraints c;
  MapViewport viewport = window.getViewport();
  // The label is created with the last scale step's name, and a few lines below its text is set to
  // the current step's name.
  scaleLabel = new ScaleLabel(this, viewport.getScaleStepName(viewport.getScaleSteps().length -1), true);
  scaleLabel.setFont(gts.common.UIManager.getFontDelta(2,Font.BOLD));
  scaleLabel.setHorizontalAlignment(GClickLabel.CENTER);
  scaleLabel.setToolTipText(gts.common.UIManager.getStrings().get(569));
  scaleLabel.setText(viewport.getScaleStepName());
  // The preferred size is the exact text width and font height, with no padding.
  FontMetrics fm = scaleLabel.getFontMetrics(scaleLabel.getFont());
  Dimension d = new Dimension(fm.stringWidth(scaleLabel.getText()), fm.getHeight());
  scaleLabel.setPreferredSize(d);
  scaleLabel.setHorizontalAlignment(GClickLabel.CENTER);

  // Unlike the other two buttons, this one is built with a true flag, and actionPerformed reads
  // its isState to switch rectangle zoom mode.
  zoomRectButton = new GButton(this, gts.common.UIManager.getImages().get("images/zoom_rect.png"),gts.common.UIManager.getImages().get("images/zoom_rect.png"),true);
  zoomRectButton.setToolTipText(gts.common.UIManager.getStrings().get(570));

  zoomOutButton = new GButton(this, gts.common.UIManager.getImages().get("images/zoom_out.png"),gts.common.UIManager.getImages().get("images/zoom_out.png"));
  zoomOutButton.setToolTipText(gts.common.UIManager.getStrings().get(571));

  zoomInButton = new GButton(this, gts.common.UIManager.getImages().get("images/zoom_in.png"),gts.common.UIManager.getImages().get("images/zoom_in.png"));
  zoomInButton.setToolTipText(gts.common.UIManager.getStrings().get(572));

  zoomGroup = new GGroupBorder();
  zoomGroup.add(zoomOutButton);
  zoomGroup.add(scaleLabel);
  zoomGroup.add(zoomInButton);
  zoomGroup.add(zoomRectButton);

  c = new GridBagConstraints();
  c.gridx = 0;
  c.gridy = 0;
  c.weighty = 1.0;
  c.insets = new Insets(0,0,0,0);
  c.fill = GridBagConstraints.BOTH;
  add(zoomGroup, c);
  }
  @Override
  public void actionPerformed(ActionEvent actionEvent){
  if(actionEvent.getSource().equals(zoomInButton)){
    window.getViewport().zoomIn();
    // The viewport is changed first, and then the window updates the map from it.
    window.updateMapViewport();
  }
  else if(actionEvent.getSource().equals(zoomOutButton)){
    window.getViewport().zoomOut();
    window.updateMapViewport();
  }
  else if(actionEvent.getSource().equals(zoomRectButton)){
    window.getMapPanel().setZoomRectMode(zoomRectButton.isState());
  }
  }
  @Override
  public void propertyChange(PropertyChangeEvent propertyChangeEvent){
  if(propertyChangeEvent.getPropertyName().equals("PROP_SCALE_CHANGE")){
    // Only element 1, the scale name, is used; the other entries are ignored.
    Object[] o = (Object[])propertyChangeEvent.getNewValue();
    scaleLabel.setText((String)o[1]);
    FontMetrics fm = scaleLabel.getFontMetrics(scaleLabel.getFont());
    Dimension d = new Dimension(fm.stringWidth(scaleLabel.getText()), fm.getHeight());
    // Uses the same sizing as buildControls, so the label's width follows the new text.
    scaleLabel.setPreferredSize(d);
  }
  }
}
