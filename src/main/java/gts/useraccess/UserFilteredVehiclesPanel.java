/*
 * Vehicle group selector that lists top-level groups from the catalog. When a user with a non-zero
 * id is chosen in groupCombo, it keeps only the groups that user owns or is linked to.
 */
package gts.useraccess;

import gts.client.swing.gtree.GTreeNodeRoot;
import gts.common.AppBrokerConnection;
import gts.common.catalog.CatalogRefresher;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.catalog2.CatalogVehiclesPanel;
import gts.common.catalog2.CategoryTreeNode;
import gts.common.catalog2.UserNode;
import gts.common.catalog2.VehicleGroupNode;

import java.util.Iterator;
import java.util.List;

class UserFilteredVehiclesPanel 
  extends CatalogVehiclesPanel
{
  final ExtendedDeviceDialog dialog;

  UserFilteredVehiclesPanel( ExtendedDeviceDialog deviceDialog, AppBrokerConnection broker, CatalogRefresher catalogData, List users )
  {
    super( broker, catalogData, users );
    dialog = deviceDialog;
  }

  protected GTreeNodeRoot buildTreeRoot()
  {
    Object selectedUser = groupCombo != null ? groupCombo.getSelectedItem() : null;
    // only a selected user with a non-zero id filters the groups
    if( !( selectedUser instanceof UserNode ) || ( (UserNode)selectedUser ).getId() == 0 ) {
      selectedUser = null;
    }
    GTreeNodeRoot root = new GTreeNodeRoot();

    for(Iterator iterator = catalogData.getVehicleGroupList().iterator(); iterator != null && iterator.hasNext();){
      CatalogVehicleGroup group = (CatalogVehicleGroup)iterator.next();

      // A group counts as top level when its parentId is 0 or equals its own id; group 4 with
      // parentId 2 is left out.
      if( group.parentId != 0 && group.parentId != group.id ) {
        continue;
      }

      // Filtering applies only when a user is selected: user 12 keeps groups with userId 12 plus
      // those for which findUserVehicleGroupLink finds a link for 12.
      if( selectedUser != null &&
          group.userId != ( (UserNode)selectedUser ).getId() &&
          catalogData.findUserVehicleGroupLink( ( (UserNode)selectedUser ).getId(), group.id ) == null )
      {
        continue;
      }

      root.insert( new CategoryTreeNode( root, new VehicleGroupNode( group ), catalogData ) );
    }

    return root;
  }
}
