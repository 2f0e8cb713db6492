/*
 * Menu item for one column that passes user actions to its manager. Selecting it saves the new
 * visibility. Dropping another item onto it moves that column, saves, rebuilds the menu and
 * resizes the popup. Both actions address columns by list position.
 */
package gts.common;

import gts.client.swing.GScrollPopupMenu;
import gts.client.swing.gtable.GTableColumnMenuItem0;

import java.awt.event.ActionEvent;

//custom action
class ColumnMenuItem extends GTableColumnMenuItem0{
        
        final ColumnVisibilityManager owner;

        ColumnMenuItem(ColumnVisibilityManager owner, String name, String tooltip, boolean selected, boolean discontiguousSelectable, Object identifier) {

            this.owner = owner;
            super(name, tooltip, selected, discontiguousSelectable, identifier);
        }

        @Override public void actionPerformed(ActionEvent event) {
            switch (event.getActionCommand()) {
                case "ACTION_SELECT": {
                    ColumnVisibilityManager.updateColumnVisibility(owner, isSelected(), getColumnIndex());
                    break;
                }
                case "ACTION_DROP": {
                    // The event source is read as the dragged column's position; dropping an item
                    // onto itself does nothing.
                    if (event.getSource() instanceof Integer && (Integer) event.getSource() != getColumnIndex()) {

                        // Removing the dragged column first shifts later positions down, so a
                        // forward drop subtracts one. Dragging 1 onto 3 calls moveColumn(1, 2),
                        // which lands the column just before the target.
                        owner.moveColumn((Integer) event.getSource(), getColumnIndex() - (((Integer) event.getSource() < getColumnIndex()) ? 1 : 0));
                        owner.saveOrder();
                        owner.rebuildMenu();
                        
                        // Update popup menu size
                        ((GScrollPopupMenu) owner.popupMenu.getPopupMenu()).initializePopupSize();
                    }
                    break;
                }
                default:
                    break;
            }
        }

}
