/*
 * Draws the history-track overlay into a buffered image: the vehicle marker at the tracker's
 * interpolated position, the selector bubble on the current playback point, pinned point bubbles,
 * and the point under the mouse with its hover bubble. Hover detection scans each visible history
 * track and shows the hover bubble for the first shown point whose bounds hold the pointer. Mouse
 * presses and releases feed a click timer, which calls back with one click to pin the hovered
 * bubble or toggle the selector, or with two to seek playback. Property events from bubbles drive
 * drag buffering, partial repaints and closing.
 */
package gts.monitor.map;

import gts.client.swing.GMouseClickedTimer;
import gts.common.device.Device;
import gts.common.history.HistoryTrackPoint;
import gts.common.map.MapMarkerTooltip;
import gts.common.map.MapMarker;
import gts.common.track.TrackPoint;
import app.monitor.MainMonitorPanel;

import java.awt.AlphaComposite;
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
import java.util.NoSuchElementException;

import javax.swing.SwingUtilities;

/**
 * Карта маршрутов.
 */
public class TrackOverlayLayer extends MapLayer implements ActionListener,MouseListener,PropertyChangeListener
{
  /**
   * Конструктор.
   * @param pMonitor - окно мониторинга.
   */         
  public TrackOverlayLayer(MainMonitorPanel pMonitor)
  {
    super(pMonitor);
    // The order matters: the bubbles and marker exist before layout, and the click timer used by
    // the mouse handlers is created last.
    createComponents();
    layoutComponents();
    initializeComponents();
  }

  /**
   * Создать визуальные компоненты.
   */         
  @Override protected void createComponents()
  {
    super.createComponents();
    pinnedBubbles = new ArrayList();
    hoverBubble = new TrackInfoBubble(this,true);
    // Children are appended by explicit index through add(Component,int), so the add(Component)
    // override below does not apply to them.
    add(hoverBubble, getComponentCount());
    trackSelector = new TrackSelectorBubble(this,false,true);
    trackSelector.setOffset(new Point(10,4));
    // The layer listens to the selector for drag and close-button events, which propertyChange
    // handles.
    trackSelector.addPropertyChangeListener(this);
    add(trackSelector, getComponentCount());

    vehicleMarker = new BoundsRepaintLayer(this);
    vehicleMarker.setCursor(cursorHandIndex);
    // Presses and releases on the vehicle marker reach this layer's click timer, and
    // actionPerformed tells clicks on the marker apart by event source.
    vehicleMarker.addMouseListener(this);
    add(vehicleMarker, getComponentCount());
  }
  
  /**
   * Инициализировать визуальные компоненты.
   */         
  @Override protected void initializeComponents()
  {
    super.initializeComponents();
    // The timer gets this layer as its action listener, so each decided single or double click
    // arrives in actionPerformed.
    clickTimer = new GMouseClickedTimer(150,this);
  }

  /**
   * Добавить компонент.
   */         
  @Override public Component add(Component c)
  {
    // Marker labels go right after the pinned bubbles, at index 5 plus their count, and
    // track-point markers go at index 5; anything else, null included, goes to the base add.
    // Example: with two pinned bubbles a marker label lands at index 7.
    if(c != null)
    {
      if(c instanceof MarkerLabel)
      {
        add(c, 5 + pinnedBubbles.size());
        return c;
      }
      if(c instanceof TrackPointMarker)
        return add(c,5);
    }
    
    return super.add(c);
  }

  /**
   * Увеличить масштаб карты.
   * @param pUserCallback - признак обратного вызова.
   * @return признак изменения.
   */         
  @Override public boolean updateZoneTooltip(boolean pUserCallback)
  {
    boolean retval = super.updateZoneTooltip(pUserCallback);
    // When the base call changes the zone tooltip, the hover bubble is hidden so the two are not
    // shown together.
    if(retval)
      hoverBubble.setVisible(false);
      
    return retval;
  }

