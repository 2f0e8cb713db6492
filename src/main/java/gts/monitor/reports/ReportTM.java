package gts.monitor.reports;

import gts.client.swing.gtable.GTableCellSpanAttributeInterface;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.report.ReportAdapter;
import gts.common.report.ReportAdapterDefault;
import gts.common.report.ReportTableModelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Report abstract table model.
 */
public abstract class ReportTM extends GTableModel {
	/** Report Adapter for the Broker's data converting */
	private ReportAdapter reportAdapter = instanceReportAdapter();

	static {
		/** String for an empty value */
		StrEmpty = UIManager.getStrings().get(459);
		/** String for a not empty value */

		StrNotEmpty =
				UIManager.getStrings().get(2173);

		/** HashCode for an empty value */
		HashForEmpty = StrEmpty.hashCode();
		/** HashCode for a not empty value */
		HashForNotEmpty=StrNotEmpty.hashCode();

	}

	/**
	 * ReportTableModel constructor.
	 * @param columns A columns
	 */
	public ReportTM(String columns[]) {
		// The adapter field initializer runs after super(columns) returns, before the rest of this
		// constructor.
		super(columns);
	}
	/**
	 * ReportTableModel constructor.
	 * @param columns A columns
	 * @param dataStorage A data storage
	 */
	public ReportTM(String columns[], List dataStorage) {
		// As with the other constructor, the adapter is created right after super() returns.
		super(columns, dataStorage);
	}
	/**
     * Create instance of the Report Adapter.
     */
    protected ReportAdapter instanceReportAdapter() {
    	// Subclasses override this; it runs from a field initializer, before their constructors
    	// assign their own fields.
    	return new ReportAdapterDefault();
    }
	/**
     * Report Adapter for the data converting.
     */
    public ReportAdapter getReportAdapter() {
    	// Set once during construction unless replaced through setReportAdapter.
    	return reportAdapter;
	}
	/**
     * Report Adapter for the data converting.
     */
    public void setReportAdapter(ReportAdapter reportAdapter) {
    	// Passing null is not rejected here.
    	this.reportAdapter = reportAdapter;
	}
	/**
     * Set table model adapter.
     */
    public void setTableModelAdapter(ReportTableModelAdapter tableModelAdapter) {
    	// base method
    	super.setTableModelAdapter(
			// table model adapter
			tableModelAdapter
		);    	
    }

	/**
	 * Returns the column name with break tags
	 * turned into non break spaces and html tags removed.
	 * @param columnIndex A columnIndex.
	 * @return A simple column name.
	 */
    public String getColumnNameSimple(int columnIndex){
    	/** Column name */
    	String columnName = getColumnName(columnIndex);
    	
    	// Null or empty names are returned unchanged; otherwise "<br>" becomes "&nbsp;" before the
    	// tags are removed, so "A<br>B" reads "A&nbsp;B".
    	if(columnName!=null &&  ! columnName.isEmpty()) {
    		// trim break tags from text
    		columnName = 
    			CommonUtils.removeHtmlTags(
    				// from text
    				columnName.replaceAll(
    					// break tag
    					"<br>",
    					// to non break space
    					"&nbsp;"
    				)
    			)
    		;
    	}
    	
    	// return simple (changed) column name
    	return columnName;
    }

	/**
	 * Check a list on the Loading record inside.
	 * @return True - list starts with a loading record.
	 */
	protected boolean containsLoadingRecord() {
		// Only the filtered list is checked, so a filter that hides the title row makes this
		// false.
		return containsLoadingRecord(getFilteredDataList());
	}
	
	/**
	 * Check a list on the Loading record inside.
	 * @param list A list to check.
	 * @return True - list starts with a loading record.
	 */
	protected boolean containsLoadingRecord(List list) {
		// second is never read.
		Object first = null;
		Object second = null;
		
		// Null or empty lists hold no loading record.
		if(list==null || list.isEmpty()) {
			return false;
		}else {
			// assign a first record
			first = list.get(0);
						
		}
		
		// if first item is a loading record
		if(first!=null && first instanceof ReportTitle){
			// Only position 0 counts; a ReportTitle anywhere else is ignored.
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Initialize span table cells
	 */
	@Override
	protected void initializeTableCellSpanAttribute() {

		// call method from super class
		super.initializeTableCellSpanAttribute();
		
		// get span attribute
		GTableCellSpanAttributeInterface spanAttribute = getTableCellSpanAttribute();
		
		// if list is not null and

		if(
				spanAttribute!=null
				&& 
			getFilteredDataList().size() == 1
			&&
			containsLoadingRecord()
		){
			// make first row columns from 0 to GTableModel.getColumnCount 

			// create span rows
			int[]  spanRows     = new int[]{0};
			// create span columns
			int[]  spanColumns  = new int[getColumnCount()];
			// fill columns
			for(int i=0; i< getColumnCount(); i++) {
				// With 14 columns the single loading row spans columns 0 to 13, so its text shows
				// across the whole width.
				spanColumns[i] = i;				
			}
			
			// combine
			spanAttribute.combine(
				// span rows
				spanRows,
				// span columns
				spanColumns
			);
			
		}else {
			// Rows are combined only when the filtered list is exactly the one loading record.
			return;
		}
	}
	/**
	 * Filter item from a list
	 * 
	 * @param value A first value to filtering.
	 * @param filtering A second value to filtering.
	 * @return Filter result
	 */
	@Override
	protected int filter(
		Object value, Object filtering
	){
		
		// if item is a ReportTitle(one loading string)
		if(filtering!=null && filtering instanceof ReportTitle){
			
			// hidden by filter
			return 1;
			
		}else{
			// else to call method of filtering from super table model
			return super.filter(value, filtering);
		}
		
	}
	
	/**
	 * Get cell foreground color type
	 * @param row  Row in the table model
	 * @param column  Column in the table model
	 * @return Type
	 */
	@Override
	public int getCellForegroundType(int row, int column){
		// if contain loading record
		if(containsLoadingRecord()) {
			// While loading, every cell uses foreground type 1, whatever its row or column.
			return 1;
		}
		// call method from super class
		return super.getCellForegroundType(row, column); 
	}	
	
	/**
	 * Fire table data changed
	 */
	public void fireTableDataChangedLoading() {
		// create loading line
		List list = new ArrayList();
		// one record from 0 to TM.Columns
		list.add(
			new ReportTitle(
					this
			)
		);
		
		// fire data changed with loading line
		fireTableDataChanged(list);

			
	}
		
}
