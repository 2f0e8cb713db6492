package gts.useraccess;

import gts.client.swing.gtree.GTreeNodeRoot;
import gts.common.AppBrokerConnection;
import gts.common.agrocache.AgroDataCache;
import gts.common.agrocache.AgroEquipmentGroup;
import gts.common.catalog2.AgroEquipmentPanel;
import gts.common.catalog2.EquipmentGroupData;
import gts.common.catalog2.UserNode;
import gts.common.catalog2.WorkGroupTreeNode;

import java.util.List;

/**
 * Equipment group tree limited to groups the selected user owns or is linked to.
 */
class DeviceGroupTreeBuilder 
  extends AgroEquipmentPanel
{
  final ExtendedDeviceDialog dialog;

  DeviceGroupTreeBuilder( ExtendedDeviceDialog a_, AppBrokerConnection a1, AgroDataCache a2, List a3 )
  {
    super( a1, a2, a3 );
    dialog = a_;
  }

  protected GTreeNodeRoot buildTreeRoot()
  {
    Object a1 = userComboBox != null ? userComboBox.getSelectedItem() : null;
    // only a selected user with a non-zero id filters the groups
    if( !( a1 instanceof UserNode ) || ( (UserNode)a1 ).getId() == 0 ) {
      a1 = null;
    }
    GTreeNodeRoot a2 = new GTreeNodeRoot();

    // Iterates an array copy; null entries are skipped.
    for( Object a111 : dataModel.getEquipmentGroupsList().toArray() )
    {
      if( a111 == null ) {
        continue;
      }
      AgroEquipmentGroup a3 = (AgroEquipmentGroup)a111;

      // Only top-level groups are added: parent id 0, or a parent equal to their own id.
      if( a3.parentId != 0 && a3.parentId != a3.id ) {
        continue;
      }

      // Example: user 7 sees group 3 if the group's userId is 7 or a link (7, 3) exists.
      if( a1 != null &&
          a3.userId != ( (UserNode)a1 ).getId() &&
          dataModel.getEquipmentGroupLink(  ( (UserNode)a1 ).getId(), a3.id ) == null )
      {
        continue;
      }

      a2.insert( new WorkGroupTreeNode( a2, new EquipmentGroupData( a3 ), dataModel ) );
    }

    return a2;
  }
}
