/*
 * Shows one button whose text and icon follow the window's current mode; pressing the button
 * toggles the window's mode switcher. A press or click whose source is this panel itself hides the
 * switcher. Mode names come from a '::'-separated resource string, and every array lookup is
 * indexed by window.getMode(). refreshMode must be called after the mode changes, or the button
 * keeps showing the old mode.
 */
package app.monitor;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.common.UIManager;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class ModeButtonPanel extends GComponent implements ActionListener, MouseListener {
  private final String[] modeNames;
  private Image[] modeIcons, modeIconsDim;
  private GButton modeButton;
  private MainMonitorPanel window;
  public ModeButtonPanel(MainMonitorPanel window){
    modeNames = UIManager.getStrings().get(218).split("::");
    this.window = window;
    super(new BorderLayout());
    
    // The icon arrays are sized to the number of names, but only slots 0 to 2 are filled. The
    // resource string therefore needs at least three parts, or the stores below throw.
    modeIcons = new Image[modeNames.length];
    modeIconsDim = new Image[modeNames.length];
    modeIcons[0] = UIManager.getImages().get("images/track.png");
    modeIconsDim[0] = UIManager.getImages().get("images/track_g.png");
    modeIcons[1] = UIManager.getImages().get("images/history.png");
    modeIconsDim[1] = UIManager.getImages().get("images/history_g.png");
    modeIcons[2] = UIManager.getImages().get("images/report.png");
    modeIconsDim[2] = UIManager.getImages().get("images/report_g.png");
    // The same normal icon is passed for both button images. The dim icons are used only through
    // getModeIconsDim.
    modeButton = new GButton(this, modeIcons[window.getMode()], modeIcons[window.getMode()]);
    modeButton.setFont(gts.common.UIManager.getFontDelta(2,Font.BOLD));
    modeButton.setPaintBorderForText(false);
    modeButton.setText(modeNames[window.getMode()]);
    modeButton.setToolTipText(UIManager.getStrings().get(219));
    add(modeButton);
  }
  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    if(actionEvent.getSource().equals(modeButton)){
      // When the switcher is hidden, it is opened through the window; otherwise it is hidden
      // directly.
      if(!window.getModeSwitcher().isVisible()){
        window.showModeSwitcher();
      }
      else{
        window.getModeSwitcher().setVisible(false);
      }
    }
  }
  public void refreshMode(){
    modeButton.setText(modeNames[window.getMode()]);
    modeButton.setImg(modeIcons[window.getMode()], modeIcons[window.getMode()]);
  }
  
  @Override
  public void mouseEntered(MouseEvent e) {
  }

  @Override
  public void mouseExited(MouseEvent e) {
  }

  @Override
  public void mousePressed(MouseEvent e) {

    // Checks the event source, so only events from this panel itself hide the switcher.
    if(e.getSource().equals(this)){
      window.getModeSwitcher().setVisible(false);
    }
  }
  @Override
  public void mouseReleased(MouseEvent e) {
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    if(e.getSource().equals(this)){
      window.getModeSwitcher().setVisible(false);
    }
  }

  public String[] getModeNames() {
    return modeNames;
  }

  public Image[] getModeIcons() {
    return modeIcons;
  }

  public Image[] getModeIconsDim() {
    return modeIconsDim;
  }

}
