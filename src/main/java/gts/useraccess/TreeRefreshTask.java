/*
 * Loads administration data from the panel's broker and rebuilds, or partly refreshes, the panel's
 * Swing tree on a worker thread. beforeRun detaches the panel as selection listener and records
 * the selected node and the expanded rows. run then does one of three things: it reinitializes
 * only the given nodes, it refreshes the data around given nodes and reinitializes their subtrees,
 * or it builds a new root. The refresh helpers write into lists and maps on the panel (users,
 * device groups, devices, links, device infos, tariffs, controllers) that the tree nodes read.
 * afterRun reattaches the listener, re-expands and reselects rows that match the recorded ones,
 * and clears the panel's refreshThread.
 */
package gts.useraccess;

import gts.broker.bx.BBXController;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceGroupLink;
import gts.broker.devices.BDeviceInfo;
import gts.broker.devices.BDeviceProtocol;
import gts.broker.payment.BTariff;
import gts.broker.payment.BTariffPrice;
import gts.broker.users.BManager;
import gts.broker.users.BRoot;
import gts.broker.users.BUser;
import gts.client.swing.GThread;
import gts.client.swing.gtree.GTreeNodeData;
import gts.client.swing.gtree.GTreeNodeDefault;
import gts.client.swing.gtree.GTreeNodeRoot;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.tariff.TariffModel;
import gts.common.tariff.TariffPriceModel;
import gts.common.catalog2.AllEntriesData;
import gts.common.catalog2.CategoryNode;
import gts.common.catalog2.DeviceInfoNode;
import gts.common.catalog2.DeviceTrackNode;
import gts.common.catalog2.EmptyNodeData;
import gts.common.catalog2.LocalizedLabelNodeA;
import gts.common.catalog2.LocalizedLabelNodeB;
import gts.common.catalog2.LocalizedLabelNodeC;
import gts.common.catalog2.LocalizedLabelNodeD;
import gts.common.catalog2.NamedItemData;
import gts.common.catalog2.RecordNode;
import gts.common.catalog2.UserNode;
import gts.common.config.ExtendedController;
import gts.common.device.Device2;
import gts.common.device.DeviceGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Its three stage methods share the snapshot fields below. What beforeRun records must still be
 * set when afterRun restores expansion and selection, and afterDestroy releases it.
 */
class TreeRefreshTask extends GThread {

	/**
	 * Holds the node objects of rows that were expanded before the refresh. It stays null when
	 * nothing was selected, and then afterRun simply selects row 0.
	 */
	private List expandedNodes;
	
	/**
	 * Holds the node selected before the refresh. afterRun finds the new row whose data matches it
	 * by the same class, parent-id and id rules used for expanded nodes.
	 */
	private AdminTreeNode selectedNode;
	
	/**
	 * When false, run only reinitializes the given nodes, or the current selection, without
	 * calling the fetch helpers of this class.
	 */
	final boolean fullReload;
	
	/**
	 * Lists the targets of a refresh. On the fetching path an entry may be an AdminTreeNode or
	 * UserNode data, which is looked up in the tree. Null entries and entries of other types are
	 * skipped.
	 */
	final Object[] nodes;
	
	/**
	 * A String is selected through selectNodeByText and an Integer through findNode, both with
	 * selectTargetType. Either is used only when beforeRun captured a snapshot.
	 */
	final Object selectTarget;
	
	final Class selectTargetType;
	
	final AdminPanel panel;
	
	TreeRefreshTask(AdminPanel panel, int priority, boolean fullReload, Object[] nodes, Object selectTarget, Class selectTargetType)
	{
		this.panel=panel;
		this.fullReload=fullReload;
		this.nodes=nodes;
		this.selectTarget=selectTarget;
		this.selectTargetType=selectTargetType;
		super(priority);
	}
	
	@Override
	public void beforeRun()
	{
		super.beforeRun();
		
		// Removes the panel as listener so that selection changes made while the tree is rebuilt
		// do not reach the panel's valueChanged. afterRun adds it back first thing in its try
		// block.
		panel.tree.getSelectionModel().removeTreeSelectionListener(panel);
		
		// A snapshot is taken only when a node is selected. Otherwise expandedNodes stays null,
		// and afterRun's restore is reduced to selecting row 0.
		if (panel.tree.getLastSelectedPathComponent()!=null)
		{
			selectedNode=(AdminTreeNode)panel.tree.getLastSelectedPathComponent();
			
			
			expandedNodes=new ArrayList();
			// Only visible rows are scanned, so an expanded node lying under a collapsed ancestor
			// is not recorded.
			for (int i=0;i<panel.tree.getRowCount();i++)
			{
				if (panel.tree.isExpanded(i))
				{
					expandedNodes.add((AdminTreeNode)(panel.tree.getPathForRow(i)).getLastPathComponent());
				}
			}
		}
		
	}
	
