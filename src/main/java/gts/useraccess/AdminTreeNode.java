/*
 * Builds an admin tree of roles, devices, sensors and group labels lazily. The constructor only
 * decides whether a node could have children; if so, it inserts one placeholder child with null
 * data so the tree shows an expander. initialize later clears the children and inserts the real
 * ones. Which children appear depends on the node's data type and on the permissions of the role
 * returned by getEntity. Data comes from the list getters and getCachedNode, which return null
 * here and must be supplied by a subclass. Children are ChildAdminTreeNode instances that forward
 * these lookups to the node that created them.
 */
package gts.useraccess;

import gts.client.swing.gtree.GTreeNodeData;
import gts.client.swing.gtree.GTreeNodeDefault;
import gts.client.swing.gtree.GTreeNodeRoot;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.AllEntriesData;
import gts.common.catalog2.DeviceInfoNode;
import gts.common.catalog2.DeviceTrackNode;
import gts.common.catalog2.EmptyNodeData;
import gts.common.catalog2.LocalizedLabelNodeA;
import gts.common.catalog2.LocalizedLabelNodeB;
import gts.common.catalog2.LocalizedLabelNodeC;
import gts.common.catalog2.LocalizedLabelNodeD;
import gts.common.catalog2.UserNode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.MutableTreeNode;

public abstract class AdminTreeNode extends GTreeNodeDefault
{
    final AdminPanel adminPanel;

    /**
     * parent and data are stored first because the checks below read this node's data type and the
     * parent's data id. The parent must be an AdminTreeNode wherever its id is read, or the cast
     * fails.
     */
    public AdminTreeNode(final AdminPanel adminPanel, MutableTreeNode parent, GTreeNodeData data)
    {
        this.adminPanel = adminPanel;
        this.parent = parent;
        this.data = data;
        setAllowsChildren(true);

        // These checks mirror the ones in initialize but stop at the first match. They insert a
        // single placeholder with null data instead of building every child.
        if (data instanceof AllEntriesData)
        {
            if (getControllerNodeData() != null
                    && !getControllerNodeData().isEmpty())
            {
                // A placeholder is added only when the controller list is non-empty.
                insert(createChildNode(this, null));
            }
        }
        else if (data instanceof LocalizedLabelNodeA)
        {
            //Поиск первого устройства
            List devices = new ArrayList();
            if (getDeviceNodeData() != null)
            {
                for (Object o : getDeviceNodeData())
                {
                    GTreeNodeData object = (GTreeNodeData) o;
                    DeviceInfoNode dif = (DeviceInfoNode) object;
                    // A device belongs here when its group's user id equals the owning role's id.
                    // One such device is enough, so the constructor returns right after the
                    // placeholder.
                    if (dif.getGroup().getUserId() == ((AdminTreeNode) parent).data.getId())
                    {
                        devices.add(object);
                        insert(createChildNode(this, null));
                        return;
                    }
                }
            }
            // This is reached only when no device matched, so devices is empty. Any sensor of the
            // owning manager therefore qualifies, and the inner loop never skips one.
            if (getSensorNodeData() != null)
            {
                sensorloop:
                for (Object o : getSensorNodeData())
                {
                    GTreeNodeData object = (GTreeNodeData) o;
                    DeviceTrackNode dtn = (DeviceTrackNode) object;
                    if (dtn.getDevice().getManagerId() == ((AdminTreeNode) parent).data.getId())
                    {
                        for (Object ooo : devices)
                        {
                            GTreeNodeData f = (GTreeNodeData) ooo;
                            if (getCachedNode(f.getId() + "," + object.getId()) != null)
                            {
                                continue sensorloop;
                            }
                        }
                        insert(createChildNode(this, null));
                        return;
                    }
                }
            }
        }
        else if (data instanceof LocalizedLabelNodeD)
        {
            // A placeholder is added only if some user's parent id equals the owning role's id.
            if (getUserNodeData() != null
                    && !getUserNodeData().isEmpty())
            {
                for (Object o : getUserNodeData())
                {
                    GTreeNodeData object = (GTreeNodeData) o;
                    UserNode un = (UserNode) object;
                    if (un.getInfo().getParentId() == ((AdminTreeNode) parent).data.getId())
                    {
                        insert(createChildNode(this, null));
                        break;
                    }
                }
            }
        }
        else if (data instanceof DeviceInfoNode)
        {
            // A device gets a placeholder when the cache holds any entry keyed by this device's id
            // plus a sensor id.
            if (getSensorNodeData() != null)
            {
                sensorloop:
                for (Object o : getSensorNodeData())
                {
                    GTreeNodeData object = (GTreeNodeData) o;
                    if (getCachedNode(data.getId() + "," + object.getId()) != null)
                    {
                        insert(createChildNode(this, null));
                        break sensorloop;
                    }
                }
            }
        }
    }