  /**
   * Уменьшить масштаб карты.
   * @param pUserCallback - признак обратного вызова.
   * @return признак изменения.
   */         
  @Override public boolean updateRouteTooltip(boolean pUserCallback)
  {
    boolean retval = super.updateRouteTooltip(pUserCallback);
    // The route tooltip follows the same rule as the zone tooltip.
    if(retval)
      hoverBubble.setVisible(false);
      
    return retval;
  }

  /**
   * Выбрать точку маршрута под курсором мыши.
   * @return признак выбора точки.
   */         
  public boolean hasHoveredTrack()
  {
    // Returns at the first device whose visible track has a point under the pointer. A
    // NoSuchElementException from the registry ends the scan as if it had reached the end.
    for(int q=0;q<deviceRegistry.size();q++)
    try
    {
      Device d = (Device)deviceRegistry.get(q);
      
      if(d == null || d.getHistoryTrack() == null || !d.getHistoryTrack().isVisible())
        continue;

      if(showHoveredPoint(d))
        return true;
    }
    catch(NoSuchElementException exc)
    {
      break;
    }
    
    // With no match, the hover state is cleared, but only when the bubble is currently shown.
    if(hoverBubble.isShown())
    {
      hoveredPoint = null;
      hoverBubble.setVisible(false);
    }

    return false;
  }
  
  /**
   * Определить признак принадлежности точки.
   * @param pDevice - устройство.
   * @return признак необходимости показать точку.
   */         
  public boolean showHoveredPoint(Device pDevice)
  {
    List q = (pDevice != null && pDevice.getHistoryTrack() != null) ? pDevice.getHistoryTrack().getTrack() : null;

    // A null device or a null track gives false.
    if(q != null)
    {
      Point c = MouseInfo.getPointerInfo().getLocation();
      // The pointer is read in screen coordinates and converted into this layer's coordinates, so
      // the test does not depend on which component got the mouse event.
      SwingUtilities.convertPointFromScreen(c,TrackOverlayLayer.this);
      // Arrays copied from the track and from the pinned list are iterated, so the loop works on
      // fixed snapshots.
      Object points[] = q.toArray();
      Point2D.Double m = null;

      for(Object o : points)
      {
        HistoryTrackPoint point = (HistoryTrackPoint)o;
        
        if(!point.isShowPoint())
          continue;
          
        m = viewport.transform2D(point.getCoord());
        Object bubbles[] = pinnedBubbles.toArray();
        for(Object o2 : bubbles)
        {
          TrackPointMarker bubble = (TrackPointMarker)o2;
          // A point that already has a pinned bubble at the same coordinate is skipped, so
          // hovering does not duplicate a pinned bubble.
          if(bubble.getTrackPoint().getCoord().equals(point.getCoord()))
          {
            m = null;
            break;
          }
        }

        // m is null when a pinned bubble covers the point or when transform2D returned null.
        if(m == null || !getHistoryPointBounds(point).contains(c))
          continue;

        // The previously hovered point's rectangle is repainted so its hover drawing is erased
        // once the new point takes over.
        if(hoveredPoint != null)
          repaint(getHistoryPointBounds(hoveredPoint));

        hoveredPoint = point;
        hoverBubble.setDeviceAndTrackPoint(pDevice,point);
        hoverBubble.setOffset(new Point(5,2));
        hoverBubble.setGeoPosition(m);

        // A hidden bubble that is not yet marked shown gets setShown(true,200), and one already
        // marked shown has its timer reset. A visible bubble only repaints its bounds.
        if(!hoverBubble.isVisible())
        {
          if(!hoverBubble.isShown())
            hoverBubble.setShown(true,200);
          else
            hoverBubble.resetTimer();
        }
        else
          hoverBubble.repaintBounds();

        // The zone and route tooltips are hidden while the hover bubble is active.
        zoneTooltip.setVisible(false);
        routeTooltip.setVisible(false);

        return true;
      }
    }

    return false;
  }

