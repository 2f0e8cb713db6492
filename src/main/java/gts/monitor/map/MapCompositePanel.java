package gts.monitor.map;

import app.monitor.MainMonitorPanel;
import gts.client.swing.GComponent;
import gts.common.UIManager;
import gts.common.map.MapViewport;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The shared map component of the monitor: the tile layer at the bottom, the zone and route
 * editors, the device marker, history track and report point layers, and the measuring editor on
 * top. It pans the map by dragging (with an eased animation after release), zooms by the wheel and
 * by a zoom rectangle, and keeps the cursor and the tile refresh threads.
 */
public class MapCompositePanel extends GComponent implements MouseListener, MouseMotionListener, MouseWheelListener {

	final MainMonitorPanel monitor;
	final MapMarkersLayer deviceMapLayer;
	final TrackOverlayLayer zoneMapLayer;
	final TrackPointLayer orderMapLayer;
	private final MapLayerDefault mapLayer;
	private final MapEditor legendLayer;
	private final MapZoneEditor zonesLayer;
	private final RouteEditLayer routesLayer;

	/** Fling vector of the last drag step; the pan animation runs along it. */
	Point panVector;
	/** Screen point where the map image was left by the drag. */
	Point dragOrigin;
	/** Screen point the map image is shown at while dragging or animating. */
	Point animatedOrigin;
	volatile CursorUpdateThread cursorThread;
	Cursor activeCursor;
	Cursor moveCursor;
	Cursor defaultCursor;
	boolean moveMode;
	/** Tracks and removals still being applied; the tile refresh waits for both to empty. */
	final List pendingTracks = new ArrayList();
	final List pendingRemovals = new ArrayList();

	private Point pressPoint;
	private Point lastDragPoint;
	private boolean zoomRectMode;
	private Rectangle zoomRect;
	private Point zoomAnchor;
	private long lastActivityTime = System.currentTimeMillis();
	private final AtomicBoolean refreshFlag = new AtomicBoolean(false);
	private final MapRefreshThread refreshThread;
	private final RepaintThread repaintThread;
	private final PanAnimationThread panThread;
	private BufferedImage bufferImage;

	public MapCompositePanel(MainMonitorPanel monitor, MapEditor mapEditor, MapZoneEditor zoneEditor, RouteEditLayer routeEditor, MapLayerDefault renderLayer) {
		this.monitor = monitor;
		this.mapLayer = renderLayer;
		this.legendLayer = mapEditor;
		this.zonesLayer = zoneEditor;
		this.routesLayer = routeEditor;
		this.deviceMapLayer = new MapMarkersLayer(monitor);
		this.zoneMapLayer = new TrackOverlayLayer(monitor);
		this.orderMapLayer = new TrackPointLayer(monitor);
		// The layers are made before super(), so these fields are already set while the GComponent
		// constructor runs.
		super();

		// With no layout manager, the children keep the full-panel bounds that
		// updateControlsLayout gives them.
		setLayout(null);
		setOpaque(true);
		activeCursor = GetResourceCursor("CURSOR_HAND_INDEX");
		moveCursor = GetResourceCursor("CURSOR_HAND_TAKE");
		defaultCursor = GetResourceCursor("CURSOR_HAND");
		setCursor(defaultCursor);

		// Added top first: Swing paints the last added child at the bottom. The measure layer
		// starts with no measure (mode -1) at the bottom, where MapEditor.setMode(-1) puts it,
		// so clicks reach the markers; a measure brings it to the top.
		add(deviceMapLayer);
		add(orderMapLayer);
		add(zoneMapLayer);
		add(routesLayer);
		add(zonesLayer);
		// The history tracks that the tile layer draws into its history image, over the tiles.
		add(new GComponent() {
			@Override
			public void paint(Graphics g) {
				BufferedImage history = mapLayer.getBuffImgForHistory();
				if (history != null) {
					// The image is drawn under its own lock; code drawing into the history image
					// must hold the same lock to keep half-drawn tracks off the screen.
					synchronized (history) {
						g.drawImage(history, 0, 0, null);
					}
				}
			}
		});
		add(mapLayer);
		add(legendLayer);

		// The listener sets refreshFlag, and isUpdating reads it.
		mapLayer.addPropertyChangeListener(new RefreshPropertyListener(this, refreshFlag));

		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseWheelListener(this);

		refreshThread = new MapRefreshThread(this, 100, true, 100, mapLayer, monitor);
		refreshThread.start();
		repaintThread = new RepaintThread(this, 500, true, 100, true);
		repaintThread.start();
		// The pan thread is made here but not started; a release with a fling starts it.
		panThread = new PanAnimationThread(this, 20, true, 20, monitor);
	}

	public MapLayerDefault getMapLayer() {
		return mapLayer;
	}

	public MapZoneEditor getZonesLayer() {
		return zonesLayer;
	}

	public RouteEditLayer getRoutesLayer() {
		return routesLayer;
	}