	/**
	 * Handles three cases. Null rebuilds all user lists. A root or manager node refetches roots
	 * and managers. A user node or LocalizedLabelNodeD refetches the users of the nearest manager
	 * ancestor. The partial cases merge by id. A node that still exists is updated in place,
	 * keeping its identity for the tree, and is struck from oldNodes. A new one is appended, and
	 * leftovers are removed. Example: the known managers are 5 and 7, and the broker returns 5 and
	 * 9. Then 5 is reloaded, 9 is added and 7 is dropped.
	 */
	private void refreshUsers(AdminTreeNode node)
	{
		if (node==null)//top
		{
			List rootNodes=new ArrayList();
			List managerNodes=new ArrayList();
			List userNodes=new ArrayList();
			Map nodeMap=new HashMap();
			
			Object[] objects=panel.broker.getUsers();//get all
			
			if (objects!=null && objects.length>0)
			{
				for (Object object:objects)
				{
					if (object instanceof BRoot)
					{
						// Skips the root account with id 1. run registers the session's own node
						// in usersMap after this method replaces the map.
						if (((BRoot)object).id!=1)
						{
							UserNode child=new UserNode((BRoot)object);
							rootNodes.add(child);
							nodeMap.put(child.getId(), child);
						}
					}
					else if (object instanceof BManager)
					{
						UserNode child=new UserNode((BManager)object);
						managerNodes.add(child);
						nodeMap.put(child.getId(), child);
					}
					else if (object instanceof BUser)
					{
						UserNode child=new UserNode((BUser)object);
						userNodes.add(child);
						nodeMap.put(child.getId(), child);
					}
				}
			}
		
			// Replaces all four collections at once: roots go to rootNodes, managers to usersList,
			// plain users to usersAll, and all three kinds to usersMap by id.
			panel.rootNodes=rootNodes;
			panel.usersList=managerNodes;
			panel.usersAll=userNodes;
			panel.usersMap=nodeMap;
		}
		else if (node.data instanceof UserNode && ((UserNode)node.data).getInfo().getType()!=RoleType.USER)
		{
			// Starts with every known root and manager as a removal candidate. An entry stays only
			// if the broker returns it again.
			List oldNodes=new ArrayList();
			oldNodes.addAll(panel.rootNodes);
			oldNodes.addAll(panel.usersList);
			
			Object[] objects=panel.broker.getUsers((Object)new String[]{"Root","Manager"});
			
			if (objects!=null && objects.length>0)
			{
				for (Object object:objects)
				{
					if (object instanceof BRoot)
					{
						// Looks the account up in usersMap so the existing UserNode is reused and
						// refreshed through loadFrom, and is not replaced.
						UserNode child=(UserNode)panel.usersMap.get(((BRoot)object).id);
						if (child==null)
						{
							child=new UserNode((BRoot)object);
							panel.rootNodes.add(child);
							panel.usersMap.put(child.getId(), child);
						}
						else
						{
							child.getInfo().loadFrom((BRoot)object);
							oldNodes.remove(child);
						}
					}
					else if (object instanceof BManager)
					{
						UserNode child=(UserNode)panel.usersMap.get(((BManager)object).id);
						if (child==null)
						{
							child=new UserNode((BManager)object);
							panel.usersList.add(child);
							panel.usersMap.put(child.getId(), child);
						}
						else
						{
							child.getInfo().loadFrom((BManager)object);
							oldNodes.remove(child);
						}
					}
				}
			}
			
			// The nodes left here were not returned. Each is removed from the list that matches
			// its type and from usersMap.
			for (GTreeNodeData data:(List<GTreeNodeData>)oldNodes)
			{
				if (((UserNode)data).getInfo().getType()==RoleType.ROOT)
				{
					panel.rootNodes.remove(data);
				}
				else if (((UserNode)data).getInfo().getType()==RoleType.MANAGER)
				{
					panel.usersList.remove(data);
				}
				
				panel.usersMap.remove(data.getId());
			}
			
			// Sorts after merging because new nodes were appended at the end of the lists.
			Collections.sort(panel.rootNodes,panel.getNodeComparator());
			Collections.sort(panel.usersList,panel.getNodeComparator());
		}
		else if (
				(node.data instanceof UserNode && ((UserNode)node.data).getInfo().getType()==RoleType.USER) ||
				(node.data instanceof LocalizedLabelNodeD)
		)
		{
			//walk up to the owning manager node
			Object son=node;
			// Climbs the parents and exits at the first ancestor that holds a manager UserNode, or
			// when getParent returns null.
			while ((son=((AdminTreeNode)son).getParent())!=null)
			{
				if ((son instanceof AdminTreeNode) && 
						( ((AdminTreeNode)son).data instanceof UserNode) &&
						( ((UserNode)(((AdminTreeNode)son).data)).getInfo().getType()==RoleType.MANAGER))
					break;
			}
			
			// The merge runs only when the climb stopped at a manager node.
			if (
					((AdminTreeNode)son).data instanceof UserNode && ((UserNode)(((AdminTreeNode)son).data)).getInfo().getType()==RoleType.MANAGER
			)
			{
				// The known users whose parentId equals the manager's id are the removal
				// candidates. Users of other managers stay untouched.
				List oldNodes=new ArrayList();
				
				for (Object object:panel.usersAll)
				{
					if (((UserNode)object).getInfo().getParentId()==((AdminTreeNode)son).data.getId())
						oldNodes.add(object);
				}
				
				Object[] objects=panel.broker.getUsers(((AdminTreeNode)son).data.getId());//users of this manager
				
				if (objects!=null && objects.length>0)
				{
					for (Object object:objects)
					{
						if (object instanceof BUser)
						{
							UserNode child=(UserNode)panel.usersMap.get(((BUser)object).id);
							if (child==null)
							{
								child=new UserNode((BUser)object);
								panel.usersAll.add(child);
								panel.usersMap.put(child.getId(), child);
							}
							else
							{
								child.getInfo().loadFrom((BUser)object);
								oldNodes.remove(child);
							}
						}
					}
				}
				
				// Users of this manager that the broker no longer returns are dropped from
				// usersAll and usersMap.
				for (GTreeNodeData data:(List<GTreeNodeData>)oldNodes)
				{
					panel.usersAll.remove(data);
					panel.usersMap.remove(data.getId());
				}
				
				Collections.sort(panel.usersAll,panel.getNodeComparator());
			}
			
		}
	}

	
	
