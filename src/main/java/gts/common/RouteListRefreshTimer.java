package gts.common;

import gts.client.swing.GThread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks a panel to reload its route list at a fixed period, through the panel's action command
 * ACTION_RELOAD_ROUTES. The timers of a session are kept in a list, so that Initialize stops the
 * ones left over when the interface is built anew.
 */
public class RouteListRefreshTimer
        extends GThread
{
  public static final String ACTION_RELOAD_ROUTES = "ACTION_RELOAD_ROUTES";

  /**
   * Guarded by its own monitor; each timer adds itself when built and removes itself in
   * afterDestroy.
   */
  private static final List<RouteListRefreshTimer> timers = new ArrayList<RouteListRefreshTimer>();

  final ActionListener panel;

  public RouteListRefreshTimer(ActionListener panel, int wait, boolean loopRun, int stepSleep)
  {
    // Set before super(...), which starts the thread.
    this.panel = panel;
    super(wait, loopRun, stepSleep);

    synchronized (timers)
    {
      timers.add(this);
    }
  }

  /**
   * Stops every timer still running.
   */
  public static void Initialize()
  {
    RouteListRefreshTimer[] running;

    synchronized (timers)
    {
      // The loop walks a copy, so timers removing themselves in afterDestroy do not change the
      // array being iterated.
      running = timers.toArray(new RouteListRefreshTimer[0]);
    }

    for (RouteListRefreshTimer timer : running)
      timer.destroy();
  }

  @Override
  public void run()
  {
    super.run();

    // The panel is notified only once super.run() returns, with this timer as the event source.
    this.panel.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ACTION_RELOAD_ROUTES));
  }

  @Override
  public void afterDestroy()
  {
    synchronized (timers)
    {
      timers.remove(this);
    }
  }
}
