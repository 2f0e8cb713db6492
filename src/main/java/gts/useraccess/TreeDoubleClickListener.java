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

/**
 * Opens the edit dialog for the first selected node on a double click.
 */
class TreeDoubleClickListener
    implements GMouseClickedListener
{
  final AdminPanel panel;

  TreeDoubleClickListener( AdminPanel a_ )
  {
    panel = a_;
  }

  public void mouseClicked( MouseEvent a_ )
  {
    // Single clicks are ignored.
    if( a_.getClickCount() == 2 ) {
      GTreeNodeData[] a1 = panel.getSelectedData( panel.table );
      // Only the first selected item counts; an empty or null selection does nothing.
      if( a1 != null && a1.length > 0 && a1[ 0 ] != null ) {
        if( a1[ 0 ] instanceof RecordNode ) {
          panel.openNodeDialog( (RecordNode)a1[ 0 ], (String)( UIManager.getStrings().get( new Integer( 852 ) ) ) );
        }
        else if( a1[ 0 ] instanceof CategoryNode ) {
          panel.openNodeDialog( (CategoryNode)a1[ 0 ], (String)( UIManager.getStrings().get( new Integer( 858 ) ) ) );
        }
        else if( a1[ 0 ] instanceof DeviceTrackNode && AdminPanel.permDevice[ 1 ] > 0 ) {
          panel.openNodeDialog( (DeviceTrackNode)a1[ 0 ], (String)( UIManager.getStrings().get( new Integer( 25 ) ) ) );
        }
        else if( a1[ 0 ] instanceof UserNode && AdminPanel.permUserPerm[ 1 ] > 0 ) {
          panel.openNodeDialog( (UserNode)a1[ 0 ], (String)( UIManager.getStrings().get( new Integer( 24 ) ) ) );
        }
        else if( a1[ 0 ] instanceof NamedItemData ) {
          panel.openNodeDialog( (NamedItemData)a1[ 0 ], (String)( UIManager.getStrings().get( new Integer( 977 ) ) ) );
        }
      }
    }
  }
}