	/**
	 * Applies the user merge pattern to device groups, scoped to the groups whose userId equals
	 * the nearest manager's id. The null case replaces deviceGroupsList and deviceGroupsById
	 * wholesale.
	 */
	private void refreshDeviceGroups(AdminTreeNode node)
	{
		if (node==null)//top
		{
			List deviceGroupNodes=new ArrayList();
			Map nodeMap=new HashMap();
			
			BDeviceGroup[] objects=panel.broker.getDeviceGroups();
			
			if (objects!=null && objects.length>0)
			{
				for (BDeviceGroup object:objects)
				{
					// Wraps each broker group in a DeviceGroup and keys the map by the group's id,
					// the same key the partial case looks up by broker id.
					DeviceGroup deviceGroup=new DeviceGroup(object);
					DeviceInfoNode child=new DeviceInfoNode(deviceGroup);
					deviceGroupNodes.add(child);
					nodeMap.put(deviceGroup.getId(), child);
				}
			}
		
			panel.deviceGroupsList=deviceGroupNodes;
			panel.deviceGroupsById=nodeMap;
		}
		else if ((node.data instanceof DeviceTrackNode)||
				(node.data instanceof DeviceInfoNode)||
				(node.data instanceof LocalizedLabelNodeA))
		{
			Object son=node;
			while ((son=((AdminTreeNode)son).getParent())!=null)
			{
				if ((son instanceof AdminTreeNode) && 
						( ((AdminTreeNode)son).data instanceof UserNode) &&
						( ((UserNode)(((AdminTreeNode)son).data)).getInfo().getType()==RoleType.MANAGER))
					break;
			}
			
			if (
					((AdminTreeNode)son).data instanceof UserNode && ((UserNode)(((AdminTreeNode)son).data)).getInfo().getType()==RoleType.MANAGER
			)
			{
				List oldNodes=new ArrayList();
				
				for (Object object:panel.deviceGroupsList)
				{
					// The groups owned by this manager are the removal candidates. Groups of other
					// managers keep their nodes.
					if (((DeviceInfoNode)object).getGroup().getUserId()==((AdminTreeNode)son).data.getId())
						oldNodes.add(object);
					
				}
				
				BDeviceGroup[] objects=panel.broker.getDeviceGroups(((AdminTreeNode)son).data.getId());
				
				if (objects!=null && objects.length>0)
				{
					for (BDeviceGroup object:objects)
					{
						DeviceGroup deviceGroup=new DeviceGroup(object);
						
						// Keeps an existing node's identity and swaps in the new group through
						// setGroup, so the tree nodes that hold it see the update.
						DeviceInfoNode child=(DeviceInfoNode)panel.deviceGroupsById.get(object.id);
						if (child==null)
						{
							child=new DeviceInfoNode(deviceGroup);
							panel.deviceGroupsList.add(child);
							panel.deviceGroupsById.put(child.getId(), child);
						}
						else
						{
							child.setGroup(deviceGroup);
							oldNodes.remove(child);
						}
					}
				}
				
				for (GTreeNodeData data:(List<GTreeNodeData>)oldNodes)
				{
					panel.deviceGroupsList.remove(data);
					panel.deviceGroupsById.remove(data.getId());
				}
				
				Collections.sort(panel.deviceGroupsList,panel.getNodeComparator());
			}
			
		}
	}
	
	/**
	 * Applies the same merge to devices, scoped to devices whose managerId equals the nearest
	 * manager's id. Both cases leave devicesList sorted with the panel comparator.
	 */
	private void refreshDevices(AdminTreeNode node)
	{
		if (node==null)//top
		{
			List deviceTrackNodes=new ArrayList();
			Map nodeMap=new HashMap();
			
			BDevice[] objects=panel.broker.getDevices();
			
			if (objects!=null && objects.length>0)
			{
				for (BDevice object:objects)
				{
					Device2 device=new Device2(object);
					DeviceTrackNode child=new DeviceTrackNode(device);
					deviceTrackNodes.add(child);
					nodeMap.put(child.getId(), child);
				}
			}
		
			panel.devicesList=deviceTrackNodes;
			panel.deviceTrackNodeMap=nodeMap;
			
			Collections.sort(panel.devicesList,panel.getNodeComparator());	
		}
		else if ((node.data instanceof DeviceTrackNode)||
				(node.data instanceof DeviceInfoNode)||
				(node.data instanceof LocalizedLabelNodeA))
		{
			Object son=node;
			while ((son=((AdminTreeNode)son).getParent())!=null)
			{
				if ((son instanceof AdminTreeNode) && 
						( ((AdminTreeNode)son).data instanceof UserNode) &&
						( ((UserNode)(((AdminTreeNode)son).data)).getInfo().getType()==RoleType.MANAGER))
					break;
			}
			
			if (
					((AdminTreeNode)son).data instanceof UserNode && ((UserNode)(((AdminTreeNode)son).data)).getInfo().getType()==RoleType.MANAGER
			)
			{
				List oldNodes=new ArrayList();
				
				for (Object object:panel.devicesList)
				{
					if (((DeviceTrackNode)object).getDevice().getManagerId()==((AdminTreeNode)son).data.getId())
						oldNodes.add(object);
					
				}
				
				BDevice[] objects=panel.broker.getDevices(((AdminTreeNode)son).data.getId());
				
				if (objects!=null && objects.length>0)
				{
					for (BDevice object:objects)
					{
						Device2 device=new Device2(object);
						
						// Matches the broker's device id against deviceTrackNodeMap, whose keys
						// are the node ids put there when each node was created.
						DeviceTrackNode child=(DeviceTrackNode)panel.deviceTrackNodeMap.get(object.id);
						if (child==null)
						{
							child=new DeviceTrackNode(device);
							panel.devicesList.add(child);
							panel.deviceTrackNodeMap.put(child.getId(), child);
						}
						else
						{
							child.setDevice(device);
							oldNodes.remove(child);
						}
					}
				}
				
				for (GTreeNodeData data:(List<GTreeNodeData>)oldNodes)
				{
					panel.devicesList.remove(data);
					panel.deviceTrackNodeMap.remove(data.getId());
				}
				
				Collections.sort(panel.devicesList,panel.getNodeComparator());
			}
			
		}
	}
	
