package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.awt.event.MouseEvent;

import javax.swing.event.ListSelectionEvent;

/**
 * Report table for one device; column indexes used here follow the header order built in
 * Report03Panel.createComponents.
 */
class Report03_0Table extends ReportTable4 {
	/** Report panel object */
	final Report03Panel reportPanel;
	/**
	 * Create instance of the Report Table
	 * @param parentReport Report panel
	 * @param name Table name
	 * @param tableConfig GTable config
     * @param tableModel Table model	 
	 */
	Report03_0Table(
			Report03Panel parentReport,
			String name,
			GTableConfig tableConfig,
			GTableModel tableModel) {
		// The panel reference is assigned after super(), so any column setup that super() runs
		// cannot use reportPanel.
		super(
				name,
				tableConfig,
				tableModel
		);
		// assign objects
		this.reportPanel = parentReport;
	}
    /**
     * Initialise renderers and editors, and other columns properties.
     */
	@Override
	protected void initializeColumns() {
		// call super method
		super.initializeColumns();

		// make sort mode on the time column on the date mode
		setHeaderCellRenderer(
			new Report03_0TimeHeaderRenderer(this),
				3
		);		
		// Column 3 is given the time renderer and editor, whose sign combo box is hidden by the
		// Report03_0Time header classes.
		setHeaderCellEditor(
				new Report03_0TimeHeaderEditor(this),
				3
		);

		// get combobox header renderer
		GTableHeaderCellComboBoxRenderer cbHeaderCellRenderer = new GTableHeaderCellComboBoxRenderer();
		// assign to the column
		setHeaderCellRenderer(cbHeaderCellRenderer, 4);
		// Each combo-box column gets its own editor instance while sharing one renderer.
		setHeaderCellEditor( new GTableHeaderCellComboBoxEditor(), 4);
		// assign to the column
		setHeaderCellRenderer(cbHeaderCellRenderer, 5);
		setHeaderCellEditor( new GTableHeaderCellComboBoxEditor(), 5);
		// assign to the column
		setHeaderCellRenderer(cbHeaderCellRenderer, 6);
		setHeaderCellEditor( new GTableHeaderCellComboBoxEditor(), 6);
		// assign to the column
		setHeaderCellRenderer(cbHeaderCellRenderer, 7);
		setHeaderCellEditor( new GTableHeaderCellComboBoxEditor(), 7);
		// assign to the column
		setHeaderCellRenderer(cbHeaderCellRenderer, 9);
		setHeaderCellEditor( new GTableHeaderCellComboBoxEditor(), 9);
		// assign to the column
		setHeaderCellRenderer(cbHeaderCellRenderer, 10);
		setHeaderCellEditor( new GTableHeaderCellComboBoxEditor(), 10);
	}
	/**
	 * Initialise columns widths.
	 */
	@Override
	protected void initializeWidthColumns() {
		/** column witdh percent integer array */
		int[] colsWidthPercents = CommonUtils.parseIntArray(
				// get from application settings
				// [Tab name]_WidthCols string value
				UIManager.settings.getString(getName() + "_WidthCols"),
				","
			);
		// call method from super class
		super.initializeWidthColumns();
		// if is a new table without settings
		if(colsWidthPercents == null) {
			// hide under-columns from the table on this form
			setVisibleColumn(false,6);
			// Columns 6 to 11 are hidden only when no "<name>_WidthCols" setting exists, so widths
			// a user saved keep their visibility.
			setVisibleColumn(false,7);
			setVisibleColumn(false,8);
			setVisibleColumn(false,9);
			setVisibleColumn(false,10);
			setVisibleColumn(false,11);
		}
	}
	/**
	 * On a popup trigger the panel's menu is shown 2 pixels right of and below the cursor; returns
	 * whether the base class saw a trigger.
	 */
	@Override
	public boolean popupTrigger(MouseEvent e) {
		// call super method
		if(super.popupTrigger(e)){
			//show popup menu
			reportPanel.popupMenu.show(
				this, e.getX()+2, e.getY()+2
			);	
			// True tells the caller the trigger was handled here.
			return true;		
		}
		return false;		
	}

	/**
	 * A double click while the history map is hidden replays the selection through the panel, then
	 * opens the map frame and centers it on the selected point.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		// call super method
		super.mouseClicked(e);
		
		// if double click
		if(e.getClickCount()==2){

			// if historyFrame is not visible
			if(!reportPanel.getMonitor().getHistoryMap().isVisible()){
				
				// if has select model
				if (selectionModel != null) {
					// emulate mouse adapter in panel
					reportPanel.valueChanged(
							// emulate ListSelectionEvent					
							new ListSelectionEvent(
									selectionModel,
									selectionModel.getMinSelectionIndex(),
									selectionModel.getMaxSelectionIndex(),
									false
									)
			        );
				}
				
				// if one row has been selected
				if(				
					this.getSelectedRow() != -1 
					&&
					!reportPanel.getMonitor().getSelectedTrackPoints().isEmpty()
				) {

					// emulate history map popup menu						 
					reportPanel.getMonitor().getHistoryMap().loadLayout(
						this.getName() + "MapFrame"
					).setVisible(true);
					
					// set map center to center of point on the map
					reportPanel.getMonitor().centerMap(
						reportPanel.getMonitor().getFirstSelectedTrackPoint().getCoord()
					);

					// update map viewport
					reportPanel.getMonitor().updateMapViewport();						

				}
			}

		}
	}
	

}
