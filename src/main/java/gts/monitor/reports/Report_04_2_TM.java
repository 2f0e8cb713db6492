/*
 * Table model for report rows held as BReport04 records. getValue pulls each column's raw value,
 * either straight from the record or through report-adapter lookups for device, device group,
 * company, department and vehicle catalog names, and getValueAt turns those raw values into
 * display text. filter works on the raw values from getValue, so times and durations are still
 * integers when they are compared. SummaryRow objects pass through both methods unchanged, and
 * column headers are the parts of one localized string split on "::".
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport04;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.Arrays;

public class Report_04_2_TM extends ReportTM{
	
	public Report_04_2_TM(){
		super(UIManager.getStrings().get(1748).split("::"));
	}
	
	/**
	 * Decides whether a row is hidden for one column, after mapping the view column to the model
	 * column so getValue reads the right field. For columns 11, 15 and 18, an int[] filter of
	 * length two meeting an Integer cell is treated as an interval, and only its end is checked:
	 * with {0, 3600} a value of 4000 returns 1 and 1800 returns 0. The column array must stay
	 * sorted for binarySearch, and every other case goes to the inherited two-argument filter.
	 */
	@Override
	protected int filter(Object filterValue, Object modelObj, int columnIndex) {
		columnIndex = convertColumIndexToModelIndex(columnIndex);
		Object value = getValue(modelObj,  columnIndex);
		//продолжительность, время суток
		//interval = {s, e}
		if( Arrays.binarySearch(new int[]{11, 15, 18}, columnIndex) >= 0 && filterValue instanceof int[] 
		        && ((int[])filterValue).length == 2 && value instanceof Integer){
			int endSecondsOfInterval = ((int[])filterValue)[1];
			int secondsOfValue = ((Integer)value).intValue();
			if( secondsOfValue >= endSecondsOfInterval)//если не в дипазоне скрываем
				return 1; 
			return 0;
		}
		return filter(filterValue, value);
	}
	
	/**
	 * Null when no adapter is set; otherwise whatever the adapter returns for report.deviceId.
	 */
	private BDevice getDevice(BReport04 report){
		return getReportAdapter() != null ? getReportAdapter().getDeviceById(report.deviceId) : null;
	}
	
	/**
	 * Returns the unformatted cell value. Null input gives null, a SummaryRow is returned as is,
	 * and any other type or a column outside 0 to 18 gives null. Catalog-backed columns fall back
	 * to an empty string when the adapter, the device info or the catalog entry is missing.
	 */
	@Override
	public Object getValue(Object value, int column) {
    	if(value == null)return null;
    	else if(value instanceof SummaryRow) return value;
    	Object obj = null;
    	if(value instanceof BReport04){
    		BReport04 report = (BReport04) value;
    		switch(column){
    		case 0:
    			// Placeholder only; getValueAt replaces it with the row number.
    			obj = Integer.valueOf(0);
    			break;
    		case 1:
    			BDevice device = getDevice(report);//устройство
    			// The group lookup needs the device, so a missing device also yields an empty
    			// group name.
    			BDeviceGroup group = device != null && getReportAdapter() != null ? getReportAdapter().getDeviceGroupByDeviceId(device.id) : null;//группа устройств
    			obj = group != null ? group.name :  "";
    			break;
    		case 2:
    			device = getDevice(report);
    			obj = device != null ? device.name :  "";//устройство
    			break;
    		case 3:
    			// Device info is requested for one moment: the start time when it is positive,
    			// otherwise the end time, so a record with start 0 uses its end. Columns 3 to 8
    			// repeat this same choice.
    			BDeviceInfo deviceInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, 
    					report.startTimeZone > 0 ? report.startTimeZone : report.endTimeZone) : null;
    			// The company name appears only when the device info has its company flag set and
    			// carries company info; the department in column 4 follows the same rule.
    			BCatalogCompany catalogCompany = (deviceInfo != null && deviceInfo.company) && deviceInfo.deviceCompanyInfo != null && getReportAdapter() != null ? 
    					getReportAdapter().getCatalogCompanyById(deviceInfo.deviceCompanyInfo.catalogCompanyId) : null;
    			obj = catalogCompany != null ? catalogCompany.name : "";
    			break;
    		case 4:
    			deviceInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, 
    					report.startTimeZone > 0 ? report.startTimeZone : report.endTimeZone) : null;
    			BCatalogCompanyDepartment catalogCompanyDepartment = (deviceInfo != null && deviceInfo.company) && deviceInfo.deviceCompanyInfo != null 
    					&& getReportAdapter() != null ? 
    		    		getReportAdapter().getCatalogCompanyDepartmentById(deviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId) : null;
    			obj = catalogCompanyDepartment != null ? catalogCompanyDepartment.name : "";
    			break;
    		case 5:
    			deviceInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, 
    					report.startTimeZone > 0 ? report.startTimeZone : report.endTimeZone) : null;
    			// Vehicle columns 5 to 8 require the auto flag and auto info on the device info,
    			// and are empty otherwise.
    			BCatalogVehicleGroup catalogVehicleGroup = (deviceInfo != null && deviceInfo.auto) && deviceInfo.deviceAutoInfo != null && getReportAdapter() != null ? 
    		    			getReportAdapter().getCatalogVehicleGroupByCatalogVehicleId(deviceInfo.deviceAutoInfo.catalogVehicleId) : null;
    			obj = catalogVehicleGroup != null ? catalogVehicleGroup.name : "";
    			break;
    		case 6:
    			deviceInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, 
    					report.startTimeZone > 0 ? report.startTimeZone : report.endTimeZone) : null;
    			BCatalogVehicle catalogVehicle = (deviceInfo != null && deviceInfo.auto) && deviceInfo.deviceAutoInfo != null && getReportAdapter() != null ? 
    		    			getReportAdapter().getCatalogVehicleById(deviceInfo.deviceAutoInfo.catalogVehicleId) : null;
    			obj = catalogVehicle != null ? catalogVehicle.name : "";
    			break;
    		case 7:
    			deviceInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, 
    					report.startTimeZone > 0 ? report.startTimeZone : report.endTimeZone) : null;
    			obj = (deviceInfo != null && deviceInfo.auto) && deviceInfo.deviceAutoInfo != null ? deviceInfo.deviceAutoInfo.autoGovNumber : "";
    			break;
    		case 8:
    			deviceInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, 
    					report.startTimeZone > 0 ? report.startTimeZone : report.endTimeZone) : null;
    			obj = (deviceInfo != null && deviceInfo.auto) && deviceInfo.deviceAutoInfo != null ? deviceInfo.deviceAutoInfo.autoSerialNumber : "";
    			break;
    		case 9:
    			obj = report.startTimeZone;//дата нач
    			break;
    		case 10:
    			obj = report.endTimeZone;//дата кон
    			break;
    		case 11:
    			obj = report.timeZone;//время сутотч
    			break;
    		case 12:
    			// The s value divided by 1000 and rounded to two places, e.g. 12340 becomes 12.34;
    			// it is a Double, which getValueAt casts back.
    			obj = CommonUtils.roundTo(report.s / 1000.0, 2);
    			break;
    		case 13:
    			obj = report.moveTime;//время движ
    			break;
    		case 14:
    			obj = report.motoTimeStop;//вр. мото на стоянке
    			break;
    		case 15:
    			obj = report.stopTime;//время стоя
    			break;
    		case 16:
    			obj = report.motoTime;//вр. моточасов
    			break;
    		case 17:
    			obj = report.speedAvg;//ср.скор
    			break;
    		case 18:
    			obj = report.speedMax;//max скор.
    			break;
    		}
    	}
    	return obj;
	}

	/**
	 * Formats the raw value for display. A row index outside the filtered list is swallowed and,
	 * like any null value, shown as an empty string. The casts below rely on getValue's column
	 * types: Integer for dates, durations and speeds, Double for column 12.
	 */
	@Override
	public Object getValueAt(int row, int column) {
		Object obj = null;
		try{
    		obj = getValue(getFilteredDataList().get(row), column);
    	}catch(IndexOutOfBoundsException e){}
    	//если есть значение обрабатываем даные
    	if(obj != null && !(obj instanceof SummaryRow)){
    		switch(column){
    		case 0:
    			// Row numbers are 1-based, so view row 0 shows 1.
    			obj = row + 1;
    			break;
    		case 9:
    		case 10:
    			// Dates of zero or less are shown blank instead of being decoded.
    			obj = ((Integer)obj).intValue() > 0 ?
						 UIManager.dateTimeFormat.format(
								    CommonUtils.decodeDate(((Integer)obj).intValue()))
								    :"";
    			break;
    		case 11:
    			obj = CommonUtils.formatDuration(((Integer)obj).intValue(), UIManager.getReportFormatTime());
    			break;
    		case 12:
    			// A zero value is shown blank; anything above zero gets two decimals.
    			obj = ((Double)obj).doubleValue() > 0 ? UIManager.twoDecimalFormat.format(((Double)obj).doubleValue()) : "";
    			break;
    		case 13:
    		case 14:
    		case 15:
    		case 16:
    			obj = CommonUtils.formatDuration(((Integer)obj).intValue(), UIManager.getReportFormatTime());
    			break;
    		case 17:
    		case 18:
    			// Zero speeds are shown blank, while positive speeds stay numbers.
    			obj = ((Integer)obj).intValue() > 0 ? (Integer)obj : "";
    			break;
    		}
    	}
    	return obj != null ? obj : "";
	}
}
