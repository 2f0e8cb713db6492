/*
 * Builds the agro monitoring window: a tabbed pane with the orders, works, summary and transport
 * tabs, an AgroOrdersPanel2 tab added only when the session allows it, and a close button below.
 * It subscribes to the shared agro data cache. On refresh start and end events, it shows or hides
 * loading indicators on tabs. It also refreshes or closes the per-order AgroOrderWorksPanel and
 * AgroOrderWorksTransPanel tabs and reloads the AgroOrdersPanel2 tab. Pickers built on first use
 * are handed out to editors through getters.
 */
package gts.monitor.agro;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.agrocache.AgroDataCache;
import gts.common.agrocache.AgroOrder;
import gts.common.catalog2.AgroCropsDialog;
import gts.common.catalog2.AgroEquipmentPanel;
import gts.common.catalog2.AgroWorkGroupsTypesPanel;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class AgroOrdersPanel extends GComponent implements ActionListener, PropertyChangeListener {
	/** Заказ-наряды */
	private AgroDataCache orders;
	/** Панель табов */
	private GTabbedPane tabbedPane;
	/** Список типов заказ-нарядов */
	private AgroWorkGroupsTypesPanel ordersPanel;
	/** Список типов работ */
	AgroEquipmentPanel worksPanel;
	AgroWorksPanel transPanel;
	AgroOrdersPanel2 agroOrderPanel;
	private AgroCropsDialog summaryPanel;
	private AgroEquipmentPanel equipmentDialog;
	private AgroWorkGroupsTypesPanel workTypeDialog;
	private AgroWorksPanel worksDialog;

	
	/**
	 * Source of the broker, agro cache, devices, tracker control, catalog and zones used by every
	 * child panel, and of the frame closed by the close button.
	 */
	private MainMonitorPanel monitor;
	/** Кнопка закрытия */
	private GButton closeButton;
	
	public AgroOrdersPanel(MainMonitorPanel monitorPanel){
		super(new GridBagLayout());
		monitor = monitorPanel;
		orders = monitor.getAgroData();
		orders.addPropertyChangeListener(this);
		tabbedPane = new GTabbedPane();
		//Список заказ-нарядов
		GComponent p1 = new GComponent(new BorderLayout());
		// OrdersListPanel and WorksListPanel get this panel as parent so their load callbacks can
		// reach sibling tabs; worksPanel is still null while ordersPanel is being built.
		ordersPanel = new OrdersListPanel(this, monitor.getBroker(), orders, null);
		p1.add(ordersPanel);
		//Список типов работ
		GComponent p2 = new GComponent(new BorderLayout());
		worksPanel = new WorksListPanel(this, monitor.getBroker(), orders, null);
		p2.add(worksPanel);
		//Список сводных данных
		GComponent p3 = new GComponent(new BorderLayout());
		summaryPanel = new AgroCropsDialog(monitor.getBroker(), monitor.getAgroData(), null);
		p3.add(summaryPanel);
		//Список транспорта
		GComponent p4 = new GComponent(new BorderLayout());
		transPanel = new AgroWorksPanel(monitor.getBroker(), monitor.getAgroData(), monitor.getDevices(), monitor.getTrackerControl(), this);
		p4.add(transPanel);
		RoleSnapshot session = this.monitor.getBroker().getSession();
		// With no session, or when the flag is off, agroOrderPanel stays null and no fifth tab is
		// added.
		if (session != null && session.getFlag("mon_func_agro_order", true)){
			agroOrderPanel = new AgroOrdersPanel2(monitor.getBroker(), monitor.getAgroData(), 
					monitor.getCatalogData(), monitor.getDevices(), monitor.getTrackerControl(), monitor.getZonesManager(), this);
		}
		// Tabs are added in a fixed order, so the AgroOrdersPanel2 tab, when present, sits at
		// index 4, the index that addTab and propertyChange read.
		GTabbedPaneTab tab1 = tabbedPane.add(UIManager.getStrings().get(1385), p1);
		ordersPanel.setTabTabbedPane(tab1);
		GTabbedPaneTab tab2 = tabbedPane.add(UIManager.getStrings().get(1327), p2);
		worksPanel.setTabTabbedPane(tab2);
		GTabbedPaneTab tab3 = tabbedPane.add(UIManager.getStrings().get(1823), p3);
		summaryPanel.setTabTabbedPane(tab3);
		GTabbedPaneTab tab4 = tabbedPane.add(UIManager.getStrings().get(1417), p4);
		transPanel.setTabTabbedPane(tab4);
		if (agroOrderPanel != null)
			agroOrderPanel.setTabTabbedPane(tabbedPane.add(UIManager.getStrings().get(1338), agroOrderPanel));

		// Row 0 gives the tab pane all spare space; the same constraints object is then changed
		// for row 1, where the button keeps its preferred size at the right edge.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(5,0,0,0);
		c.fill = GridBagConstraints.BOTH;
		add(tabbedPane,c);
		
		closeButton = GButton.newInstanceClose(this);
		c.gridy = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_END;
		c.insets = new Insets(10,10,10,10);
		add(closeButton,c);
	}

	public MainMonitorPanel getMonitor() {
		return monitor;
	}

	public AgroDataCache getOrders() {
		return orders;
	}

	public GTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	public AgroWorkGroupsTypesPanel getOrdersPanel() {
		return ordersPanel;
	}

	public AgroWorksPanel getTransPanel() {
		return transPanel;
	}

	public AgroEquipmentPanel getWorksPanel() {
		return worksPanel;
	}

	public AgroCropsDialog getSummaryPanel() {
		return summaryPanel;
	}

	public AgroOrdersPanel2 getAgroOrdersPanel() {
		return agroOrderPanel;
	}

	/** Equipment picker of the order and norm editors, made on first use. */
	public AgroEquipmentPanel getEquipmentDialog() {
		if (equipmentDialog == null)
			equipmentDialog = new AgroEquipmentPanel(monitor.getBroker(), orders, null, false);
		return equipmentDialog;
	}

	/** Work type picker of the order and norm editors, made on first use. */
	public AgroWorkGroupsTypesPanel getWorkTypeDialog() {
		if (workTypeDialog == null)
			workTypeDialog = new AgroWorkGroupsTypesPanel(monitor.getBroker(), orders, null);
		return workTypeDialog;
	}

	/** Works picker of the report settings, made on first use. */
	public AgroWorksPanel getWorksDialog() {
		if (worksDialog == null)
			worksDialog = new AgroWorksPanel(monitor.getBroker(), orders, monitor.getDevices(), monitor.getTrackerControl(), this);
		return worksDialog;
	}

	public void addTab(Component component){
		// The new tab's label is capped at four times the preferred label width of the tab at
		// index 4; a 50 px label there gives a 200 px limit.
		Dimension d = tabbedPane.getTabComponentAt(4).getLabel().getPreferredSize();
		d.width *= 4;
		tabbedPane.add("", component, true, this).setLimitSizeLabel(d);
		// The new tab is appended last, so selecting index getTabCount()-1 brings it to the front.
		tabbedPane.setSelectedIndex(tabbedPane.getTabCount()-1);
	}
	
	@Override
	public void actionPerformed(ActionEvent ae){
		// Only the close button is handled; it closes the agro frame held by the monitor.
		if(ae.getSource().equals(closeButton)){
			monitor.getAgroFrame().close();
		}
	}
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Any of the three refresh-start events shows the loader on the AgroOrdersPanel2 tab, but
		// only when that panel was created.
		if (evt.getPropertyName().equals("PROP_AGRO_ORDERS_LIST_REFRESH_START") || 
				evt.getPropertyName().equals("PROP_AGRO_ORDERS_WORKS_LIST_REFRESH_START") ||
				evt.getPropertyName().equals("PROP_AGRO_ORDERS_WORKS_TRANS_LIST_REFRESH_START")){
			if (agroOrderPanel != null)
				tabbedPane.getTabComponentAt(4).setVisibleGLoader(true);
		}
		if(evt.getPropertyName().equals("PROP_AGRO_ORDERS_WORKS_LIST_REFRESH_START")){
			//для всех вкладок с конкретными заказами
			for (int i=0 ; i<tabbedPane.getTabCount(); i++) {
				Component comp = tabbedPane.getComponentAt(i);
				if(comp != null && comp instanceof AgroOrderWorksPanel){
					// A new value that is null, not an Integer, or 0 targets every works tab; any
					// other Integer targets only the tab whose order id equals it, so 17 marks
					// just order 17's tab.
					if (evt.getNewValue() == null || !(evt.getNewValue()  instanceof Integer) || 
							(Integer)evt.getNewValue() == 0 || ((AgroOrderWorksPanel)comp).getAgroOrder().id == (Integer)evt.getNewValue())
						tabbedPane.getTabComponentAt(i).setVisibleGLoader(true);
				}
			}
		}
		// A works-refresh end hides the AgroOrdersPanel2 tab loader, then updates the matching
		// works tabs.
		if(evt.getPropertyName().equals("PROP_AGRO_ORDERS_WORKS_LIST_REFRESH_END")){
			if (agroOrderPanel != null)
				tabbedPane.getTabComponentAt(4).setVisibleGLoader(false);
			//для всех вкладок с конкретными заказами
			for (int i=0 ; i<tabbedPane.getTabCount(); i++) {
				Component comp = tabbedPane.getComponentAt(i);
				if(comp != null && comp instanceof AgroOrderWorksPanel){
					AgroOrderWorksPanel o = (AgroOrderWorksPanel)comp;
					AgroOrder order = o.getAgroOrder();
					// Если обновление по конкретному заказ-наряду, то обновляем вкладку этого заказ-наряда 
					if (evt.getNewValue() == null || !(evt.getNewValue()  instanceof Integer) || 
							(Integer)evt.getNewValue() == 0 || order.id == (Integer)evt.getNewValue()) {
						GTabbedPaneTab tab = tabbedPane.getTabComponentAt(i);
						// An order still in the cache has its tab redrawn; one no longer there has
						// its tab closed. The loader is hidden in both cases.
						if (orders.getOrder(order.id)!=null)
							o.refresh();
						else
							tab.closeTab();
						tab.setVisibleGLoader(false);
					}
				}
			}
		}
		// Same targeting rule as the works-refresh start, applied to AgroOrderWorksTransPanel
		// tabs.
		if(evt.getPropertyName().equals("PROP_AGRO_ORDERS_WORKS_TRANS_LIST_REFRESH_START")){
			//для всех вкладок с конкретными заказами
			for (int i=0 ; i<tabbedPane.getTabCount(); i++) {
				Component comp = tabbedPane.getComponentAt(i);
				if(comp != null && comp instanceof AgroOrderWorksTransPanel){
					if (evt.getNewValue() == null || !(evt.getNewValue()  instanceof Integer) || 
							(Integer)evt.getNewValue() == 0 || ((AgroOrderWorksTransPanel)comp).getAgroOrder().id == (Integer)evt.getNewValue())
						tabbedPane.getTabComponentAt(i).setVisibleGLoader(true);
				}
			}
		}
		if(evt.getPropertyName().equals("PROP_AGRO_ORDERS_WORKS_TRANS_LIST_REFRESH_END")){
			if (agroOrderPanel != null)
				tabbedPane.getTabComponentAt(4).setVisibleGLoader(false);
			//для всех вкладок с конкретными заказами
			for (int i=0 ; i<tabbedPane.getTabCount(); i++) {
				Component comp = tabbedPane.getComponentAt(i);
				if(comp != null && comp instanceof AgroOrderWorksTransPanel){
					AgroOrderWorksTransPanel o = (AgroOrderWorksTransPanel)comp;
					AgroOrder order = o.getAgroOrder();
					// Если обновление по конкретному заказ-наряду, то обновляем вкладку этого заказ-наряда 
					if (evt.getNewValue() == null || !(evt.getNewValue()  instanceof Integer) || 
							(Integer)evt.getNewValue() == 0 || order.id == (Integer)evt.getNewValue()) {
						GTabbedPaneTab tab = tabbedPane.getTabComponentAt(i);
						// Like the works-refresh end, but surviving transport tabs call
						// refreshTable instead of refresh.
						if (orders.getOrder(order.id)!=null)
							o.refreshTable();
						else
							tab.closeTab();
						tab.setVisibleGLoader(false);
					}
				}
			}
		}
		if (evt.getPropertyName().equals("PROP_AGRO_ORDERS_LIST_REFRESH_END")){
			if (agroOrderPanel!=null) {
				tabbedPane.getTabComponentAt(4).setVisibleGLoader(false);
				// After the orders list reloads, the AgroOrdersPanel2 tab reloads with (true,
				// false), unlike the (false, false) reload sent by WorksListPanel.
				agroOrderPanel.reload(true, false);
			}
		}
	}
}