	public MapEditor getLegendLayer() {
		return legendLayer;
	}

	public MapMarkersLayer getTrackingLayer() {
		return deviceMapLayer;
	}

	public TrackOverlayLayer getHistoryLayer() {
		return zoneMapLayer;
	}

	public TrackPointLayer getReportLayer() {
		return orderMapLayer;
	}

	/**
	 * Shows the layers of the monitor's current mode: device markers in tracking (0), the
	 * history track in history (1), the report points in reports (2).
	 */
	public void updateMapMode() {
		int mode = monitor.getMode();
		deviceMapLayer.setVisible(mode == 0);
		zoneMapLayer.setVisible(mode == 1);
		orderMapLayer.setVisible(mode == 2);
		mapLayer.reset();
		monitor.updateMapViewport();
		repaint();
	}

	/**
	 * Rebuilds the markers and tracks from the monitor's data and redraws the map.
	 */
	public void reloadData() {
		deviceMapLayer.updateMarkers();
		zoneMapLayer.initializeLayers();
		orderMapLayer.refreshAll();
		mapLayer.repaintHistoryTracks(monitor.getMode());
		repaint();
	}

	/**
	 * Zones and routes are drawn into the tile layer's image when the tiles arrive, so a change
	 * to them (visibility, the profile or route under edit) asks the monitor for the viewport
	 * again, which renders the tile layer anew.
	 */
	public void refreshMap() {
		monitor.updateMapViewport();
		repaint();
	}

	public synchronized boolean isDragging() {
		// True both while the button is held and while the fling runs after release.
		return moveMode || animatedOrigin != null;
	}

	/**
	 * True while the tile layer reported a refresh in progress.
	 */
	public boolean isUpdating() {
		return refreshFlag.get();
	}

	/**
	 * The pan in pixels that the map image shown at the given screen point stands for, relative
	 * to where the drag began; null when no drag began.
	 */
	public synchronized Point toMapPoint(Point screen) {
		if (pressPoint == null || screen == null) {
			return null;
		}
		// E.g. a press at (100, 80) and a screen point of (130, 60) give a shift of (30, -20).
		return new Point(screen.x - pressPoint.x, screen.y - pressPoint.y);
	}