  /**
   * Очистить всплывающие точки маршрута.
   * @param pDevice - устройство.
   */         
  public void removeBubblesForDevice(Device pDevice)
  {
    if(pDevice == null)
      return;

    Object bubbles[] = pinnedBubbles.toArray();
    for(Object o : bubbles)
    {
      TrackPointMarker bubble = (TrackPointMarker)o;
        
      // Bubbles without a track point are kept; the others are removed when their device id
      // matches, first from the list under its lock and then from the layer.
      if(bubble.getTrackPoint() != null)
      if(bubble.getDevice().getId() == pDevice.getId())
      {
        synchronized(pinnedBubbles)
        {
          pinnedBubbles.remove(bubble);
        }
        
        remove(bubble);
      }
    }
  }
  
  /**
   * Сбросить выделение маршрута.
   */         
  @Override public void hideTooltips()
  {
    super.hideTooltips();
    // Hiding tooltips also drops the hovered point, so paintHoveredPoint draws nothing until the
    // pointer hovers again.
    hoveredPoint = null;
    hoverBubble.setVisible(false);
  }

  /**
   * Инициализировать слои маршрутов.
   */
  public void initializeLayers()
  {
    // The marker is initialized first, then the bubbles, each inside its own paint-buffer bracket.
    initializeMarker();
    initializeBubbles();
  }
  
  /**
   * Инициализировать всплывающие компоненты маршрута и точек.
   */         
  public void initializeBubbles()
  {
    // While buffering is on, paint reuses the old image unless a redraw is forced; finally
    // switches it off again even if an initialize call throws.
    setPaintBuffer(true);
    try
    {
      trackSelector.initialize();
      hoverBubble.initialize();
      
      if(!pinnedBubbles.isEmpty())
      {
        Object bubbles[] = pinnedBubbles.toArray();
        for(Object o : bubbles)
          ((TrackPointMarker)o).initialize();
      }
      
      // After re-initialization the hover bubble stays visible only if a point is still hovered.
      if(hoveredPoint == null)
        hoverBubble.setVisible(false);
        
      routeTooltip.initialize();
      zoneTooltip.initialize();
    }
    finally
    {
      setPaintBuffer(false);
    }
  }

  /**
   * Инициализировать маркер движения.
   */         
  public void initializeMarker()
  {
    setPaintBuffer(true);
    try
    {
      vehicleMarker.initialize();
    }
    finally
    {
      setPaintBuffer(false);
    }
  }
  
  /**
   * Переключить виден ли указатель отображеий данных трека.
   * @param v - признак видимости всплывающего указателя.
   */
  @Override public void setTooltipsEnabled(boolean v)
  {
    // The enabled flag becomes the translucency of every pinned bubble, the hover bubble and the
    // selector before the base class applies it.
    Object bubbles[] = pinnedBubbles.toArray();
    for(Object o : bubbles)
      ((TrackPointMarker)o).setTranslucent(v);

    hoverBubble.setTranslucent(v);
    trackSelector.setTranslucent(v);
    super.setTooltipsEnabled(v);
  }
  
  /**
   * Перерисовать переключатели.
   */         
  public void refreshBubbles()
  {
    // A typed array copy of the pinned list is passed, so updateBubbles works on a fixed snapshot.
    updateBubbles((TrackPointMarker[])pinnedBubbles.toArray(new TrackPointMarker[0]));
  }
  
