/*
 * Turns mouse presses and releases into a click count and reports it later through an
 * ActionListener. setMousePressedEvent stores the press in static state shared by all instances,
 * makes this instance the one the shared GThread reports for, and sets its wait to this instance's
 * delay. setMouseReleasedEvent counts the release and resets that thread's timer. When the thread
 * runs, it sends an ActionEvent whose source is the timer itself, so the listener can read
 * getClickCount and getMouseClickEvent.
 */
package gts.client.swing;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * Обрабатыввает нажатия и отпускания клавиш мыши 
 *
 */

public class GMouseClickedTimer {

    private static GThread threadTimer = new GThread(150, true, false) {
        @Override
        public void run() {
            super.run();
            final GMouseClickedTimer _timer = GMouseClickedTimer.timer;
            try {
                // The count is zeroed in finally, only after actionPerformed returns, so the
                // listener still sees it.
                if (_timer != null && _timer.clickCount > 0 && _timer.actionListener != null) {
                    _timer.actionListener.actionPerformed(new ActionEvent(_timer, 0, null));
                }
            } finally {
                pause();
                if (_timer != null) {
                    // Сбрасываем счетчик
                    _timer.clickCount = 0;
                }
            }
        }
    };

    private static MouseEvent event;
    private static GMouseClickedTimer timer;
    
    private int clickCount;
    private int delay;
    
    private ActionListener actionListener;

    /**
     * Обрабатыввает нажатия и отпускания клавиш мыши 
     * через запускает таймер через которы передаются ClickCount в actionPerformed-Handler' 
     */
    public GMouseClickedTimer(int delay, ActionListener actionListener) {
        this.delay = delay;
        this.actionListener = actionListener;
    }

    public int getClickCount() {
    	return clickCount;
    }
    
    public void setMousePressedEvent(MouseEvent mouseEvent) {
        if (event == null || mouseEvent == null ||
    		!event.getSource().equals(mouseEvent.getSource())) {
            clickCount = 0;
        }

        event = mouseEvent;

        threadTimer.setWait(delay);
        timer = this;
    }

    public void setMouseReleasedEvent(MouseEvent mouseEvent) {
    	Point point = event != null ? event.getPoint() : null;
    	// A release counts only on the component that was pressed and within 5 pixels of the press
    	// on each axis. For a press at (10,10), a release at (14,13) counts, while a release at
    	// (17,10) zeroes the count. A click count above 1 from the event replaces the running
    	// count.
    	if (event != null && mouseEvent != null &&
    		event.getSource().equals(mouseEvent.getSource()) && 
    		(point == null || !(Math.abs(mouseEvent.getX() - point.getX()) > 5)) &&
    		(point == null || !(Math.abs(mouseEvent.getY() - point.getY()) > 5))) {
            event = mouseEvent;

            if (mouseEvent.getClickCount() == 1) {
            	clickCount++;
            } else if (mouseEvent.getClickCount() > 1) {
            	clickCount = mouseEvent.getClickCount();
            }
            
            threadTimer.resetTimer();
            
    	} else {
    		clickCount = 0;
    	}
    }

    public MouseEvent getMouseClickEvent() {
        return event;
    }
}
