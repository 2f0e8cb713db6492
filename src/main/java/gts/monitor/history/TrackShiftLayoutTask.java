/*
 * Runnable posted to the event thread by scheduleCanvasUpdate; it redraws the panel's canvas
 * buffer.
 */
package gts.monitor.history;

class TrackShiftLayoutTask implements Runnable{
	final MonitorControlBase panel;

	TrackShiftLayoutTask(MonitorControlBase panel){
		this.panel = panel;
	}

	public void run(){
		panel.canvas.redrawBuffer();
	}
}
