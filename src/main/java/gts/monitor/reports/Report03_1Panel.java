package gts.monitor.reports;

import gts.broker.reports.BReport03;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.report.LoaderReport_03;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Report 03 panel
 */
public class Report03_1Panel extends ReportBase implements ListSelectionListener {
		
	/** Header columns names */
	private String headerNames[];
	/** Columns aligment */
	private int[] columnAlignments;
	/** Table */
	private GTable table;
	/** Popup menu */
	JPopupMenu popupMenu;

	/**
	 * 03 Report panel constructor
	 * @param monitor - MainMonitorPanel object
	 * @param parentTabbedPanel - parent tabbed panel
	 */
	public Report03_1Panel(
		MainMonitorPanel monitor, 
		ReportTabbedPanel2 parentTabbedPanel
	){
		// call basic constructor
		super(
			monitor,
			new BorderLayout(),
			parentTabbedPanel
		);
	}
	
	/**
	 * Create panels and widgets
	 */
	@Override
	protected void createComponents() {

		// call method from super class
		super.createComponents();

		/** a columns names */
		String headerColumnsNamesA[] = UIManager.getStrings().get(Integer.valueOf(1784)).split("::");
		// Names are split on "::"; the count must match the 22-entry alignment array below.
		headerNames = CommonUtils.normalizeStrings(headerColumnsNamesA);

		/** align of columns */
		columnAlignments = new int[] {
			SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, 
			SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.RIGHT,
			SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.LEFT,
			SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT
		};					

		// create popup menu
		popupMenu = new GPopupMenu();

		// create customized GTableConfig object
		GTableConfig tableConfig = new Report03_1TableConfig(this);
		// assign header columns names
		tableConfig.setHeaderColumnsNames(headerNames);
		// assign tooltips for header columns names
		tableConfig.setHeaderColumnsTooltips(headerNames);
		// assign columns alignment
		tableConfig.setColumnsAlignment(columnAlignments);
		// create menu items
		tableConfig.createMenusItems(popupMenu);

		/** a WidgetTableModel */
		Report03_1Model tableModel = new Report03_1Model(this);

		// create report table
		table = new Report03_1Table(
			this,							// parentReport
			"Report_03_1_ReportTable",		// table unique name
			tableConfig,					// GTableConfig obcect
			tableModel						// GTableModel object
		);
	
	}

	/**
	 * Add widgets into panels
	 */
	@Override
	protected void layoutComponents() {

		// call method from super class
		super.layoutComponents();
		
		// add into center of this panel
		add(
			new GScrollPane(table),
			BorderLayout.CENTER
		);

	}

	/**
	 * Add extra component to the panel with additional info
	 */
	@Override
	protected void initializeComponents() {
		
		// call method from super class
		super.initializeComponents();

		/** attach table listener */
		table.getSelectionModel().addListSelectionListener(this);

	}

	/**
	 * Is report loaded with data
	 * @return Is report have loaded data
	 */
	@Override
	public boolean isLoaded() {
		
		/** ok status */
		if(super.isLoaded()) {
			
			// normally show statistic bar
			monitor.getBottomPanel().getFilterPanel().getTrackerButton().setVisible(true);
						
			// initialize tracker frame
			monitor.getTrackerFrame().initialize();
				
			// return ok status
			return true;
			
		}else {
			// return fail status
			return false;
		}
	}
	
	/**
	 * Return report ID number
	 * @return Report ID
	 */
	@Override
	public int getId(){return 69;}

	/**
	 * Return report GTableModel
	 * @return Report GTableModel
	 */
	@Override
	public GTableModel getTableModel(){return table.getModel();}