	/**
	 * Keeps two maps of links. deviceGroupLinks is keyed by device id, so one link per device is
	 * kept and a later link for the same device overwrites an earlier one. linksMap is keyed by
	 * "groupId,deviceId", for example "4,12" for device 12 in group 4.
	 */
	private void refreshDeviceLinks(AdminTreeNode node)
	{
		if (node==null)//top
		{
			Map deviceLink=new HashMap();
			Map deviceLinkByKey=new HashMap();
			
			BDeviceGroupLink[] objects=panel.broker.getDeviceGroupLinks();
			
			if (objects!=null && objects.length>0)
			{
				for (BDeviceGroupLink object:objects)
				{
					deviceLink.put(object.deviceId,object);
					// Builds the composite key from group and device ids separated by a comma, the
					// format every later lookup and removal in this method uses.
					deviceLinkByKey.put(object.deviceGroupId+","+object.deviceId,object);
				}
			}
		
			panel.deviceGroupLinks=deviceLink;
			panel.linksMap=deviceLinkByKey;
		}
		else if ((node.data instanceof DeviceTrackNode)||
				(node.data instanceof DeviceInfoNode)||
				(node.data instanceof LocalizedLabelNodeA))
		{
			Object son=node;
			while ((son=((AdminTreeNode)son).getParent())!=null)
			{
				if ((son instanceof AdminTreeNode) && 
						( ((AdminTreeNode)son).data instanceof UserNode) &&
						( ((UserNode)(((AdminTreeNode)son).data)).getInfo().getType()==RoleType.MANAGER))
					break;
			}
			
			if (
					((AdminTreeNode)son).data instanceof UserNode && ((UserNode)(((AdminTreeNode)son).data)).getInfo().getType()==RoleType.MANAGER
			)
			{
				// The candidates are the manager's devices, not links. A device whose link is no
				// longer returned loses its entries in both maps.
				List oldNodes=new ArrayList();
				
				for (Object object:panel.devicesList)
				{
					if (((DeviceTrackNode)object).getDevice().getManagerId()==((AdminTreeNode)son).data.getId())
						oldNodes.add(object);
				}
				
				BDeviceGroupLink[] objects=panel.broker.getDeviceGroupLinks(((AdminTreeNode)son).data.getId());
				
				if (objects!=null && objects.length>0)
				{
					for (BDeviceGroupLink object:objects)
					{
						// A device that still has a returned link is struck from the candidates.
						GTreeNodeData deviceNode=(GTreeNodeData)panel.deviceTrackNodeMap.get(object.deviceId);
						if(deviceNode != null)
							oldNodes.remove(deviceNode);
						
						// put returns the previous link for the device. If that link named another
						// group, its composite key is removed. Example: device 12 moves from group
						// 4 to 6, so "4,12" is removed and "6,12" is added.
						BDeviceGroupLink old=(BDeviceGroupLink)panel.deviceGroupLinks.put(object.deviceId,object);
						if (old!=null && old.deviceGroupId!=object.deviceGroupId)
						{
							panel.linksMap.remove(old.deviceGroupId+","+old.deviceId);
						}
						panel.linksMap.put(object.deviceGroupId+","+object.deviceId,object);
					}
				}
				
				// The ids here are device ids, the keys of deviceGroupLinks. Devices that had no
				// link are skipped.
				for (GTreeNodeData data:(List<GTreeNodeData>)oldNodes)
				{
					BDeviceGroupLink old=(BDeviceGroupLink)panel.deviceGroupLinks.remove(data.getId());
					if (old==null)
						continue;
					panel.linksMap.remove(old.deviceGroupId+","+old.deviceId);
				}
				
			}
			
		}
	}
	
