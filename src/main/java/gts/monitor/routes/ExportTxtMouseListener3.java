package gts.monitor.routes;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Слушатель мыши для пункта выгрузки сценариев в файл
 * в формате TXT.
 */
class ExportTxtMouseListener3 extends MouseAdapter {

	ExportTxtMouseListener3(RouteListPanel owner) {
		this.handler = owner;
		super();
	}
	
	final RouteListPanel handler;
	
	public void mouseClicked(MouseEvent event) {
		this.handler.actionPerformed(new ActionEvent(this.handler.routesExportMenu, 0, "ACTION_ROUTE_EXPORT_TXT"));
	}
			
}
