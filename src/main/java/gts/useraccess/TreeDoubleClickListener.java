/*
 * On a double click, opens an edit dialog for the first selected row of the AdminPanel's table,
 * with the dialog title chosen by the row's data type.
 */
package gts.useraccess;

import gts.client.swing.GMouseClickedListener;
import gts.client.swing.gtree.GTreeNodeData;
import gts.common.UIManager;
import gts.common.catalog2.CategoryNode;
import gts.common.catalog2.DeviceTrackNode;
import gts.common.catalog2.NamedItemData;
import gts.common.catalog2.RecordNode;
import gts.common.catalog2.UserNode;

import java.awt.event.MouseEvent;

class TreeDoubleClickListener
    implements GMouseClickedListener
{
  final AdminPanel panel;

  TreeDoubleClickListener( AdminPanel adminPanel )
  {
    panel = adminPanel;
  }

  public void mouseClicked( MouseEvent event )
  {
    // Only a click count of exactly 2 acts; single and triple clicks are ignored.
    if( event.getClickCount() == 2 ) {
      GTreeNodeData[] selection = panel.getSelectedData( panel.table );
      if( selection != null && selection.length > 0 && selection[ 0 ] != null ) {
        // Branches are tried in order and the first match wins. A failed permission check (index 1
        // of permDevice or permUserPerm must be above 0) lets the chain continue, so such a node
        // that is also a NamedItemData opens through the last branch.
        if( selection[ 0 ] instanceof RecordNode ) {
          panel.openNodeDialog( (RecordNode)selection[ 0 ], ( UIManager.getStrings().get( new Integer( 852 ) ) ) );
        }
        else if( selection[ 0 ] instanceof CategoryNode ) {
          panel.openNodeDialog( (CategoryNode)selection[ 0 ], ( UIManager.getStrings().get( new Integer( 858 ) ) ) );
        }
        else if( selection[ 0 ] instanceof DeviceTrackNode && AdminPanel.permDevice[ 1 ] > 0 ) {
          panel.openNodeDialog( (DeviceTrackNode)selection[ 0 ], ( UIManager.getStrings().get( new Integer( 25 ) ) ) );
        }
        else if( selection[ 0 ] instanceof UserNode && AdminPanel.permUserPerm[ 1 ] > 0 ) {
          panel.openNodeDialog( (UserNode)selection[ 0 ], ( UIManager.getStrings().get( new Integer( 24 ) ) ) );
        }
        else if( selection[ 0 ] instanceof NamedItemData ) {
          panel.openNodeDialog( (NamedItemData)selection[ 0 ], ( UIManager.getStrings().get( new Integer( 977 ) ) ) );
        }
      }
    }
  }
}
