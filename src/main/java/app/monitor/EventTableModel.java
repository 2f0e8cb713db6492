/*
 * Table model that turns event track points into rows for the events panel. Column 0 is a checkbox
 * backed by the panel's selectedPoints list and is the only editable cell. Columns 1 to 14 are
 * looked up on demand from the owner's devices, catalogs, zones, routes and agro data. getValueAt
 * reads rows from the filtered data list and turns missing values into empty strings. Rows of
 * alert events get background type 3, and a data change with the events-only box checked refreshes
 * the panel's visible devices filter.
 */
package app.monitor;

import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.agrocache.AgroEquipment;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogDriver;
import gts.common.device.Device;
import gts.common.device.DeviceSensor;
import gts.common.event.Event;
import gts.common.event.EventTrackPoint;
import gts.common.routes.Route;
import gts.common.routes.RouteZone;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;

class EventTableModel extends GTableModel
{
	final EventsPanel panel;
	
	public EventTableModel(EventsPanel panel, String[] columnNames)
	{
		this.panel = panel;
		super(columnNames);
	}
	
	@Override
	protected void fireTableDataChangedSuper()
	{
		// The normal change notification runs first, so the devices filter is rebuilt from the
		// updated rows.
		super.fireTableDataChangedSuper();
		
		if (panel.eventsOnlyCheck.isSelected()) panel.updateVisibleDevicesFilter();
	}
	
