/*
 * Click listener that replaces the button's event with one whose source is the counter panel and
 * whose command is ACCUM_RESET_COMMAND. With no target listener, clicks are ignored.
 */
package gts.common.catalog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionForwarder implements ActionListener{
	final ActionListener forwardTo;
	final CounterAccumPanel source;
	ResetActionForwarder(CounterAccumPanel source,ActionListener forwardTo){
		this.source=source;
		this.forwardTo=forwardTo;
	}
	public void actionPerformed(ActionEvent ae) {
		if(forwardTo!=null){
			forwardTo.actionPerformed(new ActionEvent(source,0,CounterAccumPanel.ACCUM_RESET_COMMAND));
		}
	}
	
}