	/**
	 * The info map is replaced as a whole, except on a partial refresh by a root account, where
	 * the manager's infos are merged into the existing map so other managers' entries are kept.
	 */
	private void refreshDeviceInfos(AdminTreeNode node,RoleSnapshot role)
	{
		if (node==null)//top
		{
			Map deviceInfos=new HashMap();
			
			// The null case requests infos with a null argument and replaces the map, keyed by
			// device id.
			BDeviceInfo[] objects=panel.broker.getDeviceInfos((Object)null);
			
			if (objects!=null && objects.length>0)
			{
				for (BDeviceInfo object:objects)
				{
					deviceInfos.put(object.deviceId,object);
				}
			}
		
			panel.deviceInfosMap=deviceInfos;
		}
		else if ((node.data instanceof DeviceInfoNode)||
				(node.data instanceof LocalizedLabelNodeA))
		{
			Object son=node;
			while ((son=((AdminTreeNode)son).getParent())!=null)
			{
				if ((son instanceof AdminTreeNode) && 
						( ((AdminTreeNode)son).data instanceof UserNode) &&
						( ((UserNode)(((AdminTreeNode)son).data)).getInfo().getType()==RoleType.MANAGER))
					break;
			}
			
			if (
					((AdminTreeNode)son).data instanceof UserNode && ((UserNode)(((AdminTreeNode)son).data)).getInfo().getType()==RoleType.MANAGER
			)
			{
				Map deviceInfos=new HashMap();
				// For a root account the existing map is copied, and the entries of this manager's
				// devices are removed so that infos the broker no longer returns disappear. Any
				// other role starts from an empty map.
				if (role.getType()==RoleType.ROOT)
				{
					deviceInfos.putAll(panel.deviceInfosMap);
					for (Object object:panel.devicesList)
					{
						if (((DeviceTrackNode)object).getDevice().getManagerId()==((AdminTreeNode)son).data.getId())
							deviceInfos.remove(((DeviceTrackNode)object).getId());
					}
				}
				
				// A root account requests only the infos for this manager's id, wrapped in an
				// Object array. Other roles request with null, as the full load does.
				BDeviceInfo[] objects=role.getType()==RoleType.ROOT?panel.broker.getDeviceInfos((Object)new Object[]{((AdminTreeNode)son).data.getId()}):
					panel.broker.getDeviceInfos((Object)null);
				
				if (objects!=null && objects.length>0)
				{
					for (BDeviceInfo object:objects)
					{
						deviceInfos.put(object.deviceId,object);
					}
				}
				
				panel.deviceInfosMap=deviceInfos;
			}
			
			
		}
	}
	
	/**
	 * The outer condition restricts this to a null node or a tariff-area node. The inner one,
	 * which is its whole body since there are no braces, requires billing rights: root id 1, a
	 * root with adm_billing, or a manager with adm_billing. When both hold, tariffs, tariffNodeMap
	 * and tariffPrices are rebuilt wholesale, even on a partial refresh.
	 */
	private void refreshTariffs(AdminTreeNode node,RoleSnapshot role)
	{
		if (
				( node==null || 
						(node.data instanceof LocalizedLabelNodeC)||
						(node.data instanceof RecordNode)||
						(node.data instanceof CategoryNode)
				)
		  )
		if
		( 
			(  role.getType()==RoleType.ROOT && (role.getId()==1 || role.getFlag("adm_billing")) ) || 
			(  role.getType()==RoleType.MANAGER && role.getFlag("adm_billing") )
	    )	
		{
			List tariffNodes=new ArrayList();
			Map map=new HashMap();
			List tariffPriceNodes = new ArrayList();
			
			BTariff[] tariffsBot=panel.broker.getTariffs();
			if(tariffsBot!=null && tariffsBot.length>0)
				for(BTariff object:tariffsBot)
				{
					// Wraps each tariff in a RecordNode and keys the map by that node's id.
					TariffModel tariff=new TariffModel(object);
					RecordNode n=new RecordNode(tariff);
					tariffNodes.add(n);
					map.put(n.getId(), n);
				}
			
			BTariffPrice[] objects=panel.broker.getTariffPrices(0);//get all
			
			if (objects!=null && objects.length>0)
			{
				// Fetches the protocols once, and only when prices exist, then matches them to
				// each price by protocolId.
				BDeviceProtocol[] deviceProtocols=panel.broker.getDeviceProtocols();
				for (BTariffPrice object:objects)
				{
					TariffPriceModel deviceGroup=new TariffPriceModel(object);
					
					if (deviceProtocols != null)
					{
						// The loop does not break, so if several protocols share an id, the last
						// name wins. A price with no match keeps the name TariffPriceModel gave
						// it.
						for (BDeviceProtocol prot:deviceProtocols)
						{
							if(deviceGroup.protocolId == prot.id)
								deviceGroup.setName(prot.name);
						}
					}
					
					CategoryNode child=new CategoryNode(deviceGroup);
					tariffPriceNodes.add(child);
				}
			}
		
			panel.tariffs=tariffNodes;
			panel.tariffNodeMap=map;
			panel.tariffPrices = tariffPriceNodes;			
		}
	}
	
