package gts.common.catalog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener dispatch ACTION_COUNTER_ACCUM_RESET for counting accumulations
 */
class CounterResetListener implements ActionListener {
	/** The delegation listener */
	final ActionListener listener;
	/** The producer	 */
	final CounterConfigPanel counter;

	/**
	 * Creates a new CounterResetListener.
	 * 
	 * @param counter the producer
	 * @param listener the delegation listener
	 */
	CounterResetListener(CounterConfigPanel counter, ActionListener listener) {
		// The panel becomes the event source instead of the original control.
		this.counter = counter;
		this.listener = listener;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (listener != null) {
			// Any incoming event becomes an ACTION_COUNTER_ACCUM_RESET action with id 0.
			listener.actionPerformed(new ActionEvent(
					this.counter, 0, "ACTION_COUNTER_ACCUM_RESET"));
		}
	}	
	
}
