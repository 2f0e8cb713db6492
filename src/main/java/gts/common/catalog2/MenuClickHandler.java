/*
 * Mouse listener for a scroll menu. A click becomes an ActionEvent with the menu's action command,
 * which is passed to the owner panel. Both popup menus are then hidden.
 */
package gts.common.catalog2;

import gts.client.swing.GScrollMenu;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MenuClickHandler extends MouseAdapter {
	final GScrollMenu menu;
	final CatalogVehiclesPanel owner;
	MenuClickHandler(CatalogVehiclesPanel owner,GScrollMenu menu){
		this.owner=owner;
		this.menu=menu;
	}
	public void mouseClicked(MouseEvent e) {
		// fire menu item event
		owner.actionPerformed(new ActionEvent(menu, 0,
				menu.getActionCommand()));
		// Either popup may not exist yet, so each is hidden only when present.
		if(owner.groupPopupMenu != null) {
			owner.groupPopupMenu.setVisible(false);
		}
		if(owner.vehiclePopupMenu != null) {
			owner.vehiclePopupMenu.setVisible(false);
		}
	}
}
