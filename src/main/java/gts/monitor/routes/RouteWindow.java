/*
 * Routes window that unhooks itself from owner when it is hidden or closed. In either case its
 * content panel stops listening for the route checker's property changes, and the window is
 * removed from owner's open windows.
 */
package gts.monitor.routes;

import app.monitor.MainMonitorPanel;

import java.awt.event.WindowEvent;

class RouteWindow extends RoutesWindow
{
    final RouteListPanel owner;
    
    RouteWindow(RouteListPanel owner, MainMonitorPanel monitor)
    {
        this.owner = owner;
        super(monitor);
    }
    
    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if(!visible)
        {
            this.owner.routeChecker.removePropertyChangeListener(this.contentPanel);
            this.owner.openWindows.remove(this);
        }
    }
    
    @Override
    public void windowClosed(WindowEvent e)
    {
        super.windowClosed(e);
        // Closing a window that was already hidden runs the same removals a second time.
        this.owner.routeChecker.removePropertyChangeListener(this.contentPanel);
        this.owner.openWindows.remove(this);
    }

}