	/**
	 * Uses the same two-level gate as refreshTariffs, with the node types of the controller area
	 * and the adm_bx_controllers flag. The controller list and map are rebuilt wholesale.
	 */
	private void refreshBxControllers(AdminTreeNode node,RoleSnapshot role)
	{
		if (
				( node==null || 
						(node.data instanceof AllEntriesData)||
						(node.data instanceof NamedItemData)
				)
		  )
		if
		( 
			(  role.getType()==RoleType.ROOT && (role.getId()==1 || role.getFlag("adm_bx_controllers")) ) || 
			(  role.getType()==RoleType.MANAGER && role.getFlag("adm_bx_controllers") )
	    )	
		{
			List controllerNodes=new ArrayList();
			Map map = new HashMap();
			
			BBXController[] objects=panel.broker.getBxControllers();
			
			if (objects!=null && objects.length>0)
			{
				for (BBXController controller:objects)
				{	
					ExtendedController tmp = new ExtendedController(controller);
					// Root id 1 may always edit. Any other root, and any manager, needs both the
					// adm_bx_controllers_edit flag and the controller's own "edit" access setting.
					// Example: a manager with the flag, on a controller whose "edit" setting is
					// off, gets false.
					tmp.setEditable(
							(  role.getType()==RoleType.ROOT && (role.getId()==1 || (role.getFlag("adm_bx_controllers_edit") && tmp.isAccessSetting("edit")) ) ) || 
							(  role.getType()==RoleType.MANAGER && (role.getFlag("adm_bx_controllers_edit") && tmp.isAccessSetting("edit")))
						);
					// The file and designer-panel permissions check no role flag. They depend only
					// on the controller's access setting, except for root id 1, who gets all of
					// them.
					tmp.setFilesEditable( 
							(  role.getType()==RoleType.ROOT && (role.getId()==1 || tmp.isAccessSetting("files_edit") ) ) || 
							(  role.getType()==RoleType.MANAGER && tmp.isAccessSetting("files_edit"))
						);
					tmp.setPanel1Editable(
							(  role.getType()==RoleType.ROOT && (role.getId()==1 || tmp.isAccessSetting("designer_panel_1_edit") ) ) || 
							(  role.getType()==RoleType.MANAGER && tmp.isAccessSetting("designer_panel_1_edit"))
						);
					tmp.setPanel2Editable(
							(  role.getType()==RoleType.ROOT && (role.getId()==1 || tmp.isAccessSetting("designer_panel_2_edit") ) ) || 
							(  role.getType()==RoleType.MANAGER && tmp.isAccessSetting("designer_panel_2_edit"))
						);
					tmp.setPanel3Editable(
							(  role.getType()==RoleType.ROOT && (role.getId()==1 || tmp.isAccessSetting("designer_panel_3_edit") ) ) || 
							(  role.getType()==RoleType.MANAGER && tmp.isAccessSetting("designer_panel_3_edit"))
						);
					tmp.setPanel4Editable(
							(  role.getType()==RoleType.ROOT && (role.getId()==1 || tmp.isAccessSetting("designer_panel_4_edit") ) ) || 
							(  role.getType()==RoleType.MANAGER && tmp.isAccessSetting("designer_panel_4_edit"))
						);
					tmp.setPanelBackEditable(
							(  role.getType()==RoleType.ROOT && (role.getId()==1 || tmp.isAccessSetting("designer_panel_back_edit") ) ) || 
							(  role.getType()==RoleType.MANAGER && tmp.isAccessSetting("designer_panel_back_edit"))
						);
					NamedItemData n=new NamedItemData(tmp);
					controllerNodes.add(n);
					map.put(n.getId(), n);
				}
			}
			panel.bxList=controllerNodes;
			panel.controllerNodeMap = map;
		}
	}
	
