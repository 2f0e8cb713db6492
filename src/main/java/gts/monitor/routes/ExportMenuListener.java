/*
 * Turns a mouse click on the export submenu into an ACTION_EXPORT_TXT event sent to the owning
 * executors panel.
 */
package gts.monitor.routes;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ExportMenuListener extends MouseAdapter {
	final RouteExecutorsPanel panel;

	ExportMenuListener(RouteExecutorsPanel executorsTab) {
		panel = executorsTab;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		panel.actionPerformed(new ActionEvent(panel.exportMenu, 0,
				"ACTION_EXPORT_TXT"));
	}
}
