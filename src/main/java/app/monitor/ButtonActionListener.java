/*
 * Bridges the button's ActionListener callback to the panel by calling its onClick hook on each
 * action event; the event itself is not passed on.
 */
package app.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {
	final ActionCellPanel panel;
	final DeviceSelector owner;
	
	ButtonActionListener(ActionCellPanel panel, DeviceSelector owner) {
		this.panel = panel;
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		panel.onClick();
	}
}