  /**
   * Обновить всплывающие переключатели.
   */         
  private void updateBubbles(TrackPointMarker pAbsoluteBubbles[])
  {
    if(monitor == null)
      return;
      
    // The marker and selector are shown only while the tracker has a non-empty track and an
    // interpolated coordinate; otherwise both are hidden.
    if(monitor.getHistoryTracker().getTrack() != null && !monitor.getHistoryTracker().getTrack().isEmpty() && monitor.getHistoryTracker().interpolatedCoord() != null)
    {
      // Both are made visible together only when the marker was hidden, so a selector the user
      // closed stays closed while the marker keeps showing.
      if(!vehicleMarker.isVisible())
      {
        vehicleMarker.setVisible(true);
        trackSelector.setVisible(true);
      }

      Point2D.Double selectedPos = viewport.transform2D(monitor.getHistoryTracker().interpolatedCoord());

      HistoryTrackPoint point = monitor.getHistoryTracker().currentPoint();
      // The marker state changes only when the current point is shown and its device is in the
      // registry; otherwise the marker keeps its last state but still moves.
      if(point != null && point.isShowPoint() && deviceRegistry.getDevice(point.getDeviceId()) != null)
      {
        vehicleMarker.setState((byte)1,point.getAzimuth());
  
        Device dev = deviceRegistry.getDevice(point.getDeviceId());
        // objectID is built from bits. Protocol-M devices get 8 for system mode 5 and 2 otherwise.
        // Other devices with type 1 or -1 get 2 when the tracker position is a whole number and 1
        // when it has a fraction, and everything else gets 1. Example: position 3.0 gives 2, and
        // 3.4 gives 1.
        byte objectID = 0;

        if(dev.getRecord().isProtocolM())
          objectID |= (point.getSystemMode() == 5) ? 8 : 2;
        else if(point.getType() == 1 || point.getType() == -1)
        {
          if(monitor.getHistoryTracker().getPosition() - Math.floor(monitor.getHistoryTracker().getPosition()) == 0.0)
            objectID |= 2;
          else
            objectID |= 1;
        }
        else
          objectID |= 1;

        // Protocol codes ending in s add 4 when the low four bits of the system mode equal 1, and
        // any event alert adds 8. Example: mode 0x21 has low bits 1, so 4 is added.
        if(dev.getRecord().getProtocolCode().matches(".*s$"))
          objectID |= ((byte)(point.getSystemMode() & 0xf) == 1) ? 4 : 0;
  
        if(point.containsEventAlert())
          objectID |= 8;
          
        vehicleMarker.setState(objectID,point.getAzimuth());

        // An alert comes from an event alert, from an s-code whose low mode bits equal 5, or from
        // an m-code in mode 5 or 8. Protocol-M devices in mode 5 also alert when the point's
        // boolean value 1 is true.
        boolean blnAlert = point.containsEventAlert() | (dev.getRecord().getProtocolCode().matches(".*s$") && (byte)(point.getSystemMode() & 0xf) == 5)  | (dev.getRecord().getProtocolCode().matches(".*m$") && (point.getSystemMode() == 5 || point.getSystemMode() == 8));
        boolean alertLF = dev.getRecord().isProtocolM() && (point.getSystemMode() == 5) && point.getBooleanValue(1);
        vehicleMarker.setAlert(blnAlert | alertLF);
      }

      // Position and selector follow the interpolated coordinate even when there is no current
      // point; the selector then gets a null point.
      vehicleMarker.setPosition(selectedPos);
      trackSelector.setGeoPosition(selectedPos);
      trackSelector.setDeviceAndTrackPoint(monitor.getSelectedDevice(),point);
    }
    else
    {
      vehicleMarker.setVisible(false);
      trackSelector.setVisible(false);
    }

    // Each pinned bubble is made visible and placed at the viewport position of its own track
    // point.
    if(pAbsoluteBubbles != null && pAbsoluteBubbles.length > 0)
    for(TrackPointMarker bubble : pAbsoluteBubbles)
    {
      bubble.setVisible(true);

      TrackPoint point = bubble.getTrackPoint();
      Point2D.Double pos = viewport.transform2D(point.getCoord());

      bubble.setGeoPosition(pos);
    }
  }

