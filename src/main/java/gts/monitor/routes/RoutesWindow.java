/*
 * Undecorated, maximized frame that holds the routes mnemo palette for the main monitor panel. The
 * constructor registers the monitor as a property change listener, shows the frame, then builds a
 * RoutesContentPanel, installs it as the content pane and opens it; the panel reaches the monitor
 * through the package-visible monitor field. Hiding or closing the window unregisters the monitor,
 * and closing also detaches the route from each schema panel that has one.
 */
package gts.monitor.routes;

import gts.common.UIManager;
import gts.common.routes.Route;
import app.monitor.MainMonitorPanel;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.List;

import javax.swing.JFrame;

public class RoutesWindow
        extends JFrame
        implements WindowListener
{
  MainMonitorPanel monitor;

  protected MnemoPalette contentPanel;

  public RoutesWindow(MainMonitorPanel monitor)
  {
    super(UIManager.getStrings().getOrDefault(-1, "GTS") + " - " + UIManager.getStrings().get(2129));
    this.monitor = monitor;
    this.addPropertyChangeListener(monitor);
    this.setUndecorated(true);
    this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    UIManager.maximizeFrame(this);
    this.addWindowListener(this);

    this.setVisible(true);

    this.contentPanel = new RoutesContentPanel(this);
    // The panel is created after the frame is maximized and shown, so it starts at the frame's
    // size; open is called only after it is installed and validated.
    this.contentPanel.setSize(this.getSize());
    this.setContentPane(this.contentPanel);
    this.validate();

    this.contentPanel.open();
  }


  public MnemoPalette getContentPanel()
  {
    return contentPanel;
  }

  @Override
  public void setVisible(boolean b)
  {
    super.setVisible(b);
    if(b == false)
    {
      this.removePropertyChangeListener(this.monitor);
    }
  }

  @Override
  public void windowOpened(WindowEvent e)
  {

  }

  @Override
  public void windowClosing(WindowEvent e)
  {

  }

  @Override
  public void windowClosed(WindowEvent e)
  {
    if (this.contentPanel != null)
    {
      List<RouteMnemoSchemaPanel> panels = this.contentPanel.getSchemaPanels();
      for (RouteMnemoSchemaPanel panel : panels)
      {
        if (panel.getRoute() != null)
        {
          panel.setRoute((Route) null);
        }
      }
    }
    this.removePropertyChangeListener(this.monitor);
  }

  @Override
  public void windowIconified(WindowEvent e)
  {

  }

  @Override
  public void windowDeiconified(WindowEvent e)
  {

  }

  @Override
  public void windowActivated(WindowEvent e)
  {

  }

  @Override
  public void windowDeactivated(WindowEvent e)
  {

  }

}
