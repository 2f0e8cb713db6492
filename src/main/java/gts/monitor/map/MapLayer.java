/*
 * Base for the monitor's map layers. It owns the route and zone hover tooltips, builds HTML event
 * summaries, measures history-point markers, and paints tooltips, leader lines, markers and labels
 * onto a Graphics2D. updateZoneTooltip and updateRouteTooltip read the pointer position and
 * hit-test visible zones or route zones in screen pixels through the viewport. Showing either
 * tooltip hides the other. The tooltips are child components, but paintZoneTooltip and
 * paintRouteTooltip draw them by translating the graphics to each tooltip's anchored bounds.
 * createComponents must run before any tooltip or marker-schema method, because it creates both
 * tooltips and loads markerSchema.
 */
package gts.monitor.map;

import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.device.DeviceList;
import gts.common.device.DeviceSensor;
import gts.common.event.EventTrackPoint;
import gts.common.event.EventTrackPointComparator;
import gts.common.history.HistoryTrackPoint;
import gts.common.map.MapPoint;
import gts.common.map.MapMarkerTooltip;
import gts.common.map.MarkerImages;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;
import gts.common.routes.Route;
import gts.common.routes.RouteZone;
import app.monitor.MainMonitorPanel;
import app.Resources;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public abstract class MapLayer extends MapLayerBase {
	// Параметры приложения
	protected MainMonitorPanel monitor;
	/**
	 * Device list taken from the monitor in the constructor. It resolves sensors for event text
	 * and devices for the history-point flag settings.
	 */
	protected DeviceList deviceRegistry;
	// Иконки заданной схемы
	protected MarkerImages markerSchema;
	// Всплывающая подсказка с отображением информации по выделенной зоне
	protected ZoneInfoPopup zoneTooltip;
	// Всплывающая подсказка с именем выделенного маршрута
	protected MapMarkerTooltip routeTooltip;


	/**
	 * monitor is set before the viewport is handed to the superclass, and deviceRegistry only
	 * after it, so nothing in the superclass constructor may rely on deviceRegistry.
	 */
	public MapLayer(MainMonitorPanel monitor) {

		this.monitor = monitor;
		super(monitor.getViewport());
		deviceRegistry = monitor.getDevices();

		// Задаём обход компонентов вкладки по порядку
		setFocusTraversalPolicy(new MapLayerFocusPolicy(this));
	}

	/**
	 * Returning true makes this layer its own focus cycle, so focus traversal stays inside it and
	 * follows MapLayerFocusPolicy.
	 */
	@Override
	public boolean isFocusCycleRoot() {
		return true;
	}

	/**
	 * Runs the superclass setup first, then loads the marker schema and creates both tooltips.
	 * Each tooltip is appended as the last child.
	 */
	@Override
	protected void createComponents() {
		super.createComponents();

		// Первоначальное формирование схемы иконок на маркерах объектов
		initializeMapMarkerSchema();

		// Всплывающая подсказка с информацией по выделенному маршруту
		routeTooltip = new RouteTooltip(this, true, false, false, false);
		routeTooltip.setOffset(new Point(10,10));
		add(routeTooltip, getComponentCount());

		// Всплывающая подсказка с информацией по выделенной зоне
		zoneTooltip = new ZoneTooltip(this, monitor);
		zoneTooltip.setOffset(new Point(10,10));
		add(zoneTooltip, getComponentCount());
	}

	/**
	 * As a validate root, revalidate() from any child stops at this layer instead of climbing
	 * further up the hierarchy.
	 */
	@Override
	public boolean isValidateRoot() {
		return true;
	}

	public MarkerImages getMarkerSchema() {
		return markerSchema;
	}

	/**
	 * Hit-tests the cursor against zones and returns true as soon as one contains it; with show
	 * false it only reports the hit. On a miss with show true, a shown tooltip is hidden. On a
	 * miss with show false, the tooltip stays up while the cursor is over the tooltip itself.
	 */
	public boolean updateZoneTooltip(boolean show) {
		// Определение позиции курсора мыши относительно текущей вкладки
		Point pos = MouseInfo.getPointerInfo().getLocation();
		SwingUtilities.convertPointFromScreen(pos, this);

		// Если происходит редактирование профиля зон - проверяем только его
		MapZoneEditor ze = monitor.getMapPanel().getZonesLayer();
		if (ze.getZoneProfile() != null) {
			if (showZoneTooltip(ze.getZoneProfile(), pos, show))
				return(true);
		} else {
			ZonesProfile[] zoneProfiles = monitor.getZonesManager().toProfileArray();

			for (ZonesProfile zp: zoneProfiles) {
				if (showZoneTooltip(zp, pos, show))
					return(true);
			}
		}

		// Если подсказка была вызвана, а курсор вне её (или требуется показ) - скрываем её
		if ((show || !zoneTooltip.getBounds().contains(pos)) && zoneTooltip.isShown())
			zoneTooltip.setVisible(false);

		return(false);
	}

	/**
	 * Checks one visible profile. Zones with no rings, zones outside the visible map rectangle,
	 * and the zone selected in the zone editor are skipped. Kind 2 is hit when the cursor lies
	 * within the pixel radius of the first ring point. Kinds 1 and 3 are hit when one of the
	 * zone's screen polygons contains the cursor, and that polygon's index goes to showZone.
	 */
	private boolean showZoneTooltip(ZonesProfile zp, Point pos, boolean show) {
		if (zp == null || !zp.isVisible()) return(false);

		MapZoneEditor ze = monitor.getMapPanel().getZonesLayer();
		Object[] zones = zp.getZones().toArray();
		Rectangle2D.Double mapRect = viewport.getMapRect();


		for (Object o: zones) {
			Zone z = (Zone) o;
			Rectangle2D.Double zRect = viewport.getMapRectForZone(z);
			// В зоне должны быть точки границы (в противном случае Exception)
			if (z.getRings().isEmpty()) continue;

			// Пропускаем зону, не попадающую в обозреваемую область,
			//   и зону, выделенную в редакторе
			if (!CommonUtils.intersects(mapRect, zRect) ||
					(ze.getSelectedZone() != null && ze.getSelectedZone().id == z.id))
				continue;

			// Проверяем попадание курсора в данную зону
			Point p = viewport.transform((MapPoint) ((List<?>) z.getRings().get(0)).get(0));
			List<? extends Shape> pols = viewport.getPolygon(z);
			// A first point that does not transform to the screen cannot be tested, so the zone is
			// skipped.
			if (p == null)
				continue;
			if (!((z.kind == 2 && Math.hypot(pos.x - p.x, pos.y - p.y) <= viewport.getRaduisPx(z.radius) ||
					(z.kind == 1 || z.kind == 3) && pols != null && !pols.isEmpty())))
				continue;
			// Определяем индекс полигона, содержащего курсор, в случае,
			//   когда зона - прямоугольник или полигон
			int polIndex = 0;
			// Example: with three polygons and the cursor only inside the second, idx stops at 1
			// and polIndex becomes 1. If no polygon contains the cursor, idx equals pols.size()
			// and the zone is skipped.
			if (z.kind == 1 || z.kind == 3) {
				int idx;
				for (idx = 0; idx < pols.size(); ++idx)
					if (((Polygon) pols.get(idx)).contains(pos)) break;
				// Если ни один полигон не содержит точку курсора не рассматриваем данные полигоны
				//   (проверяем следующую зону)
				if (idx == pols.size()) continue; else polIndex = idx;
			}

			// Если показ подсказки не требуется - сообщаем лишь о попадании в зону
			if (!show)
				return true;
			else {
				// A hidden tooltip is opened: the highlighter's buttons are enabled, the tooltip
				// is shown with a 200 argument or its timer is reset, it is moved to the cursor,
				// and the route tooltip is hidden. A tooltip that is already visible is only moved
				// and repainted.
				if (!zoneTooltip.isVisible()) {
					zoneTooltip.getHighlighter().setButtonsVisible(true);
					if (!zoneTooltip.isShown())
						zoneTooltip.setShown(true, 200);
					else
						zoneTooltip.resetTimer();
					zoneTooltip.setLocationUnchecked(pos.x, pos.y);
					routeTooltip.setVisible(false);
				} else {
					zoneTooltip.setLocationUnchecked(pos.x, pos.y);
					zoneTooltip.repaintBounds();
				}
				// showZone runs on every hit, even when the tooltip was already visible, so moving
				// onto another zone or polygon updates the content.
				zoneTooltip.showZone(zp, z, polIndex);

				return true;
			}
		}

		return(false);
	}

	/**
	 * Same flow as updateZoneTooltip, but for route zones. A route under edit is tested alone;
	 * otherwise all routes are tried in array order. On a miss, the same hide rule applies.
	 */
	public boolean updateRouteTooltip(boolean show) {
		// Определение позиции курсора мыши относительно текущей вкладки
		Point pos = MouseInfo.getPointerInfo().getLocation();
		SwingUtilities.convertPointFromScreen(pos, this);

		// Если происходит редактирование маршрута - проверяем только его
		RouteEditLayer zeZone = monitor.getMapPanel().getRoutesLayer();
		if (zeZone.getRouteForEdit() != null) {
			if (showRouteTooltip(zeZone.getRouteForEdit(), pos, show))
				return(true);
		} else {
			Route[] routes = monitor.getRoutesManager().toRouteArray();

			for (Route rt: routes) {
				if (showRouteTooltip(rt, pos, show))
					return(true);
			}
		}

		// Если подсказка была вызвана, а курсор вне её (или требуется показ) - скрываем её
		if ((show || !routeTooltip.getBounds().contains(pos)) && routeTooltip.isShown())
			routeTooltip.setVisible(false);

		return(false);
	}

	/**
	 * Tests each route zone except the one open in the route editor. Type 2 is hit within the
	 * pixel radius of its first point; type 1 is hit when its screen polygon contains the cursor.
	 * On a hit, the tooltip text is rebuilt as HTML.
	 */
	private boolean showRouteTooltip(Route rt, Point pos, boolean show) {
		if (rt == null || !rt.isVisible()) return(false);

		RouteEditLayer zeZone = monitor.getMapPanel().getRoutesLayer();
		Object[] routeZones = rt.getZones().toArray();

		for (Object o: routeZones) {
			RouteZone rz = (RouteZone) o;

			// Редактируемая зона маршрута пропускается
			if (zeZone.getZone() != null && zeZone.getZone().id == rz.id) continue;

			// Проверяем попадание курсора в данную зону маршрута
			Point p = viewport.transform((MapPoint) rz.getPoints().get(0));
			Polygon pol = viewport.getPolygon(rz);

			if (p == null)
				continue;
			if (!((rz.type == 2 && Math.hypot(pos.x - p.x, pos.y - p.y) <= viewport.getRaduisPx(rz.radius) ||
					rz.type == 1 && pol != null && pol.contains(pos))))
				continue;

			// Если показ подсказки не требуется - сообщаем лишь о попадании в зону
			if (!show)
				return true;
			else {
				// Opening the route tooltip hides the zone tooltip, mirroring showZoneTooltip.
				if (!routeTooltip.isVisible()) {
					if (!routeTooltip.isShown())
						routeTooltip.setShown(true, 200);
					else
						routeTooltip.resetTimer();
					routeTooltip.setLocationUnchecked(pos.x, pos.y);
					zoneTooltip.setVisible(false);
				} else {
					routeTooltip.setLocationUnchecked(pos.x, pos.y);
				}

				// Labels come from the shared strings table by index. Each value is HTML-escaped
				// and set one point larger than the tooltip font; for example, an 11 pt text font
				// gives 12pt.
				StringBuilder html = new StringBuilder();
				html.append("<html>");
				html.append("<nobr>").append(UIManager.getStrings().get(135)).append(": <font style=\"font-weight: bold; font-size:");
					html.append(routeTooltip.getTextFont().getSize() + 1);
					html.append("pt;\">").append(CommonUtils.escapeHtml(rt.toString())).append("</font>");
				html.append("</nobr><br>");
				html.append("<nobr>").append(UIManager.getStrings().get(134)).append(": <font style=\"font-weight: bold; font-size:");
					html.append(routeTooltip.getTextFont().getSize() + 1);
					html.append("pt;\">").append(CommonUtils.escapeHtml(rz.toString())).append("</font>");
				html.append("</nobr>");
				// The third line, holding the zone info, is added only when rz.info is non-empty,
				// and rz.info must not be null here.
				if (!rz.info.isEmpty()) {
					html.append("<br>")
						.append("<nobr>").append(UIManager.getStrings().get(370)).append(": <font style=\"font-weight: bold; font-size:");
						html.append(zoneTooltip.getTextFont().getSize() + 1);
						html.append("pt;\">").append(CommonUtils.escapeHtml(rz.info)).append("</font>");
					html.append("</nobr>");
				}
				html.append("</html>");

				routeTooltip.setText(html.toString());

				return true;
			}
		}

		return(false);
	}

	public void hideTooltips() {
		routeTooltip.setVisible(false);
		zoneTooltip.setVisible(false);
	}

	/**
	 * Unfiltered and unlimited: passes a null device and a zero limit.
	 */
	public String buildEventsHtml(List<EventTrackPoint> etps) {
		return(buildEventsHtmlForDevice(etps, null));
	}

	public String buildEventsHtmlForDevice(List<EventTrackPoint> etps, Device dv) {
		return(buildEventsHtmlLimited(etps, dv, 0));
	}

	/**
	 * Builds one HTML block with a line per event, ordered by the comparator, which sorts the
	 * caller's list in place. A null list yields an empty string with no html tags. maxCnt 0 means
	 * no limit.
	 */
	public String buildEventsHtmlLimited(List<EventTrackPoint> etps, Device dv, int maxCnt) {
		// Формируем описание в списке событий
		StringBuilder events = new StringBuilder();
		int eventsCnt = 0;

		if (etps != null) {
			// Сортируем события по дате/времени
			Collections.sort(etps, new EventTrackPointComparator(true));

			events.append("<html>");

			for (Object obj: etps.toArray()) {
				// With a device filter, a positive event device id must equal dv's id. A
				// non-positive id falls back to the attached device, which must match if present.
				// An event with neither is kept.
				EventTrackPoint etp = (EventTrackPoint) obj;

				// Если задан фильтр по устройству,
				//   пропускаем события других устройств
				if (dv != null &&
					!((etp.getDeviceId() <=0  || etp.getDeviceId() == dv.getId()) &&
					  (etp.getDeviceId() >  0 || etp.getDevice() == null || etp.getDevice().id == dv.getId())))
					continue;

				// Если лимит установлен - обрываем формирование подсказки
				if (eventsCnt == maxCnt && maxCnt != 0) break;

				// The limit is checked before counting, so with maxCnt 2 the third matching event
				// breaks the loop.
				++eventsCnt;

				events.append((events.length() > 0 ? "<br>" : ""));

				StringBuilder event = new StringBuilder();
				if (etp.getEvent() != null) {
					// Track time is used when the event has one; otherwise server time is used.
					event.append(etp.getEvent().getDateTimeTrack() != null ? etp.getEvent().getTimeTrackFormatted() : etp.getEvent().getTimeServerFormatted());
					event.append(" ").append(":").append(" ");
					DeviceSensor sens = deviceRegistry.getSensor(etp.getEvent().getDeviceSensorId());
					// The first switch adds the subject: the sensor name (1), the zone profile
					// with the zone name (2), the route with the route zone (3), or the route (4).
					// A subject that no longer resolves is left out.
					switch (etp.getEvent().getType()) {
						case 1:
							if (sens != null) event.append(sens.name);
							break;
						case 2:
							Zone z = monitor.getZonesManager().getZone(etp.getEvent().getZoneId());
							ZonesProfile zp = z != null ? monitor.getZonesManager().getProfile(z.zonesProfileId) : null;
							if (z != null && zp != null) event.append(zp.name).append(" ").append("(").append(UIManager.getStrings().get(134)).append(":").append(" ").append(z.name).append(")");
							break;
						case 3:
							RouteZone rz = monitor.getRoutesManager().getRouteZone(etp.getEvent().getRouteZoneId());
							Route rt = rz != null ? monitor.getRoutesManager().getRoute(rz.routeId) : null;
							if (rz != null && rt != null) event.append(rt.toString()).append(" ").append("(").append(UIManager.getStrings().get(134)).append(":").append(" ").append(rz.toString()).append(")");
							break;
						case 4:
							rt = monitor.getRoutesManager().getRoute(etp.getEvent().getRouteId());
							if (rt != null) event.append(rt.toString());
							break;
					}

					// The second switch appends state and value after a dash. Types other than 1
					// and 2 get only non-empty state text.
					switch (etp.getEvent().getType()) {
						case 1:
							if (sens != null) {
								StringBuilder value = new StringBuilder();
								value.append(etp.getEvent().getStateText(sens));
								if (!sens.isBool) {
									// Double.MIN_VALUE is treated as no reading. Numbered sensors
									// then show ?, and unnumbered ones fall back to the raw sensor
									// value string.
									double val = etp.getAnalogValue(sens.internalNumber);
									value.append(value.length() > 0 ? ("," + " ") : "");

									if (sens.internalNumber > 0)
										value.append(val != Double.MIN_VALUE? val : "?");
									else
										if (val != Double.MIN_VALUE)
											value.append(val);
										else
											value.append(etp.getSensorValue(sens.internalNumber));

									// The event's own interval text takes precedence over the
									// sensor's.
									String si = etp.getEvent().getDeviceSensorIntervalText() != null ? etp.getEvent().getDeviceSensorIntervalText() : sens.getIntervalText();
									if (si != null && !si.isEmpty())
										value.append((value.length() > 0 ? ("," + " ") : "") + si);
								} else if (sens.internalName.indexOf("rfid") == 0) {
									String val = etp.getSensorValue(sens.internalNumber);
									// For a bool sensor whose internal name starts with rfid, a
									// value made only of zeros, or an empty one, is omitted.
									if (!val.matches("^0*$")) value.append((value.length() > 0 ? ("," + " ") : "") + val);
								}
								if (value.length() > 0) event.append(" - ").append(value);
							}
							break;
						case 2:
							StringBuilder value = new StringBuilder();
							value.append(etp.getEvent().getStateText());

							try {
								// The event value is read as an integer duration. A non-numeric
								// value leaves just the state text.
								String si = CommonUtils.formatDuration(Integer.parseInt(etp.getEvent().getEventValue()));
								value.append((value.length() > 0 ? ("," + " ") : "") + si);
							} catch (NumberFormatException nfEx) {}

							if (value.length() > 0) event.append(" - ").append(value);
							break;
						default:
							if (!etp.getEvent().getStateText().isEmpty()) event.append(" - ").append(etp.getEvent().getStateText());
							break;
					}

					// Alert lines are coloured with the hex of labelFont's getRGB minus the alpha
					// byte. For example, 0xFFFF0000 gives ffff0000, and substring(2) leaves
					// ff0000.
					if (etp.getEvent().isAlert())
						events.append("<nobr><font style=\"color: #")
							.append(Integer.toHexString(Resources.labelFont.getRGB()).substring(2))
							.append(";\">").append(CommonUtils.escapeHtml(event.toString())).append("</font></nobr>");
					else
						events.append("<nobr>").append(CommonUtils.escapeHtml(event.toString())).append("</nobr>");
				}
			}

			events.append("</html>");
		}

		return(events.toString());
	}

	/**
	 * Returns the screen rectangle covering a history point's markers. It starts as an empty
	 * rectangle at the point's screen position, adds the hover background and flag bounds chosen
	 * by the rules below, then grows by one pixel on each side. A null point, or one that does not
	 * transform, returns an empty rectangle at 0,0. markerSchema must already be loaded.
	 */
	protected Rectangle getHistoryPointBounds(HistoryTrackPoint htp) {
		Rectangle hpRect = new Rectangle(0, 0, 0, 0);

		if (htp == null) return(hpRect);

		Point mapPos = viewport.transform(htp.getCoord());
		if (mapPos == null) return(hpRect);

		hpRect = new Rectangle(mapPos.x, mapPos.y, 0, 0);
		// dv supplies the track setting that decides whether event flags are shown.
		Device dv = deviceRegistry.getDevice(htp.getDeviceId());

		// Фон флага в случае наличия алерта
		if (htp.containsEventAlert())
			hpRect.add((markerSchema.getRedPointHover()).getBoundsAt(mapPos));
		else
			if (htp.getType() == 0)
				hpRect.add((markerSchema.getGreenPointHover()).getBoundsAt(mapPos));
			else if (htp.getType() == 1 ||
					 htp.getType() == -1)
				hpRect.add((markerSchema.getYellowPointHover()).getBoundsAt(mapPos));
		// Характер отображения флага:
		// - если содержит алерт и задано отображение флагов алертов
		if (htp.containsEventAlert() && dv.getHistoryTrack().isShowEventsFlags()) {
			hpRect.add((markerSchema.getEventAlertFlag()).getBoundsAt(mapPos));
		} else {
			// For moves (type 0), the event move flag wins when event flags are enabled and the
			// point has events. Otherwise typeRender bit 4 adds the green flag.
			if (htp.getType() == 0) {
				if (dv.getHistoryTrack().isShowEventsFlags() &&
					!htp.getEvents().isEmpty()) {
					hpRect.add((markerSchema.getEventMoveFlag()).getBoundsAt(mapPos));
				} else {
					if ((htp.getTypeRender() & 4) == 4)
						hpRect.add((markerSchema.getGreenFlag()).getBoundsAt(mapPos));

				}
			} else if (htp.getType() == 1 ||
					   htp.getType() == -1) {
				// For stops (type 1 or -1), the same rule picks the event stop flag. Otherwise bit
				// 2 adds the stop flag, and bit 4 adds the yellow flag only when bit 2 is clear.
				if (dv.getHistoryTrack().isShowEventsFlags() &&
					!htp.getEvents().isEmpty()) {
					hpRect.add((markerSchema.getEventStopFlag()).getBoundsAt(mapPos));
				} else {
					if ((htp.getTypeRender() & 2) == 2)
						hpRect.add((markerSchema.getStopFlag()).getBoundsAt(mapPos));
					else if ((htp.getTypeRender() & 4) == 4)
						hpRect.add((markerSchema.getYellowFlag()).getBoundsAt(mapPos));
				}
			}
		}

		// С учётом обрамления
		hpRect.x--; hpRect.y--;
		// Example: a union at (10,20) sized 16x24 becomes (9,19) sized 18x26, leaving a one-pixel
		// margin for the frame.
		hpRect.width +=2; hpRect.height +=2;

		return(hpRect);
	}

	/**
	 * Always uses the first icon set and casts it to MarkerImages.
	 */
	public void initializeMapMarkerSchema() {
		markerSchema = (MarkerImages) UIManager.mapIconSets.get(0);
	}

	/**
	 * Sets translucency on both tooltips. Translucent tooltips also draw their leader lines with
	 * the ALPHA_90 composite.
	 */
	public void setTooltipsEnabled(boolean translucent) {
		routeTooltip.setTranslucent(translucent);
		zoneTooltip.setTranslucent(translucent);
	}

	/**
	 * Draws a black leader line from the tooltip's anchor pixel. Nothing is drawn when the tooltip
	 * has no geo position.
	 */
	protected void paintLeaderLine(Graphics2D g, MapMarkerTooltip tt) {
		if (g == null || tt == null || tt.getGeoPosition() == null) return;
		// По умолчанию черная прямая, ведущая к ближайшему углу
		//  прямоугольника подсказки
		Point mpos = tt.getAnchorPixel();
		paintLeaderLineAt(g, tt, Color.BLACK, mpos);
	}

	/**
	 * Draws a line from tpos to a point 5 px inside the tooltip corner nearest tpos, clipped so
	 * nothing covers the tooltip itself. Colour, composite and clip are restored afterwards.
	 * Example: bounds (100,50) 80x40 and tpos (90,60) give 90 <= 140 and 60 <= 70, so the line
	 * ends at (105,55).
	 */
	protected void paintLeaderLineAt(Graphics2D g, MapMarkerTooltip tt, Color color, Point tpos) {
		if (g == null || tt == null || tpos == null) return;

		Shape oldClip = g.getClip();
		Composite oldComposite = g.getComposite();
		Color oldColor = g.getColor();

		g.setColor((color != null) ? color : Color.BLACK);

		if (tt.isTranslucent())
			g.setComposite(ALPHA_90);

		// Without an existing clip, the layer bounds serve as the base area.
		Area clip = new Area((oldClip != null) ? oldClip : getBounds());
		Area marker = new Area(tt.getBounds());
		clip.subtract(marker);
		g.setClip(clip);
		Rectangle rect = tt.getBounds();
		int fromX = tpos.x;
		int fromY = tpos.y;
		int toX = tpos.x <= rect.x + rect.width/2 ? rect.x + 5 : rect.x + rect.width - 5;
		int toY = tpos.y <= rect.y + rect.height/2 ? rect.y + 5 : rect.y + rect.height - 5;
		g.drawLine(tpos.x, tpos.y, toX, toY);

		g.setColor(oldColor);
		g.setComposite(oldComposite);
		g.setClip(oldClip);
	}

	/**
	 * The leader line is drawn first, in the zone's fill colour, from the centroid of the polygon
	 * chosen on hover. The tooltip is then painted with the graphics translated to its anchored
	 * bounds and translated back.
	 */
	protected void paintZoneTooltip(Graphics2D g) {
		if (zoneTooltip != null && zoneTooltip.isVisible()) {
			paintLeaderLineAt(g, zoneTooltip, zoneTooltip.getZone().getFillColor(), viewport.getCentroid(zoneTooltip.getZone(), zoneTooltip.getZoneIndex()));

			Rectangle bounds = zoneTooltip.getBounds();
			g.translate(bounds.x, bounds.y);
			zoneTooltip.paint(g);
			g.translate(-bounds.x, -bounds.y);
		}
	}

	/**
	 * Unlike the zone tooltip, no leader line is drawn here.
	 */
	protected void paintRouteTooltip(Graphics2D g) {
		if (routeTooltip != null && routeTooltip.isVisible()) {
			Rectangle bounds = routeTooltip.getBounds();
			g.translate(bounds.x, bounds.y);
			routeTooltip.paint(g);
			g.translate(-bounds.x, -bounds.y);
		}
	}

	/**
	 * Paints the marker at its position plus its icon set's offset, then paints its child marker
	 * at the child's own location. The translation is undone first, so the child's location is not
	 * relative to the parent.
	 */
	protected void paintMapMarker(Graphics2D g, AlertMarker marker) {
		if (g == null || marker == null || !marker.isVisible() || marker.getPosition() == null) return;

		double x = marker.getPosition().x;
		double y = marker.getPosition().y;

		if (marker.getIconSet() != null && marker.getIconSet().getOffset() != null) {
			x += marker.getIconSet().getOffset().x;
			y += marker.getIconSet().getOffset().y;
		}

		g.translate(x, y);
		marker.paint(g);
		g.translate(-x, -y);

		if (marker.getMarker() != null && marker.getMarker().isVisible()) {
			Point pos = marker.getMarker().getLocation();

			g.translate(pos.x, pos.y);
			marker.getMarker().paint(g);
			g.translate(-pos.x, -pos.y);
		}
	}

	/**
	 * Paints a visible label at its component location, translating the graphics there and back.
	 */
	protected void paintOverlayItem(Graphics2D g, MarkerLabel overlayItem) {
		if (g == null || overlayItem == null || !overlayItem.isVisible()) return;

		Point pos = overlayItem.getLocation();

		g.translate(pos.x, pos.y);
		overlayItem.paint(g);
		g.translate(-pos.x, -pos.y);
	}

}