    /**
     * The role whose type and flags decide which branches initialize adds.
     */
    protected abstract RoleSnapshot getEntity();

    /**
     * This getter and the ones below return null here, and every caller treats null as "no data";
     * subclasses override them.
     */
    protected List getSubNodeData()
    {
        return null;
    }

    protected List getRootNodeData()
    {
        return null;
    }

    protected List getManagerNodeData()
    {
        return null;
    }

    protected List getUserNodeData()
    {
        return null;
    }

    protected List getControllerNodeData()
    {
        return null;
    }

    protected List getDeviceNodeData()
    {
        return null;
    }

    protected List getSensorNodeData()
    {
        return null;
    }

    /**
     * Queried with keys of the form deviceId + "," + sensorId. A non-null result is treated as a
     * link between that device and that sensor.
     */
    protected Object getCachedNode(String key)
    {
        return null;
    }

    private AdminTreeNode createChildNode(MutableTreeNode parent, GTreeNodeData data)
    {
        // Every call site passes this node as parent, so each child's data lookups reach the same
        // source as this node's.
        return new ChildAdminTreeNode(this, parent, data);
    }

    @Override
    public void initialize()
    {
        // Clearing first removes the constructor's placeholder and any children from an earlier
        // call, so a repeated call rebuilds the children instead of duplicating them.
        if (children != null)
        {
            children.clear();
        }

        if (data instanceof EmptyNodeData)
        {
            // EmptyNodeData always gets the two fixed labels, C first and then B.
            insert(createChildNode(this, new LocalizedLabelNodeC()));
            insert(createChildNode(this, new LocalizedLabelNodeB()));
        }
        else if (data instanceof LocalizedLabelNodeC)
        {
            if (getSubNodeData() != null)
            {
                for (Object o : getSubNodeData())
                {
                    GTreeNodeData object = (GTreeNodeData) o;
                    insert(createChildNode(this, object));
                }
            }
        }
        else if (data instanceof UserNode)
        {
            // For user nodes the entity is dereferenced without a null check, so getEntity must
            // return a role here.
            RoleSnapshot entity = getEntity();
            if (((UserNode) data).getInfo().getType() == RoleType.ROOT)
            {
                // A root node gets an AllEntriesData child only when the current role is root and
                // either this node is user 1 or the role has the adm_bx_controllers flag.
                if (entity.getType() == RoleType.ROOT
                        && (((UserNode) data).getInfo().getId() == 1
                        || entity.getFlag("adm_bx_controllers")))
                {
                    insert(createChildNode(this, new AllEntriesData(entity.getId())));
                }

                // Only user 1 lists the entries from getRootNodeData.
                if (((UserNode) data).getInfo().getId() == 1)
                {
                    if (getRootNodeData() != null)
                    {
                        for (Object o : getRootNodeData())
                        {
                            GTreeNodeData object = (GTreeNodeData) o;
                            insert(createChildNode(this, object));
                        }
                    }
                }

                // Managers are listed only under a root node that sits directly below the tree
                // root, and only for user 1 or when the adm_managers flag is set.
                if (parent instanceof GTreeNodeRoot
                        && (((UserNode) data).getInfo().getId() == 1
                        || entity.getFlag("adm_managers", true)))
                {
                    if (getManagerNodeData() != null)
                    {
                        for (Object o : getManagerNodeData())
                        {
                            GTreeNodeData go = (GTreeNodeData) o;
                            // When the current role has id 1, only UserNode managers whose parent
                            // id is 1 are shown; any other role sees every manager. For example,
                            // with entity id 1 a manager with parent id 7 is skipped, while with
                            // entity id 5 it is shown.
                            if (entity.getId() != 1
                                    || (go instanceof UserNode
                                    && ((UserNode) go).getInfo().getParentId() == 1))
                            {
                                insert(createChildNode(this, go));
                            }
                        }
                    }
                }
            }
            else if (((UserNode) data).getInfo().getType() == RoleType.MANAGER)
            {
                // Under a manager node, the controllers branch needs a manager role with
                // adm_bx_controllers. The device label needs a root role or a manager with
                // adm_devices, and the user label needs a root role or a manager with adm_users.
                if (entity.getType() == RoleType.MANAGER
                        && entity.getFlag("adm_bx_controllers"))
                {
                    insert(createChildNode(this, new AllEntriesData(entity.getId())));
                }
                if (entity.getType() == RoleType.ROOT
                        || (entity.getType() == RoleType.MANAGER
                        && entity.getFlag("adm_devices")))
                {
                    insert(createChildNode(this, new LocalizedLabelNodeA()));
                }
                if (entity.getType() == RoleType.ROOT
                        || (entity.getType() == RoleType.MANAGER
                        && entity.getFlag("adm_users")))
                {
                    insert(createChildNode(this, new LocalizedLabelNodeD()));
                }
            }
        }
        else if (data instanceof AllEntriesData)
        {
            // AllEntriesData lists every controller without filtering.
            if (getControllerNodeData() != null)
            {
                for (Object o : getControllerNodeData())
                {
                    GTreeNodeData object = (GTreeNodeData) o;
                    insert(createChildNode(this, object));
                }
            }
        }
        else if (data instanceof LocalizedLabelNodeA)
        {
            // Devices owned by the parent role are collected first so that sensors already linked
            // to one of them are not listed a second time.
            List devices = new ArrayList();
            if (getDeviceNodeData() != null)
            {
                for (Object o : getDeviceNodeData())
                {
                    GTreeNodeData object = (GTreeNodeData) o;
                    DeviceInfoNode dif = (DeviceInfoNode) object;
                    if (dif.getGroup().getUserId() == ((AdminTreeNode) parent).data.getId())
                    {
                        devices.add(object);
                        insert(createChildNode(this, object));
                    }
                }
            }
            if (getSensorNodeData() != null)
            {
                sensorloop:
                for (Object o : getSensorNodeData())
                {
                    GTreeNodeData object = (GTreeNodeData) o;
                    DeviceTrackNode dtn = (DeviceTrackNode) object;
                    // A sensor of the parent manager is added directly only if no collected device
                    // has a cache entry for it. For example, with devices 12 and 15, sensor 40 is
                    // skipped when "12,40" or "15,40" is cached.
                    if (dtn.getDevice().getManagerId() == ((AdminTreeNode) parent).data.getId())
                    {
                        for (Object ooo : devices)
                        {
                            GTreeNodeData f = (GTreeNodeData) ooo;
                            if (getCachedNode(f.getId() + "," + object.getId()) != null)
                            {
                                continue sensorloop;
                            }
                        }
                        insert(createChildNode(this, object));
                    }
                }
            }
        }
        else if (data instanceof LocalizedLabelNodeD)
        {
            if (getUserNodeData() != null)
            {
                for (Object o : getUserNodeData())
                {
                    GTreeNodeData object = (GTreeNodeData) o;
                    UserNode un = (UserNode) object;
                    // Lists the users whose parent id equals the owning role's id.
                    if (un.getInfo().getParentId() == ((AdminTreeNode) parent).data.getId())
                    {
                        insert(createChildNode(this, object));
                    }
                }
            }
        }
        else if (data instanceof DeviceInfoNode)
        {
            if (getSensorNodeData() != null)
            {
                for (Object o : getSensorNodeData())
                {
                    GTreeNodeData object = (GTreeNodeData) o;
                    // This device's sensors are the ones whose key, built from this device's id,
                    // is found in the cache.
                    if (getCachedNode(data.getId() + "," + object.getId()) != null)
                    {
                        insert(createChildNode(this, object));
                    }
                }
            }
        }
        // Set only after all children have been inserted.
        initialize = true;
    }

    @Override
    public String toString()
    {
        // Pads the label with a space on each side; a placeholder with null data shows an empty
        // label.
        return (data != null) ? " " + data.toString() + " " : "";
    }
}