  /**
   * Обработчик событий.
   * @param pEvent - событие.
   */         
  @Override public void actionPerformed(ActionEvent pEvent)
  {
    // Only events from the click timer are handled; the timer has already decided between a single
    // and a double click.
    if(pEvent.getSource().equals(clickTimer))
    {
      MouseEvent evt = clickTimer.getMouseClickEvent();

      switch(clickTimer.getClickCount())
      {
        case 1 : 
          // A single click on the vehicle marker toggles the selector and hides the hover bubble
          // if a point is hovered.
          if(evt.getSource().equals(vehicleMarker))
          {
            trackSelector.setVisible(!trackSelector.isVisible());
            if(hoveredPoint != null)
              hoverBubble.setVisible(false);
          }
          else
          {
            TrackPointMarker bubble = hoverBubble;
            HistoryTrackPoint point = hoveredPoint;
            // If the click hits the hovered point, the current hover bubble itself becomes a
            // pinned bubble: unlocked, with a close button and this layer as its listener. A fresh
            // hover bubble replaces it.
            if(point != null)
            {
              if(viewport.transform(point.getCoord()) != null && getHistoryPointBounds(point).contains(evt.getPoint()))
              {
                // The hovered point is cleared so paintHoveredPoint stops drawing it once the
                // bubble is pinned.
                hoveredPoint = null;
                hoverBubble = new DeviceMarker(this,true);
                add(hoverBubble);

                bubble.setLocked(false);
                bubble.setCloseButtonVisible(true);
                bubble.addPropertyChangeListener(this);
                synchronized(pinnedBubbles)
                {
                  pinnedBubbles.add(bubble);
                }

                bubble.setDeviceAndTrackPoint(deviceRegistry.getDevice(point.getDeviceId()),point);
                bubble.setOffset(new Point(5,2));
                bubble.repaintBounds();
              }
            }
            else
            {
              // With no hovered point, the route tooltip is tried first and the zone tooltip only
              // when that returns false.
              if(!updateRouteTooltip(true))
                updateZoneTooltip(true);
            }
          }
        break;

        case 2 :
          // A double click clears the hover state and seeks the tracker to the first shown,
          // on-screen point whose bounds contain the click.
          if(monitor.getHistoryTracker().getTrack() != null)
          {
            hoverBubble.setVisible(false);
            hoveredPoint = null;
            
            Object points[] = monitor.getHistoryTracker().getTrack().toArray();
            // cnt starts at -1 and is incremented before any skip, so it is the point's index in
            // the full track, hidden points included. Example: hidden points at 0 and 1 and a hit
            // on the third give seekTo(2).
            int cnt = -1;
            for(Object o : points)
            {
              HistoryTrackPoint point = (HistoryTrackPoint)o;
              cnt++;
              
              if(viewport.transform(point.getCoord()) == null || !point.isShowPoint())
                continue;

              if(getHistoryPointBounds(point).contains(evt.getPoint()))
              {
                monitor.getHistoryTracker().seekTo(cnt);
                break;
              }
            }
          }
        break;
      }
    }
  }
  
  /**
   * Событие мыши.
   * @param e - параметры события.
   */         
  @Override public void mouseClicked(MouseEvent e)  { }
  
  /**
   * Событие мыши.
   * @param e - параметры события.
   */         
  @Override public void mouseEntered(MouseEvent e)  { }
  
  /**
   * Событие мыши.
   * @param e - параметры события.
   */         
  @Override public void mouseExited(MouseEvent e)   { }
  
  /**
   * Событие мыши.
   * @param pEvent - событие.
   */         
  @Override public void mousePressed(MouseEvent pEvent)  
  { 
    // The timer pairs presses and releases into clicks, so the platform's mouseClicked event is
    // not used.
    clickTimer.setMousePressedEvent(pEvent);
  }
  
  /**
   * Событие мыши.
   * @param pEvent - событие.
   */         
  @Override public void mouseReleased(MouseEvent pEvent) 
  { 
    clickTimer.setMouseReleasedEvent(pEvent);
  }

