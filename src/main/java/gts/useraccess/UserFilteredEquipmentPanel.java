/*
 * Equipment group selector whose tree shows only top-level groups. When a user with a non-zero id
 * is chosen in its combo, it shows only the groups that user owns or is linked to.
 */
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

class UserFilteredEquipmentPanel 
  extends AgroEquipmentPanel
{
  final ExtendedDeviceDialog dialog;

  UserFilteredEquipmentPanel( ExtendedDeviceDialog deviceDialog, AppBrokerConnection broker, AgroDataCache dataModel, List users )
  {
    super( broker, dataModel, users );
    dialog = deviceDialog;
  }

  protected GTreeNodeRoot buildTreeRoot()
  {
    Object selectedUser = userComboBox != null ? userComboBox.getSelectedItem() : null;
    // only a selected user with a non-zero id filters the groups
    if( !( selectedUser instanceof UserNode ) || ( (UserNode)selectedUser ).getId() == 0 ) {
      selectedUser = null;
    }
    GTreeNodeRoot root = new GTreeNodeRoot();

    for( Object item : dataModel.getEquipmentGroupsList().toArray() )
    {
      if( item == null ) {
        continue;
      }
      AgroEquipmentGroup group = (AgroEquipmentGroup)item;

      // A group counts as top level when its parentId is 0 or equals its own id. For example,
      // group 5 with parentId 3 is skipped.
      if( group.parentId != 0 && group.parentId != group.id ) {
        continue;
      }

      // With user 12 selected, a group with userId 12 stays. A group with userId 9 stays only if
      // the cache holds a link for user 12 and that group.
      if( selectedUser != null &&
          group.userId != ( (UserNode)selectedUser ).getId() &&
          dataModel.getEquipmentGroupLink(  ( (UserNode)selectedUser ).getId(), group.id ) == null )
      {
        continue;
      }

      root.insert( new WorkGroupTreeNode( root, new EquipmentGroupData( group ), dataModel ) );
    }

    return root;
  }
}
