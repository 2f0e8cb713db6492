/*
 * Builds a tabbed editor of a user's access settings, adding each tab only when the session's role
 * allows it, and loads a tab's content when it becomes selected. Each tab class answers its
 * lookups through the abstract getAccount, getDevice and getItemList methods, which a concrete
 * subclass supplies. A static index remembers the last selected tab across all instances, so a
 * newly built panel reopens on it. Selection changes reach stateChanged, which calls a load method
 * chosen by the selected tab's type.
 */
package gts.useraccess;

import gts.client.swing.GComponent;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;
import gts.common.device.DeviceGroup;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class AccessTabsPanel extends GComponent implements ChangeListener
{	
	/**
	 * Static, so it is shared by every instance. stateChanged writes it on each selection change,
	 * and the constructor reads it once to restore the selection.
	 */
	private static int lastTabIndex = 0;
	
	private GTabbedPane tabs = new GTabbedPane();
	
	public AccessTabsPanel(AppBrokerConnection session, 
							   UserNode        user,
							   List            devices)
	{
	  super(new GridBagLayout());
	  
	  // Operator precedence reads this as ROOT || (MANAGER && flag). A root session always gets
	  // the tab, a manager only when the named session flag is set, and any other role never. The
	  // same rule, each time with its own flag, guards every tab below. Tabs are added in the
	  // order written, so a tab's index depends on which earlier tabs were skipped.
	  if ((session.getSession().getType() == RoleType.ROOT
			  ||
		   session.getSession().getType() == RoleType.MANAGER
			&& 
			session.getSession().getFlag("adm_users_access_common")
			)
		  )
	  {
		   CommonAccessTab accessTab = new CommonAccessTab(this, session, user);
		   tabs.add(UIManager.getStrings().get(1698), 
					accessTab);
	  }
	  
      if ((session.getSession().getType() == RoleType.ROOT
    		  ||
		   session.getSession().getType() == RoleType.MANAGER
		    && 
		    session.getSession().getFlag("adm_users_access_software")
			)
          )
      {
       SoftwareAccessTab softwareTab = new SoftwareAccessTab(this, session, user);
       tabs.add(UIManager.getStrings().get(509), softwareTab);
      }
      
      if ((session.getSession().getType() == RoleType.ROOT
    		  ||
    	   session.getSession().getType() == RoleType.MANAGER
    	    && 
    	    session.getSession().getFlag("adm_users_access_devices")
			)
          )
      {
       DevicesAccessTab devicesTab = new DevicesAccessTab(this, session, user, devices);
       tabs.add(UIManager.getStrings().get(526), 
                devicesTab);
      }   
      
      if ((session.getSession().getType() == RoleType.ROOT
    		  ||
    	   session.getSession().getType() == RoleType.MANAGER
    	    && 
    	    session.getSession().getFlag("adm_users_access_groups")
			)
          )
      {
	      GroupsAccessTab groupsTab = new GroupsAccessTab(this, session, user);
	      tabs.add(UIManager.getStrings().get(801), 
	               groupsTab);
      }
      
      if ((session.getSession().getType() == RoleType.ROOT
    		  ||
    	   session.getSession().getType() == RoleType.MANAGER
    	    && 
    	    session.getSession().getFlag("adm_users_access_zones")
			)
          )
      {
       ZonesAccessTab zonesTab = new ZonesAccessTab(this, session, user);
       tabs.add(UIManager.getStrings().get(510), 
                zonesTab);
      }
      
      if ((session.getSession().getType() == RoleType.ROOT
    		  ||
    	   session.getSession().getType() == RoleType.MANAGER
    	    && 
    	    session.getSession().getFlag("adm_users_access_routes")
			)
          )
      {
       RoutesAccessTab routesTab = new RoutesAccessTab(this, session, user);
       tabs.add(UIManager.getStrings().get(369), routesTab);
      }
      
      if ((session.getSession().getType() == RoleType.ROOT
    		  ||
    	   session.getSession().getType() == RoleType.MANAGER
    	    && 
    	    session.getSession().getFlag("adm_users_access_agro")
			)
          )
      {
	      AgroAccessTab agroTab = new AgroAccessTab(this, session, user);
	      tabs.add(UIManager.getStrings().get(1522), agroTab);
      }
      
      if ((session.getSession().getType() == RoleType.ROOT
    		  ||
    	   session.getSession().getType() == RoleType.MANAGER
    	    && 
    	    session.getSession().getFlag("adm_users_access_catalog")
			)
          )
      {
	       CatalogAccessTab catalogTab = new CatalogAccessTab(this, session, user);
	       tabs.add(UIManager.getStrings().get(1503), catalogTab);
      } 
      
      // The listener is added before setSelectedIndex, so the tab restored here loads through
      // stateChanged, which is called directly when that tab is already selected. Math.min clamps
      // the index when fewer tabs are shown now. Example: last index 5 with 3 tabs selects 2.
      tabs.addChangeListener(this);
      if (tabs.getTabCount() > 0)
      {
         int index = Math.min(lastTabIndex, tabs.getTabCount() - 1);
         if (index == tabs.getSelectedIndex())
            stateChanged(new ChangeEvent(tabs));
         else
            tabs.setSelectedIndex(index);
      }

      // The default gridy is RELATIVE (-1), so the increment places the tabbed pane at row 0. Full
      // weights and BOTH fill let it take all of this panel's space.
      GridBagConstraints gbc = new GridBagConstraints();
      
      gbc.gridy++;
      gbc.weightx   = 1;
      gbc.weighty   = 1;
      gbc.insets    = new Insets(0, 0, 0, 0);
      gbc.fill      = GridBagConstraints.BOTH;
      
      add(tabs, gbc);	  	  
	}
	
	/**
	 * Lookups that the tab classes delegate to. The concrete subclass decides where the item list,
	 * accounts and devices come from.
	 */
	abstract protected List getItemList();
	abstract protected UserNode getAccount(int id);
	abstract protected DeviceGroup getDevice(int id);
	
	@Override
	public void stateChanged(ChangeEvent aEvent)
	{
	 // Only selection changes of this panel's own tabbed pane are handled; a ChangeEvent from any
	 // other source does nothing.
	 if (aEvent.getSource().equals(tabs))
	 {
	  // Recorded on every selection, including the one the constructor triggers, so the next panel
	  // built reopens here.
	  lastTabIndex = tabs.getSelectedIndex();

	  Component tabAt = tabs.getSelectedComponent();
	  
	  // Nothing is selected, so there is nothing to load.
	  if (tabAt == null) return;
	  
	  // The first branch whose type matches wins, so a component that is an instance of several
	  // listed types gets only the earliest call. A component matching none of the types gets no
	  // call, though its index is still remembered.
	  if (tabAt instanceof MonitoringSettingsPanel)
		 ((MonitoringSettingsPanel)tabAt).openAccessEditorOnce();	   
	  else 	  
	   if (tabAt instanceof UserDevicesPanelBase)
		 ((UserDevicesPanelBase)tabAt).updateHeaderEditors();
	   else
		if (tabAt instanceof UserAccessDevicesGroupsPanel)
		 ((UserAccessDevicesGroupsPanel)tabAt).refresh();
	    else
		 if (tabAt instanceof UserAccessZonesPanel)
		 ((UserAccessZonesPanel)tabAt).loadOnce();
	     else
		  if (tabAt instanceof RouteTabsPanel)
		   ((RouteTabsPanel)tabAt).buildTabs();
	      else
	       if (tabAt instanceof AbstractUserAccessPanel)
	        ((AbstractUserAccessPanel)tabAt).loadTabs();	     
          else
           if (tabAt instanceof UserAccessTabs)
            ((UserAccessTabs)tabAt).addTabs();
	 }
	}
}
