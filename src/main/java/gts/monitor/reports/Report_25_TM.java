/*
 * Builds a 52-column report of agricultural order work, where each row is an Object[] holding a
 * work item, a BReport04 or BReport02 movement summary, area or time data, and a fuel array.
 * getValue turns a row and column index into a raw value. It looks up drivers, devices, vehicles,
 * equipment, zones and crops through the report adapter, and derives areas, speeds and fuel
 * figures. getValueAt formats those raw values for display. order appends one totals row when
 * there is more than one row, and getValueAt reads the last row's cells directly as totals. For
 * BReport02 rows, columns 15 to 24 are merged into one cell, and that merged cell gets background
 * type 0.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroCrop;
import gts.broker.agro.BAgroEquipment;
import gts.broker.agro.BAgroOrderWork;
import gts.broker.agro.BAgroWorkType;
import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogDriver;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport02;
import gts.broker.reports.BReport04;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.agrocache.AgroOrder;
import gts.common.agrocache.AgroOrderItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Columns are fixed positions 0 to 51 shared by getValue, getValueAt, the totals row built in
 * order and the span setup, so moving a column means changing all four together.
 */
public class Report_25_TM extends ReportTM {

	public Report_25_TM ( ) {
		// The parent is given the pieces of localized string 1399 separated by "::".
		super (UIManager.getStrings ().get ( Integer.valueOf ( 1399 ) ).split ( "::" ) );
	}


	@Override
	protected void initializeTableCellSpanAttribute ( ) {
		// The parent's spans are set up first, and this pass adds per-row merges on top of them.
		super.initializeTableCellSpanAttribute ();
		// Columns 15 to 24 are the zone and area columns. They are merged into one cell for
		// BReport02 rows, which carry start and end times in element 2 instead of area data.
		int[] spanColumns = { 15, 16, 17, 18, 19, 20, 21, 22, 23, 24 };
		for (int row = 0; row < getFilteredDataList ().size (); row++) {
			// If get fails for a row index, the catch ends the whole pass, not just that row.
			try {
				Object o = getFilteredDataList ().get ( row );
				if (o != null && ( o instanceof Object[] )) {
					Object[] os = (Object[])o;
					if (os[1] != null && ( os[1] instanceof BReport02 )) {
						getTableCellSpanAttribute ().combine ( new int[] { row }, spanColumns );
					}
				}
			} catch (IndexOutOfBoundsException e) {
				return;
			}
		}
	}



	@Override
	@SuppressWarnings ( "unchecked" )
	public List order ( List list ) {
		// The parent's ordering is copied into a fresh list so the totals row can be appended to
		// the copy.
		List result = new ArrayList ();
		result.addAll ( super.order ( list ) );
		// With one row or none, no totals row is added. getValueAt matches this by treating the
		// last row as totals only when the list has more than one row.
		if (result.size () > 1) {
			// Zone ids already counted are compared with indexOf, so a zone worked by several rows
			// adds its area once. For example, rows in zones 7, 7 and 9 add only the areas of
			// zones 7 and 9 to sum20.
			List zoneIds = new ArrayList ();
			// Each running total feeds the totals-row column with the same number. sum32 and sum33
			// are integer durations; the rest are doubles.
			double sum20 = 0;
			double sum21 = 0;
			double sum22 = 0;
			double sum24 = 0;
			double sum31 = 0;
			int sum32 = 0;
			int sum33 = 0;
			double sum40 = 0;
			double sum41 = 0;
			double sum42 = 0;
			// Every column is summed in its own try block. A row whose value is null (unboxing
			// throws NullPointerException) or of another type is skipped for that column only, and
			// the other totals still receive it.
			for (Iterator i = result.iterator (); i.hasNext ();) {
				Object o = i.next ();
				// zone area, each zone counted once
				try {
					if (o != null && ( o instanceof Object[] )) {
						// The work item is read straight from element 0 to get its zone id. A row
						// without one throws inside the try and adds nothing to sum20.
						BAgroOrderWork orderWork = (BAgroOrderWork)( (Object[])o )[ 0 ];
						if (zoneIds.indexOf ( orderWork.zoneId ) == -1) {
							zoneIds.add ( orderWork.zoneId );
							sum20 = sum20 + ( (Double)getValue ( o, 20 ) ).doubleValue ();
						}
					}
				} catch (Exception ex) {
				}
				// Each term is rounded to two places with CommonUtils.roundTo before it is added,
				// so the total is a sum of rounded terms rather than one rounding at the end.
				try { 
					// field area work
					sum21 = sum21 + CommonUtils.roundTo ( ( (Double)getValue ( o, 21 ) ).doubleValue (), 2 );
				} catch (Exception ex) {
				}
				try { 
					// work
					sum22 = sum22 + CommonUtils.roundTo ( ( (Double)getValue ( o, 22 ) ).doubleValue (), 2 );
				} catch (Exception ex) {
				}
				try { 
					// area repass
					sum24 = sum24 + CommonUtils.roundTo ( ( (Double)getValue ( o, 24 ) ).doubleValue (), 2 );
				} catch (Exception ex) {
				}
				try { 
					// distance
					sum31 = sum31 + CommonUtils.roundTo ( ( (Double)getValue ( o, 31 ) ).doubleValue (), 2 );
				} catch (Exception ex) {
				}
				try { 
					// time move
					sum32 = sum32 + ( (Integer)getValue ( o, 32 ) ).intValue ();
				} catch (Exception ex) {
				}
				try { 
					// time stop
					sum33 = sum33 + ( (Integer)getValue ( o, 33 ) ).intValue ();
				} catch (Exception ex) {
				}
				// Refill and draining share one try block. If column 40 fails for a row, that
				// row's draining is skipped too.
				try { 
					// fuel refill
					sum40 = sum40 + CommonUtils.roundTo ( ( (Double)getValue ( o, 40 ) ).doubleValue (), 2 );
					// fuel draining
					sum41 = sum41 + CommonUtils.roundTo ( ( (Double)getValue ( o, 41 ) ).doubleValue (), 2 );
				} catch (Exception ex) {
				}
				try { 
					// fuel consume fact
					sum42 = sum42 + CommonUtils.roundTo ( ( (Double)getValue ( o, 42 ) ).doubleValue (), 2 );
				} catch (Exception ex) {
				}
			}
			// The totals row has 52 elements, one per column 0 to 51, with null in every column
			// that is not summed. Element 0 is null, so getValue returns these elements unchanged.
			// Element 1 is null, so the span pass never merges this row.
			result.add ( new Object[] 
			{
				// 0 - 19
				null, null, null, null, null, null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, 
					// 20 zone area
					new Double ( sum20 ), 
					// 21 field area work
					new Double ( sum21 ), 
					// 22 work
					new Double ( sum22 ), 
					// 23 
					null, 
					// 24 area repass
					new Double ( sum24 ), 
					// 25-30
					null, null, null, null, null, null,
					// 31 distance
					new Double ( sum31 ), 
					// 32 time move
					new Integer ( sum32 ), 
					// 33 time stop
					new Integer ( sum33 ),
					// 34-39
					null, null, null, null, null, null,
					// 40 fuel refill
					new Double ( sum40 ), 
					// 41 fuel draining
					new Double ( sum41 ),
					// 42 fuel consume fact
					new Double ( sum42 ),
					// 43-50
					null, null, null, null, null, null, null, null,
					// 51
					null,
			} );
		}
		return result;
	}


