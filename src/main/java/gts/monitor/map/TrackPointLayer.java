/*
 * Draws an overlay of selected track points and history-track hover popups into an off-screen
 * buffer. Each selected track point has a PlainTrackMarker glyph and a PointMarker label at the
 * same index of two parallel lists. syncTrackMarkers rebuilds these lists when the selection
 * changes and updates them on every buffer redraw. Hovering a history point of the selected device
 * shows the shared hover popup, and a click inside that point pins the popup while a fresh
 * ClosablePopup takes over hovering. Presses and releases go to a click timer that calls back
 * actionPerformed, and marker drags and close clicks arrive through propertyChange.
 */
package gts.monitor.map;

import gts.client.swing.GMouseClickedTimer;
import gts.common.device.Device;
import gts.common.event.EventTrackPoint;
import gts.common.history.HistoryTrackPoint;
import gts.common.report.ReportHistoryPoint;
import gts.common.track.TrackPoint;

import app.monitor.MainMonitorPanel;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Relies on the viewport, deviceRegistry, markerSchema, tooltips and buffer fields inherited from
 * MapLayer. The layer acts as its own click-timer, mouse and property listener.
 */
public class TrackPointLayer extends MapLayer implements ActionListener, MouseListener, PropertyChangeListener {
    /**
     * Translucent blue highlights a visible report point, and translucent green draws the pulse of
     * a report point with a positive value. The fourth constructor argument is alpha, here 150 and
     * 100 out of 255.
     */
    private static final Color BLUE_COLOR = new Color(30, 30, 250, 150);
    private static final Color GREEN_COLOR = new Color(30, 250, 30, 100);
	/**
	 * History point currently under the pointer. It drives the hover glyph and the popup in
	 * paintSelectedPoint, and it is null when nothing is hovered.
	 */
	private HistoryTrackPoint selectedPoint;
	/**
	 * Hover popup shared by all history points. It is replaced by a new ClosablePopup each time
	 * the current one is pinned.
	 */
	private TrackPointMarker popup;
    /**
     * Pinned popups. Adds and removes happen under synchronized(popups), and every loop iterates a
     * toArray snapshot.
     */
    private List popups;
    /**
     * One glyph per selected track point. Index i pairs with index i of trackMarkers, so both
     * lists must be built and cleared together.
     */
    private List pointMarkers;
    private List trackMarkers;
	/**
	 * Turns press and release pairs into click events that it delivers to actionPerformed.
	 */
	private GMouseClickedTimer clickTimer;

	/**
	 * Конструктор
	 * @param mainPanel главная панель
	 */
	public TrackPointLayer(MainMonitorPanel mainPanel) {
		super(mainPanel);

		// All three steps run here, so the popup, the lists and the timer exist before any
		// refresh, paint or mouse event uses them.
		createComponents();
		layoutComponents();
		initializeComponents();
	}

	protected void createComponents() {
		super.createComponents();

		popups = new ArrayList();

		// A tooltip-mode hover popup, added as a child so that removeAll, which skips it, never
		// detaches it.
		popup = new HoverPopup(this, true);
		add(popup, getComponentCount());

		// A TrackMarkerList rather than a plain list, so its id-based hashCode can be used in the
		// change test of syncTrackMarkers.
		pointMarkers = new TrackMarkerList(this);
		trackMarkers = new ArrayList();
	}

	protected void initializeComponents() {
		super.initializeComponents();

		// The timer reports each completed click back to this layer through actionPerformed.
		clickTimer = new GMouseClickedTimer(150, this);
	}

	// @see java.awt.Container#removeAll()
	public void removeAll() {
		// Walks the children by index. After remove(i) the next child slides into slot i, so i is
		// decremented to examine it. The tooltips, the hover popup and track-point markers with no
		// point are kept. Everything else, including pinned popups and pair markers, is removed.
		// An IndexOutOfBoundsException ends the walk.
		for(int i = 0; i < getComponentCount(); i++) {
			try {
				Component comp = getComponent(i);
				if(comp.equals(zoneTooltip) || comp.equals(routeTooltip) ||
						comp.equals(popup)) {
				} else if(comp instanceof TrackPointMarker && ((TrackPointMarker) comp).getTrackPoint() == null) {
					continue;
				} else {
					remove(i);
					i--;
				}
			} catch(IndexOutOfBoundsException ie) {
				break;
			}
		}
		// The lists are cleared to match the container, since the markers they held were just
		// removed.
		pointMarkers.clear();
		trackMarkers.clear();
		popups.clear();
	}	

