/*
 * Slides an events panel down to a target y position in shrinking steps on its own thread. During
 * the slide, paint buffering is on for the panel and three map layers. The finally block switches
 * the buffering off again.
 */
package app.monitor;

class WindowSlideThread extends Thread
{
	final EventsPanel panel;
	final int targetY;
	
	WindowSlideThread(EventsPanel panel, int targetY)
	{
		this.panel = panel;
		this.targetY = targetY;
	}
	
	@Override
	public void run()
	{
		try {
			panel.owner.setPaintBuffers(panel, true);
			panel.owner.getMapPanel().getTrackingLayer().setPaintBuffer(true);
			panel.owner.getMapPanel().getHistoryLayer().setPaintBuffer(true);
			panel.owner.getMapPanel().getReportLayer().setPaintBuffer(true);
			
			while (panel.getLocation().y < targetY) { // Slide In
				// Each step moves a fifth of the remaining distance, at least 5 pixels, clamped so
				// it never passes targetY; with 100 pixels left it moves 20, then 16.
				double dSpeed = Math.max((targetY - panel.getLocation().y) / 5., 5);
				
				if (panel.getLocation().y + (int) dSpeed > targetY)
					dSpeed = targetY - panel.getLocation().y;
				
				panel.setLocation(panel.getLocation().x, panel.getLocation().y + (int) dSpeed);
				
				try {
					Thread.sleep(50);
				}
				catch (InterruptedException ex) {
					// An interrupt ends the slide early and leaves the panel where it is.
					return;
				}
			}
		}
		finally {
			panel.owner.setPaintBuffers(panel, false);
			panel.owner.getMapPanel().getTrackingLayer().setPaintBuffer(false);
			panel.owner.getMapPanel().getHistoryLayer().setPaintBuffer(false);
			panel.owner.getMapPanel().getReportLayer().setPaintBuffer(false);
		}
	}
}
