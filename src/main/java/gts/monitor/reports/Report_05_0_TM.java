/*
 * Table model whose rows are event track points: each point carries coordinates, places and an
 * event. getValue branches on the event's type code to resolve its sensor, zone, route point or
 * route through the report adapter, building the names, state text and value text for columns 1 to
 * 19. getValueAt only adds the row number on top of that, and getCellBackgroundType marks rows
 * whose event is an alert. Sorting is handed to Report05_0Comparator.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroEquipment;
import gts.broker.catalogs.BCatalogCauseEvent;
import gts.broker.catalogs.BCatalogDriver;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceSensor;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteZone;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.DeviceSensor;
import gts.common.event.Event;
import gts.common.event.EventTrackPoint;
import gts.common.routes.Route;
import gts.common.routes.RouteZone;

import java.util.Comparator;

public class Report_05_0_TM extends ReportTM{
	
	/**
	 * Labels for column 3 of sensor events, picked by the sensor's internal number: zero or less
	 * takes the first, anything above takes the second.
	 */
	private final String[] sensorStateNames = {UIManager.getStrings().get(584), UIManager.getStrings().get(57)};
	
	public Report_05_0_TM(){
		super(UIManager.getStrings().get(253).split("::"));
	}
	
	/**
	 * The comparator is built with this model and the requested sort key.
	 */
	@Override
	public Comparator instanceTableComparator(int key) {
		return new Report05_0Comparator(this, this, key);
	}
	
	/**
	 * Raw cell value for a point. Null input gives null and a SummaryRow is returned as is. Most
	 * columns branch on the event type code; a type with no matching case leaves the cell null,
	 * which getValueAt shows as an empty string.
	 */
	@Override
	public Object getValue(Object value, int column) {
    	if(value == null)return null;
    	else if(value instanceof SummaryRow) return value;
    	Object obj = null;
    	if(value instanceof EventTrackPoint){
    		EventTrackPoint point = (EventTrackPoint) value;
    		switch(column){
    		case 0:
    			obj = Integer.valueOf(0);
    			break;
    		case 1:
    			// Falls back to the event's track time when the point's own formatted time is null
    			// or empty.
    			obj = point.getDateTimeTrackFormatted();
    			if(obj == null || ((String)obj).isEmpty()){
    				obj = point.getEvent().getDateTimeTrackFormatted();
    			}
    			break;
    		case 2:
    			// Same fallback, applied to the server time.
    			obj = point.getDateTimeServerFormatted();
    			if(obj == null || ((String)obj).isEmpty()){
    				obj = point.getEvent().getDateTimeServerFormatted();
    			}
    			break;
    		case 3:
    			
    			// Names the kind of event source; a sensor event whose sensor cannot be found
    			// shows blank.
    			if(point.getEvent() != null)
	    			switch(point.getEvent().getType()){
	    			case 1: //датчик
	    				BDeviceSensor deviceSensor = point.getEvent() != null && getReportAdapter() != null ? 
	    					getReportAdapter().getDeviceSensorById(point.getEvent().getDeviceSensorId()) : null;
	    				obj = deviceSensor != null ? (deviceSensor.internalNumber <= 0 ? sensorStateNames[0] : sensorStateNames[1]) : "";
	    				break;
	    			case 2: //зона
	    				obj = UIManager.getStrings().get(134);
	    				break;
	    			case 3: //точка маршрута
	    			case 4: //маршрут
	    				obj = UIManager.getStrings().get(135);
	    				break;
	    			}
    			break;
    		case 4:
    			if(point.getEvent() != null)
    			switch(point.getEvent().getType()){
    			case 1: {//датчикб
    				BDeviceSensor deviceSensor = point.getEvent() != null && getReportAdapter() != null ? 
    						getReportAdapter().getDeviceSensorById(point.getEvent().getDeviceSensorId()) : null;
    				obj = deviceSensor != null ? deviceSensor.name : "";
    				break;
    			}
    			case 2: {//зона
    				BZone zone = getReportAdapter() != null ? getReportAdapter().getZoneById(point.getEvent().getZoneId()) : null;
    				BZonesProfile zp = zone != null ? getReportAdapter().getZonesProfileById(zone.zonesProfileId) : null;
    				// Zone events read as "profile (label: zone)" and stay empty unless both the
    				// zone and its profile are found.
    				obj = zone != null && zp != null ? zp.name + " " + "(" + UIManager.getStrings().get(134) + ":" + " " + zone.name + ")" : "";
    				break;
    			}
    			case 3: {//точка маршрута
	    				BRouteZone routeZone = getReportAdapter() != null ? getReportAdapter().getRouteZoneById(point.getEvent().getRouteZoneId()) : null;
	    				BRoute route = routeZone != null ? getReportAdapter().getRouteById(routeZone.routeId) : null;
	    				// Route-point events use the same layout, filled with the route and
	    				// route-point display names.
	    				obj = route != null && routeZone != null ? Route.getDisplayName(route) + " " + "(" + UIManager.getStrings().get(134) + ":" + " " + RouteZone.getDisplayName(routeZone) + ")" : "";
	    				break;
    			}
    			case 4: {//маршрут
	    				BRoute route = getReportAdapter() != null ? getReportAdapter().getRouteById(point.getEvent().getRouteId()) : null;
	    				obj = route != null ? Route.getDisplayName(route) : "";
	    				break;
    			}
	    		
    			}
    			break;
    		case  5:
    			//группа 
    			if(point.getEvent() != null)
	    			switch(point.getEvent().getType()){
	    			case 1:{
	    				BDeviceSensor deviceSensor = point.getEvent() != null && getReportAdapter() != null ? 
		    						getReportAdapter().getDeviceSensorById(point.getEvent().getDeviceSensorId()) : null;
		    			obj = deviceSensor != null ? deviceSensor.name : "";
		    			break;
	    			}
	    			case 2: {
	    				BZone zone = getReportAdapter() != null ? getReportAdapter().getZoneById(point.getEvent().getZoneId()) : null;
	    				BZonesProfile zp = zone != null ? getReportAdapter().getZonesProfileById(zone.zonesProfileId) : null;
	    				// Column 5 shows only the grouping level: the sensor name, the zone
	    				// profile or the route.
	    				obj = zp != null ? zp.name : "";
	    				break;
	    			}
	    			case 3:{
		    				BRouteZone routeZone = getReportAdapter() != null ? getReportAdapter().getRouteZoneById(point.getEvent().getRouteZoneId()) : null;
		    				BRoute route = routeZone != null ? getReportAdapter().getRouteById(routeZone.routeId) : null;
		    				obj = route != null ? Route.getDisplayName(route) : "";
		    				break;
	    			}
	    			case 4:{
		    				BRoute route = getReportAdapter() != null ? getReportAdapter().getRouteById(point.getEvent().getRouteId()) : null;
		    				obj = route != null ? Route.getDisplayName(route) : "";
		    				break;
	    			}
		    		}
    			break;
    		case 6:
    			//доп инф
    			if(point.getEvent() != null)
    				switch(point.getEvent().getType()){
	    			// Only zone and route-point events carry extra info; sensor and route events
	    			// leave this column blank.
	    			case 2: {
	    				BZone zone = getReportAdapter() != null ? getReportAdapter().getZoneById(point.getEvent().getZoneId()) : null;
		    			obj = zone != null ? zone.name : "";
		    			break;
	    			}
	    			case 3: {
		    			BRouteZone routeZone = getReportAdapter() != null ? getReportAdapter().getRouteZoneById(point.getEvent().getRouteZoneId()) : null;
		    			obj = routeZone != null ? RouteZone.getDisplayName(routeZone) : "";
		    			break;
	    			}
	    			
	    			}
    			break;
    		case 7:
    			//cобытие
    			if(point.getEvent() != null)
	    			switch(point.getEvent().getType()){
	    			case 1:{
	    				BDeviceSensor deviceSensor = point.getEvent() != null && getReportAdapter() != null ? 
	    						getReportAdapter().getDeviceSensorById(point.getEvent().getDeviceSensorId()) : null;
						// Sensor events need the sensor to turn their state into text, so an
						// unknown sensor gives an empty string; every other type asks the event
						// alone.
						obj = deviceSensor != null ? point.getEvent().getStateText(deviceSensor) : "";
	    			    break;
	    		    }
	    			default: 
	    				//для остальных
	    				obj = point.getEvent().getStateText();
	    			}
    			else obj = "";
    			break;
    		case 8:
    			//значение
    			if(point.getEvent() != null)
	    			switch(point.getEvent().getType()){
	    			case 1: {
	    				BDeviceSensor deviceSensor = point.getEvent() != null && getReportAdapter() != null ? 
	    						getReportAdapter().getDeviceSensorById(point.getEvent().getDeviceSensorId()) : null;
	    				if(deviceSensor != null){
	    					//если не логический тип данных
	    					if(!deviceSensor.isBool){
	    						// Double.MIN_VALUE marks a missing analog reading. In that case a
	    						// sensor with a positive internal number shows "?", and one with
	    						// zero or less shows its raw value instead.
	    						double sensorValue = point.getAnalogValue(deviceSensor.internalNumber);
	    						StringBuilder sb = new StringBuilder();
	    						if(sensorValue != Double.MIN_VALUE)sb.append(sensorValue);
	    						else if(deviceSensor.internalNumber > 0)sb.append("?");// не подключен
	    						else sb.append(point.getSensorValue(deviceSensor.internalNumber));
	    						// The ", " separator is skipped only when the raw value came back
	    						// empty. The interval text then follows, and the interval recorded
	    						// on the event is preferred over the sensor's configured one.
	    						if(sb.length() > 0)sb.append(",").append(" ");
	    						//если был выход за интервал
		    					sb.append(point.getEvent().getDeviceSensorIntervalText() != null ? 
		    							point.getEvent().getDeviceSensorIntervalText() : DeviceSensor.getIntervalText(deviceSensor));
	    						obj = sb.toString();
	    					}else 
	    					//rfid датчик
	    					if(deviceSensor.internalName.indexOf("rfid") == 0){
	    						obj = point.getSensorValue(deviceSensor.internalNumber);//номер rfid датчика
	    						// A tag made only of zeros, or an empty one, counts as no tag and
	    						// shows blank, e.g. "0000" is cleared while "00A1" is looked up.
	    						if(((String)obj).matches("^0*$"))obj = null;//если 0
	    						else{
	    							//пытаемся найти водителя, если не найдено пытаемся найти оборудование, если не найдено пытаемся найти авто
	    							//пытаемся найти водителя по номеру rfid
	    							BCatalogDriver driver = getReportAdapter() != null ? getReportAdapter().getCatalogDriverByRFID((String)obj) : null;
	    		    				if(driver != null)obj = driver.fio;
	    		    				else{
	    		    					//пытаемся найти оборудование по номеру rfid
	    		    					BAgroEquipment agroEquipment =  getReportAdapter() != null ? getReportAdapter().getAgroEquipmentByRFID((String)obj) : null;
	    		    					if(agroEquipment != null)obj = agroEquipment.name;
	    		    					else {
	    		    						//пытаемся найти авто по номеру rfid
	    		    						//получаем авто (устройство) к которому прявязан rfid
	    		    						 BDevice device = getReportAdapter() != null ? getReportAdapter().getDeviceByAutoRFID((String)obj) : null;
	    		    						 if(device != null)obj = device.name;
	    		    					}
	    		    				}
	    						}
	    					}
	    					
	    				}break;
	    			}
	    			case 2: {
	    				try{
	    				// For zone events the event value is parsed as an integer and formatted as
	    				// a duration; a non-numeric value leaves the cell blank.
	    				int znumber = Integer.parseInt(point.getEvent().getEventValue());
	    				obj = CommonUtils.formatDuration(znumber, UIManager.getReportFormatTime()); 
	    				}catch(NumberFormatException e){
	    					
	    				}
	    				break;
	    			}
	    		}
    			break;
    		case 9://приоритет
                // Priority is cast to int and boxed to match the map's Integer keys; an unknown
                // priority shows blank.
                obj = Event.getEventPriorityNamesMap().get(Integer.valueOf((int) point.getEvent().getPriority()));
                if(obj == null)obj = "";	    			
    			break;
    		case 10: //тревога
    			// Columns 10, 12 and 13 show one shared localized string when their flag is set,
    			// and empty text otherwise.
    			obj = point.getEvent() != null && point.getEvent().isAlert() ? UIManager.getStrings().get(32) : "";
    			break;
    		case 11: //режим работы
    			// The mode name comes from the protocol of the adapter's current device rather
    			// than from a per-point lookup; without that device, its protocol or the protocol
    			// code, the cell stays null.
    			BDevice device = getReportAdapter() != null ? getReportAdapter().getDevice() : null;
    			if(device != null && device.deviceProtocol != null && device.deviceProtocol.code != null)
    				obj = point.getSystemModeName(device.deviceProtocol.code);
    			break;
    		case 12: //всплывающее окно
    			obj = point.getEvent() != null && point.getEvent().isPopup() ? UIManager.getStrings().get(32) : "";
    			break;
    		case 13: //подтверждение события
    			obj = point.getEvent() != null && point.getEvent().isConfirmed() ? UIManager.getStrings().get(32) : "";
    			break;
    		case 14: //дата подтверждения
    			obj = point.getEvent() != null ? point.getEvent().getConfirmDateTimeFormatted() : "";
    			break;
    		case 15: //пользователь подтвердил
    			obj = point.getEvent() != null && point.getEvent().getConfirmUserFIO() != null ? point.getEvent().getConfirmUserFIO() : "";
    			break;
    		case 16: //причина подтверждения
    			// The confirmation cause is looked up by the id stored on the event, and no match
    			// gives blank.
    			BCatalogCauseEvent catalogCauseEvent = getReportAdapter() != null ? getReportAdapter().getCatalogCauseEventById(point.getEvent().getConfirmCatalogCauseEventId()) : null;
    			obj = catalogCauseEvent != null ? catalogCauseEvent.name : "";
    			break;
    		case 17: //текст подтверждения
    			obj = point.getEvent() != null ? point.getEvent().getConfirmText() : "";
    			break;
    		case 18:
    			// Address preference is the Yandex place, then the Google place, then the generic
    			// place; whitespace-only text counts as missing.
    			obj = point.getPlaceYandex();
    			if(obj == null || (obj instanceof String && ((String) obj).trim().isEmpty()))
    				obj = point.getPlaceGoogle();
    			if(obj == null || (obj instanceof String && ((String) obj).trim().isEmpty()))
    				obj = point.getPlace();
    			break;
    		case 19:
    			obj = point.getCoordString();
    			break;	
    		}
    	}
    	return obj;
	}
	
	/**
	 * Only column 0 is rewritten, to the 1-based row number. Every other value is shown as
	 * getValue returned it, with null values and missing rows shown as empty strings.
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
    			obj = row + 1;
    			break;
    		}
    	}
		return obj != null ? obj : "";
	}

	/**
	 * Rows whose event is an alert get background type 3; all other rows use the inherited rule.
	 */
	@Override
	public int getCellBackgroundType(int row, int column) {
		Object obj = getFilteredDataList().get(row);
		if(obj != null && obj instanceof EventTrackPoint && 
				((EventTrackPoint)obj).getEvent() != null && ((EventTrackPoint)obj).getEvent().isAlert())return 3;
		return super.getCellBackgroundType(row, column);
	}

}