	@Override
	public void run()
	{
		super.run();
		
		// This path does not call the fetch helpers. Each given AdminTreeNode, or the current
		// selection when nodes is null, is reinitialized and the model is told its structure
		// changed. The last valid node becomes selectNode.
		if (!fullReload)
		{
			AdminTreeNode selectNode = null;
			
			if (nodes!=null)//refresh
			{
				for (Object node:nodes)
				{
					if (node==null || !(node instanceof AdminTreeNode))
						continue;
					
					selectNode = (AdminTreeNode)node;
					
					// Calls initialize before nodeStructureChanged so the model reports the
					// rebuilt children and not the old ones.
					selectNode.initialize();
					((DefaultTreeModel)panel.tree.getModel()).nodeStructureChanged(selectNode);
				}
			}
			else
			{
				AdminTreeNode selected = (AdminTreeNode)panel.tree.getLastSelectedPathComponent();
				
				selectNode = selected;
				
				selected.initialize();
				((DefaultTreeModel)panel.tree.getModel()).nodeStructureChanged(selected);
			}
			
			if (selectNode != null)
			{
				// The listener was detached in beforeRun, so setSelectionPath alone does not reach
				// valueChanged. For these data types the panel's handler is called directly with a
				// synthetic event, while other types only get their tree selection set.
				if ((selectNode.data instanceof LocalizedLabelNodeC) ||
					(selectNode.data instanceof AllEntriesData) ||
					
					(selectNode.data instanceof LocalizedLabelNodeA) ||
					(selectNode.data instanceof DeviceInfoNode) ||
					
					(selectNode.data instanceof LocalizedLabelNodeD) ||
					
					false)
				{
					panel.valueChanged(new TreeSelectionEvent(panel.tree,new TreePath(selectNode.getPath()),false,null,null));
				}
				else
				{
					panel.tree.setSelectionPath(new TreePath(selectNode.getPath()));
				}
				
			}
			
			return;
		}
		
		// With no session, or a role that is neither ROOT nor MANAGER, the tree root is cleared
		// and set to null, and nothing is fetched.
		RoleSnapshot role=panel.broker.getSession();
		
		if ( !(role!=null && (role.getType()==RoleType.ROOT || role.getType()==RoleType.MANAGER)) )
		{
			if (((DefaultTreeModel)panel.tree.getModel()).getRoot()!=null && ((DefaultTreeModel)panel.tree.getModel()).getRoot() instanceof GTreeNodeDefault)
			{
				((GTreeNodeDefault)((DefaultTreeModel)panel.tree.getModel()).getRoot()).clear();
			}
			((DefaultTreeModel)panel.tree.getModel()).setRoot(null);
			
			return;
		}
		
		// Builds the session's own node from the role and registers it. The full rebuild below
		// registers it again after refreshUsers replaces usersMap.
		UserNode myNode=new UserNode(role);
		panel.usersMap.put(myNode.getId(),myNode);
			
		// The fetching partial path needs both an existing root and a node list. Otherwise control
		// falls through to the full rebuild.
		if (((DefaultTreeModel)panel.tree.getModel()).getRoot()!=null && nodes!=null)//refresh
		{
			AdminTreeNode selectNode = null;
			
			for (Object node:nodes)
			{
				// Resets selectNode on each pass, so after the loop it reflects only the last
				// entry. Example: with nodes {A, null} it ends null, and the whole root is
				// reported as changed instead of A being selected.
				selectNode = null;
				
				if (node==null)
					continue;
				if (node instanceof UserNode)
				{
					// Replaces UserNode data with its tree node, then steps to that node's first
					// child. An unfound user leaves node null and is skipped.
					node = panel.tree.findNode(UserNode.class, ((UserNode)node).getId(), false);
					
					if (node!=null)
						node = ((GTreeNodeDefault)node).getChildAt(0);//first child of the user's node
				}
				
				if (node==null || !(node instanceof AdminTreeNode))
					continue;
				
				selectNode = (AdminTreeNode)node;
				
				// Every helper gets the same node and decides by its data type whether it applies.
				// catalogRefresher runs after the device data, in the same order as the full
				// rebuild.
				refreshUsers(selectNode);
				
				refreshDeviceGroups(selectNode);
				refreshDevices(selectNode);
				refreshDeviceLinks(selectNode);
				refreshDeviceInfos(selectNode,role);
				
				panel.catalogRefresher.refreshAll();
				
				refreshTariffs(selectNode,role);
				
				refreshBxControllers(selectNode,role);
				
				// Lists in the device and user areas are scoped by manager, so the subtree that is
				// reinitialized is the nearest manager ancestor's. If there is none, the climb
				// ends at the root.
				if (
						(selectNode.data instanceof UserNode && ((UserNode)selectNode.data).getInfo().getType()==RoleType.USER)||
						
						(selectNode.data instanceof LocalizedLabelNodeD)||
						
						(selectNode.data instanceof DeviceTrackNode)||
						(selectNode.data instanceof DeviceInfoNode)||
						(selectNode.data instanceof LocalizedLabelNodeA)
				)
				{
					//move up to the owning manager node
					while (selectNode.getParent()!=null && (!(selectNode instanceof AdminTreeNode) || 
							  ! ( ((selectNode).data instanceof UserNode) &&
								 (((UserNode)(selectNode.data)).getInfo().getType()==RoleType.MANAGER))	))
						selectNode=(AdminTreeNode)selectNode.getParent();
				}
				else if (selectNode.data instanceof UserNode && ((UserNode)selectNode.data).getId()>1)
				{
					// For other UserNode entries with an id above 1, the parent is reinitialized
					// so the user's own entry is rebuilt inside its list.
					TreeNode parent=selectNode.getParent();
					if (parent!=null && parent instanceof AdminTreeNode)
						selectNode=(AdminTreeNode)selectNode.getParent();
				}
				
				selectNode.initialize();
				
				// Turns the paint buffer on only around each structure change here.
				panel.tree.setPaintBuffer(true);
				
				((DefaultTreeModel)panel.tree.getModel()).nodeStructureChanged(selectNode);
				
				panel.tree.setPaintBuffer(false);
			}
						
			// The paint buffer is left on after this call, and afterRun's finally block switches
			// it off.
			panel.tree.setPaintBuffer(true);
			
			if (selectNode!=null)
				panel.valueChanged(new TreeSelectionEvent(panel.tree,new TreePath(selectNode.getPath()),false,null,null));
			else
				((DefaultTreeModel)panel.tree.getModel()).nodeStructureChanged((GTreeNodeDefault)((DefaultTreeModel)panel.tree.getModel()).getRoot());
			
			
			return;
		}
		
		refreshUsers(null);
		// refreshUsers(null) has just replaced usersMap with a new map, so the session's node is
		// put back.
		panel.usersMap.put(myNode.getId(),myNode);
		refreshDeviceGroups(null);
		refreshDevices(null);
		refreshDeviceLinks(null);
		refreshDeviceInfos(null,role);
		
		panel.catalogRefresher.refreshAll();
		
		GTreeNodeRoot root=new GTreeNodeRoot();
		
		// The billing branch is added for root id 1 or any role with adm_billing. refreshTariffs
		// then applies its own, stricter role check.
		if (role.getId()==1 || role.getFlag("adm_billing"))
		{
			refreshTariffs(null,role);
			
			SubTreeNodeA billing=new SubTreeNodeA(this,root,new EmptyNodeData());
			root.insert(billing);
		}
		
		// Always called, because refreshBxControllers applies its own role and flag check.
		refreshBxControllers(null,role);
		
		SubTreeNodeB a=new SubTreeNodeB(this,root,myNode);
		root.insert(a);

		// Initializes the whole new tree before it is installed with setRoot, and the buffered
		// painting stays on until afterRun.
		root.initialize();
		
		panel.tree.setPaintBuffer(true);
		
		((DefaultTreeModel)panel.tree.getModel()).setRoot(root);
		
	}
	
