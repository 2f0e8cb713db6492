/*
 * Acknowledges the event track points checked in an EventsPanel on a background thread, then
 * brings the panel, top bar and map up to date. Selected points still present in the filtered
 * table are sorted by event type into sensor, zone, route-zone and route groups. Each group is
 * sent in one broker acknowledgement call. Sensor points may carry a cause taken from target, plus
 * the panel's filter text. A group is removed from the owner's track points and from the selection
 * only when its reply has type 1; afterwards the table, events button, map layer and alarm sound
 * are refreshed.
 */
package app.monitor;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.catalog.CatalogCauseEventEntity;
import gts.common.device.DeviceSensor;
import gts.common.event.Event;
import gts.common.event.EventTrackPoint;

import java.util.ArrayList;
import java.util.List;

class EventActionThread extends GThread
{
	final EventsPanel panel;
	final Object target;
	
	EventActionThread(EventsPanel panel, Object target)
	{
		this.panel = panel;
		this.target = target;
		super();
	}
	
	@Override
	public void run()
	{
		super.run();
		
		List<EventTrackPoint> trackPointsSensor = new ArrayList<EventTrackPoint>();
		List<CatalogCauseEventEntity> trackPointsSensorCause = new ArrayList<CatalogCauseEventEntity>();
		List<String> trackPointsSensorCommentFilter = new ArrayList<String>();
		List<EventTrackPoint> trackPointsZone = new ArrayList<EventTrackPoint>();
		List<EventTrackPoint> trackPointsRouteZone = new ArrayList<EventTrackPoint>();
		List<EventTrackPoint> trackPointsRoute = new ArrayList<EventTrackPoint>();
		
		// Iterates an array copy, so the selection list itself is not walked while it may change.
		for (Object object : panel.selectedPoints.toArray()) {
			EventTrackPoint trackPoint = (EventTrackPoint)object;
			
			// Checked points hidden by the current filter are left selected and are not
			// acknowledged.
			if (panel.eventTable.getModel().getFilteredDataList().indexOf(trackPoint) == -1)
				continue;
			
			Event trackPointEvent = trackPoint.getEvent();
			
			switch (trackPointEvent.getType()) {
				case 1:
					DeviceSensor sensor = panel.owner.getDevices().getSensor(trackPointEvent.getDeviceSensorId());
					
					RoleSnapshot role = panel.owner.getBroker().getSession();
					
					// a cause is attached only for sensors listed in the role
					if (sensor == null || role == null || role.getPopupEventsConfirmCausesSensors().isEmpty()
							|| role.getPopupEventsConfirmCausesSensors().indexOf(sensor.internalName) < 0) {
							// The three sensor lists are filled in step, so index i refers to the
							// same point in each.
							trackPointsSensor.add(trackPoint);
							trackPointsSensorCause.add(null);
							trackPointsSensorCommentFilter.add(null);
					} else if (target != null && target instanceof CatalogCauseEventEntity) {
						trackPointsSensor.add(trackPoint);
						trackPointsSensorCause.add((CatalogCauseEventEntity)target);
						trackPointsSensorCommentFilter.add(panel.filterField.getText());
					}
					
					break;
				case 2:
					trackPointsZone.add(trackPoint);
					break;
				case 3:
					trackPointsRouteZone.add(trackPoint);
					break;
				case 4:
					trackPointsRoute.add(trackPoint);
					break;
			}
		}
		
		if (!trackPointsSensor.isEmpty()) { // Сенсоры
			int[] eventIds = new int[trackPointsSensor.size()];
			
			// Both stay null when no point has a cause, and then only the plain eventIds array is
			// sent.
			int[] causeCatalogIds = null;
			String[] commentFilters = null;
			
			for (int i = 0; i < trackPointsSensor.size(); i++) {
				EventTrackPoint trackPoint = trackPointsSensor.get(i);
				eventIds[i] = trackPoint.getEvent().getId();
				
				// если хотя бы одна причина не null
				if (causeCatalogIds == null && trackPointsSensorCause.get(i) != null) {
					causeCatalogIds = new int[trackPointsSensorCause.size()];
					commentFilters = new String[trackPointsSensorCause.size()];
				}
			}
			
			// Example: point A without a cause and point B with cause id 7 and filter text "x"
			// give eventIds [A,B], causeCatalogIds [0,7] and commentFilters [null,"x"].
			if (causeCatalogIds != null)
				for (int i = 0; i < trackPointsSensorCause.size(); i++) {
					CatalogCauseEventEntity cause = trackPointsSensorCause.get(i);
					causeCatalogIds[i] = (cause != null ? cause.id : 0);
					commentFilters[i] = (cause != null ? trackPointsSensorCommentFilter.get(i) : null);
				}
			
			BMessage answer = panel.owner.getBroker()
					.acknowledgeSensorEvents(causeCatalogIds != null ? new Object[] { eventIds, causeCatalogIds,
							commentFilters } : eventIds);
			
			// Without a reply of type 1 nothing is removed, so the points stay listed and selected
			// for another attempt.
			if (answer != null && answer.type == 1) {
				// The byte passed is the event type of this group, as in the other three groups.
				panel.owner.removeEventTrackPoints(eventIds, (byte) 1);
				
				panel.selectedPoints.removeAll(trackPointsSensor);
			}
		}
		
		if (!trackPointsZone.isEmpty()) { // Геозоны
			int[] eventIds = new int[trackPointsZone.size()];
			
			for (int i = 0; i < trackPointsZone.size(); i++) {
				EventTrackPoint trackPoint = trackPointsZone.get(i);
				eventIds[i] = trackPoint.getEvent().getId();
			}
			
			BMessage answer = panel.owner.getBroker().acknowledgeZoneEvents(eventIds);
			
			if (answer != null && answer.type == 1) {
				panel.owner.removeEventTrackPoints(eventIds, (byte) 2);
				
				panel.selectedPoints.removeAll(trackPointsZone);
			}
		}
		
		if (!trackPointsRouteZone.isEmpty()) { // Зоны маршрутов
			int[] eventIds = new int[trackPointsRouteZone.size()];
			
			for (int i = 0; i < trackPointsRouteZone.size(); i++) {
				EventTrackPoint trackPoint = trackPointsRouteZone.get(i);
				eventIds[i] = trackPoint.getEvent().getId();
			}
			
			BMessage answer = panel.owner.getBroker().acknowledgeRouteZoneEvents(eventIds);
			
			if (answer != null && answer.type == 1) {
				panel.owner.removeEventTrackPoints(eventIds, (byte) 3);
				
				panel.selectedPoints.removeAll(trackPointsRouteZone);
			}
		}
		
		if (!trackPointsRoute.isEmpty()) { // Маршруты
			int[] eventIds = new int[trackPointsRoute.size()];
			
			for (int i = 0; i < trackPointsRoute.size(); i++) {
				EventTrackPoint trackPoint = trackPointsRoute.get(i);
				eventIds[i] = trackPoint.getEvent().getId();
			}
			
			BMessage answer = panel.owner.getBroker().acknowledgeRouteEvents(eventIds);
			
			if (answer != null && answer.type == 1) {
				panel.owner.removeEventTrackPoints(eventIds, (byte) 4);
				
				panel.selectedPoints.removeAll(trackPointsRoute);
			}
		}
		
		// Runs even when nothing was acknowledged, so the filter, counters and map match the
		// current selection.
		panel.updateFilterVisibility();
		
		// lastEventCount is set to the current total before the table reloads from the owner's
		// track points.
		panel.lastEventCount = panel.owner.getTrackPoints().size();
		panel.eventTable.getModel().fireTableDataChanged(panel.owner.getTrackPoints());
		
		// With no events left, the events button gets its idle text and stops blinking.
		if (panel.owner.getTrackPoints().isEmpty()) {
			panel.owner.getTopPanel().getEventsButton().setText(UIManager.getStrings().get(483));
			panel.owner.getTopPanel().getEventsButton().setBlinking(false);
		}
		
		panel.owner.getMapPanel().getMapLayer().repaintBuffer();
		
		panel.updateAlarmSound();
	}
}
