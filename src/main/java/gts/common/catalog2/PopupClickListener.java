/*
 * Mouse listener for a scroll-menu item. A click becomes an ActionEvent with the menu as source,
 * id 0 and the menu's action command, and goes to the owner panel's actionPerformed. Both of the
 * panel's popup menus are then hidden.
 */
package gts.common.catalog2;

import gts.client.swing.GScrollMenu;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupClickListener extends MouseAdapter 
{
    final GScrollMenu menu;
    final AgroWorkGroupsTypesPanel owner;

    PopupClickListener(AgroWorkGroupsTypesPanel owner, GScrollMenu menu) 
    {
        super();
        this.owner = owner;
        this.menu = menu;
    }

    @Override
    public void mouseClicked(MouseEvent evt)
    {
        owner.actionPerformed(new ActionEvent(
            menu, 0, menu.getActionCommand()
        ));
        owner.workGroupPopupMenu.setVisible(false);
        owner.workTypePopupMenu.setVisible(false);
    }
}