	@Override
	public Object getValue(Object object, int columnIndex)
	{
		Object value = null;
		
		// Returning null here shows as an empty cell, since getValueAt maps null to an empty
		// string.
		if (object == null || !(object instanceof EventTrackPoint)) return null;
		
		EventTrackPoint trackPoint = (EventTrackPoint)object;
		
		Device device = null;
		
		switch (columnIndex) {
			case 0:
				// The ticked state is membership in the shared selection list, which setValueAt
				// toggles and the row renderer also reads.
				value = panel.selectedPoints.indexOf(trackPoint) >= 0 ? true : false;
				break;
			
			case 1:
				// Device lookup shared by columns 1 to 4: a positive device id is used directly,
				// otherwise the device is found through the event's sensor.
				if (trackPoint.getDeviceId() > 0)
					device = panel.owner.getDevices().getDevice(trackPoint.getDeviceId());
				else {
					DeviceSensor sensor = panel.owner.getDevices().getSensor(trackPoint.getEvent().getDeviceSensorId());
					if (sensor != null) device = panel.owner.getDevices().getDevice(sensor.deviceId);
				}
				
				if (device != null && device.getGroup() != null)
					value = device.getGroup().getName();
				else
					value = "";
					
				break;
			case 2:
				if (trackPoint.getDeviceId() > 0)
					device = panel.owner.getDevices().getDevice(trackPoint.getDeviceId());
				else {
					DeviceSensor sensor = panel.owner.getDevices().getSensor(trackPoint.getEvent().getDeviceSensorId());
					if (sensor != null) device = panel.owner.getDevices().getDevice(sensor.deviceId);
				}
				
				if (device != null)
					value = device.getName();
				else
					value = "";
					
				break;
			
			case 3:
				if (trackPoint.getDeviceId() > 0)
					device = panel.owner.getDevices().getDevice(trackPoint.getDeviceId());
				else {
					DeviceSensor sensor = panel.owner.getDevices().getSensor(trackPoint.getEvent().getDeviceSensorId());
					if (sensor != null) device = panel.owner.getDevices().getDevice(sensor.deviceId);
				}
				
				if (device != null) {
					CatalogCompany company = null;
					
					// A positive department id takes precedence and yields that department's
					// company; the company id is used only when there is no department id.
					// Example: department 12 found with company 3 gives company 3, while a missing
					// department gives an empty cell.
					if (device.getRecord().isCompany() && device.getRecord().getCompanyInfo() != null) {
						if (device.getRecord().getCompanyInfo().catalogCompanyDepartmentId > 0) {
							CatalogDepartment department = panel.owner.getCatalogData().getDepartment(device.getRecord().getCompanyInfo().catalogCompanyDepartmentId);
							if (department != null) company = panel.owner.getCatalogData().getCompany(department.catalogCompanyId);
						} else if (device.getRecord().getCompanyInfo().catalogCompanyId > 0)
							company = panel.owner.getCatalogData().getCompany(device.getRecord().getCompanyInfo().catalogCompanyId);
					}
					
					value = company != null ? company : "";
				} else
					value = "";
					
				break;
			
			case 4:
				if (trackPoint.getDeviceId() > 0)
					device = panel.owner.getDevices().getDevice(trackPoint.getDeviceId());
				else {
					DeviceSensor sensor = panel.owner.getDevices().getSensor(trackPoint.getEvent().getDeviceSensorId());
					if (sensor != null) device = panel.owner.getDevices().getDevice(sensor.deviceId);
				}
				
				if (device != null) {
					CatalogDepartment department = null;
					
					// Only the department id is consulted, so a device with just a company id
					// shows an empty department.
					if (device.getRecord().isCompany() && device.getRecord().getCompanyInfo() != null) if (device.getRecord().getCompanyInfo().catalogCompanyDepartmentId > 0) department = panel.owner.getCatalogData().getDepartment(device.getRecord().getCompanyInfo().catalogCompanyDepartmentId);
					
					value = department != null ? department : "";
				} else
					value = "";
					
				break;
			
			case 5:
				value = trackPoint.getDateTimeTrackFormatted();
				
				// Falls back to the event's own track time when the point has no formatted time.
				if (value == null || ((String)value).isEmpty()) value = trackPoint.getEvent().getDateTimeTrackFormatted();
				
				break;
			case 6:
				value = trackPoint.getDateTimeServerFormatted();
				
				// Same fallback for the server time.
				if (value == null || ((String)value).isEmpty()) value = trackPoint.getEvent().getDateTimeServerFormatted();
				
				break;
			
			case 7:
				// Route-zone and route events share one label, and any other type leaves the cell
				// empty. For sensors, an internalNumber of 0 or less picks the first type name and
				// anything above it picks the second.
				switch (trackPoint.getEvent().getType()) {
					case 1:
						DeviceSensor sensor = panel.owner.getDevices().getSensor(trackPoint.getEvent().getDeviceSensorId());
						if (sensor != null) value = sensor.internalNumber <= 0 ? DeviceSensor.getTypeNames()[0] : DeviceSensor.getTypeNames()[1];
						
						break;
					case 2:
						value = UIManager.getStrings().get(134);
						break;
					case 4:
					case 3:
						value = UIManager.getStrings().get(135);
						break;
					default:
						break;
				}
				
				break;
				
			case 8:
				switch (trackPoint.getEvent().getType()) {
					case 1:
						DeviceSensor sensor = panel.owner.getDevices().getSensor(trackPoint.getEvent().getDeviceSensorId());
						if (sensor != null) value = sensor.name;
						
						break;
					case 2: {
						Zone zone = panel.owner.getZonesManager().getZone(trackPoint.getEvent().getZoneId());
						ZonesProfile zonesProfile = zone != null ? panel.owner.getZonesManager().getProfile(zone.zonesProfileId) : null;
						
						// Built as the profile name followed by the zone label and zone name in
						// parentheses; if either the zone or its profile is missing, the cell
						// stays empty.
						if (zone != null && zonesProfile != null) value = new StringBuilder().append(zonesProfile.name).append(" ")
								.append("(").append(UIManager.getStrings().get(134)).append(":").append(" ")
								.append(zone.name).append(")").toString();
					}
						break;
					case 4: {
						Route route = panel.owner.getRoutesManager().getRoute(trackPoint.getEvent().getRouteId());
						
						if (route != null) value = route.toString();
					}
						break;
					case 3: {
						RouteZone routeZone = panel.owner.getRoutesManager().getRouteZone(trackPoint.getEvent().getRouteZoneId());
						Route route = routeZone != null ? panel.owner.getRoutesManager().getRoute(routeZone.routeId) : null;
						
						// Route text followed by the route zone in square brackets, or empty when
						// either lookup fails.
						if (routeZone != null && route != null) value = new StringBuilder().append(route.toString()).append(" ")
								.append("[").append(routeZone.toString()).append("]").toString();
					}
						break;
					default:
						break;
				}
				
				break;
				
			case 9:
				switch (trackPoint.getEvent().getType()) {
					case 1:
						DeviceSensor sensor = panel.owner.getDevices().getSensor(trackPoint.getEvent().getDeviceSensorId());
						// Sensor state text needs the sensor, so an unknown sensor gives an empty
						// cell.
						value = (sensor != null ? trackPoint.getEvent().getStateText(sensor) : "");
						break;
					default:
						value = trackPoint.getEvent().getStateText();
						break;
				}
				
				break;
			case 10:
				switch (trackPoint.getEvent().getType()) {
					case 1:
						DeviceSensor sensor = panel.owner.getDevices().getSensor(trackPoint.getEvent().getDeviceSensorId());
						if (sensor != null) {
							if (!sensor.isBool) {
								double analogValue = trackPoint.getAnalogValue(sensor.internalNumber); 
								StringBuilder sb = new StringBuilder(); 
								// Double.MIN_VALUE marks a missing analog value. It is then shown
								// as "?" for a positive internalNumber, and otherwise replaced by
								// the raw sensor value.
								if (analogValue != Double.MIN_VALUE)
									sb.append(analogValue);
								else
									if (sensor.internalNumber > 0)
										sb.append("?");
									else
										sb.append(trackPoint.getSensorValue(sensor.internalNumber));
									    
								// The comma is added only when a value precedes it, and the
								// event's interval text wins over the sensor's. Example: value
								// 12.5 gives "12.5, " followed by the interval text.
								if (sb.length() > 0)
									sb.append(",").append(" ");
								
								sb.append((trackPoint.getEvent().getDeviceSensorIntervalText() != null ? trackPoint.getEvent().getDeviceSensorIntervalText() : sensor.getIntervalText())); 
								value = sb.toString();
							} else
								if (sensor.internalName.indexOf("rfid") == 0) {
									value = trackPoint.getSensorValue(sensor.internalNumber); 
									if (((String)value).matches("^0*$")) value = null;
									else {
										CatalogDriver catalogDriver = panel.owner.getCatalogData().findDriverByRfid((String)value);
										
										if (catalogDriver != null)
											value = catalogDriver.fio;
										else {
											AgroEquipment agroEquipment = panel.owner.getAgroData().getEquipmentByRfid((String)value);
											
											if (agroEquipment != null) value = agroEquipment.name;
										}
									}
								}
						}
						
						break;
					case 2:
						// The zone event value is parsed as an integer and formatted as a
						// duration; a non-numeric value leaves the cell empty.
						try {
							value = gts.common.CommonUtils.formatDuration(Integer.parseInt(trackPoint.getEvent().getEventValue()));
						} 
						catch (NumberFormatException e) {
						}
						break;
					default:
						break;
				}
				
				break;
			case 11:
				// Priority is cast to int to key the names map, and unknown priorities give an
				// empty cell.
				value = Event.getEventPriorityNamesMap().get((int) trackPoint.getEvent().getPriority());
				
				if (value == null) value = "";
				
				break;
			
			case 12:
				value = trackPoint.getEvent().isAlert() ? UIManager.getStrings().get(32) : "";
				break;
				
			case 13:
				// Unlike columns 1 to 4, this column has no fallback through the event's sensor.
				device = panel.owner.getDevices().getDevice(trackPoint.getDeviceId());
				
				if (device != null) value = device.systemModeName(trackPoint);
				
				break;
			
			case 14:
				value = trackPoint.getPlace();
				break;
		}
		
		return value;
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object object = null;
		Object value = null;
		
		// A row index outside the filtered list yields an empty cell rather than an exception.
		try {
			object = getFilteredDataList().get(rowIndex);
			
			if (object != null) value = getValue(object, columnIndex);
		}
		catch (IndexOutOfBoundsException e) {
		}
		
		return value != null ? value : "";
	}
	
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		Object object = null;
		
