/*
 * A report tab panel that shows report 31 results in a grouped table and ties row selection to the
 * history map. createComponents builds the column names, alignments, popup menu, table config and
 * model. layoutComponents then places the table, and initializeComponents listens to its
 * selection. load starts a LoaderReport_31 for the date range. For that loader type, onValueAdded
 * retitles the tab, marks the model as loading and closes the parent's dialog, and onValueRemoved
 * fills the table from the loader's data list. Selecting a row selects its device on the map and
 * shows or reloads its history track for the row's start and end times.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport31;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.LoaderReport_01;
import gts.common.report.LoaderReport_31;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.monitor.MainMonitorPanel;

public class Report31Panel2 extends ReportBase
	implements ListSelectionListener 
{
	private String[] columnNames;
	private int[] columnAlignments; 
	private GTable reportTable;
	JPopupMenu popupMenu;
	
	public Report31Panel2( MainMonitorPanel parentFrame, ReportTabbedPanel2 parentReport) {
		super(
				parentFrame, 
				new BorderLayout(), 
				parentReport
		);
	}
	
	@Override
	protected void createComponents() {
		super.createComponents();
		
		// Header names come from one localized string split on '::'. Their count must match the 18
		// alignments below and the column indices Report31Table2 uses: groups 9 to 11 and 12 to
		// 14, and the time header at 15.
		columnNames = CommonUtils.normalizeStrings( UIManager.getStrings().get(2112).split("::"));
		
		columnAlignments = new int[]{
				SwingConstants.RIGHT,
				SwingConstants.LEFT, 
				
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.LEFT, 
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.LEFT, 
				SwingConstants.LEFT, 
				
				SwingConstants.CENTER,
				SwingConstants.LEFT, 
				SwingConstants.LEFT, 
				
				SwingConstants.CENTER,
				SwingConstants.LEFT, 
				SwingConstants.LEFT, 
				
				SwingConstants.RIGHT,
				SwingConstants.RIGHT, 
				SwingConstants.RIGHT,  
			};
		
		popupMenu = new GPopupMenu();
		GTableConfig tableConfig = new ReportTableConfig6( this);
		tableConfig.setHeaderColumnsNames( columnNames);
		tableConfig.setHeaderColumnsTooltips( columnNames);
		tableConfig.setColumnsAlignment( columnAlignments);
		
		// Menu items are built into popupMenu, which Report31Table2 shows on a popup trigger.
		tableConfig.createMenusItems( popupMenu);
		
		Report31TableModel model = new Report31TableModel( this);
		
		reportTable = new Report31Table2( 
				this, 
				"Report_31_1_ReportTable", 
				tableConfig, 
				model);
		
	}
	
	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		
		add( new GScrollPane( reportTable), BorderLayout.CENTER);
		
	}
	
	@Override
	protected void initializeComponents() {
		super.initializeComponents();
		
		reportTable.getSelectionModel().addListSelectionListener( this);
		
	}
	
	@Override
	public boolean isLoaded() {
		// The tracker button and tracker frame are set up only when the base panel reports itself
		// loaded.
		if ( super.isLoaded()) {
			monitor.getBottomPanel().getFilterPanel().getTrackerButton().setVisible( true);
			monitor.getTrackerFrame().initialize();
			return true;
		}
		return false;
	}
	
	@Override
	public int getId() {
		return 84;
	}
	
	@Override
	public GTableModel getTableModel() {
		return reportTable.getModel();
	}
	
	
	@Override
	public void onValueAdded(Object data) {
		super.onValueAdded( data);
		
		if ( tab != null) {
			if ( data != null && data instanceof LoaderReport_31) {
				tab.setTitle(
					String.format(
							"<html><nobr>%s</nobr></html>", 
							UIManager.dateTimeFormatPair.formatRangeWithSeparator(
									dateFrom, 
									dateTo, 
									" - ")));
				
				( ( ReportTM)reportTable.getModel()).fireTableDataChangedLoading();
				
				( ( Report31TabbedPanel)parentReport).closeDialog();
				
			}
		}
		
		// Runs for every added value, not only report loaders. It refreshes device info for the
		// current range and all catalog data, which the adapter lookups read.
		monitor.getDevices().refreshDevicesInfo( 0, dateFrom, dateTo );
		
		monitor.getCatalogData().refreshAll();
	}
	

	@Override
	public void onValueRemoved( Object data ) {
		// The finally block makes the base class handling run even if filling the table or moving
		// the map throws.
		try {
			if ( data != null) {
				if ( data instanceof LoaderReport_31) {
					reportTable.getModel().fireTableDataChanged( ( ( LoaderReport_31)data).getDataList());
					
					if( UIManager.settings.getBoolean( "ReportTablesResetWidths")) {
						reportTable.autoWidthsColumns();
					}
					
				} else
				if ( data instanceof LoaderReport_01) {
					if ( monitor.getHistoryMap().isVisible()) {
						monitor.zoomToSelectedDevice();
						monitor.updateMapViewport();
						monitor.repaintHistoryTracks();
					}
				}
			}
		} finally {
			super.onValueRemoved( data);
		}
	}
	
	@Override
	public void load( Date dateFrom, Date dateTo, Object data) {
		// Ignored while a load is running, so a second request cannot start a parallel loader.
		if( loading )
			return;
		
		super.load( dateFrom, dateTo, data);
		
		// Only an Object[] argument is passed on as the loader's parameters; anything else becomes
		// null.
		new LoaderReport_31( 
				monitor.getBroker(),				
				dateFrom, 
				dateTo,				
				data != null && data instanceof Object[]? ( Object[])data : null,
				new DelegatingListener( this ));
	}
	
	public void valueChanged( ListSelectionEvent e) {
		// Skips events whose value is still adjusting, such as while a selection is being dragged.
		if ( e.getValueIsAdjusting()) {
			return;
		}
		
		if ( e.getSource().equals( reportTable.getSelectionModel())) {
			// An empty selection closes the parent's dialog and stops. With no Report31TabbedPanel
			// parent, it falls through and reads the selected row as usual.
			if ( reportTable.getSelectedRow() == -1) {
				if ( parentReport != null && parentReport instanceof Report31TabbedPanel) {
					( ( Report31TabbedPanel)parentReport).closeDialog();
					
					return;
				}
			}
			
			Object date =
				reportTable.getModel().getDataSelectedRow();
			
			if ( date != null && date instanceof BReport31) {
				BReport31 item = ( BReport31)date;
				
				Device device = 
					monitor.getDevices().getDevice( item.deviceId);
				
				if ( device != null && 
						monitor.getHistoryMap().isVisible()) {
					
					monitor.selectDevice( device);
					
					// If the device's history track already covers exactly this row's start-to-end
					// tracker times, only the view is refreshed. Otherwise the old track is
					// cleared and a new history load starts for that interval. Nothing is loaded
					// if either location is missing.
					if ( device.getHistoryTrack().getDateFrom() != null && item.locationStart != null &&
							device.getHistoryTrack().getDateFrom().equals( CommonUtils.decodeDate( item.locationStart.trackerTime)) &&
							device.getHistoryTrack().getDateTo() != null && item.locationEnd != null &&
							device.getHistoryTrack().getDateTo().equals( CommonUtils.decodeDate( item.locationEnd.trackerTime))) {
						monitor.zoomToSelectedDevice();
						monitor.updateMapViewport();
						monitor.repaintHistoryTracks();
					} else {
						device.getHistoryTrack().getTrack().clear();
						monitor.repaintHistoryTracks();
						
						if ( item.locationStart != null && item.locationEnd != null) {
							monitor.loadHistory( 
									device, 
									CommonUtils.decodeDate( item.locationStart.trackerTime), 
									CommonUtils.decodeDate( item.locationEnd.trackerTime), 
									this, 
									false,
									false);
						}
					}
				}
		
			} else {
				
			// Any selected row that is not a BReport31 is deselected.
			reportTable.clearSelection();
			}
		}
	}
	
}
