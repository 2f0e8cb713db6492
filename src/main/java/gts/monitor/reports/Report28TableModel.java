/*
 * Table model for report 28. Each time its data changes, it rebuilds the panel's sorted list of
 * order items, and while the history map is shown it sends that list to the map and refreshes the
 * viewport.
 */
package gts.monitor.reports;

import gts.common.agrocache.AgroOrderItem;
import gts.common.agrocache.ItemComparator;
import gts.common.report.ReportAdapter;

import java.util.ArrayList;
import java.util.Collections;

class Report28TableModel extends Report_28_TM {
	
	protected ReportAdapter instanceReportAdapter() {
		return new Report28Adapter( this);
	}

	public void fireTableDataChangedSuper() {
		super.fireTableDataChangedSuper();
		
		
		
		// A fresh list replaces the panel's previous one, so items from earlier loads never
		// accumulate; filtered rows that are not AgroOrderItem are skipped.
		outerPanel.reportItems = 
			new ArrayList<AgroOrderItem>();
		
		for ( Object o : getFilteredDataList()) {
			if ( o != null && o instanceof AgroOrderItem) {
				
				outerPanel.reportItems.add( ( AgroOrderItem)o);
			}
		}
		
		Collections.sort( outerPanel.reportItems, 
				new ItemComparator());
		
		// The map is updated only while visible; a hidden map keeps its old zone list.
		if ( outerPanel.getMonitor().getHistoryMap().isVisible()) {
			outerPanel.getMonitor().getHistoryMap().setZoneList( 
					outerPanel.reportItems);
			
			outerPanel.getMonitor().updateMapViewport();
		}
	}

	
	Report28TableModel(Report28Panel report28Panel) {
		this.outerPanel = report28Panel;
		super();
	}

	final Report28Panel 		outerPanel;

}
