/*
 * Turns a mouse click on a scroll menu into an ActionEvent that carries the menu's action command,
 * passes it to the panel's actionPerformed, then hides both popup menus.
 */
package gts.common.catalog2;

import gts.client.swing.GScrollMenu;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MenuItemClickListener extends MouseAdapter {

  final AgroEquipmentPanel window;
  final GScrollMenu menu;

  MenuItemClickListener(AgroEquipmentPanel window, GScrollMenu menu) {
    super();
    this.window = window;
    this.menu = menu;
  }

  // Обработчик события mouse
  @Override
  public void mouseClicked(MouseEvent e) {
    window.actionPerformed(new ActionEvent(menu, 0, menu.getActionCommand()));

    // Скрываем все меню
    if (window.groupPopupMenu != null) {
      window.groupPopupMenu.setVisible(false);
    }
    if (window.equipmentPopupMenu != null) {
      window.equipmentPopupMenu.setVisible(false);
    }
  }
}
