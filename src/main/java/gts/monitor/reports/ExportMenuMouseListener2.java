/*
 * Turns a click on the panel's export menu into an ACTION_EXPORT_TXT action on the panel, with the
 * export menu as the event source.
 */
package gts.monitor.reports;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ExportMenuMouseListener2 extends MouseAdapter
{

	final Report07_52Panel panel;

	ExportMenuMouseListener2(Report07_52Panel panel)
	{
		super();
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		panel.actionPerformed(new ActionEvent(panel.exportMenu, 0, "ACTION_EXPORT_TXT"));
	}

}