	@Override
	public Object getValue ( Object o, int column ) {
		// Returns the raw, unformatted value of one column. The result is null when the row is not
		// an Object[] or the report adapter is missing.
		if (o == null) {
			return null;
		}
		if (o instanceof SummaryRow) {
			// A SummaryRow is returned as-is for every column.
			return o;
		}
		Object result = null;
		// Row layout: element 0 is the order work item and element 1 a BReport04 or BReport02.
		// Element 2 is area data for BReport04 rows or start and end times for BReport02 rows.
		// Element 3 is a double[] of fuel figures or null.
		if (o instanceof Object[] && getReportAdapter () != null) {
			Object[] os = (Object[])o;
			BAgroOrderWork bAgroOrderWork = ( ( os[ 0 ] != null ) && ( os[ 0 ] instanceof BAgroOrderWork ) )
					? (BAgroOrderWork)os[ 0 ]
							: null;
			// Rows without a work item, such as the totals row built by order, are read by index
			// directly.
			if (bAgroOrderWork == null) {
				return os[ column ];
			}
			AgroOrder agroOrder = null;
			// An AgroOrderItem already holds its order. Any other work item has its order fetched
			// by id and wrapped in a new AgroOrder on each call.
			if (bAgroOrderWork instanceof AgroOrderItem) {
				agroOrder = ( (AgroOrderItem)bAgroOrderWork ).getAgroOrder ();
			} else {
				agroOrder = new AgroOrder ( getReportAdapter ().getAgroOrderById ( bAgroOrderWork.agroOrderId ) );
			}
			BCatalogDriver bCatalogDriver = null;
			BDeviceInfo bDeviceInfo = null;
			BCatalogCompany bCatalogCompany = null;
			BCatalogCompanyDepartment bCatalogCompanyDepartment = null;
			BCatalogVehicleGroup bCatalogVehicleGroup = null;
			BCatalogVehicle bCatalogVehicle = null;
			BAgroEquipment bAgroEquipment = null;
			BAgroWorkType bAgroWorkType = null;
			BZone bZone = null;
			BZonesProfile bZonesProfile = null;
			BAgroCrop bAgroCrop = null;
			BDevice bDevice = null;
			BDeviceGroup bDeviceGroup = null;
			BReport04 bReport04 = ( os[ 1 ] != null && ( os[ 1 ] instanceof BReport04 ) )
					? (BReport04)os[ 1 ]
							: null;
			// Element 2 counts as area data only for BReport04 rows. A Double is scaled by 1/10000
			// as a whole. A two-element array keeps element 0 and scales only element 1, so
			// {50000, 30000} becomes {50000, 3.0}. Any other type becomes null.
			Object v2 = ( bReport04 == null || os[ 2 ] == null ) ? null : os[ 2 ];
			if (v2 != null) {
				if (v2 instanceof Double) {
					v2 = new Double ( ( (Double)v2 ).doubleValue () / 10000 );
				} else if (v2 instanceof double[] && ( (double[])v2 ).length == 2) {
					v2 = new double[] { ( (double[])v2 )[ 0 ], ( (double[])v2 )[ 1 ] / 10000 };
				} else {
					v2 = null;
				}
			}
			BReport02 bReport02 = ( os[ 1 ] != null && ( os[ 1 ] instanceof BReport02 ) )
					? (BReport02)os[ 1 ]
							: null;
			// For BReport02 rows, element 2 must be an int[] with the start time at index 0 and
			// the end time at index 1.
			int[] timeZones = ( bReport02 != null ) ? (int[])os[ 2 ] : null;
			// A missing fuel array is replaced by four zeros, and the columns guarded by length <=
			// 4 then yield 0.0.
			double[] fuelRefillInfoArray = ( os[ 3 ] != null ) ? ( (double[])os[ 3 ] ) : new double[] { 0.0, 0.0, 0.0, 0.0 };
			switch (column) {
				// 0 fio driver
				case 0:
					// The driver name comes from the driver catalog, then from the name stored on
					// the order, then falls back to empty.
					bCatalogDriver = getReportAdapter ().getCatalogDriverById ( agroOrder.catalogDriverId0 );
					result = ( bCatalogDriver != null ) ? bCatalogDriver.fio : ( ( agroOrder.driverName != null ) ? agroOrder.driverName : "" );
					break;
					// 1 start date
				case 1:
					result = new Integer ( agroOrder.startTime );
					break;
					// 2 end date
				case 2:
					result = new Integer ( agroOrder.endTime );
					break;
					// 3 duration
				case 3:
					// Duration is end minus start only when both times are positive, otherwise 0.
					// For example, start 1000 and end 4600 give 3600.
					result = ( agroOrder.startTime > 0 && agroOrder.endTime > 0 ) ? new Integer ( agroOrder.endTime - agroOrder.startTime ) : new Integer ( 0 );
					break;
					// 4 device group
				case 4:
					bDeviceGroup = getReportAdapter ().getDeviceGroupByDeviceId ( agroOrder.deviceId );
					result = ( bDeviceGroup != null ) ? bDeviceGroup.name : "";
					break;
					// 5 device name
				case 5:
					bDevice = getReportAdapter ().getDeviceById ( agroOrder.deviceId );
					result = ( bDevice != null ) ? bDevice.name : "";
					break;
					// 6 company
				case 6:
					// Device info is looked up as of the order's start time. The company name
					// appears only when the info's company flag is set and company details are
					// present; the department in column 7 follows the same rule.
					bDeviceInfo = getReportAdapter ().getDeviceInfo ( agroOrder.deviceId, agroOrder.startTime );
					bCatalogCompany = ( bDeviceInfo != null && bDeviceInfo.company && bDeviceInfo.deviceCompanyInfo != null )
							? getReportAdapter ().getCatalogCompanyById ( bDeviceInfo.deviceCompanyInfo.catalogCompanyId )
									: null;
							result = ( bCatalogCompany != null ) ? bCatalogCompany.name : "";
							break;
							// 7 department
				case 7:
					bDeviceInfo = getReportAdapter ().getDeviceInfo ( agroOrder.deviceId, agroOrder.startTime );
					bCatalogCompanyDepartment = ( bDeviceInfo != null && bDeviceInfo.company && bDeviceInfo.deviceCompanyInfo != null )
					? getReportAdapter ().getCatalogCompanyDepartmentById ( bDeviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId )
							: null;
							result = ( bCatalogCompanyDepartment != null ) ? bCatalogCompanyDepartment.name : "";
							break;
							// 8 vehicle group
				case 8:
					bDeviceInfo = getReportAdapter ().getDeviceInfo ( agroOrder.deviceId, agroOrder.startTime );
					// Vehicle columns 8 to 11 need the info's auto flag and vehicle details, and
					// are empty otherwise.
					bCatalogVehicleGroup = ( bDeviceInfo != null && bDeviceInfo.auto && bDeviceInfo.deviceAutoInfo != null )
							? getReportAdapter ().getCatalogVehicleGroupByCatalogVehicleId ( bDeviceInfo.deviceAutoInfo.catalogVehicleId )
									: null;
							result = ( bCatalogVehicleGroup != null ) ? bCatalogVehicleGroup.name : "";
							break;
							// 9 vehicle name
				case 9:
					bDeviceInfo = getReportAdapter ().getDeviceInfo ( agroOrder.deviceId, agroOrder.startTime );
					bCatalogVehicle = ( bDeviceInfo != null && bDeviceInfo.auto && bDeviceInfo.deviceAutoInfo != null )
							? getReportAdapter ().getCatalogVehicleById ( bDeviceInfo.deviceAutoInfo.catalogVehicleId )
									: null;
							result = ( bCatalogVehicle != null ) ? bCatalogVehicle.name : "";
							break;
							// 10 auto gov number
				case 10:
					bDeviceInfo = getReportAdapter ().getDeviceInfo ( agroOrder.deviceId, agroOrder.startTime );
					result = ( bDeviceInfo != null && bDeviceInfo.auto && bDeviceInfo.deviceAutoInfo != null )
							? bDeviceInfo.deviceAutoInfo.autoGovNumber
									: "";
							break;
							// 11 auto serial number
				case 11:
					bDeviceInfo = getReportAdapter ().getDeviceInfo ( agroOrder.deviceId, agroOrder.startTime );
					result = ( bDeviceInfo != null && bDeviceInfo.auto && bDeviceInfo.deviceAutoInfo != null )
							? bDeviceInfo.deviceAutoInfo.autoSerialNumber
									: "";
							break;
							// 12 agro equipment group
				case 12:
					// Equipment ids of zero or less skip the lookup, and columns 12 to 14 stay
					// empty.
					bAgroEquipment = ( agroOrder.agroEquipmentId > 0 )
							? getReportAdapter ().getAgroEquipmentById ( agroOrder.agroEquipmentId )
									: null;
							result = ( bAgroEquipment != null )
							? getReportAdapter ().getAgroEquipmentGroupFullName ( bAgroEquipment.agroEquipmentGroupId )
									: null;
							if (result == null) {
								result = "";
							}
							break;
							// 13 agro equipment name
				case 13:
					bAgroEquipment = ( agroOrder.agroEquipmentId > 0 )
							? getReportAdapter ().getAgroEquipmentById ( agroOrder.agroEquipmentId )
									: null;
							result = ( bAgroEquipment != null ) ? bAgroEquipment.name : "";
							break;
							// 14 agro equipment serial number
				case 14:
					bAgroEquipment = ( agroOrder.agroEquipmentId > 0 )
							? getReportAdapter ().getAgroEquipmentById ( agroOrder.agroEquipmentId )
									: null;
							result = ( bAgroEquipment != null ) ? bAgroEquipment.serialNumb : "";
							break;
							// 15 zones profile
				case 15:
					// A BReport02 row with no zones profile shows UI string 1527 in the merged 15
					// to 24 cell instead of an empty string.
					bZone = ( bAgroOrderWork.zoneId > 0 )
							? getReportAdapter ().getZoneById ( bAgroOrderWork.zoneId )
									: null;
							bZonesProfile = ( bZone != null ) ? getReportAdapter ().getZonesProfileById ( bZone.zonesProfileId ) : null;				
							result = ( bZonesProfile != null ) 
							? bZonesProfile.name 
									: ( bReport02 != null ) 
											? UIManager.getStrings ().get ( Integer.valueOf ( 1527 ) )
													: "";
											break;
											// 16 zone
				case 16:
					bZone = ( bAgroOrderWork.zoneId > 0 )
					? getReportAdapter ().getZoneById ( bAgroOrderWork.zoneId )
							: null;				
					result = ( bZone != null ) ? bZone.name : "";
					break;
					// 17 agro work type group
				case 17:
					bAgroWorkType = ( agroOrder.agroWorkTypeId > 0 )
							? getReportAdapter ().getAgroWorkTypeById ( agroOrder.agroWorkTypeId )
									: null;
							result = ( bAgroWorkType != null )
							? getReportAdapter ().getAgroWorkGroupFullName ( bAgroWorkType.agroWorkGroupId )
									: null;
							if (result == null) {
								result = "";
							}
							break;
							// 18 agro work type name
				case 18:
					bAgroWorkType = ( agroOrder.agroWorkTypeId > 0 )
							? getReportAdapter ().getAgroWorkTypeById ( agroOrder.agroWorkTypeId )
									: null;
							result = ( bAgroWorkType != null ) ? bAgroWorkType.name : "";
							break;
							// 19 culture, falling back to the zone's crop and then the zone info
				case 19:
					// The crop falls back from the work item's crop to the zone's crop, and then
					// to the zone's info text. Each step runs only when the previous one gave an
					// empty name.
					bAgroCrop = getReportAdapter ().getAgroCropById ( bAgroOrderWork.agroCropId );				
					result = ( bAgroCrop != null ) ? bAgroCrop.name : "";
					if (( result != null ) && ( (String)result ).isEmpty ()) {
						bZone = getReportAdapter ().getZoneById ( bAgroOrderWork.zoneId );
						bAgroCrop = ( bZone != null ) ? getReportAdapter ().getAgroCropById ( bZone.agroCropId ) : null;				
						result = ( bAgroCrop != null ) ? bAgroCrop.name : "";
						if (( result != null ) && ( (String)result ).isEmpty ()) {
							result = ( bZone != null ) ? bZone.info : "";
						}
					}
					break;
					// 20 zone area
				case 20:
					bZone = getReportAdapter ().getZoneById ( bAgroOrderWork.zoneId );				
					// Zone area is scaled by 1/10000, the same factor applied to element 2. An
					// unknown zone gives 0.0, which getValueAt shows as blank.
					result = new Double ( ( bZone != null ) ? bZone.area / 10000.0 : 0.0 );
					break;
					// 21 field area work
				case 21:
					// Covered area is working width times travelled length over 10000, with the
					// length taken from element 0 of the area array when present, else from
					// bReport04.s. For example, width 6 and length 5000 give 3.0. Rows without a
					// BReport04 get 0.0.
					if (( v2 != null ) && ( v2 instanceof double[] )) {
						result = ( bReport04 != null ) 
								? new Double ( agroOrder.widthWork * ( ( (double[])v2 )[ 0 ] ) / 10000 )
										: new Double ( 0.0 );
					} else {
						result = ( bReport04 != null ) 
								? new Double ( agroOrder.widthWork * bReport04.s / 10000.0 )
										: new Double ( 0.0 );
					}
					break;
					// 22 work
				case 22:
					// The worked amount is element 1 of the scaled array, or the scaled Double
					// itself, or null when there is no area data.
					result = ( ( v2 != null ) && ( v2 instanceof double[] ) )
					? new Double ( ( (double[])v2 )[ 1 ] )
							: v2;
					break;
					// 23 zone area culture %
				case 23:
					bZone = getReportAdapter ().getZoneById ( bAgroOrderWork.zoneId );				
					// The zone share is the worked amount over zone area/10000. For example, 3.0
					// worked in a zone of area 60000 gives 3.0 / 6.0 = 0.5, which getValueAt shows
					// as 50.0. A zone area of zero or less gives 0.0.
					if (v2 != null) {
						if (v2 instanceof double[]) {
							result = new Double ( ( bZone != null ) && ( bZone.area > 0 )
							? ( ( (double[])v2 )[ 1 ] / ( bZone.area / 10000.0 ) )
									: 0.0 );
						} else {
							if (( v2 instanceof Double )) {
								result = new Double ( ( bZone != null ) && ( bZone.area > 0 )
								? ( ( (Double)v2 ).doubleValue () / ( bZone.area / 10000.0 ) )
										: 0.0 );
							}
						}
					} else {
						result = new Double ( 0.0 );
					}
					break;
					// 24 area repass
				case 24:
					// Repass is covered area minus worked amount; for example, covered 3.0 and
					// worked 2.4 give 0.6. Rows without area data give 0.0.
					if (v2 != null) {
						if (v2 instanceof double[]) {
							result = new Double ( ( bReport04 != null ) 
									? ( agroOrder.widthWork * ( ( (double[])v2 )[ 0 ] ) / 10000 ) - ( ( (double[])v2 )[ 1 ] )
											: 0.0 );
						} else {
							if (( v2 instanceof Double )) {
								result = new Double ( ( bReport04 != null ) 
								? ( agroOrder.widthWork * bReport04.s / 10000.0 ) - ( (Double)v2 ).doubleValue ()
										: 0.0 );
							}
						}
					} else {
						result = new Double ( 0.0 );
					}
					break;
					// 25 date start work
				case 25:
					// Columns 25 to 27 all return the same start time, and 28 to 30 the same end
					// time; getValueAt formats them as date, time, or date and time. BReport04
					// rows use the report's own times, BReport02 rows use element 2, and other
					// rows get null.
					result = ( bReport04 != null )
							? new Integer ( bReport04.startTimeZone )
									: ( timeZones != null ? new Integer ( timeZones[ 0 ] ) : null );
							break;
							// 26 time start work
				case 26:
					result = ( bReport04 != null )
							? new Integer ( bReport04.startTimeZone )
									: ( timeZones != null ? new Integer ( timeZones[ 0 ] ) : null );
							break;
							// 27 date and time start work
				case 27:
					result = ( bReport04 != null )
							? new Integer ( bReport04.startTimeZone )
									: ( timeZones != null ? new Integer ( timeZones[ 0 ] ) : null );
							break;
							// 28 date end work
				case 28:
					result = ( bReport04 != null )
					? new Integer ( bReport04.endTimeZone )
							: ( timeZones != null ? new Integer ( timeZones[ 1 ] ) : null );
							break;
							// 29 time end work
				case 29:
					result = ( bReport04 != null )
					? new Integer ( bReport04.endTimeZone )
							: ( timeZones != null ? new Integer ( timeZones[ 1 ] ) : null );
							break;
							// 30 date and time end work
				case 30:
					result = ( bReport04 != null )
					? new Integer ( bReport04.endTimeZone )
							: ( timeZones != null ? new Integer ( timeZones[ 1 ] ) : null );
							break;
							// 31 distance
				case 31:
					// Distance is s over 1000, so 5000 gives 5.0.
					result = ( bReport04 != null )
					? new Double ( bReport04.s / 1000.0 )
							: ( bReport02 != null ? new Double ( bReport02.s / 1000.0 ) : null );
							break;
							// 32 time move
				case 32:
					result = ( bReport04 != null )
					? new Integer ( bReport04.moveTime )
							: ( bReport02 != null ? new Integer ( bReport02.moveTime ) : null );
							break;
							// 33 time stop
				case 33:
					result = ( bReport04 != null )
					? new Integer ( bReport04.stopTime )
							: ( bReport02 != null ? new Integer ( bReport02.stopTime ) : null );
							break;
							// 34 norm speed work
				case 34:
					result = new Double ( agroOrder.speedNormMoveWork );
					break;
					// 35 average speed
				case 35:
					// Average and maximum speed are passed through as the report holds them. Rows
					// with neither report leave null.
					if (bReport04 != null) {
						result = bReport04.speedAvg;
					} else if (bReport02 != null) {
						result = bReport02.speedAvg;
					}
							break;
							// 36 max speed 
				case 36:
					if (bReport04 != null) {
						result = bReport04.speedMax;
					} else if (bReport02 != null) {
						result = bReport02.speedMax;
					}
							break;
							// 37 capacity work per hour 
				case 37:
					// Capacity per hour is covered area divided by moving hours, computed only
					// when moving time is over 3600. For example, covered 3.0 over 7200 gives 1.5.
					// Shorter moves and BReport02 rows give 0.0.
					result = ( bReport04 != null )
					? ( bReport04.moveTime > 3600 )
							? new Double ( ( ( agroOrder.widthWork * bReport04.s / 10000.0 ) / ( bReport04.moveTime / 3600.0 ) ) )
									: new Double ( 0.0 )
									: new Double ( 0.0 );
									break;
									// 38 capacity of mass unit per hour 
				case 38:
					// v2 is narrowed to the worked amount as a Double before dividing. Columns 44
					// and 47 repeat this because each call runs only one case.
					v2 = ( ( v2 != null ) && ( v2 instanceof double[] ) )
					? new Double ( ( (double[])v2 )[ 1 ] )
							: v2;
					result = ( bReport04 != null )
					? ( bReport04.moveTime > 3600 && v2 != null )
							? new Double ( ( ( (Double)v2 ).doubleValue () / ( bReport04.moveTime / 3600.0 ) ) )
									: new Double ( 0.0 )
									: new Double ( 0.0 );
									break;
				case 39:
					// Column 39 is element 0 of the fuel array, the first term of the fact
					// consumption used by later columns.
					result = ( fuelRefillInfoArray != null && fuelRefillInfoArray.length > 0 )
					? new Double ( fuelRefillInfoArray[ 0 ] )
							: new Double ( 0.0 );
					break;
					// 40 Fuel refill
				case 40:
					// Refill is element 2 and draining (column 41) is element 1. Both are shown
					// only when elements 0 and 4 are non-zero, and are 0.0 otherwise.
					result = ( fuelRefillInfoArray[ 0 ] == 0 || fuelRefillInfoArray[ 4 ] == 0 )
					? new Double ( 0.0 )
							: new Double ( fuelRefillInfoArray[ 2 ] );
					break;
					// 41 Fuel draining
				case 41:
					result = ( fuelRefillInfoArray[ 0 ] == 0 || fuelRefillInfoArray[ 4 ] == 0 )
					? new Double ( 0.0 )
							: new Double ( fuelRefillInfoArray[ 1 ] );
					break;
					// 42 Fuel consume fact
				case 42:
					// Fact consumption is element 0 plus refill, minus draining, minus the balance
					// in element 4; for example, 100 + 50 - 10 - 80 gives 60. The length check
					// guards the read of element 4.
					result = ( fuelRefillInfoArray == null || fuelRefillInfoArray.length <= 4 )
					? new Double ( 0.0 )
							: new Double ( fuelRefillInfoArray[ 0 ] + fuelRefillInfoArray[ 2 ] - fuelRefillInfoArray[ 1 ] - fuelRefillInfoArray[ 4 ] );
					break;
					// 43 Fuel consume per square unit
				case 43:
					// Fact consumption per covered area, so 60 over 3.0 gives 20.0. It is 0.0 when
					// there is no BReport04 or the covered area is not positive.
					result = ( fuelRefillInfoArray == null
					|| fuelRefillInfoArray.length <= 4
					|| bReport04 == null
					|| !( ( agroOrder.widthWork * bReport04.s / 10000.0 ) > 0 ) )
					? new Double ( 0.0 )
							: new Double ( ( fuelRefillInfoArray[ 0 ] + fuelRefillInfoArray[ 2 ] - fuelRefillInfoArray[ 1 ] - fuelRefillInfoArray[ 4 ] )
									/ ( agroOrder.widthWork * bReport04.s / 10000.0 ) );
									break;
									// 44 Fuel consume per produced unit 
				case 44:
					v2 = ( ( v2 != null ) && ( v2 instanceof double[] ) )
					? new Double ( ( (double[])v2 )[ 1 ] )
							: v2;
					// Fact consumption per worked amount, with the same guards plus a required
					// positive worked amount.
					result = ( fuelRefillInfoArray == null
					|| fuelRefillInfoArray.length <= 4
					|| bReport04 == null
					|| v2 == null || !( ( (Double)v2 ).doubleValue () > 0 ) )
					? new Double ( 0.0 )
							: new Double ( ( fuelRefillInfoArray[ 0 ] + fuelRefillInfoArray[ 2 ] - fuelRefillInfoArray[ 1 ] - fuelRefillInfoArray[ 4 ] )
									/ ( (Double)v2 ).doubleValue () );
									break;
									// 45 fuel consume per square unit plan
				case 45:
					// Planned use per area is fuelNormArea when positive. Otherwise it is
					// fuelNormWorkUnit0 times s/100000, divided by covered area: norm 30, s 5000
					// and width 6 give 30 * 0.05 / 3.0 = 0.5.
					result = ( bReport04 == null
					|| !( ( agroOrder.widthWork * bReport04.s / 10000.0 ) > 0 )
					|| ( !( agroOrder.fuelNormArea > 0 ) && !( agroOrder.fuelNormWorkUnit0 > 0 ) ) )
					? new Double ( 0.0 )
							: new Double ( ( agroOrder.fuelNormArea > 0
							? agroOrder.fuelNormArea
									: ( agroOrder.fuelNormWorkUnit0 * ( bReport04.s / 100000.0 ) / ( agroOrder.widthWork * bReport04.s / 10000.0 ) ) ) );
									break;
									// 46 fuel consume deviation per square unit
				case 46:
					// Deviation is 1 minus (fact per area over plan per area), so using less than
					// planned is positive. For example, fact 0.45 against plan 0.5 gives 0.1,
					// shown as 10.0.
					result = ( ( !( agroOrder.fuelNormArea > 0 ) && !( agroOrder.fuelNormWorkUnit0 > 0 ) )
							|| fuelRefillInfoArray == null
							|| fuelRefillInfoArray.length <= 4
							|| bReport04 == null
							|| !( ( agroOrder.widthWork * bReport04.s / 10000.0 ) > 0 ) )
							? new Double ( 0.0 ) 
									: ( new Double ( 1.0 - ( ( fuelRefillInfoArray[ 0 ] + fuelRefillInfoArray[ 2 ] - fuelRefillInfoArray[ 1 ] - fuelRefillInfoArray[ 4 ] ) / ( agroOrder.widthWork * bReport04.s / 10000.0 ) / ( agroOrder.fuelNormArea > 0
							? agroOrder.fuelNormArea
									: ( agroOrder.fuelNormWorkUnit0 * ( bReport04.s / 100000.0 ) / ( agroOrder.widthWork * bReport04.s / 10000.0 ) ) ) ) ) );
									break;
									// 47 fuel consume deviation per produce unit 
				case 47:
					v2 = ( ( v2 != null ) && ( v2 instanceof double[] ) )
					? new Double ( ( (double[])v2 )[ 1 ] )
							: v2;
					// This is the same deviation per worked amount. In the plan fallback, the norm
					// product is divided by the worked amount instead of covered area.
					result = ( ( !( agroOrder.fuelNormArea > 0 ) && !( agroOrder.fuelNormWorkUnit0 > 0 ) )
							|| fuelRefillInfoArray == null
							|| fuelRefillInfoArray.length <= 4
							|| bReport04 == null
							|| v2 == null || !( ( (Double)v2 ).doubleValue () > 0 ) )
							? new Double ( 0.0 ) 
									: ( new Double ( 1.0 - ( ( fuelRefillInfoArray[ 0 ] + fuelRefillInfoArray[ 2 ] - fuelRefillInfoArray[ 1 ] - fuelRefillInfoArray[ 4 ] ) / ( (Double)v2 ).doubleValue () / ( agroOrder.fuelNormArea > 0
							? agroOrder.fuelNormArea
									: ( agroOrder.fuelNormWorkUnit0 * ( bReport04.s / 100000.0 ) / ( (Double)v2 ).doubleValue () ) ) ) ) );
									break;
									// 48 fuel consume fact per moto hour
				case 48:
					// Hourly fact consumption prefers BReport04 and falls back to BReport02, each
					// only when its motoTime is over 3600. For example, 60 over 7200 gives 60 /
					// 7200 * 3600 = 30.
					result = ( fuelRefillInfoArray == null || fuelRefillInfoArray.length <= 4 )
					? new Double ( 0.0 )
							: ( ( bReport04 != null && bReport04.motoTime > 3600 )
							? new Double ( ( fuelRefillInfoArray[ 0 ] + fuelRefillInfoArray[ 2 ] - fuelRefillInfoArray[ 1 ] - fuelRefillInfoArray[ 4 ] ) / bReport04.motoTime * 3600 )
									: ( bReport02 != null && bReport02.motoTime > 3600 )
									? new Double ( ( fuelRefillInfoArray[ 0 ] + fuelRefillInfoArray[ 2 ] - fuelRefillInfoArray[ 1 ] - fuelRefillInfoArray[ 4 ] ) / bReport02.motoTime * 3600 )
											: new Double ( 0.0 ) );
											break;
											// 49 fuelNormWorkUnit1
				case 49:
					// The hourly plan is fuelNormWorkUnit1 for BReport04 rows and
					// fuelNormMoveUnit1 for BReport02 rows, with no motoTime guard.
					result = bReport04 != null	? new Double ( agroOrder.fuelNormWorkUnit1 ) : 
						bReport02 != null ? new Double ( agroOrder.fuelNormMoveUnit1 ) :
							new Double ( 0 );
						break;

						//50 Отклонение от нормы расхода топлива на единицу времени
				case 50:
					// Hourly deviation is 1 minus hourly fact over the matching hourly norm, so 30
					// against a norm of 40 gives 0.25. Each branch also needs a positive norm.
					result = fuelRefillInfoArray == null || fuelRefillInfoArray.length <= 4 ? 
							new Double ( 0.0 ) : 
							( bReport04 != null && bReport04.motoTime > 3600 && agroOrder.fuelNormWorkUnit1 > 0 ) ? 
									new Double ( 1.0 - ( ( fuelRefillInfoArray[ 0 ] + fuelRefillInfoArray[ 2 ] - fuelRefillInfoArray[ 1 ] - fuelRefillInfoArray[ 4 ] ) / 
											bReport04.motoTime * 3600 / agroOrder.fuelNormWorkUnit1 ) ) :
												( bReport02 != null && bReport02.motoTime > 3600 && agroOrder.fuelNormMoveUnit1 > 0 ) ?
														new Double ( 1.0 - ( ( fuelRefillInfoArray[ 0 ] + fuelRefillInfoArray[ 2 ] - fuelRefillInfoArray[ 1 ] - fuelRefillInfoArray[ 4 ] ) / 
																bReport02.motoTime * 3600 / agroOrder.fuelNormMoveUnit1 ) ) : new Double ( 0 );
					break;

					// 51 Fuel balance
				case 51:
					// Balance is element 4 of the fuel array, the last term subtracted in fact
					// consumption.
					result = ( fuelRefillInfoArray == null || fuelRefillInfoArray.length <= 4 )
					? new Double ( 0.0 )
							: new Double ( fuelRefillInfoArray[ 4 ] );
					break;
			}
		}
		return result;
	}   