	public void refreshAll() {
		initializeTracks();
		initializeAll();
	}

    public void initializeAll() {
        // Buffer mode is on during re-initialization and is switched off in finally, even if an
        // initialize call throws.
        setPaintBuffer(true);
        try {
            popup.initialize();
    		if(!popups.isEmpty()) {            
                Object[] arr = popups.toArray();
				for(Object marker : arr) {
					((TrackPointMarker) marker).initialize();
				}
    		}
    		// With no hovered point, the freshly initialized hover popup stays hidden.
    		if(selectedPoint == null)
                popup.setVisible(false);

            routeTooltip.initialize();
            zoneTooltip.initialize();

            if(!trackMarkers.isEmpty()) {
                Object[] arr = trackMarkers.toArray();
				for(Object marker : arr) {
					((TrackPointMarker) marker).initialize();
				}
            }
        } finally {
            setPaintBuffer(false);
        }
    }

    public void initializeTracks() {
        setPaintBuffer(true);
        try {
            if(!pointMarkers.isEmpty()) {
                Object[] arr = pointMarkers.toArray();
				for(Object marker : arr) {
					((PlainTrackMarker) marker).initialize();
				}
            }
        } finally {
            setPaintBuffer(false);
        }
    }	
	
	/**
	 * Создание маркера точки трека.
	 * @return маркер
	 */
	private TrackPointMarker createTrackMarker() {
		// The label is not in tooltip mode and sits offset (10, 4) from its point. This layer
		// listens for its drag and close property events.
		TrackPointMarker marker = new PointMarker(this, false);
		marker.setOffset(new Point(10, 4));
		marker.addPropertyChangeListener(this);
		add(marker, getComponentCount());

		return marker;
	}

	/**
	 * Создание маркера точки трека.
	 * @return маркер
	 */
	private PlainTrackMarker createPointMarker() {
		// Its presses and releases feed the click timer, which is how clicking a glyph toggles
		// report points.
		PlainTrackMarker marker = new PlainTrackMarker();
		marker.setCursor(cursorHandIndex);
		marker.addMouseListener(this);
		add(marker, getComponentCount());

		return marker;
	}

