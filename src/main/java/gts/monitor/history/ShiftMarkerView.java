/*
 * Draws the draggable cursor of the track strip in the history control panel. Its size is taken
 * from the yellow point marker. On each paint it maps its own centre to a step in the panel's
 * positions list, finds the matching history track point and draws the red, yellow or green marker
 * for it.
 */
package gts.monitor.history;

import gts.client.swing.GComponent;
import gts.common.history.HistoryTrackPoint;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JComponent;

/**
 * Курсор, перемещающийся с помощью панели навигации
 */
class ShiftMarkerView extends JComponent{
	final MonitorControlBase panel;
  
    ShiftMarkerView(MonitorControlBase panel){
        this.panel = panel;
        super();

		// Size of the marker icon
		setSize(panel.owner.getMapPanel().getTrackingLayer().getMarkerSchema().getYellowPoint().getBounds().getSize());
		setMinimumSize(getSize());
		setPreferredSize(getSize());
    }
  
    public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHints(GComponent.RenderingHints);
		if (!panel.positions.isEmpty()) {
			Point location = getLocation();
			location.x += getWidth() / 2;

			// Each step is 8 pixels wide, so a marker at x=20 and 10 wide has its centre at 25,
			// and 25/8 rounds to index 3.
			int index = (int)Math.round((double)location.x / 8.0);
			if (index >= 0 && index < panel.positions.size()) {
				int number = (Integer) panel.positions.get(index);
				// A step maps to a track point number, which must also lie inside the track before
				// it is read.
				if (number >= 0 && number < panel.history.getTrack().size()) {
					HistoryTrackPoint p = (HistoryTrackPoint) panel.history.getTrack().get(number);
					if (p != null) {
						// An event alert takes precedence and draws red; otherwise type 0 draws
						// yellow, type 1 draws green, and any other type draws nothing.
						if (p.containsEventAlert())
						{ panel.owner.getMapPanel().getTrackingLayer().getMarkerSchema().getRedPoint().draw(g2d); }
						else if (p.getType() == 0)
							panel.owner.getMapPanel().getTrackingLayer().getMarkerSchema().getYellowPoint().draw(g2d);
						else if (p.getType() == 1)
							panel.owner.getMapPanel().getTrackingLayer().getMarkerSchema().getGreenPoint().draw(g2d);
					}
				}
			}
		}
    }
}