		switch (columnIndex) {
			case 0:
				// Clicking the checkbox toggles membership in the selection, then refreshes the
				// panel's filter controls and repaints so the row highlight follows.
				object = getFilteredDataList().get(rowIndex);
				if (object == null || !(object instanceof EventTrackPoint)) return;
				
				EventTrackPoint trackPoint = (EventTrackPoint)object;
				
				if (panel.selectedPoints.indexOf(trackPoint) >= 0)
					panel.selectedPoints.remove(trackPoint);
				else
					panel.selectedPoints.add(trackPoint);
					
				panel.updateFilterVisibility();
				
				if (getTable() != null) getTable().repaint();
				
				break;
		}
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// Only the selection checkbox can be edited.
		switch (columnIndex) {
			case 0:
				return true;
		}
		
		return false;
	}
	
	@Override
	public int getCellBackgroundType(int row, int column)
	{
		Object filteredObject = getFilteredDataList().get(row);
		EventTrackPoint trackPoint = null;
		
		if (filteredObject != null && filteredObject instanceof EventTrackPoint) trackPoint = (EventTrackPoint)filteredObject;
		
		// Alert events get background type 3 in every column; other rows keep the default
		// background.
		if (trackPoint != null && trackPoint.getEvent().isAlert())
			return 3;
		else
			return super.getCellBackgroundType(row, column);
	}
}
