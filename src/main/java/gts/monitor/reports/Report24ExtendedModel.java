/*
 * Table model for the agro order work report. After each data change it rebuilds the panel's list
 * of selected works from the filtered rows, sorts them, and redraws the history map with them when
 * that map is shown.
 */
package gts.monitor.reports;

import gts.common.agrocache.AgroOrderItem;
import gts.common.agrocache.ItemComparator;
import gts.common.report.ReportAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class Report24ExtendedModel extends Report_24_TM {
	
	final AgroOrderWorkReportPanel panel;
	
	Report24ExtendedModel(AgroOrderWorkReportPanel panel) { 
		// The panel is set before super() so it is already in place if the superclass constructor
		// calls overridden methods such as instanceReportAdapter.
		this.panel = panel;
		super(); 
	}
	
	@Override
	protected ReportAdapter instanceReportAdapter() {
		return new Report24Adapter(this);
	}

	@Override
	public void fireTableDataChangedSuper() {
		super.fireTableDataChangedSuper();
		// A new list replaces the old one rather than clearing it, so anything still holding the
		// previous list keeps its old contents.
		panel.selectedWorks = new ArrayList<AgroOrderItem>();
		List data = getFilteredDataList();
		for (Object obj : data) {
			// Only rows that are Object arrays holding an AgroOrderItem in cell 0 are collected;
			// any other row is skipped.
			if (obj != null && obj instanceof Object[] && ((Object[]) obj)[0] != null) { 
				if (((Object[]) obj)[0] instanceof AgroOrderItem) {
					AgroOrderItem aoi = (AgroOrderItem) ((Object[]) obj)[0];
					panel.selectedWorks.add(aoi);
				}
			}
		}
		Collections.sort(panel.selectedWorks, new ItemComparator());
		// Map work runs only while the history map is visible. The zone list is set first, then
		// the map is refreshed and the viewport updated.
		if (panel.getMonitor().getHistoryMap().isVisible()) { 
			panel.getMonitor().getHistoryMap().setZoneList(panel.selectedWorks);
			panel.getMonitor().getMapPanel().refreshMap();
			panel.getMonitor().updateMapViewport();
		}				
	}
	
}
