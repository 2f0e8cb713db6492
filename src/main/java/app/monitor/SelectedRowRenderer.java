/*
 * Cell renderer for the events table that highlights rows by membership in the panel's checked
 * points, not by the table's own selection.
 */
package app.monitor;

import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.event.EventTrackPoint;

import java.awt.Component;

import javax.swing.JTable;

class SelectedRowRenderer extends GTableCellRendererDefault
{
	final EventsPanel panel;
	
	public SelectedRowRenderer(EventsPanel panel, int[] primaryColumnsArray)
	{
		this.panel = panel;
		super(primaryColumnsArray);
	}
	
	/**
	 * Uses the superclass's no-argument constructor instead of passing primary columns.
	 */
	public SelectedRowRenderer(EventsPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		GTableModel model = (GTableModel)table.getModel();
		Object filteredObject = model.getFilteredDataList().get(row);
		EventTrackPoint trackPoint = null;
		
		if (filteredObject != null && filteredObject instanceof EventTrackPoint) trackPoint = (EventTrackPoint)filteredObject;
		
		// The isSelected flag from JTable is ignored. The row index goes straight into the model's
		// filtered list, and a row that is not a track point is drawn unselected.
		Component component = super.getTableCellRendererComponent(table, value,
				trackPoint != null ? panel.selectedPoints.indexOf(trackPoint) >= 0 : false,
				hasFocus, row, column);
				
		return component;
	}
}
