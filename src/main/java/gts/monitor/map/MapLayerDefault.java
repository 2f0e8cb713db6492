/*
 * Renders a map layer into off-screen images: an opaque tile picture (mapBuffer) and a transparent
 * history-track overlay (historyBuffer). Each has a work twin that is drawn into first and then
 * copied over, so the image that is shown only changes in one step. refresh composes the cached
 * 256-pixel tiles for the current scale, then zones and routes, then the history overlay, and
 * publishes the result. moveXY and zoom shift or stretch the pixels already there as a quick
 * preview, and clear the refreshing flag so that a refresh running at the same time drops its
 * stale copy. Each operation ends with a property change event, and subclasses supply the mode,
 * the histories, the routes and the zones through overridable hooks.
 */
package gts.monitor.map;

import app.Resources;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.history.History;
import gts.common.history.HistoryTrack;
import gts.common.history.HistoryTrackPoint;
import gts.common.map.MapViewport;
import gts.common.map.MarkerImages;
import gts.common.map.cache.MapTileObject;
import gts.common.map.style.LineStyle;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MapLayerDefault extends MapLayerBase {

    private static final Logger LOG = Logger.getLogger("MapLayer");  
    /**
     * Fired twice per refresh: at the start with new value true, and in the finally block with new
     * value false, carrying the MapLayerClip (or null) as the old value.
     */
    public static final String REFRESH_PROP = "PROP_MAP_LAYER_REFRESH";  
    /**
     * The new value is a Point holding the pixel shift that was applied.
     */
    public static final String MOVE_PROP = "PROP_MAP_LAYER_MOVE";  
    /**
     * Fired with the viewport before and after the zoom as old and new values.
     */
    public static final String ZOOM_PROP = "PROP_MAP_LAYER_ZOOM";
    public static final String RESET_PROP = "PROP_MAP_LAYER_RESET";
    /**
     * Fired after historyBuffer has received a freshly drawn overlay.
     */
    public static final String PAINT_HISTORY_TRACKS_PROP = "PROP_MAP_LAYER_PAINT_HISTORY_TRACKS";
    
    /**
     * Direction arrows, one for every 5 degrees, so the icon for a course is at index course/5 (72
     * entries, headings 0 to 355).
     */
    private List historyIcons = new ArrayList(); 
    /**
     * Source of the point markers and flags; the first icon set in UIManager.mapIconSets.
     */
    private MarkerImages markerSchema; 
    /**
     * The opaque frame that paint draws; writers lock on this image before changing it.
     */
    private BufferedImage mapBuffer;
    /**
     * Scratch frame where refresh and zoom compose before copying into mapBuffer.
     */
    private BufferedImage mapBufferWork;
    /**
     * Transparent ARGB overlay with the drawn history tracks, handed out by getBuffImgForHistory.
     */
    private BufferedImage historyBuffer;
    /**
     * Scratch overlay where repaintHistoryTracks and zoom draw before copying into historyBuffer.
     */
    private BufferedImage historyBufferWork;
    /**
     * Baseline that zoom stretches from; set by the first refresh and by every move or zoom, and
     * cleared by reset, which leaves zoom doing nothing.
     */
    private MapViewport lastViewport;
    /**
     * Viewport at which mapBuffer was last composed by refresh; used to work out the uncovered
     * area on the next refresh.
     */
    private MapViewport bufferViewport;
    /**
     * When true, the next history repaint recomputes which track points are shown and their render
     * flags; refresh sets it and each repaint clears it.
     */
    private volatile boolean doInitShowHistoryPoins;
    /**
     * True while refresh is composing; moveXY and zoom clear it, which stops refresh from copying
     * its work frame over their preview.
     */
    private volatile boolean refreshing; 
    
    private boolean useAreaClips = true;
    private boolean useZoomRectangles = true;
    
    /**
     * Loads the arrow icons and selects the marker set; the buffers are only created later, on
     * first refresh or history repaint.
     */
    public MapLayerDefault(MapViewport currentViewport) {
        super(currentViewport);
        String num;
        // Headings are padded to three digits for the file names, e.g. 5 becomes "005" and loads
        // images/icons/to/005.png.
        for (int heading = 0; heading < 360; heading += 5) {
            num = String.valueOf(heading);
            while (num.length() < 3) {
                num = "0" + num;
            }
            historyIcons.add(UIManager.getImages().get("images/icons/to/" + num + ".png"));
        }        
        initializeMapMarkerSchema();
    }

    public boolean isUseAreaClips() {
        return useAreaClips;
    }

    public void setUseAreaClips(boolean useAreaClips) {
        this.useAreaClips = useAreaClips;
    }

    public boolean isUseZoomRectangles() {
        return useZoomRectangles;
    }

    public void setUseZoomRectangles(boolean useZoomRectangles) {
        this.useZoomRectangles = useZoomRectangles;
    }
    
    /**
     * Takes the first registered icon set; it can be called again to select it anew.
     */
    public void initializeMapMarkerSchema() {  
        this.markerSchema = (MarkerImages)UIManager.mapIconSets.get(0);
    }
    
    /**
     * Rebuilds the tile frame from the given cache entries, repaints the history overlay and
     * publishes the frame unless a move or zoom interrupted it. A null or empty array returns at
     * once, without any event.
     */
    public void refresh(Object[] buffImgMapTilesCache) {
        if (buffImgMapTilesCache == null || buffImgMapTilesCache.length == 0) {
            return;
        }
        // The buffers take their size from the component, and BufferedImage needs a width and
        // height above zero, so this waits in 10 ms steps until layout has given the component a
        // size; an interrupt ends the wait.
        if (getWidth() == 0 || getHeight() == 0) {
            while (getWidth() == 0 || getHeight() == 0) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ex) { 
                    break;
                }
            }
        } 
        // Gives zoom a baseline on the first refresh.
        if (lastViewport == null) {
            lastViewport = this.viewport.clone();
        } 
        MapLayerClip clip = null;
        try {
            this.firePropertyChange(REFRESH_PROP, null, true); //fire refresh start event 
            long time = System.currentTimeMillis();
            LOG.log(Level.INFO, ".refresh start");
            this.refreshing = true; 
            // The copy fixes the viewport for this pass; comparing its scale with the live
            // viewport later shows whether the scale changed meanwhile.
            MapViewport viewport = this.viewport.clone();
            //get map tile cache list
            List tilesList = new ArrayList();
            MapTileObject mapTileObject; 
            for (Object mapTileCache : buffImgMapTilesCache) { 
                if (mapTileCache == null  
                        || !(mapTileCache instanceof MapTileObject)) {
                    continue;
                }
                //keep only the tiles of the viewport scale
                mapTileObject = (MapTileObject)mapTileCache; 
                // Only the entries whose scale equals the viewport scale are drawn; entries at
                // other scales and non-MapTileObject entries are skipped.
                if (mapTileObject.scale == viewport.getScale()) {
                    tilesList.add(mapTileObject);
                }
            }  
            Area areaToRepaint = null;
            Area repaintedArea = null;
            // When a frame was composed before and the scale value has not dropped below its
            // scale, the old map rectangle is placed on the current screen and the rest of the
            // buffer becomes the clip in the end event. E.g. an 800x600 buffer whose old rectangle
            // now lands at (100,0,800,600) leaves a 100-pixel strip on the left to repaint.
            if (bufferViewport != null && viewport.getScale() >= bufferViewport.getScale()) {
                Rectangle rect = viewport.transform(bufferViewport.getMapRect());
                repaintedArea = new Area(rect);
                areaToRepaint = new Area(new Rectangle(0, 0, mapBuffer.getWidth(), mapBuffer.getHeight()));
                areaToRepaint.subtract(repaintedArea);
                clip = new MapLayerClip(this, areaToRepaint);
            }
            // Both frames are recreated when the component size changes; the old image is flushed
            // first to release its resources.
            if (mapBuffer == null || mapBuffer.getWidth() != getWidth() || mapBuffer.getHeight() != getHeight()) {
                if (mapBuffer != null) {
                    mapBuffer.flush();
                }
                mapBuffer = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
            }
            if (mapBufferWork == null || mapBufferWork.getWidth() != getWidth() || mapBufferWork.getHeight() != getHeight()) {
                if (mapBufferWork != null) {
                    mapBufferWork.flush();
                }
                mapBufferWork = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
            }
            // Holds the same lock as zoom, so a zoom preview and this composition never write the
            // work frame at the same time.
            synchronized (mapBufferWork) { 
                // Nothing is drawn when no tile matches or the scale changed after the clone, so
                // the work frame keeps its previous content.
                if (!tilesList.isEmpty() && viewport.getScale() == this.viewport.getScale()) {
                    Graphics2D g = mapBufferWork.createGraphics();
                    g.setRenderingHints(RenderingHints);
                    // Src plus a full background fill wipes the previous content, so any area
                    // without a tile shows the background colour.
                    g.setComposite(AlphaComposite.Src);
                    g.setColor(Resources.BACKGROUND_COLOR);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    int dx;
                    int dy;
                    int mapWidth = getWidth();
                    int mapHeight = getHeight();
                    for (Object cache : tilesList) {
                        mapTileObject = (MapTileObject)cache;
                        // The viewport centre is placed at the middle of the component, and each
                        // tile is 256 pixels at index*256. E.g. width 800, centre x 1000.4
                        // (rounded to 1000), indexX 3 gives dx = 400 + 768 - 1000 = 168.
                        dx = mapWidth / 2;
                        dy = mapHeight / 2;
                        dx += mapTileObject.indexX * 256 - (int)Math.round(viewport.getCenterX());
                        dy += mapTileObject.indexY * 256 - (int)Math.round(viewport.getCenterY());
                        g.drawImage(mapTileObject.tileImage, dx, dy, null);
                    }
                    // Zones and routes are blended over the tiles rather than replacing them.
                    g.setComposite(AlphaComposite.SrcOver);
                    System.currentTimeMillis();
                    long timeZones = System.currentTimeMillis();
                    // Zones are drawn before routes, so routes end up on top; both hooks draw
                    // nothing in this class.
                    paintZonesProfiles(viewport, g);
                    LOG.log(Level.INFO, ".refresh zones, {0}s", String.valueOf(CommonUtils.roundTo((System.currentTimeMillis() - timeZones) / 1000.0, 3)));
                    timeZones = System.currentTimeMillis();
                    paintRoutes(viewport, g);
                    LOG.log(Level.INFO, ".refresh routes, {0}s", String.valueOf(CommonUtils.roundTo((System.currentTimeMillis() - timeZones) / 1000.0, 3)));
                    g.dispose();
                }
                // Forces the history repaint to recompute the visible points for the viewport just
                // composed.
                doInitShowHistoryPoins = true;
                this.repaintHistoryTracks();
            }
            // Publishes only if no move or zoom cleared the flag. It is checked again inside the
            // lock because moveXY clears it while holding that same lock.
            if (this.refreshing) {
                synchronized (mapBuffer) {
                    if (!this.refreshing) {
                        // Returning here still runs the finally block, so the flag is reset and
                        // the end event is fired.
                        return;
                    }
                    // Records which viewport the published frame belongs to, for the clip on the
                    // next refresh and for getBufferImgMapViewport.
                    bufferViewport = viewport;
                    Graphics2D g = mapBuffer.createGraphics();
                    g.setRenderingHints(RenderingHints);
                    g.setComposite(AlphaComposite.Src);
                    g.drawImage(mapBufferWork, 0, 0, null);
                    g.dispose();
                }
                LOG.log(Level.INFO, ".refresh end, {0}s", String.valueOf(CommonUtils.roundTo((System.currentTimeMillis() - time) / 1000.0, 3)));
            }
        } finally {
            // Runs on every path, including exceptions, so listeners always get an end event after
            // the start event.
            this.refreshing = false;
            firePropertyChange(REFRESH_PROP, clip, false);
        }
    }    
    
    /**
     * Scrolls both shown images by the given pixel offsets without reloading tiles, and paints the
     * uncovered edges. A zero offset returns with no event.
     */
    public void moveXY(int xChange, int yChange) {
        if (xChange == 0 && yChange == 0) {
            return;
        } 
        long time = System.currentTimeMillis();
        try {            
            MapViewport viewport = this.viewport.clone();
            if (this.mapBuffer != null) {
                synchronized (mapBuffer) {
                    // Cancels the publish step of any refresh in progress, because its frame was
                    // composed for the viewport before the move.
                    this.refreshing = false;
                    Graphics2D g = mapBuffer.createGraphics();
                    g.setRenderingHints(RenderingHints);
                    g.setComposite(AlphaComposite.Src);
                    // Shifts the whole image in place by (xChange, yChange); pixels that move past
                    // the edge are lost.
                    g.copyArea(0, 0, mapBuffer.getWidth(), mapBuffer.getHeight(), xChange, yChange);
                    // The uncovered area is the buffer minus the shifted rectangle. E.g. 800x600
                    // shifted by (30,-20) leaves a 30-pixel strip on the left and a 20-pixel strip
                    // at the bottom, which are filled with the background colour.
                    Area areaToRepaint = new Area(new Rectangle(0, 0, mapBuffer.getWidth(), mapBuffer.getHeight()));
                    areaToRepaint.subtract(new Area(new Rectangle(xChange, yChange, mapBuffer.getWidth(), mapBuffer.getHeight())));
                    g.setClip(areaToRepaint);
                    g.setColor(Resources.BACKGROUND_COLOR);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    g.dispose();
                }
            }
            if (this.historyBuffer != null) {
                synchronized (historyBuffer) { 
                    Graphics2D g = historyBuffer.createGraphics();
                    g.setRenderingHints(RenderingHints);
                    g.setComposite(AlphaComposite.Src);
                    g.copyArea(0, 0, historyBuffer.getWidth(), historyBuffer.getHeight(), xChange, yChange);
                    Area areaToRepaint = new Area(new Rectangle(0, 0, historyBuffer.getWidth(), historyBuffer.getHeight()));
                    areaToRepaint.subtract(new Area(new Rectangle(xChange, yChange, historyBuffer.getWidth(), historyBuffer.getHeight())));
                    // Same edge handling as the tile frame, but the history overlay is cleared to
                    // transparent so the map beneath shows through.
                    g.setClip(areaToRepaint);
                    g.setColor(COLOR_TRANSPARENT);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    g.dispose();
                }
            }
            // Makes the moved view the baseline for the next zoom.
            lastViewport = viewport;
        } finally {
            firePropertyChange(MOVE_PROP, null, new Point(xChange, yChange));
            LOG.log(Level.INFO, ".moveXY, {0}s", String.valueOf(CommonUtils.roundTo((System.currentTimeMillis() - time) / 1000.0, 3)));
        }
    }
    
    /**
     * Stretches the current images from the baseline viewport to the current one, as a preview
     * until refresh supplies real tiles. It does nothing, and fires no event, before the first
     * refresh or after reset.
     */
    public void zoom() {
        if (this.lastViewport == null) {
            return;
        }
        long time = System.currentTimeMillis();
        MapViewport viewport = this.viewport.clone();  
        MapViewport wasViewport = lastViewport.clone();
        try {
            // The rectangle where the old view's map area falls on the current screen; drawing the
            // old frame into it scales it. E.g. if it comes out as (-400,-300,1600,1200) on an
            // 800x600 screen, the old frame is drawn at double size around the centre.
            Rectangle rect = viewport.transform(wasViewport.getMapRect());            
            if (this.mapBuffer != null && mapBufferWork != null) {
                this.refreshing = false;
                // The stretch is drawn into the work frame and then copied back, so the scaled
                // draw never reads from the image it is writing to.
                synchronized (mapBufferWork) {
                    Graphics2D g = mapBufferWork.createGraphics();
                    g.setRenderingHints(RenderingHints);
                    g.setComposite(AlphaComposite.Src);
                    g.setColor(Resources.BACKGROUND_COLOR);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    g.drawImage(mapBuffer, rect.x, rect.y, rect.width, rect.height, null);
                    g.dispose();
                    synchronized (mapBuffer) {
                        g = mapBuffer.createGraphics();
                        g.setRenderingHints(RenderingHints);
                        // No composite is set here; both frames are opaque RGB, so the default
                        // SrcOver copies the pixels unchanged.
                        g.drawImage(mapBufferWork, 0, 0, null);
                        g.dispose();
                    }
                }
            }
            // Locks the same monitor as repaintHistoryTracks, so the overlay is not stretched
            // while a history repaint is writing historyBufferWork.
            synchronized (this) {
                if (this.historyBuffer != null && this.historyBufferWork != null) {
                    synchronized (historyBuffer) {
                        Graphics2D g = historyBufferWork.createGraphics();
                        g.setRenderingHints(RenderingHints);
                        g.setComposite(AlphaComposite.Src);
                        g.setColor(COLOR_TRANSPARENT);
                        g.fillRect(0, 0, getWidth(), getHeight());
                        // After the transparent clear, SrcOver keeps the transparent areas of the
                        // old overlay transparent.
                        g.setComposite(AlphaComposite.SrcOver);
                        g.drawImage(historyBuffer, rect.x, rect.y, rect.width, rect.height, null);
                        g.dispose();
                        g = historyBuffer.createGraphics();
                        g.setRenderingHints(RenderingHints);
                        g.setComposite(AlphaComposite.Src);
                        g.setColor(COLOR_TRANSPARENT);
                        g.fillRect(0, 0, getWidth(), getHeight());
                        g.drawImage(historyBufferWork, 0, 0, null);
                        g.dispose();
                    }
                }
            }
            // The baseline only moves forward when the stretch completes; the event in the finally
            // block is fired either way.
            lastViewport = viewport;    
        } finally {
            firePropertyChange(ZOOM_PROP, wasViewport, viewport);
            LOG.log(Level.INFO, ".scale, {0}s", String.valueOf(CommonUtils.roundTo((System.currentTimeMillis() - time) / 1000.0, 3)));
        }
    }
    
    /**
     * Clears all four images to background or transparent and drops both viewports, so the next
     * zoom does nothing and the next refresh has no clip.
     */
    public void reset() { 
        try {            
            if (this.mapBuffer != null) {
                synchronized (mapBuffer) {
                    Graphics2D g = mapBuffer.createGraphics();
                    g.setComposite(AlphaComposite.Src);
                    g.setColor(Resources.BACKGROUND_COLOR);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    g.dispose();
                }
            }
            if (this.mapBufferWork != null) {
                Graphics2D g = mapBufferWork.createGraphics();
                g.setComposite(AlphaComposite.Src);
                g.setColor(Resources.BACKGROUND_COLOR);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.dispose(); 
            }
            if (this.historyBuffer != null) {
                synchronized (historyBuffer) {
                    Graphics2D g = historyBuffer.createGraphics();
                    g.setRenderingHints(RenderingHints);
                    g.setComposite(AlphaComposite.Src);
                    g.setColor(COLOR_TRANSPARENT);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    g.dispose();
                }
            }
            if (this.historyBufferWork != null) {
                Graphics2D g = historyBufferWork.createGraphics();
                g.setRenderingHints(RenderingHints);
                g.setComposite(AlphaComposite.Src);
                g.setColor(COLOR_TRANSPARENT);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.dispose();
            }
        } finally {
            lastViewport = null; 
            bufferViewport = null;
            firePropertyChange(RESET_PROP, null, false);
        }
    }

    /**
     * Null until the first history repaint and again after destroy.
     */
    public BufferedImage getBuffImgForHistory() {
        return historyBuffer;
    }
 
    /**
     * Draws only the tile frame; nothing is drawn before the first refresh has created it.
     */
    @Override
    public void paint(Graphics g) {
        if (mapBuffer == null) {
            return; 
        }
        g.drawImage(mapBuffer, 0, 0, null);
    }

    public boolean isDoInitShowHistoryPoins() {
        return doInitShowHistoryPoins;
    }

    /**
     * Setting true makes the next history repaint recompute the shown points and their render
     * flags.
     */
    public void setDoInitShowHistoryPoins(boolean doInitShowHistoryPoins) {
        this.doInitShowHistoryPoins = doInitShowHistoryPoins;
    }

    /**
     * Null before the first published refresh and after reset.
     */
    public MapViewport getBufferImgMapViewport() {
        return bufferViewport;
    }

    /**
     * By default, passes render flag 1 to the history and ignores the mode. In the drawing, flag 1
     * decides whether a point's segment and accuracy ellipse are drawn at full strength or faded.
     */
    protected void reinitializeHistoryRenderShow(int mode, History history) {
        if (history == null) return;
        history.addTypeRenderToPoints((byte) 1); 
    }
    
    /**
     * Default mode 0; modes 1 and 2 turn on stop, speed and alarm marking and the start and finish
     * flags.
     */
    protected int getMode() {
        return 0;
    }
    
    /**
     * With the default null list, a history repaint only clears the overlay.
     */
    protected List getHistoryList() {
        return null;
    }

    public void repaintHistoryTracks() {
        repaintHistoryTracks(getMode());
    }
    
    public void repaintHistoryTracks(int mode) {
        repaintHistoryTracks(mode, getHistoryList());
    }

    /**
     * Wraps one history in a list; a null history returns without touching the overlay.
     */
    public void repaintHistoryTracks(int mode, History history) {
        if (history == null) {
            return;
        }
        List list = new ArrayList();
        list.add(history);        
        this.repaintHistoryTracks(mode, list);
    }
    
    /**
     * Draws every history into historyBufferWork, then copies it into historyBuffer under that
     * image's lock, fires the paint event and clears the init flag. Being synchronized, it cannot
     * overlap zoom's overlay stretch or another repaint.
     */
    public synchronized void repaintHistoryTracks(int mode, List historyList) {
        
        long time = System.currentTimeMillis();
        // ARGB images, so areas without tracks stay transparent over the map.
        if (historyBuffer == null
                || historyBuffer.getWidth() != getWidth() || historyBuffer.getHeight() != getHeight()) {
            if (historyBuffer != null) {
                historyBuffer.flush();
            }
            historyBuffer = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        }
        if (historyBufferWork == null
                || historyBufferWork.getWidth() != getWidth() || historyBufferWork.getHeight() != getHeight()) {
            if (historyBufferWork != null) {
                historyBufferWork.flush();
            }
            historyBufferWork = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        }
        MapViewport viewport = this.viewport.clone();
        
        Graphics2D g = historyBufferWork.createGraphics();
        g.setRenderingHints(RenderingHints);
        g.setColor(COLOR_TRANSPARENT);
        g.setComposite(AlphaComposite.Src);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setComposite(AlphaComposite.SrcOver);
        
        // An empty or null list still goes on to copy the cleared work image, so the overlay ends
        // up empty.
        if (historyList == null || historyList.isEmpty()) {
            g.dispose();
        }
        else {
            for (History history : (List<History>) historyList) {
                Point point;
                Rectangle historyPOIRect = null;
                Rectangle historyPOIRectLast = null;
                HistoryTrackPoint historyPointAdv = null;
                // Works on an array snapshot of the track for indexed access to neighbouring
                // points.
                HistoryTrackPoint track[] = (HistoryTrackPoint[])history.getTrack().toArray(new HistoryTrackPoint[0]);
                LineStyle style = history.getLineStyle();
                LineStyle workStyle = history.getLineStyleWork();
                LineStyle selectedStyle = history.getLineStyleSelected();
                // Opacity from the style colour's alpha, e.g. alpha 204 gives 0.8. The transparent
                // variant divides that by 2.5 (giving 0.32), but only when both the
                // HistoryLineTransparent setting and the history's own flag are on.
                AlphaComposite styleAlphaC = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)((double)style.getColor().getAlpha() / 255.0));
                AlphaComposite styleTransparentAlphaC = styleAlphaC;
                if (UIManager.settings.getBoolean("HistoryLineTransparent").booleanValue() && history.isLineTransparent()) {
                    styleTransparentAlphaC = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)((double)style.getColor().getAlpha() / 255.0 / 2.5));
                }
                AlphaComposite defaultAlphaC = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)((double)HistoryTrack.lineStyleTemplate.getColor().getAlpha() / 255.0));
                AlphaComposite defaultTransparentAlphaC = defaultAlphaC;
                if (UIManager.settings.getBoolean("HistoryLineTransparent").booleanValue() && history.isLineTransparent()) {
                    defaultTransparentAlphaC = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)((double)HistoryTrack.lineStyleTemplate.getColor().getAlpha() / 255.0 / 2.5));
                }
                // Fallback accuracy radius in metres for points whose distance is 0: 20 pixels
                // expressed in metres, at least 30. E.g. 0.5 px/m gives 40 m, and 2 px/m gives 10,
                // which is raised to 30.
                double accuracy = 20.0 / viewport.getPX_PER_M();
                if (accuracy < 30) {
                    accuracy = 30;
                }
                if (!history.getDeviceAdapter().isProtocolM()) {
                    // Visibility and render flags are recomputed only when requested, so repaints
                    // after a move or zoom keep the earlier decisions.
                    if (doInitShowHistoryPoins) {
                        history.setShowAllPoints();
                        history.resetTypeRenderPoints();
                        // Needs more than two points, and the loop stops before the last point,
                        // which keeps its shown state.
                        if (track.length > 2) {
                            // mark stops, speeding and alarms; hide plain points overlapping the last shown one
                            for (int k = 0; k < track.length - 1; k++) {
                                HistoryTrackPoint trackPoint = track[k];
                                // Points with no satellites are neither marked nor used as the
                                // reference for overlap.
                                if (trackPoint.getSatellites() <= 0) {
                                    continue;
                                }
                                point = viewport.transform(trackPoint.getCoord());
                                if (point != null) {
                                    // Enlarges the 9x9 point box to 18x18, shifted by 4 pixels.
                                    // E.g. a point at (100,100) gives (88,88,18,18).
                                    historyPOIRect = getHistoryPointBounds(point);
                                    historyPOIRect.x -= historyPOIRect.width / 2;
                                    historyPOIRect.width += historyPOIRect.width;
                                    historyPOIRect.y -= historyPOIRect.height / 2;
                                    historyPOIRect.height += historyPOIRect.height;
                                    if (mode == 1 || mode == 2) {
                                        if (history.isShowStopsFlags()
                                                && trackPoint.getTimeStop() / 60 >= history.getTimeStopMin()) {
                                            trackPoint.addTypeRender((byte) 2);
                                        }
                                        if (history.isShowExcessSpeed()
                                                && trackPoint.getSpeed() > history.getExcessSpeedMin()) {
                                            // Speeding and, when alarms exist, alarm points get
                                            // flag 8 if the current reference point carries flag 4
                                            // or 8, and flag 4 otherwise.
                                            trackPoint.addTypeRender(historyPointAdv != null && ((historyPointAdv.getTypeRender() & 4) == 4
                                                    || (historyPointAdv.getTypeRender() & 8) == 8) ? (byte) 8 : (byte) 4);
                                        }
                                        if (history.isShowAlarmStateSensors() && history.containsAlarmStateEvents()) {
                                            trackPoint.addTypeRender(historyPointAdv != null && ((historyPointAdv.getTypeRender() & 4) == 4
                                                    || (historyPointAdv.getTypeRender() & 8) == 8) ? (byte) 8 : (byte) 4);
                                        }
                                    }
                                    // Alerts, types -1 and 1, points with events and any flagged
                                    // point are never hidden. The continue also keeps them from
                                    // becoming the overlap reference.
                                    if (trackPoint.containsEventAlert() || trackPoint.getType() == -1 || trackPoint.getType() == 1
                                            || !trackPoint.getEvents().isEmpty() || trackPoint.getTypeRender() != 0) {
                                        continue;
                                    }
                                    // A plain point whose box overlaps the reference point's box
                                    // is hidden, which thins dense clusters at this zoom level.
                                    if (historyPOIRectLast != null && historyPOIRectLast.intersects(historyPOIRect)) {
                                        trackPoint.setShowPoint(false);
                                    }
                                }
                                // Only a point that stays shown becomes the reference for the next
                                // overlap test and for the speed flag choice.
                                if (trackPoint.isShowPoint() && trackPoint.getSatellites() > 0) {
                                    historyPointAdv = trackPoint;
                                    historyPOIRectLast = historyPOIRect;
                                }
                            }
                        }
                    }
                    // Applied after the visibility pass, so the paths below use the render flags
                    // set by the hook.
                    reinitializeHistoryRenderShow(mode, history);
                    Map markers = new HashMap();
                    Map fadedMarkers = new HashMap();
                    
                    // Each segment runs from the previous shown point to the current one and goes
                    // into path when the previous point has flag 1, or into fadedPath otherwise.
                    // The highlight paths repeat that for previous points carrying flag 4 or 8,
                    // and moveTo on the other paths keeps their pen lifted.
                    GeneralPath path = new GeneralPath();
                    GeneralPath fadedPath = new GeneralPath();
                    GeneralPath highlightPath = new GeneralPath();
                    GeneralPath fadedHighlightPath = new GeneralPath();
                    HistoryTrackPoint prev = null;
                    Point2D.Double coord;
                    for (HistoryTrackPoint p : track) {
                        // Hidden points and points without satellites are skipped, so segments
                        // join the nearest remaining shown points.
                        if (!p.isShowPoint() || p.getSatellites() <= 0) {
                            continue;
                        }
                        coord = viewport.transform2D(p.getCoord());
                        if (prev == null) {
                            path.moveTo(coord.x, coord.y);
                            fadedPath.moveTo(coord.x, coord.y);
                            highlightPath.moveTo(coord.x, coord.y);
                            fadedHighlightPath.moveTo(coord.x, coord.y);
                        } else if ((prev.getTypeRender() & 1) == 1) {
                            path.lineTo(coord.x, coord.y);
                            fadedPath.moveTo(coord.x, coord.y);
                            if ((prev.getTypeRender() & 4) != 4 && (prev.getTypeRender() & 8) != 8) {
                                highlightPath.moveTo(coord.x, coord.y);
                            } else {
                                highlightPath.lineTo(coord.x, coord.y);
                            }
                            fadedHighlightPath.moveTo(coord.x, coord.y);
                        } else {
                            path.moveTo(coord.x, coord.y);
                            fadedPath.lineTo(coord.x, coord.y);
                            if ((prev.getTypeRender() & 4) != 4 && (prev.getTypeRender() & 8) != 8) {
                                fadedHighlightPath.moveTo(coord.x, coord.y);
                            } else {
                                fadedHighlightPath.lineTo(coord.x, coord.y);
                            }
                            highlightPath.moveTo(coord.x, coord.y);
                        }
                        prev = p;
                    }                    
                    // Only points with a negative satellite count get accuracy ellipses, with the
                    // point's distance as radius or the fallback accuracy when it is 0; flag 1
                    // decides full or faded.
                    for (HistoryTrackPoint p : track) {
                        if (p.getSatellites() >= 0) continue;
                        if ((p.getTypeRender() & 1) == 1) {
                            markers.put(p.getCoord(), viewport.getEllipse(p.getCoord(), p.getDistance() == 0 ? accuracy : p.getDistance()));
                        }
                        else   
                            fadedMarkers.put(p.getCoord(), viewport.getEllipse(p.getCoord(), p.getDistance() == 0 ? accuracy : p.getDistance()));

                    }
                    Composite composite = g.getComposite();
                    // derive(SRC) keeps the opacity but replaces the pixels beneath instead of
                    // blending, so overlapping ellipses do not darken; the full-strength ones
                    // drawn next overwrite the faded ones.
                    g.setComposite(defaultTransparentAlphaC.derive(AlphaComposite.SRC));
                    g.setColor(style.getColor());
                    for (Shape shape : (Collection<Shape>) fadedMarkers.values())
                        g.fill(shape);                
                    g.setComposite(defaultAlphaC.derive(AlphaComposite.SRC));
                    for (Shape shape : (Collection<Shape>) markers.values())
                        g.fill(shape);                
                    
                    // When an order is present and its work width in pixels exceeds the outline
                    // stroke, the work band is drawn under both paths. E.g. 0.5 px/m and a width
                    // of 24 m give a 12-pixel stroke.
                    if (history.getAgroOrder() != null && viewport.getPX_PER_M() * history.getAgroOrder().widthWork >
                            style.getOutlineStroke(0).getLineWidth()) {
                        workStyle.setWidth((float)(viewport.getPX_PER_M() * history.getAgroOrder().widthWork));
                        g.setComposite(AlphaComposite.Src);
                        if (workStyle.getColor() != null) {
                            g.setColor(workStyle.getColor());
                            g.setStroke(workStyle.getStroke(0));
                            g.draw(fadedPath);
                            g.draw(path);
                        }
                    }  
                    // Faded lines go first with reduced opacity, and outlines go before lines, so
                    // each line sits on its outline.
                    g.setComposite(styleTransparentAlphaC.derive(AlphaComposite.SRC)); 
                    if (style.getOutlineColor() != null) {
                        g.setColor(style.getOutlineColor());
                        g.setStroke(style.getOutlineStroke(0));
                        g.draw(fadedPath);
                    }
                    g.setColor(style.getColor());
                    g.setStroke(style.getStroke(0));
                    g.draw(fadedPath);  
                    
                    if (selectedStyle.getOutlineColor() != null) {
                        g.setColor(selectedStyle.getOutlineColor());
                        g.setStroke(selectedStyle.getOutlineStroke(0));
                        g.draw(fadedHighlightPath);
                    }
                    g.setColor(selectedStyle.getColor());
                    g.setStroke(selectedStyle.getStroke(0));
                    g.draw(fadedHighlightPath); 
                    
                    // Full-strength segments use plain Src so they replace any faded pixels
                    // beneath them.
                    g.setComposite(AlphaComposite.Src);
                    if (style.getOutlineColor() != null) {
                        g.setColor(style.getOutlineColor());
                        g.setStroke(style.getOutlineStroke(0));
                        g.draw(path);
                    }
                    g.setColor(style.getColor());
                    g.setStroke(style.getStroke(0));
                    g.draw(path);
                    
                    if (selectedStyle.getOutlineColor() != null) {
                        g.setColor(selectedStyle.getOutlineColor());
                        g.setStroke(selectedStyle.getOutlineStroke(0));
                        g.draw(highlightPath);
                    }
                    g.setColor(selectedStyle.getColor());
                    g.setStroke(selectedStyle.getStroke(0));
                    g.draw(highlightPath);
                    g.setComposite(composite);                
                }
                else {
                    // In this branch there is no visibility pass. Only runs of consecutive shown
                    // points with system mode 8 and distance 0 form a line: any other shown point
                    // breaks the run, while hidden or satellite-less points are skipped without
                    // breaking it.
                    reinitializeHistoryRenderShow(mode, history);
                    Map markers = new HashMap();
                    Map accuracyNoSystemMode8 = new HashMap();
                    
                    HistoryTrackPoint prev = null;
                    Point2D.Double coord;
                    GeneralPath path = new GeneralPath();
                    for (HistoryTrackPoint p : track) {
                        if (!p.isShowPoint() || p.getSatellites() <= 0) {
                            continue;
                        }
                        if(p.getSystemMode() == 8 && p.getDistance() == 0) {
                            coord = viewport.transform2D(p.getCoord());
                            if (prev == null) 
                                path.moveTo(coord.x, coord.y);
                            else 
                                path.lineTo(coord.x, coord.y);
                            prev = p;
                        }
                        else {
                            prev = null;
                        }
                    }                    
                    // Ellipses cover every point outside those runs, shown or not. Points without
                    // flag 1 and with a nonzero distance are drawn faded; the rest are drawn at
                    // full strength.
                    for (HistoryTrackPoint p : track) {
                        if (p.getSystemMode() == 8 && p.getDistance() == 0)
                            continue;
                        if ((p.getTypeRender() & 1) != 1 && p.getDistance() != 0) {
                            accuracyNoSystemMode8.put(p.getCoord(), viewport.getEllipse(p.getCoord(), p.getDistance() == 0 ? accuracy : p.getDistance()));
                        }
                        else   
                            markers.put(p.getCoord(), viewport.getEllipse(p.getCoord(), p.getDistance() == 0 ? accuracy : p.getDistance()));
                    }
                    Composite composite = g.getComposite();
                    
                    g.setComposite(styleTransparentAlphaC.derive(AlphaComposite.SRC));
                    g.setColor(style.getColor());
                    for (Shape shape : (Collection<Shape>) accuracyNoSystemMode8.values())
                        g.fill(shape);                
                    
                    g.setComposite(styleAlphaC.derive(AlphaComposite.SRC));
                    for (Shape shape : (Collection<Shape>) markers.values())
                        g.fill(shape);
                    
                    if (style.getOutlineColor() != null) {
                        g.setColor(style.getOutlineColor());
                        g.setStroke(style.getOutlineStroke(0));
                        g.draw(path);
                    }
                    
                    g.setColor(style.getColor());
                    g.setStroke(style.getStroke(0));
                    g.draw(path);
                    g.setComposite(composite);
                }
                
                // Marker pass, shared by both branches: only shown points whose longitude and
                // latitude fall inside the visible map rectangle get markers.
                Rectangle2D.Double mapRect = viewport.getMapRect();  
                Composite composite = g.getComposite();
                for (int p = 0; p < track.length; p++) {
                    HistoryTrackPoint point1 = track[p];
                    if (!point1.isShowPoint() || !mapRect.contains(point1.getCoord().lon, point1.getCoord().lat)) {
                        continue;
                    }
                    Point2D.Double coord = viewport.transform2D(point1.getCoord());
                    if (coord == null) {
                        continue;
                    }
                    // Markers of points with flag 1 are drawn fully opaque; the others use the
                    // possibly reduced opacity.
                    g.setComposite((point1.getTypeRender() & 1) == 1 ? styleAlphaC : styleTransparentAlphaC);
                    // next visible point, or the last one checked
                    int tmp = p + 1;
                    // nextPoint becomes the first shown point after p. If none is shown, it is the
                    // last point examined, and it stays null when p is the final index.
                    HistoryTrackPoint nextPoint = null;
                    while ((nextPoint == null || !nextPoint.isShowPoint()) && tmp < track.length) {
                        nextPoint = track[tmp];
                        tmp++;
                    }
                    // Dot colour: alert red first, otherwise yellow for type 0, green for types 1
                    // and -1.
                    if (point1.containsEventAlert()) {
                        markerSchema.getRedPoint().draw(g, coord);
                    } else if (point1.getType() == 0) {
                        markerSchema.getYellowPoint().draw(g, coord);
                    } else if (point1.getType() == 1 || point1.getType() == -1) {
                        markerSchema.getGreenPoint().draw(g, coord);
                    } 
                    // Only one flag per point: the alert flag first, then an event flag, then red
                    // for flag 2 or yellow for flag 4 on moving points, or the stop flag for flag
                    // 4 on type 0 points.
                    if (point1.containsEventAlert() && history.isShowEventsFlags()) {
                        markerSchema.getEventAlertFlag().draw(g, coord);
                    } else if (point1.getType() == 0) {
                        if (history.isShowEventsFlags() && !point1.getEvents().isEmpty()) {
                            markerSchema.getEventStopFlag().draw(g, coord);
                        } else if ((point1.getTypeRender() & 4) == 4) {
                            markerSchema.getStopFlag().draw(g, coord); 
                        }
                    } else if (point1.getType() == 1 || point1.getType() == -1) {
                        if (history.isShowEventsFlags() && !point1.getEvents().isEmpty()) {
                            markerSchema.getEventMoveFlag().draw(g, coord);
                        } else if ((point1.getTypeRender() & 2) == 2) { 
                            markerSchema.getRedFlag().draw(g, coord); 
                        } else if ((point1.getTypeRender() & 4) == 4) {
                            markerSchema.getYellowFlag().draw(g, coord);
                        }
                    }
                    Image image;
                    // Direction arrows are drawn only for type 0 or mode-8 zero-distance points
                    // that are neither first nor last and have a following point.
                    if ((point1.getType() == 0 || ((point1.getSystemMode() == 8) && point1.getDistance() == 0)) && nextPoint != null && p != 0 && p != track.length - 1) {
                        Point2D.Double startProv = viewport.transform2D(point1.getCoord());
                        Point2D.Double endProv = viewport.transform2D(nextPoint.getCoord());
                        if (startProv != null && endProv != null) {
                            double distance = CommonUtils.distance(startProv.x, startProv.y, endProv.x, endProv.y);
                            double course = CommonUtils.getHeading(startProv.x, startProv.y, endProv.x, endProv.y);
                            // Each icon covers 5 degrees. E.g. a course of 357.6 gives 71.52,
                            // rounded to 72, which is past the 72 icons and wraps to 0.
                            int index = (int)Math.round(course / 5);
                            if (index >= historyIcons.size()) {
                                index = 0;
                            }
                            image = (Image) historyIcons.get(index); 
                            // Top-left position that centres the icon on the point.
                            double startImage = coord.x - image.getWidth(null) / 2.0d;
                            double endImage = coord.y - image.getHeight(null) / 2.0d;
                            // The arrow is pushed off the point only when the next point is
                            // farther away than the icon's larger side, so short segments keep it
                            // centred.
                            if (distance > Math.max((double)image.getWidth(null), (double)image.getHeight(null))) {
                                CommonUtils.roundTo(90 - Math.acos(CommonUtils.roundTo(CommonUtils.roundTo(Math.abs(endProv.x - startProv.x), 6) / distance, 6)) * 180 / Math.PI, 6);
                                int quadrant = CommonUtils.getQuadrant(startProv.x, startProv.y, endProv.x, endProv.y);
                                // KCatet is the segment's angle to the horizontal in degrees (acos
                                // of |dx| over length). The offsets are about one icon size along
                                // that angle; e.g. a horizontal segment gives xImage = width+1 and
                                // yImage = 0.
                                double KCatet = CommonUtils.roundTo(Math.acos(CommonUtils.roundTo(CommonUtils.roundTo(Math.abs(endProv.x - startProv.x), 6) / distance, 6)) * 180 / Math.PI, 6);
                                double x = CommonUtils.roundTo(KCatet * Math.PI / 180, 6);
                                double xImage = CommonUtils.roundTo(Math.cos(x) * (image.getWidth(null) + 1), 2);
                                double yImage = CommonUtils.roundTo(Math.sin(x) * (image.getHeight(null) + 1), 2);
                                // shift the arrow out of the marker towards the next point
                                switch (quadrant) {
                                    // Each quadrant applies the signs of the offset; e.g. case 0
                                    // moves the icon right and up (y decreasing on screen).
                                    case 0:
                                        startImage += xImage;
                                        endImage -= yImage;
                                        break;
                                    case 1:
                                        startImage -= xImage;
                                        endImage -= yImage;
                                        break;
                                    case 2:
                                        startImage -= xImage;
                                        endImage += yImage;
                                        break;
                                    case 3:
                                        startImage += xImage;
                                        endImage += yImage;
                                        break;
                                }  
                            }
                            // Keeps the sub-pixel position: the fractional part is applied as a
                            // translation and the integer part as the draw position, e.g. 100.75
                            // draws at 100 with a 0.75 shift, which is undone afterwards.
                            double imageDrawX = startImage - (int)startImage;
                            double imageDrawY = endImage - (int)endImage;
                            if (imageDrawX != 0 || imageDrawY != 0) {
                                g.translate(imageDrawX, imageDrawY);
                            }
                            g.drawImage(image, (int)startImage, (int)endImage, null);
                            if (imageDrawX != 0 || imageDrawY != 0) {
                                g.translate(-imageDrawX, -imageDrawY);
                            }
                        }
                        
                    } 	
                }
                // Restores the composite saved before the marker pass, so the start and finish
                // flags are drawn with it.
                g.setComposite(composite);
                // In modes 1 and 2 the first point gets the start flag and, when there are at
                // least two points, the last point gets the finish flag.
                if (markerSchema != null) {
                    if (mode == 1 || mode == 2) {
                        if (track.length > 0) {
                            Point2D.Double coord = viewport.transform2D(track[0].getCoord());
                            if (coord != null) {
                                markerSchema.getStartFlag().draw(g, coord);
                            }
                        }
                        if (track.length > 1) {
                            Point2D.Double coord = viewport.transform2D(track[track.length - 1].getCoord());
                            if (coord != null) {
                                markerSchema.getFinishFlag().draw(g, coord);
                            }
                        }
                    }
                }
            }
            g.dispose();
        }
        // Publishes under the overlay's lock, the same one moveXY, zoom and reset take. The
        // clear-then-copy replaces the old overlay entirely, including its transparent areas.
        synchronized (historyBuffer) {
            g = historyBuffer.createGraphics();
            g.setColor(COLOR_TRANSPARENT);
            g.setComposite(AlphaComposite.Src);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.drawImage(historyBufferWork, 0, 0, null);
            g.dispose();
        }     
        this.firePropertyChange(PAINT_HISTORY_TRACKS_PROP, null, null);
        // Later repaints keep the current visibility decisions until refresh or the setter asks
        // for a recompute.
        doInitShowHistoryPoins = false;
        LOG.log(Level.INFO, ".repaintHistoryTracks, {0}s", String.valueOf(CommonUtils.roundTo((System.currentTimeMillis() - time) / 1000.0, 3)));
    } 
    
    /**
     * Hook called by refresh after zones, with the work frame's graphics in SrcOver mode; it draws
     * nothing here.
     */
    protected void paintRoutes(MapViewport viewport, Graphics2D g) {
        
    }

    /**
     * Hook called by refresh right after the tiles, before routes; it draws nothing here.
     */
    protected void paintZonesProfiles(MapViewport viewport, Graphics2D g) {
        
    }
      
    /**
     * A 9x9 box whose last column and row are the point itself, e.g. (100,100) covers x and y from
     * 92 to 100.
     */
    private Rectangle getHistoryPointBounds(Point point) {
        return new Rectangle(point.x - 8, point.y - 8, 9, 9);
    }

    /**
     * Releases all four images and drops the references, so paint draws nothing until a refresh
     * allocates new ones.
     */
    @Override
    public void destroy() {
        if (mapBuffer != null) {
            mapBuffer.flush();
            mapBuffer = null;
        }
        if (mapBufferWork != null) {
            mapBufferWork.flush();
            mapBufferWork = null;
        }
        if (historyBuffer != null) {
            historyBuffer.flush();
            historyBuffer = null;
        }
        if (historyBufferWork != null) {
            historyBufferWork.flush();
            historyBufferWork = null;
        }
        super.destroy();
    }
    
}