	@Override
	public void afterRun()
	{
		super.afterRun();
		
		try
		{
			// Reattaches the listener first, so the selection calls below notify the panel again.
			panel.tree.getSelectionModel().addTreeSelectionListener(panel);
			
			panel.expandDefaultRows();
			
			if (expandedNodes!=null)
			{
				int updatedSelectedIndex=0;
				
				// For each recorded node, the first row that matches is expanded. Single label
				// types match by class alone, LocalizedLabelNodeA and D by class and parent id,
				// and item types by class and id. Row count is read again each pass because
				// expandRow adds rows.
				for (AdminTreeNode node_expanded:(List<AdminTreeNode>)expandedNodes)
				{
					//locate the same node as before: by class, by class and parent id, or by class and id
					
					GTreeNodeData nodeData1=node_expanded.data;
				
					for (int i=0;i<panel.tree.getRowCount();i++)
					{
						AdminTreeNode node2=(AdminTreeNode)(panel.tree.getPathForRow(i)).getLastPathComponent();
						GTreeNodeData nodeData2=node2.data;
						
						if (
								( 
										(nodeData1 instanceof EmptyNodeData) && (nodeData2 instanceof EmptyNodeData)	
								) 
								||
								( 
										(nodeData1 instanceof LocalizedLabelNodeC) && (nodeData2 instanceof LocalizedLabelNodeC)	
								) 
								||
								( 
										(nodeData1 instanceof LocalizedLabelNodeB) && (nodeData2 instanceof LocalizedLabelNodeB)	
								) 
								||
								( 
										(nodeData1 instanceof AllEntriesData) && (nodeData2 instanceof AllEntriesData)	
								)
						)
						{
							panel.tree.expandRow(i);
							break;
						}
						else if (
								( 
										(nodeData1 instanceof LocalizedLabelNodeA) && (nodeData2 instanceof LocalizedLabelNodeA)	
								)
								||
								( 
										(nodeData1 instanceof LocalizedLabelNodeD) && (nodeData2 instanceof LocalizedLabelNodeD)	
								)
						)
						{
							//here we must check parent node...
							if ((((AdminTreeNode)node_expanded.getParent()).data.getId())==(((AdminTreeNode)node2.getParent()).data.getId()))
							{
								panel.tree.expandRow(i);
								break;
							}
							
						}
						else
							if (
								( 
										(nodeData1 instanceof RecordNode) && (nodeData2 instanceof RecordNode)	
								)
								||
								( 
										(nodeData1 instanceof CategoryNode) && (nodeData2 instanceof CategoryNode)	
								)
								||
								( 
										(nodeData1 instanceof UserNode) && (nodeData2 instanceof UserNode)	
								)
								||
								( 
										(nodeData1 instanceof DeviceInfoNode) && (nodeData2 instanceof DeviceInfoNode)	
								)
								||
								( 
										(nodeData1 instanceof DeviceTrackNode) && (nodeData2 instanceof DeviceTrackNode)	
								)
								||
								( 
										(nodeData1 instanceof NamedItemData) && (nodeData2 instanceof NamedItemData)	
								)
						)
						{
							if (nodeData1.getId()==nodeData2.getId())
							{
								panel.tree.expandRow(i);
								break;
							}
						}
					}
					
				}
				
				// Applies the same matching to the old selection. When nothing matches,
				// updatedSelectedIndex stays 0.
				for (int i=0;i<panel.tree.getRowCount();i++)
				{
					AdminTreeNode node2=(AdminTreeNode)(panel.tree.getPathForRow(i)).getLastPathComponent();
					GTreeNodeData nodeData2=node2.data;
					
					if (
							(
									(selectedNode.data instanceof EmptyNodeData) && (nodeData2 instanceof EmptyNodeData)	
							) 
							||
							( 
									(selectedNode.data instanceof LocalizedLabelNodeC) && (nodeData2 instanceof LocalizedLabelNodeC)	
							) 
							||
							( 
									(selectedNode.data instanceof LocalizedLabelNodeB) && (nodeData2 instanceof LocalizedLabelNodeB)	
							) 
							||
							( 
									(selectedNode.data instanceof AllEntriesData) && (nodeData2 instanceof AllEntriesData)	
							)
							
					)
					{
						updatedSelectedIndex=i;
						break;
					}
					else if (
							( 
									(selectedNode.data instanceof LocalizedLabelNodeA) && (nodeData2 instanceof LocalizedLabelNodeA)	
							)
							||
							( 
									(selectedNode.data instanceof LocalizedLabelNodeD) && (nodeData2 instanceof LocalizedLabelNodeD)	
							)
					)
					{
						//here we must check also parent node...
						if ((((AdminTreeNode)selectedNode.getParent()).data.getId())==(((AdminTreeNode)node2.getParent()).data.getId()))
						{
							updatedSelectedIndex=i;
							break;
						}
						
					}
					else
						if (
							( 
									(selectedNode.data instanceof RecordNode) && (nodeData2 instanceof RecordNode)	
							)
							||
							( 
									(selectedNode.data instanceof CategoryNode) && (nodeData2 instanceof CategoryNode)	
							)
							||
							( 
									(selectedNode.data instanceof UserNode) && (nodeData2 instanceof UserNode)	
							)
							||
							( 
									(selectedNode.data instanceof DeviceInfoNode) && (nodeData2 instanceof DeviceInfoNode)	
							)
							||
							( 
									(selectedNode.data instanceof DeviceTrackNode) && (nodeData2 instanceof DeviceTrackNode)	
							)
							||
							( 
									(selectedNode.data instanceof NamedItemData) && (nodeData2 instanceof NamedItemData)	
							)	
					)
					{
						if (selectedNode.data.getId()==nodeData2.getId())
						{
							updatedSelectedIndex=i;
							break;
						}
					}
				}
				
				
				// Falls back to row 0 when the found index is not a current row.
				if (panel.tree.getRowCount() > updatedSelectedIndex)
					panel.tree.setSelectionRow(updatedSelectedIndex);
				else
					panel.tree.setSelectionRow(0);
				
				// Applied after the restored selection, for String or Integer targets only.
				if (selectTarget!=null)
				{
					if (selectTarget instanceof String)
						panel.selectNodeByText(selectTargetType,(String)selectTarget);
					else if (selectTarget instanceof Integer)
					{
						panel.tree.findNode(selectTargetType,((Integer)selectTarget).intValue());
					}
				}
			}
			else
				panel.tree.setSelectionRow(0);
		}
		finally
		{
			//destroy loader
			panel.refreshThread.destroy();
			panel.refreshThread=null;
			
			panel.tree.setPaintBuffer(false);
		}
		
	}
	
	@Override
	public void afterDestroy()
	{
		super.afterDestroy();
		
		// Releases the node references captured by beforeRun.
		expandedNodes = null;
		selectedNode = null;
	}

    					
}
