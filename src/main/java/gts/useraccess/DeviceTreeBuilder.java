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

/**
 * Vehicle group tree limited to groups the selected user owns or is linked to.
 */
class DeviceTreeBuilder 
  extends CatalogVehiclesPanel
{
  final ExtendedDeviceDialog dialog;

  DeviceTreeBuilder( ExtendedDeviceDialog a_, AppBrokerConnection a1, CatalogRefresher a2, List a3 )
  {
    super( a1, a2, a3 );
    dialog = a_;
  }

  protected GTreeNodeRoot buildTreeRoot()
  {
    Object a1 = groupCombo != null ? groupCombo.getSelectedItem() : null;
    // only a selected user with a non-zero id filters the groups
    if( !( a1 instanceof UserNode ) || ( (UserNode)a1 ).getId() == 0 ) {
      a1 = null;
    }
    GTreeNodeRoot a2 = new GTreeNodeRoot();

    // Only top-level groups are added: parent id 0, or a parent equal to their own id.
    for(Iterator a111 = catalogData.getVehicleGroupList().iterator(); a111 != null && a111.hasNext();){
      CatalogVehicleGroup a3 = (CatalogVehicleGroup)a111.next();

      if( a3.parentId != 0 && a3.parentId != a3.id ) {
        continue;
      }

      // Example: user 7 sees group 3 if the group's userId is 7 or a link (7, 3) exists.
      if( a1 != null &&
          a3.userId != ( (UserNode)a1 ).getId() &&
          catalogData.findUserVehicleGroupLink( ( (UserNode)a1 ).getId(), a3.id ) == null )
      {
        continue;
      }

      a2.insert( new CategoryTreeNode( a2, new VehicleGroupNode( a3 ), catalogData ) );
    }

    return a2;
  }
}