	@Override
	public Object getValueAt ( int row, int column ) {
		// Formats getValue's raw result for display, and any null becomes an empty string.
		Object o = null;
		try {
			// An out-of-range row leaves o null, so the cell shows empty.
			o = getFilteredDataList ().get ( row );
		} catch (IndexOutOfBoundsException e) {
		}
		if (o != null && ( o instanceof Object[] )) {
			Object[] os = (Object[])o;
			// Every row except the last goes through getValue. The last row is the totals row from
			// order, unless the list holds exactly one row, in which case order adds none.
			if (( row < getFilteredDataList ().size () - 1 ) || ( getFilteredDataList ().size () == 1 )) { 
				o = getValue ( os, column );
				if (o != null) {
					switch (column) {
						// 1 start date
						// 2 end date
						// 27 date and time start work
						// 30 date and time end work
						case 1:
						case 2:
						case 27:
						case 30:
							// Timestamps are decoded with CommonUtils.decodeDate only when
							// positive; zero or less shows blank.
							o = ( ( (Integer)o ).intValue () > 0 )
							? UIManager.dateTimeFormat.format ( CommonUtils.decodeDate ( ( (Integer)o ).intValue () ) )
									: null;
									break;
									// 3 duration
									// 32 time move
									// 33 time stop
						case 3:
						case 32:
						case 33:
							// Durations use the report time format from UIManager.
							o = CommonUtils.formatDuration ( ( (Integer)o ).intValue (), UIManager.getReportFormatTime () );
							break;
							// 20 zone area
						case 20:
							// Zone area uses the precision picked by the zone accuracy setting as
							// an index into UIManager.decimalFormats, and zero shows blank.
							o = ( ( (Double)o ).doubleValue () != 0.0 )
							? UIManager.decimalFormats[ UIManager.getPropZoneAccuracyRadiusPerimeterArea () ].format ( (Double)o )
									: null;
									break;
									// 21 field area work
									// 22 work
									// 24 area repass
									// 31 distance
									// 37 capacity work per hour 
									// 38 capacity of mass unit per hour 
						case 21:
						case 22:
						case 24:
						case 31:
						case 37:
						case 38:
							o = ( ( (Double)o ).doubleValue () != 0.0 )
							? UIManager.twoDecimalFormat.format ( (Double)o )
									: null;
									break;
									// 23 zone area culture % 
									// 46 fuel consume deviation per square unit 
									// 47 fuel consume deviation per produce unit 
									// 50 Fuel consume deviation per time unit 
						case 23:
						case 46:
						case 47:
						case 50:
							// Ratios are multiplied by 100 and rounded to two places, so 0.1234
							// becomes 12.34. Exactly zero shows blank.
							o = ( ( (Double)o ).doubleValue () != 0.0 )
							? new Double ( CommonUtils.roundTo ( ( (Double)o ).doubleValue () * 100, 2 ) )
									: null;
									break;
									// 25 date start work
									// 28 date end work
						case 25:
						case 28:
							o = ( ( (Integer)o ).intValue () > 0 )
							? ( UIManager.dateFormat.format ( CommonUtils.decodeDate ( ( (Integer)o ).intValue () ) ) )
									: null;
									break;
									// 26 time start work
									// 29 time end work
						case 26:
						case 29:
							o = ( ( (Integer)o ).intValue () > 0 )
							? ( UIManager.timeFormat.format ( CommonUtils.decodeDate ( ( (Integer)o ).intValue () ) ) )
									: null;
									break;
									// 34 norm speed work
									// 40 Fuel refill
									// 41 Fuel draining
									// 42 Fuel consume fact 
									// 43 Fuel consume per square unit 
									// 44 Fuel consume per produced unit 
									// 45 fuel consume per square unit plan
									// 48 fuel consume fact per moto hour
									// 49 fuel consume plan per moto hour
									// 51 Fuel balance
						case 34:
						case 40:
						case 41:
						case 42:
						case 43:
						case 44:
						case 45:
						case 48:
						case 49:
						case 51:
							// These values are rounded to one place and kept as Doubles; zero
							// shows blank.
							o = ( ( (Double)o ).doubleValue () != 0.0 )
							? new Double ( CommonUtils.roundTo ( ( (Double)o ).doubleValue (), 1 ) )
									: null;
									break;
					}
				}
			} else {
				// Totals-row cells are read by index, and only summed columns get formatting. Zone
				// area here uses two decimals instead of the accuracy-based format used on normal
				// rows.
				o = os[ column ];
				if (o != null) {
					switch (column) {
						// 20 zone area
						case 20:
						case 21:
						case 22:
						case 24:
						case 31:
							o = ( ( (Double)o ).doubleValue () != 0.0 )
							? UIManager.twoDecimalFormat.format ( (Double)o )
									: null;
									break;
									// 32 time move
									// 33 time stop
						case 32:
						case 33:
							o = CommonUtils.formatDuration ( ( (Integer)o ).intValue (), UIManager.getReportFormatTime () );
							break;
							// 40 Fuel refill
							// 41 Fuel draining
							// 42 Fuel consume fact 
						case 40:
						case 41:
						case 42:
							o = ( ( (Double)o ).doubleValue () != 0.0 )
							? new Double ( CommonUtils.roundTo ( ( (Double)o ).doubleValue (), 1 ) )
									: null;
									break;
					}
				}
			}
		}
		return ( o != null ) ? o : "";
	}


	@Override
	public int getCellBackgroundType ( int row, int column ) {
		// Merged zone cells of BReport02 rows get background type 0. Every other cell, including
		// an out-of-range row, uses the parent's choice.
		try {
			Object o = getFilteredDataList ().get ( row );
			if (o != null && ( o instanceof Object[] )) {
				Object[] os = (Object[])o;
				if (os[1] != null && ( os[1] instanceof BReport02 ) && getTableCellSpanAttribute ().isCombinedAnyCell ( row, column )) {
					return 0;
				}
			}
		} catch (IndexOutOfBoundsException e) {
		}
		return super.getCellBackgroundType ( row, column );
	}

}