  /**
   * Перерисовать всплывающие компоненты.
   * @param pAbsoluteBubbles - всплывающие компоненты.
   */         
  private void paintOverlays(Graphics2D g, TrackPointMarker pAbsoluteBubbles[])
  {
    if(g == null)
      return;
      
    // The drawing order sets the stacking: the selector's leader and the vehicle marker come
    // first, then the pinned bubbles' point symbols, then the selector, and last the pinned
    // bubbles' bodies.
    if(vehicleMarker.isVisible() && vehicleMarker.getPosition() != null)
    {
      if(trackSelector.isVisible())
        paintLeaderLine(g,trackSelector);

      // The marker is painted at its position plus the icon set's offset, and the context is
      // translated back afterwards. Example: position (200,150) with offset (-12,-24) paints at
      // (188,126).
      double x = vehicleMarker.getPosition().x;
      double y = vehicleMarker.getPosition().y;
      
      if(vehicleMarker.getIconSet() != null && vehicleMarker.getIconSet().getOffset() != null)
      {
        x += vehicleMarker.getIconSet().getOffset().x;
        y += vehicleMarker.getIconSet().getOffset().y;
      }
      
      g.translate(x,y);
      vehicleMarker.paint(g);
      g.translate(-x,-y);
    }

    if(pAbsoluteBubbles != null && pAbsoluteBubbles.length > 0)
    for(TrackPointMarker bubble : pAbsoluteBubbles)
    {
      // Each bubble's shown state is set to match its point's isShowPoint before the visibility
      // test.
      bubble.setShown(bubble.getHistoryTrackPoint().isShowPoint(), 0);

      // A bubble is skipped unless it is visible and has a track point, a device and a visible
      // history track.
      if(!(bubble.isVisible() && bubble.getTrackPoint() != null && bubble.getDevice() != null && bubble.getDevice().getHistoryTrack().isVisible()))
        continue;
          
      paintLeaderLine(g,bubble);
      Device dev = bubble.getDevice();
      Point2D.Double pos = bubble.getGeoPosition();

      // An event alert gives a red point and, if event flags are on, an alert flag. Type 0 gives a
      // yellow point with an event-stop flag, or a stop flag for render bit 4. Types 1 and -1 give
      // a green point with an event-move flag, or a red flag for bit 2, or a yellow flag for bit
      // 4. Example: type 1 with render 6 and no events gives a red flag.
      if(bubble.getHistoryTrackPoint().containsEventAlert())
      {
        markerSchema.getRedPoint().draw(g,pos);

        if(dev.getHistoryTrack().isShowEventsFlags())
          markerSchema.getEventAlertFlag().draw(g,pos);
      }
      else if(bubble.getHistoryTrackPoint().getType() == 0)
      {
        markerSchema.getYellowPoint().draw(g,pos);

        if(dev.getHistoryTrack().isShowEventsFlags() && !(bubble.getHistoryTrackPoint().getEvents().isEmpty()))
          markerSchema.getEventStopFlag().draw(g,pos);
        else if((bubble.getHistoryTrackPoint().getTypeRender() & 4) == 4)
          markerSchema.getStopFlag().draw(g,pos);
      }
      else if(bubble.getHistoryTrackPoint().getType() == 1 || bubble.getHistoryTrackPoint().getType() == -1)
      {
        markerSchema.getGreenPoint().draw(g,pos);

        if(dev.getHistoryTrack().isShowEventsFlags() && !(bubble.getHistoryTrackPoint().getEvents().isEmpty()))
          markerSchema.getEventMoveFlag().draw(g,pos);
        else if((bubble.getHistoryTrackPoint().getTypeRender() & 2) == 2)
          markerSchema.getRedFlag().draw(g,pos);
        else if((bubble.getHistoryTrackPoint().getTypeRender() & 4) == 4)
          markerSchema.getYellowFlag().draw(g,pos);
      }
    }

    if(trackSelector.isVisible())
    {
      Point loc = trackSelector.getLocation();
      g.translate(loc.x,loc.y);
      trackSelector.paint(g);
      g.translate(-loc.x,-loc.y);
    }

    // A second pass draws the bubble bodies after the selector, so pinned bubbles lie above it and
    // above all point symbols.
    if(pAbsoluteBubbles != null && pAbsoluteBubbles.length > 0)
    for(TrackPointMarker bubble : pAbsoluteBubbles)
    {
      if(!(bubble.isVisible() && bubble.getTrackPoint() != null && bubble.getDevice() != null && bubble.getDevice().getHistoryTrack().isVisible()))
        continue;

      Point loc = bubble.getLocation();
      g.translate(loc.x,loc.y);
      bubble.paint(g);
      g.translate(-loc.x,-loc.y);
    }
  }