	/**
	 * Обновление параметров маркера.
	 * @param point точка трека
	 * @param pointMarker точка
	 * @param trackMarker маркер
	 */
	private void updateTrackMarkers(TrackPoint point, PlainTrackMarker pointMarker, TrackPointMarker trackMarker) {
		// Any null argument, or a device id missing from the registry, leaves both markers
		// unchanged.
		if(point == null || pointMarker == null || trackMarker == null) {
			return;
		}

		Device device = deviceRegistry.getDevice(point.getDeviceId());
		if(device == null) {
			return;
		}

		Point2D.Double position = viewport.transform2D(point.getCoord());

		// точка
        pointMarker.setState((byte) 1, point.getAzimuth());

		// Builds the state bit mask. Example: a non-M protocol point with speed 0 gives 2. A
		// systemMode of 0x21 has low nibble 1, so 4 is added for 6. With excess speed shown and
		// the speed above the minimum, 8 is added for 14. An M-protocol point with systemMode 5
		// starts at 8 instead of 2.
		byte color = 0;
		if(device.getRecord().isProtocolM()) {
			color |= (point.getSystemMode() == 5 ? 8 : 2);
		} else {
			color |= (point.getSpeed() > 0 ? 1 : 2);
		}
        color |= ((point.getSystemMode() & 0xF) == 1 ? 4 : 0);
        if(device.getHistoryTrack().isShowExcessSpeed() && point.getSpeed() > device.getHistoryTrack().getExcessSpeedMin()) {
			color |= 8;
        }
        pointMarker.setState(color, point.getAzimuth());
		// The non-short-circuit | evaluates all five conditions, and any one that is true marks
		// the point as an alert. The regexes test whether the protocol code ends in s or m, so
		// getProtocolCode must not return null.
		pointMarker.setAlert(
			(
				(point instanceof EventTrackPoint && ((EventTrackPoint) point).getEvent() != null && ((EventTrackPoint) point).getEvent().isAlert()) |
				(point instanceof HistoryTrackPoint && ((HistoryTrackPoint) point).containsEventAlert()) |
				(device.getRecord().getProtocolCode().matches(".*s$") && (point.getSystemMode() & 0xF) == 5) |
				(device.getRecord().getProtocolCode().matches(".*m$") && (point.getSystemMode() == 5 || point.getSystemMode() == 8)) |
				(device.getRecord().isProtocolM() && point.getSystemMode() == 5 && point.getBooleanValue(1))

			));
        pointMarker.setPosition(position);
        pointMarker.setTrackPoint(point);

		// A report point gets the blue highlight only while visible, and a green pulse only for a
		// positive value. Every other point has both cleared, because marker pairs are reused
		// across updates.
		if(point instanceof ReportHistoryPoint) {
			pointMarker.setHighlightColor(((ReportHistoryPoint) point).isVisible() ? BLUE_COLOR : null);
            if(((ReportHistoryPoint) point).getValue() > 0) {
                // The value is converted to a pixel radius by the viewport.
                pointMarker.setPulse(viewport.getRaduisPx(((ReportHistoryPoint) point).getValue()), GREEN_COLOR);
            } else {
                pointMarker.setPulse(0, null);
            }
		} else {
			pointMarker.setHighlightColor(null);
            pointMarker.setPulse(0, null);
		}

		// метка
		trackMarker.setGeoPosition(position);
		trackMarker.setDeviceAndTrackPoint(device, point);
	}

	/**
	 * Синхронизация маркеров треков.
	 */
	private void syncTrackMarkers() {
		// Does nothing until the monitor is set.
		if(monitor == null) {
			return;
		}
		if(!monitor.getSelectedTrackPoints().isEmpty()) {
			Object[] trackPoints = monitor.getSelectedTrackPoints().toArray();
			// Markers are rebuilt when none exist or the count differs. With more than one point
			// they are also rebuilt when the selection's hash differs from the TrackMarkerList's
			// id-based hash. With a single point and an existing pair, the pair is only updated.
			if(pointMarkers.isEmpty() || 
				trackPoints.length != pointMarkers.size() || 
				(trackPoints.length > 1 && monitor.getSelectedTrackPoints().hashCode() != pointMarkers.hashCode())) { //recreate markers
				// removeAll also drops pinned popups. Then one label and one glyph are created per
				// point, keeping both lists index-aligned.
				removeAll();
				for(int i = 0; i < trackPoints.length; i++) {
					TrackPointMarker trackMarker = createTrackMarker();
					trackMarker.setVisible(true);
					trackMarkers.add(trackMarker);
					
					PlainTrackMarker pointMarker = createPointMarker();
					pointMarker.setVisible(true);
					pointMarkers.add(pointMarker);
				}
			}
			//update markers
			for(int i = 0; i < trackPoints.length; i++) {
				updateTrackMarkers((TrackPoint) trackPoints[i],
						(PlainTrackMarker) pointMarkers.get(i),
						(TrackPointMarker) trackMarkers.get(i));
			}
		} else {
			// With no selected points, the markers stay while a device is selected and are removed
			// otherwise.
			if(monitor.getSelectedDevice() == null) {
				removeAll();
			}
		}
	}

	@Override
	public boolean updateZoneTooltip(boolean testOnly) {
		// When the inherited zone update returns true, the hover popup is hidden so the two never
		// show together.
		boolean onLeave = super.updateZoneTooltip(testOnly);
		if(onLeave) {
			popup.setVisible(false);
		}
		return onLeave;
	}

	@Override
	public boolean updateRouteTooltip(boolean testOnly) {
		// The same rule applies to the route tooltip: a true result hides the hover popup.
		boolean onEnter = super.updateRouteTooltip(testOnly);
		if(onEnter) {
			popup.setVisible(false);
		}
		return onEnter;
	}