	public void setZoomRectMode(boolean zoomRectMode) {
		this.zoomRectMode = zoomRectMode;
		zoomRect = null;
		setCursor(zoomRectMode ? Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR) : defaultCursor);
	}

	/**
	 * Paints the whole map with its layers into the buffer image at once.
	 */
	public void repaintBufferForce() {
		// At least 1x1, since BufferedImage refuses a zero width or height before the panel is
		// laid out.
		int w = Math.max(getWidth(), 1), h = Math.max(getHeight(), 1);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		try {
			paint(g);
		} finally {
			g.dispose();
		}
		// The image is assigned only once painting is done.
		bufferImage = img;
	}

	public BufferedImage getBufferImage() {
		if (bufferImage == null) {
			repaintBufferForce();
		}
		return bufferImage;
	}

	/**
	 * Sizes every layer to the panel.
	 */
	public void updateControlsLayout() {
		for (Component c : getComponents()) {
			c.setBounds(0, 0, getWidth(), getHeight());
		}
	}

	public void repaintControls() {
		for (Component c : getComponents()) {
			c.repaint();
		}
	}

	public long getLastActivityTime() {
		return lastActivityTime;
	}

	/**
	 * Ends a drag, a pan animation or a zoom rectangle in progress; an editor layer calls this
	 * before it takes the mouse over.
	 */
	public void resetMouseState() {
		// The animation is paused before its points are cleared.
		panThread.pause();
		// These points are read under the same lock by paint, isDragging and toMapPoint.
		synchronized (this) {
			pressPoint = null;
			animatedOrigin = null;
			dragOrigin = null;
			panVector = null;
		}
		moveMode = false;
		zoomRect = null;
		setCursor(zoomRectMode ? Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR) : defaultCursor);
		repaint();
	}

	/**
	 * Mouse movement seen by an editor layer lying over the panel counts as activity on the map.
	 */
	public void updateMousePosition(Point point) {
		lastActivityTime = System.currentTimeMillis();
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		updateControlsLayout();
	}

	/**
	 * While the map is dragged or animated, the layers are painted shifted by the drag.
	 */
	@Override
	public void paint(Graphics g) {
		Point shift;
		synchronized (this) {
			// toMapPoint also locks this; the lock is re-entrant, so the nested call is allowed.
			shift = animatedOrigin != null ? toMapPoint(animatedOrigin) : null;
		}
		if (shift != null) {
			// The background fills the strip the shifted map leaves uncovered.
			g.setColor(app.Resources.BACKGROUND_COLOR);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.translate(shift.x, shift.y);
			super.paint(g);
			// The shift is undone so that the zoom rectangle is drawn in screen coordinates.
			g.translate(-shift.x, -shift.y);
		} else {
			super.paint(g);
		}
		if (zoomRect != null) {
			g.setColor(java.awt.Color.BLUE);
			g.drawRect(zoomRect.x, zoomRect.y, zoomRect.width, zoomRect.height);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		lastActivityTime = System.currentTimeMillis();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		lastActivityTime = System.currentTimeMillis();
		// Only the left button drags the map or draws a zoom rectangle.
		if (e.getButton() != MouseEvent.BUTTON1) {
			return;
		}
		// In zoom-rectangle mode the press does not reach the mode layer.
		if (zoomRectMode) {
			zoomAnchor = e.getPoint();
			zoomRect = new Rectangle(zoomAnchor);
			return;
		}
		// The mode layer sees the press before the drag state is reset.
		getModeLayer().mousePressed(e);
		synchronized (this) {
			// A press during the animation stops it where it is.
			if (animatedOrigin != null) {
				panThread.pause();
			}
			pressPoint = e.getPoint();
			lastDragPoint = e.getPoint();
			dragOrigin = null;
			panVector = null;
		}
		moveMode = true;
		setCursor(moveCursor);
		monitor.setAllPaintBuffers(true);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		lastActivityTime = System.currentTimeMillis();
		// The rectangle is rebuilt from the anchor each time, so dragging back shrinks it; anchor
		// (50, 50) and mouse (20, 90) give x 20, y 50, width 30, height 40.
		if (zoomRectMode && zoomRect != null) {
			zoomRect = new Rectangle(zoomAnchor);
			zoomRect.add(e.getPoint());
			repaint();
			return;
		}
		synchronized (this) {
			if (pressPoint == null) {
				return;
			}
			// Only the last step is kept as the fling vector, e.g. (100, 100) to (104, 97) gives
			// (4, -3).
			panVector = new Point(e.getX() - lastDragPoint.x, e.getY() - lastDragPoint.y);
			lastDragPoint = e.getPoint();
			animatedOrigin = e.getPoint();
		}
		repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		lastActivityTime = System.currentTimeMillis();
		if (zoomRectMode && zoomRect != null) {
			Rectangle r = zoomRect;
			zoomRect = null;
			// A rectangle of 4 pixels or less on either side counts as a click and does not zoom.
			if (r.width > 4 && r.height > 4) {
				MapViewport vp = monitor.getViewport();
				// The rectangle is turned from screen pixels into map coordinates before the zoom.
				monitor.zoomToRect(vp.untransform(r));
				monitor.updateMapViewport();
			}
			repaint();
			return;
		}
		getModeLayer().mouseReleased(e);
		moveMode = false;
		setCursor(defaultCursor);
		synchronized (this) {
			// A release with no drag begun, such as after resetMouseState, ends here.
			if (pressPoint == null) {
				return;
			}
			animatedOrigin = e.getPoint();
			dragOrigin = e.getPoint();
			// A drag ending with a movement flings the map on; otherwise the pan is committed now.
			if (panVector == null || (panVector.x == 0 && panVector.y == 0)) {
				panVector = null;
			}
		}
		if (panVector != null) {
			panThread.start();
		} else {
			panThread.pause();
			synchronized (this) {
				// With pressPoint cleared, toMapPoint gives null, so paint draws the layers
				// without a shift.
				pressPoint = null;
			}
		}
	}

	/**
	 * The layer of the monitor's mode (tracking, history, reports) that also gets the map's clicks:
	 * a click on a track point pins its popup, elsewhere it shows the route or zone tooltip.
	 */
	private MouseListener getModeLayer() {
		switch (monitor.getMode()) {
		case 1:
			return zoneMapLayer;
		case 2:
			return orderMapLayer;
		default:
			return deviceMapLayer;
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// The cursor thread starts on the first enter or move and runs until destroy; mouseExited
		// leaves it running.
		if (cursorThread == null) {
			cursorThread = new CursorUpdateThread(this, 100);
			cursorThread.start();
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		lastActivityTime = System.currentTimeMillis();
		if (cursorThread == null) {
			cursorThread = new CursorUpdateThread(this, 100);
			cursorThread.start();
		}
	}

	/**
	 * One wheel notch is one scale step; rolling towards the user zooms out.
	 */
	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		lastActivityTime = System.currentTimeMillis();
		// A clone is changed, and the monitor takes it over only through applyViewport.
		MapViewport vp = monitor.getViewport().clone();
		// Each notch moves the index by one, e.g. a rotation of 2 at index 5 gives index 7.
		vp.setScaleStepIndex(vp.getScaleStepIndex() + e.getWheelRotation());
		monitor.applyViewport(vp);
		monitor.updateMapViewport();
		repaint();
	}

	@Override
	public void destroy() {
		// The refresh, repaint, pan and cursor threads are stopped before the component itself is
		// destroyed.
		refreshThread.destroy();
		repaintThread.destroy();
		panThread.destroy();
		if (cursorThread != null) {
			cursorThread.destroy();
		}
		super.destroy();
	}
}