  /**
   * Нарисовать точку маршрута под курсором пользователя.
   * @param g - описатель графического контекста.
   */
  private void paintHoveredPoint(Graphics2D g)
  {
    // hoveredPoint is read once into a local, so the null check and the later uses see the same
    // point.
    HistoryTrackPoint point = hoveredPoint;

    if(g == null || point == null)
      return;

    Point2D.Double pos = viewport.transform2D(point.getCoord());
    Device dev = deviceRegistry.getDevice(point.getDeviceId());

    if(pos == null || dev == null)
      return;

    Composite composite = g.getComposite();
    // The point is drawn with an alpha of the track line colour's alpha divided by 255, and the
    // old composite is restored afterwards. Example: alpha 128 gives about 0.5.
    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,(float) (dev.getHistoryTrack().getLineStyle().getColor().getAlpha() / 255.0)));

    // These are the same symbol rules as for pinned bubbles, using the hover variants of the
    // points.
    if(point.containsEventAlert())
    {
      markerSchema.getRedPointHover().draw(g,pos);
      if(dev.getHistoryTrack().isShowEventsFlags())
        markerSchema.getEventAlertFlag().draw(g,pos);
    }
    else if(point.getType() == 0)
    {
      markerSchema.getYellowPointHover().draw(g,pos);

      if(dev.getHistoryTrack().isShowEventsFlags() && !(point.getEvents().isEmpty()))
        markerSchema.getEventStopFlag().draw(g,pos);
      else if((point.getTypeRender() & 4) == 4)
        markerSchema.getStopFlag().draw(g,pos);
    }
    else if(point.getType() == 1 || point.getType() == -1)
    {
      markerSchema.getGreenPointHover().draw(g,pos);

      if(dev.getHistoryTrack().isShowEventsFlags() && !(point.getEvents().isEmpty()))
        markerSchema.getEventMoveFlag().draw(g,pos);
      else if((point.getTypeRender() & 2) == 2)
        markerSchema.getRedFlag().draw(g,pos);
      else if((point.getTypeRender() & 4) == 4)
        markerSchema.getYellowFlag().draw(g,pos);
    }

    g.setComposite(composite);

    // The hover bubble is painted into the buffer at its bounds, only when visible.
    if(!hoverBubble.isVisible())
      return;

    Rectangle bounds = hoverBubble.getBounds();
    g.translate(bounds.x,bounds.y);
    hoverBubble.paint(g);
    g.translate(-bounds.x,-bounds.y);
  }
  
  /**
   * Перерисовать компонент.
   */         
  @Override public void paint(Graphics volatileG)
  {
    if(!isVisible())
      return;

    // A missing buffer, or one whose size no longer matches the layer, forces a full redraw even
    // while paint buffering is on.
    if(bufferImage == null || bufferImage.getWidth() != getWidth() || bufferImage.getHeight() != getHeight())
      repaintBuffer++;
    
    bufferImage = getBufferedImageFromHeap();
    
    // The buffer is fetched again on every paint; if none is available, nothing is drawn.
    if(bufferImage == null)
      return;

    // With buffering on and no forced redraw, the previous image is copied unchanged.
    if(!isPaintBuffer() || repaintBuffer > 0)
    {
      if(repaintBuffer > 0)
        repaintBuffer = 0;

      Object lastCenter = null;
      TrackPointMarker absoluteBubbles[] = (TrackPointMarker[])pinnedBubbles.toArray(new TrackPointMarker[0]); 
      Graphics2D g = bufferImage.createGraphics();

      g.setRenderingHints(RenderingHints);
      g.setClip(volatileG.getClip());

      Composite old = g.getComposite();
      // The buffer is cleared with the Src composite, which replaces pixels with the transparent
      // colour instead of blending them with the old frame.
      g.setColor(COLOR_TRANSPARENT);
      g.setComposite(AlphaComposite.Src);
      g.fillRect(0,0,getWidth(),getHeight());
      g.setComposite(old);
      
      // Bubble positions are recomputed only on a full repaint: no clip, or a clip matching the
      // layer's size or the parent's visible size. Partial repaints keep the positions from the
      // last full one.
      if(volatileG.getClip() == null || EqualsSizes(volatileG.getClip(), getSize()) || EqualsSizes(volatileG.getClip(), getParentVisibleSize()))
      {
        repaintBuffer = 0;
        updateBubbles(absoluteBubbles);
      }
      
      // Tooltips are drawn after the overlays and the hovered point, so they end up on top.
      paintOverlays(g,absoluteBubbles);
      paintHoveredPoint(g);
      paintZoneTooltip(g);
      paintRouteTooltip(g);
      g.dispose();
    }
    
    // The finished buffer is copied to the screen graphics at the origin.
    if(bufferImage != null)
      volatileG.drawImage(bufferImage,0,0,null);
  }

  /**
   * Обработчик событий.
   * @param event - событие.
   */         
  @Override public void propertyChange(PropertyChangeEvent event)
  {
    // Events carry the source bubble as their old value. A drag start turns on paint buffering for
    // the tracking and report layers and all monitor buffers, and a drag stop turns it off again.
    if(event.getOldValue() instanceof MapMarkerTooltip && event.getPropertyName().equals("PROP_MOUSE_DRAGGED_START"))
    {
      monitor.getMapPanel().getTrackingLayer().setPaintBuffer(true);
      monitor.getMapPanel().getReportLayer().setPaintBuffer(true);
      monitor.setAllPaintBuffers(true);
    }
    else if(event.getOldValue() instanceof MapMarkerTooltip && event.getPropertyName().equals("PROP_MOUSE_DRAGGING"))
    {
      // During a drag only a union is repainted: the selector's bounds with the vehicle marker's,
      // or a track-point bubble's bounds with its anchor pixel.
      if(event.getOldValue().equals(trackSelector))
      {
        Rectangle bounds = vehicleMarker.getBounds();
        bounds.add(trackSelector.getBounds());
        repaint(bounds);
      }
      else if(event.getOldValue() instanceof TrackPointMarker)
      {
        TrackPointMarker bubble = (TrackPointMarker)event.getOldValue();
        Rectangle bounds = bubble.getBounds();
        
        if(bubble.getAnchorPixel() != null)
          bounds.add(bubble.getAnchorPixel());
          
        repaint(bounds);
      }
    }
    else if(event.getOldValue() instanceof MapMarkerTooltip && event.getPropertyName().equals("PROP_MOUSE_DRAGGED_STOP"))
    {
      monitor.setAllPaintBuffers(false);
      monitor.getMapPanel().getTrackingLayer().setPaintBuffer(false);
      monitor.getMapPanel().getReportLayer().setPaintBuffer(false);
    }
    else if(event.getPropertyName().equals("PROP_CLOSE_BTN"))
    {
      // The close button hides the selector. A pinned bubble is removed from the layer only if it
      // was still in the list, so a repeated close event changes nothing.
      if(event.getOldValue().equals(trackSelector))
        trackSelector.setVisible(false);
      else if(event.getOldValue() instanceof TrackPointMarker)
      {
        TrackPointMarker bubble = (TrackPointMarker)event.getOldValue();
        bubble.setShown(false, 0);
        
        synchronized(pinnedBubbles)
        {
          if(pinnedBubbles.remove(bubble))
            remove(bubble);
        }
      }
    }
  }
  
  private TrackPointMarker hoverBubble;                  // всплывающая подсказка под курсором мыши
  private MapMarker vehicleMarker;                  // маркер авто на карте
  TrackPointMarker trackSelector;                        // переключатель точек трека
  private HistoryTrackPoint hoveredPoint;                // активный узел маршрута под курсором пользователя
  private List pinnedBubbles;                            // всплывающие узлы.
  private GMouseClickedTimer clickTimer;                 // различение одиночного и двойного щелчка
}