	/**
	 * Set report data list
	 * @param value value
	 */
	@Override
	public void onValueAdded(Object value) {

		// call method from super class
		super.onValueAdded(value);

		// check arguments and make title for the table
		if(tab != null && value != null &&  value instanceof LoaderReport_03) {
			// assign title for the panel
			tab.setTitle(
				String.format(
					// format pattern
					"<html><nobr>%s</nobr></html>",
					// dates format
					UIManager.dateTimeFormatPair.formatRangeWithSeparator(
						dateFrom, // start date  
						dateTo,   // end date
						" - "
					)
				)
			);

			// clear cached rows, fire data changed loading
			((ReportTM)table.getModel()).fireTableDataChangedLoading();
			
			// zoom to track, begin to render track
			((ReportMapPanel)parentReport).zoomToTrack();
		}

		// Device id 0 is passed here because this report is not bound to a single device, unlike
		// Report03Panel.
		monitor.getDevices().refreshDevicesInfo(
			// device id
			0,
			// dateFrom
			dateFrom,
			// dateTo
			dateTo
		);
		
		// init catalog data
		monitor.getCatalogData().refreshAll();

		// init Zones data
		monitor.getZonesManager().refreshAll();

	}

	/**
	 * Remove report data list
	 * @param value value
	 */
	@Override
	public void onValueRemoved(Object value) {
		// The base onValueRemoved runs in finally, so it is reached even if updating the table
		// throws.
		try {
			
			// if is a list with report data
			if(value!=null && value instanceof LoaderReport_03){
				// assign data list for table model
				table.getModel().fireTableDataChanged(
					((LoaderReport_03)value).getDataList()
				);
				
				// if application settings is active
				if(UIManager.settings.getBoolean("ReportTablesResetWidths")){
					// initialize collumns widths of the report table
					table.autoWidthsColumns();
				}
				// initialize user data
				monitor.getBroker().initializeUser();
			}

		}finally {
			// call method from super class
			super.onValueRemoved(value);
		}		
	}

	/**
	 * Load data for the panel
	 * @param dateFrom Date from
	 * @param dateTo Date to
	 */
	@Override
	public void load(Date dateFrom, Date dateTo, Object objParamFromLoadDialog) {

		// if report exist already
		if(loading)
			return;

		// call method from super class
		super.load(
			dateFrom,
			dateTo,
			objParamFromLoadDialog
		);
		
		// launch thread for load data
		new LoaderReport_03(
				// send Broker object
				monitor.getBroker(),
				// send start tracking date
				dateFrom,
				// send sending date
				dateTo,
				// if has additional Object with parameters from load dialog
				(
					objParamFromLoadDialog!=null
					&&
					objParamFromLoadDialog instanceof Object[]
				)?
					// use additional Object with parameters from load dialog
					(Object[])objParamFromLoadDialog :
					// do nothing
					null,
				//send the listener
				new DelegatingListener(this)
			);
		

	}

	/**
	 * Handle action from GTable
	 * @param event Event
	 */
	@Override
	public void valueChanged(ListSelectionEvent event) {
		// if is not adjusting values
		if(!event.getValueIsAdjusting()){
			
			// if event is from the table
			if (event.getSource().equals(this.table.getSelectionModel())){
				
				// if nothing is selected
				if(
					table.getSelectedRow() == -1
					&&
					parentReport!=null
					&&
					parentReport instanceof ReportMapPanel
				){
					// zoom to track, begin to render track
					((ReportMapPanel)parentReport).zoomToTrack();
					
				// otherwise
				}else{
					// get data record from the report table
					Object data = table.getModel().getDataSelectedRow();
					// if object is a Report 03 Record
					if(data!=null && data instanceof BReport03){
						
						// create custom TrackPoint object for the Report (for unified approach)
						monitor.setSelectedTrackPoint(
							new NoSensorTrackPoint2(
								this,
								((BReport03)data).location
							)
						);
						
						// if history map is visible
						if(monitor.getHistoryMap().isVisible()){

							// set map center to center of point on the map
							monitor.centerMap(
								monitor.getFirstSelectedTrackPoint().getCoord()
							);

							// update map viewport
							monitor.updateMapViewport();
						}
						
						
					}else{
						// clear selection
						table.clearSelection();

					}
				}


			}
		}

	}

}
