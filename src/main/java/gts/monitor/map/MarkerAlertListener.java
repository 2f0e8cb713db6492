/*
 * Shows the panel's current alert message in a dialog over the main frame when the alert button
 * fires: state 1 opens an information dialog, state 2 a warning, and any other state nothing.
 */
package gts.monitor.map;

import gts.client.swing.GOptionPane;
import gts.common.UIManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarkerAlertListener
		implements ActionListener {
	final MarkerTooltipPanel panel;

	@Override
	public void actionPerformed(final ActionEvent e) {
		switch (this.panel.state) {
			case 1: {
				GOptionPane.showDialogInformOK(UIManager.mainFrame, this.panel.alertMessage);
				break;
			}
			case 2: {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, this.panel.alertMessage);
				break;
			}
		}
	}

	MarkerAlertListener(final MarkerTooltipPanel panel) {
		this.panel = panel;
	}
}
