/*
 * Runnable posted to the event thread by scheduleCanvasRepaint; it refreshes the canvas markers.
 */
package gts.monitor.history;

class TrackShiftMarkerTask implements Runnable{
	final MonitorControlBase panel;

	TrackShiftMarkerTask(MonitorControlBase panel){
		this.panel = panel;
	}

	public void run(){
		panel.canvas.updateMarkers();
	}
}