	/**
	 * Скрытие всплывающего сообщения, если курсор находится не в соответствующей области.
	 * @return true - всплывающее сообщение отображено.
	 */
	public boolean hideTrackPopup() {
		// Re-runs the hover hit test. Only when nothing is hit and the popup is marked shown are
		// the selection cleared and the popup hidden.
		if(showPopupAtPointer(monitor.getSelectedDevice())) {
			return true;
		} else {
			if(popup.isShown()) {
				selectedPoint = null;
				popup.setVisible(false);
			}
		}

		return false;
	}

	/**
	 * Отображение всплывающего сообщения при достижении курсором области точки трека.
	 * @param selectedDevice выбранное устройство
	 * @return true - всплывающее сообщение было отображено.
	 */
	public boolean showPopupAtPointer(Device selectedDevice) {
		List<HistoryTrackPoint> points;
		if(selectedDevice != null && selectedDevice.getHistoryTrack() != null) {
			points = selectedDevice.getHistoryTrack().getTrack();
		} else {
			points = null;
		}

		if(points != null) {
			// The pointer is read in screen coordinates and converted into this layer's
			// coordinates for the bounds tests.
			Point mouseLocationRel = MouseInfo.getPointerInfo().getLocation();
			SwingUtilities.convertPointFromScreen(mouseLocationRel, this);

			// Points are scanned in track order and the first hit wins. Points not flagged for
			// showing are skipped.
			Object[] arr = points.toArray();
	        int size = arr.length;
	        for(int i = 0; i < size; i++) {
	        	HistoryTrackPoint point = (HistoryTrackPoint) arr[i];
				if(point.isShowPoint()) {
                    Point2D.Double position = viewport.transform2D(point.getCoord());
					// A point whose coordinate equals a pinned popup's point is skipped by nulling
					// position, so the hover popup never doubles a pinned one. A null transform
					// result skips the point too.
					for(Object marker : popups.toArray()) {
						if(((TrackPointMarker) marker).getTrackPoint().getCoord().equals(point.getCoord())) {
							position = null;
							break;
						}
					}

					if((position != null) && getHistoryPointBounds(point).contains(mouseLocationRel)) {
						// The previous hover point's area is repainted so its hover glyph is
						// erased.
						if(selectedPoint != null) {
							repaint(getHistoryPointBounds(selectedPoint));
						}
						selectedPoint = point;
						popup.setDeviceAndTrackPoint(selectedDevice, point);
						popup.setOffset(new Point(5, 2));
                        popup.setGeoPosition(position);

						// A hidden popup that is not yet marked shown is shown with a 200 delay. A
						// hidden popup that is already marked shown has its timer restarted. A
						// visible popup is only repainted at its new point.
						if(!popup.isVisible()) {
							if(!popup.isShown()) {
								popup.setShown(true, 200);
							} else {
								popup.resetTimer();    
							}
						} else {
							popup.repaintBounds();
						}
						// The zone and route tooltips give way to the point popup.
						zoneTooltip.setVisible(false);
						routeTooltip.setVisible(false);

						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Удаление маркеров точки трека.
	 * @param device устройство
	 */
	public void removeMarkersFor(Device device) {
		if(device != null) {
			// Removes only pinned popups whose device id matches. The snapshot array allows
			// entries to be removed from popups inside the loop.
			Object[] arr = popups.toArray();
			for(int i = 0, size = arr.length; i < size; i++) {
				TrackPointMarker marker = (TrackPointMarker) arr[i];
				if(marker.getTrackPoint() != null && marker.getDevice().getId() == device.getId()) {
					synchronized(popups) {
                        popups.remove(marker);
					}
					remove(marker);
				}
			}
		}
	}

	/**
	 * Отсоединение выбранного устройства/трека.
	 */
	@Override
	public void hideTooltips() {
		super.hideTooltips();

		// Also drops the hover selection and hides the hover popup.
		selectedPoint = null;
		popup.setVisible(false);
	}
	public HistoryTrackPoint getSelectedPoint() {
		return selectedPoint;
	}

	/**
	 * Обработчик события таймера. События мыши.
	 * @param ae событие
	 */
	public void actionPerformed(ActionEvent ae) {
		// Only events from the click timer are handled, and the event it delivers is the completed
		// click.
		if(ae.getSource().equals(clickTimer)) {
			MouseEvent evt = clickTimer.getMouseClickEvent();
			// Click on a glyph: every other enabled report point is hidden and the clicked one
			// toggles, so at most one enabled report point stays visible. The glyph's index
			// selects its paired label.
			if(evt.getSource() instanceof PlainTrackMarker) {
				int no = pointMarkers.indexOf(evt.getSource());
				Object[] arr = trackMarkers.toArray();
				for(int i = 0; i < arr.length; i++) {
					if(i != no && ((TrackPointMarker) arr[i]).getTrackPoint() != null && 
							((TrackPointMarker) arr[i]).getTrackPoint() instanceof ReportHistoryPoint && 
							((ReportHistoryPoint) ((TrackPointMarker) arr[i]).getTrackPoint()).isEnabled()) {
						((ReportHistoryPoint) ((TrackPointMarker) arr[i]).getTrackPoint()).setVisible(false);
					}
				}
				TrackPointMarker trackMarker = (TrackPointMarker) trackMarkers.get(no);
				if(trackMarker.getTrackPoint() != null && trackMarker.getTrackPoint() instanceof ReportHistoryPoint &&
						((ReportHistoryPoint) trackMarker.getTrackPoint()).isEnabled()) {
					((ReportHistoryPoint) trackMarker.getTrackPoint()).setVisible(!((ReportHistoryPoint) trackMarker.getTrackPoint()).isVisible());
				}
				repaintBuffer();
			} else {
				// Click on the layer itself: only a click inside the hovered point's bounds pins
				// the popup. A click elsewhere while hovering does nothing.
				TrackPointMarker oldPopup = popup;
				HistoryTrackPoint oldPoint = selectedPoint;
				if(oldPoint != null) {
                    Point clickPos = evt.getPoint();
					if((viewport.transform(oldPoint.getCoord()) != null) && getHistoryPointBounds(oldPoint).contains(clickPos)) {
						// the shown popup stays pinned, a new one takes over hovering
						this.selectedPoint = null;
						popup = new ClosablePopup(this, true);
						add(popup, getComponentCount());
						// The pinned popup is unlocked and shows its close button. This layer
						// listens to it, so its drag and PROP_CLOSE_BTN events reach
						// propertyChange.
						oldPopup.setLocked(false);
						oldPopup.setCloseButtonVisible(true);

						oldPopup.addPropertyChangeListener(this);
						synchronized(popups) {
                            popups.add(oldPopup);
						}
						// The device is looked up by the point's device id, and the popup is
						// repainted at its pinned position.
						oldPopup.setDeviceAndTrackPoint(deviceRegistry.getDevice(oldPoint.getDeviceId()), oldPoint);
						oldPopup.setOffset(new Point(5, 2));
						oldPopup.repaintBounds();
					}
				} else {
					// With no hovered point, a route tooltip hit is tried first. Only if there is
					// none is a zone hit tried, and then the zone highlighter's buttons are
					// hidden.
					if(!updateRouteTooltip(true)) {
						if(updateZoneTooltip(true)) {
							zoneTooltip.getHighlighter().setButtonsVisible(false);
						}
					}
				}
			}
		}
	}
	
	public void mouseClicked(MouseEvent event) {
	}
	
	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
	}

	public void mousePressed(MouseEvent event) {
		// Press and release are handed to the timer, which decides whether they form a click.
		// mouseClicked itself is unused.
		clickTimer.setMousePressedEvent(event);
	}

	public void mouseReleased(MouseEvent event) {
		clickTimer.setMouseReleasedEvent(event);
	}

	/**
	 * Отображение/скрытие слоя.
	 * @param visible true - слой отображается, false - слой скрывается.
	 */
	@Override
	public void setVisible(boolean visible) {
		// Labels and the hover popup follow the layer's visibility before the layer changes.
		// Pinned popups and glyphs are not touched here.
		if(!trackMarkers.isEmpty()) {
			Object[] arr = trackMarkers.toArray();
			for(Object marker : arr) {
				((TrackPointMarker) marker).setVisible(visible);
			}
		}
		popup.setVisible(visible);
		
        super.setVisible(visible);
    }

	public void refresh() {
		syncTrackMarkers();
	}

	/**
	 * Метод отрисовки маркеров.
	 * @param g2 2D графика
	 */
	private void paintTrackMarkers(Graphics2D g2) {
		// Pairs are painted only when both lists have the same nonzero length, so mismatched lists
		// paint nothing.
		Object[] markers = pointMarkers.toArray();
		Object[] trackMarkers = this.trackMarkers.toArray();
        if((markers.length == trackMarkers.length) && (markers.length > 0)) {
            for(int i = 0; i < markers.length; i++) {
            	paintMarkerPair(g2, (PlainTrackMarker) markers[i], (TrackPointMarker) trackMarkers[i]);
            }
        }
	}
	private void paintMarkerPair(Graphics2D g2, PlainTrackMarker pointMarker, TrackPointMarker trackMarker) {
		//paint pre
		if(!pointMarker.isVisible()) {
            return;
		}
        //prerender tooltip
        if(trackMarker.isVisible()) {
            paintLeaderLine(g2, trackMarker);
        }		
        //paint point
        Rectangle bounds = pointMarker.getBounds();
        g2.translate(bounds.x, bounds.y);
        pointMarker.paint(g2);
        g2.translate(-bounds.x, -bounds.y);
		//paint post
        if(trackMarker.isVisible()) {
        	bounds = trackMarker.getBounds();
            g2.translate(bounds.x, bounds.y);
            trackMarker.paint(g2);
            g2.translate(-bounds.x, -bounds.y);
        }
	}

	/**
	 * Отрисовка маркера точки.
	 * @param g2 2D графика
	 */
	private void paintSelectedPoint(Graphics2D g2) {
		// selectedPoint is read once into a local, so the whole paint uses the same point.
		HistoryTrackPoint point = selectedPoint;
        if(g2 == null || point == null) {
            return;
        }
        Point2D.Double position = viewport.transform2D(point.getCoord());
		Device device = deviceRegistry.getDevice(point.getDeviceId());
        if((position == null) || (device == null)) {
            return;
        }
        //paint point
        Composite oldComposite = g2.getComposite();
		// Hover glyphs use the track line colour's alpha as opacity. For example, alpha 102 gives
		// 102 / 255 = 0.4. The previous composite is restored afterwards.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) (((double) device.getHistoryTrack().getLineStyle().getColor().getAlpha()) / 255.0)));

		// An alert point gets the red glyph, type 0 the yellow one with stop flags, and types 1
		// and -1 the green one with move flags. Other types draw no glyph. An event flag wins when
		// flags are enabled and the point has events. For moving points, render bit 2 (red flag)
		// wins over bit 4 (yellow flag).
		if(point.containsEventAlert()) {
	        markerSchema.getRedPointHover().draw(g2, position);
	        if(device.getHistoryTrack().isShowEventsFlags()) {
	        	markerSchema.getEventAlertFlag().draw(g2, position);
	        }
		} else if(point.getType() == 0) {
	        markerSchema.getYellowPointHover().draw(g2, position);
	        if(device.getHistoryTrack().isShowEventsFlags() && !point.getEvents().isEmpty()) {
	        	markerSchema.getEventStopFlag().draw(g2, position);
	        } else if((point.getTypeRender() & 4) == 4) {
	        	markerSchema.getStopFlag().draw(g2, position);
	        }
		} else if(point.getType() == 1 || point.getType() == -1) {
	        markerSchema.getGreenPointHover().draw(g2, position);
	        if(device.getHistoryTrack().isShowEventsFlags() && !point.getEvents().isEmpty()) {
	        	markerSchema.getEventMoveFlag().draw(g2, position);
	        } else if((point.getTypeRender() & 2) == 2) {
	        	markerSchema.getRedFlag().draw(g2, position);
	        } else if((point.getTypeRender() & 4) == 4) {
	        	markerSchema.getYellowFlag().draw(g2, position);
	        }
		}
		g2.setComposite(oldComposite);

		//paint popup
        if(!popup.isVisible()) {
            return;
        }
		Rectangle bounds = popup.getBounds();
        g2.translate(bounds.x, bounds.y);
		popup.paint(g2);
        g2.translate(-bounds.x, -bounds.y);
	}

	/**
	 * Метод отрисовки маркеров.
	 * @param g2 2D графика
	 * @param arr массив маркеров
	 */
	private void paintMarkers(Graphics2D g2, TrackPointMarker[] arr) {
		if(g2 == null) {
            return;
		}
        //prepaint
        if(!((arr == null) || (arr.length <= 0))) {
            for(int i = 0; i < arr.length; i++) {
                TrackPointMarker marker = arr[i];

                // The shown state follows the point's show flag on every paint, so a pinned popup
                // disappears together with its point.
                marker.setShown(marker.getHistoryTrackPoint().isShowPoint(), 0);
				if(!marker.isVisible() || (marker.getTrackPoint() == null) || (marker.getDevice() == null)) {
					continue;
				}
				paintLeaderLine(g2, marker);

				Device device = marker.getDevice();
                Point2D.Double position = marker.getGeoPosition();

				if(marker.getHistoryTrackPoint().containsEventAlert()) {
					markerSchema.getRedPoint().draw(g2, position);
                    if(device.getHistoryTrack().isShowEventsFlags()) {
                    	markerSchema.getEventAlertFlag().draw(g2, position);
                    }
				} else if(marker.getHistoryTrackPoint().getType() == 0) {
					markerSchema.getYellowPoint().draw(g2, position);
                    if(device.getHistoryTrack().isShowEventsFlags() && !marker.getHistoryTrackPoint().getEvents().isEmpty()) {
						markerSchema.getEventStopFlag().draw(g2, position);
                    } else if((marker.getHistoryTrackPoint().getTypeRender() & 4) == 4) {
	                	markerSchema.getStopFlag().draw(g2, position);
                    }
				} else if(marker.getHistoryTrackPoint().getType() == 1 || marker.getHistoryTrackPoint().getType() == -1) {
					markerSchema.getGreenPoint().draw(g2, position);
                    if(device.getHistoryTrack().isShowEventsFlags() && !marker.getHistoryTrackPoint().getEvents().isEmpty()) {
                    	markerSchema.getEventMoveFlag().draw(g2, position);
                    } else if((marker.getHistoryTrackPoint().getTypeRender() & 2) == 2) {
	                	markerSchema.getRedFlag().draw(g2, position);
                    } else if((marker.getHistoryTrackPoint().getTypeRender() & 4) == 4) {
	                	markerSchema.getYellowFlag().draw(g2, position);
                    }
				}
            }
        }
        //paint common
        if(!((arr == null) || (arr.length <= 0))) {
            for(int i = 0; i < arr.length; i++) {
                TrackPointMarker marker = arr[i];
                if(marker.isVisible() && marker.getTrackPoint() != null && marker.getDevice() != null) {
					Point loc = marker.getLocation();
                    g2.translate(loc.x, loc.y);
                    marker.paint(g2);
                    g2.translate(-loc.x, -loc.y);
                }
            }
        }
	}
	
	public void paint(Graphics g) {
		if(!isVisible()) {
			return;
		}
		// A missing or resized buffer forces a redraw by raising the repaintBuffer counter.
		if((bufferImage == null) || (bufferImage.getWidth() != getWidth()) || (bufferImage.getHeight() != getHeight())) {
            repaintBuffer++;
        }
        bufferImage = getBufferedImageFromHeap();
        if(bufferImage == null) {
            return;
        }
        // The buffer is redrawn when buffer mode is off or a redraw is forced. Otherwise the
        // cached image is drawn unchanged.
        if(!isPaintBuffer() || repaintBuffer > 0) {
            if(repaintBuffer > 0)
                repaintBuffer = 0;

			TrackPointMarker[] arr = null;
            arr = (TrackPointMarker[]) popups.toArray(new TrackPointMarker[0]);

            Graphics2D g2 = bufferImage.createGraphics();
            g2.setRenderingHints(RenderingHints);
            g2.setClip(g.getClip());

            // The Src composite replaces every pixel with the transparent colour. SRC_OVER would
            // leave the previous frame behind.
            Composite composite = g2.getComposite();
            g2.setColor(COLOR_TRANSPARENT);
            g2.setComposite(AlphaComposite.Src);
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.setComposite(composite);

            // Only a full repaint (no clip, or a clip equal to the layer size or the visible
            // parent size) re-projects pinned popups to the current viewport and makes them
            // visible. Partial repaints keep their old positions.
            if(g.getClip() == null || EqualsSizes(g.getClip(), getSize()) || EqualsSizes(g.getClip(), getParentVisibleSize())) {
                repaintBuffer = 0;
                
                if(!((arr == null) || (arr.length <= 0))) {
                    for(int i = 0; i < arr.length; i++) {
						TrackPointMarker marker = arr[i];
                        marker.setVisible(true);
                        TrackPoint trackPoint = marker.getTrackPoint();
                        marker.setGeoPosition(viewport.transform2D(trackPoint.getCoord()));
                    }
                }                
            }
            // Paint order sets the stacking: pair markers, pinned popups, the hover point and its
            // popup, then the zone and route tooltips on top.
            syncTrackMarkers();
            
			paintTrackMarkers(g2);
			
			paintMarkers(g2, arr);
			paintSelectedPoint(g2);
            
            paintZoneTooltip(g2);
            paintRouteTooltip(g2);

            g2.dispose();
        }
		if(bufferImage != null) {
			g.drawImage(bufferImage, 0, 0, null);
        }
	}

	// @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	public void propertyChange(PropertyChangeEvent ev) {
        // When a tooltip marker starts dragging, the history and tracking layers and the monitor's
        // buffers switch to buffer mode. When dragging stops, they switch back in reverse order.
        if(ev.getOldValue() instanceof gts.common.map.MapMarkerTooltip && ev.getPropertyName().equals("PROP_MOUSE_DRAGGED_START")) {
        	monitor.getMapPanel().getHistoryLayer().setPaintBuffer(true);
        	monitor.getMapPanel().getTrackingLayer().setPaintBuffer(true);
        	monitor.setPaintBuffers(this, true);
        } else if(ev.getOldValue() instanceof gts.common.map.MapMarkerTooltip && ev.getPropertyName().equals("PROP_MOUSE_DRAGGING")) {
            // While dragging, the area covering the marker and its anchor pixel is repainted so
            // the leader line follows it. The pointMarkers lookup adds the paired glyph's bounds
            // when the source is one of them.
            int no = pointMarkers.indexOf(ev.getOldValue());
            if(no >= 0) {
                Rectangle bounds = ((PlainTrackMarker) pointMarkers.get(no)).getBounds();
                bounds.add(((gts.common.map.MapMarkerTooltip) ev.getOldValue()).getBounds());
                repaint(bounds);
            }
            if(ev.getOldValue() instanceof TrackPointMarker) {                
                TrackPointMarker marker = (TrackPointMarker) ev.getOldValue();
		        Rectangle bounds = marker.getBounds();
		        if(marker.getAnchorPixel() != null) {
                    bounds.add(marker.getAnchorPixel());
                }
		        repaint(bounds);
            }
        } else if(ev.getOldValue() instanceof gts.common.map.MapMarkerTooltip && ev.getPropertyName().equals("PROP_MOUSE_DRAGGED_STOP")) {
            monitor.setPaintBuffers(this, false);
			monitor.getMapPanel().getHistoryLayer().setPaintBuffer(false);
			monitor.getMapPanel().getTrackingLayer().setPaintBuffer(false);
        } else if(ev.getPropertyName().equals("PROP_CLOSE_BTN") && ev.getOldValue() instanceof TrackPointMarker) {
			TrackPointMarker marker = (TrackPointMarker) ev.getOldValue();
            marker.setShown(false, 0);
            synchronized(popups) {
                if(popups.remove(marker)) {
                    remove(marker);
                }
            }
		}
	}
}
